/*
 * CameraInterface implementation whose camera action takes a context and path.
 */
package patriarch.common;

import android.content.Context;

public class CameraManager implements CameraInterface {

    @Override
    public void intentCameraAction(Context context, String path) {
    }

}
