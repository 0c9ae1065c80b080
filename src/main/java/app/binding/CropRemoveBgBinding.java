/*
 * Binds the activity_crop_remove_bg layout to typed fields; the view set and ids are the same as
 * in CropBinding, only the layout resource differs. Both inflate overloads produce the tree and
 * delegate to bind, which resolves the six children one by one and throws at the first missing, or
 * else constructs the binding.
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

public final class CropRemoveBgBinding {
  /**
   * Private root; exposed by getRoot and required by bind's cast to be a ConstraintLayout.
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
   * Only bind calls this, so every argument is already known to be non-null.
   */
  private CropRemoveBgBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView btnBack,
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
  public static CropRemoveBgBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CropRemoveBgBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is never forwarded to the inflater, so the returned view is the layout root;
    // a true flag then requires a non-null parent for addView.
    View root = inflater.inflate(R.layout.activity_crop_remove_bg, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CropRemoveBgBinding bind(@NonNull View rootView) {
    // Look up each required child in turn; the first missing one is reported by resource name.
    int id;
    // id is set before each lookup; at a break it identifies the view that was missing, and views
    // after it are not looked up.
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

      id = R.id.btnrotate;
      ImageView btnRotate = ViewBindings.findChildViewById(rootView, id);
      if (btnRotate == null) {
        break missingId;
      }

      // Here the id is cropimageview while the field is cropImageView; the error message shows the
      // id spelling.
      id = R.id.cropimageview;
      CropImageView cropImageView = ViewBindings.findChildViewById(rootView, id);
      if (cropImageView == null) {
        break missingId;
      }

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

      // Throws ClassCastException if rootView is not a ConstraintLayout.
      return new CropRemoveBgBinding((ConstraintLayout) rootView, btnBack, btnCrop, btnRotate,
          cropImageView, imgTopBar, textView6);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
