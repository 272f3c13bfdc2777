/*
 * Displays the file named by the static EditActivity.savedPath and offers it to other apps through
 * a chooser wrapping an image/jpeg ACTION_SEND. Home finishes with RESULT_OK for the screen that
 * started this one. The preview and the share each read the path at the moment they run.
 */
package com.weltalin.app2019.couplephotosuit.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.weltalin.app2019.couplephotosuit.R;

import java.io.File;

/** Shows the picture at EditActivity.savedPath; Share sends it, Home returns RESULT_OK. */
public class ShareActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share);
        Glide.with(this).load(EditActivity.savedPath).into((ImageView) findViewById(R.id.iv_share));
        findViewById(R.id.btn_share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("image/jpeg");
                // Uri.fromFile gives a file-scheme URI of the raw path, so the receiving app must
                // read the file at that path itself.
                intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(EditActivity.savedPath)));
                startActivity(Intent.createChooser(intent, "Share"));
            }
        });
        findViewById(R.id.btn_home).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_OK);
                finish();
            }
        });
    }
}
