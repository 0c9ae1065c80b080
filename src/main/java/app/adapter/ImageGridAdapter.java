/*
 * Shows each file path as a picture in a template_list grid cell, with Glide loading the file on
 * every bind. The click handler in ViewHolder resolves the tapped cell's position and passes it to
 * onImageClick. A subclass that overrides onImageClick therefore gets positions that index the
 * same paths list.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.io.File;
import java.util.ArrayList;

import app.binding.TemplateListBinding;

/**
 * Grid of saved images, one template_list item per file path. A tap calls onImageClick, which
 * screens override.
 */
public class ImageGridAdapter extends RecyclerView.Adapter<ImageGridAdapter.ViewHolder> {

    private final Context context;
    private final ArrayList<String> paths;

    public ImageGridAdapter(Context context, ArrayList<String> paths) {
        this.context = context;
        // A null list becomes an empty one, so getItemCount and onBindViewHolder need no null
        // check; otherwise the given list object itself is kept.
        this.paths = paths != null ? paths : new ArrayList<>();
    }

    /**
     * Called with the position of the tapped image. Does nothing here.
     */
    public void onImageClick(int position) {
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        TemplateListBinding binding = TemplateListBinding.inflate(LayoutInflater.from(context), parent, false);
        return new ViewHolder(binding);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Glide loads asynchronously, and on a recycled cell it replaces the request started by
        // that cell's earlier bind, so a stale picture does not land in the cell.
        Glide.with(context).load(new File(paths.get(position))).into(holder.binding.imVideoList);
    }

    @Override
    public int getItemCount() {
        return paths.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        final TemplateListBinding binding;

        ViewHolder(TemplateListBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
            binding.getRoot().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = getBindingAdapterPosition();
                    // Taps are dropped while the cell has no adapter position, such as during its
                    // removal.
                    if (position != RecyclerView.NO_POSITION) {
                        onImageClick(position);
                    }
                }
            });
        }
    }
}
