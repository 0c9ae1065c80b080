/*
 * Binds the activity_ai_photo_restore layout to typed fields, so callers reach its views without
 * looking them up. inflate creates the tree, optionally adds it to a parent, and passes it to
 * bind; bind resolves the eight required children in a fixed order and either builds the binding
 * or throws naming the first missing one. The view set matches the enhance and remove-background
 * screens except for the conPhotoRestore container.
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
import com.google.android.material.card.MaterialCardView;

public final class AiPhotoRestoreBinding {
  /**
   * Private root; getRoot is its only accessor, and bind's cast requires it to be a
   * ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView btnBack;

  @NonNull
  public final MaterialCardView cardSelectImage;

  @NonNull
  public final ConstraintLayout conPhotoRestore;

  @NonNull
  public final ConstraintLayout conTopBar;

  @NonNull
  public final TextView headerSelectList;

  @NonNull
  public final ImageView imgSelect;

  @NonNull
  public final TextView txtEnahance;

  @NonNull
  public final TextView txtWatch;

  private AiPhotoRestoreBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView btnBack,
      @NonNull MaterialCardView cardSelectImage, @NonNull ConstraintLayout conPhotoRestore,
      @NonNull ConstraintLayout conTopBar, @NonNull TextView headerSelectList,
      @NonNull ImageView imgSelect, @NonNull TextView txtEnahance, @NonNull TextView txtWatch) {
    this.rootView = rootView;
    this.btnBack = btnBack;
    this.cardSelectImage = cardSelectImage;
    this.conPhotoRestore = conPhotoRestore;
    this.conTopBar = conTopBar;
    this.headerSelectList = headerSelectList;
    this.imgSelect = imgSelect;
    this.txtEnahance = txtEnahance;
    this.txtWatch = txtWatch;
  }

  /**
   * Returns the same root view each time, for use with setContentView or for adding to a
   * container.
   */
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Convenience form with no parent, so the root gets no layout params from a container.
   */
  @NonNull
  public static AiPhotoRestoreBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AiPhotoRestoreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Never lets the inflater attach, so the View returned is always the layout's own root, which
    // is what bind expects.
    View root = inflater.inflate(R.layout.activity_ai_photo_restore, parent, false);
    // parent is @Nullable, but must not be null when attachToParent is true because addView is
    // called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AiPhotoRestoreBinding bind(@NonNull View rootView) {
    // Look up each required child in turn; the first missing one is reported by resource name.
    int id;
    // id is updated before each lookup, so at any break it still holds the id that failed; falling
    // through to the return means none failed.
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

      id = R.id.conPhotoRestore;
      ConstraintLayout conPhotoRestore = ViewBindings.findChildViewById(rootView, id);
      if (conPhotoRestore == null) {
        break missingId;
      }

      id = R.id.conTopBar;
      ConstraintLayout conTopBar = ViewBindings.findChildViewById(rootView, id);
      if (conTopBar == null) {
        break missingId;
      }

      id = R.id.headerSelectList;
      TextView headerSelectList = ViewBindings.findChildViewById(rootView, id);
      if (headerSelectList == null) {
        break missingId;
      }

      id = R.id.imgSelect;
      ImageView imgSelect = ViewBindings.findChildViewById(rootView, id);
      if (imgSelect == null) {
        break missingId;
      }

      id = R.id.txtEnahance;
      TextView txtEnahance = ViewBindings.findChildViewById(rootView, id);
      if (txtEnahance == null) {
        break missingId;
      }

      id = R.id.txtWatch;
      TextView txtWatch = ViewBindings.findChildViewById(rootView, id);
      if (txtWatch == null) {
        break missingId;
      }

      // The cast to ConstraintLayout is unchecked and fails with ClassCastException for any other
      // root type.
      return new AiPhotoRestoreBinding((ConstraintLayout) rootView, btnBack, cardSelectImage,
          conPhotoRestore, conTopBar, headerSelectList, imgSelect, txtEnahance, txtWatch);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
