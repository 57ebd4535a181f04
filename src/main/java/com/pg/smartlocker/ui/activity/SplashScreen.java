/*
 * Runs the launch screen: it sets up notification channels, starts a remote config fetch and, when
 * the network is up and locker credentials are stored, logs in again before routing onward. A
 * successful login fans out to beta, white-list and function-list checks, then to a work-space
 * choice and an account query that may upload houses or pick a default one. Every finishing path
 * ends in proceedToNextScreen, which routes by deep link, app-lock password, lock list and request
 * code. A 5-second TimeOutRunnable forces that step for any path that does not reach it, and the
 * isFinishing guard makes repeat calls do nothing.
 */
package com.pg.smartlocker.ui.activity;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import com.bumptech.glide.Glide;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.gson.Gson;
import com.quarinor.smartlock.pro.R;
import com.pg.common.util.LogUtils;
import com.pg.common.util.TimeUtils;
import com.pg.firebase.AnalyticsManager;
import com.pg.smartlocker.PGApp;
import com.pg.smartlocker.common.LockManager;
import com.pg.smartlocker.common.firebase.ReportAnalytics;
import com.pg.smartlocker.data.api.network.BaseSubscriber;
import com.pg.smartlocker.data.api.network.PGNetManager;
import com.pg.smartlocker.data.api.network.response.AccountQueryBean;
import com.pg.smartlocker.data.api.network.response.BetaBean;
import com.pg.smartlocker.data.api.network.response.BetaResponse;
import com.pg.smartlocker.data.api.network.response.GetFuncListResponse;
import com.pg.smartlocker.data.api.network.response.LoginResponse;
import com.pg.smartlocker.data.api.network.response.PostHomeResponse;
import com.pg.smartlocker.data.bean.BackupLockBean;
import com.pg.smartlocker.data.bean.HouseBean;
import com.pg.smartlocker.data.bean.PushBean;
import com.pg.smartlocker.data.cache.dao.LockerManager;
import com.pg.smartlocker.data.cache.dao.UserManager;
import com.pg.smartlocker.data.config.LockerConfig;
import com.pg.smartlocker.data.config.RemoteConfigManager;
import com.pg.smartlocker.domain.repositories.HouseRepository;
import com.pg.smartlocker.service.LockerService;
import com.pg.smartlocker.ui.activity.sys.BeginActivity;
import com.pg.smartlocker.ui.activity.sys.CheckPwdActivity;
import com.pg.smartlocker.ui.activity.user.GuestGuideActivity;
import com.pg.smartlocker.ui.base.BaseActivity;
import com.pg.smartlocker.ui.viewmodels.CheckPayViewModel;
import com.pg.smartlocker.ui.viewmodels.FunctionWhiteViewModel;
import com.pg.smartlocker.utils.AppUtils;
import com.pg.smartlocker.utils.NetworkUtil;
import com.pg.smartlocker.utils.UIUtil;
import com.pg.smartlocker.utils.WorkSpaceUtil;
import com.pg.smartlocker.view.ViewClick;

import java.lang.ref.WeakReference;
import java.util.List;

import kotlin.Lazy;

import org.koin.java.KoinJavaComponent;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class SplashScreen extends BaseActivity implements ViewClick.OnClickListener {

    /**
     * Value meaning no launch request code was passed; routing then opens the plain target screen.
     */
    private static final int NO_CODE = 0;
    /**
     * Copied from the "request_code" intent extra by readRequestCode; 1 and 2 pick special routes,
     * anything else takes the default route.
     */
    public int requestCode = NO_CODE;
    public AppCompatImageView loadingImageView;
    public TextView skipTextView;
    /**
     * Set right before the network check, so both the loading interval and reportLogin measure
     * from the start of the login attempt.
     */
    public long startTime;
    public View splashLayout;
    public View syncLayout;

    /**
     * Loading-event parameters; TimeOutRunnable adds "time_out" before reportLoadingEvent adds the
     * rest, and the map is never cleared between runs.
     */
    public ArrayMap<String, String> analyticsParams = new ArrayMap<>();

    /**
     * Set only by the skip button, then reported as the "skip" parameter.
     */
    public boolean skipped = false;
    /**
     * Holds this screen weakly, so the delayed post on the main handler does not keep a finished
     * activity alive.
     */
    public TimeOutRunnable timeOutRunnable = new TimeOutRunnable(this);
    /**
     * These are resolved only when getValue is called; callers check both the Lazy and its value
     * for null before use.
     */
    public Lazy houseRepository = KoinJavaComponent.inject(HouseRepository.class);
    public Lazy checkPayViewModel = KoinJavaComponent.inject(CheckPayViewModel.class);
    public Lazy functionWhiteViewModel = KoinJavaComponent.inject(FunctionWhiteViewModel.class);

    public static void launch(Context context) {
        Intent i = new Intent(context, SplashScreen.class);
        // Starting an activity from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK,
        // otherwise Android throws.
        if (!(context instanceof Activity)) {
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(i);
    }

    @Override
    public void initWindowCompat() {
        // increment launch app times
        LockerConfig.incrementLaunchAppTimes();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            this.setStatusBarStyle(false, 1);
        } else {
            // compat with android api 22
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    @Override
    public void initialize(Context context) {
        // Same entry point as onNewIntent, so a relaunch into the existing instance reruns the
        // whole flow.
        startSplashFlow();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_splash_screen;
    }

    @Override
    public void findViews(View v) {
        loadingImageView = findViewById(R.id.loading_image_view);
        splashLayout = findViewById(R.id.splash_layout);
        syncLayout = findViewById(R.id.sync_layout);
        skipTextView = findViewById(R.id.skip_text_view);
        // The skip text is the only view wired to onClick here.
        ViewClick.bind(this, skipTextView);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.skip_text_view) {
            // Marked before leaving so the loading event reports the user skipped.
            skipped = true;
            proceedToNextScreen();
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        startSplashFlow();
    }

    @Override
    public void onStart() {
        super.onStart();
        if (loadingImageView != null) {
            // Loaded on every start and cleared in onStop, so the animated drawable only plays
            // while the screen is visible.
            Glide.with(this).load(R.drawable.animation_loading_white).into(loadingImageView);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        releaseLoadingImage();
    }

    public final void startSplashFlow() {
        LogUtils.log(R.string.logger_splash_screen);
        // The fetch returns via RemoteConfigCallBack and is not awaited, so routing can happen
        // before the new config is applied.
        fetchRemoteConfig();
        // Has to run before any routing, since routeToMainActivity and routeToCheckPwd switch on
        // requestCode.
        readRequestCode();
        // Hooked up before login so the white-list query started by applyFunctionWhite has an
        // observer when its result arrives.
        observeFunctionWhite();
        createGeneralChannel();
        createDoorbellChannel();
        String account = LockerConfig.getUserEmail();
        String pwd = LockerConfig.getAccountPwdCiphertext();
        startTime = System.currentTimeMillis();
        // Both a network and stored credentials are needed to log in; without either, routing
        // happens at once with the cached state.
        if (NetworkUtil.isNetworkAvailable(this) && UserManager.getInstance().hasLockerCredentials()) {
            syncLayout.setVisibility(View.VISIBLE);
            splashLayout.setVisibility(View.GONE);
            // if no finished in 5 seconds, handle by itself
            PGApp.getMainHandler().postDelayed(timeOutRunnable, 5000);
            loginUser(account, pwd);
        } else {
            proceedToNextScreen();
        }
        // Runs even after the offline branch has already called finish.
        reportLaunch();
    }

    private void readRequestCode() {
        Intent intent = getIntent();
        // Without the extra, requestCode keeps its current value, which is NO_CODE on a fresh
        // instance.
        if (intent != null && intent.hasExtra("request_code")) {
            requestCode = intent.getIntExtra("request_code", NO_CODE);
            LogUtils.logDebug(R.string.logger_request_code, new Object[]{requestCode});
        }
    }

    public final void createGeneralChannel() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String generalChannel = getResources().getString(R.string.general_notifications);
            LogUtils.log(R.string.logger_splash_notification_channel);
            // The general channel has no custom sound; only the doorbell channel passes withSound.
            createChannel("notification", generalChannel, NotificationManager.IMPORTANCE_HIGH, false);
        }
    }

    public final void createDoorbellChannel() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String doorbellChannel = getResources().getString(R.string.doorbell_notifications);
            LogUtils.log(R.string.logger_splash_notification_channel);
            createChannel("notificationDoorbell", doorbellChannel, NotificationManager.IMPORTANCE_HIGH, true);
        }
    }

    public final void createChannel(String channelId, String channelName, int importance, boolean withSound) {
        NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        NotificationChannel channel = new NotificationChannel(channelId, channelName, importance);
        // A new channel's importance is the value passed in, so this branch opens the channel's
        // settings page only when IMPORTANCE_NONE is requested.
        if (channel.getImportance() == NotificationManager.IMPORTANCE_NONE) {
            Intent intent = new Intent(Settings.ACTION_CHANNEL_NOTIFICATION_SETTINGS);
            intent.putExtra(Settings.EXTRA_APP_PACKAGE, getPackageName());
            intent.putExtra(Settings.EXTRA_CHANNEL_ID, channel.getId());
            startActivity(intent);
        }
        channel.enableLights(true);
        channel.setLightColor(Color.GREEN);
        channel.setShowBadge(true);
        if (withSound) {
            // Sound comes from the raw "doorbell" resource in this package; Android does not
            // change the sound or importance of a channel that already exists under this ID.
            channel.setSound(Uri.parse("android.resource://" + getPackageName() + "/raw/doorbell"), Notification.AUDIO_ATTRIBUTES_DEFAULT);
        }
        if (notificationManager != null) {
            // Creating a channel whose ID already exists updates it instead of duplicating it, so
            // calling this on every launch is harmless.
            notificationManager.createNotificationChannel(channel);
        }
    }

    public final void fetchRemoteConfig() {
        RemoteConfigManager.getInstance().fetchConfig(new RemoteConfigCallBack(this));
    }


    /**
     * Returns a bundle only for intents whose data URI has the "pglockly" scheme and the expected
     * host; any other or missing URI gives null.
     */
    public final Bundle parseDeepLinkBundle() {
        Intent data = getIntent();
        Uri uri;
        Bundle bundle = null;
        if (data != null && (uri = data.getData()) != null) {
            String scheme = uri.getScheme();
            String host = uri.getHost();
            String key = uri.getQueryParameter("key");
            if (scheme != null && scheme.equals("pglockly") && host != null && host.equals("com.quarinor.smartlock")) {
                if (!TextUtils.isEmpty(key)) {
                    // A key of "firmwareUpdate", in any case, gives null, so routing treats it as
                    // if there were no deep link.
                    if (key.equalsIgnoreCase("firmwareUpdate")) {
                        return null;
                    }
                    // For example a query of key=abc gives a new bundle holding only "key" =
                    // "abc".
                    bundle = new Bundle();
                    bundle.putString("key", key);
                } else {
                    // With no key, the intent's own extras are used; these can be null, which also
                    // counts as no deep link.
                    bundle = data.getExtras();
                }
            }
        }
        return bundle;
    }


    public final void fetchFuncList(final String account, final String pwd) {
        PGNetManager.getInstance().getFuncList()
                .subscribe(new BaseSubscriber<GetFuncListResponse>() {
                    @Override
                    public void onNext(GetFuncListResponse getFuncListResponse) {
                        if (getFuncListResponse.isSucess()) {
                            // The OBM flag changes only on a successful response; on failure the
                            // stored value stays.
                            LockerConfig.setObmFeatureEnabled(getFuncListResponse.hasObmFeature());
                        }
                        // Called on both success and error, so a failed function-list request
                        // never stops the launch flow.
                        showWorkSpaceChoice(account, pwd);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        showWorkSpaceChoice(account, pwd);
                    }

                });
    }

    public final void showWorkSpaceChoice(String account, String pwd) {
        // The callback is a Kotlin function type, hence the return null; type -2 only shows the
        // tips toast and leaves the timeout to move on.
        WorkSpaceUtil.INSTANCE.getWorkSpace((type, tips) -> {
            if (type == -2) {
                UIUtil.showToast(tips);
            } else if (type == 1) {
                queryAccount(account, pwd);
            } else {
                proceedToNextScreen();
            }

            return null;
        });
    }

    public final void checkBeta(String account) {
        PGNetManager.getInstance().isBeta(account)
                .subscribe(new BaseSubscriber<BetaBean>() {
                    @Override
                    public void onNext(BetaBean betaBean) {
                        super.onNext(betaBean);
                        LogUtils.logDebug(betaBean.getErrorInfo());
                        if (betaBean.isSucess()) {
                            // Only ever set to true here; a failed check leaves the earlier stored
                            // value.
                            LockerConfig.setBetaUser(true);
                        }
                    }

                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }
                });
    }

    public final void fetchBetaList(String account) {
        PGNetManager.getInstance().isBeta3(account)
                .subscribe(new BaseSubscriber<BetaResponse>() {
                    @Override
                    public void onNext(BetaResponse betaResponse) {
                        super.onNext(betaResponse);
                        LogUtils.logDebug(betaResponse.getErrorInfo());
                        if (betaResponse.isSucess()) {
                            // The BU list is converted with Gson and stored only when the response
                            // succeeds.
                            LockerConfig.setBetaBuList(new Gson().toJson(betaResponse.getBuList()));
                        }
                    }

                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }
                });
    }

    public final void loginUser(final String account, final String pwd) {
        // Entered only from startSplashFlow, after the timeout has been posted, so the timeout
        // still bounds every branch below.
        PGNetManager.getInstance().login(account, pwd,
                LockerConfig.getUserClientId())
                .subscribe(new BaseSubscriber<LoginResponse>() {
                    @Override
                    public void onNext(LoginResponse loginResponse) {
                        if (loginResponse.isSucess()) {
                            // These three requests run alongside the main path and do not delay
                            // routing.
                            checkBeta(account);
                            fetchBetaList(account);
                            applyFunctionWhite(account);
                            // Login success event.
                            AnalyticsManager.getInstance().logEvent("userLogIn", "user", account);
                            // When function lists are supported, queryAccount is reached only
                            // through fetchFuncList and the work-space choice.
                            if (AppUtils.isFuncListSupported()) {
                                fetchFuncList(account, pwd);
                            } else {
                                queryAccount(account, pwd);
                            }
                        } else {
                            // A rejected login sends the user to BeginActivity unless it is
                            // already on the stack; in that case nothing happens here and the
                            // timeout routes on.
                            if (!PGApp.getActivityStack().hasActivity(BeginActivity.class)) {
                                releaseLoadingImage();
                                BeginActivity.start(SplashScreen.this);
                                finish();
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        proceedToNextScreen();
                        // Reported with a lock count of 0 because no account data came back.
                        ReportAnalytics.getInstance().reportLogin(startTime, e.getMessage(), 0);
                    }
                });
    }

    public final void applyFunctionWhite(String account) {
        try {
            // Errors from resolving or calling the view model are caught and logged so they cannot
            // break the launch.
            if (functionWhiteViewModel == null || functionWhiteViewModel.getValue() == null) return;
            ((FunctionWhiteViewModel) functionWhiteViewModel.getValue()).getFunctionWhiteListByAccount(account);
        } catch (Exception e) {
            LogUtils.logDebug(e.toString());
        }
    }

    public final void observeFunctionWhite() {
        try {
            if (functionWhiteViewModel == null || functionWhiteViewModel.getValue() == null) return;
            ((FunctionWhiteViewModel) functionWhiteViewModel.getValue())
                    .getWhiteListLiveData()
                    .observe(this, LockerConfig::setTapComInWhiteList);
        } catch (Exception e) {
            LogUtils.logDebug(e.toString());
        }
    }

    public final void queryAccount(final String account, final String pwd) {
        LockManager.INSTANCE.queryAccount(account, pwd,
                null)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<AccountQueryBean>() {
                    @Override
                    public void onNext(AccountQueryBean accountQueryBean) {
                        super.onNext(accountQueryBean);

                        // Reported before checking success, so failed queries are also logged with
                        // their code and lock count.
                        ReportAnalytics.getInstance().reportLogin(startTime, accountQueryBean.getCod(), LockManager.INSTANCE.getLockCount(accountQueryBean));

                        if (accountQueryBean.isSucess()) {
                            if (null != checkPayViewModel && null != checkPayViewModel.getValue()) {
                                ((CheckPayViewModel) checkPayViewModel.getValue()).checkPay();
                            }
                            List<BackupLockBean> obmNewLocks = accountQueryBean.getDoorList();
                            List<HouseBean> houseList = accountQueryBean.getHouseList();
                            List houseRequestBeanList
                                    = LockManager.INSTANCE.buildHouseRequests(obmNewLocks);
                            // A non-empty request list is uploaded, and proceedToNextScreen then
                            // runs from the upload callbacks, not here.
                            if (houseRequestBeanList != null && !houseRequestBeanList.isEmpty()) {
                                uploadHouseList(houseRequestBeanList);
                            } else {
                                // A default house is picked when houses are supported and no door
                                // list came back, or the door list is empty but houses exist; both
                                // outcomes then proceed.
                                if ((LockManager.INSTANCE.isHouseSupported() && null == obmNewLocks) || obmNewLocks != null && obmNewLocks.isEmpty() && (houseList != null && !houseList.isEmpty())) {
                                    // For example an empty door list with two houses lets
                                    // pickDefaultHouse choose one, which is saved before routing.
                                    HouseBean houseBean = LockManager.INSTANCE.pickDefaultHouse(houseList);
                                    if (houseBean != null) {
                                        // Select a default house.
                                        UserManager.getInstance().saveHouse(houseBean.getHouseId(), houseBean.getName());
                                    }
                                    proceedToNextScreen();
                                } else {
                                    proceedToNextScreen();
                                }
                            }
                        } else {
                            if (!PGApp.getActivityStack().hasActivity(BeginActivity.class)) {
                                releaseLoadingImage();
                                BeginActivity.start(SplashScreen.this);
                                finish();
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // An error here only prints the stack trace, so the 5-second timeout is
                        // what moves the screen on.
                        e.printStackTrace();
                    }

                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                    }
                });
    }

    public void uploadHouseList(List houseRequestBeanList) {
        // If the repository cannot be resolved, nothing is posted and only the timeout routes on.
        if (null != houseRepository && null != houseRepository.getValue()) {
            // The value called account here is the fragment_lock_title string, and it is also
            // saved as the house name below.
            final String account = UIUtil.getString(R.string.fragment_lock_title);
            String addressName = UIUtil.getString(R.string.default_room_name);
            ((HouseRepository) houseRepository.getValue()).postHomes(houseRequestBeanList, account, addressName)
                .subscribe(new BaseSubscriber<PostHomeResponse>() {
                    @Override
                    public void onNext(PostHomeResponse postHomeResponse) {
                        super.onNext(postHomeResponse);
                        // A default house is saved only when none has been chosen yet, which is
                        // when getLastChooseHouse returns 0L.
                        if (postHomeResponse != null && postHomeResponse.isSucess() && postHomeResponse.getObj() != null && LockerConfig.getLastChooseHouse() == 0L) {
                            // Select a default house.
                            UserManager.getInstance().saveHouse(postHomeResponse.getObj().getPropertyId(), account);
                        }
                        proceedToNextScreen();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Upload failure still routes on, so houses are not required to leave the
                        // splash screen.
                        proceedToNextScreen();
                    }

                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                    }
                });
        }
    }

    public final void applyRemoteConfig(FirebaseRemoteConfig config) {
        if (config != null) {
            // Each saver copies its own values from the fetched config into local storage;
            // today's date is stored after the first one.
            LockerConfig.saveIsOpenPay(config);
            LockerConfig.saveFirebaseRemoteConfigUpdateDate(TimeUtils.getTodayDateString());
            LockerConfig.saveIsOpenPayUat(config);
            LockerConfig.saveSyncLockData(config);
            LockerConfig.saveUnlockTypeRange(config);
            LockerConfig.savePwdIdRange(config);
            LockerConfig.saveGuestGuideVideo(config);
            LockerConfig.saveInstallGuideVideo628(config);
            LockerConfig.saveInstallGuideVideo628f(config);
            LockerConfig.saveInstallGuideVideo728(config);
            LockerConfig.saveInstallGuideVideo728f(config);
            LockerConfig.saveFingerprintGuideVideo(config);
            LockerConfig.saveFingerprintGuideVideo6(config);
            LockerConfig.saveFingerprintGuideVideo7(config);
            LockerConfig.saveFingerprintGuideVideo8(config);
            LockerConfig.saveBluetoothGuideVideo6(config);
            LockerConfig.saveBluetoothGuideVideo7(config);
            LockerConfig.saveBluetoothGuideVideo8(config);
            LockerConfig.savePgKeyBoardGuideVideo(config);
            LockerConfig.savePgLockPairGuideVideo(config);
            LockerConfig.saveEkeyGuideVideo(config);
            LockerConfig.saveLockLogMaxDays(config);
            LockerConfig.saveSecurityBoxLockMaxNum(config);
            LockerConfig.saveRfidGuideVideo(config);
            LockerConfig.saveRfidGuideVideo8(config);
            LockerConfig.updatePushBean(config);
            LockerConfig.saveUnableRecognizeFpLockListConfig(config);
            LockerConfig.saveUserManageLockMaxNum(config);
            LockerConfig.saveCustomerServiceNumber(config);
            LockerConfig.saveEBadgeMaxNum(config);
            LockerConfig.saveAddHubStepConfig(config);
        }
    }

    private void proceedToNextScreen() {
        // Removing the callback first stops a pending timeout from firing after a normal finish.
        PGApp.getMainHandler().removeCallbacks(timeOutRunnable);
        // finish() marks the activity as finishing, so only the first caller among skip, timeout
        // and network callbacks does the routing.
        if (!isFinishing()) {
            reportLoadingEvent();
            routeAfterLaunch();
            // Runs after routing so the locker service state matches the app-lock setting at the
            // moment of leaving.
            startLockerService();
            finish();
        }
    }

    public final void startLockerService() {
        if (isPasswordSet()) {
            LogUtils.log(R.string.logger_splash_start_locker_service);
            LockerService.start(this);
        } else {
            LogUtils.log(R.string.logger_splash_stop_locker_service);
            LockerService.stop(this);
        }
    }

    public final boolean isPasswordSet() {
        // Both the app-lock switch and a non-empty stored password are needed; a switch left on
        // with no password counts as unset.
        return LockerConfig.isAppLockOpen() && !TextUtils.isEmpty(LockerConfig.getAppLockPwd());
    }

    /**
     * Set the analysis fields and report the loading event.
     */
    public final void reportLoadingEvent() {
        // Measured from startTime, so on the offline path it is close to zero.
        String interval = String.valueOf(TimeUtils.getIntervalSecond(System.currentTimeMillis(), startTime));
        analyticsParams.put("skip", String.valueOf(skipped));
        analyticsParams.put("network_status", String.valueOf(NetworkUtil.isNetworkAvailable(this)));
        analyticsParams.put("interval", interval);
        AnalyticsManager.getInstance().logEvent("S_loading", analyticsParams);
    }

    public final void reportLaunch() {
        ReportAnalytics.getInstance().reportAppStart();
        ReportAnalytics.getInstance().reportDeviceState();
    }

    /**
     * Picks the next screen to open.
     */
    public final void routeAfterLaunch() {
        // Cleared before the next screen opens, while the activity is not yet finishing, since
        // releaseLoadingImage skips finishing activities.
        releaseLoadingImage();
        Bundle bundle = parseDeepLinkBundle();
        // A deep link outranks the password check; handleEKeyShare still asks for the password
        // when one is set.
        if (hasBundle(bundle)) {
            LogUtils.log(R.string.logger_splash_share_e_key);
            handleEKeyShare(bundle);
        } else if (isPasswordSet()) {
            LogUtils.log(R.string.logger_splash_on_pwd);
            routeToCheckPwd();
        } else if (LockerManager.getInstance().isLockListEmpty()) {
            openBeginActivity();
        } else if (LockerConfig.isSplashOpen()) {
            routeToMainActivity();
        } else {
            MainActivity.startMainActivity(this);
            finish();
        }
        // Called after every branch, including the ones that have already called finish.
        registerFinishReceiver("action_finish_activity");
    }


    public final void handleEKeyShare(Bundle bundle) {
        if (isPasswordSet()) {
            LogUtils.log(R.string.logger_splash_on_pwd);
            // Request code 3 carries the share bundle through the password check.
            CheckPwdActivity.startForResultWithBundle(this, 3, bundle);
        } else {
            LogUtils.log(R.string.logger_splash_e_key);
            openGuestGuide();
        }
        finish();
    }

    public final boolean hasBundle(Bundle bundle) {
        // Only null counts as missing; an empty bundle still triggers the share route.
        return bundle != null;
    }

    public final void openBeginActivity() {
        BeginActivity.start(this);
        finish();
    }

    public final void routeToMainActivity() {
        // Request code 2 opens MainActivity with 4 and code 1 with 3; any other value opens
        // MainActivity plainly.
        switch ((requestCode)) {
            case 2:
                openMainWithCode(4);
                LogUtils.log(R.string.logger_splash_quick_access_unlock);
                break;
            case 1:
                openMainWithCode(3);
                LogUtils.log(R.string.logger_splash_add_guest);
                break;
            case NO_CODE:
            default:
                MainActivity.startMainActivity(this);
                break;
        }
        finish();
    }

    private void routeToCheckPwd() {
        // Here the codes pass through unchanged, so 2 stays 2 and 1 stays 1 for CheckPwdActivity.
        switch ((requestCode)) {
            case 2:
                openCheckPwdWithCode(2);
                LogUtils.log(R.string.logger_splash_quick_access_unlock);
                break;
            case 1:
                openCheckPwdWithCode(1);
                LogUtils.log(R.string.logger_splash_add_guest);
                break;
            case NO_CODE:
            default:
                CheckPwdActivity.start(this);
                break;
        }
        finish();
    }

    public final void openCheckPwdWithCode(int openResultCode) {
        // The lock UUID from the launch intent is forwarded, and may be null when the extra is
        // absent.
        String lockUuid = getIntent().getStringExtra("uuid");
        Intent intent = new Intent(this, CheckPwdActivity.class);
        intent.putExtra("request_code", openResultCode);
        intent.putExtra("uuid", lockUuid);
        startActivity(intent);
    }

    public final void openMainWithCode(int openResultCode) {
        String lockUuid = getIntent().getStringExtra("uuid");
        Intent intent = new Intent(this, MainActivity.class);
        intent.putExtra("request_code", openResultCode);
        intent.putExtra("uuid", lockUuid);
        startActivity(intent);
    }

    public final void openGuestGuide() {
        // Re-parses the intent, so a deep link without a usable bundle opens nothing before
        // finish.
        Bundle bundle = parseDeepLinkBundle();
        if (hasBundle(bundle)) {
            GuestGuideActivity.Companion.start(this, bundle);
        }
    }

    public final void releaseLoadingImage() {
        if (!isFinishing() && loadingImageView != null) {
            Glide.with(this).clear(loadingImageView);
        }
    }

    public static class RemoteConfigCallBack implements RemoteConfigManager.IRemoteConfigCallBack {
        /**
         * Weak so a slow config fetch does not keep a finished splash screen in memory.
         */
        public final WeakReference<SplashScreen> screenRef;

        public RemoteConfigCallBack(SplashScreen screen) {
            screenRef = new WeakReference<>(screen);
        }

        public final SplashScreen getScreen() {
            return screenRef.get() != null ? screenRef.get() : null;
        }

        @Override
        public void onConfigSuccess(FirebaseRemoteConfig remoteConfig) {
            SplashScreen screen = getScreen();
            if (screen != null) {
                // Config is applied only while the screen is still reachable; once it is collected
                // the result is dropped.
                screen.applyRemoteConfig(remoteConfig);
                LogUtils.log(R.string.logger_splash_remote_config_success);
            }
        }

        @Override
        public void onConfigFail(FirebaseRemoteConfig remoteConfig) {
            // Runs whether or not the screen still exists, since it does not touch the activity.
            PushBean.initDefult();
            LogUtils.log(R.string.logger_splash_remote_config_fail);
        }
    }

    /**
     * Static nested class, so it holds no implicit reference to the activity beyond the weak one.
     */
    public static class TimeOutRunnable implements Runnable {
        public final WeakReference<SplashScreen> screenRef;

        public TimeOutRunnable(SplashScreen screen) {
            screenRef = new WeakReference<>(screen);
        }

        public final SplashScreen getScreen() {
            return screenRef.get() != null ? screenRef.get() : null;
        }

        @Override
        public void run() {
            SplashScreen screen = getScreen();
            if (screen != null && !screen.isFinishing()) {
                // Set before proceeding so the loading event records that the timeout ended the
                // wait.
                screen.analyticsParams.put("time_out", "Y");
                screen.proceedToNextScreen();
            }
        }
    }

}
