/*
 * Tests the question editor reached from the lock type list, which keeps question and answer pairs
 * in the database behind DatabaseHelper and lists them. A new question is inserted. A question
 * already stored is refused unless its pair was first tapped, in which case its answer is
 * replaced. Empty fields are refused with a toast, and a long press deletes a pair from both the
 * list and the database.
 */
package eldelia.com.secretapplock.ui;

import eldelia.com.secretapplock.R;
import eldelia.com.secretapplock.utils.DatabaseHelper;

import android.content.Intent;
import android.database.Cursor;
import android.database.DataSetObserver;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static eldelia.com.secretapplock.Host.*;
import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class RandomQuestionActivityTest {

    /** The editor as LockTypeActivity's Random Question row opens it. */
    private static RandomQuestionActivity open() {
        tapRow((ListView) launch(LockTypeActivity.class, new Intent()).findViewById(R.id.list_lock_type), 2);
        return follow(RandomQuestionActivity.class);
    }

    private static void add(RandomQuestionActivity editor, String question, String answer) {
        type(editor, R.id.question, question);
        type(editor, R.id.answer, answer);
        click(editor, R.id.add);
    }

    private static String shown(ListView list, int position, int id) {
        return ((TextView) row(list, position).findViewById(id)).getText().toString();
    }

    @Test
    public void addsAPairAndRefusesAnEmptyFieldOrAStoredQuestion() {
        RandomQuestionActivity editor = open();
        ListView list = (ListView) editor.findViewById(R.id.list_question);
        // A one-element array lets the anonymous observer change the count.
        final int[] changes = {0};
        // Counts the adapter's change notifications to check that one add notifies exactly once.
        list.getAdapter().registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                changes[0]++;
            }
        });
        add(editor, "Pet", "Rex");
        assertEquals(1, list.getCount());
        assertEquals("Pet", shown(list, 0, R.id.tquestion));
        assertEquals("Rex", shown(list, 0, R.id.tanswer));
        assertEquals("the add alone changes the list, not the rows' binding", 1, changes[0]);

        // With no row tapped, a repeated question is refused rather than overwritten.
        add(editor, "Pet", "Max");
        assertEquals("This question is already stored", ShadowToast.getTextOfLatestToast());
        add(editor, "Town", "");
        assertEquals("Please enter a question and its answer", ShadowToast.getTextOfLatestToast());
        // Neither refused add reaches the database, so only the one pair remains.
        assertEquals(1, new DatabaseHelper(app()).getRandomData().getCount());
    }

    @Test
    public void aTappedPairIsChangedAndALongPressedOneDeleted() {
        new DatabaseHelper(app()).insertQuestionAnswer("Pet", "Rex");
        RandomQuestionActivity editor = open();
        ListView list = (ListView) editor.findViewById(R.id.list_question);
        // Tapping fills the fields with the pair, so the next add with the same question replaces
        // the answer in place: there is still one row, now with the answer Max.
        tapRow(list, 0);
        assertEquals("Pet", ((EditText) editor.findViewById(R.id.question)).getText().toString());
        add(editor, "Pet", "Max");
        Cursor cursor = new DatabaseHelper(app()).getRandomData();
        assertEquals(1, cursor.getCount());
        cursor.moveToFirst();
        assertEquals("Max", cursor.getString(cursor.getColumnIndex("answer")));
        assertEquals("Max", shown(list, 0, R.id.tanswer));

        View row = row(list, 0);
        // Calls the listener directly, as a long press would. It removes both the list row and the
        // database row.
        list.getOnItemLongClickListener().onItemLongClick(list, row, 0, 0);
        assertEquals(0, list.getCount());
        assertEquals(0, new DatabaseHelper(app()).getRandomData().getCount());
    }
}
