/*
 * Blinks the flash-equipped cameras chosen by manager_flash. run reads the choice from AppPrefs
 * once, toggles every chosen torch on and off per cycle with sleeps in between, and always turns
 * them off in finally. One static instance is shared: create replaces it, and getInstance returns
 * it, so other code can reach the running task and set stopRequested. Stopping is cooperative: the
 * loop checks the flag once per cycle and between the on and off sleeps.
 */
package s6;

import android.content.Context;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import y6.AppPrefs;

/**
 * Blinks the camera torch: onLength ms lit, offLength ms dark, times times (0: until stopped),
 * and leaves it dark. The cameras are those that manager_flash chooses: 0 every camera with a
 * flash, 1 the front one, any other value the back one.
 */
public final class BlinkTask implements Runnable {
    /**
     * Guarded by the class lock through the two synchronized factories; create overwrites it
     * without stopping the previous task.
     */
    private static BlinkTask shared;

    public final Context context;
    /**
     * volatile so a new length set from another thread is used by the next sleep of a running
     * loop.
     */
    public volatile int onLength;
    public volatile int offLength;
    public final int times;
    /**
     * Polled by the loop, not interrupting; a stop set mid-cycle waits out the current onLength
     * sleep.
     */
    public volatile boolean stopRequested;

    private BlinkTask(Context context, int onLength, int offLength, int times) {
        // The application context lets the shared instance outlive the caller's Activity without
        // holding it.
        this.context = context.getApplicationContext();
        this.onLength = onLength;
        this.offLength = offLength;
        this.times = times;
    }

    /**
     * Makes a new task and makes it the shared one.
     */
    public static synchronized BlinkTask create(Context context, int onLength, int offLength, int times) {
        shared = new BlinkTask(context, onLength, offLength, times);
        return shared;
    }

    /**
     * The task made last, or a stopped one when none was made yet.
     */
    public static synchronized BlinkTask getInstance(Context context) {
        if (shared == null) {
            // The placeholder has zero lengths and zero times and is marked stopped, so callers
            // that check stopRequested see nothing blinking.
            shared = new BlinkTask(context, 0, 0, 0);
            shared.stopRequested = true;
        }
        return shared;
    }

    @Override
    public void run() {
        CameraManager cameraManager = (CameraManager) context.getSystemService(Context.CAMERA_SERVICE);
        // Starts empty so the finally block has a list to switch off even when chosenCameras
        // throws.
        List<String> cameras = new ArrayList<>();
        try {
            cameras = chosenCameras(cameraManager);
            // With times 0 the count check is always true and only stopRequested ends the loop.
            // With times 2 it runs i = 0 and 1.
            for (int i = 0; !stopRequested && (times == 0 || i < times); i++) {
                setTorch(cameraManager, cameras, true);
                Thread.sleep(onLength);
                setTorch(cameraManager, cameras, false);
                // The off sleep is skipped once a stop is requested, so stopping does not wait a
                // further offLength.
                if (!stopRequested) {
                    Thread.sleep(offLength);
                }
            }
        } catch (Exception e) {
            Log.e("BlinkTask", "blink failed", e);
        } finally {
            try {
                // Runs after success, an exception or an interrupted sleep, so the torches end
                // dark. Any camera error here is only logged.
                setTorch(cameraManager, cameras, false);
            } catch (Exception e) {
                Log.e("BlinkTask", "torch off failed", e);
            }
        }
    }

    private List<String> chosenCameras(CameraManager cameraManager) throws CameraAccessException {
        // The default 2 is neither 0 nor 1, so with no stored value the back camera is chosen.
        int mode = AppPrefs.getInstance(context).prefs.getInt("manager_flash", 2);
        List<String> cameras = new ArrayList<>();
        for (String id : cameraManager.getCameraIdList()) {
            CameraCharacteristics characteristics = cameraManager.getCameraCharacteristics(id);
            // Boolean.TRUE.equals treats a null answer like false, so cameras that do not report a
            // flash are skipped.
            if (!Boolean.TRUE.equals(characteristics.get(CameraCharacteristics.FLASH_INFO_AVAILABLE))) {
                continue;
            }
            Integer facing = characteristics.get(CameraCharacteristics.LENS_FACING);
            if (mode == 0) {
                cameras.add(id);
            } else if (facing != null && facing == (mode == 1 ? CameraCharacteristics.LENS_FACING_FRONT
                    : CameraCharacteristics.LENS_FACING_BACK)) {
                cameras.add(id);
                // Modes 1 and 2 stop at the first matching camera. With two back cameras that have
                // a flash, only the first listed blinks; mode 0 collects every one.
                break;
            }
        }
        return cameras;
    }

    private static void setTorch(CameraManager cameraManager, List<String> cameras, boolean on)
            throws CameraAccessException {
        for (String id : cameras) {
            cameraManager.setTorchMode(id, on);
        }
    }
}
