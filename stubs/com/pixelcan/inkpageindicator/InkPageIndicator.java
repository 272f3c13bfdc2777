// Stand-in for the InkPageIndicator library (not served by any registry here): draws one dot a page of
// the ViewPager it is given and fills the dot of the current page, following page changes.
package com.pixelcan.inkpageindicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

public class InkPageIndicator extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final ViewPager.OnPageChangeListener pageListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            invalidate();
        }
    };
    private ViewPager viewPager;

    /**
     * Ignores the layout attributes, while the library reads dot size, gap and colours from them.
     */
    public InkPageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setViewPager(ViewPager viewPager) {
        this.viewPager = viewPager;
        viewPager.removeOnPageChangeListener(this.pageListener);
        viewPager.addOnPageChangeListener(this.pageListener);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (this.viewPager == null || this.viewPager.getAdapter() == null) {
            return;
        }
        float radius = getHeight() / 4f;
        int count = this.viewPager.getAdapter().getCount();
        for (int i = 0; i < count; i++) {
            // Fixed colours and an instant switch on page change, unlike the library, which
            // animates ink between dots.
            this.paint.setColor(i == this.viewPager.getCurrentItem() ? 0xFF444444 : 0xFFBBBBBB);
            canvas.drawCircle(getWidth() / 2f + (i - (count - 1) / 2f) * radius * 3, getHeight() / 2f, radius, this.paint);
        }
    }
}
