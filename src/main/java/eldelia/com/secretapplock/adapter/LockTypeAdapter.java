/*
 * Lists lock types and puts a green tick on the row whose position equals the "typelock"
 * preference; an empty preference counts as 0. For position 2 the tick also needs at least one
 * record from getRandomData. Otherwise the image is hidden but still takes up space. Rows that are
 * not selected collapse their image entirely.
 */
package eldelia.com.secretapplock.adapter;

import eldelia.com.secretapplock.R;
import eldelia.com.secretapplock.ui.LockTypeActivity;
import eldelia.com.secretapplock.utils.DatabaseHelper;

import android.app.Activity;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Class to display the list of lock type.
 */
public class LockTypeAdapter extends BaseAdapter {

    ArrayList<LockTypeActivity.LockType> lockTypeArrayList;
    Activity context;
    ViewHolder holder;
    DatabaseHelper mydb;

    public LockTypeAdapter(Activity context, ArrayList<LockTypeActivity.LockType> lockTypeArrayList) {
        this.lockTypeArrayList = lockTypeArrayList;
        this.context = context;
    }

    @Override
    public int getCount() {
        return lockTypeArrayList.size();
    }

    @Override
    public Object getItem(int position) {
        return lockTypeArrayList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        LayoutInflater inflater = context.getLayoutInflater();
        // A new DatabaseHelper is made on every bind; it is only used for the row-2 record count
        // below.
        mydb = new DatabaseHelper(context);
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.lock_type_list, parent, false);

            holder = new ViewHolder();
            holder.locktype = (TextView) convertView.findViewById(R.id.locktype);
            holder.image = (ImageView) convertView.findViewById(R.id.switchlocktype);

            convertView.setTag(holder);

        } else {

            holder = (ViewHolder) convertView.getTag();
        }

        holder.locktype.setText(lockTypeArrayList.get(position).locktype);

        SharedPreferences spreferences = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());

        String typelock = spreferences.getString("typelock", "");
        // Parsed with Integer.parseInt, so a non-numeric stored value would throw
        // NumberFormatException.
        int c = typelock.equals("") ? 0 : Integer.parseInt(typelock);

        if (c == position) {

            // Only row 2 depends on stored data. For example, if typelock is "2" and getRandomData
            // returns no rows, no row in the list shows a tick.
            if (position == 2) {
                Cursor cursor = mydb.getRandomData();
                cursor.moveToFirst();
                int count = cursor.getCount();
                // Only the count is needed, so the cursor is closed before the visibility is
                // chosen.
                cursor.close();
                if (count == 0) {
                    // INVISIBLE keeps the image's space in the row. GONE in the unselected branch
                    // removes it, so the two cases lay out differently.
                    holder.image.setVisibility(View.INVISIBLE);
                } else {
                    holder.image.setVisibility(View.VISIBLE);
                    holder.image.setImageResource(R.drawable.tick_greenn);
                }
            } else {
                holder.image.setVisibility(View.VISIBLE);
                holder.image.setImageResource(R.drawable.tick_greenn);
            }
        } else {
            holder.image.setVisibility(View.GONE);
        }


        return convertView;
    }

    private class ViewHolder {

        TextView locktype;
        ImageView image;

    }
}
