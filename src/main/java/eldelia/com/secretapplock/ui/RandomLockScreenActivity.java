/*
 * Shows a stored question as a lock screen and unlocks when the typed answer matches the stored
 * one. The answer is compared exactly, with no trimming on the typed side and no case folding. A
 * match writes "True" under "Lock" in the "pref" file shared with LockService and finishes. A
 * wrong answer shakes the layout and starts VibrateService. The look comes from the
 * "QuestionThemePosition" preference. With no stored row the user is sent home, and Back or any
 * key press also leads home. onStop finishes the screen once another package is on top.
 */
package eldelia.com.secretapplock.ui;

import eldelia.com.secretapplock.R;
import eldelia.com.secretapplock.utils.DatabaseHelper;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

public class RandomLockScreenActivity extends AppCompatActivity {

    EditText editText_answer;
    DatabaseHelper mydb;
    TextView textview_question;
    /**
     * Theme index as a string; "" when no theme was ever chosen, which is treated like "0".
     */
    String questionthemeposition;
    SharedPreferences sharedPreferences;
    LinearLayout sub_linear_layout, ll;
    Button randomok;
    TextView tv_message;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_random_lock_screen);

        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        questionthemeposition = sharedPreferences.getString("QuestionThemePosition", "");

        mydb=new DatabaseHelper(getApplicationContext());


        textview_question=(TextView)findViewById(R.id.questiondatabase);
        editText_answer=(EditText)findViewById(R.id.answer);
        tv_message= (TextView) findViewById(R.id.tv_message_random);
        randomok=(Button)findViewById(R.id.randombutton);
        ll = (LinearLayout) findViewById(R.id.questiontheme_linearlayout);
        sub_linear_layout = (LinearLayout) findViewById(R.id.questiontheme_linearlayout_sub);


        Cursor cursor=mydb.getRandomRow();


        int count=cursor.getCount();

        // With no rows the home screen is started, but this activity is not finished here; onStop
        // finishes it once the launcher is on top.
        if (count==0)
        {
            Toast.makeText(getApplicationContext(),"Please Add Random Question-Answer as a Password",Toast.LENGTH_SHORT).show();

            Intent intent=new Intent(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_HOME);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }
        else if (count==1)
        {

            // Themes 0 to 2 differ only in their wallpaper. Theme 3 adds a translucent panel and
            // an "OK" label. Theme 4 uses blue text and leaves tv_message at its layout colour.
            if (questionthemeposition.equals("0") || questionthemeposition.equals("")) {
                ll.setBackgroundResource(R.drawable.theme2wallpaper);
                textview_question.setTextColor(Color.parseColor("#ffffff"));
                editText_answer.setBackgroundResource(R.drawable.theme5_answer);
                editText_answer.setHintTextColor(Color.parseColor("#ffffff"));
                editText_answer.setTextColor(Color.parseColor("#ffffff"));
                randomok.setBackgroundResource(R.drawable.theme5_ok);
                randomok.setTextColor(Color.parseColor("#ffffff"));
                tv_message.setTextColor(Color.parseColor("#ffffff"));
            } else if (questionthemeposition.equals("1")) {
                ll.setBackgroundResource(R.drawable.theme5wallpaper);
                textview_question.setTextColor(Color.parseColor("#ffffff"));
                editText_answer.setBackgroundResource(R.drawable.theme5_answer);
                editText_answer.setHintTextColor(Color.parseColor("#ffffff"));
                editText_answer.setTextColor(Color.parseColor("#ffffff"));
                randomok.setBackgroundResource(R.drawable.theme5_ok);
                randomok.setTextColor(Color.parseColor("#ffffff"));
                tv_message.setTextColor(Color.parseColor("#ffffff"));
            } else if (questionthemeposition.equals("2")) {
                ll.setBackgroundResource(R.drawable.theme4wallpaper);
                textview_question.setTextColor(Color.parseColor("#ffffff"));
                editText_answer.setBackgroundResource(R.drawable.theme5_answer);
                editText_answer.setHintTextColor(Color.parseColor("#ffffff"));
                editText_answer.setTextColor(Color.parseColor("#ffffff"));
                randomok.setBackgroundResource(R.drawable.theme5_ok);
                randomok.setTextColor(Color.parseColor("#ffffff"));
                tv_message.setTextColor(Color.parseColor("#ffffff"));
            } else if (questionthemeposition.equals("3")) {
                ll.setBackgroundResource(R.drawable.theme3wallpaper);
                textview_question.setTextColor(Color.parseColor("#ffffff"));
                editText_answer.setBackgroundResource(R.drawable.theme3_answer);
                editText_answer.setHintTextColor(Color.parseColor("#ffffff"));
                editText_answer.setTextColor(Color.parseColor("#ffffff"));
                randomok.setBackgroundResource(R.drawable.theme2_ok);
                randomok.setTextColor(Color.parseColor("#ffffff"));
                tv_message.setTextColor(Color.parseColor("#ffffff"));

                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) sub_linear_layout.getLayoutParams();
                sub_linear_layout.setLayoutParams(params);
                randomok.setText("OK");
                // #44000000 is ARGB: black with alpha 0x44, about 27% opacity.
                sub_linear_layout.setBackgroundColor(Color.parseColor("#44000000"));
            } else if (questionthemeposition.equals("4")) {
                ll.setBackgroundResource(R.drawable.theme1wallpaper);
                textview_question.setTextColor(Color.parseColor("#045082"));
                editText_answer.setBackgroundResource(R.drawable.theme1_answer);
                editText_answer.setHintTextColor(Color.parseColor("#045082"));
                editText_answer.setTextColor(Color.parseColor("#045082"));
                randomok.setBackgroundResource(R.drawable.theme2_ok);
                randomok.setTextColor(Color.parseColor("#045082"));
                randomok.setText("OK");
            }


            cursor.moveToFirst();
            // Both stored strings are trimmed, but the typed text is not. A stored "Paris"
            // therefore fails against a typed "Paris " or "paris".
            String question = cursor.getString(cursor.getColumnIndex("question")).trim();
            final String answer_database = cursor.getString(cursor.getColumnIndex("answer")).trim();

            // The question is shown with " ?" appended, so stored questions need no question mark
            // of their own.
            textview_question.setText(question + " ?");

            randomok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    String answer = editText_answer.getText().toString();


                    if (answer_database.equals(answer)) {
                        // LockService already set the gate to "True" before launching this screen.
                        // Keeping it "True" stops the service from relaunching a lock screen while
                        // the app stays in front, and commit makes the value durable before
                        // finish().
                        SavePreferences("Lock", "True");

                        finish();
                    } else {

                        Animation shake = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.animation_shake);
                        findViewById(R.id.randam_layout).startAnimation(shake);

                        // A wrong answer plays the shake, starts VibrateService, clears the field
                        // and shows a toast; the screen stays open for another try.
                        Intent vibrateintent = new Intent(getApplicationContext(), VibrateService.class);
                        startService(vibrateintent);

                        editText_answer.setText("");
                        Toast.makeText(getApplicationContext(), "Wrong password", Toast.LENGTH_SHORT).show();
                    }

                }
            });
        }
        // Closing here is fine for the listener, because it captured the answer string rather than
        // the cursor.
        cursor.close();


    }
    /**
     * Writes the same "pref" file and key that LockService polls; commit blocks until the write
     * completes.
     */
    private void SavePreferences(String key, String value) {
        SharedPreferences sharedPreferences =getSharedPreferences( "pref", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(key, value);
        editor.commit();
    }
    private String getpreferences(String key) {
        SharedPreferences sharedPreferences =getSharedPreferences( "pref", Context.MODE_PRIVATE);
        return  sharedPreferences.getString(key, "0");

    }


    /**
     * Every key press sends the user to a fresh home task and finishes this screen, so key events
     * never reach the locked app beneath. The super result is still returned.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        Intent i = new Intent(Intent.ACTION_MAIN);
        i.addCategory(Intent.CATEGORY_HOME);
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(i);
        finish();
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Home is started before the default Back handling finishes this activity, so Back leads home
     * rather than to the locked app.
     */
    @Override
    public void onBackPressed() {

        Intent i = new Intent(Intent.ACTION_MAIN);
        i.addCategory(Intent.CATEGORY_HOME);
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(i);
        super.onBackPressed();
    }

    @Override
    protected void onStop() {
        // When another package is on top, the screen finishes, so a later switch back does not
        // show a stale lock screen; LockService launches a new one when the gate reopens.
        super.onStop();
        ActivityManager am = (ActivityManager) this.getSystemService(ACTIVITY_SERVICE);
        ActivityManager.RunningTaskInfo foregroundTaskInfo = am.getRunningTasks(1).get(0);
        if (!foregroundTaskInfo.topActivity.getPackageName().equals(getPackageName())) {
            finish();
        }
    }
}
