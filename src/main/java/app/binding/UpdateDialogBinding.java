/*
 * Wraps the dialog_update layout with its ConstraintLayout root and seven required children: three
 * ImageViews, a ConstraintLayout and three TextViews. Either inflate overload ends in bind, which
 * can also be given a tree built elsewhere. bind finds each child by id in a fixed order and
 * builds the instance only when all are present; the first missing id aborts the whole bind with
 * an exception.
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

import androidx.viewbinding.ViewBindings;

public final class UpdateDialogBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView imgReg;

  @NonNull
  public final ImageView okUpdate;

  /**
   * Filled from the id popup_bg, and txtNotNow below from tx_not_now, so the field and id names
   * differ for these two.
   */
  @NonNull
  public final ConstraintLayout popupBg;

  @NonNull
  public final TextView txtNotNow;

  @NonNull
  public final TextView txtUpdate;

  @NonNull
  public final TextView txtUpdate1;

  @NonNull
  public final ImageView updateIcon;

  private UpdateDialogBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView imgReg,
      @NonNull ImageView okUpdate, @NonNull ConstraintLayout popupBg, @NonNull TextView txtNotNow,
      @NonNull TextView txtUpdate, @NonNull TextView txtUpdate1, @NonNull ImageView updateIcon) {
    this.rootView = rootView;
    this.imgReg = imgReg;
    this.okUpdate = okUpdate;
    this.popupBg = popupBg;
    this.txtNotNow = txtNotNow;
    this.txtUpdate = txtUpdate;
    this.txtUpdate1 = txtUpdate1;
    this.updateIcon = updateIcon;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Same as inflate(inflater, null, false): the result is detached and must be added to a
   * container by the caller.
   */
  @NonNull
  public static UpdateDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UpdateDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches; addView below does when asked, and parent must then be
    // non-null.
    View root = inflater.inflate(R.layout.dialog_update, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UpdateDialogBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Lookup order follows the field order, imgReg through updateIcon; the first absent view is
    // the one named in the error message.
    missingId: {
      id = R.id.imgReg;
      ImageView imgReg = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (imgReg == null) {
        break missingId;
      }

      id = R.id.okUpdate;
      ImageView okUpdate = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (okUpdate == null) {
        break missingId;
      }

      id = R.id.popup_bg;
      ConstraintLayout popupBg = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (popupBg == null) {
        break missingId;
      }

      id = R.id.tx_not_now;
      TextView txtNotNow = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (txtNotNow == null) {
        break missingId;
      }

      id = R.id.txtUpdate;
      TextView txtUpdate = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (txtUpdate == null) {
        break missingId;
      }

      id = R.id.txtUpdate1;
      TextView txtUpdate1 = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (txtUpdate1 == null) {
        break missingId;
      }

      id = R.id.updateIcon;
      ImageView updateIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (updateIcon == null) {
        break missingId;
      }

      // All seven children are non-null here; a root that is not a ConstraintLayout still throws
      // ClassCastException at this cast.
      return new UpdateDialogBinding((ConstraintLayout) rootView, imgReg, okUpdate, popupBg,
          txtNotNow, txtUpdate, txtUpdate1, updateIcon);
    }
    // Example: if only updateIcon is missing, the six earlier lookups pass and the message names
    // updateIcon.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
