/*
 * Holds typed references to the nine required child views of the activity_edit_image layout,
 * including a RecyclerView and the project's own TouchImageView. Each inflate overload produces
 * the tree and hands it to bind, which looks up the children in declaration order, throws at the
 * first missing one, and otherwise builds the binding through the private constructor. bind may
 * also be used on a tree inflated elsewhere, as long as its root is a ConstraintLayout.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import com.callerex.imagescrub.R;
import com.callerex.imagescrub.view.TouchImageView;
import com.google.android.material.card.MaterialCardView;

public final class EditImageBinding {
  /**
   * Top view of the layout, returned by getRoot and not exposed as a field.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView btnBack;

  @NonNull
  public final MaterialCardView cardSelectImage;

  @NonNull
  public final ConstraintLayout colorBtn;

  @NonNull
  public final ConstraintLayout conTopBar;

  @NonNull
  public final ImageView doneBtn;

  @NonNull
  public final ConstraintLayout galleryBtn;

  @NonNull
  public final TextView headerSelectList;

  @NonNull
  public final RecyclerView rlColorBgImage;

  @NonNull
  public final TouchImageView touchView;

  /**
   * Private so instances come only from bind, which has checked each argument for null.
   */
  private EditImageBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView btnBack,
      @NonNull MaterialCardView cardSelectImage, @NonNull ConstraintLayout colorBtn,
      @NonNull ConstraintLayout conTopBar, @NonNull ImageView doneBtn,
      @NonNull ConstraintLayout galleryBtn, @NonNull TextView headerSelectList,
      @NonNull RecyclerView rlColorBgImage, @NonNull TouchImageView touchView) {
    this.rootView = rootView;
    this.btnBack = btnBack;
    this.cardSelectImage = cardSelectImage;
    this.colorBtn = colorBtn;
    this.conTopBar = conTopBar;
    this.doneBtn = doneBtn;
    this.galleryBtn = galleryBtn;
    this.headerSelectList = headerSelectList;
    this.rlColorBgImage = rlColorBgImage;
    this.touchView = touchView;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EditImageBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with no parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EditImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches, so root is the layout's own top view; the optional attach
    // follows and needs parent to be non-null.
    View root = inflater.inflate(R.layout.activity_edit_image, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EditImageBinding bind(@NonNull View rootView) {
    // Look up each required child in turn; the first missing one is reported by resource name.
    int id;
    missingId: {
      id = R.id.btnBack;
      ImageView btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.cardSelectImage;
      MaterialCardView cardSelectImage = ViewBindings.findChildViewById(rootView, id);
      if (cardSelectImage == null) {
        break missingId;
      }

      // The field names colorBtn, doneBtn and galleryBtn come from ids colorbtn, done_btn and
      // gallerybtn; failures are reported under the id spelling.
      id = R.id.colorbtn;
      ConstraintLayout colorBtn = ViewBindings.findChildViewById(rootView, id);
      if (colorBtn == null) {
        break missingId;
      }

      id = R.id.conTopBar;
      ConstraintLayout conTopBar = ViewBindings.findChildViewById(rootView, id);
      if (conTopBar == null) {
        break missingId;
      }

      id = R.id.done_btn;
      ImageView doneBtn = ViewBindings.findChildViewById(rootView, id);
      if (doneBtn == null) {
        break missingId;
      }

      id = R.id.gallerybtn;
      ConstraintLayout galleryBtn = ViewBindings.findChildViewById(rootView, id);
      if (galleryBtn == null) {
        break missingId;
      }

      id = R.id.headerSelectList;
      TextView headerSelectList = ViewBindings.findChildViewById(rootView, id);
      if (headerSelectList == null) {
        break missingId;
      }

      id = R.id.rlColorBgImage;
      RecyclerView rlColorBgImage = ViewBindings.findChildViewById(rootView, id);
      if (rlColorBgImage == null) {
        break missingId;
      }

      // Example: if every view up to rlColorBgImage is found but touchView is not, id still equals
      // R.id.touchView at the break and the exception names touchView.
      id = R.id.touchView;
      TouchImageView touchView = ViewBindings.findChildViewById(rootView, id);
      if (touchView == null) {
        break missingId;
      }

      // The cast throws ClassCastException for a root that is not a ConstraintLayout, even with
      // all nine children present.
      return new EditImageBinding((ConstraintLayout) rootView, btnBack, cardSelectImage, colorBtn,
          conTopBar, doneBtn, galleryBtn, headerSelectList, rlColorBgImage, touchView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
