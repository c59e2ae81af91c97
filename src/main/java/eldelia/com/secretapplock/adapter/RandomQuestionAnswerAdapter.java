/*
 * Binds a list of question-and-answer pairs to rows with two text views. A row view is inflated
 * only when none is offered for reuse. Its HolderClass, stored in the view's tag, carries the two
 * looked-up text views to later binds.
 */
package eldelia.com.secretapplock.adapter;

import eldelia.com.secretapplock.R;
import eldelia.com.secretapplock.ui.RandomQuestionActivity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

/**
 *  Class to load the list of question and answer.
 */
public class RandomQuestionAnswerAdapter extends BaseAdapter {
    List<RandomQuestionActivity.Random> randomArrayList;
    LayoutInflater inflater;
    Context context;

    public RandomQuestionAnswerAdapter(Context context, List<RandomQuestionActivity.Random> randomArrayList) {

        this.randomArrayList = randomArrayList;
        this.context = context;
        // The inflater is built once from the given context and reused for every row.
        inflater = LayoutInflater.from(this.context);

    }

    @Override
    public int getCount() {
        return randomArrayList.size();
    }

    @Override
    public Object getItem(int position) {
        return randomArrayList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        HolderClass holder;
        // New views are attached to parent only for layout parameters. The false argument leaves
        // adding the view to the ListView itself.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.adpter_random_adapter, parent, false);
            holder = new HolderClass(convertView);
            convertView.setTag(holder);
        } else {
            holder = (HolderClass) convertView.getTag();
        }


        // Both texts are set on every bind, so a recycled row never keeps the previous row's
        // question or answer.
        holder.textview_question.setText(randomArrayList.get(position).question);
        holder.textview_answer.setText(randomArrayList.get(position).answer);

        return convertView;
    }

    /**
     * Looks up the two text views once, when the row is inflated.
     */
    public class HolderClass {
        TextView textview_question, textview_answer;


        public HolderClass(View item) {
            textview_question = (TextView) item.findViewById(R.id.tquestion);
            textview_answer = (TextView) item.findViewById(R.id.tanswer);
        }
    }

}
