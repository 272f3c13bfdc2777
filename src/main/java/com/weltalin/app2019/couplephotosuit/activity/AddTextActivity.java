/*
 * Turns the typed text into a bitmap cut to the text's measured width and font height. It stores
 * that bitmap, together with the opacity bar's value, in EditBitmapHolder and finishes with
 * RESULT_OK; the caller reads the holder once the result arrives. Empty text is refused with a
 * toast and the screen stays open.
 */
package com.weltalin.app2019.couplephotosuit.activity;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.weltalin.app2019.couplephotosuit.R;

import data.EditBitmapHolder;

/** Renders the typed text into EditBitmapHolder, with the chosen opacity, for EditActivity. */
public class AddTextActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_text);
        final EditText textView = (EditText) findViewById(R.id.et_text);
        final SeekBar opacity = (SeekBar) findViewById(R.id.sb_opacity);
        findViewById(R.id.btn_done).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = textView.getText().toString();
                if (text.isEmpty()) {
                    Toast.makeText(AddTextActivity.this, "Please type a text", Toast.LENGTH_SHORT).show();
                    return;
                }
                Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
                // Uses the edit field's own text size in pixels, so the picture matches the size
                // the user saw while typing.
                paint.setTextSize(textView.getTextSize());
                Paint.FontMetricsInt metrics = paint.getFontMetricsInt();
                // Width is rounded up so the last glyph is not cut. Height is descent minus the
                // negative ascent, e.g. ascent -38 and descent 10 give 48 pixels.
                Bitmap bitmap = Bitmap.createBitmap((int) Math.ceil(paint.measureText(text)),
                        metrics.descent - metrics.ascent, Bitmap.Config.ARGB_8888);
                // Drawing with the baseline at -ascent puts the top of the tallest glyphs on row 0
                // and the descenders on the last row.
                new Canvas(bitmap).drawText(text, 0, -metrics.ascent, paint);
                EditBitmapHolder.bitmap = bitmap;
                EditBitmapHolder.alpha = opacity.getProgress();
                setResult(RESULT_OK);
                finish();
            }
        });
    }
}
