/*
 * Asks the server, with a synchronous GET, for a video's conversion state and reduces the reply to
 * a string. Both methods send the given token, or the token kept in LocalStorage when it is empty.
 * getVideoConvertState returns the reply's Data field, while getJavaVideoConvertState parses the
 * reply into an entity and returns its convert status.
 */
package patriarch.upload.httpupload;

import android.text.TextUtils;

import com.melvelor.common.HttpSign;
import com.melvelor.data.mmkv.LocalStorage;

import org.json.JSONException;
import org.json.JSONObject;

import patriarch.home.util.JsonUtil;
import patriarch.upload.model.VideoConvertStateEntity;

public class VideoConvert {
    public static String getVideoConvertState(final String url, String token) {

        // 解析失败时返回原始响应内容
        String state = "0";
        try {
            if (TextUtils.isEmpty(token)) {
                state = HttpSign.sendGetSyncRequest(url, LocalStorage.getToken());
            } else {
                state = HttpSign.sendGetSyncRequest(url, token);
            }
            JSONObject jsonObject = new JSONObject(state);
            state = jsonObject.getString("Data");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return state;
    }

    public static String getJavaVideoConvertState(final String url, String token) {
        String httpResult = "";
        if (TextUtils.isEmpty(token)) {
            httpResult = HttpSign.sendGetSyncRequest(url, LocalStorage.getToken());
        } else {
            httpResult = HttpSign.sendGetSyncRequest(url, token);
        }
        VideoConvertStateEntity convertStateEntity = JsonUtil.fromJson(httpResult,
                new VideoConvertStateEntity(), url);
        // A null entity or any code other than 200 gives "2"; otherwise the numeric convert status
        // comes back as text.
        if (convertStateEntity != null && convertStateEntity.getCode() == 200) {
            return String.valueOf(convertStateEntity.getData().getConvertStatus());
        }
        return "2";
    }
}
