/*
 * Robolectric tests that drive EditActivity through its real views with native graphics, so pixels
 * read back from drawn views show real colours. Each test starts from a 100 × 50 photo filled with
 * one colour, put in ScreenshotHolder before the activity is built. Clicks and list picks are
 * followed by idling the main looper so posted work runs. The save test also polls with sleeps
 * because its results arrive asynchronously.
 */
package com.weltalin.app2019.couplephotosuit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.weltalin.app2019.couplephotosuit.activity.AddTextActivity;
import com.weltalin.app2019.couplephotosuit.activity.EditActivity;
import com.weltalin.app2019.couplephotosuit.activity.ShareActivity;
import com.weltalin.app2019.couplephotosuit.view.HorizontalListView;
import com.weltalin.app2019.couplephotosuit.view.StickerView;

import data.ScreenshotHolder;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditTest {
    /**
     * The photo's colour; any change at a sampled pixel shows that a filter took effect.
     */
    private static final int PHOTO = 0xFF3366CC;
    /**
     * The colour StickerView uses for its delete handle, used to tell whether a sticker is drawn
     * in edit mode.
     */
    private static final int DELETE_HANDLE = 0xFFE53935;
    private EditActivity edit;

    @Before
    public void setUp() {
        ScreenshotHolder.screenshot = Bitmap.createBitmap(100, 50, Bitmap.Config.ARGB_8888);
        ScreenshotHolder.screenshot.eraseColor(PHOTO);
        this.edit = Robolectric.buildActivity(EditActivity.class).setup().get();
    }

    private void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void click(int id) {
        this.edit.findViewById(id).performClick();
        idle();
    }

    private void chooseItem(int listId, int position) {
        ((HorizontalListView) this.edit.findViewById(listId)).performItemClick(null, position, position);
        idle();
    }

    private void tap(float x, float y) {
        View frame = this.edit.findViewById(R.id.main_frm);
        // Sent to the frame rather than to a sticker, so normal dispatch decides which sticker, if
        // any, takes the touch.
        frame.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        frame.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
        idle();
    }

    private static int pixel(View view, int x, int y) {
        // Draws the view into a fresh bitmap of its own size and reads one pixel, in the view's
        // own coordinates.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap.getPixel(x, y);
    }

    @Test
    public void effectChangesPhotoAndMarksThumbnail() {
        click(R.id.llEffect);
        assertEquals(View.VISIBLE, this.edit.findViewById(R.id.ll_effect).getVisibility());
        ImageView photo = this.edit.findViewById(R.id.iv_img);
        int x = photo.getWidth() / 2;
        int y = photo.getHeight() / 2;
        chooseItem(R.id.hlv_effect, 1);
        // Effect 1 has zero saturation, so red equals blue at the centre.
        int grey = pixel(photo, x, y);
        assertNotEquals(PHOTO, grey);
        assertEquals(Color.red(grey), Color.blue(grey));
        HorizontalListView list = this.edit.findViewById(R.id.hlv_effect);
        // The child index is the position minus the first visible position, since the list only
        // has children for items on screen.
        View thumb = list.getChildAt(1 - list.getFirstVisiblePosition());
        assertEquals(0xFFFFC107, ((ColorDrawable) thumb.getBackground()).getColor());
        chooseItem(R.id.hlv_effect, 0);
        // Effect 0 clears the filter, so the exact photo colour comes back.
        assertEquals(PHOTO, pixel(photo, x, y));
    }

    @Test
    public void stickersAddOneInEditDeleteAndFrameTapClears() {
        click(R.id.llSticker);
        chooseItem(R.id.hlv_sticker, 0);
        // Two picks give two children, and only the newest is expected to be in edit mode.
        chooseItem(R.id.hlv_sticker, 5);
        FrameLayout stickers = this.edit.findViewById(R.id.fl_sticker);
        assertEquals(2, stickers.getChildCount());
        View first = stickers.getChildAt(0);
        // The test takes each sticker picture as 48 pixels square and centred by onSizeChanged, so
        // this is its top-left corner, where the delete handle is drawn.
        int left = (stickers.getWidth() - 48) / 2;
        int top = (stickers.getHeight() - 48) / 2;
        assertNotEquals(DELETE_HANDLE, pixel(first, left, top));
        assertEquals(DELETE_HANDLE, pixel(stickers.getChildAt(1), left, top));
        // The top child gets the touch first, so this removes the second sticker, the one in edit
        // mode.
        tap(left, top);
        assertEquals(1, stickers.getChildCount());
        // 24 pixels in is the middle of the remaining sticker, which selects it and brings up its
        // handles.
        tap(left + 24, top + 24);
        assertEquals(DELETE_HANDLE, pixel(first, left, top));
        // A touch outside every sticker reaches the frame and ends edit mode without removing
        // anything.
        tap(5, 5);
        assertNotEquals(DELETE_HANDLE, pixel(first, left, top));
        assertEquals(1, stickers.getChildCount());
    }

    @Test
    public void textBecomesStickerAndEmptyTextIsRefused() {
        click(R.id.llText);
        ShadowActivity.IntentForResult started = shadowOf(this.edit).getNextStartedActivityForResult();
        // 111 is the request code EditActivity uses for the text screen.
        assertEquals(111, started.requestCode);
        AddTextActivity addText = Robolectric.buildActivity(AddTextActivity.class, started.intent).setup().get();
        // With nothing typed, the toast appears and the screen stays open.
        addText.findViewById(R.id.btn_done).performClick();
        assertEquals("Please type a text", ShadowToast.getTextOfLatestToast());
        assertFalse(addText.isFinishing());
        ((EditText) addText.findViewById(R.id.et_text)).setText("Hi");
        ((SeekBar) addText.findViewById(R.id.sb_opacity)).setProgress(128);
        addText.findViewById(R.id.btn_done).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(addText).getResultCode());
        // The result is handed back by hand, because the test runner does not pass it between
        // activities on its own.
        shadowOf(this.edit).receiveResult(started.intent, Activity.RESULT_OK, null);
        FrameLayout stickers = this.edit.findViewById(R.id.fl_sticker);
        assertTrue(stickers.getChildAt(0) instanceof StickerView);
    }

    @Test
    public void saveWritesJpegScansItAndSharesOrToastsOnFailure() throws Exception {
        File folder = new File(Environment.getExternalStorageDirectory(), "Couple Photo Suit");
        folder.getParentFile().mkdirs();
        // A plain file sits where the folder should be, so the save cannot create its folder and
        // must report failure.
        new FileOutputStream(folder).close();
        click(R.id.ivSave);
        // Polls up to 200 times at 50 ms, about 10 seconds, for the background save to show its
        // toast.
        for (int i = 0; ShadowToast.shownToastCount() == 0 && i < 200; i++) {
            Thread.sleep(50);
            idle();
        }
        assertEquals("Can't save this image", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(this.edit).getNextStartedActivityForResult());
        // Removing the blocking file lets the second save create the folder.
        folder.delete();

        // The grey effect comes first so the saved picture can prove the filter was baked in.
        chooseItem(R.id.hlv_effect, 1);
        click(R.id.ivSave);
        ShadowActivity.IntentForResult started = null;
        for (int i = 0; started == null && i < 200; i++) {
            Thread.sleep(50);
            idle();
            started = shadowOf(this.edit).getNextStartedActivityForResult();
        }
        assertEquals(300, started.requestCode);
        File file = EditActivity.savedFile;
        assertEquals(new File(Environment.getExternalStorageDirectory(), "Couple Photo Suit"), file.getParentFile());
        BitmapFactory.Options options = new BitmapFactory.Options();
        Bitmap saved = BitmapFactory.decodeStream(new FileInputStream(file), null, options);
        assertEquals("image/jpeg", options.outMimeType);
        int width = this.edit.findViewById(R.id.main_frm).getWidth();
        assertEquals(width, saved.getWidth());
        // The saved image has the frame's width and the photo's 2:1 shape, so 100 × 50 scaled to
        // that width gives width / 2.
        assertEquals(width / 2, saved.getHeight());
        int grey = saved.getPixel(width / 2, width / 4);
        // JPEG is lossy, so red and blue need only agree within 4.
        assertTrue(Math.abs(Color.red(grey) - Color.blue(grey)) < 4);
        Intent scan = null;
        // The last scan request the app sent is kept, and it must name the saved file.
        for (Intent intent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            if ("android.intent.action.MEDIA_SCANNER_SCAN_FILE".equals(intent.getAction())) {
                scan = intent;
            }
        }
        assertEquals(Uri.fromFile(file), scan.getData());

        ShareActivity share = Robolectric.buildActivity(ShareActivity.class, started.intent).setup().get();
        ImageView shown = share.findViewById(R.id.iv_share);
        // Glide loads the preview asynchronously, so this polls until the view has a drawable.
        for (int i = 0; shown.getDrawable() == null && i < 200; i++) {
            Thread.sleep(50);
            idle();
        }
        assertNotNull(shown.getDrawable());
        share.findViewById(R.id.btn_share).performClick();
        // The started activity is the chooser; the actual send intent sits in its EXTRA_INTENT.
        Intent send = shadowOf(share).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/jpeg", send.getType());
        assertEquals(Uri.fromFile(file), send.getParcelableExtra(Intent.EXTRA_STREAM));
        share.findViewById(R.id.btn_home).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(share).getResultCode());
        shadowOf(this.edit).receiveResult(started.intent, Activity.RESULT_OK, null);
        // RESULT_OK coming back from the share screen finishes the edit screen, also with
        // RESULT_OK.
        assertTrue(this.edit.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(this.edit).getResultCode());
    }
}
