/*
 * Main dashboard screen that lists installed apps that are not system apps. onCreate makes the
 * window full screen, loads a banner and an interstitial ad, and may show a one-time dialog about
 * the fake dialog feature, controlled by the check and check_dashboard preferences. On API 22 and
 * above it asks for usage access if that has not been granted. It then filters the installed
 * packages into userPackageList and binds them through ApplicationAdapter. reloadListView lets
 * callers change one row's checkbox or icon through getViewByPosition. onStart sends LockService a
 * start request, and onStop finishes the screen when another package's task is in front.
 */
package eldelia.com.secretapplock.ui;

import eldelia.com.secretapplock.R;
import eldelia.com.secretapplock.adapter.ApplicationAdapter;

import android.app.ActivityManager;
import android.app.AppOpsManager;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;
import java.util.List;

public class DashBoardActivity extends AppCompatActivity {
    ListView appList;
    PackageManager packageManager;
    List<PackageInfo> packagelist;
    /**
     * Subset of packagelist without FLAG_SYSTEM apps; this is the list the adapter shows.
     */
    List<PackageInfo> userPackageList;
    ImageButton backapp;
    /**
     * Created in onCreate; showInterstitialAd reads it, so it must not be used before then.
     */
    InterstitialAd mAdMobInterstitialAd;
    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every onStart, so LockService gets a start request each time the screen becomes
        // visible, not only on first launch.
        startService(new Intent(getApplicationContext(), LockService.class));
        Log.e("Hello", "start1");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // requestWindowFeature must come before setContentView, otherwise Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dash_board);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);

        setSupportActionBar(toolbar);

        // getSupportActionBar is non-null here only because setSupportActionBar ran just before.
        getSupportActionBar().setTitle(null);
        AdView mAdView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        mAdMobInterstitialAd = new InterstitialAd(this);
        mAdMobInterstitialAd.setAdUnitId(getString(R.string.interstitial_full_screen_ad));

        AdRequest interstitialAdRequest = new AdRequest.Builder()
                .addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
                .addTestDevice("4DDECCDA95CDEADBAA3C50C7B72A3795")
                .build();

        mAdMobInterstitialAd.loadAd(interstitialAdRequest);
        // The listener shows the interstitial as soon as loading finishes, with no user action.
        mAdMobInterstitialAd.setAdListener(new AdListener() {
            public void onAdLoaded() {
                showInterstitialAd();
            }
        });
        SharedPreferences preferences = PreferenceManager
                .getDefaultSharedPreferences(getApplicationContext());

        String check = preferences.getString("check", "");
        // The dialog appears only when check is "0" or unset and check_dashboard is "0" or unset;
        // any other check value, for example "1" or "2", skips it.
        if (!check.equals("1")) {

            if (check.equals("0") || check.equals("")) {

                String check_dashboard = preferences.getString("check_dashboard", "");
                if (!check_dashboard.equals("1")) {


                    if (check_dashboard.equals("0") || check_dashboard.equals("")) {
                        final Dialog dialog = new Dialog(DashBoardActivity.this);
                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        dialog.setContentView(R.layout.custom_second_lock1);
                        dialog.getWindow().setLayout(
                                WindowManager.LayoutParams.FILL_PARENT,
                                WindowManager.LayoutParams.WRAP_CONTENT);
                        TextView text_header = (TextView) dialog
                                .findViewById(R.id.header_secondlock);
                        TextView text_message = (TextView) dialog
                                .findViewById(R.id.message);
                        CheckBox checkBox = (CheckBox) dialog.findViewById(R.id.checkbox_dialog);
                        // Ticking stores check_dashboard="1", which suppresses this dialog on the
                        // next onCreate; unticking writes "0", so it shows again.
                        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                            @Override
                            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                                if(isChecked){
                                    final SharedPreferences sp = PreferenceManager
                                            .getDefaultSharedPreferences(getApplicationContext());
                                    SharedPreferences.Editor editor = sp.edit();
                                    editor.putString("check_dashboard", "1");
                                    editor.apply();
                                }else
                                {
                                    final SharedPreferences sp = PreferenceManager
                                            .getDefaultSharedPreferences(getApplicationContext());
                                    SharedPreferences.Editor editor = sp.edit();
                                    editor.putString("check_dashboard", "0");
                                    editor.apply();
                                }
                            }
                        });
                        text_header.setText("Enable FakeDialog?");
                        text_message.setText("The FakeDialog box will be displayed prior to the password input screen. A long press on the 'OK' button by the user will direct it to the password input screen.");


                        Button buttonok = (Button) dialog
                                .findViewById(R.id.ok);
                        dialog.show();
                        buttonok.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // OK only dismisses the dialog; the choice is saved by the
                                // checkbox alone, so closing without ticking keeps the dialog
                                // coming back.
                                dialog.dismiss();
                            }
                        });

                    }
                }

            }
        }


        backapp = (ImageButton) findViewById(R.id.backapp);
        backapp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // finish runs before overridePendingTransition so the slide animation replaces the
                // default exit animation.
                DashBoardActivity.this.finish();
                DashBoardActivity.this.overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
            }
        });
        // The usage-access prompt is limited to API 22 and above; older versions skip it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
            if (needPermissionForBlocking(this)) {

                showDialog();
            }
        }
        packageManager = getPackageManager();
        // GET_PERMISSIONS fills in each package's requested permissions in its PackageInfo.
        packagelist = packageManager.getInstalledPackages(PackageManager.GET_PERMISSIONS);
        userPackageList = new ArrayList<PackageInfo>();
        for (PackageInfo pi : packagelist) {
            if (!isSystemPackage(pi)) {
                userPackageList.add(pi);
            }
        }


        appList = (ListView) findViewById(R.id.applist);
        appList.setAdapter(new ApplicationAdapter(DashBoardActivity.this, userPackageList, packageManager));
    }

    private boolean isSystemPackage(PackageInfo pkgInfo) {
        // Masks the FLAG_SYSTEM bit: flags 0x81 gives 0x1, which is nonzero, so the package counts
        // as a system app and is left out of the list.
        return (pkgInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0;
    }

    /**
     * Shows the usage-access prompt and returns false at once without waiting for a choice. Yes
     * opens the system usage access settings with request code 12; No only closes the prompt.
     */
    public boolean showDialog() {

        AlertDialog.Builder alert = new AlertDialog.Builder(
                this);
        alert.setMessage("Please turn on permit usage access to enjoy LockIT AppLock.");
        alert.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                Intent intent = new Intent(android.provider.Settings.ACTION_USAGE_ACCESS_SETTINGS);
                startActivityForResult(intent, 12);

            }
        });
        alert.setNegativeButton("No", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {

            }
        });
        AlertDialog alertDialog = alert.create();
        alertDialog.show();
        return false;
    }

    /**
     * Returns true unless the get-usage-stats app op is MODE_ALLOWED for this app's uid, so
     * MODE_DEFAULT and MODE_IGNORED both count as needing the permission. If the app's own package
     * lookup fails, it also returns true.
     */
    public static boolean needPermissionForBlocking(Context context) {
        try {
            PackageManager packageManager = context.getPackageManager();
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(context.getPackageName(), 0);
            AppOpsManager appOpsManager = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
            int mode = appOpsManager.checkOpNoThrow("android:get_usage_stats", applicationInfo.uid, applicationInfo.packageName);
            return !(mode == AppOpsManager.MODE_ALLOWED);
        } catch (PackageManager.NameNotFoundException e) {
            return true;
        }
    }

    /**
     * Edits one row's views directly without notifying the adapter: type "c" sets the row icon's
     * background to the gray alert drawable, and any other type ticks the row's checkbox. For a
     * position off screen, getViewByPosition builds a new view, so the edit is made on a view that
     * is not attached to the list.
     */
    public void reloadListView(int position, String type) {
        Log.e("Hello","-1-------");
        View convertView = getViewByPosition(position, appList);
        Log.e("Hello", String.valueOf(position));
        // The holder only groups the two lookups for this call; nothing is cached on the row.
        DashBoardActivity.ViewHolder holder = new DashBoardActivity.ViewHolder();
        holder.appcheck = (CheckBox) convertView.findViewById(R.id.appcheck);
        holder.appimageButton = (ImageButton) convertView.findViewById(R.id.secondlockicon);
        if (type.equals("c")) {
            holder.appimageButton
                    .setBackgroundResource(R.drawable.gray_alert30x30);

        } else {
            holder.appcheck.setChecked(true);
        }

    }

    /**
     * Returns the on-screen child when pos is visible, else a new view from the adapter. Example:
     * first visible 10 with 5 children gives visible rows 10 to 14; pos 12 returns child 2, and
     * pos 20 gets a fresh getView.
     */
    public View getViewByPosition(int pos, ListView listView) {
        final int firstListItemPosition = listView.getFirstVisiblePosition();
        final int lastListItemPosition = firstListItemPosition
                + listView.getChildCount() - 1;

        if (pos < firstListItemPosition || pos > lastListItemPosition) {
            return listView.getAdapter().getView(pos, null, listView);
        } else {
            final int childIndex = pos - firstListItemPosition;
            return listView.getChildAt(childIndex);
        }
    }

    private static class ViewHolder {
        CheckBox appcheck;
        ImageButton appimageButton;
    }
    /**
     * onAdLoaded calls this, and the isLoaded check keeps show from being called before loading is
     * done.
     */
    private void showInterstitialAd() {
        if (mAdMobInterstitialAd.isLoaded()) {
            mAdMobInterstitialAd.show();
        }
    }

    /**
     * Looks at the top activity of the top task; if it belongs to another package, the dashboard
     * finishes instead of staying in the back stack.
     */
    @Override
    protected void onStop() {
        super.onStop();

        ActivityManager activityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        ActivityManager.RunningTaskInfo foregroundTaskInfo = activityManager.getRunningTasks(1).get(0);
        String foregroundTaskPackageName = foregroundTaskInfo.topActivity.getPackageName();

        if (!foregroundTaskPackageName.equals(getPackageName())) {
            finish();
        }

    }
}
