/*
 * Binds the activity_result_show_remove_object layout, exposing its ConstraintLayout root and nine
 * required children as final fields. Creation goes through inflate, which delegates to bind, or
 * straight through bind for an existing tree. bind walks the nine ids one after another and keeps
 * the current id in a local, so the first failed lookup becomes a named error. Because the
 * constructor is private, an instance exists only when every view was found and the root was a
 * ConstraintLayout.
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

import com.callerex.imagescrub.R;
import com.google.android.material.card.MaterialCardView;

import androidx.viewbinding.ViewBindings;

public final class ResultShowRemoveBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView btnBack;

  /**
   * Declared as ConstraintLayout, and bind casts the found view to that type, so changing the
   * widget in the layout without changing it here throws ClassCastException.
   */
  @NonNull
  public final ConstraintLayout btnDownload;

  @NonNull
  public final ImageView btnshare;

  @NonNull
  public final MaterialCardView cardVideo;

  @NonNull
  public final ConstraintLayout con2;

  @NonNull
  public final ConstraintLayout conTopBar;

  @NonNull
  public final ImageView finalImage;

  @NonNull
  public final TextView txtSave;

  @NonNull
  public final TextView txtWatch;

  private ResultShowRemoveBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView btnBack,
      @NonNull ConstraintLayout btnDownload, @NonNull ImageView btnshare,
      @NonNull MaterialCardView cardVideo, @NonNull ConstraintLayout con2,
      @NonNull ConstraintLayout conTopBar, @NonNull ImageView finalImage, @NonNull TextView txtSave,
      @NonNull TextView txtWatch) {
    this.rootView = rootView;
    this.btnBack = btnBack;
    this.btnDownload = btnDownload;
    this.btnshare = btnshare;
    this.cardVideo = cardVideo;
    this.con2 = con2;
    this.conTopBar = conTopBar;
    this.finalImage = finalImage;
    this.txtSave = txtSave;
    this.txtWatch = txtWatch;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ResultShowRemoveBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * inflater.inflate receives parent only for layout parameters, with attaching disabled; the
   * conditional addView then attaches the root, so attachToParent true requires a non-null parent.
   */
  @NonNull
  public static ResultShowRemoveBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_result_show_remove_object, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ResultShowRemoveBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Nine lookups in field order, btnBack through txtWatch; each null leaves the block at once,
    // so later ids are never searched.
    missingId: {
      id = R.id.btnBack;
      ImageView btnBack = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.btnDownload;
      ConstraintLayout btnDownload = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (btnDownload == null) {
        break missingId;
      }

      id = R.id.btnshare;
      ImageView btnshare = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (btnshare == null) {
        break missingId;
      }

      id = R.id.cardVideo;
      MaterialCardView cardVideo = (MaterialCardView) ViewBindings.findChildViewById(rootView, id);
      if (cardVideo == null) {
        break missingId;
      }

      id = R.id.con2;
      ConstraintLayout con2 = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (con2 == null) {
        break missingId;
      }

      id = R.id.conTopBar;
      ConstraintLayout conTopBar = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (conTopBar == null) {
        break missingId;
      }

      id = R.id.finalImage;
      ImageView finalImage = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (finalImage == null) {
        break missingId;
      }

      id = R.id.txtSave;
      TextView txtSave = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (txtSave == null) {
        break missingId;
      }

      id = R.id.txtWatch;
      TextView txtWatch = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (txtWatch == null) {
        break missingId;
      }

      // Reached only when all nine lookups returned non-null; the cast of rootView is the last
      // point that can still throw.
      return new ResultShowRemoveBinding((ConstraintLayout) rootView, btnBack, btnDownload,
          btnshare, cardVideo, con2, conTopBar, finalImage, txtSave, txtWatch);
    }
    // Example: if btnshare is absent, btnBack and btnDownload pass, id is R.id.btnshare, and the
    // message names that id, never cardVideo or a later one even if it is also absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
