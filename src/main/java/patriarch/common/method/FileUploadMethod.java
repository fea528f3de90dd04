/*
 * Builds video upload and transcoding addresses: the transcoding status query on the file base URL
 * from GlobalVariable, and the OSS info, status and convert endpoints on
 * SoftMethod.getClassPlatUrl().
 */
package patriarch.common.method;

import android.net.Uri;

import com.eldevio.common.SoftMethod;

import patriarch.common.GlobalVariable;

/**
 * described：文件上传
 */
public class FileUploadMethod {
    private static String getFileUrl() {
        return GlobalVariable.getGlobalVariable().getFileUrl();
    }

    // 获取视频转码状态
    public static String GetVideoConvertStatusUrl(String videoId) {
        return String.format(getFileUrl() + "/api/VideoConvert/GetVideoConvertStatus?videoId=%s", Uri.encode(videoId));

    }

    // 获取上传文件的视频转码状态Java
    public static String GetVideoConvertStatusJavaUrl(String videoId) {
        // videoId is appended as given, without Uri.encode, unlike GetVideoConvertStatusUrl.
        return SoftMethod.getClassPlatUrl() + "javaApi/ossFile/getConvertStatus/cross?videoId=" + videoId;
    }

    // 获取OSS上传信息 java
    public static String getOssInfo() {
        return SoftMethod.getClassPlatUrl() + "javaApi/ossFile/getRamOssInfo/cross";
    }


    // 开始转码
    public static String convertFile() {
        return SoftMethod.getClassPlatUrl() + "javaApi/ossFile/convertFile/cross";
    }

}
