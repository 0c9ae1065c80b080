/*
 * Resolves the six required views of activity_my_creation, including the recImageList
 * RecyclerView, into a holder of non-null public fields. inflate builds the tree and hands it to
 * bind, which checks each id in turn and throws for the first one absent.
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

/**
 * Holder objects exist only after bind has found every view, since the constructor is private.
 */
public final class MyCreationActivityBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView btnBack;

  @NonNull
  public final ConstraintLayout conEmpty;

  @NonNull
  public final ConstraintLayout conTopBar;

  @NonNull
  public final RecyclerView recImageList;

  @NonNull
  public final TextView titleEmpty;

  @NonNull
  public final TextView txtEmpty;

  private MyCreationActivityBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView btnBack,
      @NonNull ConstraintLayout conEmpty, @NonNull ConstraintLayout conTopBar,
      @NonNull RecyclerView recImageList, @NonNull TextView titleEmpty, @NonNull TextView txtEmpty) {
    this.rootView = rootView;
    this.btnBack = btnBack;
    this.conEmpty = conEmpty;
    this.conTopBar = conTopBar;
    this.recImageList = recImageList;
    this.titleEmpty = titleEmpty;
    this.txtEmpty = txtEmpty;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MyCreationActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MyCreationActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent supplies layout params only; attaching happens below, so the returned root stays the
    // inflated view that bind inspects.
    View root = inflater.inflate(R.layout.activity_my_creation, parent, false);
    // With attachToParent true and a null parent, addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be a ConstraintLayout for the cast when building; lookups search its
   * descendants, so an id placed on rootView itself is not found.
   */
  @NonNull
  public static MyCreationActivityBinding bind(@NonNull View rootView) {
    // The first missing view leaves the block with its id set.
    int id;
    missingId: {
      id = R.id.btnBack;
      ImageView btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.conEmpty;
      ConstraintLayout conEmpty = ViewBindings.findChildViewById(rootView, id);
      if (conEmpty == null) {
        break missingId;
      }

      id = R.id.conTopBar;
      ConstraintLayout conTopBar = ViewBindings.findChildViewById(rootView, id);
      if (conTopBar == null) {
        break missingId;
      }

      id = R.id.recImageList;
      // recImageList must be an androidx RecyclerView; a view of another class with this id throws
      // ClassCastException here instead of being reported as missing.
      RecyclerView recImageList = ViewBindings.findChildViewById(rootView, id);
      if (recImageList == null) {
        break missingId;
      }

      id = R.id.titleEmpty;
      TextView titleEmpty = ViewBindings.findChildViewById(rootView, id);
      if (titleEmpty == null) {
        break missingId;
      }

      id = R.id.txtEmpty;
      TextView txtEmpty = ViewBindings.findChildViewById(rootView, id);
      if (txtEmpty == null) {
        break missingId;
      }

      return new MyCreationActivityBinding((ConstraintLayout) rootView, btnBack, conEmpty,
          conTopBar, recImageList, titleEmpty, txtEmpty);
    }
    // If btnBack and conEmpty exist but conTopBar does not, id still equals R.id.conTopBar and its
    // resource name goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
