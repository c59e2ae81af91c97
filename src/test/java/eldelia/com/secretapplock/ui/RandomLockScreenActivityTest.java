/*
 * Checks the random-question lock screen, which shows a stored question with " ?" appended and
 * accepts its stored answer. A wrong answer shows a toast, clears the field and starts
 * VibrateService, while the right one sets the lock flag to "True" and finishes. With no question
 * stored, the screen sends the user home and leaves the flag at "0".
 */
package eldelia.com.secretapplock.ui;

import eldelia.com.secretapplock.R;
import eldelia.com.secretapplock.utils.DatabaseHelper;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static eldelia.com.secretapplock.Host.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RandomLockScreenActivityTest {

    private static RandomLockScreenActivity lock() {
        // Carries only the Data extra, with no package name.
        return launch(RandomLockScreenActivity.class, new Intent().putExtra("Data", "Lock"));
    }

    @Test
    public void asksAStoredQuestionRefusesAWrongAnswerAndUnlocksForTheRightOne() {
        new DatabaseHelper(app()).insertQuestionAnswer("Pet", "Rex");
        RandomLockScreenActivity screen = lock();
        assertEquals("Pet ?", ((TextView) screen.findViewById(R.id.questiondatabase)).getText().toString());
        // With no theme chosen in the test, the layout's background is theme2wallpaper.
        assertEquals(R.drawable.theme2wallpaper, drawn(screen.findViewById(R.id.questiontheme_linearlayout).getBackground()));

        type(screen, R.id.answer, "Max");
        click(screen, R.id.randombutton);
        assertEquals("Wrong password", ShadowToast.getTextOfLatestToast());
        assertEquals("", ((EditText) screen.findViewById(R.id.answer)).getText().toString());
        assertEquals(VibrateService.class.getName(), shadowOf(app()).getNextStartedService().getComponent().getClassName());
        assertFalse(screen.isFinishing());

        type(screen, R.id.answer, "Rex");
        click(screen, R.id.randombutton);
        assertEquals("True", lockFlag());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void withNoQuestionItSendsTheUserHome() {
        lock();
        assertTrue(wentHome(nextStarted()));
        assertEquals("0", lockFlag());
    }
}
