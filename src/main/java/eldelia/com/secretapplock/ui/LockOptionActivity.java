/*
 * Settings screen for choosing when locked apps lock again. onCreate builds one list of eight
 * LockOption rows, with three modes at positions 0 to 2 followed by five delay choices at 3 to 7.
 * It makes two LockOptionAdapters over that same list, differing only in their mode argument 1 or
 * 2. The stored "option" preference picks which adapter is shown: "2" selects delayAdapter, and
 * any other value or no value selects modeAdapter. Tapping a mode row saves its index to "option"
 * and swaps the adapter; tapping a delay row saves its index to "time". onStop finishes the screen
 * when another package is in the foreground.
 */
package eldelia.com.secretapplock.ui;

import eldelia.com.secretapplock.R;
import eldelia.com.secretapplock.adapter.LockOptionAdapter;

import android.app.ActivityManager;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;

import java.util.ArrayList;

public class LockOptionActivity extends AppCompatActivity {

    ListView list_lock_option;
    /**
     * Holds all eight rows; both adapters read this one list, so they number positions the same
     * way.
     */
    ArrayList<LockOption> lockOptionArrayList;
    ArrayList<LockOption> lockSubOptionArrayList;
    ImageButton backapp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lock_option);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);

        setSupportActionBar(toolbar);

        getSupportActionBar().setTitle(null);
        list_lock_option = (ListView) findViewById(R.id.list_lock_option);

        lockOptionArrayList = new ArrayList<>();
        lockSubOptionArrayList = new ArrayList<>();
        LockOption lockoption = new LockOption();
        lockoption.lockoption = "Every time";
        lockoption.desc = "";
        // image is a string flag, "true" or "false" on mode rows and empty on delay rows;
        // LockOptionAdapter decides what it means.
        lockoption.image = "false";

        LockOption lockoption1 = new LockOption();
        lockoption1.lockoption = "After screen is lock";
        lockoption1.desc = "";
        lockoption1.image = "true";

        LockOption lockoption2 = new LockOption();
        lockoption2.lockoption = "Delay to lock";
        lockoption2.desc = "Re-lock is not required when reterning from a brief exit";
        lockoption2.image = "false";

        lockOptionArrayList.add(lockoption);
        lockOptionArrayList.add(lockoption1);
        lockOptionArrayList.add(lockoption2);

        LockOption lockoption3 = new LockOption();
        lockoption3.lockoption = "30 seconds";
        lockoption3.desc = "";
        lockoption3.image = "";

        LockOption lockoption4 = new LockOption();
        lockoption4.lockoption = "1 minute";
        lockoption4.desc = "";
        lockoption4.image = "";

        LockOption lockoption5 = new LockOption();
        lockoption5.lockoption = "3 minute";
        lockoption5.desc = "";
        lockoption5.image = "";

        LockOption lockoption6 = new LockOption();
        lockoption6.lockoption = "5 minute";
        lockoption6.desc = "";
        lockoption6.image = "";

        LockOption lockoption7 = new LockOption();
        lockoption7.lockoption = "10 minute";
        lockoption7.desc = "";
        lockoption7.image = "";


        // Delay rows follow the modes, so "30 seconds" is position 3 and "10 minute" is position
        // 7; the click handler splits on position 3.
        lockOptionArrayList.add(lockoption3);
        lockOptionArrayList.add(lockoption4);
        lockOptionArrayList.add(lockoption5);
        lockOptionArrayList.add(lockoption6);
        lockOptionArrayList.add(lockoption7);


        // The third argument is the only difference between the two adapters; the activity
        // switches between them but never changes the list.
        final LockOptionAdapter modeAdapter = new LockOptionAdapter(LockOptionActivity.this, lockOptionArrayList, 1);
        final LockOptionAdapter delayAdapter = new LockOptionAdapter(LockOptionActivity.this, lockOptionArrayList, 2);


        final SharedPreferences preferences = PreferenceManager
                .getDefaultSharedPreferences(getApplicationContext());
        // The stored "option" is a row index as a String; empty means nothing chosen yet and uses
        // modeAdapter.
        String option = preferences.getString("option", "");
        if (option.equals("")) {
            list_lock_option.setAdapter(modeAdapter);

        } else {
            // parseInt throws NumberFormatException on a non-numeric value; this screen only ever
            // writes "0", "1" or "2".
            int c = Integer.parseInt(option);
            if (c == 2) {
                list_lock_option.setAdapter(delayAdapter);

            } else {


                list_lock_option.setAdapter(modeAdapter);
            }
        }


        backapp = (ImageButton) findViewById(R.id.backapp);
        backapp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LockOptionActivity.this.finish();
                LockOptionActivity.this.overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
            }
        });

        list_lock_option.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions 0 to 2 are modes: tapping 2 ("Delay to lock") stores option="2" and
                // shows delayAdapter, while 0 or 1 go back to modeAdapter.
                if (position < 3) {
                    SharedPreferences.Editor editor = preferences.edit();
                    editor.putString("option", String.valueOf(position));
                    editor.apply();
                    if (position == 2) {

                        list_lock_option.setAdapter(delayAdapter);
                    } else {
                        list_lock_option.setAdapter(modeAdapter);
                    }
                } else {
                    // Positions 3 to 7 store the row index as time, not a duration: "1 minute"
                    // saves "4". option keeps its current value.
                    SharedPreferences.Editor editor = preferences.edit();
                    editor.putString("time", String.valueOf(position));
                    editor.apply();
                    // Setting the adapter again rebuilds every row.
                    list_lock_option.setAdapter(delayAdapter);
                }
            }
        });
    }

    /**
     * Finishes this screen when the top task's top activity belongs to another package, so coming
     * back to the app does not land here.
     */
    @Override
    protected void onStop() {
        super.onStop();

        ActivityManager activityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        ActivityManager.RunningTaskInfo foregroundTaskInfo = activityManager.getRunningTasks(1).get(0);
        String foregroundTaskPackageName = foregroundTaskInfo.topActivity.getPackageName();

        if (!foregroundTaskPackageName.equals(getPackageName())) {
            finish();
        }

    }

    /**
     * Plain row holder with public string fields; because it is an inner, non-static class, each
     * instance keeps a reference to the activity.
     */
    public class LockOption {
        public String lockoption;
        public String desc;
        public String image;
    }
}
