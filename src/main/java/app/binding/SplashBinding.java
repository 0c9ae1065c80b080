/*
 * Binds the activity_splash layout, whose ConstraintLayout root holds a required ImageView,
 * ProgressBar and TextView. inflate passes through to bind, and bind returns an instance only
 * after all three lookups succeed.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.callerex.imagescrub.R;

import androidx.viewbinding.ViewBindings;

public final class SplashBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView txtads;

  private SplashBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView imageView,
      @NonNull ProgressBar progressBar, @NonNull TextView txtads) {
    this.rootView = rootView;
    this.imageView = imageView;
    this.progressBar = progressBar;
    this.txtads = txtads;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SplashBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SplashBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is never delegated to the inflater; addView does it, so attachToParent true with
    // a null parent throws NullPointerException.
    View root = inflater.inflate(R.layout.activity_splash, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SplashBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Three lookups: imageView, progressBar, txtads. Each cast assumes the layout uses that exact
    // widget type and throws ClassCastException otherwise.
    missingId: {
      id = R.id.imageView;
      ImageView imageView = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.txtads;
      TextView txtads = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (txtads == null) {
        break missingId;
      }

      // rootView itself must be a ConstraintLayout; this cast runs only after all the children are
      // found.
      return new SplashBinding((ConstraintLayout) rootView, imageView, progressBar, txtads);
    }
    // Example: with imageView present and progressBar missing, id is R.id.progressBar and the
    // message names it, whether or not txtads exists.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
