package eldelia.com.secretapplock.adapter;

import eldelia.com.secretapplock.R;
import eldelia.com.secretapplock.ui.SettingsActivity;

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
 * Class to populate the list of settings items.
 */
public class SettingsItemAdapter extends BaseAdapter {
    ArrayList<SettingsActivity.SettingsData> settingsDataArrayList1;
    Activity context;
    ViewHolder holder;


    private class ViewHolder {

        TextView apkName;
        TextView description;
        ImageView imageButton;
    }

    public SettingsItemAdapter(Activity context, ArrayList<SettingsActivity.SettingsData> settingsDataArrayList) {
        this.settingsDataArrayList1 = settingsDataArrayList;
        this.context = context;
    }

    @Override
    public int getCount() {
        return settingsDataArrayList1.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, not the settings entry.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = context.getLayoutInflater();
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.settings_list, parent, false);

            holder = new ViewHolder();
            holder.apkName = (TextView) convertView.findViewById(R.id.settings_id);
            holder.description = (TextView) convertView.findViewById(R.id.description);
            holder.imageButton = (ImageView) convertView.findViewById(R.id.switch1);

            convertView.setTag(holder);

        } else {

            holder = (ViewHolder) convertView.getTag();
        }


        holder.apkName.setText(settingsDataArrayList1.get(position).settingstitle);
        holder.description.setText(settingsDataArrayList1.get(position).description);

        // The image field is compared as the string "true"; any other value hides the toggle.
        if (settingsDataArrayList1.get(position).image.equals("true")) {
            SharedPreferences spreferences = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
            holder.imageButton.setVisibility(View.VISIBLE);


            boolean vibrate;
            if (position == 0) {
                // Row 0 reads the boolean "activate", which defaults to true, so the toggle shows
                // as on until it is set.
                vibrate = spreferences.getBoolean("activate", true);

            } else {
                // Other rows read "vibrate" as a string, and an empty or missing value parses as
                // false.
                vibrate = Boolean.parseBoolean(spreferences.getString("vibrate", ""));

            }

            if (vibrate) {
                holder.imageButton.setImageResource(R.drawable.toggle);
            } else {
                holder.imageButton.setImageResource(R.drawable.toggle2);
            }

        } else {

            holder.imageButton.setVisibility(View.INVISIBLE);
        }

        return convertView;
    }
}
