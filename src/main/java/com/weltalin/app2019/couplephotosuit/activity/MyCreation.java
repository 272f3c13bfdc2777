/*
 * Lists the .jpeg files in the Couple Photo Suit folder of external storage in a grid, newest
 * first, loading each thumbnail with Glide. Tapping one stores its absolute path in the static
 * EditActivity.savedPath, which ShareActivity reads when it opens, so the path is set before that
 * start. The list is built once in onCreate and is not refreshed while the screen stays open.
 */
package com.weltalin.app2019.couplephotosuit.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.weltalin.app2019.couplephotosuit.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

/**
 * Grid of the pictures EditActivity saved, newest first. A tap shows the picture on ShareActivity.
 */
public class MyCreation extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_my_creation);
        final ArrayList<File> files = new ArrayList<>();
        File[] saved = new File(Environment.getExternalStorageDirectory(), "Couple Photo Suit").listFiles();
        // listFiles returns null when the folder does not exist or cannot be read, which leaves
        // the grid empty.
        if (saved != null) {
            for (File file : saved) {
                if (file.getName().endsWith(".jpeg")) {
                    files.add(file);
                }
            }
        }
        // File names are the save time (yyyyMMdd_HHmmss), so reverse name order is newest first.
        Collections.sort(files, Collections.reverseOrder());
        GridView grid = (GridView) findViewById(R.id.gvCreation);
        // Resource id 0 is never inflated, because getView is overridden to build its own view.
        grid.setAdapter(new ArrayAdapter<File>(this, 0, files) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Recycled cells are reused, and Glide cancels an earlier load into the same
                // ImageView when it starts the new one.
                ImageView imageView = convertView == null ? new ImageView(getContext()) : (ImageView) convertView;
                // Each cell is 300 pixels tall and as wide as its column; centre-crop fills it
                // without stretching.
                imageView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, 300));
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                Glide.with(getContext()).load(getItem(position)).into(imageView);
                return imageView;
            }
        });
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                EditActivity.savedPath = files.get(position).getAbsolutePath();
                startActivity(new Intent(MyCreation.this, ShareActivity.class));
            }
        });
    }
}
