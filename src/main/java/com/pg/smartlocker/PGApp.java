/*
 * The Application: holds the app-wide context, the main-thread handler and the shared executors,
 * keeps the stack of open activities (BaseActivity registers each one), the room chosen on the
 * lock lists, and the copying flag, and starts in onCreate what nothing else starts.
 */
package com.pg.smartlocker;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.google.firebase.FirebaseApp;
import com.jakewharton.threetenabp.AndroidThreeTen;
import com.pg.common.util.LogUtils;
import com.pg.quarinor.key.KeyManager;
import com.pg.smartlocker.data.bean.RoomBean;
import com.pg.smartlocker.data.cache.dao.RoomDao;
import com.tencent.mmkv.MMKV;

import org.greenrobot.eventbus.EventBus;
import org.koin.core.context.GlobalContext;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadPoolExecutor;

public class PGApp extends Application {

    private static PGApp instance;
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    /** General background work (execute and submit). */
    public static final ExecutorService executor = Executors.newCachedThreadPool();
    /** Database work runs one task at a time, in order. */
    public static final ExecutorService dbExecutor = Executors.newSingleThreadExecutor();

    /** Model code of the lock being reset (doorbell restore screens). */
    public static int currentLockModel;
    /** Application type code; 24 selects the model texts of that edition. */
    public static int appType;
    /** True while at least one activity of the app is started. */
    public static boolean isForeground;
    /** Set to keep the warranty dialog from showing. */
    public static boolean isWarrantyDialogDisabled;

    private static volatile boolean copying;
    private static boolean eventBusInstalled;
    private static final ActivityStack activityStack = new ActivityStack();

    private RoomBean selectedRoom;
    private int startedActivities;

    public static PGApp getInstance() {
        return instance;
    }

    public static Context getContext() {
        return instance;
    }

    public static Context getAppContext() {
        return instance;
    }

    public static Handler getHandler() {
        return mainHandler;
    }

    public static Handler getMainHandler() {
        return mainHandler;
    }

    public static ActivityStack getActivityStack() {
        return activityStack;
    }

    /** Set while access codes or fingerprints are copied between locks. */
    public static void setCopying(boolean isCopying) {
        copying = isCopying;
    }

    /** While copying, lock refreshes do not use Bluetooth and show the remote state. */
    public static boolean isCopying() {
        return copying;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        LogUtils.initLog(this);
        KeyManager.getInstance().context = this;
        AndroidThreeTen.init(this);
        // The key-value store MMKVUtil opens (defaultMMKV) needs its root set up first.
        MMKV.initialize(this);
        // Reads its options from the google-services resources; without them Firebase stays off.
        FirebaseApp.initializeApp(this);
        // The default bus can be installed once a process (a test host creates an app per test).
        if (!eventBusInstalled) {
            EventBus.builder()
                    .logNoSubscriberMessages(false)
                    .sendNoSubscriberEvent(false)
                    .installDefaultEventBus();
            eventBusInstalled = true;
        }
        AppModule.startAppKoin(this);
        registerActivityLifecycleCallbacks(new ForegroundTracker());
    }

    /** Only emulated processes end here (and each Robolectric test): Koin starts again with the next. */
    @Override
    public void onTerminate() {
        GlobalContext.INSTANCE.stopKoin();
        super.onTerminate();
    }

    public void addActivity(WeakReference<Activity> activity) {
        activityStack.add(activity);
    }

    public void removeActivity(WeakReference<Activity> activity) {
        activityStack.remove(activity);
    }

    /** Asks for the app-lock password again, as when the app comes back from the home screen. */
    public void lockApp() {
        // Started by name, as CheckPwdActivity.start does, so the Application needs no screen class.
        Intent intent = new Intent().setClassName(this, "com.pg.smartlocker.ui.activity.sys.CheckPwdActivity");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    /** A new lock is bound: the room chosen for the bind flow is used up. */
    public void onLockBound() {
        setSelectedRoom(null);
    }

    public void setSelectedRoom(RoomBean room) {
        selectedRoom = room;
    }

    public RoomBean getSelectedRoom() {
        return selectedRoom;
    }

    /** Selects the stored room of this id (none when the account has no such room), as setSelectedRoom. */
    public void setSelectedRoomId(Long roomId) {
        if (selectedRoom == null || roomId == null || roomId != selectedRoom.getRoomId()) {
            setSelectedRoom(roomId != null ? RoomDao.getRoom(roomId) : null);
        }
    }

    public Long getSelectedRoomId() {
        return selectedRoom != null ? selectedRoom.getRoomId() : null;
    }

    /** Background tasks that are running or waiting on the shared executor. */
    public int getTaskCount() {
        ThreadPoolExecutor pool = (ThreadPoolExecutor) executor;
        return pool.getActiveCount() + pool.getQueue().size();
    }

    /** The open activities, oldest first, held weakly. */
    public static class ActivityStack {
        private final List<WeakReference<Activity>> activities = new ArrayList<>();

        synchronized void add(WeakReference<Activity> ref) {
            activities.add(ref);
        }

        synchronized void remove(WeakReference<Activity> ref) {
            activities.remove(ref);
        }

        /** The newest activity that is still open, or null. */
        public synchronized Activity getTopActivity() {
            for (int i = activities.size() - 1; i >= 0; i--) {
                Activity activity = activities.get(i).get();
                if (activity != null && !activity.isFinishing()) {
                    return activity;
                }
            }
            return null;
        }

        public synchronized boolean hasActivity(Class<? extends Activity> cls) {
            Iterator<WeakReference<Activity>> it = activities.iterator();
            while (it.hasNext()) {
                Activity activity = it.next().get();
                if (activity == null) {
                    it.remove();
                } else if (cls.isInstance(activity) && !activity.isFinishing()) {
                    return true;
                }
            }
            return false;
        }
    }

    private class ForegroundTracker implements ActivityLifecycleCallbacks {
        @Override
        public void onActivityStarted(Activity activity) {
            startedActivities++;
            isForeground = true;
        }

        @Override
        public void onActivityStopped(Activity activity) {
            startedActivities = Math.max(0, startedActivities - 1);
            isForeground = startedActivities > 0;
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }
    }
}
