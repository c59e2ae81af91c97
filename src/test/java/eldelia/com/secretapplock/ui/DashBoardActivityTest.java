/*
 * Robolectric tests for the dashboard, which lists installed apps with a lock checkbox and a
 * second-lock alert icon on each row. Each test installs two packages in the shadow package
 * manager, launches the activity and finds rows by their label text. It then checks the toast
 * shown and the row DatabaseHelper stores for the package. That row's second column holds the
 * second-lock state as "0" or "1", and a missing row means the app is unlocked. Preferences and
 * the usage-access mode are set before launch, so they are in place when the activity is created.
 */
package eldelia.com.secretapplock.ui;

import eldelia.com.secretapplock.R;
import eldelia.com.secretapplock.adapter.ApplicationAdapter;
import eldelia.com.secretapplock.utils.DatabaseHelper;

import android.app.AppOpsManager;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static eldelia.com.secretapplock.Host.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DashBoardActivityTest {

    @Before
    public void installApps() {
        // Flags 0 make Mail a user app, while FLAG_SYSTEM marks the other package as a system app,
        // which the list must leave out.
        install("com.example.mail", "Mail", 0);
        install("com.example.system", "System", ApplicationInfo.FLAG_SYSTEM);
    }

    /**
     * Registers a package with Robolectric's shadow package manager. The label goes in
     * nonLocalizedLabel, so loading the label gives that text without a string resource.
     */
    private static void install(String packageName, String label, int flags) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.nonLocalizedLabel = label;
        info.applicationInfo.flags = flags;
        shadowOf(app().getPackageManager()).installPackage(info);
    }

    /** The list's row for an app, found by its label. */
    private static View rowOf(DashBoardActivity screen, String label) {
        // Walks every position through row() and returns null when no row has the label, which is
        // how the system app's absence is checked.
        ListView list = (ListView) screen.findViewById(R.id.applist);
        for (int i = 0; i < list.getCount(); i++) {
            View row = row(list, i);
            if (((TextView) row.findViewById(R.id.appname)).getText().toString().equals(label)) {
                return row;
            }
        }
        return null;
    }

    private static Cursor lockRow(String packageName) {
        // moveToFirst is needed before getString can read a column. When the package has no row,
        // the cursor has count 0, and callers check that instead of reading a column.
        Cursor cursor = new DatabaseHelper(app()).getSingleRequestData(packageName);
        cursor.moveToFirst();
        return cursor;
    }

    @Test
    public void listsTheUserAppsAndATickLocksAndAnUntickUnlocks() {
        DashBoardActivity screen = launch(DashBoardActivity.class, new Intent());
        assertNull(rowOf(screen, "System"));
        CheckBox box = (CheckBox) rowOf(screen, "Mail").findViewById(R.id.appcheck);
        // Expects no open cursors counted for ApplicationAdapter once the list is built.
        assertEquals(0, openCursors(ApplicationAdapter.class));

        // The click is made with the box pressed, the state a real touch leaves it in.
        box.setPressed(true);
        box.performClick();
        assertEquals("Locked : Mail", ShadowToast.getTextOfLatestToast());
        // Locking stores a row whose second column starts at "0", meaning the second lock is off.
        assertEquals("0", lockRow("com.example.mail").getString(1));

        box.performClick();
        assertEquals("Mail : Unlocked", ShadowToast.getTextOfLatestToast());
        // Unticking deletes the package's row outright rather than clearing a flag, so the cursor
        // is empty.
        assertEquals(0, lockRow("com.example.mail").getCount());
    }

    @Test
    public void theAlertIconCyclesTheSecondLockAndExplainsItUntilItsBoxIsTicked() {
        prefs().edit().putString("check_dashboard", "1").commit();
        DashBoardActivity screen = launch(DashBoardActivity.class, new Intent());
        View row = rowOf(screen, "Mail");
        View icon = row.findViewById(R.id.secondlockicon);

        // On an unlocked app, one click on the icon both locks the app and turns its second lock
        // on: the row appears with "1", the box ticks and the icon turns green.
        icon.performClick();
        assertEquals("1", lockRow("com.example.mail").getString(1));
        assertTrue(((CheckBox) row.findViewById(R.id.appcheck)).isChecked());
        assertEquals(R.drawable.green_alert_30x30, drawn(icon.getBackground()));
        // The explanation dialog opens on this first switch-on. Ticking its checkbox before OK is
        // what keeps later switch-ons from showing it again, as the end of the test checks.
        Dialog explanation = ShadowDialog.getLatestDialog();
        assertEquals("Enable FakeDialog?", ((TextView) explanation.findViewById(R.id.header_secondlock)).getText().toString());
        ((CheckBox) explanation.findViewById(R.id.checkbox_dialog)).setChecked(true);
        explanation.findViewById(R.id.ok).performClick();

        // Each further click flips the column, from 1 to 0 with the gray icon and from 0 to 1 with
        // the green one.
        icon.performClick();
        assertEquals("0", lockRow("com.example.mail").getString(1));
        assertEquals(R.drawable.gray_alert30x30, drawn(icon.getBackground()));
        icon.performClick();
        assertEquals("1", lockRow("com.example.mail").getString(1));
        assertEquals(R.drawable.green_alert_30x30, drawn(icon.getBackground()));

        // Deleting the row makes the next click a first switch-on again. The latest dialog staying
        // the same object shows that the ticked box stopped a new explanation.
        new DatabaseHelper(app()).deleteApp("com.example.mail");
        icon.performClick();
        assertSame(explanation, ShadowDialog.getLatestDialog());
    }

    @Test
    public void startsLockServiceAsksForUsageAccessAndShowsTheIntroUntilTicked() {
        // Usage access is reported as ignored, so the dashboard asks for it in an alert.
        usageAccess(AppOpsManager.MODE_IGNORED);
        launch(DashBoardActivity.class, new Intent());
        // LockService is the first service started by the launch.
        assertEquals(LockService.class.getName(), shadowOf(app()).getNextStartedService().getComponent().getClassName());

        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper lets queued work from the button run before the started activity
        // is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Settings.ACTION_USAGE_ACCESS_SETTINGS, nextStarted().getAction());

        // The intro is the first dialog shown. After its box is ticked, a relaunch with access
        // granted must show neither the intro nor the alert, so the count stays at the two from
        // the first launch.
        Dialog intro = ShadowDialog.getShownDialogs().get(0);
        assertEquals("Enable FakeDialog?", ((TextView) intro.findViewById(R.id.header_secondlock)).getText().toString());
        ((CheckBox) intro.findViewById(R.id.checkbox_dialog)).setChecked(true);
        usageAccess(AppOpsManager.MODE_ALLOWED);
        launch(DashBoardActivity.class, new Intent());
        assertEquals(2, ShadowDialog.getShownDialogs().size());
    }

    /**
     * Sets the usage-stats app-op mode for this app's own uid and package name.
     */
    private static void usageAccess(int mode) {
        shadowOf((AppOpsManager) app().getSystemService(AppOpsManager.class)).setMode(
                AppOpsManager.OPSTR_GET_USAGE_STATS, app().getApplicationInfo().uid, app().getPackageName(), mode);
    }
}
