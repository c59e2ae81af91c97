/*
 * Exercises the PIN lock screen and the screens around it: first-run PIN setup, entry from the
 * launcher, entry for a locked app, the forgotten-PIN flow, PIN changes and the vibration service.
 * The launcher intent leads to settings on the right PIN. An intent carrying a package name and
 * Data "Lock" instead unlocks that app and sets the lock flag to "True". storePin fills shared
 * preferences with the PIN and two question and answer pairs. A wrong entry clears the field,
 * shows a toast and starts VibrateService.
 */
package eldelia.com.secretapplock.ui;

import eldelia.com.secretapplock.R;

import android.content.Intent;
import android.os.Vibrator;
import android.view.View;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import static eldelia.com.secretapplock.Host.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LockScreenActivityTest {

    private LockScreenActivity start() {
        // The launcher intent carries no Packagename extra, so the right PIN leads to settings
        // rather than to an app unlock.
        Intent launch = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
        return launch(LockScreenActivity.class, launch);
    }

    private LockScreenActivity lockFor(String packageName) {
        // Carries the same extras that LockService puts on the intent when a locked app comes to
        // the foreground.
        return launch(LockScreenActivity.class, new Intent(app(), LockScreenActivity.class)
                .putExtra("Packagename", packageName).putExtra("Data", "Lock"));
    }

    /**
     * Both questions and answers are stored as well, because the forgot flow and
     * ChangePasswordActivity read them.
     */
    private void storePin(String pin) {
        prefs().edit().putString("password", pin).putString("question1", "Pet?").putString("answer1", "Rex")
                .putString("question2", "Town?").putString("answer2", "Oslo").commit();
    }

    private static void enter(LockScreenActivity screen, String pin) {
        type(screen, R.id.pin, pin);
        click(screen, R.id.ok);
    }

    @Test
    public void firstStartSetsAPinThenOpensSettings() {
        // With no PIN stored, the screen finishes at once and hands over to
        // ChangePasswordActivity. There the old-PIN field is hidden, since there is no old PIN to
        // check.
        assertTrue(start().isFinishing());
        ChangePasswordActivity change = follow(ChangePasswordActivity.class);
        assertEquals(View.GONE, change.findViewById(R.id.old_password).getVisibility());
        type(change, R.id.new_password, "1234");
        type(change, R.id.confirm_password, "1234");
        type(change, R.id.question1, "Pet?");
        type(change, R.id.answer1, "Rex");
        type(change, R.id.question2, "Town?");
        type(change, R.id.answer2, "Oslo");
        click(change, R.id.save);

        assertTrue(change.isFinishing());
        // Saving stores the new PIN under "password" and continues to settings.
        assertEquals("1234", prefs().getString("password", ""));
        follow(SettingsActivity.class);
    }

    @Test
    public void nextStartRefusesAWrongPinAndOpensSettingsForTheRightOne() {
        storePin("1234");
        LockScreenActivity screen = start();
        enter(screen, "0000");
        assertEquals("Wrong password", ShadowToast.getTextOfLatestToast());
        assertEquals("", ((EditText) screen.findViewById(R.id.pin)).getText().toString());
        assertEquals(VibrateService.class.getName(), shadowOf(app()).getNextStartedService().getComponent().getClassName());
        assertFalse(screen.isFinishing());

        enter(screen, "1234");
        assertTrue(screen.isFinishing());
        follow(SettingsActivity.class);
        // Unlocking the app itself leaves the lock flag at "0", unlike an app unlock, which sets
        // "True".
        assertEquals("0", lockFlag());
    }

    @Test
    public void lockedAppUnlocksWithTheStoredPinOrForTimePinWithTheTime() {
        storePin("1234");
        LockScreenActivity screen = lockFor("com.example.mail");
        enter(screen, "1234");
        assertTrue(screen.isFinishing());
        assertEquals("True", lockFlag());
        // An app unlock only finishes; no activity is started afterwards.
        assertNull(nextStarted());

        // Lock type "1" is the time PIN, whose code is the current hour and minute as HHmm, so
        // 09:05 gives "0905", and the stored PIN no longer unlocks. The flag is reset to "False"
        // so this unlock can be seen setting it again.
        prefs().edit().putString("typelock", "1").commit();
        app().getSharedPreferences("pref", 0).edit().putString("Lock", "False").commit();
        screen = lockFor("com.example.mail");
        // If the clock reads 12:34, the stored PIN would also be the time, so a different wrong
        // code is used.
        enter(screen, "1234".equals(now()) ? "4321" : "1234");
        assertFalse(screen.isFinishing());
        enter(screen, now());
        assertTrue(screen.isFinishing());
        assertEquals("True", lockFlag());
    }

    private static String now() {
        return new SimpleDateFormat("HHmm", Locale.US).format(new Date());
    }

    @Test
    public void backGoesHomeAndAStopUnderAnotherAppFinishes() {
        storePin("1234");
        LockScreenActivity screen = lockFor("com.example.mail");
        // Back sends the user to the home screen and finishes, rather than returning to the locked
        // app.
        screen.onBackPressed();
        assertTrue(wentHome(nextStarted()));
        assertTrue(screen.isFinishing());

        // With the locked app reported as the top task, stopping the screen must finish it. This
        // intent carries no Packagename.
        topTask("com.example.mail");
        screen = Robolectric.buildActivity(LockScreenActivity.class,
                new Intent().putExtra("Data", "Lock")).setup().stop().get();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void aForgottenPinIsResetThroughBothAnswers() {
        storePin("1234");
        click(start(), R.id.forgot);
        ForgotPasswordActivity forgot = follow(ForgotPasswordActivity.class);
        type(forgot, R.id.enter_answer1, "Rex");
        // One wrong answer is enough for a refusal; both must match the stored answers.
        type(forgot, R.id.enter_answer2, "Paris");
        click(forgot, R.id.ok);
        assertEquals("Please Enter currect Answer", ShadowToast.getTextOfLatestToast());
        assertNull(nextStarted());

        type(forgot, R.id.enter_answer2, "Oslo");
        click(forgot, R.id.ok);
        // Correct answers open ChangePasswordActivity with the old-PIN field hidden and the stored
        // questions filled in, so only the new PIN has to be typed.
        ChangePasswordActivity change = follow(ChangePasswordActivity.class);
        assertEquals(View.GONE, change.findViewById(R.id.old_password).getVisibility());
        assertEquals("Pet?", ((EditText) change.findViewById(R.id.question1)).getText().toString());
        type(change, R.id.new_password, "5678");
        type(change, R.id.confirm_password, "5678");
        click(change, R.id.save);
        assertTrue(change.isFinishing());
        // After a reset no further screen is started; a fresh launch then proves the new PIN
        // works.
        assertNull(nextStarted());

        LockScreenActivity screen = start();
        enter(screen, "5678");
        follow(SettingsActivity.class);
    }

    @Test
    public void changingThePinRefusesAnEmptyFieldADifferentConfirmationAndAWrongOldPin() {
        storePin("1234");
        // Opened directly with a PIN stored, the screen shows the old-PIN field and requires it.
        ChangePasswordActivity change = launch(ChangePasswordActivity.class, new Intent());
        assertEquals(View.VISIBLE, change.findViewById(R.id.old_password).getVisibility());
        // The checks run in order: empty field, then a mismatched confirmation, then a wrong old
        // PIN. Each input change leaves exactly one check failing, so the expected toast is
        // unambiguous.
        type(change, R.id.new_password, "5678");
        type(change, R.id.confirm_password, "5678");
        click(change, R.id.save);
        assertEquals("Please fill in every field", ShadowToast.getTextOfLatestToast());

        type(change, R.id.old_password, "1234");
        type(change, R.id.confirm_password, "5679");
        click(change, R.id.save);
        assertEquals("The new PIN and its confirmation differ", ShadowToast.getTextOfLatestToast());

        type(change, R.id.old_password, "9999");
        type(change, R.id.confirm_password, "5678");
        click(change, R.id.save);
        assertEquals("Wrong old PIN", ShadowToast.getTextOfLatestToast());
        // A refused change leaves the stored PIN untouched.
        assertEquals("1234", prefs().getString("password", ""));

        type(change, R.id.old_password, "1234");
        click(change, R.id.save);
        assertEquals("Password saved", ShadowToast.getTextOfLatestToast());
        assertEquals("5678", prefs().getString("password", ""));
        assertTrue(change.isFinishing());
    }

    @Test
    public void vibrateServiceVibratesOnlyWhenVibrateIsTrue() {
        Vibrator vibrator = (Vibrator) app().getSystemService(Vibrator.class);
        // With no "vibrate" preference stored, the service does not vibrate.
        Robolectric.buildService(VibrateService.class).create().startCommand(0, 1);
        assertFalse(shadowOf(vibrator).isVibrating());

        prefs().edit().putString("vibrate", "true").commit();
        // With the string "true" stored, the service vibrates and then stops itself.
        VibrateService service = Robolectric.buildService(VibrateService.class).create().startCommand(0, 2).get();
        assertTrue(shadowOf(vibrator).isVibrating());
        assertTrue(shadowOf(service).isStoppedBySelf());
    }
}
