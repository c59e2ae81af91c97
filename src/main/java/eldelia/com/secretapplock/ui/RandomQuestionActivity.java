/*
 * Keeps randomArrayList as an in-memory copy of the DatabaseHelper rows and as the adapter's
 * backing list. Every change goes to the database first, and then loadList rebuilds the copy from
 * getRandomData. The editing field switches the one button between insert and update. A row tap
 * loads a pair into the fields and sets it, and a successful save clears it. A long press deletes
 * by question text rather than by id.
 */
package eldelia.com.secretapplock.ui;

import eldelia.com.secretapplock.R;
import eldelia.com.secretapplock.adapter.RandomQuestionAnswerAdapter;
import eldelia.com.secretapplock.utils.DatabaseHelper;

import android.database.Cursor;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import java.util.ArrayList;

/**
 * The question-answer editor for the Random Question lock: adds a pair, changes a tapped one and
 * deletes a long-pressed one.
 */
public class RandomQuestionActivity extends AppCompatActivity {

    DatabaseHelper mydb;
    ListView list_question;
    EditText editText_question, editText_answer;
    Button buttonadd;
    /**
     * Shared with the adapter by reference, so loadList must refill this same list rather than
     * replace it.
     */
    ArrayList<Random> randomArrayList = new ArrayList<>();
    RandomQuestionAnswerAdapter adapter;
    // The pair that the fields are changing, or null while they add a new one.
    Random editing;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_random_question);

        mydb = new DatabaseHelper(getApplicationContext());
        editText_question = (EditText) findViewById(R.id.question);
        editText_answer = (EditText) findViewById(R.id.answer);
        buttonadd = (Button) findViewById(R.id.add);
        list_question = (ListView) findViewById(R.id.list_question);
        // The adapter is created before loadList, which calls notifyDataSetChanged on it.
        adapter = new RandomQuestionAnswerAdapter(this, randomArrayList);
        list_question.setAdapter(adapter);
        loadList();

        buttonadd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimmed, so a field of only spaces counts as empty and stored text has no outer
                // spaces.
                String question = editText_question.getText().toString().trim();
                String answer = editText_answer.getText().toString().trim();

                if (question.equals("") || answer.equals("")) {
                    Toast.makeText(getApplicationContext(), "Please enter a question and its answer", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Updates skip the duplicate check, so an edited pair may keep its own question
                // text.
                if (editing != null) {
                    mydb.updateAnswer(editing.id, question, answer);
                } else if (isStored(question)) {
                    Toast.makeText(getApplicationContext(), "This question is already stored", Toast.LENGTH_SHORT).show();
                    return;
                } else {
                    mydb.insertQuestionAnswer(question, answer);
                }
                // Reset after both insert and update, so the next tap of the button adds again.
                editing = null;
                buttonadd.setText("Add");
                editText_question.setText("");
                editText_answer.setText("");
                loadList();
            }
        });

        list_question.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                editing = randomArrayList.get(position);
                editText_question.setText(editing.question);
                editText_answer.setText(editing.answer);
                buttonadd.setText("Save");
            }
        });

        list_question.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // Deletes by question text, which the duplicate check keeps unique for inserted
                // pairs.
                mydb.deleteRandomQuestionAnswer(randomArrayList.get(position).question);
                Toast.makeText(getApplicationContext(), "Deleted", Toast.LENGTH_SHORT).show();
                loadList();
                return true;
            }
        });
    }

    /**
     * True when getQuestion returns at least one row; the cursor is closed before the result is
     * returned.
     */
    private boolean isStored(String question) {
        Cursor cursor = mydb.getQuestion(question);
        boolean stored = cursor.getCount() > 0;
        cursor.close();
        return stored;
    }

    /**
     * Clearing first stops the list from growing on each reload. Column indexes are looked up by
     * name for every row.
     */
    private void loadList() {
        randomArrayList.clear();
        Cursor cursor = mydb.getRandomData();
        while (cursor.moveToNext()) {
            Random random = new Random();
            random.id = cursor.getInt(cursor.getColumnIndex("id"));
            random.question = cursor.getString(cursor.getColumnIndex("question"));
            random.answer = cursor.getString(cursor.getColumnIndex("answer"));
            randomArrayList.add(random);
        }
        cursor.close();
        adapter.notifyDataSetChanged();
    }

    /**
     * One stored row: id for updates, question and answer for display and deletion.
     */
    public class Random {
        public int id;
        public String question;
        public String answer;
    }
}
