/*
 * Facts about the installed app: version, name, debug build, which edition it is (read from the
 * application id, e.g. a ".pro" id is the Pro edition) and the features each edition offers;
 * plus keyboard and system-settings helpers.
 */
package com.pg.smartlocker.utils;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.pg.smartlocker.PGApp;
import com.pg.smartlocker.data.cache.dao.HouseDao;
import com.pg.smartlocker.data.config.LockerConfig;

public class AppUtils {

    /**
     * Request code for the enable-Bluetooth dialog; the calling activity matches it in
     * onActivityResult.
     */
    public static final int REQUEST_ENABLE_BLUETOOTH = 0x101;

    /**
     * Helpers without a Context argument use PGApp's context, so the package and application info
     * they read are this app's own.
     */
    private static Context context() {
        return PGApp.getContext();
    }

    private static String packageName() {
        return context().getPackageName();
    }

    @SuppressWarnings("deprecation")
    private static PackageInfo packageInfo(Context context) {
        // Looks up the app's own package; if that fails, null is returned and the version getters
        // fall back to an empty name or code 0.
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public static String getVersionName() {
        return getVersionName(context());
    }

    public static String getVersionName(Context context) {
        PackageInfo info = packageInfo(context);
        return info != null && info.versionName != null ? info.versionName : "";
    }

    public static String getVerName() {
        return getVersionName();
    }

    public static int getVersionCode() {
        return getVersionCode(context());
    }

    @SuppressWarnings("deprecation")
    public static int getVersionCode(Context context) {
        PackageInfo info = packageInfo(context);
        // versionCode is the deprecated int form, hence the suppression; 0 also stands for missing
        // package info.
        return info != null ? info.versionCode : 0;
    }

    public static String getAppName() {
        return context().getApplicationInfo().loadLabel(context().getPackageManager()).toString();
    }

    public static boolean isDebug() {
        // True when the build carries the debuggable flag, which debug builds set; isDebugMode and
        // shouldShowEnvironment give the same answer.
        return (context().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    public static boolean isDebugMode() {
        return isDebug();
    }

    public static boolean shouldShowEnvironment() {
        return isDebug();
    }

    // ---- editions ----

    public static boolean isQuarinorApp() {
        // Editions are read from the application id alone: a prefix here, suffixes below.
        return packageName().startsWith("com.quarinor.");
    }

    public static boolean isProApp() {
        // None of .pro, .owner, .intercom and .lite ends another, so an id matches at most one
        // suffix; a Pro build, for instance, is never the restricted one.
        return packageName().endsWith(".pro");
    }

    public static boolean isProVersion() {
        return isProApp();
    }

    public static boolean isQuarinorPro() {
        return isQuarinorApp() && isProApp();
    }

    /** The edition for the owners of single units (an ".owner" application id). */
    public static boolean isUnitOwnerApp() {
        return packageName().endsWith(".owner");
    }

    public static boolean isUnitOwner() {
        return isUnitOwnerApp();
    }

    /** The intercom-only edition (an ".intercom" application id). */
    public static boolean isIntercomEdition() {
        return packageName().endsWith(".intercom");
    }

    /** The edition without remote unlocking (a ".lite" application id). */
    public static boolean isRestrictedEdition() {
        return packageName().endsWith(".lite");
    }

    public static boolean isAppUnLockDisabled() {
        return isRestrictedEdition();
    }

    public static boolean isWorkSpaceSupported() {
        return isProApp();
    }

    public static boolean isWorkSpaceEnabled() {
        return isWorkSpaceSupported();
    }

    public static boolean isWorkSpaceMode() {
        // Needs both a Pro build and WorkSpaceUtil's stored mode; on any other build this is false
        // whatever that mode says.
        return isWorkSpaceSupported() && WorkSpaceUtil.INSTANCE.isWorkSpaceMode();
    }

    public static boolean isFuncListSupported() {
        return isProApp();
    }

    public static boolean isAccountSwitchEnabled() {
        return isProApp();
    }

    public static boolean isNotificationCenterEnabled() {
        return isProApp();
    }

    public static boolean isNotificationBuild() {
        return isNotificationCenterEnabled();
    }

    /** Unit owners receive no invitations and have no inbox for them. */
    public static boolean isInboxHidden() {
        // Like the push, invitation-entry, version-info and tips checks below, this is true only
        // for an .owner id.
        return isUnitOwnerApp();
    }

    public static boolean isHidePushMessage() {
        return isUnitOwnerApp();
    }

    public static boolean isInvitationDisabled() {
        return isUnitOwnerApp();
    }

    public static boolean isInvitationEntryHidden() {
        return isUnitOwnerApp();
    }

    public static boolean isInvitationUnsupported() {
        // Wider than isInvitationDisabled: an .intercom id gives true here but false there.
        return isUnitOwnerApp() || isIntercomEdition();
    }

    public static boolean isNoInvitationBuild() {
        return isInvitationUnsupported();
    }

    public static boolean isHideVersionInfo() {
        return isUnitOwnerApp();
    }

    public static boolean shouldHideTips() {
        return isUnitOwnerApp();
    }

    // ---- account ----

    /** A property company's (CP) account: its houses are the company's, so it has no family mode. */
    public static boolean isMainAccount() {
        return LockerConfig.isAccountCp();
    }

    public static boolean isOneHouse() {
        // Counts every stored house, so zero houses counts as one: with 0 or 1 the answer is true,
        // with 2 it is false.
        return HouseDao.INSTANCE.getAllHouses().size() <= 1;
    }

    // ---- system ----

    public static boolean isNetworkAvailable(Context context) {
        return NetworkUtil.isNetworkAvailable(context);
    }

    /** Whether an open (not finishing) screen of that class is on the app's stack. */
    public static boolean isActivityRunning(Context context, Class<? extends Activity> cls) {
        // The answer comes only from PGApp's activity stack of this app.
        return PGApp.getActivityStack().hasActivity(cls);
    }

    public static void showKeyboard(View view) {
        if (view == null) {
            return;
        }
        // Focus is requested first because the input method shows for the focused view;
        // SHOW_IMPLICIT marks the request as not explicitly asked for by the user.
        view.requestFocus();
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    public static void hideKeyboard(View view) {
        if (view == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // The window token ties the request to the view's window, so any view in it can hide
            // the keyboard; a null view does nothing.
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static void hideSoftInput(View view) {
        hideKeyboard(view);
    }

    @SuppressWarnings("MissingPermission")
    public static void requestEnableBluetooth(Activity activity) {
        Intent intent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
        try {
            // On newer Android versions this intent needs a Bluetooth permission; without it, the
            // SecurityException's message is shown as a toast.
            activity.startActivityForResult(intent, REQUEST_ENABLE_BLUETOOTH);
        } catch (SecurityException e) {
            UIUtil.showToast(e.getMessage());
        }
    }

    public static void openAppDetailSettings(Activity activity) {
        // Opens the system's details page for this package, addressed by a package URI built from
        // the activity's package name.
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", activity.getPackageName(), null));
        activity.startActivity(intent);
    }
}
