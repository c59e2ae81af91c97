/*
 * Checks the second lock, a screen posing as a crash message that names the locked app. OK and
 * back both send the user home and finish. A long press on OK instead finishes and opens the lock
 * screen that matches typelock, carrying the package name along.
 */
package eldelia.com.secretapplock.ui;

import eldelia.com.secretapplock.R;

import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static eldelia.com.secretapplock.Host.*;
import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class SecondLockScreenActivityTest {

    /** The dialog as LockService opens it for a locked app with the second lock on. */
    private static SecondLockScreenActivity fake() {
        return launch(SecondLockScreenActivity.class, new Intent().putExtra("Packagename", "com.example.bank")
                .putExtra("AppName", "Bank").putExtra("Data", "Lock"));
    }

    @Test
    public void looksLikeACrashAndOkOrBackGoesHome() {
        SecondLockScreenActivity screen = fake();
        // The app name in the message comes from the AppName extra.
        assertEquals("Unfortunately, Bank has stopped.", ((TextView) screen.findViewById(R.id.message)).getText().toString());
        click(screen, R.id.ok);
        assertTrue(wentHome(nextStarted()));
        assertTrue(screen.isFinishing());

        screen = fake();
        screen.onBackPressed();
        assertTrue(wentHome(nextStarted()));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void aLongPressOnOkLeadsToTheLockScreenOfTheLockType() {
        // A PIN is stored so that the lock screen reached by the long press asks for it instead of
        // running first-run setup.
        prefs().edit().putString("password", "1234").commit();
        SecondLockScreenActivity screen = fake();
        screen.findViewById(R.id.ok).performLongClick();
        assertTrue(screen.isFinishing());
        LockScreenActivity pin = follow(LockScreenActivity.class);
        assertEquals("com.example.bank", pin.getIntent().getStringExtra("Packagename"));
        type(pin, R.id.pin, "1234");
        click(pin, R.id.ok);
        assertEquals("True", lockFlag());

        // Lock type "2" sends the long press to the random-question screen instead.
        prefs().edit().putString("typelock", "2").commit();
        fake().findViewById(R.id.ok).performLongClick();
        assertEquals(RandomLockScreenActivity.class.getName(), nextStarted().getComponent().getClassName());
    }
}
