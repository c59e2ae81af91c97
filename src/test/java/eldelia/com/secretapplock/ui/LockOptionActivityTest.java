/*
 * Checks the lock option list, where a tapped option stores its position as a string under
 * "option" and shows the on drawable while the others show off.
 */
package eldelia.com.secretapplock.ui;

import eldelia.com.secretapplock.R;

import android.content.Intent;
import android.widget.ImageView;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static eldelia.com.secretapplock.Host.*;
import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class LockOptionActivityTest {

    @Test
    public void aTappedModeIsStoredAndDelayToLockShowsTheDelays() {
        ListView list = (ListView) launch(LockOptionActivity.class, new Intent()).findViewById(R.id.list_lock_option);
        assertEquals(3, list.getCount());

        // Option 2 grows the list from 3 to 8 rows; the five extra rows are delay choices.
        tapRow(list, 2);
        assertEquals("2", prefs().getString("option", ""));
        assertEquals(8, list.getCount());
        assertEquals(R.drawable.l_setting_password_on, drawn(((ImageView) row(list, 2).findViewById(R.id.switchlockoption)).getDrawable()));
        assertEquals(R.drawable.l_setting_password_off, drawn(((ImageView) row(list, 0).findViewById(R.id.switchlockoption)).getDrawable()));

        // A delay row stores its own position under "time", here "4", and shows the checked box.
        tapRow(list, 4);
        assertEquals("4", prefs().getString("time", ""));
        assertEquals(R.drawable.checkbox_checked, drawn(((ImageView) row(list, 4).findViewById(R.id.switchlocksuboption)).getDrawable()));

        // Choosing option 0 collapses the delay rows, bringing the count back to 3.
        tapRow(list, 0);
        assertEquals("0", prefs().getString("option", ""));
        assertEquals(3, list.getCount());
    }
}
