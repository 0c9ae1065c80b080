/*
 * Binds the activity_language_screen layout, with a RecyclerView, a title, a back button and a
 * done button over its own background view. The inflate overloads build the tree and delegate to
 * bind, which checks the six required children in order and throws at the first missing one, or
 * else builds the instance.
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

public final class LanguageScreenBinding {
  /**
   * Layout root, private and reached through getRoot; bind requires it to be a ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView btnBack;

  @NonNull
  public final TextView btnDone;

  @NonNull
  public final ConstraintLayout btnDoneBg;

  @NonNull
  public final ConstraintLayout conTopBar;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView titleTop;

  /**
   * Private; only bind calls it, with views already checked.
   */
  private LanguageScreenBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView btnBack,
      @NonNull TextView btnDone, @NonNull ConstraintLayout btnDoneBg,
      @NonNull ConstraintLayout conTopBar, @NonNull RecyclerView recyclerView,
      @NonNull TextView titleTop) {
    this.rootView = rootView;
    this.btnBack = btnBack;
    this.btnDone = btnDone;
    this.btnDoneBg = btnDoneBg;
    this.conTopBar = conTopBar;
    this.recyclerView = recyclerView;
    this.titleTop = titleTop;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LanguageScreenBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut that inflates without a parent and without attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LanguageScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false here so that bind receives the layout root; a true attachToParent
    // then needs a non-null parent for addView.
    View root = inflater.inflate(R.layout.activity_language_screen, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LanguageScreenBinding bind(@NonNull View rootView) {
    // Look up each required child in turn; the first missing one is reported by resource name.
    int id;
    // id is assigned before every lookup, so at a break it holds the first id that was not found.
    missingId: {
      id = R.id.btnBack;
      ImageView btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.btnDone;
      TextView btnDone = ViewBindings.findChildViewById(rootView, id);
      if (btnDone == null) {
        break missingId;
      }

      id = R.id.btnDoneBg;
      ConstraintLayout btnDoneBg = ViewBindings.findChildViewById(rootView, id);
      if (btnDoneBg == null) {
        break missingId;
      }

      id = R.id.conTopBar;
      ConstraintLayout conTopBar = ViewBindings.findChildViewById(rootView, id);
      if (conTopBar == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // The field titleTop reads the id titltTop; a missing view is reported under the id name
      // titltTop.
      id = R.id.titltTop;
      TextView titleTop = ViewBindings.findChildViewById(rootView, id);
      if (titleTop == null) {
        break missingId;
      }

      // Throws ClassCastException if rootView is some other kind of view.
      return new LanguageScreenBinding((ConstraintLayout) rootView, btnBack, btnDone, btnDoneBg,
          conTopBar, recyclerView, titleTop);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
