/*
 * Base for the check-in presenters: it holds the application context, a Gson that routes String
 * values through StringNullAdapter, and an IOModel for network calls. The view is kept only
 * through a weak reference, so attachView must be called before subclasses send requests, and
 * getAttachView can return null at any time after the view is collected or detachView runs. The
 * remaining helpers check arguments for null or empty values, parse JSON into objects or lists,
 * and pull a token out of a response body.
 */
package patriarch.check_in_out_duty.mvp.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.eldevio.common.utils.StringNullAdapter;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.lang.reflect.Type;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import patriarch.notice.mvp.data.IIOModel;
import patriarch.notice.mvp.data.IOModel;

public class BasePresenter<T> {
    protected Context mContext;
    protected Gson mGson;
    protected IIOModel mIIOModel;

    /**
     * Weak, so the presenter does not keep the view alive; null until attachView is called.
     */
    protected Reference<T> reference;//view层的接口

    public BasePresenter(Context context){

        // Keeping the application context rather than the one passed in means this object holds no
        // reference to a short-lived screen's context.
        mContext = context.getApplicationContext();

        GsonBuilder stringGsonBuilder = new GsonBuilder();
        stringGsonBuilder.registerTypeAdapter(String.class, new StringNullAdapter());

        this.mGson = stringGsonBuilder.create();

        mIIOModel = new IOModel(mContext);
    }

    public T getAttachView() {
        // Null both before attach and after the referent is collected, so callers must check the
        // result on every use.
        return reference != null ? reference.get() : null;
    }

    public void attachView(T view) {
        reference = new WeakReference<>(view);
    }

    public boolean isViewAttached() {
        return reference != null && reference.get() != null;
    }

    public void detachView() {
        if (reference != null) {
            // Clearing and then nulling makes isViewAttached return false straight away.
            reference.clear();
            reference = null;
        }
    }


    /**
     * True for no arguments, a null array, or any null element; for example (a, null) gives true
     * and (a, b) gives false.
     */
    protected boolean isObjectsNull(Object... objects){
        if(objects == null || objects.length == 0) return true;
        for(int i = 0 ; i < objects.length; i++){
            Object object = objects[i];
            if(object == null) return true;
        }
        return false;
    }


    /**
     * TextUtils.isEmpty counts both null and "" as empty, so ("42", "") gives true.
     */
    protected boolean isTextsIsEmpty(String...texts){
        if(texts == null || texts.length == 0) return true;
        for(int i = 0; i < texts.length; i++){
            String text = texts[i];
            if(TextUtils.isEmpty(text)) return true;
        }
        return false;
    }


    // T is erased at run time, so the element class is passed in; without it Gson builds maps.
    protected <T> ArrayList<T> getFromGsonDatas(String data, Class<T> cls){
        if(isObjectNull(mGson)) return null;
        Type listStringType = TypeToken.getParameterized(ArrayList.class, cls).getType();
        return mGson.fromJson(data, listStringType);
    }


    protected <T> T getFromGsonDatas(Class<T> classType,String data){
        if(isObjectNull(mGson)) return null;
        return mGson.fromJson(data, classType);
    }


    /**
     * Expects a body such as {"data":{"token":"x"}}, which yields "x"; the "data" value is read as
     * a string and parsed again as an object.
     */
    protected String fromToToken(String postResult){

        // Empty input, bad JSON or a missing key all lead to "", never to an exception.
        if(isTextsIsEmpty(postResult)) return "";
        String token = "";
        try {
            JSONObject jsonObject = new JSONObject(postResult);

            JSONObject dataObject = new JSONObject(jsonObject.getString("data"));
            token = dataObject.getString("token");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return token;
    }



    protected boolean isObjectNull(Object object){
        return object == null;
    }
}
