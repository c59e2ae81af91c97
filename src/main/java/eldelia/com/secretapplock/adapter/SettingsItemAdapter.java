/*
 * Fills the settings list with a title and description for each item. An item gets a toggle image
 * only when its image field is the string "true". Position 0 reads the boolean "activate"
 * preference, which defaults to on. Every other toggle row reads "vibrate", which is stored as a
 * string, so an unset value shows off.
 */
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
    ArrayList<SettingsActivity.SettingsData> settingsDataArrayList;
    Activity context;
    ViewHolder holder;


    private class ViewHolder {

        TextView title;
        TextView description;
        ImageView image;
    }

    public SettingsItemAdapter(Activity context, ArrayList<SettingsActivity.SettingsData> settingsDataArrayList) {
        this.settingsDataArrayList = settingsDataArrayList;
        this.context = context;
    }

    @Override
    public int getCount() {
        return settingsDataArrayList.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position as an Integer rather than the SettingsData, so callers that need
        // the item must index the list themselves.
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
            holder.title = (TextView) convertView.findViewById(R.id.settings_id);
            holder.description = (TextView) convertView.findViewById(R.id.description);
            holder.image = (ImageView) convertView.findViewById(R.id.switch1);

            convertView.setTag(holder);

        } else {

            holder = (ViewHolder) convertView.getTag();
        }


        holder.title.setText(settingsDataArrayList.get(position).settingstitle);
        holder.description.setText(settingsDataArrayList.get(position).description);

        // The image field is compared as text, so only exactly "true" shows a toggle.
        if (settingsDataArrayList.get(position).image.equals("true")) {
            SharedPreferences spreferences = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
            holder.image.setVisibility(View.VISIBLE);


            boolean switchedOn;
            if (position == 0) {
                switchedOn = spreferences.getBoolean("activate", true);

            } else {
                // Boolean.parseBoolean ignores case and maps anything else to false. For example,
                // "TRUE" shows the on toggle, while "" or "yes" shows the off toggle.
                switchedOn = Boolean.parseBoolean(spreferences.getString("vibrate", ""));

            }

            if (switchedOn) {
                holder.image.setImageResource(R.drawable.toggle);
            } else {
                holder.image.setImageResource(R.drawable.toggle2);
            }

        } else {

            // INVISIBLE rather than GONE keeps the toggle's space, so titles line up across rows
            // with and without a toggle.
            holder.image.setVisibility(View.INVISIBLE);
        }

        return convertView;
    }
}
