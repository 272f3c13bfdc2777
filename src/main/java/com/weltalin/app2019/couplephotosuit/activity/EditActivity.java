/*
 * Lets the user decorate the picture held in ScreenshotHolder.screenshot and save it. Filter
 * effects change photoView. Stickers and text bitmaps are added as StickerView children of
 * stickerContainer, and the stickerViews list mirrors their order. activeSticker is the one
 * sticker in edit mode, and editClearListener turns that mode off. Saving runs SaveImageTask: it
 * captures mainFrame on the UI thread, crops and writes a JPEG in the background, then opens
 * ShareActivity with request 300. An OK result from ShareActivity finishes this activity with OK;
 * request 111 returns a text bitmap through EditBitmapHolder.
 */
package com.weltalin.app2019.couplephotosuit.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.weltalin.app2019.couplephotosuit.R;
import com.weltalin.app2019.couplephotosuit.view.HorizontalListView;
import com.weltalin.app2019.couplephotosuit.view.ImageFilters;
import com.weltalin.app2019.couplephotosuit.view.StickerView;

import adapter.EffectAdapter;
import adapter.StickerAdapter;
import data.EditBitmapHolder;
import data.ScreenshotHolder;
import listener.EditStateListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class EditActivity extends AppCompatActivity {

    /**
     * Static, so the last saved file and path stay readable after this instance is gone;
     * saveBitmapToFile sets both on every save and clears savedPath when the write fails.
     */
    public static File savedFile;
    public static String savedPath;
    ImageView backButton;
    LinearLayout effectLayout;
    LinearLayout effectPanel;
    LinearLayout stickerLayout;
    LinearLayout stickerPanel;
    LinearLayout textLayout;
    private EffectAdapter effectAdapter;
    private HorizontalListView effectList;
    /**
     * One thumbnail per effect; all 18 entries are the same drawable, so only the list position
     * tells the effects apart.
     */
    private ArrayList<Integer> effectThumbs = new ArrayList<>();
    ImageView photoView;
    RelativeLayout mainFrame;
    private HorizontalListView stickerList;
    StickerAdapter stickerAdapter;
    /**
     * Drawable ids of the stickers in list order; the sticker list's click position indexes
     * straight into this list.
     */
    private ArrayList<Integer> stickerIds = new ArrayList<>();
    private FrameLayout stickerContainer;
    /**
     * Kept in the same order as stickerContainer's children: every add appends to both, every
     * remove takes from both, and bring-to-front moves the sticker to the end of both.
     */
    private ArrayList<View> stickerViews = new ArrayList<>();
    /**
     * Null until the first sticker is added; afterwards it keeps pointing at the last selected
     * sticker, even after its edit mode is cleared.
     */
    private StickerView activeSticker;
    ImageView saveButton;
    /**
     * Only switches edit mode off and keeps the reference, so the next setActiveSticker still
     * deselects the same view before selecting a new one.
     */
    EditStateListener editClearListener = new EditStateListener() {
        @Override
        public void onEditClear() {
            if (activeSticker != null) {
                activeSticker.setInEdit(false);
            }
        }
    };

    /**
     * Renders the view and its children into a new ARGB_8888 bitmap of its current size. The view
     * must already be laid out, because Bitmap.createBitmap throws IllegalArgumentException for a
     * zero width or height.
     */
    private Bitmap createViewBitmap(View v) {
        Bitmap bmp = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bmp);
        v.draw(canvas);
        return bmp;
    }

    /**
     * Deselects the previous sticker before selecting the new one, so at most one sticker shows
     * edit mode at a time.
     */
    private void setActiveSticker(StickerView sv) {
        if (activeSticker != null) {
            activeSticker.setInEdit(false);
        }
        activeSticker = sv;
        sv.setInEdit(true);
    }

    /**
     * Writes the bitmap as a JPEG named by the yyyyMMdd_HHmmss pattern plus ".jpeg" into a folder
     * at the root of external storage. Two saves within the same second get the same name, and
     * FileOutputStream truncates, so the later one replaces the earlier.
     */
    private void saveBitmapToFile(Bitmap bm) {
        File sdCard = Environment.getExternalStorageDirectory();
        File dir = new File(sdCard.getAbsolutePath() + "/Couple Photo Suit");
        // The result of mkdirs is not checked; an existing folder is fine, and a folder that
        // cannot be created shows up as an exception when the stream is opened.
        dir.mkdirs();
        String fileName = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date()) + ".jpeg";
        savedFile = new File(dir, fileName);
        savedFile.renameTo(savedFile);
        String fileUri = "file://" + sdCard.getAbsolutePath() + "/Couple Photo Suit/" + fileName;
        savedPath = sdCard.getAbsolutePath() + "/Couple Photo Suit/" + fileName;
        Log.d("cache uri=", fileUri);
        try {
            OutputStream fos = new FileOutputStream(savedFile);
            // Quality 100 is the highest JPEG setting, and JPEG stores no alpha, so transparent
            // areas of the capture lose their transparency in the file.
            bm.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            fos.close();
            // Asks the media scanner to index the new file so it appears in gallery apps.
            sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", Uri.fromFile(savedFile)));
        } catch (Exception e) {
            // Any exception lands here, and savedPath becomes null, which captureAndSave returns
            // and openShareScreen turns into the failure toast; savedFile still names the intended
            // file.
            e.printStackTrace();
            savedPath = null;
        }
    }

    /**
     * Builds a StickerView from a drawable resource and wires its remove, select and
     * bring-to-front callbacks. It then adds the sticker to both the container and stickerViews
     * and makes it the active sticker.
     */
    private void addSticker(int resId) {
        final StickerView sticker = new StickerView(this);
        sticker.setImageResource(resId);
        sticker.setOperationListener(new StickerView.StickerOperationListener() {
            @Override
            public void onRemove() {
                // Removing from the list and the container together keeps the two orders in step.
                stickerViews.remove(sticker);
                stickerContainer.removeView(sticker);
            }

            @Override
            public void onSelect(StickerView view) {
                activeSticker.setInEdit(false);
                activeSticker = view;
                activeSticker.setInEdit(true);
            }

            @Override
            public void onBringToFront(StickerView sticker) {
                int position = stickerViews.indexOf(sticker);
                // A sticker already last stays put. stickerViews and stickerContainer's children
                // keep the same order, so the last one is drawn on top.
                if (position == stickerViews.size() - 1) {
                    return;
                }
                // Moves the sticker to the end of the list and, through bringChildToFront, to the
                // end of the container's children. For example, [A, B, C] with A brought forward
                // becomes [B, C, A] in both, and A is drawn last, on top.
                StickerView sv = (StickerView) stickerViews.remove(position);
                stickerViews.add(stickerViews.size(), sv);
                stickerContainer.bringChildToFront(sv);
            }
        });
        // Uses photoView's current size, so this only gives a non-zero container once photoView
        // has been laid out.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(photoView.getWidth(), photoView.getHeight());
        // The container is re-sized to the photo and re-centred on every added sticker.
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        stickerContainer.setLayoutParams(params);
        stickerContainer.addView(sticker);
        stickerViews.add(sticker);
        setActiveSticker(sticker);
    }

    private void runSaveTask() {
        // The empty String array becomes the task's params array; captureAndSave does not read it.
        new SaveImageTask().execute(new String[0]);
    }


    /**
     * Raw AsyncTask: onPreExecute runs on the UI thread, doInBackground on a worker thread, and
     * onPostExecute back on the UI thread. The typed helpers captureAndSave and openShareScreen
     * hold the real work.
     */
    private class SaveImageTask extends AsyncTask {
        ProgressDialog progressDialog;

        protected String captureAndSave(String... params) {
            publishProgress(new String[]{"Sleeping..."});
            // Order matters: the whole frame was captured in onPreExecute; crop it to its opaque
            // area, then save. ScreenshotHolder.screenshot is overwritten with the cropped capture.
            ScreenshotHolder.screenshot = EditActivity.this.cropToOpaque(ScreenshotHolder.screenshot);
            EditActivity.this.saveBitmapToFile(ScreenshotHolder.screenshot);
            // savedPath is null when the save failed.
            return EditActivity.savedPath;
        }

        /**
         * Runs on the UI thread through onPostExecute. The dialog is dismissed before either
         * branch, so it closes whether or not the save worked.
         */
        protected void openShareScreen(String res) {
            super.onPostExecute(res);
            this.progressDialog.dismiss();
            if (res == null) {
                Toast.makeText(EditActivity.this, "Can't save this image", Toast.LENGTH_SHORT).show();
                return;
            }
            // Request code 300 is the one onActivityResult checks to finish this screen after
            // sharing.
            EditActivity.this.startActivityForResult(new Intent(EditActivity.this, ShareActivity.class), 300);
        }

        @Override
        protected Object doInBackground(Object[] params) {
            // execute received a String[] as its whole varargs array, so params really is a
            // String[] and the cast succeeds.
            return captureAndSave((String[]) params);
        }


        @Override
        protected void onPostExecute(Object res) {
            openShareScreen((String) res);

        }


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The view hierarchy is drawn here, on the UI thread.
            ScreenshotHolder.screenshot = EditActivity.this.createViewBitmap(EditActivity.this.mainFrame);
            // Created and shown after the capture, and dismissed only in openShareScreen.
            progressDialog = new ProgressDialog(EditActivity.this);
            progressDialog.setMessage("Please Wait...");
            progressDialog.show();
        }
    }

    /**
     * Clears first, so calling it again rebuilds the same 27 ids instead of appending duplicates.
     * List position n maps to sticker_(n + 1).
     */
    private void loadStickerIds() {
        stickerIds.clear();
        stickerIds.add(Integer.valueOf(R.drawable.sticker_1));
        stickerIds.add(Integer.valueOf(R.drawable.sticker_2));
        stickerIds.add(Integer.valueOf(R.drawable.sticker_3));
        stickerIds.add(Integer.valueOf(R.drawable.sticker_4));
        stickerIds.add(Integer.valueOf(R.drawable.sticker_5));
        stickerIds.add(Integer.valueOf(R.drawable.sticker_6));
        stickerIds.add(Integer.valueOf(R.drawable.sticker_7));
        stickerIds.add(Integer.valueOf(R.drawable.sticker_8));
        stickerIds.add(Integer.valueOf(R.drawable.sticker_9));
        stickerIds.add(Integer.valueOf(R.drawable.sticker_10));
        stickerIds.add(Integer.valueOf(R.drawable.sticker_11));
        stickerIds.add(Integer.valueOf(R.drawable.sticker_12));
        stickerIds.add(Integer.valueOf(R.drawable.sticker_13));
        stickerIds.add(Integer.valueOf(R.drawable.sticker_14));
        stickerIds.add(Integer.valueOf(R.drawable.sticker_15));
        stickerIds.add(Integer.valueOf(R.drawable.sticker_16));
        stickerIds.add(Integer.valueOf(R.drawable.sticker_17));
        stickerIds.add(Integer.valueOf(R.drawable.sticker_18));
        stickerIds.add(Integer.valueOf(R.drawable.sticker_19));
        stickerIds.add(Integer.valueOf(R.drawable.sticker_20));
        stickerIds.add(Integer.valueOf(R.drawable.sticker_21));
        stickerIds.add(Integer.valueOf(R.drawable.sticker_22));
        stickerIds.add(Integer.valueOf(R.drawable.sticker_23));
        stickerIds.add(Integer.valueOf(R.drawable.sticker_24));
        stickerIds.add(Integer.valueOf(R.drawable.sticker_25));
        stickerIds.add(Integer.valueOf(R.drawable.sticker_26));
        stickerIds.add(Integer.valueOf(R.drawable.sticker_27));
    }

    /**
     * Fills the 18 thumbnails and maps a click at position n to ImageFilters.applyEffectN on
     * photoView. Storing the selected position on the adapter and calling notifyDataSetChanged
     * lets the list redraw to show which effect is chosen.
     */
    private void setupEffectList() {
        for (int i = 0; i < 18; i++) {
            this.effectThumbs.add(Integer.valueOf(R.drawable.effect_thumb));
        }
        this.effectAdapter = new EffectAdapter(this, this.effectThumbs);
        this.effectList.setAdapter(this.effectAdapter);
        this.effectList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                EditActivity.this.effectAdapter.setSelectedPosition(position);
                EditActivity.this.effectAdapter.notifyDataSetChanged();
                if (position == 0) {
                    ImageFilters.applyEffect0(EditActivity.this.photoView);
                } else if (position == 1) {
                    ImageFilters.applyEffect1(EditActivity.this.photoView);
                } else if (position == 2) {
                    ImageFilters.applyEffect2(EditActivity.this.photoView);
                } else if (position == 3) {
                    ImageFilters.applyEffect3(EditActivity.this.photoView);
                } else if (position == 4) {
                    ImageFilters.applyEffect4(EditActivity.this.photoView);
                } else if (position == 5) {
                    ImageFilters.applyEffect5(EditActivity.this.photoView);
                } else if (position == 6) {
                    ImageFilters.applyEffect6(EditActivity.this.photoView);
                } else if (position == 7) {
                    ImageFilters.applyEffect7(EditActivity.this.photoView);
                } else if (position == 8) {
                    ImageFilters.applyEffect8(EditActivity.this.photoView);
                } else if (position == 9) {
                    ImageFilters.applyEffect9(EditActivity.this.photoView);
                } else if (position == 10) {
                    ImageFilters.applyEffect10(EditActivity.this.photoView);
                } else if (position == 11) {
                    ImageFilters.applyEffect11(EditActivity.this.photoView);
                } else if (position == 12) {
                    ImageFilters.applyEffect12(EditActivity.this.photoView);
                } else if (position == 13) {
                    ImageFilters.applyEffect13(EditActivity.this.photoView);
                } else if (position == 14) {
                    ImageFilters.applyEffect14(EditActivity.this.photoView);
                } else if (position == 15) {
                    ImageFilters.applyEffect15(EditActivity.this.photoView);
                } else if (position == 16) {
                    ImageFilters.applyEffect16(EditActivity.this.photoView);
                } else if (position == 17) {
                    ImageFilters.applyEffect17(EditActivity.this.photoView);
                } else if (position == 18) {
                    ImageFilters.applyEffect18(EditActivity.this.photoView);
                }
            }
        });
    }

    // Crops the bitmap to the bounding box of its non-transparent pixels; null if all are transparent.
    Bitmap cropToOpaque(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // The bounds start inverted (max at -1, min at the size) so the first opaque pixel sets
        // all four. If no pixel is opaque, they stay inverted and the check below returns null.
        int maxX = -1;
        int maxY = -1;
        int minY = height;
        int minX = width;
        for (int y = 0; y < bitmap.getHeight(); y++) {
            for (int x = 0; x < bitmap.getWidth(); x++) {
                // The top byte of the packed ARGB int is the alpha. Any pixel with alpha above
                // zero, however faint, counts as content. getPixel is called once per pixel, so
                // the cost grows with width times height.
                int alpha = (bitmap.getPixel(x, y) >> 24) & 255;
                if (alpha > 0) {
                    if (x < minX) {
                        minX = x;
                    }
                    if (x > maxX) {
                        maxX = x;
                    }
                    if (y < minY) {
                        minY = y;
                    }
                    if (y > maxY) {
                        maxY = y;
                    }
                }
            }
        }
        if (maxX < minX || maxY < minY) {
            return null;
        }
        // The bounds are inclusive, hence the +1. For example, opaque pixels only at (1,0) and
        // (2,2) give minX=1, maxX=2, minY=0, maxY=2, and a 2×3 result.
        return Bitmap.createBitmap(bitmap, minX, minY, (maxX - minX) + 1, (maxY - minY) + 1);
    }


    /**
     * Scales every pixel's alpha by alpha/255 and keeps its colour. An immutable bitmap is copied
     * first because Canvas needs a mutable one. A mutable bitmap is changed in place and returned
     * as the same object.
     */
    public Bitmap applyAlpha(Bitmap bitmap, int alpha) {
        Bitmap mutableBitmap = bitmap;
        if (!mutableBitmap.isMutable()) {
            mutableBitmap = mutableBitmap.copy(Bitmap.Config.ARGB_8888, true);
        }
        // With DST_IN only the source alpha matters, so the colour is alpha in the top byte and
        // zero RGB. For example, alpha 128 turns an opaque pixel into roughly half transparent,
        // 255 leaves it unchanged, and 0 clears it.
        new Canvas(mutableBitmap).drawColor(((alpha & 255) << 24), PorterDuff.Mode.DST_IN);
        return mutableBitmap;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 300: back from the share screen, 111: text bitmap from AddTextActivity
        if (requestCode == 300 && resultCode == RESULT_OK) {
            // RESULT_OK is passed on to whoever started this activity.
            setResult(RESULT_OK);
            finish();
        } else if (requestCode == 111 && resultCode == RESULT_OK) {
            // Alpha is applied before the scale. The bitmap is then doubled in both directions
            // without filtering, so 200×50 becomes 400×100 with hard pixel edges.
            EditBitmapHolder.bitmap = applyAlpha(EditBitmapHolder.bitmap, EditBitmapHolder.alpha);
            EditBitmapHolder.bitmap = Bitmap.createScaledBitmap(EditBitmapHolder.bitmap, EditBitmapHolder.bitmap.getWidth() * 2, EditBitmapHolder.bitmap.getHeight() * 2, false);
            final StickerView sticker = new StickerView(this);
            sticker.setBitmap(EditBitmapHolder.bitmap);
            sticker.setOperationListener(new StickerView.StickerOperationListener() {
                @Override
                public void onRemove() {
                    stickerViews.remove(sticker);
                    stickerContainer.removeView(sticker);
                }

                @Override
                public void onSelect(StickerView view) {
                    activeSticker.setInEdit(false);
                    activeSticker = view;
                    activeSticker.setInEdit(true);
                }

                @Override
                public void onBringToFront(StickerView sticker) {
                    int position = stickerViews.indexOf(sticker);
                    // Same reordering as for list stickers, with an early return when already last.
                    if (position == stickerViews.size() - 1) {
                        return;
                    }
                    StickerView sv = (StickerView) stickerViews.remove(position);
                    stickerViews.add(stickerViews.size(), sv);
                    stickerContainer.bringChildToFront(sv);
                }
            });
            // Unlike addSticker, the container here is sized to mainFrame rather than photoView.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(this.mainFrame.getWidth(), this.mainFrame.getHeight());
            params.addRule(RelativeLayout.CENTER_IN_PARENT);
            this.stickerContainer.setLayoutParams(params);
            this.stickerContainer.addView(sticker);
            this.stickerViews.add(sticker);
            setActiveSticker(sticker);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit);

        photoView = (ImageView) findViewById(R.id.iv_img);
        photoView.setImageBitmap(ScreenshotHolder.screenshot);
        backButton = (ImageView) findViewById(R.id.ivBack);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                EditActivity.this.onBackPressed();
            }
        });
        effectLayout = (LinearLayout) findViewById(R.id.llEffect);
        stickerLayout = (LinearLayout) findViewById(R.id.llSticker);
        effectPanel = (LinearLayout) findViewById(R.id.ll_effect);
        stickerPanel = (LinearLayout) findViewById(R.id.ll_sticker);
        textLayout = (LinearLayout) findViewById(R.id.llText);
        effectList = (HorizontalListView) findViewById(R.id.hlv_effect);
        // Needs effectList assigned just above, because it sets the adapter and click listener on
        // it.
        setupEffectList();
        stickerContainer = (FrameLayout) findViewById(R.id.fl_sticker);
        stickerList = (HorizontalListView) findViewById(R.id.hlv_sticker);
        // Fills stickerIds before the adapter is built from it.
        loadStickerIds();
        stickerAdapter = new StickerAdapter(this, stickerIds);
        stickerList.setAdapter(stickerAdapter);
        stickerList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                EditActivity.this.addSticker(EditActivity.this.stickerIds.get(position));
            }
        });
        mainFrame = (RelativeLayout) findViewById(R.id.main_frm);
        // Tapping the background of the frame clears edit mode on the active sticker.
        mainFrame.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EditActivity.this.editClearListener.onEditClear();
            }
        });
        saveButton = (ImageView) findViewById(R.id.ivSave);
        effectLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EditActivity.this.editClearListener.onEditClear();
                // Opening one panel hides the other, so at most one is shown.
                if (EditActivity.this.effectPanel.getVisibility() == View.VISIBLE) {
                    EditActivity.this.effectPanel.setVisibility(View.GONE);
                } else {
                    EditActivity.this.effectPanel.setVisibility(View.VISIBLE);
                    EditActivity.this.stickerPanel.setVisibility(View.GONE);
                }
            }
        });
        stickerLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EditActivity.this.editClearListener.onEditClear();
                if (EditActivity.this.stickerPanel.getVisibility() == View.VISIBLE) {
                    EditActivity.this.stickerPanel.setVisibility(View.GONE);
                } else {
                    EditActivity.this.stickerPanel.setVisibility(View.VISIBLE);
                    EditActivity.this.effectPanel.setVisibility(View.GONE);
                }
            }
        });
        textLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears edit mode and hides both panels before AddTextActivity opens; its result
                // comes back under request 111.
                EditActivity.this.editClearListener.onEditClear();
                EditActivity.this.effectPanel.setVisibility(View.GONE);
                EditActivity.this.stickerPanel.setVisibility(View.GONE);
                EditActivity.this.startActivityForResult(new Intent(EditActivity.this, AddTextActivity.class), 111);
            }
        });
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears edit mode and hides both panels before the save task captures mainFrame
                // in onPreExecute, so no sticker is in edit mode during the capture.
                EditActivity.this.editClearListener.onEditClear();
                EditActivity.this.stickerPanel.setVisibility(View.GONE);
                EditActivity.this.effectPanel.setVisibility(View.GONE);
                EditActivity.this.runSaveTask();
            }
        });
    }
}
