/*
 * Binds each item of a list of NumberImageItem, or a subclass such as QuestionImageItem, to a cell
 * inflated from one layout. The item's bitmap goes into the view with id image and its title into
 * the view with id text. QuestionItemAdapter reuses this unchanged.
 */
package eldelia.com.secretapplock.adapter;

import eldelia.com.secretapplock.R;
import eldelia.com.secretapplock.model.NumberImageItem;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Class to draw the theme cells of a grid, each with its image and label.
 */
public class NumberItemAdapter<T extends NumberImageItem> extends ArrayAdapter<T> {
    /**
     * The cell layout, kept so getView can inflate new cells. It must contain an ImageView
     * R.id.image and a TextView R.id.text, or the casts in getView fail.
     */
    int layoutResourceId;

    public NumberItemAdapter(Context context, int layoutResourceId, ArrayList<T> data) {
        super(context, layoutResourceId, data);
        this.layoutResourceId = layoutResourceId;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(layoutResourceId, parent, false);
        }
        NumberImageItem item = getItem(position);
        ((ImageView) convertView.findViewById(R.id.image)).setImageBitmap(item.image);
        ((TextView) convertView.findViewById(R.id.text)).setText(item.title);
        return convertView;
    }
}
