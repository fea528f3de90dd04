/*
 * Small JSON helpers built on Gson and org.json. fromJson maps a string onto the runtime class of
 * a sample entity; when parsing fails it logs, reports the raw text through CrashExceptionManager
 * and returns null. Each parse method reads one top-level key and falls back to a default ("", 0,
 * 0.0 or false) when the text is not a JSON object or the key is missing.
 */
package patriarch.home.util;

import com.google.gson.Gson;
import com.eldevio.common.model.BaseEntity;
import com.eldevio.common.utils.ZLog;

import org.json.JSONException;
import org.json.JSONObject;

import patriarch.monitor.data.CrashExceptionManager;

public class JsonUtil {
    /**
     * baseEntity is used only for its runtime class, so it must be non-null; identifying labels
     * the upload so a failing payload can be traced to its caller.
     */
    public static <T extends BaseEntity> T fromJson(String strInfo, T baseEntity, String identifying) {
        T json = null;
        try {
            // The cast is unchecked; it holds because Gson builds an instance of baseEntity's own
            // class.
            json = (T) new  Gson().fromJson(strInfo, baseEntity.getClass());
        } catch (Exception e) {
            ZLog.e("解析异常:" + e.toString());
            CrashExceptionManager.getInstance().uploadJsonException(strInfo, identifying, baseEntity.getClass().getName());
        }
        return json;
    }

    public static String parsingKey(String json, String strKey) {
        String parse = "";

        try {
            JSONObject jsonObject = new JSONObject(json);

            parse = jsonObject.getString(strKey);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return parse;
    }

    /**
     * Returns 0 for a missing key or bad JSON, so callers cannot tell that apart from a real value
     * of 0.
     */
    public static int parsKey(String json, String key) {
        int parse = 0;
        try {
            JSONObject jsonObject = new JSONObject(json);
            parse = jsonObject.getInt(key);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return parse;
    }

    /**
     * Returns a boxed Double from a primitive, so the result is never null; failures give 0.0.
     */
    public static Double parsKeyDouble(String json, String key) {
        double parse = 0.0;
        try {
            JSONObject jsonObject = new JSONObject(json);
            parse = jsonObject.getDouble(key);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return parse;
    }

    public static boolean parsKeyBoolean(String json, String key) {
        boolean parse = false;
        try {
            JSONObject jsonObject = new JSONObject(json);
            parse = jsonObject.getBoolean(key);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return parse;
    }
}
