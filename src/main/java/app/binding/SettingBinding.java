/*
 * Exposes the activity_setting layout's ConstraintLayout root along with an ImageView and five
 * ConstraintLayout children as final fields. The inflate overloads inflate the layout without
 * attaching, optionally add it to a parent, and pass the root to bind. bind resolves the six ids
 * in a fixed order and throws on the first one it cannot find, so no partial binding is ever
 * returned.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.callerex.imagescrub.R;

import androidx.viewbinding.ViewBindings;

public final class SettingBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView btnBack;

  @NonNull
  public final ConstraintLayout conLanguage;

  /**
   * Field and id are both spelled conPriacy; renaming the id on only one side breaks the R.id
   * reference used in bind.
   */
  @NonNull
  public final ConstraintLayout conPriacy;

  @NonNull
  public final ConstraintLayout conRate;

  @NonNull
  public final ConstraintLayout conShare;

  @NonNull
  public final ConstraintLayout conTopBar;

  private SettingBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView btnBack,
      @NonNull ConstraintLayout conLanguage, @NonNull ConstraintLayout conPriacy,
      @NonNull ConstraintLayout conRate, @NonNull ConstraintLayout conShare,
      @NonNull ConstraintLayout conTopBar) {
    this.rootView = rootView;
    this.btnBack = btnBack;
    this.conLanguage = conLanguage;
    this.conPriacy = conPriacy;
    this.conRate = conRate;
    this.conShare = conShare;
    this.conTopBar = conTopBar;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Shorthand for a detached inflation with a null parent and attachToParent false, so the
   * returned root has no parent until the caller adds it.
   */
  @NonNull
  public static SettingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The third argument stays false whatever attachToParent is; attaching is done by addView
    // instead, which throws NullPointerException if parent is null.
    View root = inflater.inflate(R.layout.activity_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SettingBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Order is btnBack, conLanguage, conPriacy, conRate, conShare, conTopBar; the id left in the
    // local after a break is the one reported.
    missingId: {
      id = R.id.btnBack;
      ImageView btnBack = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.conLanguage;
      ConstraintLayout conLanguage = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (conLanguage == null) {
        break missingId;
      }

      id = R.id.conPriacy;
      ConstraintLayout conPriacy = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (conPriacy == null) {
        break missingId;
      }

      id = R.id.conRate;
      ConstraintLayout conRate = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (conRate == null) {
        break missingId;
      }

      id = R.id.conShare;
      ConstraintLayout conShare = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (conShare == null) {
        break missingId;
      }

      id = R.id.conTopBar;
      ConstraintLayout conTopBar = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (conTopBar == null) {
        break missingId;
      }

      return new SettingBinding((ConstraintLayout) rootView, btnBack, conLanguage, conPriacy,
          conRate, conShare, conTopBar);
    }
    // The numeric id is converted to its resource name, so the exception reads like
    // package:id/conRate rather than a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
