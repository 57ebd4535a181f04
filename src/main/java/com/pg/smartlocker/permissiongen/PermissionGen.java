/*
 * Requests runtime permissions for an activity or fragment and, on the answer (or at once when all
 * are already granted), calls the object's method annotated @PermissionSuccess or @PermissionFail
 * with the same request code, or the listener set with setListener instead.
 */
package com.pg.smartlocker.permissiongen;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import java.lang.annotation.Annotation;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Use it in this order: with(...), permissions, addRequestCode, optionally setListener, then
 * request. The activity or fragment must pass its own onRequestPermissionsResult on to the static
 * method here, or no answer ever reaches the handlers.
 */
public class PermissionGen {

    /** Answers a request in place of the annotated methods. */
    public interface PermissionListener {
        void onPermissionFail();

        void onPermissionSuccess();
    }

    /** Requests with a listener that wait for the system answer, by the object that asked. */
    private static final Map<Object, PermissionGen> PENDING = new WeakHashMap<>();

    private final Object target;
    private PermissionListener listener;
    /**
     * With no permissions given, the list of denied permissions is empty and request reports
     * success at once.
     */
    private String[] permissions = new String[0];
    private int requestCode;

    private PermissionGen(Object target) {
        this.target = target;
    }

    public static PermissionGen with(Activity activity) {
        return new PermissionGen(activity);
    }

    public static PermissionGen with(Fragment fragment) {
        return new PermissionGen(fragment);
    }

    public PermissionGen addRequestCode(int requestCode) {
        this.requestCode = requestCode;
        return this;
    }

    public PermissionGen permissions(String... permissions) {
        this.permissions = permissions != null ? permissions : new String[0];
        return this;
    }

    public PermissionGen setListener(PermissionListener listener) {
        this.listener = listener;
        return this;
    }

    public void request() {
        // A fragment that is not attached makes requireContext throw before anything is checked.
        Context context = target instanceof Fragment ? ((Fragment) target).requireContext() : (Activity) target;
        List<String> denied = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                denied.add(permission);
            }
        }
        // Below API 23 permissions are granted at install time, so success is reported without
        // asking, even if some check failed.
        if (denied.isEmpty() || Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            if (listener != null) {
                listener.onPermissionSuccess();
            } else {
                invoke(target, PermissionSuccess.class, requestCode);
            }
            return;
        }
        // Only listener requests are stored. Annotated handlers need no state, because invoke
        // finds them on the target again by reflection.
        if (listener != null) {
            PENDING.put(target, this);
        }
        String[] request = denied.toArray(new String[0]);
        if (target instanceof Fragment) {
            ((Fragment) target).requestPermissions(request, requestCode);
        } else {
            ActivityCompat.requestPermissions((Activity) target, request, requestCode);
        }
    }

    public static void onRequestPermissionsResult(Object target, int requestCode, String[] permissions, int[] grantResults) {
        // A null or empty result array counts as denied, as the system sends when the dialog is
        // cancelled. Success needs at least one result, and every result granted.
        boolean granted = grantResults != null && grantResults.length > 0;
        if (grantResults != null) {
            for (int result : grantResults) {
                if (result != PackageManager.PERMISSION_GRANTED) {
                    granted = false;
                    break;
                }
            }
        }
        PermissionGen pending = PENDING.get(target);
        // The request code must match too. An entry for the same target with another code stays
        // stored, and that answer goes to the annotated methods instead.
        if (pending != null && pending.requestCode == requestCode) {
            PENDING.remove(target);
            if (granted) {
                pending.listener.onPermissionSuccess();
            } else {
                pending.listener.onPermissionFail();
            }
            return;
        }
        invoke(target, granted ? PermissionSuccess.class : PermissionFail.class, requestCode);
    }

    private static void invoke(Object target, Class<? extends Annotation> type, int requestCode) {
        // The search walks from the target's class up through its superclasses. The first method
        // whose annotation carries the request code is called with no arguments, and then the
        // search stops. Example: code 100 calls the method marked @PermissionSuccess(requestCode =
        // 100). When nothing matches, nothing is called.
        for (Class<?> cls = target.getClass(); cls != null && cls != Object.class; cls = cls.getSuperclass()) {
            for (Method method : cls.getDeclaredMethods()) {
                Annotation annotation = method.getAnnotation(type);
                // getAnnotation(type) returns only the requested annotation type, so a non-null
                // annotation is always one of the two and its code is read. The -1 goes only with
                // a null annotation, which the next check already rejects.
                int code = annotation instanceof PermissionSuccess ? ((PermissionSuccess) annotation).requestCode()
                        : annotation instanceof PermissionFail ? ((PermissionFail) annotation).requestCode() : -1;
                if (annotation != null && code == requestCode) {
                    try {
                        method.setAccessible(true);
                        method.invoke(target);
                    } catch (ReflectiveOperationException e) {
                        // An exception thrown inside the handler arrives wrapped in
                        // InvocationTargetException, a ReflectiveOperationException, so it
                        // surfaces here as IllegalStateException.
                        throw new IllegalStateException("cannot call " + method, e);
                    }
                    return;
                }
            }
        }
    }
}
