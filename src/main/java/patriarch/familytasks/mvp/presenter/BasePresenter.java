/*
 * A base class for presenters: it holds the application context, a Gson instance that parses
 * String fields through StringNullAdapter, and an IOModel built from that context. Subclasses use
 * its helpers to reject null or empty arguments, parse JSON into objects or ArrayLists, and
 * extract a token from a response whose "data" field carries a "token".
 */
package patriarch.familytasks.mvp.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.eldevio.common.utils.StringNullAdapter;

import java.lang.reflect.Type;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import patriarch.notice.mvp.data.IIOModel;
import patriarch.notice.mvp.data.IOModel;

public class BasePresenter {
    protected Gson mGson;
    protected Context mContext;
    protected IIOModel mIIOModel;

    public BasePresenter(Context context) {
        // Keeps only the application context, so a presenter built from an Activity does not hold
        // that Activity.
        this.mContext = context.getApplicationContext();
        //初始化Gson解析对象，为String类型注册自定义解析器
        GsonBuilder builder = new GsonBuilder();
        builder.registerTypeAdapter(String.class, new StringNullAdapter());
        mGson = builder.create();


        mIIOModel = new IOModel(mContext);
    }

    //判断传递对象是否为空
    protected boolean isObjectsNull(Object... objects) {
        // Returns true when no arguments are passed or any one is null, and false only if all are
        // non-null; e.g. isObjectsNull(a, null) returns true at index 1. The switch has only a
        // default branch, so every element is checked the same way.
        boolean iFlag = true;
        if (objects != null && objects.length != 0) {
            for (int i = 0; i < objects.length; i++) {
                switch (i) {
                    default:
                        if (objects[i] == null)
                            return iFlag;
                }
            }

            iFlag = false;
        }

        return iFlag;
    }

    //判断传递的值是否为空
    protected boolean isTextsIsEmpty(String... str) {
        // Same rule for strings, with TextUtils.isEmpty treating both null and "" as empty;
        // isTextsIsEmpty("a", "") returns true and isTextsIsEmpty() returns true.
        boolean iFlag = true;
        if (str != null && str.length != 0) {
            for (int i = 0; i < str.length; i++) {
                switch (i) {
                    default:
                        if (TextUtils.isEmpty(str[i]))
                            return iFlag;
                }
            }

            iFlag = false;
        }

        return iFlag;
    }


    //根据gson解析数据--list
    // T is erased at run time, so the element class is passed in; without it Gson builds maps.
    protected <T> ArrayList<T> getFromGsonDatas(String data, Class<T> cls) {
        // Returns null when mGson is null, so callers must handle null as well as a parsed list.
        if (isObjectNull(mGson))
            return null;
        Type type = TypeToken.getParameterized(ArrayList.class, cls).getType();
        // Gson returns null for null input and throws JsonSyntaxException for malformed JSON; the
        // exception is not caught here.
        return mGson.fromJson(data, type);
    }

    //根据gson解析数据--Object
    protected <T> T getFromGsonDatas(Class<T> cls, String data) {
        if (isObjectNull(mGson))
            return null;
        return mGson.fromJson(data, cls);
    }

    //从token数据中获取token
    protected String fromToToken(String data) {
        // Null or empty input returns "" without parsing.
        if (isTextsIsEmpty(data))
            return "";
        String token = "";
        try {
            JSONObject object = new JSONObject(data);
            // getString also returns a nested object as its JSON text, so this works whether
            // "data" is an object or a string holding JSON.
            JSONObject object2 = new JSONObject(object.getString("data"));
            token = object2.getString("token");
        } catch (JSONException e) {
            // A missing "data" or "token" key, or bad JSON, is logged and the method falls through
            // to return "".
            e.printStackTrace();
        }

        return token;
    }

    //判断传递的数据是否为空
    protected boolean isObjectNull(Object object) {
        return object == null;
    }
}
