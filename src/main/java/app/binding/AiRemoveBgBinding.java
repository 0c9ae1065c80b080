/*
 * Holds typed references to the views of the activity_ai_remove_bg layout and builds them in one
 * place. The inflate overloads produce the tree and delegate to bind, which looks up each required
 * child, aborts on the first one missing, and otherwise constructs the instance through the
 * private constructor. The fields are final, so a binding describes one view tree for its whole
 * life.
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

public final class AiRemoveBgBinding {
  /**
   * Kept private and returned by getRoot; must be a ConstraintLayout for bind's cast to succeed.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView btnBack;

  @NonNull
  public final MaterialCardView cardSelectImage;

  @NonNull
  public final ConstraintLayout conRemoveBg;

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

  private AiRemoveBgBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView btnBack,
      @NonNull MaterialCardView cardSelectImage, @NonNull ConstraintLayout conRemoveBg,
      @NonNull ConstraintLayout conTopBar, @NonNull TextView headerSelectList,
      @NonNull ImageView imgSelect, @NonNull TextView txtEnahance, @NonNull TextView txtWatch) {
    this.rootView = rootView;
    this.btnBack = btnBack;
    this.cardSelectImage = cardSelectImage;
    this.conRemoveBg = conRemoveBg;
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
  public static AiRemoveBgBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AiRemoveBgBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is always false here, so the inflater returns the layout root itself rather than
    // the parent.
    View root = inflater.inflate(R.layout.activity_ai_remove_bg, parent, false);
    if (attachToParent) {
      // Adds the root to parent only after inflation; parent must be non-null on this path.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AiRemoveBgBinding bind(@NonNull View rootView) {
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

      // A missing conRemoveBg, for example, leaves id as R.id.conRemoveBg at the break, so the
      // checks after it for conTopBar through txtWatch are skipped and only conRemoveBg is named.
      id = R.id.conRemoveBg;
      ConstraintLayout conRemoveBg = ViewBindings.findChildViewById(rootView, id);
      if (conRemoveBg == null) {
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

      return new AiRemoveBgBinding((ConstraintLayout) rootView, btnBack, cardSelectImage,
          conRemoveBg, conTopBar, headerSelectList, imgSelect, txtEnahance, txtWatch);
    }
    // Reached only through a break; getResourceName turns the failing id into a readable
    // package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
