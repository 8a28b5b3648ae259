/*
 * Asks for the camera permission as soon as it starts. If the request is granted, it relaunches
 * the Intent it was given and closes itself. A denial that still allows a rationale asks again,
 * and any other denial just closes.
 */
package com.valteza.nightscreen.nightmode;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Trace;

public class RequestPermissions_Activity extends Activity {

    /**
     * Camera is the only permission in the request. It is static, so every instance shares this
     * array.
     */
    private static String[] permissions = new String[]{Manifest.permission.CAMERA};
    private Intent previousIntent;

    @TargetApi(Build.VERSION_CODES.M)
    private void requestCameraPermission() {
        Trace.beginSection("requestPermissions");
        // The request code is 1, but onRequestPermissionsResult does not check it.
        requestPermissions(permissions, 1);
        Trace.endSection();
    }

    /**
     * An empty results array, from a cancelled request, counts as not granted.
     */
    private boolean allGranted(int[] grantResults) {
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return grantResults.length > 0;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The starting Intent must carry a "previous_intent" extra. With no extras at all,
        // getExtras returns null and this line throws.
        previousIntent = (Intent) getIntent().getExtras().get("previous_intent");
        requestCameraPermission();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (allGranted(grantResults)) {
            // setFlags replaces any flags the stored Intent already had with NO_ANIMATION alone.
            previousIntent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            startActivity(previousIntent);
            this.finish();
            // Called after finish to suppress the exit animation, so the switch back looks
            // instant.
            overridePendingTransition(0, 0);
        } else if (shouldShowRequestPermissionRationale(Manifest.permission.CAMERA)) {
            // A plain denial asks again at once; a denial for good ends here.
            requestCameraPermission();
        } else {
            this.finish();
        }
    }
}
