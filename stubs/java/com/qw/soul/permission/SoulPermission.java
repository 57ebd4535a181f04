/*
 * Stand-in for the SoulPermission library (com.qw.soul.permission), which is not served here.
 * Checks runtime permissions with the platform and requests the missing ones through the
 * platform's permission dialog, from the activity in front (tracked from the application, which
 * InitProvider hands in at start). Permissions already granted are reported at once; with no
 * activity in front to ask from, the missing ones are reported as denied.
 */
package com.qw.soul.permission;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.qw.soul.permission.bean.Permission;
import com.qw.soul.permission.bean.Permissions;
import com.qw.soul.permission.callbcak.CheckRequestPermissionListener;
import com.qw.soul.permission.callbcak.CheckRequestPermissionsListener;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public final class SoulPermission {

    private static final SoulPermission INSTANCE = new SoulPermission();
    private static final String FRAGMENT_TAG = "soul_permission_request";

    private Application application;
    private WeakReference<Activity> topActivity = new WeakReference<>(null);

    private SoulPermission() {
    }

    public static SoulPermission getInstance() {
        return INSTANCE;
    }

    /** Called by InitProvider at app start (tests that do not install providers call it themselves). */
    public static void init(Application application) {
        INSTANCE.application = application;
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(@NonNull Activity activity, Bundle savedInstanceState) {
                INSTANCE.topActivity = new WeakReference<>(activity);
            }

            @Override
            public void onActivityStarted(@NonNull Activity activity) {
            }

            @Override
            public void onActivityResumed(@NonNull Activity activity) {
                INSTANCE.topActivity = new WeakReference<>(activity);
            }

            @Override
            public void onActivityPaused(@NonNull Activity activity) {
            }

            @Override
            public void onActivityStopped(@NonNull Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(@NonNull Activity activity) {
                if (INSTANCE.topActivity.get() == activity) {
                    INSTANCE.topActivity.clear();
                }
            }
        });
    }

    public void checkAndRequestPermission(String permission, CheckRequestPermissionListener listener) {
        checkAndRequestPermissions(Permissions.build(permission), new CheckRequestPermissionsListener() {
            @Override
            public void onAllPermissionOk(Permission[] allPermissions) {
                listener.onPermissionOk(allPermissions[0]);
            }

            @Override
            public void onPermissionDenied(Permission[] refusedPermissions) {
                listener.onPermissionDenied(refusedPermissions[0]);
            }
        });
    }

    public void checkAndRequestPermissions(Permissions permissions, CheckRequestPermissionsListener listener) {
        Activity activity = topActivity.get();
        Context context = activity != null ? activity : application;
        String[] names = permissions.getPermissionsString();
        List<String> missing = new ArrayList<>();
        for (String name : names) {
            if (context == null || ContextCompat.checkSelfPermission(context, name) != PackageManager.PERMISSION_GRANTED) {
                missing.add(name);
            }
        }
        if (missing.isEmpty()) {
            listener.onAllPermissionOk(toPermissions(names, new int[names.length]));
            return;
        }
        String[] asked = missing.toArray(new String[0]);
        if (!(activity instanceof FragmentActivity) || activity.isFinishing()
                || ((FragmentActivity) activity).getSupportFragmentManager().isStateSaved()) {
            int[] denied = new int[asked.length];
            java.util.Arrays.fill(denied, PackageManager.PERMISSION_DENIED);
            listener.onPermissionDenied(toPermissions(asked, denied));
            return;
        }
        RequestFragment fragment = new RequestFragment();
        fragment.names = asked;
        fragment.allNames = names;
        fragment.listener = listener;
        ((FragmentActivity) activity).getSupportFragmentManager().beginTransaction()
                .add(fragment, FRAGMENT_TAG).commitNow();
    }

    private static Permission[] toPermissions(String[] names, int[] results) {
        Permission[] list = new Permission[names.length];
        for (int i = 0; i < names.length; i++) {
            list[i] = new Permission(names[i], results[i]);
        }
        return list;
    }

    /** Asks for the missing permissions with the platform dialog and reports the answer. */
    public static final class RequestFragment extends Fragment {

        private static final int REQUEST_CODE = 0x50;

        String[] names;
        String[] allNames;
        CheckRequestPermissionsListener listener;

        @Override
        @SuppressWarnings("deprecation")
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (names == null) {
                // Recreated by the system after the request was lost: nobody waits for it.
                getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
                return;
            }
            requestPermissions(names, REQUEST_CODE);
        }

        @Override
        @SuppressWarnings("deprecation")
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            List<Permission> refused = new ArrayList<>();
            for (int i = 0; i < permissions.length; i++) {
                int result = i < grantResults.length ? grantResults[i] : PackageManager.PERMISSION_DENIED;
                if (result != PackageManager.PERMISSION_GRANTED) {
                    refused.add(new Permission(permissions[i], result));
                }
            }
            // An empty answer means the request was interrupted: nothing was granted.
            if (permissions.length == 0) {
                for (String name : names) {
                    refused.add(new Permission(name, PackageManager.PERMISSION_DENIED));
                }
            }
            if (refused.isEmpty()) {
                listener.onAllPermissionOk(toPermissions(allNames, new int[allNames.length]));
            } else {
                listener.onPermissionDenied(refused.toArray(new Permission[0]));
            }
        }
    }
}
