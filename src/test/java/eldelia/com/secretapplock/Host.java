package eldelia.com.secretapplock;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCloseGuard;

import java.util.Arrays;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * What a phone gives the app and Robolectric does not until a test adds it, and the taps of a user.
 */
public final class Host {
    /**
     * A package outside the app, used for the home screen and as another app's task on top.
     */
    public static final String HOME = "com.example.home";

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    public static SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(app());
    }

    /** The "Lock" flag of the private "pref" file that the lock screens share with LockService. */
    public static String lockFlag() {
        // Defaults to "0" so a test can tell an unset flag from "True".
        return app().getSharedPreferences("pref", Context.MODE_PRIVATE).getString("Lock", "0");
    }

    /** A home screen: an activity with MAIN and HOME. */
    public static void addHome() {
        ComponentName home = new ComponentName(HOME, HOME + ".Home");
        shadowOf(app().getPackageManager()).addActivityIfNotPresent(home);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_HOME);
        // DEFAULT is needed for startActivity to resolve an implicit intent to this activity.
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(app().getPackageManager()).addIntentFilterForActivity(home, filter);
    }

    /** The package whose task is on top, as getRunningTasks(1) gives it. */
    public static void topTask(String packageName) {
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = new ComponentName(packageName, packageName + ".Main");
        // The lock and settings screens read this list in onStop to decide whether to finish.
        shadowOf((ActivityManager) app().getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
    }

    public static <T extends Activity> T launch(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Starts the screen that the app asked for last, checking that it is the one expected. */
    public static <T extends Activity> T follow(Class<T> screen) {
        // Each call consumes one started intent, so a second call gives the one after it.
        Intent intent = shadowOf(app()).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return launch(screen, intent);
    }

    public static Intent nextStarted() {
        return shadowOf(app()).getNextStartedActivity();
    }

    public static boolean wentHome(Intent intent) {
        return Intent.ACTION_MAIN.equals(intent.getAction()) && intent.hasCategory(Intent.CATEGORY_HOME);
    }

    public static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    public static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        // Idling the main looper runs the work the click posted before the test checks the
        // results.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps a row of a list once the list has laid it out. */
    public static View tapRow(ListView list, int position) {
        View row = row(list, position);
        list.performItemClick(row, position, list.getItemIdAtPosition(position));
        shadowOf(Looper.getMainLooper()).idle();
        return row;
    }

    /** A row of a list, scrolled to if it is off the screen. */
    public static View row(ListView list, int position) {
        shadowOf(Looper.getMainLooper()).idle();
        // Only laid-out rows are children, so a row off the screen is scrolled into view first.
        if (position < list.getFirstVisiblePosition() || position > list.getLastVisiblePosition()) {
            list.setSelection(position);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The child index counts from the first visible row: position 8 with row 5 first visible
        // is child 3.
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

    /** The drawable resource that a view's image or background was made from. */
    public static int drawn(android.graphics.drawable.Drawable drawable) {
        return shadowOf(drawable).getCreatedFromResId();
    }

    /** Cursors that a class of the app opened and has not closed, as CloseGuard tracks them. */
    public static long openCursors(Class<?> opener) {
        // Counts CloseGuard reports about cursors whose stack trace passes through a class whose
        // name starts with the given class's name.
        return ShadowCloseGuard.getErrors().stream().filter(e -> e.getMessage().contains("AbstractCursor")
                && Arrays.stream(e.getStackTrace()).anyMatch(f -> f.getClassName().startsWith(opener.getName()))).count();
    }

    private Host() {
    }
}
