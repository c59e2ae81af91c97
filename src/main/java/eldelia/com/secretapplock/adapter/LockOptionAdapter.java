/*
 * Fills a list of lock options in two sections with different row layouts. The first three rows
 * show a title, a description and an on/off image. The row whose position equals the "option"
 * preference gets the on image. Rows from position 3 show a title and a checkbox image. The row
 * whose position equals the "time" preference gets the checked image. With id 1 the count is held
 * at three, so only the first section appears. Either preference falls back to 0 when it is empty.
 */
package eldelia.com.secretapplock.adapter;

import eldelia.com.secretapplock.R;
import eldelia.com.secretapplock.ui.LockOptionActivity;

import android.app.Activity;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Class to populate the list of lock screen options
 */
public class LockOptionAdapter extends BaseAdapter {

    ArrayList<LockOptionActivity.LockOption> lockOptionArrayList;
    Activity context;
    ViewHolder holder;
    /**
     * A value of 1 limits the list to the first three options; any other value shows the whole
     * list.
     */
    int id;


    public LockOptionAdapter(Activity context, ArrayList<LockOptionActivity.LockOption> lockOptionArrayList, int id) {
        this.lockOptionArrayList = lockOptionArrayList;
        this.context = context;
        this.id = id;
    }

    @Override
    public int getCount() {
        // For example, a seven-item list shows 3 rows with id 1 and 7 rows with id 2. With id 1
        // the list must still hold at least three items.
        return (id == 1) ? 3 : lockOptionArrayList.size();
    }

    @Override
    public Object getItem(int position) {
        return lockOptionArrayList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    // The first three rows and the remaining rows use different layouts
    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // Matching view types mean convertView always comes from the same layout as the row, so
        // the tag cast finds a holder for that layout. A sub-row holder has no description view.
        return position < 3 ? 0 : 1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = context.getLayoutInflater();

        if (position < 3) {

            if (convertView == null) {
                convertView = inflater.inflate(R.layout.lock_option_listt, parent, false);
                holder = new ViewHolder();
                holder.lockoption = (TextView) convertView.findViewById(R.id.lockoption);
                holder.description = (TextView) convertView.findViewById(R.id.desc);
                holder.image = (ImageView) convertView.findViewById(R.id.switchlockoption);

                convertView.setTag(holder);

            } else {

                holder = (ViewHolder) convertView.getTag();
            }

            holder.lockoption.setText(lockOptionArrayList.get(position).lockoption);
            holder.description.setText(lockOptionArrayList.get(position).desc);

            SharedPreferences spreferences = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());

            String option = spreferences.getString("option", "");
            // An empty preference counts as 0, which turns the first row on. A non-numeric value
            // would throw NumberFormatException.
            int c = option.equals("") ? 0 : Integer.parseInt(option);

            // For example, option "2" gives row 2 the on image and rows 0 and 1 the off image.
            if (c == position) {
                holder.image.setImageResource(R.drawable.l_setting_password_on);
            } else {
                holder.image.setImageResource(R.drawable.l_setting_password_off);

            }
        } else {

            if (convertView == null) {
                convertView = inflater.inflate(R.layout.lock_option_list_sub, parent, false);

                holder = new ViewHolder();
                holder.lockoption = (TextView) convertView.findViewById(R.id.subtitle);
                holder.image = (ImageView) convertView.findViewById(R.id.switchlocksuboption);

                convertView.setTag(holder);

            } else {

                holder = (ViewHolder) convertView.getTag();
            }

            holder.lockoption.setText(lockOptionArrayList.get(position).lockoption);

            SharedPreferences spreferences = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
            String time = spreferences.getString("time", "");

            // "time" holds a full list position, not an offset into this section. For example, "4"
            // checks the row at position 4. The default 0 matches no row here, because these
            // positions start at 3.
            int c = time.equals("") ? 0 : Integer.parseInt(time);

            // An unselected row gets the layout's image back, so a recycled view drops an earlier
            // row's checked box.
            if (c == position) {
                holder.image.setImageResource(R.drawable.checkbox_checked);
            } else {
                holder.image.setImageResource(R.drawable.l_setting_password_off);
            }

        }

        return convertView;
    }

    /**
     * In the sub-layout description stays null, and only the first-section code reads it.
     */
    private class ViewHolder {

        TextView lockoption;
        TextView description;
        ImageView image;
    }

}
