/*
 * Asks the server to transcode a file that is already in OSS. transcode returns at once, and a new
 * thread sends a JSON body with the OSS path, plus the video thumbnail for videos. The request
 * repeats up to three times with one-second pauses until the reply code is 200. The result is only
 * logged and not reported back to the caller.
 */
package patriarch.upload.oss;

import android.os.SystemClock;
import android.text.TextUtils;

import com.melvelor.common.HttpSign;
import com.melvelor.common.UploadFileModel;
import com.melvelor.data.mmkv.LocalStorage;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.eldevio.common.utils.StringNullAdapter;
import com.eldevio.common.utils.ZLog;
import com.lidroid.xutils.http.RequestParams;

import java.io.UnsupportedEncodingException;

import org.apache.http.entity.StringEntity;

import patriarch.common.method.FileUploadMethod;
import patriarch.home.util.JsonUtil;
import patriarch.upload.model.ConvertFileModel;

/**
 * 描述：阿里云转码
 */


public class ALiTranscode {

    private static volatile ALiTranscode instance = null;

    public static ALiTranscode getInstance() {
        if (instance == null) {
            synchronized (ALiTranscode.class) {
                if (instance == null) {
                    instance = new ALiTranscode();
                }
            }
        }
        return instance;
    }

    /***
     * 开始转码
     * @param ossFilePath
     */
    public void transcode(final String ossFilePath,final UploadFileModel uploadFileModel) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String method = "";
                // Traced: on a first failure the count goes to 2, then to 1, and a third failure
                // reaches 0 and ends the loop, so at most three requests are sent. A 200 reply
                // sets the count to 0 and leaves at once.
                int tryCount = 3;
                while (tryCount > 0) {
                    method = FileUploadMethod.convertFile();
                    RequestParams requestParams = new RequestParams();
                    Gson gson = new GsonBuilder()
                            .registerTypeAdapter(String.class, new StringNullAdapter())
                            .create();
                    ConvertFileModel convertFileModel = new ConvertFileModel();
                    convertFileModel.setOssFilePath(ossFilePath);
                    // Only video uploads carry a thumbnail, and other files send just the OSS
                    // path.
                    if(uploadFileModel.isVideo()){
                        convertFileModel.setThumbnail(uploadFileModel.getVideoThumbnail());
                    }
                    String entityJson = gson.toJson(convertFileModel);
                    // UTF-8 is always supported in Java, so the catch is not reached in practice.
                    // If it were, the request would go out with no body.
                    try {
                        StringEntity entity = new StringEntity(entityJson, "UTF-8");
                        requestParams.setBodyEntity(entity);
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    // Because token starts empty, the check always passes and the stored login
                    // token is always used.
                    String token = "";
                    if (TextUtils.isEmpty(token)) {
                        token = LocalStorage.getToken();
                    }
                    ZLog.e("提交转码 API " + method + " 参数  " + entityJson);
                    requestParams.addHeader("Auth", token);
                    String results = HttpSign.sendPostSyncRequest(method, requestParams);
                    ZLog.e("转码结果 " + results);
                    // Only code 200 counts as success, and any other value is treated as a failed
                    // attempt.
                    int code = JsonUtil.parsKey(results, "code");
                    if (code == 200) {
                        tryCount = 0;
                    } else {
                        tryCount--;
                        // The one-second pause also runs after the last failed attempt, just
                        // before the loop ends.
                        SystemClock.sleep(1000);
                    }
                }
            }
        }).start();
    }


}
