/*
 * Gives the today-apps list the same row views, icons and tap handling as AppsAdapter, adding
 * nothing of its own.
 */
package adapter;

import android.content.Context;

import model.AppItem;

import java.util.ArrayList;

/**
 * The today-apps list: the same items and taps as AppsAdapter.
 */
public class AppListAdapter extends AppsAdapter {
    public AppListAdapter(Context context, ArrayList<AppItem> apps) {
        super(context, apps);
    }
}
