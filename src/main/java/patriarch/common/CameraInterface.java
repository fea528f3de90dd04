/*
 * Contract for launching the camera to save to a given path.
 */
package patriarch.common;

import android.content.Context;

public interface CameraInterface {
    //启动相机
    void intentCameraAction(Context context, String path);
}
