/*
 * Reports whether CallService is running by scanning the running-services list for its class name
 * and returning true on the first match.
 */
package y6;

import android.app.ActivityManager;
import android.content.Context;

import com.welrozo.flashalerts.listener.CallService;

/**
 * Stateless helper; its one method reads the system's running-services list on every call.
 */
public final class CallServiceHelper {
    public static boolean isServiceRunning(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // An app sees its own services in this list.
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            // The match is on class name only; the package of the running service is not compared.
            if (CallService.class.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }
}
