/*
 * Shared base for presenters: the constructor takes the application context, builds one Gson with
 * a String adapter registered, and creates the IOModel that subclasses use for network calls.
 * Subclasses call the guard helpers to reject null or empty inputs before building a request. They
 * then use mGson, or the two parsing helpers, to turn response text into model objects.
 */
package patriarch.notice.mvp.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.eldevio.common.utils.StringNullAdapter;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import patriarch.notice.mvp.data.IIOModel;
import patriarch.notice.mvp.data.IOModel;

/**
 * 公用的Presenter处理类
 */

public class BasePresenter {
    protected Context mContext;
    protected IIOModel mIIOModel;
    protected Gson mGson;


    public BasePresenter(Context context) {
        // Only the application context is kept, so a presenter does not hold a shorter-lived
        // Activity context alive.
        mContext = context.getApplicationContext();

        GsonBuilder builder = new GsonBuilder();
        // 将null值转为默认的""
        builder.registerTypeAdapter(String.class, new StringNullAdapter());
        // Adapters must be registered before create(); the resulting instance is what subclasses
        // reuse for every parse and serialization.
        mGson = builder.create();

        // IOModel receives the application context, not the caller's context.
        mIIOModel = new IOModel(mContext);
    }

    /**
     * 判断某个对象 是否为空
     *
     * @param objs
     * @return
     */
    protected boolean isObjectsNull(Object... objs) {
        // A null or zero-length varargs array counts as null, so isObjectsNull() called with no
        // arguments returns true.
        if (null == objs || 0 == objs.length) return true;

        for (int i = 0; i < objs.length; i++) {
            if (null == objs[i])
                return true;
        }

        return false;
    }

    /**
     * 判断参数项是否为空
     *
     * @param params
     * @return true param is null
     */
    protected boolean isTextsIsEmpty(String... params) {
        if (null == params || 0 == params.length) return true;

        for (int i = 0; i < params.length; i++) {
            // TextUtils.isEmpty is true for null or "", and one empty entry is enough: ("abc", "")
            // gives true, while (" ") gives false because whitespace is not empty.
            if (TextUtils.isEmpty(params[i]))
                return true;
        }

        return false;
    }

    // 获得String通过Gson解析成List<T>返回
    // T is erased at run time, so the element class is passed in; without it Gson builds maps.
    protected <T> ArrayList<T> getFromGsonDatas(String json, Class<T> cls) {
        // The list overload takes (json, cls) and the single-object overload takes (cls, json);
        // only the argument order tells them apart.
        if (isObjectNull(mGson))
            return null;

        // 返回一个ArrayList T对象的数据
        return mGson.fromJson(json, TypeToken.getParameterized(ArrayList.class, cls).getType());
    }

    // 通过Gson解析成单个Class返回
    protected <T> T getFromGsonDatas(Class<T> cls, String json) {
        if (isObjectNull(mGson))
            return null;

        return mGson.fromJson(json, cls);
    }

    /**
     * 从返回的json中获取data里的token值
     *
     * @param res
     * @return
     */
    protected String fromToToken(String res) {
        // The default "" is returned both for empty input and for any parse failure, so callers
        // cannot tell the two apart.
        String str = "";

        if (isTextsIsEmpty(res))
            return str;

        // 解析json
        try {
            JSONObject jsonObject = new JSONObject(res);
            // The "data" value is read as text and parsed again as its own JSONObject before
            // "token" is looked up inside it.
            JSONObject jsonDataObject = new JSONObject(jsonObject.getString("data"));

            // If "data" or "token" is missing, a JSONException is thrown and caught, and str stays
            // "".
            str = jsonDataObject.getString("token");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return str;
    }

    /**
     * 某些对象是否为空
     *
     * @param object
     * @return
     */
    protected boolean isObjectNull(Object object) {
        return null == object;
    }
}
