/*
 * Binds the activity_remove_object layout, the largest here, with twenty-three required child
 * views including a SeekBar, an ImageGLSurfaceView from the org.wysaid library and several layout
 * containers. inflate builds the tree and bind resolves every id in field order, returning a
 * holder only when all are present and otherwise throwing with the first absent id's name. Four
 * fields differ in spelling from their ids (menuBrush, menuEraser, menuRedo and menuUndo come from
 * menu_brush, menu_eraser, menu_redo and menu_undo), and that mapping lives only in bind.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.callerex.imagescrub.R;

import org.wysaid.view.ImageGLSurfaceView;

/**
 * Every public field is final and non-null, so code using a holder can touch any of these views
 * without null checks.
 */
public final class RemoveObjectActivityBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView btnBack;

  @NonNull
  public final ConstraintLayout btnRemove;

  @NonNull
  public final CardView cardviewbrush;

  @NonNull
  public final ConstraintLayout conBottom;

  @NonNull
  public final ConstraintLayout conTopBar;

  /**
   * Only the reference is stored; the SeekBar's range, progress and listeners are left untouched
   * here.
   */
  @NonNull
  public final SeekBar eraserWidthSeekBar;

  @NonNull
  public final ImageView erasericon;

  @NonNull
  public final CardView eraserr;

  @NonNull
  public final LinearLayout frameMirror;

  @NonNull
  public final LinearLayout frameWrapper;

  @NonNull
  public final ImageView imgEraser;

  @NonNull
  public final ImageView imgcolor;

  /**
   * Declared as ImageGLSurfaceView, so the id must belong to that class or a subclass, or binding
   * throws ClassCastException.
   */
  @NonNull
  public final ImageGLSurfaceView mainImageView;

  /**
   * The field uses camel case while its id is menu_brush; renaming the id in the layout removes
   * R.id.menu_brush and breaks the lookup in bind at compile time.
   */
  @NonNull
  public final ConstraintLayout menuBrush;

  @NonNull
  public final ConstraintLayout menuEraser;

  @NonNull
  public final ImageView menuRedo;

  @NonNull
  public final ImageView menuUndo;

  @NonNull
  public final TextView txtEnahance;

  @NonNull
  public final TextView txtEraser;

  @NonNull
  public final TextView txtFreeHand;

  @NonNull
  public final TextView txtWatch;

  @NonNull
  public final RelativeLayout wrapper;

  @NonNull
  public final RelativeLayout wrapper1;

  /**
   * Twenty-four parameters in field order; bind must pass them in exactly this order, and because
   * many share a type (six ImageView, five ConstraintLayout, four TextView), a swapped pair still
   * compiles but binds the wrong views.
   */
  private RemoveObjectActivityBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView btnBack, @NonNull ConstraintLayout btnRemove,
      @NonNull CardView cardviewbrush, @NonNull ConstraintLayout conBottom,
      @NonNull ConstraintLayout conTopBar, @NonNull SeekBar eraserWidthSeekBar,
      @NonNull ImageView erasericon, @NonNull CardView eraserr, @NonNull LinearLayout frameMirror,
      @NonNull LinearLayout frameWrapper, @NonNull ImageView imgEraser,
      @NonNull ImageView imgcolor, @NonNull ImageGLSurfaceView mainImageView,
      @NonNull ConstraintLayout menuBrush, @NonNull ConstraintLayout menuEraser,
      @NonNull ImageView menuRedo, @NonNull ImageView menuUndo, @NonNull TextView txtEnahance,
      @NonNull TextView txtEraser, @NonNull TextView txtFreeHand, @NonNull TextView txtWatch,
      @NonNull RelativeLayout wrapper, @NonNull RelativeLayout wrapper1) {
    this.rootView = rootView;
    this.btnBack = btnBack;
    this.btnRemove = btnRemove;
    this.cardviewbrush = cardviewbrush;
    this.conBottom = conBottom;
    this.conTopBar = conTopBar;
    this.eraserWidthSeekBar = eraserWidthSeekBar;
    this.erasericon = erasericon;
    this.eraserr = eraserr;
    this.frameMirror = frameMirror;
    this.frameWrapper = frameWrapper;
    this.imgEraser = imgEraser;
    this.imgcolor = imgcolor;
    this.mainImageView = mainImageView;
    this.menuBrush = menuBrush;
    this.menuEraser = menuEraser;
    this.menuRedo = menuRedo;
    this.menuUndo = menuUndo;
    this.txtEnahance = txtEnahance;
    this.txtEraser = txtEraser;
    this.txtFreeHand = txtFreeHand;
    this.txtWatch = txtWatch;
    this.wrapper = wrapper;
    this.wrapper1 = wrapper1;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RemoveObjectActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent only guides LayoutParams; with attachToParent true it must be non-null.
   */
  @NonNull
  public static RemoveObjectActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_remove_object, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Runs all twenty-three lookups before any object is built, so a missing late view such as
   * wrapper1 is reported only after every earlier one has been found.
   */
  @NonNull
  public static RemoveObjectActivityBinding bind(@NonNull View rootView) {
    // The first missing view leaves the block with its id set.
    int id;
    missingId: {
      id = R.id.btnBack;
      ImageView btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.btnRemove;
      ConstraintLayout btnRemove = ViewBindings.findChildViewById(rootView, id);
      if (btnRemove == null) {
        break missingId;
      }

      id = R.id.cardviewbrush;
      CardView cardviewbrush = ViewBindings.findChildViewById(rootView, id);
      if (cardviewbrush == null) {
        break missingId;
      }

      id = R.id.conBottom;
      ConstraintLayout conBottom = ViewBindings.findChildViewById(rootView, id);
      if (conBottom == null) {
        break missingId;
      }

      id = R.id.conTopBar;
      ConstraintLayout conTopBar = ViewBindings.findChildViewById(rootView, id);
      if (conTopBar == null) {
        break missingId;
      }

      id = R.id.eraserWidthSeekBar;
      SeekBar eraserWidthSeekBar = ViewBindings.findChildViewById(rootView, id);
      if (eraserWidthSeekBar == null) {
        break missingId;
      }

      id = R.id.erasericon;
      ImageView erasericon = ViewBindings.findChildViewById(rootView, id);
      if (erasericon == null) {
        break missingId;
      }

      id = R.id.eraserr;
      CardView eraserr = ViewBindings.findChildViewById(rootView, id);
      if (eraserr == null) {
        break missingId;
      }

      id = R.id.frameMirror;
      LinearLayout frameMirror = ViewBindings.findChildViewById(rootView, id);
      if (frameMirror == null) {
        break missingId;
      }

      id = R.id.frameWrapper;
      LinearLayout frameWrapper = ViewBindings.findChildViewById(rootView, id);
      if (frameWrapper == null) {
        break missingId;
      }

      id = R.id.imgEraser;
      ImageView imgEraser = ViewBindings.findChildViewById(rootView, id);
      if (imgEraser == null) {
        break missingId;
      }

      id = R.id.imgcolor;
      ImageView imgcolor = ViewBindings.findChildViewById(rootView, id);
      if (imgcolor == null) {
        break missingId;
      }

      // The typed local makes the looked-up view be cast to ImageGLSurfaceView; a plain
      // SurfaceView or GLSurfaceView with this id fails with ClassCastException, not a missing-id
      // error.
      id = R.id.mainImageView;
      ImageGLSurfaceView mainImageView = ViewBindings.findChildViewById(rootView, id);
      if (mainImageView == null) {
        break missingId;
      }

      // The id is snake_case while the local and field are camel case, so the two names cannot be
      // matched by search alone.
      id = R.id.menu_brush;
      ConstraintLayout menuBrush = ViewBindings.findChildViewById(rootView, id);
      if (menuBrush == null) {
        break missingId;
      }

      id = R.id.menu_eraser;
      ConstraintLayout menuEraser = ViewBindings.findChildViewById(rootView, id);
      if (menuEraser == null) {
        break missingId;
      }

      id = R.id.menu_redo;
      ImageView menuRedo = ViewBindings.findChildViewById(rootView, id);
      if (menuRedo == null) {
        break missingId;
      }

      id = R.id.menu_undo;
      ImageView menuUndo = ViewBindings.findChildViewById(rootView, id);
      if (menuUndo == null) {
        break missingId;
      }

      id = R.id.txtEnahance;
      TextView txtEnahance = ViewBindings.findChildViewById(rootView, id);
      if (txtEnahance == null) {
        break missingId;
      }

      id = R.id.txtEraser;
      TextView txtEraser = ViewBindings.findChildViewById(rootView, id);
      if (txtEraser == null) {
        break missingId;
      }

      id = R.id.txtFreeHand;
      TextView txtFreeHand = ViewBindings.findChildViewById(rootView, id);
      if (txtFreeHand == null) {
        break missingId;
      }

      id = R.id.txtWatch;
      TextView txtWatch = ViewBindings.findChildViewById(rootView, id);
      if (txtWatch == null) {
        break missingId;
      }

      id = R.id.wrapper;
      RelativeLayout wrapper = ViewBindings.findChildViewById(rootView, id);
      if (wrapper == null) {
        break missingId;
      }

      id = R.id.wrapper1;
      RelativeLayout wrapper1 = ViewBindings.findChildViewById(rootView, id);
      if (wrapper1 == null) {
        break missingId;
      }

      // Arguments follow the constructor's parameter order exactly, and rootView is cast to
      // ConstraintLayout here.
      return new RemoveObjectActivityBinding((ConstraintLayout) rootView, btnBack, btnRemove,
          cardviewbrush, conBottom, conTopBar, eraserWidthSeekBar, erasericon, eraserr, frameMirror,
          frameWrapper, imgEraser, imgcolor, mainImageView, menuBrush, menuEraser, menuRedo,
          menuUndo, txtEnahance, txtEraser, txtFreeHand, txtWatch, wrapper, wrapper1);
    }
    // If every view through txtWatch is found but wrapper is missing, id still holds R.id.wrapper,
    // wrapper1 is never checked, and the message carries wrapper's full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
