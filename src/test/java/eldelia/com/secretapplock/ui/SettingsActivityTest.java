/*
 * Checks the settings list, reached by entering the right PIN from the launcher. Row 0 toggles the
 * boolean "activate" and row 6 the string "vibrate", each swapping its drawable between toggle and
 * toggle2. Rows 1 to 5 hide the toggle and open their own screens with a slide transition.
 */
package eldelia.com.secretapplock.ui;

import eldelia.com.secretapplock.R;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static eldelia.com.secretapplock.Host.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

    /** The settings screen as the right PIN opens it from the launcher. */
    static SettingsActivity open() {
        prefs().edit().putString("password", "1234").commit();
        LockScreenActivity pin = launch(LockScreenActivity.class,
                app().getPackageManager().getLaunchIntentForPackage(app().getPackageName()));
        type(pin, R.id.pin, "1234");
        click(pin, R.id.ok);
        return follow(SettingsActivity.class);
    }

    private static ImageView toggle(ListView list, int position) {
        return (ImageView) row(list, position).findViewById(R.id.switch1);
    }

    @Test
    public void aTapOnAToggleFlipsItsPreferenceAndItsDrawable() {
        ListView list = (ListView) open().findViewById(R.id.list_settings);
        // toggle shows on and toggle2 shows off, so "activate" starts on and "vibrate" starts off.
        assertEquals(R.drawable.toggle, drawn(toggle(list, 0).getDrawable()));
        tapRow(list, 0);
        // A default of true makes this check fail unless false was really stored.
        assertFalse(prefs().getBoolean("activate", true));
        assertEquals(R.drawable.toggle2, drawn(toggle(list, 0).getDrawable()));

        assertEquals(R.drawable.toggle2, drawn(toggle(list, 6).getDrawable()));
        tapRow(list, 6);
        assertEquals("true", prefs().getString("vibrate", ""));
        assertEquals(R.drawable.toggle, drawn(toggle(list, 6).getDrawable()));
        tapRow(list, 0);
        assertTrue(prefs().getBoolean("activate", false));
    }

    @Test
    public void eachOtherRowOpensItsScreenSlidingIn() {
        SettingsActivity settings = open();
        ListView list = (ListView) settings.findViewById(R.id.list_settings);
        Class<?>[] screens = {DashBoardActivity.class, LockTypeActivity.class, LockOptionActivity.class,
                ThemeActivity.class, ChangePasswordActivity.class};
        // Row i opens screens[i - 1], so row 4 opens ThemeActivity. Each row sets the
        // pull-in-right and push-out-left animations.
        for (int i = 1; i <= screens.length; i++) {
            assertEquals(View.INVISIBLE, toggle(list, i).getVisibility());
            tapRow(list, i);
            Intent opened = nextStarted();
            assertEquals(screens[i - 1].getName(), opened.getComponent().getClassName());
            assertEquals(R.anim.pull_in_right, shadowOf(settings).getPendingTransitionEnterAnimationResourceId());
            assertEquals(R.anim.push_out_left, shadowOf(settings).getPendingTransitionExitAnimationResourceId());
        }
        // Opening the five screens must not write the vibrate preference.
        assertFalse(prefs().contains("vibrate"));
    }
}
