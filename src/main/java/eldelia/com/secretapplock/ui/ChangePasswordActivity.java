/*
 * Reads the stored PIN and security answers from the default SharedPreferences, fills the question
 * and answer fields with them, and on Save checks the form in a fixed order before writing
 * everything in one edit. The askOld flag is decided once in onCreate. It controls both whether
 * the old-PIN field shows and whether it is checked. After a first PIN is saved, the screen opens
 * SettingsActivity before closing; otherwise it only closes.
 */
package eldelia.com.secretapplock.ui;

import eldelia.com.secretapplock.R;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

/**
 * Sets the PIN and the two security questions that ForgotPasswordActivity asks. The old PIN is
 * asked for only when one is stored and "type" is not "reset". The first PIN leads on to the
 * settings screen.
 */
public class ChangePasswordActivity extends AppCompatActivity {
    EditText editText_old, editText_new, editText_confirm;
    Button buttonsave;

    // The stored questions and answers, under the names of the fields that hold them.
    final String[] keys = {"question1", "answer1", "question2", "answer2"};
    /**
     * Parallel to keys: fields[i] is the EditText for keys[i], so both arrays must keep the same
     * length and order.
     */
    final int[] fields = {R.id.question1, R.id.answer1, R.id.question2, R.id.answer2};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature has to come before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_password);

        final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        final String password = preferences.getString("password", "");
        // Example: with "1234" stored and no type extra, askOld is true. With nothing stored, or
        // with type "reset", it is false.
        final boolean askOld = !password.equals("") && !"reset".equals(getIntent().getStringExtra("type"));

        editText_old = (EditText) findViewById(R.id.old_password);
        editText_new = (EditText) findViewById(R.id.new_password);
        editText_confirm = (EditText) findViewById(R.id.confirm_password);
        buttonsave = (Button) findViewById(R.id.save);
        if (!askOld) {
            editText_old.setVisibility(View.GONE);
        }
        for (int i = 0; i < keys.length; i++) {
            ((EditText) findViewById(fields[i])).setText(preferences.getString(keys[i], ""));
        }

        buttonsave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String newPassword = editText_new.getText().toString();
                String[] values = new String[keys.length];
                // The old PIN is required only when askOld is true. The loop then ORs in every
                // question and answer, so one blank field blocks the save.
                boolean empty = newPassword.equals("") || (askOld && editText_old.getText().toString().equals(""));
                for (int i = 0; i < keys.length; i++) {
                    values[i] = ((EditText) findViewById(fields[i])).getText().toString();
                    empty |= values[i].equals("");
                }

                if (empty) {
                    Toast.makeText(getApplicationContext(), "Please fill in every field", Toast.LENGTH_SHORT).show();
                } else if (!newPassword.equals(editText_confirm.getText().toString())) {
                    Toast.makeText(getApplicationContext(), "The new PIN and its confirmation differ", Toast.LENGTH_SHORT).show();
                } else if (askOld && !password.equals(editText_old.getText().toString())) {
                    Toast.makeText(getApplicationContext(), "Wrong old PIN", Toast.LENGTH_SHORT).show();
                } else {
                    SharedPreferences.Editor editor = preferences.edit();
                    editor.putString("password", newPassword);
                    for (int i = 0; i < keys.length; i++) {
                        editor.putString(keys[i], values[i]);
                    }
                    // The PIN and all four question and answer values are applied together in a
                    // single edit.
                    editor.apply();
                    Toast.makeText(getApplicationContext(), "Password saved", Toast.LENGTH_SHORT).show();
                    // password is the value read in onCreate, so this is true only when no PIN
                    // existed before this save.
                    if (password.equals("")) {
                        startActivity(new Intent(getApplicationContext(), SettingsActivity.class));
                    }
                    finish();
                }
            }
        });
    }
}
