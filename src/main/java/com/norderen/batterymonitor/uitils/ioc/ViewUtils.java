package com.norderen.batterymonitor.uitils.ioc;

import android.app.Activity;
import android.view.View;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Fills @ViewById fields and wires @OnClick methods. Only the members declared by the target's own
 * class are handled, not those of its superclasses.
 */
public class ViewUtils {

    private interface Finder {
        View find(int id);
    }

    /**
     * Looks the ids up in the activity's window; call it after setContentView.
     */
    public static void bind(final Activity activity) {
        inject(activity, new Finder() {
            @Override
            public View find(int id) {
                return activity.findViewById(id);
            }
        });
    }

    /**
     * Looks the ids up under root, e.g. a fragment's or a view holder's view.
     */
    public static void bind(Object target, final View root) {
        inject(target, new Finder() {
            @Override
            public View find(int id) {
                return root.findViewById(id);
            }
        });
    }

    private static void inject(Object target, Finder finder) {
        Class<?> clazz = target.getClass();
        for (Field field : clazz.getDeclaredFields()) {
            ViewById viewById = field.getAnnotation(ViewById.class);
            if (viewById == null) {
                continue;
            }
            View view = finder.find(viewById.value());
            try {
                field.setAccessible(true);
                field.set(target, view);
            } catch (IllegalAccessException e) {
                throw new RuntimeException("Cannot set field " + field.getName(), e);
            }
        }
        for (final Method method : clazz.getDeclaredMethods()) {
            OnClick onClick = method.getAnnotation(OnClick.class);
            if (onClick == null) {
                continue;
            }
            method.setAccessible(true);
            for (int id : onClick.value()) {
                View view = finder.find(id);
                // Ids missing from the layout are skipped.
                if (view != null) {
                    view.setOnClickListener(new ClickInvoker(target, method));
                }
            }
        }
    }

    /**
     * Calls the annotated method with the clicked view.
     */
    private static class ClickInvoker implements View.OnClickListener {
        private final Object target;
        private final Method method;

        ClickInvoker(Object target, Method method) {
            this.target = target;
            this.method = method;
        }

        @Override
        public void onClick(View v) {
            try {
                method.invoke(target, v);
            } catch (IllegalAccessException e) {
                throw new RuntimeException("Cannot call " + method.getName(), e);
            } catch (InvocationTargetException e) {
                Throwable cause = e.getCause();
                if (cause instanceof RuntimeException) {
                    throw (RuntimeException) cause;
                }
                if (cause instanceof Error) {
                    throw (Error) cause;
                }
                throw new RuntimeException(cause);
            }
        }
    }
}
