/*
 * Runs a background polling loop that detects the app in the foreground and opens a lock screen
 * when that app is listed in the database's request data. Every half second, while the "activate"
 * preference is true, the loop first resolves the default launcher and compares it with the
 * foreground package, then scans the listed packages. The "Lock" string in the private "pref" file
 * is the gate shared by these steps and by the lock screens. A listed app launches a screen only
 * when the gate reads "False", and the loop sets it to "True" just before launching. Going home,
 * or leaving for an unlisted app, sets it back to "False". onDestroy clears the running flag so
 * the loop ends.
 */
package eldelia.com.secretapplock.ui;

import eldelia.com.secretapplock.utils.DatabaseHelper;

import android.app.ActivityManager;
import android.app.Service;
import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.util.Log;
import android.widget.Toast;

import java.util.List;
import java.util.SortedMap;
import java.util.TreeMap;

public class LockService extends Service {


    private String TAG="LockService";

    private ActivityManager activityManager;
    private Context context;

    Handler handler = new Handler();
    /**
     * Last "typelock" value read by the polling thread; it picks which lock screen a listed app
     * with appstatus 0 gets.
     */
    String typelock;
    // Cleared by onDestroy, which ends the polling thread.
    volatile boolean running = true;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        context=this;
        super.onCreate();

        // One polling thread is started per service instance; it stops only through the running
        // flag.
        new Thread(new LockerThread()).start();
    }

    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);
    }

    /**
     * commit blocks until the value is written, and its result is ignored; the lock screens write
     * the same "pref" file and key.
     */
    private void SavePreferences(String key, String value) {
        SharedPreferences sharedPreferences =context.getSharedPreferences( "pref", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(key, value);
        editor.commit();
    }
    /**
     * Returns "0" when the key is absent. "0" matches neither "True" nor "False", so the lock
     * branch stays shut until one of the reset paths writes "False".
     */
    private String getpreferences(String key) {
        SharedPreferences sharedPreferences =context.getSharedPreferences( "pref", Context.MODE_PRIVATE);
        return  sharedPreferences.getString(key, "0");

    }

    @Override
    public void onDestroy() {
        // The thread is not interrupted; it notices the flag after finishing its current pass and
        // sleep.
        running = false;
        Toast.makeText(this, "MyService Stopped", Toast.LENGTH_LONG).show();
    }

    /**
     * Returns true when the foreground package equals the launcher package. On a match it re-arms
     * the lock gate and sends an ACTION_MAIN broadcast carrying the some_msg extra. The caller
     * ignores the return value.
     */
    public boolean compareForHomeButton( String homePackagename,String activePackages)
    {
        Boolean ishome = false;
        if (homePackagename.equals(activePackages)) {
            // The check skips a disk commit on every poll while the home screen stays in front,
            // though the broadcast still goes out on each poll.
            if(!getpreferences("Lock").equalsIgnoreCase("False"))
            {
                SavePreferences("Lock", "False");
            }
                 Log.e("current home page set", "true");
            ishome = true;
            Intent i = new Intent(Intent.ACTION_MAIN).putExtra("some_msg", "I will be sent!");
            sendBroadcast(i);
        }
        else
        {
            ishome = false;
        }


        return ishome;

    }

    /**
     * Picks the package with the latest lastTimeUsed by keying a TreeMap on that timestamp and
     * reading its last key. When two entries share a timestamp, the one later in the list replaces
     * the earlier. Returns "NULL" when usage stats come back empty, for example when usage access
     * is not granted.
     */
    private String printForegroundTask() {
        String currentApp = "NULL";
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            UsageStatsManager usm = (UsageStatsManager) getSystemService(Context.USAGE_STATS_SERVICE);
            long time = System.currentTimeMillis();
            List<UsageStats> appList = usm.queryUsageStats(UsageStatsManager.INTERVAL_DAILY,
                    time - 1000 * 1000, time);
            if (appList != null && appList.size() > 0) {
                SortedMap<Long, UsageStats> mySortedMap = new TreeMap<Long, UsageStats>();
                for (UsageStats usageStats : appList) {
                    mySortedMap.put(usageStats.getLastTimeUsed(),
                            usageStats);
                }
                if (mySortedMap != null && !mySortedMap.isEmpty()) {
                    currentApp = mySortedMap.get(
                            mySortedMap.lastKey()).getPackageName();
                }
            }
        } else {
            ActivityManager am = (ActivityManager)getSystemService(Context.ACTIVITY_SERVICE);
            List< ActivityManager.RunningAppProcessInfo > tasks = am.getRunningAppProcesses();
            // Below Lollipop, the first running process is taken as the foreground app.
            currentApp = tasks.get(0).processName;
        }
        return currentApp;
    }

    // Polls the foreground app and opens the matching lock screen for locked apps
    class LockerThread implements Runnable {

        public LockerThread() {

        }

        @Override
        public void run() {

            // Gives this thread a Looper, which some framework calls made from it need. The loop
            // below runs until the service is destroyed.
            Looper.prepare();

            while (running) {


                // The preference is reread on each pass, so switching "activate" off takes effect
                // within one cycle; it defaults to true when unset.
                SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
                boolean lockerstatus = preferences.getBoolean("activate", true);
                if (lockerstatus == true) {
                    ActivityManager mActivityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);



                    String mPackageName;

                    // API 22 and above uses usage stats, API 21 uses the first running process,
                    // and older versions use the top activity of the first running task.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
                        mPackageName = printForegroundTask();
                    }else {
                        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT_WATCH) {
                            mPackageName = (mActivityManager.getRunningAppProcesses().get(0)).processName;
                        } else {
                            mPackageName = (mActivityManager.getRunningTasks(1).get(0)).topActivity.getPackageName();
                        }
                    }


                    final Intent intent = new Intent(Intent.ACTION_MAIN);
                    intent.addCategory(Intent.CATEGORY_HOME);
                    // The default home activity is resolved on every pass, so a change of launcher
                    // is picked up without restarting.
                    ResolveInfo resolveInfo = context.getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);
                    String currentHomePackage = resolveInfo.activityInfo.packageName;
                    compareForHomeButton(currentHomePackage,mPackageName);




                    if(getpreferences("Lock").equalsIgnoreCase("True") )
                    {

                    }

                    // The helper and cursor are opened on each pass and closed after the scan.
                    DatabaseHelper db = new DatabaseHelper(context);
                    Cursor cursor = db.getRequestData();
                     cursor.moveToFirst();
                    // Stays true unless the foreground package matches a listed row; the leave
                    // check after the pause uses it.
                    boolean isOtherapp=true;
                    if (cursor != null && cursor.getCount() > 0 && cursor.moveToFirst()) {

                        do {
                            // Package names are compared case-insensitively with the "packagename"
                            // column.
                            if (mPackageName.equalsIgnoreCase(cursor.getString(cursor.getColumnIndex("packagename")))) {

                                isOtherapp=false;

                                // The gate closes before the launch, so the following polls skip
                                // relaunching while the same app stays in front.
                                if (getpreferences("Lock").equalsIgnoreCase("False")) {
                                    SavePreferences("Lock", "True");


                                    String appstatus = cursor.getString(cursor.getColumnIndex("appstatus"));
                                    String appname= cursor.getString(cursor.getColumnIndex("appname"));
                                    // A non-numeric appstatus throws NumberFormatException, which
                                    // nothing in this loop catches.
                                    int status = Integer.parseInt(appstatus);
                                    if (status == 0) {
                                        final SharedPreferences spreferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
                                        typelock = spreferences.getString("typelock", "");
                                        // The typelock values are the row positions saved by
                                        // LockTypeActivity. "0", "1" or unset opens
                                        // LockScreenActivity, and "2" opens
                                        // RandomLockScreenActivity. Any other value launches
                                        // nothing, although the gate is already closed.
                                        if (typelock.equals("0") || typelock.equals("1") || typelock.equals("")) {
                                            final Intent pwdIntent = new Intent(context, LockScreenActivity.class);
                                            // NEW_TASK is needed to start an activity from a
                                            // service context.
                                            pwdIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                            pwdIntent.putExtra("Packagename", mPackageName);

                                            Bundle b = new Bundle();
                                            b.putString("Data", "Lock");
                                            pwdIntent.putExtras(b);

                                            context.startActivity(pwdIntent);
                                        }
                                        if (typelock.equals("2")) {

                                            // This screen gets no Packagename extra, unlike the
                                            // other two.
                                            final Intent pwdIntent = new Intent(context, RandomLockScreenActivity.class);

                                            pwdIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);


                                            Bundle b = new Bundle();
                                            b.putString("Data", "Lock");
                                            pwdIntent.putExtras(b);
                                            context.startActivity(pwdIntent);
                                        }
                                    } else {
                                        // A nonzero appstatus always uses this screen, whatever
                                        // typelock holds, and passes the app name from the row.
                                        final Intent pwdIntent = new Intent(context, SecondLockScreenActivity.class);
                                        pwdIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                        pwdIntent.putExtra("Packagename", mPackageName);
                                        pwdIntent.putExtra("AppName",appname);

                                        Bundle b = new Bundle();
                                        b.putString("Data", "Lock");
                                        pwdIntent.putExtras(b);

                                        context.startActivity(pwdIntent);
                                    }


                                }
                                }

                        }
                        while (cursor.moveToNext());
                    }
                    cursor.close();
                    db.close();


                    // The pause falls between the scan and the leave check, which uses the package
                    // name read before the pause.
                    pause();


                    // After a lock was raised, a foreground app that is unlisted and is not the
                    // one named package re-arms the gate. For example, after switching from a
                    // listed app to an unlisted one, Lock goes from "True" to "False".
                    if(getpreferences("Lock").equalsIgnoreCase("True") && (!mPackageName.equalsIgnoreCase("com.eldelia.lock.it.pro")) && isOtherapp)
                    {

                        if(!getpreferences("Lock").equalsIgnoreCase("False"))
                        {
                            SavePreferences("Lock", "False");
                        }

                        Intent i = new Intent(Intent.ACTION_MAIN).putExtra("some_msg", "I will be sent!");
                        sendBroadcast(i);
                    }
                } else {
                    // The same pause while the lock is off, so the loop does not spin.
                    pause();
                }
            }
        }

        /**
         * Sleeps 500 ms. An interrupt is only printed, and the loop carries on.
         */
        private void pause() {
            try {
                Thread.sleep(500);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

}
