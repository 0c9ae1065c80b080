/*
 * Shows the images saved under Downloads/ImageScrub/Image as a two-column grid, newest first, and
 * opens a preview for a tapped image. Loading runs in an AsyncTask: onPreExecute creates
 * imagePaths, doInBackground fills it from the folder, and onPostExecute shows either the empty
 * message or the grid.
 */
package com.callerex.imagescrub.ui;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;

import app.adapter.ImageGridAdapter;
import base.BaseActivity;
import app.binding.MyCreationActivityBinding;
import utils.ViewUtils;

import com.callerex.imagescrub.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class MyCreationActivity extends BaseActivity{
    MyCreationActivityBinding binding;
    /**
     * Shared by the task and the adapter, and replaced with a new list at the start of every load.
     */
    public ArrayList<String> imagePaths;
    public ImageGridAdapter imageAdapter;

    private void resizeViews() {
        ViewUtils.setupWindow(this);

        ViewUtils.resizeView(binding.conTopBar, 1080, 150, true);
        ViewUtils.resizeView(binding.btnBack, 80, 80, true);
    }

    /**
     * Returns an empty list when the path is missing, is not a directory or cannot be listed.
     * Otherwise it adds every entry as listed, without filtering by type.
     */
    public ArrayList<File> listImageFiles(String directoryPath) {
        ArrayList<File> imageFiles = new ArrayList<>();
        File directory = new File(directoryPath);

        if (directory.exists() && directory.isDirectory()) {
            File[] files = directory.listFiles();

            if (files != null) {
                for (File file : files) {
                    imageFiles.add(file);
                }
            }
        }
        return imageFiles;
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = MyCreationActivityBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        resizeViews();

        // Loading starts after the views are sized, and the result is bound on the main thread.
        new LoadImagesTask().execute();

        binding.btnBack.setOnClickListener(v -> onBackPressed());
    }

    private class LoadImagesTask extends AsyncTask<Object, Void, ArrayList<String>> {

        @Override
        protected ArrayList<String> doInBackground(Object... objects) {

            File baseFolder =
                    new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
                            .getAbsolutePath()
                            + "/ImageScrub/Image");

            ArrayList<File> imageFiles = listImageFiles(baseFolder.getAbsolutePath());


            Collections.sort(imageFiles, new Comparator<File>() {
                @Override
                public int compare(File file1, File file2) {
                    // The arguments are swapped to sort in descending order: file1 modified at 100
                    // and file2 at 200 give a positive result, so file2 comes first.
                    return Long.compare(file2.lastModified(), file1.lastModified());
                }
            });

            // Cleared before refilling, so the list holds only this run's files.
            imagePaths.clear();
            for (File file : imageFiles) {
                imagePaths.add(file.getAbsolutePath());
            }

            return imagePaths;

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            imagePaths = new ArrayList<>();
        }

        @Override
        protected void onPostExecute(ArrayList<String> strings) {
            super.onPostExecute(strings);
            Log.d("TAGTemplate", "onPostExecute:Robin " + imagePaths.size());
            // An empty or missing folder shows the empty-state text and hides the list.
            if (imagePaths.size() == 0) {
                binding.conEmpty.setVisibility(View.VISIBLE);
                binding.txtEmpty.setText(getResources().getString(R.string.empty_image));
                binding.recImageList.setVisibility(View.GONE);
            } else {
                binding.conEmpty.setVisibility(View.GONE);
                imageAdapter = new ImageGridAdapter(MyCreationActivity.this, imagePaths) {
                    @Override
                    public void onImageClick(int position) {
                        super.onImageClick(position);
                        // Opens the preview with the tapped file's absolute path and next set to
                        // image.
                        startActivity(new Intent(MyCreationActivity.this, PreviewActivity.class).putExtra("imagePath", imagePaths.get(position)).putExtra("next", "image"));
                    }
                };
                binding.recImageList.setVisibility(View.VISIBLE);
                binding.recImageList.setHasFixedSize(false);
                binding.recImageList.setLayoutManager(new GridLayoutManager(MyCreationActivity.this, 2));
                binding.recImageList.setAdapter(imageAdapter);
            }
        }
    }
}
