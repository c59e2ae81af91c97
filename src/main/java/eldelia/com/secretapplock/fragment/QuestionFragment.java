/*
 * Shows a grid of question-theme thumbnails and opens a question detail screen for the one tapped.
 * onCreateView inflates the layout, fills a QuestionItemAdapter from getData and sets a click
 * listener on the grid. getData decodes the drawables listed in question_image_ids in array order,
 * so a grid position matches the array index. The listener forwards that position to
 * ThemeDetailQuestionActivity under the key QuestionThemePosition.
 */
package eldelia.com.secretapplock.fragment;

import eldelia.com.secretapplock.R;
import eldelia.com.secretapplock.adapter.QuestionItemAdapter;
import eldelia.com.secretapplock.model.QuestionImageItem;
import eldelia.com.secretapplock.ui.ThemeDetailQuestionActivity;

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

public class QuestionFragment extends Fragment {

    private QuestionItemAdapter questionItemAdapter;
    private GridView gridView;

    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Reuses the number tab's layout and item layout, so the grid is looked up by the same
        // gridView1 id.
        View v = inflater.inflate(R.layout.tab_fragment_number, container, false);

        gridView = (GridView) v.findViewById(R.id.gridView1);

        questionItemAdapter = new QuestionItemAdapter(getActivity(), R.layout.fragment_number_item, getData());


        gridView.setAdapter(questionItemAdapter);


        gridView
                .setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View v,
                                            int position, long id) {
                        Intent i = new Intent(getActivity(), ThemeDetailQuestionActivity.class);
                        // The position is sent as a String: tapping the fifth cell sends "4".
                        i.putExtra("QuestionThemePosition", position + "");
                        startActivity(i);
                    }
                });

        return v;
    }

    /**
     * One item per entry of question_image_ids.
     */
    private ArrayList<QuestionImageItem> getData() {
        final ArrayList<QuestionImageItem> imageItems = new ArrayList<>();
        // retrieve drawable resource array
        TypedArray imgs = getResources()
                .obtainTypedArray(R.array.question_image_ids);
        for (int i = 0; i < imgs.length(); i++) {
            // getResourceId returns -1 when entry i is not a resource reference.
            Bitmap bitmap = BitmapFactory.decodeResource(getResources(),
                    imgs.getResourceId(i, -1));
            imageItems.add(new QuestionImageItem(bitmap, "Image#" + i));
        }
        // Releases the TypedArray; it must not be read after this.
        imgs.recycle();
        return imageItems;
    }
}
