/*
 * Draws a before/after comparison with a draggable vertical divider, styled from XML attributes
 * read once in the constructor. onMeasure must run before drawing is meaningful: it turns the
 * stored percentage into a pixel position, scales both drawables to the view size, measures the
 * label widths and builds both arrow paths. onDraw paints the left drawable, the divider, the left
 * arrow and label, then clips to the right of the divider for the right drawable, arrow and label.
 * Touches move the divider to the finger and update the percentage, which the saved instance state
 * keeps.
 */
package com.lorneren.bifacialview.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.CornerPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.callerex.imagescrub.R;
import utils.ViewUtils;

/**
 * Before/after view. The left drawable fills the view and the right drawable is drawn over it,
 * clipped to the right of a vertical line the user drags. The position is kept as delimiterPercent
 * (a share of the width) so it survives resizes and state restore. delimiterX is the pixel value
 * derived from it, and it is -1 until the first measure or setDelimiterPosition.
 */
public class BifacialView extends View {
    private Path leftArrowPath;
    private Path rightArrowPath;
    private Paint paint;
    private CornerPathEffect cornerEffect;
    private Drawable leftDrawable;
    private Drawable rightDrawable;
    private int arrowColor;
    private boolean showArrows;
    private int lineColor;
    private int lineWidth;
    /**
     * Half-width in pixels of the band around the divider where a first touch grabs it in
     * DELIMITER mode.
     */
    private int touchSlop;
    private int arrowLength;
    private int arrowMargin;
    private int arrowStrokeWidth;
    /**
     * Total vertical size of each arrow triangle; the paths put its base corners half of it above
     * and below the vertical centre.
     */
    private int arrowHalfHeight;
    private int delimiterPercent = 50;
    private int delimiterX = -1;
    private int viewWidth;
    private int viewHeight;
    private boolean touching;
    private boolean arrowFilled;
    private int textPadding;
    private String leftText;
    private String rightText;
    private int leftTextWidth;
    private int rightTextWidth;
    private int textColor;
    private float textSize;
    private final Rect textBounds = new Rect();

    /**
     * ALL lets a touch anywhere move the divider; DELIMITER ignores a first touch away from it.
     */
    private DelimiterMode mode = DelimiterMode.ALL;

    // Режим контроллера шторки
    public enum DelimiterMode {
        ALL, DELIMITER
    }

    // Конструктор
    public BifacialView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Инициализация базового состояния контроллера.
        initState();
        readAttributes(attrs);
    }

    private void initState() {
        setSaveEnabled(true);
        paint = new Paint();
        leftArrowPath = new Path();
        rightArrowPath = new Path();
        textPadding = ViewUtils.dpToPx(getContext(), 16);
    }

    /**
     * With null attrs nothing is read: drawables and texts stay null, colours and sizes stay 0,
     * and cornerEffect stays null, which later means no path effect. touchMode 0 maps to ALL and
     * any other integer to DELIMITER. The 3 and 20 defaults for line width and grab band are raw
     * pixels, while the arrow defaults are converted from dp.
     */
    private void readAttributes(AttributeSet attrs) {
        if (attrs != null) {
            final TypedArray a = getContext()
                    .getTheme()
                    .obtainStyledAttributes(attrs, R.styleable.BifacialView, 0, 0);
            int corner = 0;
            try {
                leftDrawable = a.getDrawable(R.styleable.BifacialView_leftDrawable);
                rightDrawable = a.getDrawable(R.styleable.BifacialView_rightDrawable);
                lineColor = a.getColor(R.styleable.BifacialView_delimiterColor, Color.WHITE);
                lineWidth = a.getDimensionPixelSize(R.styleable.BifacialView_delimiterWidth, 3);
                touchSlop = a.getDimensionPixelSize(R.styleable.BifacialView_delimiterTouchArea, 20);
                arrowColor = a.getColor(R.styleable.BifacialView_arrowColor, Color.WHITE);
                showArrows = a.getBoolean(R.styleable.BifacialView_showArrows, false);
                leftText = a.getString(R.styleable.BifacialView_leftText);
                rightText = a.getString(R.styleable.BifacialView_rightText);
                textColor = a.getColor(R.styleable.BifacialView_textColor, Color.WHITE);
                textSize = a.getDimensionPixelSize(R.styleable.BifacialView_textSize, getContext().getResources().getDimensionPixelSize(R.dimen.defaultTextSize));
                arrowLength = a.getDimensionPixelSize(R.styleable.BifacialView_arrowLength, ViewUtils.dpToPx(getContext(), 12));
                arrowHalfHeight = a.getDimensionPixelSize(R.styleable.BifacialView_arrowHeight, ViewUtils.dpToPx(getContext(), 10));
                arrowMargin = a.getDimensionPixelSize(R.styleable.BifacialView_arrowMargin, ViewUtils.dpToPx(getContext(), 5));
                arrowStrokeWidth = a.getDimensionPixelSize(R.styleable.BifacialView_arrowStrokeWidth, 5);
                arrowFilled = a.getBoolean(R.styleable.BifacialView_arrowFill, true);
                corner = a.getDimensionPixelSize(R.styleable.BifacialView_arrowCornerRadius, 0);
                mode = a.getInteger(R.styleable.BifacialView_touchMode, 0) == 0 ? DelimiterMode.ALL : DelimiterMode.DELIMITER;
            } finally {
                a.recycle();
            }
            cornerEffect = new CornerPathEffect(corner);
        }
    }

    // Построение пути для левой стрелки
    private void buildLeftArrow() {
        // Rebuilds the left-pointing triangle from the current delimiterX and viewHeight, so it
        // must be called after either changes. Example with delimiterX 540, lineWidth 3 (halved to
        // 1 by integer division), margin 13 and length 32: the tip is at x 494 and the base at x
        // 526.
        leftArrowPath.rewind();
        leftArrowPath.moveTo(delimiterX - lineWidth / 2 - arrowMargin - arrowLength, viewHeight / 2f);
        leftArrowPath.lineTo(delimiterX - lineWidth / 2 - arrowMargin, viewHeight / 2f - arrowHalfHeight / 2f);
        leftArrowPath.lineTo(delimiterX - lineWidth / 2 - arrowMargin, viewHeight / 2f + arrowHalfHeight / 2f);
        leftArrowPath.close();
    }

    // Построение пути для правой стрелки
    private void buildRightArrow() {
        // Mirror of the left arrow; with the same numbers the base is at x 554 and the tip at x
        // 586.
        rightArrowPath.rewind();
        rightArrowPath.moveTo(delimiterX + lineWidth / 2 + arrowMargin + arrowLength, viewHeight / 2f);
        rightArrowPath.lineTo(delimiterX + lineWidth / 2 + arrowMargin, viewHeight / 2f - arrowHalfHeight / 2f);
        rightArrowPath.lineTo(delimiterX + lineWidth / 2 + arrowMargin, viewHeight / 2f + arrowHalfHeight / 2f);
        rightArrowPath.close();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Рисуем левый фон
        if (delimiterX > 0 && leftDrawable != null) {
            if ((viewWidth - delimiterX) < 0) {
                delimiterX = viewWidth;
            }
            leftDrawable.draw(canvas);
        }
        // Рисуем линию
        paint.setColor(lineColor);
        paint.setStrokeWidth(lineWidth);
        paint.setStyle(Paint.Style.STROKE);
        canvas.drawLine(delimiterX, 0, delimiterX, viewHeight, paint);

        // Arrows are hidden while a finger is down; the path effect is cleared after each use so
        // other strokes drawn with this paint are not rounded.
        if (showArrows && !touching) {
            paint.setColor(arrowColor);
            paint.setStyle(arrowFilled ? Paint.Style.FILL : Paint.Style.STROKE);
            paint.setStrokeWidth(arrowStrokeWidth);
            paint.setPathEffect(cornerEffect);
            paint.setAntiAlias(true);
            canvas.drawPath(leftArrowPath, paint);
            paint.setPathEffect(null);
        }

        // Рисуем текст с левой стороны
        if (textPadding * 2 + leftTextWidth < delimiterX && leftText != null) {
            paint.setColor(textColor);
            paint.setStyle(Paint.Style.FILL);
            canvas.drawText(leftText, textPadding, viewHeight - textPadding, paint);
        }

        // Рисуем правый фон
        if ((viewWidth - delimiterX) > 0 && rightDrawable != null) {
            // A negative delimiterX, such as the initial -1, is clamped to 0 so the clip starts at
            // the left edge.
            if (delimiterX < 0) {
                delimiterX = 0;
            }
            // The clip starts past the divider's right half so the line stays visible, and it
            // stays in force for the right arrow and label drawn after it, which lie right of the
            // divider.
            canvas.clipRect(delimiterX + lineWidth / 2, 0, viewWidth, viewHeight);
            rightDrawable.draw(canvas);
        }

        if (showArrows && !touching) {
            paint.setColor(arrowColor);
            paint.setStyle(arrowFilled ? Paint.Style.FILL : Paint.Style.STROKE);
            paint.setStrokeWidth(arrowStrokeWidth);
            paint.setPathEffect(cornerEffect);
            paint.setAntiAlias(true);
            canvas.drawPath(rightArrowPath, paint);
            paint.setPathEffect(null);
        }

        // Рисуем текст с правой стороны
        if (textPadding * 2 + rightTextWidth < viewWidth - delimiterX && rightText != null) {
            paint.setColor(textColor);
            paint.setStyle(Paint.Style.FILL);
            canvas.drawText(rightText, viewWidth - textPadding - rightTextWidth,
                    viewHeight - textPadding, paint);
        }
    }

    // Перевычисляем размеры вьюхи
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The sizes are taken from the specs whatever their mode, so the view claims the full
        // space offered. Example: a percentage of 50 in a 1080 px width gives delimiterX 540.
        viewWidth = MeasureSpec.getSize(widthMeasureSpec);
        viewHeight = MeasureSpec.getSize(heightMeasureSpec);
        delimiterX = delimiterPercent * viewWidth / 100;
        // Приводим изображения к нужно размеру
        if (leftDrawable != null) {
            leftDrawable = ViewUtils.scaleDrawable(leftDrawable, viewWidth, viewHeight);
        }
        if (rightDrawable != null) {
            rightDrawable = ViewUtils.scaleDrawable(rightDrawable, viewWidth, viewHeight);
        }
        // Вычисления для текста
        paint.setTextSize(textSize);
        if (rightText != null) {
            paint.getTextBounds(rightText, 0, rightText.length(), textBounds);
            rightTextWidth = textBounds.width();
        }
        if (leftText != null) {
            paint.getTextBounds(leftText, 0, leftText.length(), textBounds);
            leftTextWidth = textBounds.width();
        }
        buildLeftArrow();
        buildRightArrow();
        setMeasuredDimension(viewWidth, viewHeight);
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        // Only a Bundle is unpacked; the percentage is restored now and turned into pixels on the
        // next measure.
        if (state instanceof Bundle) {
            Bundle bundle = (Bundle) state;
            delimiterPercent = bundle.getInt("value");
            state = bundle.getParcelable("superState");
        }
        super.onRestoreInstanceState(state);
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        Bundle bundle = new Bundle();
        bundle.putParcelable("superState", super.onSaveInstanceState());
        bundle.putInt("value", delimiterPercent);
        return bundle;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float touchX = event.getX();
        if (showArrows) {
            buildLeftArrow();
            buildRightArrow();
        }
        // getAction is not masked, so extra-pointer events reach the default branch and still move
        // the divider below.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // в режиме DELIMITER реагируем только на касание рядом с линией
                if (mode == DelimiterMode.DELIMITER) {
                    // A down outside delimiterX ± touchSlop goes to the base View and leaves the
                    // divider where it is.
                    if (touchX > delimiterX + touchSlop || touchX < delimiterX - touchSlop) {
                        return super.onTouchEvent(event);
                    }
                    // Stops a scrolling parent from taking over the drag; released again on up or
                    // cancel.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                touching = true;
                break;
            case MotionEvent.ACTION_CANCEL:
                // касание отменено
                touching = false;
                getParent().requestDisallowInterceptTouchEvent(false);
                break;
            case MotionEvent.ACTION_MOVE:
                // в движении
                touching = true;
                break;
            case MotionEvent.ACTION_UP:
                // палец подняли
                touching = false;
                getParent().requestDisallowInterceptTouchEvent(false);
                break;
            default:
                break;
        }
        // Every event that reaches here, up and cancel included, moves the divider to the finger.
        // Example: touchX 275 in a 1080 px view gives 27500 / 1080 = 25 percent after integer
        // truncation.
        delimiterX = (int) touchX;
        delimiterPercent = delimiterX * 100 / viewWidth;
        invalidate();
        return true;
    }

    /**
     * value is a percentage of the width. delimiterX and the arrows are derived from it at once.
     */
    public void setDelimiterPosition(int value) {
        // Before the first measure viewWidth is 0, so delimiterX becomes 0 until onMeasure
        // recomputes it from the stored percentage.
        delimiterPercent = value;
        delimiterX = delimiterPercent * viewWidth / 100;
        buildLeftArrow();
        buildRightArrow();
        invalidate();
    }

    public void setDrawableLeft(Drawable drawableLeft) {
        // An unmeasured view keeps the drawable as given, and onMeasure scales it later.
        if (viewWidth > 0 && viewHeight > 0) {
            drawableLeft = ViewUtils.scaleDrawable(drawableLeft, viewWidth, viewHeight);
        }
        leftDrawable = drawableLeft;
        invalidate();
    }

    public void setDrawableRight(Drawable drawableRight) {
        if (viewWidth > 0 && viewHeight > 0) {
            drawableRight = ViewUtils.scaleDrawable(drawableRight, viewWidth, viewHeight);
        }
        rightDrawable = drawableRight;
        invalidate();
    }

    public void setLeftText(String text) {
        leftText = text;
        // The width uses the paint's current text size; a null text keeps the old width, but
        // onDraw skips null labels.
        if (leftText != null) {
            paint.getTextBounds(leftText, 0, leftText.length(), textBounds);
            leftTextWidth = textBounds.width();
        }
        invalidate();
    }

    public void setRightText(String text) {
        rightText = text;
        if (rightText != null) {
            paint.getTextBounds(rightText, 0, rightText.length(), textBounds);
            rightTextWidth = textBounds.width();
        }
        invalidate();
    }
}
