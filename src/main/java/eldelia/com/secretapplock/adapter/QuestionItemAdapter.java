package eldelia.com.secretapplock.adapter;

import eldelia.com.secretapplock.model.QuestionImageItem;

import android.content.Context;

import java.util.ArrayList;

/**
 * Class to draw the question theme cells of a grid.
 */
public class QuestionItemAdapter extends NumberItemAdapter<QuestionImageItem> {

    /**
     * Uses NumberItemAdapter's binding unchanged; the type parameter only limits the list to
     * QuestionImageItem.
     */
    public QuestionItemAdapter(Context context, int layoutResourceId, ArrayList<QuestionImageItem> data) {
        super(context, layoutResourceId, data);
    }
}
