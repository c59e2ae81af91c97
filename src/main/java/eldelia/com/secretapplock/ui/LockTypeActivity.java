/*
 * Lets the user choose a lock type from three list rows and saves the chosen row position as a
 * string under the default-preference key "typelock", which LockService reads to pick a lock
 * screen. Choosing "Pin" saves at once. "Time pin" saves and, unless the user opted out, shows an
 * explanatory dialog. "Random Question" saves only when at least one question is stored, and it
 * always opens RandomQuestionActivity. After each click the same adapter is set again so the rows
 * redraw. onStop finishes the screen when another package takes the top of the task list.
 */
package eldelia.com.secretapplock.ui;

import eldelia.com.secretapplock.R;
import eldelia.com.secretapplock.adapter.LockTypeAdapter;
import eldelia.com.secretapplock.utils.DatabaseHelper;

import android.app.ActivityManager;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

public class LockTypeActivity extends AppCompatActivity {

    ListView list_lock_type;
    ArrayList<LockType> lockTypeArrayList;

    ImageButton backapp;
    DatabaseHelper mydb;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // These window features are set before setContentView, as Android requires for
        // requestWindowFeature.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lock_type);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // The null title leaves the toolbar without title text.
        getSupportActionBar().setTitle(null);





        list_lock_type = (ListView) findViewById(R.id.list_lock_type);
        lockTypeArrayList = new ArrayList<>();

        // The order of the adds fixes the row positions, and these become the stored typelock
        // values (Pin 0, Time pin 1, Random Question 2). Reordering the rows changes what
        // LockService does for each saved value.
        LockType lockType = new LockType();
        lockType.locktype = "Pin";

        LockType lockType1 = new LockType();
        lockType1.locktype = "Time pin";

        LockType lockType2 = new LockType();
        lockType2.locktype = "Random Question";

        lockTypeArrayList.add(lockType);
        lockTypeArrayList.add(lockType1);
        lockTypeArrayList.add(lockType2);

        final LockTypeAdapter ad = new LockTypeAdapter(this, lockTypeArrayList);
        list_lock_type.setAdapter(ad);

        backapp = (ImageButton) findViewById(R.id.backapp);

        backapp.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
                overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
            }
        });


        mydb=new DatabaseHelper(getApplicationContext());


        list_lock_type.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                if (position == 2) {
                    // The cursor is used only for its row count and is closed straight away.
                    Cursor cursor= mydb.getRandomData();
                    cursor.moveToFirst();

                    int count = cursor.getCount();
                    cursor.close();



                    // With no stored questions, typelock keeps its previous value, so the lock
                    // service goes on using the old lock type.
                    if (count>0)
                    {
                        final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
                        SharedPreferences.Editor editor = preferences.edit();
                        editor.putString("typelock",String.valueOf(position));
                        editor.apply();
                    }


                    // The question screen opens whether or not the type was saved, so the user can
                    // add a question there.
                    Intent intent = new Intent(getApplicationContext(), RandomQuestionActivity.class);
                    startActivity(intent);
                    overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
                }

                else if (position == 1) {


                    final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
                    // "1" means the user ticked the checkbox to skip the dialog; "" means it was
                    // never set.
                    String check = preferences.getString("check_timepin", "");

                    if (check.equals("1")) {

                    } else if (check.equals("0") || check.equals("")) {

                        final Dialog dialog = new Dialog(LockTypeActivity.this);
                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        dialog.setContentView(R.layout.custom_second_lock1);
                        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);


                        TextView text_header = (TextView) dialog.findViewById(R.id.header_secondlock);
                        TextView text_message = (TextView) dialog.findViewById(R.id.message);

                        text_header.setText("Time Pin");
                        text_message.setSingleLine(false);
                        text_message.setText("Normal\n\nIf the time is 16:41, your pin will be 1641\nIf the time is 5:21, your pin will be 0521");

                        Button buttonok = (Button) dialog.findViewById(R.id.ok);
                        CheckBox checkBox = (CheckBox) dialog.findViewById(R.id.checkbox_dialog);
                        // Each toggle is written at once, so unticking before pressing OK restores
                        // "0".
                        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                            @Override
                            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                                if (isChecked) {
                                    final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());

                                    SharedPreferences.Editor editor = preferences.edit();
                                    editor.putString("check_timepin","1");
                                    editor.apply();
                                } else {
                                    final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());

                                    SharedPreferences.Editor editor = preferences.edit();
                                    editor.putString("check_timepin","0");
                                    editor.apply();
                                }
                            }
                        });
                        dialog.show();


                        buttonok.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                            }
                        });
                    }

                    // The Time pin type is saved at click time, before the dialog is dismissed and
                    // whether or not it was shown.
                    SharedPreferences.Editor editor = preferences.edit();
                    editor.putString("typelock",String.valueOf(position));
                    editor.apply();
                }
                else {
                    // Reached for position 0, the Pin row.
                    final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
                    SharedPreferences.Editor editor = preferences.edit();
                    editor.putString("typelock",String.valueOf(position));
                    editor.apply();
                }
                // Setting the same adapter again forces the list to rebuild its rows after the
                // preference change.
                list_lock_type.setAdapter(ad);

            }
        });
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Reads the top activity of the first running task. When it belongs to another package,
        // the screen finishes, so returning to this app does not reopen it. Moving to another
        // screen of this app keeps it.
        ActivityManager am = (ActivityManager) this.getSystemService(ACTIVITY_SERVICE);
        ActivityManager.RunningTaskInfo foregroundTaskInfo = am.getRunningTasks(1).get(0);
        if (!foregroundTaskInfo.topActivity.getPackageName().equals(getPackageName())) {
            finish();
        }
    }

    /**
     * Holds the label text of one list row.
     */
    public class LockType {
        public String locktype;
    }
}
