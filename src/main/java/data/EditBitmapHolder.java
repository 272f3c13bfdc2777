/*
 * Static hand-off slots that AddTextActivity fills just before finishing with RESULT_OK.
 */
package data;

import android.graphics.Bitmap;

/** The text picture that AddTextActivity hands to EditActivity, with its opacity (0-255). */
public class EditBitmapHolder {
    public static Bitmap bitmap;
    public static int alpha;
}
