package eldelia.com.secretapplock.ui;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.os.Vibrator;
import android.preference.PreferenceManager;

/**
 * Started on a wrong PIN or answer: vibrates briefly when the "vibrate" setting is "true", then
 * stops itself.
 */
public class VibrateService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Read as SettingsItemAdapter reads it, so the toggle and the vibration agree.
        String vibrate = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getString("vibrate", "");
        // parseBoolean is true only for "true", ignoring case. An unset or other value means no
        // vibration.
        if (Boolean.parseBoolean(vibrate)) {
            ((Vibrator) getSystemService(Context.VIBRATOR_SERVICE)).vibrate(300);
        }
        // Handles one start and then stops; START_NOT_STICKY keeps the system from restarting it.
        stopSelf();
        return START_NOT_STICKY;
    }
}
