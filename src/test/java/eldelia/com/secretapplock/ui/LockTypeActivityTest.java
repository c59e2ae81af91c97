/*
 * Checks the lock type list, where a tapped row stores its position under "typelock" and shows a
 * green tick on that row alone. Row 1, the time PIN, opens an explanation dialog until the
 * dialog's checkbox is ticked. Row 2, the random question, always opens the question editor but is
 * stored only once a question exists.
 */
package eldelia.com.secretapplock.ui;

import eldelia.com.secretapplock.R;
import eldelia.com.secretapplock.adapter.LockTypeAdapter;
import eldelia.com.secretapplock.utils.DatabaseHelper;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static eldelia.com.secretapplock.Host.*;
import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class LockTypeActivityTest {

    private static String typelock() {
        return prefs().getString("typelock", "");
    }

    /**
     * Returns the tick image of a row; rows not chosen hide it with GONE.
     */
    private static ImageView tick(ListView list, int position) {
        return (ImageView) row(list, position).findViewById(R.id.switchlocktype);
    }

    @Test
    public void aTappedTypeIsStoredAndTickedAndTimePinIsExplainedUntilItsBoxIsTicked() {
        ListView list = (ListView) launch(LockTypeActivity.class, new Intent()).findViewById(R.id.list_lock_type);
        tapRow(list, 1);
        assertEquals("1", typelock());
        assertEquals(View.VISIBLE, tick(list, 1).getVisibility());
        assertEquals(R.drawable.tick_greenn, drawn(tick(list, 1).getDrawable()));
        assertEquals(View.GONE, tick(list, 0).getVisibility());
        // Ticking this box is what keeps the second tap on row 1 quiet. getLatestDialog returning
        // the same object then proves no new dialog opened.
        Dialog explanation = ShadowDialog.getLatestDialog();
        assertEquals("Time Pin", ((TextView) explanation.findViewById(R.id.header_secondlock)).getText().toString());
        ((CheckBox) explanation.findViewById(R.id.checkbox_dialog)).setChecked(true);

        tapRow(list, 0);
        assertEquals("0", typelock());
        tapRow(list, 1);
        assertSame(explanation, ShadowDialog.getLatestDialog());
    }

    @Test
    public void randomQuestionIsStoredOnlyOnceAQuestionExistsAndOpensTheEditorEitherWay() {
        ListView list = (ListView) launch(LockTypeActivity.class, new Intent()).findViewById(R.id.list_lock_type);
        // With no question stored, the type stays unset, but the editor still opens so a question
        // can be added.
        tapRow(list, 2);
        assertEquals("", typelock());
        assertEquals(RandomQuestionActivity.class.getName(), nextStarted().getComponent().getClassName());

        new DatabaseHelper(app()).insertQuestionAnswer("Pet", "Rex");
        tapRow(list, 2);
        assertEquals("2", typelock());
        assertEquals(View.VISIBLE, tick(list, 2).getVisibility());
        // Expects no open cursors counted for LockTypeAdapter after the question check.
        assertEquals(0, openCursors(LockTypeAdapter.class));
        assertEquals(RandomQuestionActivity.class.getName(), nextStarted().getComponent().getClassName());
    }
}
