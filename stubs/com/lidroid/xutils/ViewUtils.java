/*
 * Sets the @ContentView layout, fills the @ViewInject fields and wires the @OnClick methods
 * declared on the activity's own class, all by reflection.
 */
package com.lidroid.xutils;

import android.app.Activity;
import android.view.View;

import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Stands in for xUtils 2's com.lidroid.xutils.ViewUtils: inject(Activity) reads the annotations of
 * the activity's class by reflection: @ContentView sets the content view, each @ViewInject field
 * gets findViewById(id), and each @OnClick method is called with the clicked view.
 */
public class ViewUtils {

    private ViewUtils() {
    }

    public static void inject(final Activity activity) {
        Class<?> type = activity.getClass();
        ContentView contentView = type.getAnnotation(ContentView.class);
        if (contentView != null) {
            activity.setContentView(contentView.value());
        }
        for (Field field : type.getDeclaredFields()) {
            ViewInject viewInject = field.getAnnotation(ViewInject.class);
            if (viewInject == null) {
                continue;
            }
            try {
                field.setAccessible(true);
                // A view that is not found is stored as null here, whereas xUtils 2 leaves the
                // field untouched.
                field.set(activity, activity.findViewById(viewInject.value()));
            } catch (IllegalAccessException e) {
                throw new IllegalStateException("cannot inject " + field, e);
            }
        }
        for (final Method method : type.getDeclaredMethods()) {
            OnClick onClick = method.getAnnotation(OnClick.class);
            if (onClick == null) {
                continue;
            }
            method.setAccessible(true);
            for (int id : onClick.value()) {
                View view = activity.findViewById(id);
                if (view == null) {
                    continue;
                }
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            method.invoke(activity, v);
                        } catch (IllegalAccessException e) {
                            throw new IllegalStateException(e);
                        } catch (InvocationTargetException e) {
                            Throwable cause = e.getCause();
                            if (cause instanceof RuntimeException) {
                                throw (RuntimeException) cause;
                            }
                            throw new IllegalStateException(cause);
                        }
                    }
                });
            }
        }
    }
}
