/*
 * Shows each installed package as a row with its icon and label, a lock checkbox and a second-lock
 * button, all drawn from the lock table in DatabaseHelper. Each bind queries the table by package
 * name. No row means unlocked. A row's appstatus of "0" shows the gray icon, and any other number
 * shows the green one. Checking the box inserts the package with status "0" and unchecking deletes
 * it. The button inserts the package with status "1" or flips an existing status between "0" and
 * "1". The context is cast to DashBoardActivity on unlock and on button taps, so the adapter must
 * be created by that activity.
 */
package eldelia.com.secretapplock.adapter;

import eldelia.com.secretapplock.R;
import eldelia.com.secretapplock.ui.DashBoardActivity;
import eldelia.com.secretapplock.utils.DatabaseHelper;

import android.app.Activity;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import java.util.List;

/**
 * Class to display the list application.
 */
public class ApplicationAdapter extends BaseAdapter {


    /**
     * Caches the row's child views in the row's tag, so a recycled row skips the findViewById
     * lookups.
     */
    private class ViewHolder {
        TextView apkName;
        CheckBox appcheck;
        ImageButton appimageButton;
    }

    List<PackageInfo> packageList;
    Activity context;
    PackageManager packageManager;
    /**
     * Reassigned on every getView call, so it only means something inside that call; the listeners
     * below use captured finals rather than this field.
     */
    ViewHolder holder;
    /**
     * Replaced on every getView call; the listeners read this field when they fire, so they use
     * the instance from the most recent bind.
     */
    DatabaseHelper mydb;

    public ApplicationAdapter(Activity context, List<PackageInfo> packageList, PackageManager packageManager) {
        super();
        this.context = context;
        this.packageList = packageList;
        this.packageManager = packageManager;
    }

    @Override
    public int getCount() {
        return packageList.size();
    }

    @Override
    public Object getItem(int position) {
        return packageList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        mydb = new DatabaseHelper(context);
        LayoutInflater inflater = context.getLayoutInflater();
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.app_list, null);
            holder = new ViewHolder();
            holder.apkName = (TextView) convertView.findViewById(R.id.appname);
            holder.appcheck = (CheckBox) convertView.findViewById(R.id.appcheck);
            holder.appimageButton = (ImageButton) convertView.findViewById(R.id.secondlockicon);

            convertView.setTag(holder);
        } else {

            holder = (ViewHolder) convertView.getTag();
        }

        final PackageInfo packageInfo  = (PackageInfo) getItem(position);
        // setCompoundDrawables draws with the bounds already set on the drawable, so the 90x90
        // bounds must be set before the icon is attached.
        final Drawable appIcon  = packageManager.getApplicationIcon(packageInfo.applicationInfo);
        final String appName   = packageManager.getApplicationLabel(packageInfo.applicationInfo).toString();
        appIcon.setBounds(0, 0, 90, 90);
        holder.apkName.setCompoundDrawables(appIcon, null, null, null);
        holder.apkName.setCompoundDrawablePadding(25);

        holder.apkName.setText(appName);

        Cursor cursor = mydb.getSingleRequestData(packageInfo.packageName);

        int count = cursor.getCount();
        // Moving to the first row is needed before getString in the locked branch; with a count of
        // 0 the cursor is left unread.
        cursor.moveToFirst();

        if (count == 0) {
            holder.appcheck.setChecked(false);
            holder.appimageButton.setBackgroundResource(R.drawable.gray_alert30x30);
        } else {
            // appstatus is stored as text and parsed. For example, "0" keeps the gray icon and "1"
            // turns it green; a non-numeric value would throw NumberFormatException.
            String appstatus = cursor.getString(cursor.getColumnIndex("appstatus"));
            holder.appcheck.setChecked(true);
            if (Integer.parseInt(appstatus) == 0) {
                holder.appimageButton.setBackgroundResource(R.drawable.gray_alert30x30);
            } else {
                holder.appimageButton.setBackgroundResource(R.drawable.green_alert_30x30);
            }
        }
        cursor.close();

        // A recycled row still carries the listener from the row it showed before until this line
        // replaces it, so the setChecked calls above fire that old listener.
        holder.appcheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                // Only user touches get through, so the setChecked calls during binding cannot
                // insert or delete the package of the row this view showed before.
                if (buttonView.isPressed()) {

                    if (isChecked) {

                        String packagename = packageInfo.packageName;

                        // A newly locked app starts with status "0", so its second-lock icon stays
                        // gray until the button is tapped.
                        mydb.insertLockApp(packagename, "0",appName);

                        Toast.makeText(context, "Locked : " + appName, Toast.LENGTH_SHORT).show();
                    } else {
                        String packagename = packageInfo.packageName;
                        // Deleting the row also drops its second-lock status, so relocking starts
                        // again from "0".
                        mydb.deleteApp(packagename);

                        ((DashBoardActivity)context).reloadListView(position,"c");

                        Toast.makeText(context,appName + " : Unlocked" , Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });

        holder.appimageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The database is queried again at tap time, so the decision below sees changes
                // made after the row was bound, such as the checkbox being ticked since.
                String packagename = packageInfo.packageName;

                Cursor c = mydb.getSingleRequestData(packagename);

                int count = c.getCount();
                c.moveToFirst();

                // No row yet: tapping the button both locks the app and turns its second lock on,
                // with status "1".
                if (count == 0) {


                    SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
                    // "1" skips the notice dialog. "0" or an unset value shows it. Any other
                    // stored value does neither, but the app is still locked below.
                    String check = preferences.getString("check", "");


                    if (check.equals("1")) {

                    } else if (check.equals("0") || check.equals("")) {
                        final Dialog dialog = new Dialog(context);
                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        dialog.setContentView(R.layout.custom_second_lock1);
                        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);




                        TextView text_header = (TextView) dialog.findViewById(R.id.header_secondlock);

                        TextView text_message = (TextView) dialog.findViewById(R.id.message);
                        CheckBox checkBox = (CheckBox) dialog.findViewById(R.id.checkbox_dialog);

                        // Ticking the box in the dialog stores "1", so later taps on unlocked apps
                        // skip the dialog; unticking stores "0" and brings it back.
                        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                            @Override
                            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                                if (isChecked) {
                                    SharedPreferences preferences = PreferenceManager
                                            .getDefaultSharedPreferences(context);

                                    SharedPreferences.Editor editor = preferences.edit();
                                    editor.putString("check", "1");
                                    editor.apply();

                                } else {

                                    SharedPreferences preferences = PreferenceManager
                                            .getDefaultSharedPreferences(context);

                                    SharedPreferences.Editor editor = preferences.edit();
                                    editor.putString("check", "0");
                                    editor.apply();

                                }

                            }

                        });

                        text_header.setText("Enable FakeDialog?");
                        text_message.setText("The FakeDialog box will be displayed prior to the password input screen. A long press on the 'OK' button by the user will direct it to the password input screen.");
                        Button buttonok = (Button) dialog.findViewById(R.id.ok);
                        dialog.show();

                        buttonok.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();

                            }
                        });


                    }

                    // Runs right after show() without waiting for the dialog, which only informs
                    // and has no cancel path here.
                    mydb.insertLockApp(packagename, "1",appName);
                    v.setBackgroundResource(R.drawable.green_alert_30x30);
                    ((DashBoardActivity)context).reloadListView(position,"b");


                } else if (Integer.parseInt(c.getString(c.getColumnIndex("appstatus"))) == 0) {
                    v.setBackgroundResource(R.drawable.green_alert_30x30);
                    mydb.updateStatus(packagename, "1");
                    ((DashBoardActivity)context).reloadListView(position,"b");
                } else {
                    // Status "1" becomes "0" and the icon turns gray. This branch does not ask the
                    // activity to reload.
                    mydb.updateStatus(packagename, "0");
                    v.setBackgroundResource(R.drawable.gray_alert30x30);

                }
                c.close();
            }
        });
        return convertView;
    }


}
