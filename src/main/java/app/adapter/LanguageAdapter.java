/*
 * Shows each LanguageItem as a row with a flag and a name, and tracks one selected position.
 * onBindViewHolder shows imgSelected only on the row at selectedIndex. The ViewHolder's click
 * handler updates that shared field, rebinds the old and new rows, and passes the tapped item with
 * its position to the listener.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.callerex.imagescrub.R;

import java.util.List;

import app.model.LanguageItem;

/**
 * Language list: flag and name per row, with imgSelected shown on the selected row. A tap moves
 * the mark to the tapped row and tells the listener.
 */
public class LanguageAdapter extends RecyclerView.Adapter<LanguageAdapter.ViewHolder> {

    public interface LanguageSelectListener {
        void onLanguageSelected(LanguageItem language, int position);
    }

    private final List<LanguageItem> languages;
    private final Context context;
    private final LanguageSelectListener listener;
    /**
     * A value that matches no row, such as -1, shows no mark until a row is tapped.
     */
    private int selectedIndex;

    public LanguageAdapter(List<LanguageItem> languages, Context context,
                           LanguageSelectListener listener, int selectedIndex) {
        this.languages = languages;
        this.context = context;
        this.listener = listener;
        this.selectedIndex = selectedIndex;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_language, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        LanguageItem language = languages.get(position);
        holder.imgFlag.setImageResource(language.flag);
        holder.txtLanguageName.setText(language.name);
        // INVISIBLE rather than GONE keeps the mark's space, so the row layout does not shift as
        // the selection moves.
        holder.imgSelected.setVisibility(position == selectedIndex ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return languages == null ? 0 : languages.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView imgFlag;
        final TextView txtLanguageName;
        final ImageView imgSelected;

        ViewHolder(View itemView) {
            super(itemView);
            imgFlag = itemView.findViewById(R.id.imgFlag);
            txtLanguageName = itemView.findViewById(R.id.txtLanguageName);
            imgSelected = itemView.findViewById(R.id.imgSelected);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = getBindingAdapterPosition();
                    // The position is NO_POSITION while the row is being removed or laid out
                    // again, and the tap is then ignored.
                    if (position == RecyclerView.NO_POSITION) {
                        return;
                    }
                    int previous = selectedIndex;
                    selectedIndex = position;
                    // For example, with 0 selected and a tap on 3, rows 0 and 3 rebind and the
                    // mark moves from 0 to 3.
                    notifyItemChanged(previous);
                    notifyItemChanged(position);
                    if (listener != null) {
                        // The listener runs after both rows are queued for rebinding and gets the
                        // item at the tap-time position; a null listener only skips the report.
                        listener.onLanguageSelected(languages.get(position), position);
                    }
                }
            });
        }
    }
}
