package eldelia.com.secretapplock.ui;

import eldelia.com.secretapplock.R;

import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

/**
 * The second lock: a copy of the phone's crash dialog for the locked app. A tap on OK sends the
 * user home; a long press opens the lock screen of the chosen lock type with the same extras.
 */
public class SecondLockScreenActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_second_lock_screen);

        // With no "AppName" extra, the concatenation below shows the text "null".
        String appName = getIntent().getStringExtra("AppName");
        ((TextView) findViewById(R.id.appname)).setText(appName);
        ((TextView) findViewById(R.id.message)).setText("Unfortunately, " + appName + " has stopped.");

        Button buttonok = (Button) findViewById(R.id.ok);
        buttonok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goHome();
            }
        });
        // The long press is the only way past this dialog; a short tap just goes home.
        buttonok.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // The lock screen that LockService picks for this lock type.
                String typelock = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getString("typelock", "");
                Intent intent = new Intent(getApplicationContext(),
                        typelock.equals("2") ? RandomLockScreenActivity.class : LockScreenActivity.class);
                // Copies every extra of the start intent, so the next screen gets the same "Data"
                // and "AppName".
                intent.putExtras(getIntent());
                startActivity(intent);
                finish();
                return true;
            }
        });
    }

    /**
     * Back acts like a tap on OK.
     */
    @Override
    public void onBackPressed() {
        goHome();
    }

    private void goHome() {
        Intent i = new Intent(Intent.ACTION_MAIN);
        i.addCategory(Intent.CATEGORY_HOME);
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(i);
        finish();
    }
}
