/*
 * Gives typed access to the activity_crop layout, which holds a CropImageView from the cropper
 * library plus back, rotate and crop controls. inflate builds the tree and calls bind, which finds
 * each of the six required children in order, throws naming the first one missing, and otherwise
 * builds the instance.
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

import com.callerex.imagescrub.R;
import com.theartofdev.edmodo.cropper.CropImageView;

public final class CropBinding {
  /**
   * Root of the layout; bind casts it to ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView btnBack;

  @NonNull
  public final ConstraintLayout btnCrop;

  @NonNull
  public final ImageView btnRotate;

  @NonNull
  public final CropImageView cropImageView;

  @NonNull
  public final ImageView imgTopBar;

  @NonNull
  public final TextView textView6;

  /**
   * Private; reached only from bind.
   */
  private CropBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView btnBack,
      @NonNull ConstraintLayout btnCrop, @NonNull ImageView btnRotate,
      @NonNull CropImageView cropImageView, @NonNull ImageView imgTopBar,
      @NonNull TextView textView6) {
    this.rootView = rootView;
    this.btnBack = btnBack;
    this.btnCrop = btnCrop;
    this.btnRotate = btnRotate;
    this.cropImageView = cropImageView;
    this.imgTopBar = imgTopBar;
    this.textView6 = textView6;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CropBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CropBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflated unattached so bind gets the layout root; attaching, when asked, is done by the
    // addView below and then needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_crop, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CropBinding bind(@NonNull View rootView) {
    // Look up each required child in turn; the first missing one is reported by resource name.
    int id;
    missingId: {
      id = R.id.btnBack;
      ImageView btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.btnCrop;
      ConstraintLayout btnCrop = ViewBindings.findChildViewById(rootView, id);
      if (btnCrop == null) {
        break missingId;
      }

      // The resource id is btnrotate while the field is btnRotate, so a search for the field name
      // will not find the id in the layout.
      id = R.id.btnrotate;
      ImageView btnRotate = ViewBindings.findChildViewById(rootView, id);
      if (btnRotate == null) {
        break missingId;
      }

      id = R.id.cropimageview;
      CropImageView cropImageView = ViewBindings.findChildViewById(rootView, id);
      if (cropImageView == null) {
        break missingId;
      }

      // The field imgTopBar is filled from the id imgTopBqar; the failure message uses the id's
      // name, not the field's.
      id = R.id.imgTopBqar;
      ImageView imgTopBar = ViewBindings.findChildViewById(rootView, id);
      if (imgTopBar == null) {
        break missingId;
      }

      id = R.id.textView6;
      TextView textView6 = ViewBindings.findChildViewById(rootView, id);
      if (textView6 == null) {
        break missingId;
      }

      // Runs only when all six lookups succeeded; the cast throws ClassCastException if the root
      // is another type.
      return new CropBinding((ConstraintLayout) rootView, btnBack, btnCrop, btnRotate,
          cropImageView, imgTopBar, textView6);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
