/*
 * Base presenter that holds a Gson instance, an IOModel built on the application context, and a
 * view reached only through a dynamic proxy. attachView stores the view, wraps it in
 * MvpViewHandler and exposes the proxy through getAttachView. detachView clears both the stored
 * view and the handler's copy, after which calls on the proxy do nothing and return null.
 * Subclasses also get null and emptiness checks plus Gson and org.json helpers for parsing
 * response text.
 */
package com.eldevio.common.mvp;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.eldevio.common.mvp.data.IIOModel;
import com.eldevio.common.mvp.data.IOModel;
import com.eldevio.common.mvp.view.IBaseLoadingView;
import com.eldevio.common.utils.StringNullAdapter;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.lang.reflect.Type;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @param <V> View
 */
public class BasePresenter<V extends IBaseLoadingView> {
    protected IIOModel mIIOModel;
    protected Gson mGson;
    protected Context mContext;
    private V mView;
    private V mProxyView;
    private MvpViewHandler mHandler;

    public BasePresenter(Context mContext) {
        // Keeps only the application context, so the presenter never holds the Activity or
        // Fragment that was passed in.
        this.mContext = mContext.getApplicationContext();
        GsonBuilder builder = new GsonBuilder();
        // Every String that mGson reads or writes goes through StringNullAdapter.
        builder.registerTypeAdapter(String.class, new StringNullAdapter());
        mGson = builder.create();
        mIIOModel = new IOModel(this.mContext);
    }

    /**
     * 获得绑定的View
     *
     * @return
     */
    public V getAttachView() {
        // Returns the proxy, not the raw view, so calls made after detachView are dropped; it is
        // null until attachView has run.
        return mProxyView;
    }

    /**
     * 绑定View
     *
     * @param mvpView
     */
    public void attachView(V mvpView) {
        this.mView = mvpView;
        MvpViewHandler handler = new MvpViewHandler(mvpView);
        mHandler = handler;
        // The proxy implements the interfaces that the view's own class declares, so V must be one
        // of them.
        mProxyView = (V) Proxy.newProxyInstance(mvpView.getClass().getClassLoader(), mvpView.getClass().getInterfaces(), handler);
    }

    public boolean isViewAttached() {
        return mView != null;
    }

    /**
     * 与该Presenter绑定的View被销毁后，调用此方法使view等于null
     */
    public void detachView() {
        mView = null;
        if (mHandler != null) {
            // Clears the handler's reference too, so the proxy no longer keeps the destroyed view
            // reachable.
            mHandler.mvpView = null;
        }
    }

    protected boolean isObjectsNull(Object... args) {
        boolean isNull = true;
        // Returns true for a null or empty array, or as soon as any element is null, and false
        // only when all are non-null; for example (a, null) gives true and (a, b) gives false.
        if (null != args && 0 != args.length) {
            for (int i = 0; i < args.length; i++) {
                Object arg = args[i];
                if (null == arg) {
                    return isNull;
                }
            }
            isNull = false;
        }
        return isNull;
    }

    /**
     * 是否为空
     *
     * @param texts
     * @return
     */
    protected boolean isTextsIsEmpty(String... texts) {
        boolean isEmpty = true;
        if (null != texts && 0 != texts.length) {
            for (int i = 0; i < texts.length; i++) {
                // TextUtils.isEmpty treats null and "" alike, so ("a", "") and ("a", null) both
                // give true, as does a null or empty array.
                if (TextUtils.isEmpty(texts[i])) {
                    return isEmpty;
                }
            }
            isEmpty = false;
        }
        return isEmpty;
    }

    // T is erased at run time, so the element class is passed in; without it Gson builds maps.
    protected <T> ArrayList<T> getFromGsonDatas(String gsonDatas, Class<T> cls) {
        if (isObjectNull(mGson)) return null;
        // Builds the full generic type; for cls = String.class it is ArrayList<String>.
        Type type = TypeToken.getParameterized(ArrayList.class, cls).getType();
        return mGson.fromJson(gsonDatas, type);
    }

    /**
     * Parses a single object of clazz; putting the class first selects this overload instead of
     * the list one.
     */
    protected <T> T getFromGsonDatas(Class<T> clazz, String gsonDatas) {
        if (isObjectNull(mGson)) return null;
        return mGson.fromJson(gsonDatas, clazz);
    }

    /**
     * 获得登录的token
     *
     * @param tokenResult
     * @return
     */
    protected String fromToToken(String tokenResult) {
        String token = "";
        // Null or empty input returns "" without parsing.
        if (isTextsIsEmpty(tokenResult)) return token;
        JSONObject jsonObject;
        try {
            jsonObject = new JSONObject(tokenResult);
            // The value of "data" is read as a string and parsed as a second JSON object, from
            // which "token" is taken; bad JSON or a missing key leaves the result "".
            JSONObject objectData = new JSONObject(jsonObject.getString("data"));
            token = objectData.getString("token");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return token;
    }

    protected boolean isObjectNull(Object object) {
        return null == object;
    }

    private class MvpViewHandler implements InvocationHandler {

        private IBaseLoadingView mvpView;

        /**
         * 构造方法，给MvpView赋值
         *
         * @param mvpView
         */
        MvpViewHandler(IBaseLoadingView mvpView) {
            this.mvpView = mvpView;
        }

        @Override
        public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
            //被代理对象的方法执行时需要mvpPresenter检查是否有未解绑的View
            if (isViewAttached()) {
                // Forwards to the real view only while isViewAttached is true; after that, every
                // call returns null without reaching the view.
                return method.invoke(mvpView, args);
            }
            return null;
        }
    }
}
