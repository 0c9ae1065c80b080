/*
 * Main screen view lookup: inflates the activity_main layout and resolves fifteen required child
 * views by id into one holder whose public fields give direct, non-null access to them. Both
 * inflate overloads funnel into bind, which checks each id in a fixed order and builds the holder
 * only when all are found; otherwise it throws, naming the first absent id. The holder keeps
 * nothing beyond the references captured at bind time, so it always refers to the views of that
 * one tree.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.callerex.imagescrub.R;

/**
 * Instances come only from bind, since the constructor is private, so every field is known to be
 * non-null once an object exists.
 */
public final class MainActivityBinding {
  /**
   * Top of the inflated tree, cast to ConstraintLayout in bind; kept private and handed out
   * through getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout btnBgRemove;

  @NonNull
  public final ImageView btnCreation;

  @NonNull
  public final ConstraintLayout btnEnhance;

  @NonNull
  public final ConstraintLayout btnObjectRemove;

  @NonNull
  public final ConstraintLayout btnOldPhotoRestore;

  @NonNull
  public final ImageView btnSetting;

  @NonNull
  public final CardView cardImage4;

  @NonNull
  public final CardView cardimg1;

  @NonNull
  public final CardView cardimg2;

  @NonNull
  public final CardView cardimg3;

  @NonNull
  public final ConstraintLayout constraintLayout;

  @NonNull
  public final ConstraintLayout constraintLayout2;

  @NonNull
  public final TextView hometext;

  @NonNull
  public final ImageView imgLogo;

  @NonNull
  public final ScrollView scrollView2;

  /**
   * Stores the references as given and performs no checks of its own, relying on bind having
   * already rejected nulls.
   */
  private MainActivityBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout btnBgRemove, @NonNull ImageView btnCreation,
      @NonNull ConstraintLayout btnEnhance, @NonNull ConstraintLayout btnObjectRemove,
      @NonNull ConstraintLayout btnOldPhotoRestore, @NonNull ImageView btnSetting,
      @NonNull CardView cardImage4, @NonNull CardView cardimg1, @NonNull CardView cardimg2,
      @NonNull CardView cardimg3, @NonNull ConstraintLayout constraintLayout,
      @NonNull ConstraintLayout constraintLayout2, @NonNull TextView hometext,
      @NonNull ImageView imgLogo, @NonNull ScrollView scrollView2) {
    this.rootView = rootView;
    this.btnBgRemove = btnBgRemove;
    this.btnCreation = btnCreation;
    this.btnEnhance = btnEnhance;
    this.btnObjectRemove = btnObjectRemove;
    this.btnOldPhotoRestore = btnOldPhotoRestore;
    this.btnSetting = btnSetting;
    this.cardImage4 = cardImage4;
    this.cardimg1 = cardimg1;
    this.cardimg2 = cardimg2;
    this.cardimg3 = cardimg3;
    this.constraintLayout = constraintLayout;
    this.constraintLayout2 = constraintLayout2;
    this.hometext = hometext;
    this.imgLogo = imgLogo;
    this.scrollView2 = scrollView2;
  }

  /**
   * Returns the same root object on every call, never a fresh inflation.
   */
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Without a parent, the root's layout_ attributes are not turned into LayoutParams, and the view
   * is left unattached.
   */
  @NonNull
  public static MainActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates against parent but never lets the inflater attach, then adds the view itself when
   * asked; parent must be non-null whenever attachToParent is true, or parent.addView throws
   * NullPointerException.
   */
  @NonNull
  public static MainActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets the inflater build LayoutParams suited to that parent while
    // the returned view stays the layout root, which bind needs; with true the inflater would
    // return parent instead.
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Accepts any view whose tree holds all fifteen ids; rootView itself must be a ConstraintLayout,
   * or the cast at construction throws ClassCastException after every lookup has already
   * succeeded.
   */
  @NonNull
  public static MainActivityBinding bind(@NonNull View rootView) {
    // The first missing view leaves the block with its id set.
    int id;
    missingId: {
      id = R.id.btnBgRemove;
      // Each lookup searches below rootView; if the id exists but belongs to a view of another
      // class, assigning to the typed local throws ClassCastException rather than counting as
      // missing.
      ConstraintLayout btnBgRemove = ViewBindings.findChildViewById(rootView, id);
      if (btnBgRemove == null) {
        break missingId;
      }

      id = R.id.btnCreation;
      ImageView btnCreation = ViewBindings.findChildViewById(rootView, id);
      if (btnCreation == null) {
        break missingId;
      }

      id = R.id.btnEnhance;
      ConstraintLayout btnEnhance = ViewBindings.findChildViewById(rootView, id);
      if (btnEnhance == null) {
        break missingId;
      }

      id = R.id.btnObjectRemove;
      ConstraintLayout btnObjectRemove = ViewBindings.findChildViewById(rootView, id);
      if (btnObjectRemove == null) {
        break missingId;
      }

      id = R.id.btnOldPhotoRestore;
      ConstraintLayout btnOldPhotoRestore = ViewBindings.findChildViewById(rootView, id);
      if (btnOldPhotoRestore == null) {
        break missingId;
      }

      id = R.id.btnSetting;
      ImageView btnSetting = ViewBindings.findChildViewById(rootView, id);
      if (btnSetting == null) {
        break missingId;
      }

      id = R.id.cardImage4;
      CardView cardImage4 = ViewBindings.findChildViewById(rootView, id);
      if (cardImage4 == null) {
        break missingId;
      }

      // The order of these checks decides which id an error reports: with cardimg1 and hometext
      // both absent, only cardimg1 is named.
      id = R.id.cardimg1;
      CardView cardimg1 = ViewBindings.findChildViewById(rootView, id);
      if (cardimg1 == null) {
        break missingId;
      }

      id = R.id.cardimg2;
      CardView cardimg2 = ViewBindings.findChildViewById(rootView, id);
      if (cardimg2 == null) {
        break missingId;
      }

      id = R.id.cardimg3;
      CardView cardimg3 = ViewBindings.findChildViewById(rootView, id);
      if (cardimg3 == null) {
        break missingId;
      }

      id = R.id.constraintLayout;
      ConstraintLayout constraintLayout = ViewBindings.findChildViewById(rootView, id);
      if (constraintLayout == null) {
        break missingId;
      }

      id = R.id.constraintLayout2;
      ConstraintLayout constraintLayout2 = ViewBindings.findChildViewById(rootView, id);
      if (constraintLayout2 == null) {
        break missingId;
      }

      id = R.id.hometext;
      TextView hometext = ViewBindings.findChildViewById(rootView, id);
      if (hometext == null) {
        break missingId;
      }

      id = R.id.imgLogo;
      ImageView imgLogo = ViewBindings.findChildViewById(rootView, id);
      if (imgLogo == null) {
        break missingId;
      }

      id = R.id.scrollView2;
      ScrollView scrollView2 = ViewBindings.findChildViewById(rootView, id);
      if (scrollView2 == null) {
        break missingId;
      }

      // Reached only when all fifteen lookups returned non-null views.
      return new MainActivityBinding((ConstraintLayout) rootView, btnBgRemove, btnCreation,
          btnEnhance, btnObjectRemove, btnOldPhotoRestore, btnSetting, cardImage4, cardimg1,
          cardimg2, cardimg3, constraintLayout, constraintLayout2, hometext, imgLogo, scrollView2);
    }
    // Turns the numeric id into its full resource name so the message is readable; if every view
    // up to btnSetting is found but cardImage4 is absent, id still holds R.id.cardImage4 and the
    // message ends with its package:id/cardImage4 name.
    String missingId = rootView.getResources().getResourceName(id);
    // Callers never get a partial holder; a layout lacking a required view always ends here.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
