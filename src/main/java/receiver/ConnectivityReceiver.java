/*
 * Calls loadContent on the activity it was built with whenever a connectivity broadcast arrives
 * after registration.
 */
package receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.weltalin.app2019.couplephotosuit.splashexit.activity.ThirdSplashActivity;
import com.weltalin.app2019.couplephotosuit.splashexit.activity.TodayAppsActivity;

/**
 * Has its activity reload when the connection changes; the sticky broadcast sent on registering is no change.
 */
public class ConnectivityReceiver extends BroadcastReceiver {
    private final Context context;

    public ConnectivityReceiver(Context context) {
        this.context = context;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Registering for a sticky broadcast delivers its last value at once; skipping that value
        // avoids a reload at startup.
        if (isInitialStickyBroadcast()) {
            return;
        }
        // Any other context is cast to TodayAppsActivity, so only these two activities may be
        // passed in.
        if (this.context instanceof ThirdSplashActivity) {
            ((ThirdSplashActivity) this.context).loadContent();
        } else {
            ((TodayAppsActivity) this.context).loadContent();
        }
    }
}
