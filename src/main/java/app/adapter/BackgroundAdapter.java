/*
 * Binds a list of backgrounds into item_background rows and keeps one selected position.
 * onBindViewHolder uses mode to decide how each item is drawn, and whether its mark shows. The
 * click handler in ViewHolder shares selectedIndex with the adapter: it changes it, rebinds the
 * old and new rows, then reports the new position to the listener.
 */
package app.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.callerex.imagescrub.R;

import java.util.List;

/**
 * Horizontal list of backgrounds. In mode 0 the items are colour strings shown as swatches, in
 * mode 1 they are drawable ids shown as pictures. The selected item shows its viewSelected mark; a
 * tap selects the item and tells the listener.
 */
public class BackgroundAdapter extends RecyclerView.Adapter<BackgroundAdapter.ViewHolder> {

    public interface BackgroundSelectListener {
        void onItemSelected(int position);
    }

    private final Context context;
    private final List<?> items;
    /**
     * This value is not checked against the list size, so a value outside 0..size-1, such as -1,
     * leaves every mark hidden until the first tap.
     */
    private int selectedIndex;
    private final BackgroundSelectListener listener;
    /**
     * 0 means the items are colour strings; any other value means they are Integer drawable ids.
     */
    private final int mode;

    public BackgroundAdapter(Context context, List<?> items, int selectedIndex,
                             BackgroundSelectListener listener, int mode) {
        this.context = context;
        this.items = items;
        this.selectedIndex = selectedIndex;
        this.listener = listener;
        this.mode = mode;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_background, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        Object item = items.get(position);
        if (mode == 0) {
            // A recycled view may still hold a picture from an earlier bind in mode 1, which would
            // cover the colour.
            holder.imgBackground.setImageDrawable(null);
            // Color.parseColor throws IllegalArgumentException on a string it cannot read, so each
            // item must be a valid colour such as "#FF5252" once trimmed.
            holder.imgBackground.setBackgroundColor(Color.parseColor(String.valueOf(item).trim()));
        } else {
            // This clears a colour left by an earlier bind. The cast throws ClassCastException if
            // the item is not an Integer.
            holder.imgBackground.setBackground(null);
            holder.imgBackground.setImageResource((Integer) item);
        }
        holder.viewSelected.setVisibility(position == selectedIndex ? View.VISIBLE : View.GONE);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return items == null ? 0 : items.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView imgBackground;
        final View viewSelected;

        ViewHolder(View itemView) {
            super(itemView);
            imgBackground = itemView.findViewById(R.id.imgBackground);
            viewSelected = itemView.findViewById(R.id.viewSelected);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = getBindingAdapterPosition();
                    // The position is NO_POSITION while the row is being removed or laid out
                    // again, and the tap is then dropped.
                    if (position == RecyclerView.NO_POSITION) {
                        return;
                    }
                    int previous = selectedIndex;
                    selectedIndex = position;
                    // Rebinding the previous row hides its mark. For example, with 2 selected and
                    // a tap on 5, rows 2 and 5 rebind; tapping the selected row rebinds it twice.
                    notifyItemChanged(previous);
                    notifyItemChanged(position);
                    // The listener may be null, in which case the selection still moves but nobody
                    // is told.
                    if (listener != null) {
                        listener.onItemSelected(position);
                    }
                }
            });
        }
    }
}
