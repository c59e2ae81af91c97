/*
 * Takes one of two roles in onCreate, decided by the "Data" extra and the stored PIN. Without
 * "Lock" and with no PIN, it redirects to ChangePasswordActivity and stops. Otherwise it shows the
 * PIN pad over the chosen theme. OK compares the entry with a value worked out at the moment of
 * the tap. A match either sets the shared "Lock" flag or opens the settings. A miss shakes the
 * layout, starts VibrateService and clears the field.
 */
package eldelia.com.secretapplock.ui;

import eldelia.com.secretapplock.R;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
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
import android.widget.Toast;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * PIN screen. As the launcher it opens SettingsActivity for the stored PIN, and hands on to
 * ChangePasswordActivity while none is stored. Opened by LockService with "Data" = "Lock", it
 * unlocks the app for the stored PIN, or for lock type "1" (Time pin) for the time as HHMM.
 */
public class LockScreenActivity extends AppCompatActivity {

    EditText editText_pin;
    Button buttonok, buttonforgot;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);

        final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        final String password = preferences.getString("password", "");
        final boolean lock = "Lock".equals(getIntent().getStringExtra("Data"));
        // Returns before setContentView, so none of the views below exist on this path. The lock
        // path never redirects, even with no PIN stored.
        if (!lock && password.equals("")) {
            startActivity(new Intent(getApplicationContext(), ChangePasswordActivity.class));
            finish();
            return;
        }
        setContentView(R.layout.activity_lock_screen);

        // The background is the theme_image_ids entry chosen in ThemeDetailActivity, the first by
        // default.
        TypedArray imgs = getResources().obtainTypedArray(R.array.theme_image_ids);
        // ThemeSelection is stored as a string index, and "0" picks the first image. For an index
        // past the array, getResourceId gives 0, which leaves no background.
        int theme = Integer.parseInt(preferences.getString("ThemeSelection", "0"));
        findViewById(R.id.lock_background).setBackgroundResource(imgs.getResourceId(theme, 0));
        imgs.recycle();

        editText_pin = (EditText) findViewById(R.id.pin);
        buttonok = (Button) findViewById(R.id.ok);
        buttonforgot = (Button) findViewById(R.id.forgot);

        buttonok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String pin = editText_pin.getText().toString();
                String expected = password;
                // Time pin applies only on the lock path; from the launcher the stored PIN is
                // always expected. Example: a tap at 09:05 expects "0905", on the 24-hour clock in
                // the device's time zone.
                if (lock && preferences.getString("typelock", "").equals("1")) {
                    expected = new SimpleDateFormat("HHmm", Locale.US).format(new Date());
                }

                // The empty check stops an empty entry from matching an empty stored PIN.
                if (!pin.equals("") && pin.equals(expected)) {
                    if (lock) {
                        // The same "Lock" flag that RandomLockScreenActivity sets for LockService.
                        SharedPreferences.Editor editor = getSharedPreferences("pref", Context.MODE_PRIVATE).edit();
                        editor.putString("Lock", "True");
                        // commit writes synchronously, so the flag is stored before this screen
                        // finishes.
                        editor.commit();
                    } else {
                        startActivity(new Intent(getApplicationContext(), SettingsActivity.class));
                    }
                    finish();
                } else {
                    Animation shake = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.animation_shake);
                    findViewById(R.id.lock_layout).startAnimation(shake);

                    startService(new Intent(getApplicationContext(), VibrateService.class));

                    editText_pin.setText("");
                    Toast.makeText(getApplicationContext(), "Wrong password", Toast.LENGTH_SHORT).show();
                }
            }
        });

        buttonforgot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getApplicationContext(), ForgotPasswordActivity.class));
            }
        });
    }

    /**
     * Any key press that the PIN field does not take sends the user to the launcher and closes
     * this screen.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        Intent i = new Intent(Intent.ACTION_MAIN);
        i.addCategory(Intent.CATEGORY_HOME);
        // CLEAR_TASK together with NEW_TASK clears the home activity's existing task before home
        // starts.
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(i);
        finish();
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onBackPressed() {
        Intent i = new Intent(Intent.ACTION_MAIN);
        i.addCategory(Intent.CATEGORY_HOME);
        // Unlike onKeyDown, back adds only NEW_TASK; super.onBackPressed then finishes this
        // activity.
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(i);
        super.onBackPressed();
    }

    /**
     * Closes the lock screen once another package is on top.
     */
    @Override
    protected void onStop() {
        super.onStop();
        ActivityManager am = (ActivityManager) this.getSystemService(ACTIVITY_SERVICE);
        // Asks only for the top task; get(0) needs the list to have at least one entry.
        ActivityManager.RunningTaskInfo foregroundTaskInfo = am.getRunningTasks(1).get(0);
        if (!foregroundTaskInfo.topActivity.getPackageName().equals(getPackageName())) {
            finish();
        }
    }
}
