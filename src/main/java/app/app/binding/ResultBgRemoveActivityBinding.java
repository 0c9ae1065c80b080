/*
 * Binds activity_result_bg_remove, gathering nine required child views into one holder with
 * non-null public fields; among them are the MaterialCardView cardVideo, the ImageView finalImage
 * and the text views txtSave and txtWatch. Callers either inflate or pass an existing tree to
 * bind, which checks ids in field order and throws naming the first absent one.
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

/**
 * Created only through bind, so holding an instance means all nine views were found with the
 * expected types.
 */
public final class ResultBgRemoveActivityBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView btnBack;

  @NonNull
  public final ConstraintLayout btnDownload;

  /**
   * Must be a MaterialCardView in the layout; a plain CardView with this id would fail the cast
   * during bind.
   */
  @NonNull
  public final MaterialCardView cardVideo;

  @NonNull
  public final ConstraintLayout con2;

  @NonNull
  public final ConstraintLayout conTopBar;

  @NonNull
  public final ConstraintLayout editBtn;

  @NonNull
  public final ImageView finalImage;

  @NonNull
  public final TextView txtSave;

  @NonNull
  public final TextView txtWatch;

  /**
   * Parameters follow field order; btnDownload, con2, conTopBar and editBtn share the
   * ConstraintLayout type, so swapping two of them still compiles but binds the wrong views.
   */
  private ResultBgRemoveActivityBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView btnBack, @NonNull ConstraintLayout btnDownload,
      @NonNull MaterialCardView cardVideo, @NonNull ConstraintLayout con2,
      @NonNull ConstraintLayout conTopBar, @NonNull ConstraintLayout editBtn,
      @NonNull ImageView finalImage, @NonNull TextView txtSave, @NonNull TextView txtWatch) {
    this.rootView = rootView;
    this.btnBack = btnBack;
    this.btnDownload = btnDownload;
    this.cardVideo = cardVideo;
    this.con2 = con2;
    this.conTopBar = conTopBar;
    this.editBtn = editBtn;
    this.finalImage = finalImage;
    this.txtSave = txtSave;
    this.txtWatch = txtWatch;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ResultBgRemoveActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The inflater itself never attaches, so the root handed to bind is always the inflated layout
   * root, and it is added to parent only on request.
   */
  @NonNull
  public static ResultBgRemoveActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_result_bg_remove, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Fails with ClassCastException if rootView is not a ConstraintLayout, which surfaces only after
   * all lookups succeed.
   */
  @NonNull
  public static ResultBgRemoveActivityBinding bind(@NonNull View rootView) {
    // The first missing view leaves the block with its id set.
    int id;
    missingId: {
      id = R.id.btnBack;
      ImageView btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.btnDownload;
      ConstraintLayout btnDownload = ViewBindings.findChildViewById(rootView, id);
      if (btnDownload == null) {
        break missingId;
      }

      id = R.id.cardVideo;
      MaterialCardView cardVideo = ViewBindings.findChildViewById(rootView, id);
      if (cardVideo == null) {
        break missingId;
      }

      id = R.id.con2;
      ConstraintLayout con2 = ViewBindings.findChildViewById(rootView, id);
      if (con2 == null) {
        break missingId;
      }

      id = R.id.conTopBar;
      ConstraintLayout conTopBar = ViewBindings.findChildViewById(rootView, id);
      if (conTopBar == null) {
        break missingId;
      }

      id = R.id.editBtn;
      ConstraintLayout editBtn = ViewBindings.findChildViewById(rootView, id);
      if (editBtn == null) {
        break missingId;
      }

      // finalImage is matched by id alone; an ImageView subclass in the layout is accepted, but
      // any other view class throws ClassCastException.
      id = R.id.finalImage;
      ImageView finalImage = ViewBindings.findChildViewById(rootView, id);
      if (finalImage == null) {
        break missingId;
      }

      id = R.id.txtSave;
      TextView txtSave = ViewBindings.findChildViewById(rootView, id);
      if (txtSave == null) {
        break missingId;
      }

      id = R.id.txtWatch;
      TextView txtWatch = ViewBindings.findChildViewById(rootView, id);
      if (txtWatch == null) {
        break missingId;
      }

      return new ResultBgRemoveActivityBinding((ConstraintLayout) rootView, btnBack, btnDownload,
          cardVideo, con2, conTopBar, editBtn, finalImage, txtSave, txtWatch);
    }
    // If txtSave is missing while the seven views before it exist, id holds R.id.txtSave, txtWatch
    // goes unchecked, and the message names txtSave's resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
