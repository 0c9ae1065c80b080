/*
 * Gives typed, non-null access to the child views of the activity_ai_enhance layout. Both inflate
 * overloads build the view tree and pass it to bind, which finds each required child by id, stops
 * at the first one missing, and only then calls the private constructor. bind can also be called
 * directly on a tree that was inflated elsewhere. An instance holds only final references and
 * never changes after construction.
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

public final class AiEnhanceBinding {
  /**
   * The layout's top view; bind casts it to ConstraintLayout, so that must be the type of the
   * layout's root element.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView btnBack;

  @NonNull
  public final MaterialCardView cardSelectImage;

  @NonNull
  public final ConstraintLayout conEnhance;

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

  /**
   * Private, so bind is the only way in, and every argument has already been checked against null
   * there.
   */
  private AiEnhanceBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView btnBack,
      @NonNull MaterialCardView cardSelectImage, @NonNull ConstraintLayout conEnhance,
      @NonNull ConstraintLayout conTopBar, @NonNull TextView headerSelectList,
      @NonNull ImageView imgSelect, @NonNull TextView txtEnahance, @NonNull TextView txtWatch) {
    this.rootView = rootView;
    this.btnBack = btnBack;
    this.cardSelectImage = cardSelectImage;
    this.conEnhance = conEnhance;
    this.conTopBar = conTopBar;
    this.headerSelectList = headerSelectList;
    this.imgSelect = imgSelect;
    this.txtEnahance = txtEnahance;
    this.txtWatch = txtWatch;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AiEnhanceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AiEnhanceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToParent false so the returned view is the layout's root, not the
    // parent; attaching is then done by hand.
    View root = inflater.inflate(R.layout.activity_ai_enhance, parent, false);
    // When this flag is true, parent must be non-null, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AiEnhanceBinding bind(@NonNull View rootView) {
    // Look up each required child in turn; the first missing one is reported by resource name.
    int id;
    missingId: {
      // Example: if btnBack and cardSelectImage are found but conEnhance is not, the break leaves
      // id equal to R.id.conEnhance, so the exception names that view and the later views are
      // never looked up.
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

      id = R.id.conEnhance;
      ConstraintLayout conEnhance = ViewBindings.findChildViewById(rootView, id);
      if (conEnhance == null) {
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

      // Throws ClassCastException if rootView is not a ConstraintLayout, even when all eight
      // children were found.
      return new AiEnhanceBinding((ConstraintLayout) rootView, btnBack, cardSelectImage,
          conEnhance, conTopBar, headerSelectList, imgSelect, txtEnahance, txtWatch);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
