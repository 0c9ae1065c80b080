/*
 * Supplies the pages of the intro ViewPager2. Each IntroItem's title and text go into two
 * TextViews, which the static ViewHolder looks up once when a page view is inflated.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.callerex.imagescrub.R;

import java.util.ArrayList;

import app.model.IntroItem;

/**
 * Pages of the intro ViewPager2, one item_intro page per IntroItem.
 */
public class IntroPagerAdapter extends RecyclerView.Adapter<IntroPagerAdapter.ViewHolder> {

    private final Context context;
    private final ArrayList<IntroItem> pages;

    public IntroPagerAdapter(Context context, ArrayList<IntroItem> pages) {
        this.context = context;
        // A null list yields zero pages instead of a NullPointerException in getItemCount.
        this.pages = pages != null ? pages : new ArrayList<>();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // ViewPager2 requires its pages to fill it, so the root of item_intro must be match_parent
        // in both directions.
        View view = LayoutInflater.from(context).inflate(R.layout.item_intro, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        IntroItem page = pages.get(position);
        holder.txtIntroTitle.setText(page.title);
        holder.txtIntroText.setText(page.text);
    }

    @Override
    public int getItemCount() {
        return pages.size();
    }

    /**
     * The holder is static because it reads no adapter state, and it sets no click handling.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView txtIntroTitle;
        final TextView txtIntroText;

        ViewHolder(View itemView) {
            super(itemView);
            txtIntroTitle = itemView.findViewById(R.id.txtIntroTitle);
            txtIntroText = itemView.findViewById(R.id.txtIntroText);
        }
    }
}
