/*
 * Gives typed access to the activity_info layout, which contains a ViewPager2, four indicator
 * images and a next button with its label. The inflate overloads create the tree and pass it to
 * bind, which resolves each of the eight children in order and either throws naming the first
 * missing one or builds the instance. Ids here use underscores while the fields use camel case, so
 * indicator_img2 becomes indicatorImg2.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.callerex.imagescrub.R;

public final class InfoBinding {
  /**
   * Private root; bind casts it to ConstraintLayout, so the layout must have that as its top
   * element.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout btnNext;

  @NonNull
  public final ConstraintLayout centerLay;

  @NonNull
  public final ImageView indicatorImg;

  @NonNull
  public final ImageView indicatorImg2;

  @NonNull
  public final ImageView indicatorImg3;

  @NonNull
  public final ImageView indicatorImg4;

  @NonNull
  public final TextView nextText;

  @NonNull
  public final ViewPager2 screenViewPager;

  /**
   * Called only by bind once all eight lookups have succeeded.
   */
  private InfoBinding(@NonNull ConstraintLayout rootView, @NonNull ConstraintLayout btnNext,
      @NonNull ConstraintLayout centerLay, @NonNull ImageView indicatorImg,
      @NonNull ImageView indicatorImg2, @NonNull ImageView indicatorImg3,
      @NonNull ImageView indicatorImg4, @NonNull TextView nextText,
      @NonNull ViewPager2 screenViewPager) {
    this.rootView = rootView;
    this.btnNext = btnNext;
    this.centerLay = centerLay;
    this.indicatorImg = indicatorImg;
    this.indicatorImg2 = indicatorImg2;
    this.indicatorImg3 = indicatorImg3;
    this.indicatorImg4 = indicatorImg4;
    this.nextText = nextText;
    this.screenViewPager = screenViewPager;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static InfoBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent, so the root is created without a container's layout params and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static InfoBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflating with attachment off makes the inflater return the layout root itself, which bind
    // needs.
    View root = inflater.inflate(R.layout.activity_info, parent, false);
    // Attaching by hand requires parent to be non-null.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static InfoBinding bind(@NonNull View rootView) {
    // Look up each required child in turn; the first missing one is reported by resource name.
    int id;
    // Each lookup assigns id first, so a break leaves id pointing at the missing view; for example
    // a missing indicator_img3 is reported even though indicator_img and indicator_img2 were
    // found, and indicator_img4 onward is never checked.
    missingId: {
      id = R.id.btn_next;
      ConstraintLayout btnNext = ViewBindings.findChildViewById(rootView, id);
      if (btnNext == null) {
        break missingId;
      }

      id = R.id.center_lay;
      ConstraintLayout centerLay = ViewBindings.findChildViewById(rootView, id);
      if (centerLay == null) {
        break missingId;
      }

      id = R.id.indicator_img;
      ImageView indicatorImg = ViewBindings.findChildViewById(rootView, id);
      if (indicatorImg == null) {
        break missingId;
      }

      id = R.id.indicator_img2;
      ImageView indicatorImg2 = ViewBindings.findChildViewById(rootView, id);
      if (indicatorImg2 == null) {
        break missingId;
      }

      id = R.id.indicator_img3;
      ImageView indicatorImg3 = ViewBindings.findChildViewById(rootView, id);
      if (indicatorImg3 == null) {
        break missingId;
      }

      id = R.id.indicator_img4;
      ImageView indicatorImg4 = ViewBindings.findChildViewById(rootView, id);
      if (indicatorImg4 == null) {
        break missingId;
      }

      id = R.id.next_text;
      TextView nextText = ViewBindings.findChildViewById(rootView, id);
      if (nextText == null) {
        break missingId;
      }

      id = R.id.screen_viewpager;
      ViewPager2 screenViewPager = ViewBindings.findChildViewById(rootView, id);
      if (screenViewPager == null) {
        break missingId;
      }

      // Reached only when no lookup broke out; the cast still fails for a non-ConstraintLayout
      // root.
      return new InfoBinding((ConstraintLayout) rootView, btnNext, centerLay, indicatorImg,
          indicatorImg2, indicatorImg3, indicatorImg4, nextText, screenViewPager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
