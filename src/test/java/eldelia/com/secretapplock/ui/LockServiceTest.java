/*
 * Drives LockService through Robolectric while its polling thread watches usage stats for the app
 * used last. foreground() adds a usage record with a later timestamp each time. The await helpers
 * retry up to 100 times, 100 ms apart, because the service reacts on its own thread. A locked app
 * in the foreground starts the lock screen chosen by the app's stored second-lock value and the
 * typelock preference, and going home resets the lock flag to "False". The second test measures
 * the polling thread's CPU time while locking is switched off.
 */
package eldelia.com.secretapplock.ui;

import eldelia.com.secretapplock.utils.DatabaseHelper;

import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowUsageStatsManager;

import java.lang.management.ManagementFactory;
import java.lang.management.ThreadMXBean;
import java.util.Arrays;

import static eldelia.com.secretapplock.Host.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LockServiceTest {

    /**
     * Starts at the real clock and only grows, so each new record is the most recent one.
     */
    private long used = System.currentTimeMillis();

    /** Makes an app the one last used, as usage stats report it. */
    private void foreground(String packageName) {
        // Each call moves one second ahead and spans the last minute before it. A start of t gives
        // a record from t+1000-60000 to t+1000.
        used += 1000;
        shadowOf(app().getSystemService(UsageStatsManager.class)).addUsageStats(UsageStatsManager.INTERVAL_DAILY,
                ShadowUsageStatsManager.UsageStatsBuilder.newBuilder().setPackageName(packageName)
                        .setFirstTimeStamp(used - 60000).setLastTimeStamp(used).setLastTimeUsed(used).build());
    }

    private static void awaitLockFlag(String value) throws InterruptedException {
        // Waits about ten seconds at most, then asserts, so a failure reports the last value seen.
        for (int i = 0; i < 100 && !lockFlag().equals(value); i++) {
            Thread.sleep(100);
        }
        assertEquals(value, lockFlag());
    }

    private static Intent awaitStarted() throws InterruptedException {
        Intent intent = nextStarted();
        for (int i = 0; i < 100 && intent == null; i++) {
            Thread.sleep(100);
            intent = nextStarted();
        }
        assertNotNull(intent);
        return intent;
    }

    /** Each kind of lock in turn, with home between, then the service's end stops its polling. */
    @Test
    public void opensTheLockOfEachKindForALockedAppResetsAtHomeAndStopsWhenDestroyed() throws Exception {
        addHome();
        DatabaseHelper db = new DatabaseHelper(app());
        // A second-lock value of "0" leads to the PIN screen, and "1" leads to the crash-style
        // dialog.
        db.insertLockApp("com.example.mail", "0", "Mail");
        db.insertLockApp("com.example.bank", "1", "Bank");
        db.close();
        // Home is put in front first, so the service begins by resetting the flag.
        foreground(HOME);
        ServiceController<LockService> service = Robolectric.buildService(LockService.class).create();
        awaitLockFlag("False");

        foreground("com.example.mail");
        Intent pin = awaitStarted();
        assertEquals(LockScreenActivity.class.getName(), pin.getComponent().getClassName());
        assertEquals("com.example.mail", pin.getStringExtra("Packagename"));
        assertEquals("Lock", pin.getStringExtra("Data"));
        assertEquals("True", lockFlag());

        foreground(HOME);
        awaitLockFlag("False");
        foreground("com.example.bank");
        Intent fake = awaitStarted();
        assertEquals(SecondLockScreenActivity.class.getName(), fake.getComponent().getClassName());
        assertEquals("Bank", fake.getStringExtra("AppName"));
        assertEquals("com.example.bank", fake.getStringExtra("Packagename"));

        foreground(HOME);
        awaitLockFlag("False");
        // Lock type "2" sends the same PIN-locked app to the random-question screen instead.
        prefs().edit().putString("typelock", "2").commit();
        foreground("com.example.mail");
        assertEquals(RandomLockScreenActivity.class.getName(), awaitStarted().getComponent().getClassName());

        // After destroy the thread must stop. Home is put in front and the flag set by hand, and a
        // poll still running would reset it to "False" within the 1.5 s wait.
        service.destroy();
        Thread.sleep(1000);
        foreground(HOME);
        app().getSharedPreferences("pref", Context.MODE_PRIVATE).edit().putString("Lock", "True").commit();
        Thread.sleep(1500);
        assertEquals("no poll resets the flag at home any more", "True", lockFlag());
    }

    /** With the lock switched off, the polling thread waits between passes instead of spinning. */
    @Test
    public void aLockSwitchedOffIsPolledWithoutSpinning() throws Exception {
        // With "activate" false the thread still runs, which the next lines rely on to find it.
        prefs().edit().putBoolean("activate", false).commit();
        ServiceController<LockService> service = Robolectric.buildService(LockService.class).create();
        Thread.sleep(300);
        // Finds the polling thread by a LockerThread frame in its stack; get() fails the test if
        // no such thread exists.
        long poller = Thread.getAllStackTraces().entrySet().stream()
                .filter(e -> Arrays.toString(e.getValue()).contains("LockerThread")).findFirst().get().getKey().getId();
        ThreadMXBean threads = ManagementFactory.getThreadMXBean();
        long before = threads.getThreadCpuTime(poller);
        Thread.sleep(1000);
        // Converts CPU nanoseconds over one second of wall time into ms. A busy loop would use
        // close to all 1000, so under 500 shows the thread waits between passes.
        long spent = (threads.getThreadCpuTime(poller) - before) / 1000000;
        service.destroy();
        assertTrue(spent + " ms of CPU in one second", spent < 500);
    }
}
