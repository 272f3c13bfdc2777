/*
 * Feeds drawable resource ids to an AdapterView as plain padded image views, one per id in list
 * order, with each item's position used as its id.
 */
package adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.util.ArrayList;

/** Shows the drawables in list order. */
public class StickerAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<Integer> drawables;

    public StickerAdapter(Context context, ArrayList<Integer> drawables) {
        this.context = context;
        this.drawables = drawables;
    }

    @Override
    public int getCount() {
        return this.drawables.size();
    }

    @Override
    public Object getItem(int position) {
        return this.drawables.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new ImageView is made on every call and convertView is never reused, so no view brings
        // back an old image or an earlier selection background.
        ImageView view = new ImageView(this.context);
        view.setPadding(6, 6, 6, 6);
        view.setImageResource(this.drawables.get(position));
        return view;
    }
}
