/*
 * Binds the activity_preview layout: inflates it and looks up btnBack, btnshare, cardImage,
 * conTopBar and imagePreview, yielding one holder whose five view fields are non-null.
 * Construction goes only through bind, which fails fast with the name of the first absent id.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.callerex.imagescrub.R;
import com.google.android.material.card.MaterialCardView;

/**
 * Immutable after creation; every field is final and set once from bind.
 */
public final class PreviewActivityBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView btnBack;

  @NonNull
  public final ImageView btnshare;

  /**
   * A MaterialCardView, so the layout must use that class or a subclass for this id; a plain
   * CardView would fail the cast in bind.
   */
  @NonNull
  public final MaterialCardView cardImage;

  @NonNull
  public final ConstraintLayout conTopBar;

  @NonNull
  public final ImageView imagePreview;

  private PreviewActivityBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView btnBack,
      @NonNull ImageView btnshare, @NonNull MaterialCardView cardImage,
      @NonNull ConstraintLayout conTopBar, @NonNull ImageView imagePreview) {
    this.rootView = rootView;
    this.btnBack = btnBack;
    this.btnshare = btnshare;
    this.cardImage = cardImage;
    this.conTopBar = conTopBar;
    this.imagePreview = imagePreview;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PreviewActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PreviewActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so root is the layout's own top view; parent only shapes its
    // LayoutParams.
    View root = inflater.inflate(R.layout.activity_preview, parent, false);
    // parent must be non-null on this branch, or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Checks run in field order, and the first failure stops the rest.
   */
  @NonNull
  public static PreviewActivityBinding bind(@NonNull View rootView) {
    // The first missing view leaves the block with its id set.
    int id;
    missingId: {
      id = R.id.btnBack;
      ImageView btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.btnshare;
      ImageView btnshare = ViewBindings.findChildViewById(rootView, id);
      if (btnshare == null) {
        break missingId;
      }

      id = R.id.cardImage;
      MaterialCardView cardImage = ViewBindings.findChildViewById(rootView, id);
      if (cardImage == null) {
        break missingId;
      }

      id = R.id.conTopBar;
      ConstraintLayout conTopBar = ViewBindings.findChildViewById(rootView, id);
      if (conTopBar == null) {
        break missingId;
      }

      id = R.id.imagePreview;
      ImageView imagePreview = ViewBindings.findChildViewById(rootView, id);
      if (imagePreview == null) {
        break missingId;
      }

      return new PreviewActivityBinding((ConstraintLayout) rootView, btnBack, btnshare, cardImage,
          conTopBar, imagePreview);
    }
    // If imagePreview alone is missing, every earlier check passes and the message names
    // imagePreview's resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
