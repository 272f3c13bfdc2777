/*
 * A single static slot, so each new photo or save replaces the previous bitmap.
 */
package data;

import android.graphics.Bitmap;

/** The photo that EditActivity shows and, after a save, the picture it saved. */
public class ScreenshotHolder {
    public static Bitmap screenshot;
}
