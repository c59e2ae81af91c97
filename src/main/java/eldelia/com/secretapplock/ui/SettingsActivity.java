/*
 * Builds seven fixed rows with addRow and maps a tapped position through the screens array.
 * Position 0 flips "activate", the later null entry flips "vibrate", and any other entry starts
 * its activity with a slide animation. One editor is applied on every tap, and the adapter is then
 * told its data changed. onStop finishes the list once another package is on top.
 */
package eldelia.com.secretapplock.ui;

import eldelia.com.secretapplock.R;
import eldelia.com.secretapplock.adapter.SettingsItemAdapter;

import android.app.ActivityManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;

import java.util.ArrayList;

/**
 * The app's main list, opened by the right PIN. Row 0 toggles the "activate" boolean that
 * LockService reads, the last row the "vibrate" string that VibrateService reads, and each other
 * row opens its screen.
 */
public class SettingsActivity extends AppCompatActivity {

    ListView list_settings;
    ArrayList<SettingsData> settingsDataArrayList;

    // The screen that each row opens, in the order of the rows; the toggles open none.
    final Class<?>[] screens = {null, DashBoardActivity.class, LockTypeActivity.class,
            LockOptionActivity.class, ThemeActivity.class, ChangePasswordActivity.class, null};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);

        settingsDataArrayList = new ArrayList<>();
        // The third argument is stored as SettingsData.image; here "true" goes to exactly the two
        // toggle rows. The row order must match screens index for index.
        addRow("App lock", "Lock the chosen apps", "true");
        addRow("Apps", "Choose the apps to lock", "false");
        addRow("Lock type", "Pin, time pin or random question", "false");
        addRow("Lock option", "When a locked app asks again", "false");
        addRow("Themes", "The lock screen's look", "false");
        addRow("Change password", "The PIN and the security questions", "false");
        addRow("Vibrate", "Vibrate on a wrong PIN or answer", "true");

        list_settings = (ListView) findViewById(R.id.list_settings);
        final SettingsItemAdapter ad = new SettingsItemAdapter(this, settingsDataArrayList);
        list_settings.setAdapter(ad);

        list_settings.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
                SharedPreferences.Editor editor = preferences.edit();
                if (position == 0) {
                    // activate defaults to true, so the first tap on a fresh install stores false.
                    editor.putBoolean("activate", !preferences.getBoolean("activate", true));
                } else if (screens[position] == null) {
                    // vibrate is kept as a string. A missing value parses as false, so the first
                    // tap stores "true".
                    boolean vibrate = Boolean.parseBoolean(preferences.getString("vibrate", ""));
                    editor.putString("vibrate", String.valueOf(!vibrate));
                } else {
                    startActivity(new Intent(getApplicationContext(), screens[position]));
                    // Must follow startActivity to apply to that transition.
                    overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
                }
                // Applied on every tap, including taps that only opened a screen, where the edit
                // holds nothing.
                editor.apply();
                ad.notifyDataSetChanged();
            }
        });
    }

    private void addRow(String settingstitle, String description, String image) {
        SettingsData settingsData = new SettingsData();
        settingsData.settingstitle = settingstitle;
        settingsData.description = description;
        settingsData.image = image;
        settingsDataArrayList.add(settingsData);
    }

    /**
     * Finishes once another app's task is on top, so a return to the app goes through the PIN.
     */
    @Override
    protected void onStop() {
        super.onStop();
        ActivityManager am = (ActivityManager) this.getSystemService(ACTIVITY_SERVICE);
        // get(0) needs at least one running task. A launcher or another app on top means the user
        // has left.
        ActivityManager.RunningTaskInfo foregroundTaskInfo = am.getRunningTasks(1).get(0);
        if (!foregroundTaskInfo.topActivity.getPackageName().equals(getPackageName())) {
            finish();
        }
    }

    public class SettingsData {
        public String settingstitle;
        public String description;
        public String image;
    }
}
