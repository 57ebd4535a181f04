/*
 * Shows the people who can open one lock (family, guest and one-time entries) in a pull-to-refresh
 * list, and lets the user open a person's detail screen, add a guest, view rental history or copy
 * access. On load, initData reads the lock, then loadEkeys pulls the server's e-key list into
 * TempUserDao and FamilyUserDao. loadPermissions then asks the lock for its status and passwords
 * and saves them through UserManager, and refreshUserList rebuilds userList from local storage for
 * the adapter. lockBean is shared by every path and is re-read from LockerManager before most
 * actions. A broadcast receiver, EventBus events and a 50-second timeout start list reloads or
 * stop the spinner.
 */
package com.pg.smartlocker.ui.fragment.permis;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.quarinor.smartlock.pro.R;
import com.pg.common.DES3Utils;
import com.pg.common.util.LogUtils;
import com.pg.firebase.AnalyticsManager;
import com.pg.smartlocker.PGApp;
import com.pg.smartlocker.common.AccountUserRole;
import com.pg.smartlocker.common.Callback;
import com.pg.smartlocker.common.RefreshLockInfoEvent;
import com.pg.smartlocker.controller.key.KeyFactory;
import com.pg.smartlocker.data.CmdException;
import com.pg.smartlocker.data.api.network.BaseSubscriber;
import com.pg.smartlocker.data.api.network.PGNetManager;
import com.pg.smartlocker.data.api.network.bean.CheckDeviceLimitType;
import com.pg.smartlocker.data.api.network.response.CheckEndLeaseResponse;
import com.pg.smartlocker.data.api.network.response.EkeyListResponse;
import com.pg.smartlocker.data.api.network.response.TempListResponse;
import com.pg.smartlocker.data.bean.BluetoothBean;
import com.pg.smartlocker.data.bean.OneTimePwdBean;
import com.pg.smartlocker.data.bean.TempKey;
import com.pg.smartlocker.data.bean.TempUserBean;
import com.pg.smartlocker.data.bean.UserBean;
import com.pg.smartlocker.data.cache.dao.FamilyUserDao;
import com.pg.smartlocker.data.cache.dao.LockerManager;
import com.pg.smartlocker.data.cache.dao.OneTimePwdDao;
import com.pg.smartlocker.data.cache.dao.TempUserDao;
import com.pg.smartlocker.data.cache.dao.UserManager;
import com.pg.smartlocker.data.callback.LoadingCallback;
import com.pg.smartlocker.data.config.IntentConfig;
import com.pg.smartlocker.data.config.LockerConfig;
import com.pg.smartlocker.data.config.QueryLockStatusHelper;
import com.pg.smartlocker.data.event.PermssionEvent;
import com.pg.smartlocker.domain.repositories.AccessRepository;
import com.pg.smartlocker.pay.check.DeviceLimitClient;
import com.pg.smartlocker.ui.activity.copy.ImitativeLockActivity;
import com.pg.smartlocker.ui.activity.user.AddNewUserActivity;
import com.pg.smartlocker.ui.activity.user.RentalHistoryActivity;
import com.pg.smartlocker.ui.activity.user.family.FamilyDetailActivity;
import com.pg.smartlocker.ui.activity.user.guest.EBadgeCreationActivity;
import com.pg.smartlocker.ui.activity.user.guest.EBadgeHelpActivity;
import com.pg.smartlocker.ui.activity.user.guest.TempUserDetailActivity;
import com.pg.smartlocker.ui.activity.user.onetime.OneTimeDetailsActivity;
import com.pg.smartlocker.ui.adapter.PwdPermissionAdapter;
import com.pg.smartlocker.ui.adapter.superadapter.IMulItemViewType;
import com.pg.smartlocker.ui.fragment.BasePermissionLazyFragment;
import com.pg.smartlocker.utils.DeviceForbidden;
import com.pg.smartlocker.utils.NetworkUtil;
import com.pg.smartlocker.utils.QueryPwdUtil;
import com.pg.smartlocker.utils.ScanAndConnectUtil;
import com.pg.smartlocker.utils.StudentUtil;
import com.pg.smartlocker.utils.UIUtil;
import com.pg.smartlocker.view.popupwindow.BottomPopupWindow;

import java.util.ArrayList;
import java.util.List;

import kotlin.Lazy;
import kotlin.Unit;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.koin.java.KoinJavaComponent;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class AppKeyPermissionFragment extends BasePermissionLazyFragment implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {
    /**
     * Registered in initData and unregistered only in onDestroy, so it stays across view
     * recreation; null means it is not registered.
     */
    private UpdateDataReceiver dataReceiver;

    private RecyclerView pwdRecyclerView;
    private View emptyLineView;
    private TextView emptyHintView;
    private View rentalHistoryView;
    private View copyingTextView;
    private View addGuestButton;
    private View buttonLayout;
    private SwipeRefreshLayout swipeRefreshLayout;
    private PwdPermissionAdapter pwdPermissionAdapter;
    /**
     * Backs the adapter and is indexed directly by item click positions, so it must always be the
     * same list the adapter was last given; refreshUserList replaces it as a whole.
     */
    private List<UserBean> userList = new ArrayList<>();
    /**
     * Lock whose users are listed; read from the arguments, refreshed from LockerManager before
     * clicks, and replaced outright by RefreshLockInfoEvent.
     */
    private BluetoothBean lockBean;
    /**
     * Created on the first password query and reused after that; posted with a 50000 ms delay and
     * removed when passwords arrive or refreshing stops.
     */
    private TimeOutRunnable timeOutRunnable;
    /**
     * Resolved on first use of getValue; only updateEBadgeVisibility reads it.
     */
    private Lazy<AccessRepository> accessRepositoryLazy = KoinJavaComponent.inject(AccessRepository.class);

    /**
     * The lock is stored as a serializable argument so it survives fragment recreation; initData
     * reads it back under the same key.
     */
    public static AppKeyPermissionFragment newInstance(BluetoothBean lockBean) {
        Bundle args = new Bundle();
        args.putSerializable(BluetoothBean.EXTRA_BLUETOOTH, lockBean);
        AppKeyPermissionFragment fragment = new AppKeyPermissionFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onViewCreated(Bundle savedInstanceState) {
        super.onViewCreated(savedInstanceState);
        setContentLayout(R.layout.fragment_app_key_permission);
        initViews();
        initData();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unregisterEventBus();
        stopRefreshing();
    }

    private void initData() {
        LogUtils.logDebug(R.string.logger_pwd_permission);
        // Registered before any loading starts, so update broadcasts sent while data loads are
        // still caught.
        registerDataReceiver();
        registerEventBus();
        Bundle bundle = getArguments();
        if (bundle != null) {
            lockBean = (BluetoothBean) bundle.getSerializable(BluetoothBean.EXTRA_BLUETOOTH);
        }
        // The argument copy may be stale, so it is swapped for the lock currently held by
        // LockerManager.
        if (lockBean != null) {
            lockBean = LockerManager.getInstance().getLatestLock(lockBean);
        }
        initAdapter();
        pwdRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        pwdRecyclerView.setAdapter(pwdPermissionAdapter);
        // The third listener argument is the position later used to index userList.
        pwdPermissionAdapter.setOnItemClickListener((itemView, viewType, position) -> onPasswordItemClick(itemView, position));

        // The spinner is shown at once; refreshUserList or stopRefreshing turns it off at the end
        // of the chain.
        swipeRefreshLayout.setRefreshing(true);
        loadEkeys();
    }

    /**
     * Shared entry point for the first load and for onLazyLoad. Locks without isSupportLap skip
     * the server request and go straight to loadPermissions.
     */
    public final void loadEkeys() {
        if (lockBean == null || !lockBean.isSupportLap()) {
            loadPermissions();
            return;
        }
        // Requests the e-key list with the "B" argument, and handleEkeyList stores the response.
        // On success the list is rebuilt and loadPermissions continues. On error only the stored
        // data is redrawn and loadPermissions is not called, so the lock is not queried.
        PGNetManager.getInstance().getEkeyList(lockBean.getUuid(), "B").map(this::handleEkeyList).subscribe(new BaseSubscriber<Boolean>() {
            @Override
            public void onNext(Boolean result) {
                super.onNext(result);
                refreshUserList();
                loadPermissions();
            }

            @Override
            public void onCompleted() {
                super.onCompleted();
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                refreshUserList();
            }
        });
    }

    /**
     * Sorts the server entries: e-badge and admin types become temp users, family types become
     * family users, and nulls and other types are dropped. It returns true even when isSucess is
     * false, so onNext always runs; a failed response leaves stored data unchanged.
     */
    private Boolean handleEkeyList(EkeyListResponse ekeyListResponse) {
        if (ekeyListResponse.isSucess()) {
            List appkeyList = new ArrayList<>();
            List familyList = new ArrayList<>();
            for (TempListResponse response : ekeyListResponse.getTp()) {
                if (response == null) {
                    continue;
                }
                if (response.isEBadge(response.getType()) || response.isAdmin(response.getType())) {
                    appkeyList.add(response.mapEntityToTempUser(lockBean));
                } else if (response.isFamily(response.getType())) {
                    familyList.add(response.mapEntityToFamily(lockBean));
                }
            }
            // Temp users for this uuid are deleted before the insert, so entries the server no
            // longer lists disappear; family users are saved without a prior delete.
            TempUserDao.getInstance().deleteByUuid(lockBean.getUuid(), true);
            TempUserDao.getInstance().insertAll(appkeyList);
            FamilyUserDao.getInstance().saveAll(familyList);
        }
        return true;
    }

    private void initAdapter() {
        // The adapter wraps the same userList and lockBean objects. Each row's view type is the
        // bean's tag, and every type inflates the same layout.
        pwdPermissionAdapter = new PwdPermissionAdapter(getActivity(), userList, new IMulItemViewType<UserBean>() {
            @Override
            public int getLayoutId(int viewType) {
                return R.layout.item_pwd_permission;
            }

            @Override
            public int getItemViewType(int position, UserBean entity) {
                return entity.getTag();
            }

            /**
             * 返回三种不同类型的View
             */
            @Override
            public int getViewTypeCount() {
                return 3;
            }
        }, lockBean);
    }

    private void initViews() {
        pwdRecyclerView = (RecyclerView) findView(R.id.recy_pwd_permission);
        emptyHintView = (TextView) findView(R.id.tv_empty_hint);
        emptyLineView = findView(R.id.line_empty_view);
        rentalHistoryView = findView(R.id.tv_pwd_rental_history);
        addGuestButton = findView(R.id.btn_add_new_guest);
        // View-only accounts lose the add-guest button here; updateEBadgeVisibility can also set
        // this button's visibility for no-screen locks.
        if (AccountUserRole.INSTANCE.isViewOnly()) {
            addGuestButton.setVisibility(View.GONE);
        }
        buttonLayout = findView(R.id.button_layout);
        View newUserTextView = findView(R.id.new_user_text_view);
        copyingTextView = findView(R.id.copying_text_view);
        swipeRefreshLayout = (SwipeRefreshLayout) findView(R.id.swp_refresh);
        // newUserTextView and addGuestButton lead to the same branch in onClick.
        setOnClickListeners(this, addGuestButton, rentalHistoryView, copyingTextView, newUserTextView);
        swipeRefreshLayout.setColorSchemeResources(R.color.color_base_master);
        swipeRefreshLayout.setOnRefreshListener(this);
        emptyHintView.setText(UIUtil.getString(R.string.empty_hint_ebadge));
    }

    /**
     * Re-reads the lock, then rewrites the tapped user's stored temp key with the lock's current
     * names, time zone, keys and lock type. It then opens the detail screen chosen by the user's
     * tag. It needs a non-empty list and an attached activity.
     */
    private void onPasswordItemClick(View itemView, int position) {
        lockBean = LockerManager.getInstance().getLatestLock(lockBean);
        if (lockBean != null && userList.size() > 0 && getActivity() != null) {
            UserBean userBean = userList.get(position);
            if (userBean != null) {
                Intent intent = new Intent();
                // If parsing gives null, the bean keeps its old key string and the detail screen
                // still opens.
                TempKey key = KeyFactory.parseTempKey(userBean.getTempKey());
                if (key != null) {
                    key.setNa(lockBean.getBleName());
                    key.setSna(lockBean.getLockName());
                    key.getExtendTempKey().setUnicodeName(lockBean.getUnicodeName());
                    key.setTz(lockBean.getTimeZone());
                    // AES-capable locks get the new guest key, the AES key and version 104
                    // (Math.max(104, 101)); other locks only get the older guest key, and their
                    // version is left as parsed.
                    if (lockBean.isSupportAesEncrypt()) {
                        key.setKey(lockBean.getNewGuestEncryptMc());
                        key.setAesKey(lockBean.getGuestAESKey());
                        key.setV(String.valueOf(Math.max(104, 101)));
                    }
                    else {
                        key.setKey(lockBean.getGuestEncryptMc());
                    }
                    // A key lock type of 0 is replaced by the lock's type; any other value is
                    // kept.
                    if (key.getLockType() == 0) {
                        key.setLockType(lockBean.getLockType());
                    }
                    // Writes the edited key back into the bean so the detail screen receives the
                    // updated JSON.
                    userBean.setTempKey(key.getJsonString());
                }
                intent.putExtra(BluetoothBean.EXTRA_BLUETOOTH, lockBean);
                switch (userBean.getTag()) {
                    // Tag 1 opens FamilyDetailActivity; for app-key users the version set above is
                    // overwritten with 107 and the key is re-serialized.
                    case 1:
                        if (key != null && userBean.isAppKey()) {
                            key.setV(String.valueOf(107));
                            userBean.setTempKey(key.getJsonString());
                        }
                        LogUtils.logDebug("进入家庭详情：" + DES3Utils.encrypt(userBean.toString()));
                        intent.setClass(getActivity(), FamilyDetailActivity.class);
                        intent.putExtra("userBean", userBean);
                        FamilyDetailActivity.start(getActivity(), intent);
                        break;
                    case 2:
                        LogUtils.logDebug("进入临时用户详情：" + DES3Utils.encrypt(userBean.toString()));
                        intent.setClass(getActivity(), TempUserDetailActivity.class);
                        intent.putExtra("userBean", userBean);
                        TempUserDetailActivity.startActivityWithBean(getActivity(), intent, lockBean);
                        break;
                    // Tag 4 looks up the one-time password by device id and password; if none is
                    // found, the screen opens without the oneTimeUserBean extra. Tags other than
                    // 1, 2 and 4 open nothing.
                    case 4:
                        LogUtils.logDebug("进入一次性详情：" + DES3Utils.encrypt(userBean.toString()));
                        intent.setClass(getActivity(), OneTimeDetailsActivity.class);
                        OneTimePwdBean oneTimePwdBean = OneTimePwdDao.getInstance().getByPassword(userBean.getDevId(), userBean.getPassword());
                        if (oneTimePwdBean != null) {
                            intent.putExtra("oneTimeUserBean", oneTimePwdBean);
                        }
                        OneTimeDetailsActivity.launchIntent(getActivity(), intent);
                        break;
                    default:
                        break;
                }
            }
        }
    }

    /**
     * Ends the spinner if a password query started but no result removed this runnable within
     * 50000 ms.
     */
    public class TimeOutRunnable implements Runnable {
        @Override
        public void run() {
            stopRefreshing();
        }
    }

    /**
     * Can run more than once; the refreshing check keeps repeat calls from doing anything, and the
     * null check covers calls after the view is gone.
     */
    private void stopRefreshing() {
        PGApp.getHandler().removeCallbacks(timeOutRunnable);
        if (swipeRefreshLayout != null && swipeRefreshLayout.isRefreshing()) {
            swipeRefreshLayout.setRefreshing(false);
        }
    }

    /**
     * The null check prevents double registration; the two actions are the ones UpdateDataReceiver
     * switches on.
     */
    private void registerDataReceiver() {
        if (dataReceiver == null) {
            dataReceiver = new UpdateDataReceiver();
            IntentConfig.registerReceiver(dataReceiver, "com.pg.smartlocker.update_permission_password",
                    "com.pg.smartlocker.refresh_lock_password");
        }
    }

    /**
     * Clearing the field lets a later registerDataReceiver register a fresh receiver.
     */
    private void unregisterDataReceiver() {
        if (dataReceiver != null) {
            IntentConfig.unregisterReceiver(dataReceiver);
            dataReceiver = null;
        }
    }

    /**
     * Runs after a successful connection from onRefresh: it takes the latest cached lock and
     * passes its name and bean to updateLockInfo.
     */
    private void refreshLockInfo() {
        if (lockBean != null) {
            lockBean = LockerManager.getInstance().getLatestLock(lockBean);
            updateLockInfo(lockBean.getLockName(), lockBean);
        }
    }

    /**
     * Receiver to refresh permission list
     */
    public class UpdateDataReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            LogUtils.logDebug(R.string.logger_pwd_permission_fragment_receiver, action);
            if (TextUtils.isEmpty(action)) {
                return;
            }
            switch (action) {
                case "com.pg.smartlocker.update_permission_password":
                    refreshUserList();
                    break;
                case "com.pg.smartlocker.refresh_lock_password":
                    refreshPasswords();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Public entry used by the refresh broadcast; it simply delegates.
     */
    public void refreshPasswords() {
        queryLockAndPasswords();
    }

    /**
     * With no lock, it only clears the spinner and redraws. Otherwise it queries the lock's status
     * first, and only on success asks for passwords with arguments 2 and false. Every failure path
     * redraws from storage and stops refreshing.
     */
    private void queryLockAndPasswords() {
        if (lockBean == null) {
            swipeRefreshLayout.setRefreshing(false);
            refreshUserList();
            return;
        }
        QueryLockStatusHelper.getInstance().queryLockStatus(lockBean, new QueryLockStatusHelper.LockStatusCallBack() {

            @Override
            public void onSuccess() {
                QueryPwdUtil.INSTANCE.queryPasswords(lockBean, 2, false, new QueryPwdUtil.QueryPasswordCallback() {
                    @Override
                    public void onSuccess(List pwds) {
                        savePasswordList(pwds);
                    }

                    @Override
                    public void onFailure(CmdException cmdException, int errorCode) {
                        // An error message is shown only for errorCode 2 with an exception
                        // present; other failures stay silent.
                        if (errorCode == 2 && cmdException != null) {
                            UIUtil.showError(cmdException.getErrorMessage());
                        }
                        refreshUserList();
                        stopRefreshing();
                    }

                    @Override
                    public void onStart() {
                        if (timeOutRunnable == null) {
                            timeOutRunnable = new TimeOutRunnable();
                        }
                        // If neither savePasswordList nor stopRefreshing removes it within 50000
                        // ms, the runnable stops the spinner.
                        PGApp.getHandler().postDelayed(timeOutRunnable, 50000L);
                    }
                });
            }

            @Override
            public void onFailure(CmdException e) {
                refreshUserList();
                stopRefreshing();
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Every click first re-reads the lock and does nothing once the lock is gone from
        // LockerManager.
        lockBean = LockerManager.getInstance().getLatestLock(lockBean);
        if (lockBean == null) {
            return;
        }
        switch (v.getId()) {
            case R.id.new_user_text_view:
            case R.id.btn_add_new_guest:
                // The loading view shown here is hidden in onGuestForbiddenChecked whatever the
                // check's outcome.
                showLoading();
                DeviceForbidden.INSTANCE.checkForbidden(lockBean, this::onGuestForbiddenChecked);
                break;
            case R.id.tv_pwd_rental_history:
                if (getActivity() != null) {
                    // onlyEncrypt is false, so rental history always waits for a successful
                    // scan-and-connect.
                    runAfterConnect(false, this::openRentalHistory);
                }
                break;
            case R.id.copying_text_view:
                // Restricted users get nothing; the copy path shows no loading view, though its
                // callback still calls hideLoading.
                if (isRestricted()) {
                    return;
                }
                if (lockBean != null) {
                    DeviceForbidden.INSTANCE.checkForbidden(this.lockBean, this::onCopyForbiddenChecked);
                }
                break;
            default:
                break;
        }
    }

    private void openRentalHistory() {
        RentalHistoryActivity.start(getActivity(), lockBean);
    }

    private void openCopyLock() {
        AnalyticsManager.getInstance().logEvent("copy_access", "Click", "Y");
        ImitativeLockActivity.Companion.start(requireActivity(), lockBean);
    }

    /**
     * Cancels the timeout and saves the passwords on PGApp.executor; refreshUserList is posted to
     * the app handler once the save has finished.
     */
    public final void savePasswordList(List<UserBean> pwds) {
        PGApp.getHandler().removeCallbacks(timeOutRunnable);
        PGApp.executor.execute(() -> {
            saveUsers(pwds);
            PGApp.getHandler().post(this::refreshUserList);
        });
    }

    /**
     * save result to DB
     */
    private void saveUsers(List<UserBean> pwds) {
        // Runs on the executor thread; it hands the password list and the current lock to
        // UserManager.syncPasswords.
        UserManager.getInstance().syncPasswords(pwds, lockBean);
    }

    @Override
    public void onRefresh() {
        runAfterConnect(false, this::refreshLockInfo);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(PermssionEvent permssionEvent) {
        if (permssionEvent.getMessage().contains("permission_stop_progress")) {
            stopRefreshing();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateData(RefreshLockInfoEvent event) {
        lockBean = event.getBluetoothBean();
    }

    /**
     * Given to DeviceLimitClient so that its check drives this fragment's loading view.
     */
    private final LoadingCallback loadingCallback = new LoadingCallback() {
        @Override
        public void hideLoading() {
            AppKeyPermissionFragment.this.hideLoading();
        }

        @Override
        public void showLoading() {
            AppKeyPermissionFragment.this.showLoading();
        }
    };

    /**
     * Bound to this fragment when the fragment is constructed.
     */
    private final ScanAndConnectUtil scanAndConnectUtil = new ScanAndConnectUtil(this);

    /**
     * Runs function right away only when onlyEncrypt is true and a non-null lock supports the new
     * e-badge; otherwise it connects first. Callback code 0 runs function, and any other code
     * stops the spinner and shows a toast instead. For example, addGuest passes true, so on a
     * new-e-badge lock creation opens without connecting.
     */
    public final void runAfterConnect(boolean onlyEncrypt, ScanAndConnectUtil.Function function) {
        if (lockBean == null || !lockBean.isSupportNewEBadge() || !onlyEncrypt) {
            scanAndConnectUtil.scanAndConnect(lockBean, false, true, (integer, s) -> {
                if (integer == 0) {
                    function.invoke();
                } else {
                    swipeRefreshLayout.setRefreshing(false);
                    UIUtil.showToast(R.string.try_again);

                }
                return null;
            });
        } else {
            function.invoke();
        }
    }

    /**
     * Returns null as the Kotlin callback result. When the device is not forbidden, the e-badge
     * device-limit check runs with showRoleDialog as its callback.
     */
    private Unit onGuestForbiddenChecked(Boolean isForbidden) {
        hideLoading();
        if (isForbidden) {
            UIUtil.showToast(R.string.device_forbidden);
        } else {
            checkDeviceLimit(lockBean, this::showRoleDialog);
        }
        return null;
    }

    private Unit onCopyForbiddenChecked(Boolean isForbidden) {
        hideLoading();
        if (isForbidden) {
            UIUtil.showToast(R.string.device_forbidden);
        } else {
            runAfterConnect(false, this::openCopyLock);
        }
        return null;
    }

    /**
     * Requires a non-null lockBean. Locks still needing e-badge setup go through runAfterConnect
     * with onlyEncrypt true before creation opens.
     */
    public final void addGuest(boolean isStudent) {
        if (isRestricted()) {
            return;
        }
        if (lockBean.isUnSetupEBadge()) {
            runAfterConnect(true, () -> openEBadgeCreationAfterSetup(isStudent));
        } else {
            openEBadgeCreation(isStudent);
        }
    }

    /**
     * The argument is only null-checked; the limit check itself uses the lockBean field with the
     * E_BADGE type and this fragment's loading callback.
     */
    private void checkDeviceLimit(BluetoothBean bluetoothBean, Callback callback) {
        if (bluetoothBean == null) {
            return;
        }
        DeviceLimitClient.INSTANCE.checkLimit(CheckDeviceLimitType.E_BADGE, lockBean, loadingCallback, callback);
    }

    /**
     * Locks without student support skip the dialog and add an ordinary guest. In the dialog, the
     * upper choice is student and the lower choice is guest.
     */
    public final void showRoleDialog() {
        if (!StudentUtil.INSTANCE.isStudentSupported(lockBean)) {
            addGuest(false);
            return;
        }
        Context context = getContext();
        if (context == null) {
            return;
        }
        BottomPopupWindow window = new BottomPopupWindow(context, this::onStudentSelected, this::onGuestSelected);
        window.setUpText(R.string.user_role_student);
        window.setDownText(R.string.user_role_guest);
        window.show();
    }

    private Unit onStudentSelected() {
        addGuest(true);
        return Unit.INSTANCE;
    }

    private Unit onGuestSelected() {
        addGuest(false);
        return Unit.INSTANCE;
    }

    private void openEBadgeCreationAfterSetup(boolean isStudent) {
        openEBadgeCreation(isStudent);
    }

    /**
     * role is "student" or empty. On no-screen locks, non-students go to AddNewUserActivity with
     * request code 1, and students see the help screen on first app-key use, otherwise the
     * creation screen. On other locks, that first-use rule applies to every role.
     */
    public final void openEBadgeCreation(boolean isStudent) {
        FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }
        String role = isStudent ? "student" : "";
        if (lockBean.isNoScreen()) {
            if (isStudent) {
                if (LockerConfig.isFirstUseAppKey()) {
                    EBadgeHelpActivity.Companion.start(activity, lockBean, role);
                } else {
                    EBadgeCreationActivity.Companion.start(activity, lockBean, role);
                }
            } else {
                AddNewUserActivity.startWithRequestCode(activity, lockBean, 1);
            }
        } else {
            if (LockerConfig.isFirstUseAppKey()) {
                EBadgeHelpActivity.Companion.start(activity, lockBean, role);
            } else {
                EBadgeCreationActivity.Companion.start(activity, lockBean, role);
            }
        }
    }

    /**
     * Long-term locks list their app-key users. Other locks merge the stored temp users through
     * getUsersForQuery, and expired entries are shown only when the lock has a screen. Visibility,
     * the e-badge check, the lease check and the spinner stop run even when lockBean is null.
     */
    public void refreshUserList() {
        if (lockBean != null) {
            if (lockBean.isLongTerm()) {
                userList = UserManager.getInstance().getAppKeyUsers(lockBean);
            } else {
                List leasesList = TempUserDao.getInstance().getTempUsers(lockBean);
                boolean showExpired = !lockBean.isNoScreen();
                userList = UserManager.getInstance().getUsersForQuery(lockBean.getUuid(), leasesList, lockBean, showExpired);
            }
            //show or hide empty hint
            boolean hasUsers = userList != null && userList.size() > 0;
            UIUtil.setVisibility(hasUsers ? View.VISIBLE : View.GONE, pwdRecyclerView);
            UIUtil.setVisibility(hasUsers ? View.GONE : View.VISIBLE, emptyLineView);
            IntentConfig.sendBroadcast("action_update_copy_access_status_0512");
            pwdPermissionAdapter.replaceAll(userList);
        }
        updateEBadgeVisibility();
        // The beans passed here are the same objects now held by the adapter, so status changes
        // made by the lease check change them in place.
        checkOutEndLeases(userList);
        swipeRefreshLayout.setRefreshing(false);
    }

    /**
     * Only no-screen locks take part. The fetched Boolean picks between the button layout and the
     * single add-guest button, and an error leaves visibility as it was.
     */
    public final void updateEBadgeVisibility() {
        if (lockBean == null || !lockBean.isNoScreen()) {
            return;
        }

        if (accessRepositoryLazy == null || accessRepositoryLazy.getValue() == null) {
            return;
        }
        // The repository declares an untyped Observable; for this call it emits Booleans.
        ((rx.Observable<Boolean>) accessRepositoryLazy.getValue().fetchAccessCodes(lockBean))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Boolean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(Boolean showButtonLayout) {
                        if (showButtonLayout) {
                            buttonLayout.setVisibility(View.VISIBLE);
                            addGuestButton.setVisibility(View.GONE);
                        } else {
                            buttonLayout.setVisibility(View.GONE);
                            addGuestButton.setVisibility(View.VISIBLE);
                        }
                    }
                });
    }

    /**
     * Collects the non-empty oldtk values of temp users and stops early if there are none, the
     * activity is missing or finishing, or the network is down. Each token in the server's
     * chkoutRec marks the temp users whose oldtk matches it, ignoring case.
     */
    public final void checkOutEndLeases(List<UserBean> resultList) {
        if (resultList == null || resultList.size() <= 0) {
            return;
        }
        List<String> oldtk = new ArrayList<>();
        for (UserBean userBean : resultList) {
            if (userBean.isTempUser()) {
                if (!TextUtils.isEmpty(userBean.getOldtk())) {
                    oldtk.add(userBean.getOldtk());
                }
            }
        }
        if (getActivity() == null || getActivity().isFinishing() || !NetworkUtil.isNetworkAvailable(getActivity())) {
            return;
        }
        if (oldtk.size() <= 0) {
            return;
        }
        // lockBean is dereferenced here without a null check.
        String bleGprsId = lockBean.getUuid();
        PGNetManager.getInstance().checkOutEndLease(bleGprsId, oldtk).subscribe(new BaseSubscriber<CheckEndLeaseResponse>() {
            @Override
            public void onCompleted() {
                super.onCompleted();
            }

            @Override
            public void onNext(CheckEndLeaseResponse checkEndLeaseResponse) {
                super.onNext(checkEndLeaseResponse);
                LogUtils.i(checkEndLeaseResponse.toString());
                if (checkEndLeaseResponse.isSucess()) {
                    List<String> chkOutRec = checkEndLeaseResponse.getChkoutRec();
                    // Example: users with oldtk "A" and "b" and a response of ["B"] mark only the
                    // second user. That user gets pwdStatus 3 in TempUserDao and in memory, and
                    // long-term users also get updateStatus(4, devId).
                    for (String s : chkOutRec) {
                        for (UserBean userBean : resultList) {
                            if (userBean.isTempUser() && s.equalsIgnoreCase(userBean.getOldtk())) {
                                if (userBean.isLongTerm()) {
                                    TempUserDao.getInstance().updateStatus(4, userBean.getDevId());
                                }
                                TempUserBean tempUserBean = new TempUserBean();
                                tempUserBean.setUuid(userBean.getDevId());
                                tempUserBean.setPwdid(userBean.getPwId());
                                tempUserBean.setBeginDate(userBean.getBeginDate());
                                tempUserBean.setEndDate(userBean.getEndDate());
                                tempUserBean.setPwdStatus(3);
                                TempUserDao.getInstance().updateTempUser(tempUserBean);
                                userBean.setPwdStatus(3);
                            }
                        }
                    }
                }
            }

            @Override
            public void onError(Throwable e) {

            }
        });
    }

    @Override
    public void onLazyLoad() {
        loadEkeys();
    }

    /**
     * Stops when there is no lock, or when the lock is neither remote-control nor a camera lock and
     * has no MAC. A lock flagged by LockerConfig.isRefreshAccess goes through the pull-to-refresh
     * path instead of querying passwords.
     */
    public final void loadPermissions() {
        if (lockBean == null || !lockBean.isRemoteControl() && !lockBean.isCameraLock() && lockBean.isMacNull()) {
            return;
        }
        if (LockerConfig.isRefreshAccess(lockBean.getUuid())) {
            onRefresh();
            return;
        }
        queryLockAndPasswords();
    }

    @Override
    public void onDestroy() {
        unregisterDataReceiver();
        super.onDestroy();
    }
}
