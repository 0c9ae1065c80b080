/*
 * Binds the template_list layout, giving a ConstraintLayout root with a required CardView and
 * ImageView. Unlike the other bindings here, only the three-argument inflate exists, so callers
 * must always state the parent and whether to attach.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.callerex.imagescrub.R;

import androidx.viewbinding.ViewBindings;

public final class TemplateListBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CardView cardViewVideo;

  @NonNull
  public final ImageView imVideoList;

  private TemplateListBinding(@NonNull ConstraintLayout rootView, @NonNull CardView cardViewVideo,
      @NonNull ImageView imVideoList) {
    this.rootView = rootView;
    this.cardViewVideo = cardViewVideo;
    this.imVideoList = imVideoList;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TemplateListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used only for layout parameters. With attachToParent false the root comes back
    // detached; with true, a non-null parent is required for addView.
    View root = inflater.inflate(R.layout.template_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TemplateListBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // cardViewVideo is checked before imVideoList, so if both are missing the message names
    // cardViewVideo.
    missingId: {
      id = R.id.cardViewVideo;
      CardView cardViewVideo = (CardView) ViewBindings.findChildViewById(rootView, id);
      if (cardViewVideo == null) {
        break missingId;
      }

      id = R.id.imVideoList;
      ImageView imVideoList = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (imVideoList == null) {
        break missingId;
      }

      return new TemplateListBinding((ConstraintLayout) rootView, cardViewVideo, imVideoList);
    }
    // Resolves the failing id to its resource name for the NullPointerException message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
