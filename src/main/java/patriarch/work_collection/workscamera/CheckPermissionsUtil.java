/*
 * Checks the camera, microphone and storage permissions one by one and asks, in a single system
 * request, only for those not yet granted.
 */
package patriarch.work_collection.workscamera;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;

/**
 * 拍摄所需权限: camera, microphone and storage; asks for the ones not yet granted.
 */
public class CheckPermissionsUtil {
    /**
     * Code the activity receives in onRequestPermissionsResult for this request.
     */
    private static final int REQUEST_CODE = 1001;
    private static final String[] PERMISSIONS = {
            Manifest.permission.CAMERA,
            Manifest.permission.RECORD_AUDIO,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE
    };

    private Activity mActivity;

    public CheckPermissionsUtil(Activity activity) {
        mActivity = activity;
    }

    public void requestAllPermission(Activity activity) {
        ArrayList<String> missing = new ArrayList<>();
        for (String permission : PERMISSIONS) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        // When every permission is already granted no request is made, so no result callback
        // follows.
        if (missing.size() > 0) {
            // The answer arrives later, asynchronously, in the activity's
            // onRequestPermissionsResult with REQUEST_CODE.
            ActivityCompat.requestPermissions(activity, missing.toArray(new String[0]), REQUEST_CODE);
        }
    }
}
