/*
 * Entry screen with three buttons, all routed through one onClick switch. Pick opens the system
 * content picker for any image, and the other two open the privacy and today-apps screens. The
 * picked image comes back through onActivityResult, is decoded in full and handed to EditActivity
 * through ScreenshotHolder rather than inside the intent.
 */
package com.weltalin.app2019.couplephotosuit.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.weltalin.app2019.couplephotosuit.R;
import com.weltalin.app2019.couplephotosuit.splashexit.activity.TodayAppsActivity;
import com.weltalin.app2019.couplephotosuit.splashexit.activity.WebActivity;

import data.ScreenshotHolder;

/**
 * Picks a photo and opens it in EditActivity, and opens the privacy page and the today-apps list.
 */
public class MainActivity extends AppCompatActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_main);
        findViewById(R.id.btnPick).setOnClickListener(this);
        findViewById(R.id.btnPrivacy).setOnClickListener(this);
        findViewById(R.id.btnTodayApps).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnPick:
                // Request code 1 is what onActivityResult checks to know the result is a picked
                // image.
                startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), 1);
                return;
            case R.id.btnPrivacy:
                startActivity(new Intent(this, WebActivity.class));
                return;
            case R.id.btnTodayApps:
                startActivity(new Intent(this, TodayAppsActivity.class));
                return;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick, another request code or a missing result intent ends here with no
        // message.
        if (requestCode != 1 || resultCode != RESULT_OK || data == null) {
            return;
        }
        Bitmap bitmap = null;
        try {
            // Any failure to open or decode the stream is caught and leaves bitmap null, and
            // decodeStream itself returns null for data it cannot read, so both cases reach the
            // toast below.
            bitmap = BitmapFactory.decodeStream(getContentResolver().openInputStream(data.getData()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (bitmap == null) {
            Toast.makeText(this, "Can't read this image", Toast.LENGTH_LONG).show();
            return;
        }
        // Filled before EditActivity starts, so the photo is already in place when that screen
        // opens.
        ScreenshotHolder.screenshot = bitmap;
        startActivity(new Intent(this, EditActivity.class));
    }
}
