/*
 * Stand-in for xUtils 2 (ViewUtils): fills the @ViewInject fields of a handler (activity, fragment,
 * view holder; private fields too) from a view tree and wires its @OnClick, @OnLongClick and
 * @OnItemClick methods. An id that no view in the tree holds is skipped.
 */
package com.lidroid.xutils;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.lidroid.xutils.view.annotation.event.OnItemClick;
import com.lidroid.xutils.view.annotation.event.OnLongClick;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class ViewUtils {

    public static void inject(Activity activity) {
        inject(activity, activity.getWindow().getDecorView());
    }

    public static void inject(Object handler, View root) {
        // the handler's own class and its project superclasses (a base class may hold views too)
        for (Class<?> c = handler.getClass(); c != null && !c.getName().startsWith("android.")
                && !c.getName().startsWith("java."); c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                ViewInject inject = field.getAnnotation(ViewInject.class);
                View view = inject == null ? null : root.findViewById(inject.value());
                if (view != null) {
                    try {
                        field.setAccessible(true);
                        field.set(handler, view);
                    } catch (IllegalAccessException e) {
                        // The real ViewUtils logs a failure to set a field or wire a listener and
                        // goes on; this stub throws instead, so one bad annotation stops the whole
                        // injection.
                        throw new IllegalStateException(e);
                    }
                }
            }
            for (Method method : c.getDeclaredMethods()) {
                wire(handler, root, method);
            }
        }
    }

    private static void wire(final Object handler, View root, final Method method) {
        method.setAccessible(true);
        OnClick click = method.getAnnotation(OnClick.class);
        OnLongClick longClick = method.getAnnotation(OnLongClick.class);
        OnItemClick itemClick = method.getAnnotation(OnItemClick.class);
        for (int id : click == null ? new int[0] : click.value()) {
            View view = root.findViewById(id);
            if (view != null) {
                view.setOnClickListener(v -> call(handler, method, v));
            }
        }
        for (int id : longClick == null ? new int[0] : longClick.value()) {
            View view = root.findViewById(id);
            if (view != null) {
                view.setOnLongClickListener(v -> (Boolean) call(handler, method, v));
            }
        }
        for (int id : itemClick == null ? new int[0] : itemClick.value()) {
            View view = root.findViewById(id);
            if (view == null) {
                continue;
            }
            // found by name: a PullToRefreshListView is no AdapterView but hands the listener on
            AdapterView.OnItemClickListener listener = (parent, v, position, rowId) ->
                    call(handler, method, parent, v, position, rowId);
            try {
                view.getClass().getMethod("setOnItemClickListener", AdapterView.OnItemClickListener.class)
                        .invoke(view, listener);
            } catch (ReflectiveOperationException e) {
                // This also throws where the real ViewUtils logs the failure and continues, so a
                // view without setOnItemClickListener fails injection here.
                throw new IllegalStateException("no item clicks on " + view, e);
            }
        }
    }

    private static Object call(Object handler, Method method, Object... args) {
        try {
            return method.invoke(handler, args);
        } catch (InvocationTargetException e) {
            Throwable cause = e.getCause();
            throw cause instanceof RuntimeException ? (RuntimeException) cause : new RuntimeException(cause);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }
}
