/*
 * Wraps the dialog_no_internet layout: its ConstraintLayout root and seven required child views,
 * all held as final fields. Both inflate overloads end in bind, and bind can also take a view tree
 * inflated elsewhere. bind fetches each child by id in a fixed order and constructs the object
 * only when every lookup succeeds; otherwise it throws, naming the first absent id.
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

public final class NoInternetDialogBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView imgReg;

  @NonNull
  public final ImageView netIcon;

  @NonNull
  public final ImageView okImg;

  /**
   * Bound from the id popup_bg, and txtNotNow below from tx_not_now, so searching the layout for
   * the field name will not find either of them.
   */
  @NonNull
  public final ConstraintLayout popupBg;

  @NonNull
  public final TextView txtNotNow;

  @NonNull
  public final TextView txtNoInternet;

  @NonNull
  public final TextView txtNoInternet1;

  private NoInternetDialogBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView imgReg,
      @NonNull ImageView netIcon, @NonNull ImageView okImg, @NonNull ConstraintLayout popupBg,
      @NonNull TextView txtNotNow, @NonNull TextView txtNoInternet,
      @NonNull TextView txtNoInternet1) {
    this.rootView = rootView;
    this.imgReg = imgReg;
    this.netIcon = netIcon;
    this.okImg = okImg;
    this.popupBg = popupBg;
    this.txtNotNow = txtNotNow;
    this.txtNoInternet = txtNoInternet;
    this.txtNoInternet1 = txtNoInternet1;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NoInternetDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The inflater is always told not to attach, so parent only supplies layout parameters and the
   * root is added by hand afterwards. Passing attachToParent true with a null parent fails with a
   * NullPointerException at addView.
   */
  @NonNull
  public static NoInternetDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_no_internet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NoInternetDialogBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Checks run imgReg, netIcon, okImg, popupBg, txtNotNow, txtNoInternet, txtNoInternet1; when
    // several views are absent, only the first in this order is reported.
    missingId: {
      id = R.id.imgReg;
      ImageView imgReg = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (imgReg == null) {
        break missingId;
      }

      id = R.id.netIcon;
      ImageView netIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (netIcon == null) {
        break missingId;
      }

      id = R.id.okImg;
      ImageView okImg = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (okImg == null) {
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

      id = R.id.txtNoInternet;
      TextView txtNoInternet = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (txtNoInternet == null) {
        break missingId;
      }

      id = R.id.txtNoInternet1;
      TextView txtNoInternet1 = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (txtNoInternet1 == null) {
        break missingId;
      }

      // The root cast happens only after all seven children are found, so a root that is not a
      // ConstraintLayout throws ClassCastException rather than the missing-view error.
      return new NoInternetDialogBinding((ConstraintLayout) rootView, imgReg, netIcon, okImg,
          popupBg, txtNotNow, txtNoInternet, txtNoInternet1);
    }
    // Example: if imgReg is found and netIcon is absent, id is left at R.id.netIcon, so the
    // message ends with a name shaped like package:id/netIcon.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
