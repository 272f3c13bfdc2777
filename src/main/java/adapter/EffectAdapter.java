/*
 * Reuses StickerAdapter's thumbnails and paints a background colour behind the one at
 * selectedPosition, so the chosen effect stands out.
 */
package adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

/** The effect thumbnails; the selected one has a coloured frame. */
public class EffectAdapter extends StickerAdapter {
    /**
     * -1 matches no position, so nothing is framed until setSelectedPosition is called; the list
     * must then be redrawn before the frame moves.
     */
    private int selectedPosition = -1;

    public EffectAdapter(Context context, ArrayList<Integer> drawables) {
        super(context, drawables);
    }

    public void setSelectedPosition(int position) {
        this.selectedPosition = position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = super.getView(position, convertView, parent);
        if (position == this.selectedPosition) {
            view.setBackgroundColor(0xFFFFC107);
        }
        return view;
    }
}
