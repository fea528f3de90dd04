package patriarch.yearbook.callback;

import android.os.Parcelable;

/**
 * Extends Parcelable, so implementations can travel in an Intent or Bundle.
 */
public interface IPreviewFileInfo extends Parcelable{

    int isVideo();

    String getFileUrl();

    String getVideoUrl();

    String fileId();

    String getFileName();
}
