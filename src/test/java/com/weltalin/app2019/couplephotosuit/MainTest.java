/*
 * Robolectric tests walk the app's main paths: the launcher entry, picking a photo into the
 * editor, the privacy and today-apps buttons, and the saved-creations grid. Each test builds an
 * activity, clicks a view and pops the next started intent from the activity's shadow to see where
 * control went, so pops must follow the clicks in the same order. Two tests also touch state that
 * outlives an activity: files under external storage and the static EditActivity.savedPath.
 */
package com.weltalin.app2019.couplephotosuit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.widget.GridView;
import android.widget.ImageView;

import com.weltalin.app2019.couplephotosuit.activity.EditActivity;
import com.weltalin.app2019.couplephotosuit.activity.MainActivity;
import com.weltalin.app2019.couplephotosuit.activity.MyCreation;
import com.weltalin.app2019.couplephotosuit.activity.ShareActivity;
import com.weltalin.app2019.couplephotosuit.splashexit.activity.ThirdSplashActivity;
import com.weltalin.app2019.couplephotosuit.splashexit.activity.TodayAppsActivity;
import com.weltalin.app2019.couplephotosuit.splashexit.activity.WebActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;

/**
 * Native graphics run real PNG encoding and decoding, which both the width check and the
 * unreadable-text case below depend on.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainTest {

    /**
     * Pops the next intent the activity started and returns its target class; if nothing was
     * started, getNextStartedActivity gives null and this throws NullPointerException.
     */
    private static String started(Activity activity) {
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void launcherStartsPromoScreen() {
        Context app = RuntimeEnvironment.getApplication();
        // The launch intent is resolved from the manifest's launcher entry, so this fails if
        // another activity takes that role.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(ThirdSplashActivity.class.getName(), launch.getComponent().getClassName());
        ThirdSplashActivity splash = Robolectric.buildActivity(ThirdSplashActivity.class, launch).setup().get();
        // isShown is true only when the button and all its parents are visible, which needs
        // setup() to have created and resumed the splash.
        assertTrue(splash.findViewById(R.id.ad_start).isShown());
    }

    @Test
    public void pickedPhotoOpensEditorAndUnreadableOneGivesToast() {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        ShadowActivity shadow = shadowOf(main);
        main.findViewById(R.id.btnPick).performClick();
        // This pick intent is kept for receiveResult below, which pairs the result with that
        // request.
        Intent pick = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());

        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(20, 10, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        Uri photo = Uri.parse("content://photos/1");
        // The shadow content resolver hands these bytes to the app when it opens this URI; a
        // stream can be read only once, so each case registers its own.
        shadowOf(main.getContentResolver()).registerInputStream(photo, new ByteArrayInputStream(png.toByteArray()));
        shadow.receiveResult(pick, Activity.RESULT_OK, new Intent().setData(photo));
        Intent edit = shadow.getNextStartedActivity();
        assertEquals(EditActivity.class.getName(), edit.getComponent().getClassName());
        ImageView shown = Robolectric.buildActivity(EditActivity.class, edit).setup().get().findViewById(R.id.iv_img);
        // Width 20 is the encoded bitmap's width, so the editor shows the picked image itself.
        assertEquals(20, ((BitmapDrawable) shown.getDrawable()).getBitmap().getWidth());

        Uri text = Uri.parse("content://photos/2");
        shadowOf(main.getContentResolver()).registerInputStream(text, new ByteArrayInputStream("not an image".getBytes()));
        shadow.receiveResult(pick, Activity.RESULT_OK, new Intent().setData(text));
        // Text bytes fail to decode, so no editor is started and the app shows the toast instead.
        assertNull(shadow.getNextStartedActivity());
        assertEquals("Can't read this image", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void privacyAndTodayAppsButtonsOpenTheirScreens() {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        main.findViewById(R.id.btnPrivacy).performClick();
        assertEquals(WebActivity.class.getName(), started(main));
        main.findViewById(R.id.btnTodayApps).performClick();
        assertEquals(TodayAppsActivity.class.getName(), started(main));
    }

    @Test
    public void myCreationListsSavedPicturesNewestFirst() throws Exception {
        GridView empty = Robolectric.setupActivity(MyCreation.class).findViewById(R.id.gvCreation);
        // This runs before the test creates the folder, so the grid must list nothing when the
        // folder may not exist yet.
        assertEquals(0, empty.getAdapter().getCount());

        // The folder name must match the one MyCreation lists.
        File dir = new File(Environment.getExternalStorageDirectory(), "Couple Photo Suit");
        dir.mkdirs();
        File older = new File(dir, "20261201_100000.jpeg");
        File newer = new File(dir, "20261202_100000.jpeg");
        older.createNewFile();
        newer.createNewFile();
        // A fresh activity is needed because the first one read the folder before these files
        // existed.
        MyCreation creation = Robolectric.setupActivity(MyCreation.class);
        GridView grid = creation.findViewById(R.id.gvCreation);
        assertEquals(2, grid.getAdapter().getCount());
        // Item 0 is the later-named file, so position 1 holds the older one.
        assertEquals(newer, grid.getAdapter().getItem(0));
        // Position 1 is the second, older file, which the next asserts expect the click to hand
        // on.
        grid.performItemClick(null, 1, 1);
        assertEquals(ShareActivity.class.getName(), started(creation));
        // The click leaves the chosen file's path in the static EditActivity.savedPath as well as
        // starting ShareActivity.
        assertEquals(older.getAbsolutePath(), EditActivity.savedPath);
    }
}
