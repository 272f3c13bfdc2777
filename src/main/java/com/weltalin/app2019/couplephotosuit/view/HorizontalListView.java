/*
 * Exposes only Gallery's attribute constructor so layouts can declare it; scrolling, selection and
 * item clicks all come from Gallery.
 */
package com.weltalin.app2019.couplephotosuit.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Gallery;

/** A sideways-scrolling list; the platform Gallery scrolls it and reports item clicks. */
public class HorizontalListView extends Gallery {
    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
