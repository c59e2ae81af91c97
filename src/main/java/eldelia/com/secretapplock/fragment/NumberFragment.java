/*
 * Shows a grid of theme thumbnails and opens a detail screen for the one tapped. onCreateView
 * inflates the layout, builds the item list through getData, hands it to NumberItemAdapter and
 * sets a click listener on the grid. getData decodes every drawable in the theme_image_ids
 * resource array into a bitmap, in array order, so a grid position equals the array index. The
 * click listener passes that position on to ThemeDetailActivity.
 */
package eldelia.com.secretapplock.fragment;

import eldelia.com.secretapplock.R;
import eldelia.com.secretapplock.adapter.NumberItemAdapter;
import eldelia.com.secretapplock.model.NumberImageItem;
import eldelia.com.secretapplock.ui.ThemeDetailActivity;

import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import java.util.ArrayList;

public class NumberFragment extends Fragment {
    private NumberItemAdapter numberItemAdapter;
    private GridView gridView;

    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {


        View v = inflater.inflate(R.layout.tab_fragment_number, container, false);


        gridView = (GridView) v.findViewById(R.id.gridView1);

        // getData runs here on the UI thread, so every bitmap is decoded before the view is
        // returned.
        numberItemAdapter = new NumberItemAdapter(getActivity(), R.layout.fragment_number_item, getData());


        gridView.setAdapter(numberItemAdapter);

        gridView
                .setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View v,
                                            int position, long id) {
                        Intent in = new Intent(getActivity(), ThemeDetailActivity.class);
                        // The position goes in as a String extra, not an int: position 3 becomes
                        // "3".
                        in.putExtra("ThemeSelection", position + "");
                        startActivity(in);
                    }
                });
        return v;

    }

    private ArrayList<NumberImageItem> getData() {
        final ArrayList<NumberImageItem> imageItems = new ArrayList<>();
        // retrieve drawable resource array
        TypedArray imgs = getResources()
                .obtainTypedArray(R.array.theme_image_ids);
        for (int i = 0; i < imgs.length(); i++) {
            Bitmap bitmap = BitmapFactory.decodeResource(getResources(),
                    imgs.getResourceId(i, -1));
            imageItems.add(new NumberImageItem(bitmap, "Image#" + i));
        }
        // recycle hands the TypedArray back, so it must not be read after this line.
        imgs.recycle();
        return imageItems;
    }
}
