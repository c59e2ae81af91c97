/*
 * Lets a user regain access by answering the two security questions saved in the default shared
 * preferences. onCreate reads question1, question2, answer1 and answer2 and shows the two
 * questions. On OK it compares both typed answers with the stored ones. Only when both match does
 * it open ChangePasswordActivity with type "reset"; otherwise it shows a toast and the user stays
 * on this screen.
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
import android.widget.TextView;
import android.widget.Toast;

public class ForgotPasswordActivity extends AppCompatActivity {
    TextView textView_question1, textView_question2;
    EditText editText_answer1, editText_answer2;
    String question1, answer1, question2, answer2;
    Button buttonok, buttoncancle;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must run before setContentView so the title bar is removed without an exception.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgot_password);

        textView_question1 = (TextView) findViewById(R.id.setQuestion);
        editText_answer1 = (EditText) findViewById(R.id.enter_answer1);
        textView_question2 = (TextView) findViewById(R.id.setQuestion1);
        editText_answer2 = (EditText) findViewById(R.id.enter_answer2);
        buttonok = (Button) findViewById(R.id.ok);
        // The questions and answers that ChangePasswordActivity stores.
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        question1 = preferences.getString("question1", "");
        answer1 = preferences.getString("answer1", "");
        question2 = preferences.getString("question2", "");
        answer2 = preferences.getString("answer2", "");
        textView_question1.setText(question1);
        textView_question2.setText(question2);
        buttonok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String answer_one = editText_answer1.getText().toString();
                String answer_two = editText_answer2.getText().toString();

                // Exact String.equals, so case and spaces count: "Paris " does not match "Paris".
                // Both answers must match.
                if (answer1.equals(answer_one) && answer2.equals(answer_two)) {
                    Intent intent = new Intent(getApplicationContext(), ChangePasswordActivity.class);
                    // type="reset" marks this launch as coming from the recovery path; this
                    // activity stays on the back stack underneath.
                    intent.putExtra("type", "reset");
                    startActivity(intent);
                } else {
                    Toast.makeText(getApplicationContext(), "Please Enter currect Answer", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}
