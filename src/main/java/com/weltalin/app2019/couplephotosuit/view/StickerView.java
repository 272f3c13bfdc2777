/*
 * Keeps all placement in one Matrix from bitmap to view coordinates. Drags post translations onto
 * it, and the corner handle posts a scale and rotation about the mapped centre, so the bitmap is
 * never resampled. points() maps the bitmap's corners and centre through that matrix, and both
 * drawing and hit tests use the mapped points. The listener must be set before touches arrive, and
 * the bitmap before the view is sized or drawn.
 */
package com.weltalin.app2019.couplephotosuit.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

/**
 * A picture that the user drags with one finger. In edit mode it has a frame, a delete handle at
 * its top-left corner and a handle at its bottom-right corner that scales and rotates it about its
 * centre. Touches outside the picture (and its handles) are left to the views below.
 */
public class StickerView extends View {
    private Bitmap bitmap;
    private Matrix matrix = new Matrix();
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float radius;
    private boolean inEdit;
    /**
     * Decided on each down: true only when it lands on the bottom-right handle. It makes the move
     * events that follow scale and turn instead of drag.
     */
    private boolean turning;
    /**
     * Touch position at the previous event; each move applies only the change since then.
     */
    private float lastX;
    private float lastY;
    private StickerOperationListener listener;

    public interface StickerOperationListener {
        void onRemove();

        void onSelect(StickerView view);

        void onBringToFront(StickerView view);
    }

    public StickerView(Context context) {
        super(context);
        // Handle size is 12 dp in pixels, e.g. 36 at density 3, used both to draw the circles and
        // as their touch radius; the frame line is a sixth of it.
        this.radius = 12 * getResources().getDisplayMetrics().density;
        this.paint.setStrokeWidth(this.radius / 6);
    }

    public void setImageResource(int resId) {
        setBitmap(BitmapFactory.decodeResource(getResources(), resId));
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        invalidate();
    }

    public void setInEdit(boolean inEdit) {
        this.inEdit = inEdit;
        invalidate();
    }

    public void setOperationListener(StickerOperationListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Only the first sizing, when the old width is 0, centres the picture; later resizes keep
        // the user's placement.
        if (oldw == 0) {
            this.matrix.setTranslate((w - this.bitmap.getWidth()) / 2f, (h - this.bitmap.getHeight()) / 2f);
        }
    }

    /** The picture's corners, clockwise from top-left, then its centre, in view coordinates. */
    private float[] points() {
        float w = this.bitmap.getWidth();
        float h = this.bitmap.getHeight();
        float[] p = {0, 0, w, 0, w, h, 0, h, w / 2, h / 2};
        this.matrix.mapPoints(p);
        return p;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawBitmap(this.bitmap, this.matrix, null);
        if (this.inEdit) {
            float[] p = points();
            this.paint.setColor(0xFFFFFFFF);
            // Joins each corner to the next, and the modulo closes the frame from the last corner
            // back to the first.
            for (int i = 0; i < 8; i += 2) {
                canvas.drawLine(p[i], p[i + 1], p[(i + 2) % 8], p[(i + 3) % 8], this.paint);
            }
            this.paint.setColor(0xFFE53935);
            canvas.drawCircle(p[0], p[1], this.radius, this.paint);
            this.paint.setColor(0xFF1E88E5);
            canvas.drawCircle(p[4], p[5], this.radius, this.paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        float[] p = points();
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            // A down on the top-left handle asks the listener to remove this sticker and does
            // nothing else.
            if (this.inEdit && Math.hypot(x - p[0], y - p[1]) <= this.radius) {
                this.listener.onRemove();
                return true;
            }
            this.turning = this.inEdit && Math.hypot(x - p[4], y - p[5]) <= this.radius;
            if (!this.turning) {
                // The touch is mapped back into bitmap space, so the inside test holds at any
                // rotation or scale.
                Matrix inverse = new Matrix();
                this.matrix.invert(inverse);
                float[] q = {x, y};
                inverse.mapPoints(q);
                if (q[0] < 0 || q[1] < 0 || q[0] > this.bitmap.getWidth() || q[1] > this.bitmap.getHeight()) {
                    // Returning false on the down leaves the whole gesture to the views below.
                    return false;
                }
                // A sticker already in edit mode is only raised; one that is not is also reported
                // as selected.
                this.listener.onBringToFront(this);
                if (!this.inEdit) {
                    this.listener.onSelect(this);
                }
            }
        } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
            if (this.turning) {
                // Ratio of the finger's distance from the centre now to that at the last event,
                // e.g. 120 / 100 scales by 1.2; the angle is the change in the finger's direction
                // seen from the centre.
                float scale = (float) (Math.hypot(x - p[8], y - p[9]) / Math.hypot(this.lastX - p[8], this.lastY - p[9]));
                double degrees = Math.toDegrees(Math.atan2(y - p[9], x - p[8]) - Math.atan2(this.lastY - p[9], this.lastX - p[8]));
                // Both are posted about the current mapped centre, so the centre stays fixed while
                // the handle is turned.
                this.matrix.postScale(scale, scale, p[8], p[9]);
                this.matrix.postRotate((float) degrees, p[8], p[9]);
            } else {
                this.matrix.postTranslate(x - this.lastX, y - this.lastY);
            }
            invalidate();
        }
        // Stored on every event, the down included, so the first move measures from where the
        // finger landed.
        this.lastX = x;
        this.lastY = y;
        return true;
    }
}
