/*
 * Gives typed access to the dialog_pls_wait layout: a ConstraintLayout root and four required
 * children. The one-argument inflate passes a null parent and does not attach. The three-argument
 * form inflates, optionally adds the root to parent, and hands it to bind. bind resolves every
 * child before constructing, so a built instance never holds a missing view.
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

public final class PleaseWaitDialogBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout conPopBg;

  @NonNull
  public final TextView creatingText;

  @NonNull
  public final ImageView imgPlsWaitGIF;

  /**
   * Bound from the id please_wait, not pleaseWait.
   */
  @NonNull
  public final TextView pleaseWait;

  private PleaseWaitDialogBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout conPopBg, @NonNull TextView creatingText,
      @NonNull ImageView imgPlsWaitGIF, @NonNull TextView pleaseWait) {
    this.rootView = rootView;
    this.conPopBg = conPopBg;
    this.creatingText = creatingText;
    this.imgPlsWaitGIF = imgPlsWaitGIF;
    this.pleaseWait = pleaseWait;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PleaseWaitDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PleaseWaitDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is always left off here and done by addView below, which needs a non-null parent
    // whenever attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_pls_wait, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PleaseWaitDialogBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Lookups go conPopBg, creatingText, imgPlsWaitGIF, please_wait; the first null breaks out
    // with id still set to that view's id.
    missingId: {
      id = R.id.conPopBg;
      ConstraintLayout conPopBg = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (conPopBg == null) {
        break missingId;
      }

      id = R.id.creatingText;
      TextView creatingText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (creatingText == null) {
        break missingId;
      }

      id = R.id.imgPlsWaitGIF;
      ImageView imgPlsWaitGIF = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (imgPlsWaitGIF == null) {
        break missingId;
      }

      id = R.id.please_wait;
      TextView pleaseWait = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (pleaseWait == null) {
        break missingId;
      }

      return new PleaseWaitDialogBinding((ConstraintLayout) rootView, conPopBg, creatingText,
          imgPlsWaitGIF, pleaseWait);
    }
    // getResourceName turns the numeric id into a readable name, such as package:id/creatingText,
    // for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
