/*
 * Shows a lock's unlock history for a chosen date range, rebuilding it from several sources into
 * one local database that the list always reads from. A load first reads the database, then asks
 * the lock for its status. It then takes records either from MQTT through the view model, or from
 * the server history, the lock query and, for new-OAC locks, a Bluetooth command. Each of these
 * paths appends to lockerRecords, saves through saveRecordsToDatabase, and posts a handler message
 * that rereads the database and uploads records the server lacks. A progress bar advances in steps
 * of 10, 20 or 30 along this chain and hides at exactly 100.
 */
package com.pg.smartlocker.ui.fragment;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.quarinor.smartlock.pro.R;
import com.pg.calendar.CalendarPopupWindow;
import com.pg.common.DES3Utils;
import com.pg.common.util.LogUtils;
import com.pg.common.util.TimeUtils;
import com.pg.firebase.AnalyticsManager;
import com.pg.smartlocker.ExtendKt;
import com.pg.smartlocker.PGApp;
import com.pg.smartlocker.common.RefreshLockInfoEvent;
import com.pg.smartlocker.data.CmdException;
import com.pg.smartlocker.data.api.network.BaseSubscriber;
import com.pg.smartlocker.data.api.network.PGNetManager;
import com.pg.smartlocker.data.api.network.request.HistoryUploadRequest;
import com.pg.smartlocker.data.api.network.response.HistoryQueryBean;
import com.pg.smartlocker.data.bean.BluetoothBean;
import com.pg.smartlocker.data.bean.LockerRecordBean;
import com.pg.smartlocker.data.bean.LogDateBean;
import com.pg.smartlocker.data.bean.Resource;
import com.pg.smartlocker.data.bean.cmd.CmdArgs;
import com.pg.smartlocker.data.ble.BleData;
import com.pg.smartlocker.data.ble.builder.CmdManager;
import com.pg.smartlocker.data.ble.builder.HubBleBuilder;
import com.pg.smartlocker.data.ble.cmd.QueryOACUnlockRecordCmd;
import com.pg.smartlocker.data.cache.dao.AccessUserDao;
import com.pg.smartlocker.data.cache.dao.CheckInHistoryDao;
import com.pg.smartlocker.data.cache.dao.LockerManager;
import com.pg.smartlocker.data.cache.dao.LockerRecordDao;
import com.pg.smartlocker.data.cache.dao.OMKRecordDao;
import com.pg.smartlocker.data.cache.dao.UserManager;
import com.pg.smartlocker.data.config.LockerConfig;
import com.pg.smartlocker.data.config.QueryLockStatusHelper;
import com.pg.smartlocker.pay.check.LogManager;
import com.pg.smartlocker.service.JobService;
import com.pg.smartlocker.ui.adapter.UnlockRecordAdapter;
import com.pg.smartlocker.ui.adapter.superadapter.IMulItemViewType;
import com.pg.smartlocker.ui.viewmodels.LogViewModel;
import com.pg.smartlocker.utils.ForegroundCallbacks;
import com.pg.smartlocker.utils.ScanAndConnectUtil;
import com.pg.smartlocker.utils.StringUtils;
import com.pg.smartlocker.utils.TimeZoneUtil;
import com.pg.smartlocker.utils.UIUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.CopyOnWriteArrayList;

import kotlin.Lazy;
import kotlin.Unit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.koin.java.KoinJavaComponent;

/**
 * The lock must be supplied through setBluetoothBean before the view is created, because the
 * adapter, time zone and date range are all built from it during onCreateViewLazy.
 */
public class UnlockRecordFragment extends BaseLogFragment {

    /**
     * Progress added when a lock query finishes on a lock without new-OAC support, standing in for
     * the 10 for the OAC command plus the 10 for parsing its reply.
     */
    private static final int KPI_20_ATTREP = 20;

    /**
     * Progress added when the server history already reaches endTime and the lock query is
     * skipped; it equals the 10 plus 20 that the skipped lock path would otherwise have added.
     */
    private static final int KPI_30_ATTREP = 30;
    /**
     * Reset to 0 at each reload or refresh; showRecords uses 0 to know the adapter should be
     * cleared before the first page.
     */
    public long pageCount = 0;
    /**
     * Gathers records from the server, the lock, OAC and MQTT before they are saved. It is filled
     * from the main thread, executor tasks and a plain thread, and the copy-on-write list lets
     * saveRecordsToDatabase iterate over a snapshot while other additions happen.
     */
    public final List<LockerRecordBean> lockerRecords = new CopyOnWriteArrayList<>();
    /**
     * Replaced wholesale by the server's check-in list in processHistoryResponse, and emptied by
     * clearAdapter.
     */
    public List serverCheckInHistory = new CopyOnWriteArrayList<>();
    /**
     * Read from CheckInHistoryDao on the background load and handed to the adapter in showRecords.
     */
    public List localCheckInHistory = new CopyOnWriteArrayList<>();
    /**
     * Holds only sub-user records whose open type is "1". Each of them is also in lockerRecords,
     * and both lists are saved through different DAO calls.
     */
    public final List<LockerRecordBean> subUserRecords = new CopyOnWriteArrayList<>();
    /**
     * The lock whose records are shown. Most paths return early when it is null, but several
     * methods dereference it directly and rely on it being set.
     */
    public BluetoothBean bluetoothBean;

    /**
     * Created while the fragment is constructed, so it delivers on that thread's looper. Saves
     * done on background threads reach the adapter through it.
     */
    public final UnlockRecordFragment.DataHandler handler = new UnlockRecordFragment.DataHandler(this);

    /**
     * Bounds of the shown range in epoch milliseconds, normalised to the start and end of day in
     * the lock's time zone. startTime may be raised to a long-term key's begin date.
     */
    public long startTime;
    public long endTime;
    public CalendarPopupWindow calendarPopup;
    public UnlockRecordAdapter adapter;
    public TextView timeText;
    public View emptyView;
    public TextView emptyHintView;
    /**
     * Derived from the lock in setBluetoothBean. When it is null, formatting is skipped and day
     * boundaries fall back to the device's default zone.
     */
    public TimeZone timeZone;
    public ProgressBar progressBar;
    public SwipeRefreshLayout refreshLayout;
    public RecyclerView recyclerView;
    /**
     * Resolved lazily through Koin; getValue() creates the LogViewModel on first use.
     */
    public final Lazy<LogViewModel> viewModelLazy = KoinJavaComponent.inject(LogViewModel.class);
    public final ScanAndConnectUtil scanUtil = new ScanAndConnectUtil(this);

    /**
     * Views are bound before initDateRange, because updateDateRangeText needs timeText. The
     * adapter must exist before reloadRecords, because showRecords uses it.
     */
    @Override
    public void onCreateViewLazy(Bundle savedInstanceState) {
        super.onCreateViewLazy(savedInstanceState);
        LogUtils.logDebug(R.string.logger_unlock_record_fragment);
        setContentView(R.layout.fragment_unlock_record);

        initViews();
        initDateRange();
        setupAdapter();
        reloadRecords();

        observeViewModel();
    }

    /**
     * The time zone is taken here rather than at use, so every later day-boundary calculation and
     * label uses the lock's zone.
     */
    public void setBluetoothBean(BluetoothBean bluetoothBean) {
        this.bluetoothBean = bluetoothBean;
        timeZone = TimeZoneUtil.getInstance().getTimeZoneFromBean(this.bluetoothBean);
    }

    @Override
    public void onDestroyViewLazy() {
        super.onDestroyViewLazy();
    }

    /**
     * Stops the hub Bluetooth builder and any spinner so a load in flight does not leave the
     * refresh indicator running while paused.
     */
    @Override
    public void onPauseLazy() {
        super.onPauseLazy();
        HubBleBuilder.getInstance().stop();
        stopRefreshing();
    }

    /**
     * An automatic refresh goes straight to the lock and server (refreshRecords) rather than
     * rereading the database; LockerConfig decides per uuid whether it is due.
     */
    @Override
    public void onResumeLazy() {
        super.onResumeLazy();
        trackDateRange(startTime, endTime, "1");
        AnalyticsManager.getInstance().logEvent("unlock_record", "enter", "Y");
        if (bluetoothBean != null && LockerConfig.shouldAutoRefreshHistory(bluetoothBean.getUuid())) {
            AnalyticsManager.getInstance().logEvent("unlock_record", "atuo_refresh", "Y");
            refreshRecords();
        }
    }

    /**
     * Reached once the lock query has answered or failed. New-OAC locks need an extra Bluetooth
     * command before saving, so they get 10 now and 10 after parsing; other locks get the full 20
     * at once.
     */
    public final void handleLoadComplete() {
        if (isNewOacSupported()) {
            advanceProgress(10);
            queryOacRecords();
        } else {
            advanceProgress(KPI_20_ATTREP);
            saveRecordsToLocal();
        }
    }

    public final boolean isNewOacSupported() {
        return bluetoothBean.isSupportNewOAC();
    }

    /**
     * Loading states fall through both branches and are ignored. An error still continues the
     * chain, so records gathered earlier are saved even when the lock query fails.
     */
    public final void onServerResource(Resource resource) {
        if (isViewDestroyed() || !isAdded()) {
            return;
        }

        if (resource instanceof Resource.Success) {
            List<LockerRecordBean> serverRecords = ((Resource.Success<List<LockerRecordBean>>) resource).getData();
            LogUtils.logDebug(R.string.logger_unlock_query_from_lock_count, serverRecords.size());
            lockerRecords.addAll(serverRecords);
            handleLoadComplete();
        } else if (resource instanceof Resource.Error) {
            handleLoadComplete();
        }
    }

    /**
     * Unlike the server and lock paths, MQTT results replace everything gathered so far rather
     * than appending, and then go straight to saving.
     */
    public final void onMqttRecords(List<LockerRecordBean> records) {
        if (isViewDestroyed() || !isAdded()) {
            return;
        }
        LogUtils.logDebug("获取mqtt锁记录成功");
        try {
            List<LockerRecordBean> tempList = new ArrayList<>(records);
            lockerRecords.clear();
            lockerRecords.addAll(tempList);
            saveRecordsToDatabase();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Failures are logged and then whatever was gathered is saved, so the chain still ends.
     */
    public final void onMqttError(Throwable throwable) {
        if (isViewDestroyed() || !isAdded()) {
            return;
        }
        LogUtils.logDebug("获取mqtt锁记录失败：" + throwable.getMessage());
        saveRecordsToLocal();
    }

    /**
     * Shared end point of every query path; it only logs before handing over to
     * saveRecordsToDatabase.
     */
    private void saveRecordsToLocal() {
        LogUtils.logDebug("开始保存锁记录到本地数据库");
        saveRecordsToDatabase();
    }

    private void stopRefreshing() {
        if (refreshLayout != null && refreshLayout.isRefreshing()) {
            refreshLayout.setRefreshing(false);
        }
    }

    private void setProgressValue(int value) {
        if (progressBar != null) {
            progressBar.setProgress(value);
        }
    }

    /**
     * Both the zone and the view must exist; for example, a call made before initViews leaves the
     * text unchanged.
     */
    private void updateDateRangeText() {
        if (timeZone == null || timeText == null) {
            return;
        }
        String startDateTime = TimeUtils.getDate(startTime, timeZone).trim();
        String endDateTime = TimeUtils.getDate(endTime, timeZone);
        String times = startDateTime + "  -  " + endDateTime;
        timeText.setText(times);

    }

    /**
     * Only records with an empty user name and one of the open types listed in needsUserName get a
     * looked-up name.
     */
    private void fillUserName(LockerRecordBean bean) {
        if (needsUserName(bean)) {
            String userName = resolveUserName(bean);
            if (LogUtils.isDebug(bean.getOpenType())) {
                LogUtils.debugCommand("setUserName:" + userName);
            }
            bean.setUserName(userName);
        }
        // For new-OAC records that carry a password, the name from OMKRecordDao replaces whatever
        // name was set, including one just resolved above.
        if (bean.isNewOAC()) {
            String pwd = bean.getPassword();
            if (!TextUtils.isEmpty(pwd)) {
                bean.setUserName(OMKRecordDao.getInstance().getUserName(pwd, bluetoothBean));
            }
        }
    }

    /**
     * The popup is created once and reused. Its minimum time and selectable window are fixed at
     * creation, so a later change of endTime does not move the one-year window.
     */
    private void showCalendar(View view) {
        Activity activity = getActivity();
        if (activity != null && !activity.isFinishing()) {
            if (calendarPopup == null) {
                calendarPopup = new CalendarPopupWindow(PGApp.getContext());
                calendarPopup.setCalendarInterface((start, end) -> onDateRangeSelected(start, end));
                if (bluetoothBean != null && bluetoothBean.isLongTerm()) {
                    long startDateTime = TimeUtils.getTimeMillis(bluetoothBean.getBeginDate());
                    calendarPopup.setMinTime(startDateTime);
                } else {
                    calendarPopup.setMinTime(0L);
                }
                // start from a year ago
                Calendar startTime = Calendar.getInstance();
                // The window runs from one year before the current endTime up to now; for example,
                // an endTime at the end of today allows picks back to the same day a year earlier.
                startTime.setTimeInMillis(endTime);
                startTime.add(Calendar.YEAR, -1);
                calendarPopup.setSelectableRange(startTime.getTimeInMillis(), System.currentTimeMillis());
            }
            // This startTime is the field again, since the Calendar with the same name only exists
            // inside the creation block.
            calendarPopup.setSelectedRange(startTime, endTime, timeZone);
            calendarPopup.showAtLocation(view, Gravity.CENTER_HORIZONTAL, 0, 0);
        }
    }

    /**
     * The popup is dismissed first, so a rejected pick still closes it.
     */
    public final void onDateRangeSelected(long start, long end) {
        calendarPopup.dismiss();
        // LogManager may refuse a start date; the old range and records then stay as they were.
        if (!LogManager.INSTANCE.checkLog(bluetoothBean, start)) {
            return;
        }
        // Picked values are widened to whole days in the lock's zone; a pick at 15:30 becomes
        // 00:00:00.000 of that day, and the end becomes 23:59:59.999.
        startTime = startOfDay(start);
        endTime = endOfDay(end);
        if (bluetoothBean != null) {
            String uuid = bluetoothBean.getUuid();
            if (uuid != null) {
                // The shared range for this lock is updated before the long-term clamping below,
                // so it stores the whole days that were picked.
                for (LogDateBean date : ExtendKt.logDateBeans) {
                    if (uuid.equalsIgnoreCase(date.getUuid())) {
                        date.setStartTimeMillis(startTime);
                        date.setEndTimeMillis(endTime);
                        break;
                    }
                }
            }
            // Long-term keys are limited to their own validity window; begin or end values that
            // are not positive are ignored.
            if (bluetoothBean.isLongTerm()) {
                long startDateTime = TimeUtils.getTimeMillis(bluetoothBean.getBeginDate());
                if (startDateTime > startTime && startDateTime > 0) {
                    startTime = startDateTime;
                }

                long endDateTime = TimeUtils.getTimeMillis(bluetoothBean.getEndDate());
                if (endDateTime < endTime && endDateTime > 0) {
                    endTime = endDateTime;
                }
                // When clamping leaves the end before the start, for example when the key expired
                // before the picked start, the range shrinks to the single day of startTime.
                if (endTime < startTime) {
                    endTime = endOfDay(startTime);
                }
            }
        }
        updateDateRangeText();
        reloadRecords();
    }

    /**
     * Only called from handleLoadComplete for new-OAC locks. The reply is parsed off the main
     * thread in startSaveOacRecord.
     */
    public final void queryOacRecords() {
        if (bluetoothBean == null) {
            return;
        }
        LogUtils.logDebug(R.string.logger_oac_unlock_query_from_lock);
        final QueryOACUnlockRecordCmd cmd = new QueryOACUnlockRecordCmd(bluetoothBean);
        BleData sendArrays = cmd.getData(bluetoothBean);
        // Both outcomes continue the chain. A failure saves without OAC records, and a success
        // parses the reply and then saves.
        CmdManager.getInstance().sendCmdWithCount(bluetoothBean, sendArrays, 3, 39, new CmdManager.CmdListener() {
            @Override
            public void onFailure(CmdException e, int errorCode) {
                LogUtils.logDebug(R.string.logger_oac_unlock_load_fail, e.getErrorMessage());
                saveRecordsToLocal();
            }

            @Override
            public void onSuccess(byte[] response, int code, CmdArgs arg) {
                startSaveOacRecord(response, cmd);
            }
        });
    }

    /**
     * Parses the OAC reply on its own thread. The weak reference lets the fragment be collected
     * while the thread runs, and the parse is skipped if it has been.
     */
    public static class SaveOACUnlockRecordRunnable implements Runnable {
        public final WeakReference<UnlockRecordFragment> fragmentRef;
        public final QueryOACUnlockRecordCmd cmd;
        public final byte[] data;

        public SaveOACUnlockRecordRunnable(UnlockRecordFragment fragment, QueryOACUnlockRecordCmd cmd, byte[] data) {
            this.fragmentRef = new WeakReference<>(fragment);
            this.cmd = cmd;
            this.data = data;
        }

        /**
         * Returns the referent, or null once the fragment has been collected.
         */
        public final UnlockRecordFragment getFragment() {
            if (fragmentRef.get() != null) {
                return fragmentRef.get();
            }
            return null;
        }

        @Override
        public void run() {
            UnlockRecordFragment fragment = getFragment();
            if (fragment != null) {
                fragment.parseOacRecords(cmd, data);
            }
        }
    }

    /**
     * A new thread is started for every reply; parseOacRecords therefore runs outside the main
     * thread and reaches the UI only through the handler message sent when saving.
     */
    public final void startSaveOacRecord(byte[] result, QueryOACUnlockRecordCmd cmd) {
        Runnable runnable = new UnlockRecordFragment.SaveOACUnlockRecordRunnable(this, cmd, result);
        Thread thread = new Thread(runnable);
        thread.start();
    }

    /**
     * receCmd decodes the raw reply into cmd. Only a successful decode adds records, but both
     * outcomes add 10 and save.
     */
    public final void parseOacRecords(QueryOACUnlockRecordCmd cmd, byte[] result) {
        cmd.receCmd(result);
        LogUtils.logDebug(R.string.logger_oac_unlock_load_success);
        if (cmd.isSucess()) {
            List<LockerRecordBean> records = cmd.getOacUnlockRecordArrayList();
            LogUtils.logDebug(R.string.logger_unlock_query_from_lock_count, records.size());
            lockerRecords.addAll(records);
        } else {
            LogUtils.logDebug(R.string.logger_oac_unlock_query_from_lock_none);
        }
        // The 10 here completes the 20 that handleLoadComplete adds directly for other locks.
        advanceProgress(10);
        saveRecordsToLocal();
    }

    /**
     * The parameter shadows the field, so the lock can be asked only from the server's last sync
     * time while endTime stays the range end. Results arrive in onServerResource.
     */
    public final void loadRecordsFromViewModel(long startTime) {
        if (viewModelLazy != null && viewModelLazy.getValue() != null && !isViewDestroyed() && isAdded()) {
            viewModelLazy.getValue().getLockRecords(bluetoothBean, startTime, endTime)
                    .observe(getViewLifecycleOwner(), resource -> onServerResource(resource));
        }
    }

    /**
     * Makes the view model fetch the lock's access users before local records are read, so
     * resolveUserName can find access-user names.
     */
    public final void loadAccessUserRecords() {
        viewModelLazy.getValue().getAccessUsers(bluetoothBean)
                .observe(getViewLifecycleOwner(), resource -> onAccessUserResource(resource));
    }

    /**
     * Loading states are skipped. Success and error both add 10 and go on to the local read, so a
     * failed user fetch does not stop the load.
     */
    public final void onAccessUserResource(Resource resource) {
        if (isViewDestroyed() || !isAdded()) return;
        if (resource instanceof Resource.Loading) {
            return;
        }
        advanceProgress(10);
        loadLocalRecords(true);
    }

    /**
     * The layout manager set here is replaced by setupAdapter, which sets its own.
     */
    private void initViews() {
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.srl_refresh);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        progressBar = (ProgressBar) findViewById(R.id.fragment_unlock_record_progress);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        timeText = (TextView) findViewById(R.id.fragment_unlock_record_time);
        emptyView = findViewById(R.id.fragment_unlock_record_empty);
        emptyHintView = (TextView) findViewById(R.id.tv_empty_hint);
        emptyHintView.setText(R.string.empty_hint_record);
        timeText.setOnClickListener(this::onDateClick);
        AppCompatImageView refreshButton = (AppCompatImageView) findViewById(R.id.fragment_unlock_record_refresh_button);
        refreshButton.setOnClickListener(this::onRefreshClick);
        setupRefresh();
    }

    public final void onDateClick(View view) {
        showCalendar(timeText);
    }

    /**
     * The lock must be scanned and connected before a manual refresh; a failed connection only
     * shows a retry toast.
     */
    public final void onRefreshClick(View view) {
        runWithConnection(this::onManualRefresh);
    }

    /**
     * Without a lock no adapter is created. showRecords then has no adapter to use, which is why
     * the lock must be set first.
     */
    private void setupAdapter() {
        if (bluetoothBean == null) {
            return;
        }
        // Type 0 renders date label rows made by addDateLabels, and type 1 renders record rows.
        adapter = new UnlockRecordAdapter(getActivity(), new IMulItemViewType<LockerRecordBean>() {
            @Override
            public int getLayoutId(int viewType) {
                if (viewType == 0) {
                    return R.layout.listitem_unlock_record_label;
                }
                return R.layout.listitem_unlock_record;
            }

            @Override
            public int getItemViewType(int position, LockerRecordBean item) {
                if (item.isLabel()) {
                    return 0;
                }
                return 1;
            }

            @Override
            public int getViewTypeCount() {
                return 2;
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(adapter);
        adapter.setBluetoothBean(bluetoothBean);
    }

    /**
     * Pull-to-refresh connects to the lock first, like the refresh button, but skips the
     * manual-refresh analytics and duplicate check.
     */
    private void setupRefresh() {
        refreshLayout.setColorSchemeResources(R.color.color_base_master);
        refreshLayout.setOnRefreshListener(this::refreshFromServer);
    }

    private void observeViewModel() {
        observeRecords();
        observeMqttErrors();
    }

    /**
     * MQTT-capable locks deliver records through this LiveData after queryMqttRecords; observation
     * is tied to the view lifecycle.
     */
    public final void observeRecords() {
        if (viewModelLazy != null && viewModelLazy.getValue() != null && !isViewDestroyed() && isAdded()) {
            viewModelLazy.getValue().getMqttRecords().observe(getViewLifecycleOwner(), records -> onMqttRecords(records));
        }
    }

    /**
     * Errors reach onMqttError, which logs and then saves.
     */
    public final void observeMqttErrors() {
        if (viewModelLazy != null && viewModelLazy.getValue() != null && !isViewDestroyed() && isAdded()) {
            viewModelLazy.getValue().getMqttError().observe(getViewLifecycleOwner(), error -> onMqttError(error));
        }
    }

    /**
     * Swaps in the updated lock on the main thread. The time zone and the adapter's copy of the
     * lock are not refreshed here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateData(RefreshLockInfoEvent refreshLockInfoEvent) {
        this.bluetoothBean = refreshLockInfoEvent.getBluetoothBean();
    }

    /**
     * scanAndConnect reports back through handleConnectResult, which runs the action only when the
     * code is 0.
     */
    private void runWithConnection(ScanAndConnectUtil.Function successFunction) {
        scanUtil.scanAndConnect(bluetoothBean, false, true,
                (code, msg) -> handleConnectResult(successFunction, code, msg));
    }

    public final void refreshFromServer() {
        runWithConnection(this::refreshRecords);
    }

    /**
     * Returns null to satisfy the Kotlin Unit return type of the callback. Any nonzero code stops
     * the spinner and asks the user to try again.
     */
    private Unit handleConnectResult(ScanAndConnectUtil.Function successFunction, Integer code, String msg) {
        if (code.intValue() == 0) {
            successFunction.invoke();
        } else {
            refreshLayout.setRefreshing(false);
            UIUtil.showToast(R.string.try_again);
        }
        return null;
    }

    /**
     * Full reload starting from the database. Locks that LockerManager reports as unavailable are
     * not loaded at all.
     */
    private void reloadRecords() {
        if (bluetoothBean == null || LockerManager.getInstance().isLockUnavailable(bluetoothBean)) return;
        LockerConfig.saveLastRefreshHistoryTime(bluetoothBean.getUuid(), System.currentTimeMillis());
        pageCount = 0;
        LogUtils.logDebug(R.string.logger_unlock_load_data);
        clearRecords();
        loadData();
    }

    /**
     * A refresh already in progress makes this a no-op, so repeated taps do not start parallel
     * chains.
     */
    public void onManualRefresh() {
        if (refreshLayout.isRefreshing()) {
            return;
        }
        showLoading();
        AnalyticsManager.getInstance().logEvent("unlock_record", "manual_refresh", "Y");
        trackDateRange(startTime, endTime, "2");
        refreshRecords();
    }

    /**
     * Unlike reloadRecords, this skips the first database read and goes straight to the lock
     * status query. The list is only redrawn once the save message reloads from the database.
     */
    private void refreshRecords() {
        if (bluetoothBean == null) return;
        LockerConfig.saveLastRefreshHistoryTime(bluetoothBean.getUuid(), System.currentTimeMillis());
        pageCount = 0;
        LogUtils.logDebug(R.string.logger_unlock_record_refresh_data);
        showLoading();
        clearRecords();
        queryLockStatus();
    }

    /**
     * Locks that support access users fetch users first and reach loadLocalRecords through
     * onAccessUserResource; other locks read local records right away. Both pass reload as true so
     * that the read continues into the lock and server query.
     */
    public final void loadData() {
        if (bluetoothBean != null && bluetoothBean.isSupportAccessUser() && viewModelLazy != null && viewModelLazy.getValue() != null && !isViewDestroyed() && isAdded()) {
            showLoading();
            loadAccessUserRecords();
        } else {
            showLoading();
            loadLocalRecords(true);
        }
    }

    /**
     * The reload flag is passed on to showRecords as isLastPage. True continues into
     * queryLockStatus, while false ends the chain after the redraw.
     */
    public final void loadLocalRecords(boolean reload) {
        LogUtils.logDebug(R.string.logger_unlock_query_from_local);
        // The lock is re-fetched from LockerManager so the query uses its latest stored state; a
        // null result aborts the read.
        bluetoothBean = LockerManager.getInstance().getLocker(bluetoothBean);
        if (bluetoothBean == null) {
            return;
        }
        LogUtils.logDebug(R.string.logger_unlock_query_from_local);
        new LoadDataAsyncTask(this, reload).execute();
    }

    /**
     * Entry point after every save. Passing false makes showRecords finish the progress bar
     * instead of querying the lock again, which would otherwise loop forever.
     */
    public final void reloadFromDatabase() {
        pageCount = 0;
        clearAdapter();
        loadLocalRecords(false);
    }

    /**
     * Each step of the chain adds to the bar. The bar only hides when the sum hits 100 exactly,
     * unless updateProgress sets it there directly.
     */
    public final void advanceProgress(int amount) {
        addProgress(amount);
        hideProgressIfComplete();
    }

    public final void addProgress(int amount) {
        if (progressBar != null) {
            int currentProgress = progressBar.getProgress();
            progressBar.setProgress(currentProgress + amount);
        }
    }

    /**
     * The check is for equality, so a total that skips past 100 leaves the bar visible.
     */
    public final void hideProgressIfComplete() {
        if (progressBar.getProgress() == 100) {
            progressBar.setVisibility(View.GONE);
        }
    }

    /**
     * Reads the date range from the database off the main thread and hands the rows to
     * showRecords. The weak reference lets a destroyed fragment be collected, and the result is
     * then dropped.
     */
    public static class LoadDataAsyncTask extends AsyncTask<Void, Void, List<LockerRecordBean>> {
        public final WeakReference<UnlockRecordFragment> fragmentRef;
        public final boolean reload;

        public LoadDataAsyncTask(UnlockRecordFragment fragment, boolean reload) {
            LogUtils.logDebug(R.string.logger_unlock_init_load_data_async_task,
                    fragment.getClass(), reload);
            fragmentRef = new WeakReference<>(fragment);
            this.reload = reload;
        }

        /**
         * Returns null when the fragment is gone; onPostExecute then has no fragment to deliver
         * to.
         */
        @Override
        public List<LockerRecordBean> doInBackground(Void... params) {
            List<LockerRecordBean> results = null;
            UnlockRecordFragment fragment = fragmentRef.get();
            LogUtils.logDebug(R.string.logger_unlock_fragment_is_null, fragment);
            if (fragment != null) {
                results = fragment.queryDatabaseRecords();
            }
            return results;
        }

        /**
         * The log reports 0 for a null result.
         */
        @Override
        public void onPostExecute(List<LockerRecordBean> datas) {
            super.onPostExecute(datas);
            UnlockRecordFragment fragment = fragmentRef.get();
            LogUtils.logDebug(R.string.logger_unlock_post_execute,
                    datas != null ? datas.size() : 0);
            if (fragment != null) {
                fragment.showRecords(datas, reload);
            }
        }
    }

    /**
     * Brings saves made on background threads back to the thread that created the fragment.
     * Messages are dropped once the fragment is collected or its activity is finishing.
     */
    public static class DataHandler extends Handler {
        public final WeakReference<UnlockRecordFragment> fragmentRef;

        public DataHandler(UnlockRecordFragment fragment) {
            fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            UnlockRecordFragment fragment = fragmentRef.get();
            if (fragment == null || fragment.getActivity() == null || fragment.getActivity().isFinishing()) {
                return;
            }
            // Only code 1, sent by saveRecordsToDatabase, is handled. It rereads the database for
            // display and then uploads records not yet sent to the server.
            if (msg.what == 1) {
                fragment.reloadFromDatabase();
                fragment.uploadHistory();
            }
        }
    }

    /**
     * Nothing is cleared when the adapter was never created, including serverCheckInHistory.
     */
    public final void clearAdapter() {
        if (adapter != null) {
            adapter.reset();
            adapter.clear();
            if (serverCheckInHistory != null) {
                serverCheckInHistory.clear();
            }
        }
    }

    /**
     * Called with isLastPage true for the first read and false for the read after saving. The
     * adapter is always cleared and refilled with the full list, so each call replaces what is
     * shown.
     */
    public final void showRecords(List<LockerRecordBean> datas, boolean isLastPage) {
        stopRefreshing();
        if (datas != null && datas.size() > 0) {
            // The footer is added once per adapter; later calls find it present and skip the
            // inflation.
            if (!adapter.hasFooterView()) {
                LayoutInflater inflater = this.inflater;
                if (inflater != null) {
                    View footerView = inflater.inflate(R.layout.log_footer_view, new FrameLayout(PGApp.getContext()), false);
                    adapter.addFooterView(footerView);
                }
            }
            LogUtils.logDebug(R.string.logger_unlock_refresh_layout);
            // The pageCount check means only the first non-final call clears the adapter and
            // server check-ins. Later calls just increase the count.
            if (!isLastPage) {
                if (pageCount == 0) {
                    clearAdapter();
                }
                pageCount++;
            }
            adapter.clear();
            adapter.setCheckInHistory(localCheckInHistory);
            adapter.addAll(datas);
            LogUtils.logDebug(R.string.logger_unlock_refresh_layout);
        }
        // An empty or null result hides the list and shows the empty hint, but the chain below
        // still runs.
        if (datas == null || datas.size() == 0) {
            refreshLayout.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        } else {
            refreshLayout.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
        }
        // The first read adds 10 and starts the lock status query. The read after saving forces
        // the bar to 100 and re-enables pull-to-refresh, which showLoading disabled.
        if (isLastPage) {
            advanceProgress(10);
            if (bluetoothBean != null) {
                queryLockStatus();
            }
        } else {
            updateProgress(100);
            refreshLayout.setEnabled(true);
        }
    }

    public final void clearRecords() {
        if (lockerRecords != null) {
            lockerRecords.clear();
        }
    }

    /**
     * The server's check-ins are stored only when present; an empty list leaves the stored history
     * untouched.
     */
    public final void saveCheckInHistory() {
        if (bluetoothBean != null && serverCheckInHistory != null && !serverCheckInHistory.isEmpty()) {
            CheckInHistoryDao.getInstance().save(serverCheckInHistory, bluetoothBean.getUuid());
        }
    }

    /**
     * Every record first gets its user name and the lock's uuid. The DAO call is then chosen by
     * lock capability, with MQTT support checked before new-lock support.
     */
    public final void saveRecordsToDatabase() {
        if (lockerRecords != null && !lockerRecords.isEmpty()) {
            for (LockerRecordBean recordBean : lockerRecords) {
                fillUserName(recordBean);
                assignUuid(recordBean);
            }
            if (bluetoothBean != null) {
                if (bluetoothBean.isSupportQueryLockLogByMQTT()) {
                    LockerRecordDao.getInstance().saveMqttRecords(lockerRecords);
                } else {
                    if (bluetoothBean.isSupportNewLock()) {
                        LockerRecordDao.getInstance().saveNewLockRecords(lockerRecords);
                    } else {
                        LockerRecordDao.getInstance().saveRecords(lockerRecords);
                    }
                }
            }
            // Sub-user records are saved in addition to their copies inside lockerRecords.
            if (subUserRecords != null && !subUserRecords.isEmpty()) {
                LockerRecordDao.getInstance().saveSubUserRecords(subUserRecords);
            }
        }
        // Runs even when nothing was gathered, so every chain still ends with a database reread
        // and an upload through the handler.
        advanceProgress(10);
        Message message = Message.obtain();
        message.what = 1;
        handler.sendMessage(message);
    }

    /**
     * With access-user support and a numeric pwdId, open type "74" is resolved through UserManager
     * and other types by the parsed access-user id. Otherwise the name comes from LockerManager by
     * uuid and pwdId. A null record gives "".
     */
    public final String resolveUserName(LockerRecordBean recordBean) {
        if (recordBean != null) {
            if (bluetoothBean != null && bluetoothBean.isSupportAccessUser() && StringUtils.isNumeric(recordBean.getPwdId())) {
                if (recordBean.getOpenType().equals("74"))
                    return UserManager.getInstance().getRecordUserName(bluetoothBean, recordBean);
                return AccessUserDao.INSTANCE.getUserName(bluetoothBean, Long.parseLong(recordBean.getPwdId()));
            }
            return UserManager.getInstance().getUserName(bluetoothBean.getUuid(), String.valueOf(recordBean.getPwdId()));
        }
        return "";
    }

    /**
     * True only for records with no name whose open type is one of the five listed codes.
     */
    private boolean needsUserName(LockerRecordBean recordBean) {
        return recordBean != null && TextUtils.isEmpty(recordBean.getUserName()) &&
                (recordBean.getOpenType().equals("3") || recordBean.getOpenType().equals("5") ||
                        recordBean.getOpenType().equals("13") || recordBean.getOpenType().equals("14") ||
                        recordBean.getOpenType().equals("74"));
    }

    /**
     * The record keeps its existing uuid when the lock or its uuid is missing or empty.
     */
    public final void assignUuid(LockerRecordBean lockerRecordBean) {
        if (lockerRecordBean != null && bluetoothBean != null && !TextUtils.isEmpty(bluetoothBean.getUuid())) {
            lockerRecordBean.setUuid(bluetoothBean.getUuid());
        }
    }

    /**
     * Reads records not yet uploaded on a background task and hands any found to uploadRecords.
     */
    public final void uploadHistory() {
        if (bluetoothBean == null) {
            return;
        }
        LogUtils.logDebug("uploadHistory>>>mBluetoothBean：" + DES3Utils.encrypt(bluetoothBean.toString()));
        new UploadDataAsyncTask(this, bluetoothBean.getUuid()).execute();
    }

    /**
     * The uuid is captured when the task is created, so the query uses the lock that was current
     * at that moment.
     */
    public static class UploadDataAsyncTask extends
            AsyncTask<Void, Void, CopyOnWriteArrayList<LockerRecordBean>> {
        public final WeakReference<UnlockRecordFragment> fragmentRef;
        public final String uuid;

        public UploadDataAsyncTask(UnlockRecordFragment fragment, String uuid) {
            fragmentRef = new WeakReference<>(fragment);
            this.uuid = uuid;
        }

        /**
         * Runs the DAO query off the main thread; it needs no fragment.
         */
        @Override
        public CopyOnWriteArrayList<LockerRecordBean> doInBackground(Void... params) {
            LogUtils.logDebug("获取未上传到服务器的开锁记录");
            return LockerRecordDao.getInstance().queryNotUploadedRecords(uuid);
        }

        /**
         * An empty or null result, or a collected fragment, ends here without uploading.
         */
        @Override
        public void onPostExecute(CopyOnWriteArrayList<LockerRecordBean> datas) {
            super.onPostExecute(datas);
            UnlockRecordFragment fragment = fragmentRef.get();
            if (fragment != null && datas != null && datas.size() > 0) {
                LogUtils.logDebug("开锁准备上传开锁记录");
                fragment.uploadRecords(datas);
            }
        }
    }

    // query from lock
    public final void queryLockRecords(long startTime) {
        // The lock query goes through the view model's LiveData, so it must start on the main
        // thread even when it is reached from executor threads.
        if (this.bluetoothBean == null) {
            return;
        }
        LogUtils.logDebug(R.string.logger_unlock_query_from_lock);
        // LiveData.observe must be called on the main thread, which is why the call is posted to
        // the main handler rather than made directly.
        PGApp.getMainHandler().post(() -> loadRecordsFromViewModel(startTime));
    }

    // upload to server
    public final void uploadRecords(CopyOnWriteArrayList<LockerRecordBean> datas) {
        // Uploads are skipped while the activity is gone or finishing, or while the app is in the
        // background. In that case the records stay marked as not uploaded for a later run.
        if (this.bluetoothBean != null && getActivity() != null && !getActivity().isFinishing()
                && !ForegroundCallbacks.getInstance().isBackground()) {
            EventBus.getDefault().post(datas);
            JobService.startUpload(bluetoothBean);
        }
    }

    /**
     * The callback from QueryLockStatusHelper lands here, and the network call is moved to the
     * shared executor.
     */
    public final void queryServerHistoryInBackground() {
        PGApp.executor.execute(this::queryServerHistory);
    }

    /**
     * Asks the server only for history after the newest open time already stored for this lock, so
     * records already saved are not fetched again.
     */
    public final void queryServerHistory() {
        long lastOpenTime = LockerRecordDao.getInstance().getLastOpenTime(bluetoothBean.getUuid());
        LogUtils.logDebug(R.string.logger_unlock_query_last_unlock_time, lastOpenTime);

        PGNetManager.getInstance().getHistory(bluetoothBean.getUuid(), lastOpenTime).subscribe(new BaseSubscriber<HistoryQueryBean>() {
            @Override
            public void onNext(HistoryQueryBean historyQueryBean) {
                super.onNext(historyQueryBean);
                handleHistoryResponseAsync(historyQueryBean);
            }

            @Override
            public void onCompleted() {
                super.onCompleted();
            }

            // A server failure adds 10 and still queries the lock over the whole range, so local
            // and lock records are saved anyway.
            @Override
            public void onError(Throwable e) {
                String error = e.getMessage();
                LogUtils.logDebug(R.string.logger_unlock_query_from_service_error, error);
                advanceProgress(10);
                queryLockRecords(startTime);
            }
        });
    }

    /**
     * The sdu flag is stored right away, and processing moves to the executor because it fills
     * lists and ends in a database save.
     */
    public final void handleHistoryResponseAsync(HistoryQueryBean historyQueryBean) {
        if (bluetoothBean != null) {
            LockerConfig.setSdu(bluetoothBean.getUuid(), historyQueryBean.isSdu());
        }
        PGApp.executor.execute(() -> processHistoryResponse(historyQueryBean));
    }

    /**
     * lastTime stays 0 when the response fails or parsing throws. The lock query below then starts
     * from startTime, since the larger of 0 and startTime is startTime.
     */
    public final void processHistoryResponse(HistoryQueryBean historyQueryBean) {
        long lastTime = 0;
        try {
            if (historyQueryBean.isSucess()) {
                LockerConfig.setLastEventSyncTime(bluetoothBean.getUuid(), historyQueryBean.getLastEventSyncTime());
                lastTime = historyQueryBean.getLastEventSyncTime();
                List<HistoryUploadRequest.OpenLock> openLocks = historyQueryBean.getEl();
                List<HistoryUploadRequest.OpenLock> subOpenLocks = historyQueryBean.getSul();
                // The server's check-in list replaces the local field here and is saved below,
                // even when no open records came back.
                serverCheckInHistory = historyQueryBean.getCih();

                if (openLocks != null && openLocks.size() > 0) {
                    LogUtils.logDebug(R.string.logger_unlock_query_from_service_count, openLocks.size());
                    addOpenLocks(false, openLocks);
                    LogUtils.logDebug("请求服务器锁记录成功");
                } else {
                    LogUtils.logDebug("没有服务器锁记录成功");
                }

                if (subOpenLocks != null && subOpenLocks.size() > 0) {
                    LogUtils.logDebug(R.string.logger_unlock_query_from_service_count, subOpenLocks.size());
                    addOpenLocks(true, subOpenLocks);
                    LogUtils.logDebug("请求服务器二级用户开锁记录成功");
                } else {
                    LogUtils.logDebug("没有二级用户开锁记录成功");
                }

            } else {
                LogUtils.logDebug("请求服务器开锁记录网络异常：" + historyQueryBean.getErrorInfo());
            }
        } catch (Exception e) {
            LogUtils.logDebug("从服务器读取到开锁记录但解析数据异常：" + e.getMessage());
            e.printStackTrace();
        }
        // Runs after both success and failure; saveCheckInHistory itself skips an empty or null
        // list.
        saveCheckInHistory();

        // Only locks with both access-user and 148-command support use the server's sync time to
        // shorten or skip the lock query; others always query the whole range without adding
        // progress.
        if (bluetoothBean != null && bluetoothBean.isSupportAccessUser() && bluetoothBean.isSupport148Cmd()) {
            // When the server has synced past the range end, the lock has nothing newer in range,
            // so the query is skipped. KPI_30_ATTREP then makes up for the steps the lock path
            // would have added.
            if (lastTime >= endTime) {
                advanceProgress(KPI_30_ATTREP);
                saveRecordsToLocal();
            } else {
                // For example, a range from day 1 to day 7 with a last sync on day 5 asks the lock
                // only for records from day 5 onward.
                long realStartTime = Math.max(lastTime, startTime);
                advanceProgress(10);
                queryLockRecords(realStartTime);
            }
        } else {
            queryLockRecords(startTime);
        }
    }

    /**
     * Converts server entries into records marked as coming from the service and appends them all
     * to lockerRecords.
     */
    public final void addOpenLocks(boolean isSubUser, List<HistoryUploadRequest.OpenLock> openLocks) {
        List<LockerRecordBean> records = new ArrayList<>();
        for (HistoryUploadRequest.OpenLock openLock : openLocks) {
            LockerRecordBean openLockerRecord = new LockerRecordBean();
            openLockerRecord.setOpenDate(String.valueOf(openLock.getTm()));
            openLockerRecord.setOpenType(openLock.getCo());
            openLockerRecord.setUserName(openLock.getNa());
            openLockerRecord.setLockId(openLock.getId());
            openLockerRecord.setPwdId(String.valueOf(openLock.getPid()));
            // A lock id of 0 marks the record's source flag, and a log version of 1 sets the
            // unlock-back flag.
            openLockerRecord.setRecordSource(openLock.getId() == 0);
            openLockerRecord.setUuid(bluetoothBean.getUuid());
            openLockerRecord.setFromService(1);
            openLockerRecord.setUnLockBackId(openLock.getLogVer() == 1);
            // Only sub-user entries with open type "1" are flagged as sub-user and also collected
            // for the separate sub-user save.
            if (isSubUser && openLock.getCo().equals("1")) {
                openLockerRecord.setSubUser(true);
                subUserRecords.add(openLockerRecord);
                LogUtils.i("fredZhu", "lb:" + openLockerRecord.toString());
            }
            records.add(openLockerRecord);
        }
        lockerRecords.addAll(records);
    }

    /**
     * MQTT-capable locks fetch records through the view model. Other locks pass through
     * QueryLockStatusHelper, which then starts the server history query; a failed query goes on
     * to it as well, as a failed server query goes on to the lock, so the refresh always ends.
     */
    public final void queryLockStatus() {
        if (bluetoothBean.isSupportQueryLockLogByMQTT()) {
            queryMqttRecords(startTime);
        } else {
            QueryLockStatusHelper.getInstance().queryLockStatus(bluetoothBean, new QueryLockStatusHelper.LockStatusCallBack() {
                @Override
                public void onSuccess() {
                    queryServerHistoryInBackground();
                }

                @Override
                public void onFailure(CmdException e) {
                    queryServerHistoryInBackground();
                }
            });
        }
    }

    /**
     * The result comes back asynchronously through the getMqttRecords LiveData observed in
     * observeRecords.
     */
    public final void queryMqttRecords(long startTiming) {
        if (bluetoothBean != null && viewModelLazy != null && viewModelLazy.getValue() != null && !isViewDestroyed() && isAdded()) {
            viewModelLazy.getValue().queryMqttRecords(bluetoothBean, startTiming, endTime);
        }
    }

    /**
     * Locks that can use the access-user query show a stepped progress bar and block
     * pull-to-refresh until the chain finishes. Other locks use only the swipe spinner.
     */
    private void showLoading() {
        if (supportsAccessUserQuery()) {
            refreshLayout.setRefreshing(false);
            refreshLayout.setEnabled(false);
            updateProgress(0);
            progressBar.setVisibility(View.VISIBLE);
        } else {
            refreshLayout.setVisibility(View.VISIBLE);
            if (refreshLayout == null || refreshLayout.isRefreshing()) return;
            refreshLayout.setRefreshing(true);
        }
    }

    /**
     * Setting 100 directly hides the bar even if the stepped additions did not add up to exactly
     * 100.
     */
    public final void updateProgress(int value) {
        setProgressValue(value);
        hideProgressIfComplete();
    }

    /**
     * Either capability selects the progress-bar style in showLoading.
     */
    public final boolean supportsAccessUserQuery() {
        return bluetoothBean != null && (bluetoothBean.isSupportAccessUser() || bluetoothBean.isSupport148Cmd());
    }

    /**
     * Runs on the background task. Rows are read for the current range, date labels are added, and
     * the result is sorted so labels and records follow LockerRecordBean's own ordering.
     */
    public final List<LockerRecordBean> queryDatabaseRecords() {
        if (bluetoothBean != null) {
            List<LockerRecordBean> records;
            // Long-term keys without log permission use a separate DAO query over the same range.
            if (bluetoothBean.isLongTerm() && !bluetoothBean.isLongTermSupportLogPermission()) {
                records = LockerRecordDao.getInstance().queryLongTermRecords(bluetoothBean.getUuid(), startTime, endTime);
            } else {
                records = LockerRecordDao.getInstance().queryRecords(bluetoothBean.getUuid(), startTime, endTime);
            }
            if (records != null) {
                LogUtils.logDebug(R.string.logger_unlock_query_database, records.size());
                // Labels are added before sorting so the sort can place each one among the records
                // of its date.
                records.addAll(addDateLabels(records));
                localCheckInHistory = CheckInHistoryDao.getInstance().query(bluetoothBean.getUuid());
                Collections.sort(records);
            } else {
                LogUtils.logDebug(R.string.logger_unlock_query_database, 0);
            }
            return records;
        }
        return new ArrayList<>();
    }

    /**
     * Emits one label per distinct date string in records. Each new label is added to a local
     * list, so records that share a date yield one label; records on dates A, A and B give two
     * labels.
     */
    public final ArrayList<LockerRecordBean> addDateLabels(List<LockerRecordBean> records) {
        ArrayList<LockerRecordBean> recordsList = new ArrayList<>();
        if (!records.isEmpty()) {
            // A local list of labels is checked and extended here, so each date gets one label.
            ArrayList<LockerRecordBean> domains = new ArrayList<>();
            for (LockerRecordBean recordsBean : records) {
                if (recordsBean.getBluetoothBean() == null) {
                    recordsBean.setBluetoothBean(bluetoothBean);
                }
                boolean exists = false;
                for (LockerRecordBean record : domains) {
                    if (record.getDateStr()
                            .equalsIgnoreCase(recordsBean.getDateStr())) {
                        exists = true;
                        break;
                    }
                }
                // The label reuses the record's open date so its date string and sort position
                // match that day.
                if (!exists) {
                    LockerRecordBean labelBean = new LockerRecordBean();
                    labelBean.setOpenDate(recordsBean.getOpenDate());
                    labelBean.setBluetoothBean(bluetoothBean);
                    labelBean.setLabel(true);
                    recordsList.add(labelBean);
                    domains.add(labelBean);
                }
            }
        }
        return recordsList;
    }

    /**
     * A range saved earlier for this lock, matched by uuid ignoring case, wins over the default,
     * so the chosen range survives the fragment being rebuilt.
     */
    public final void initDateRange() {
        LogDateBean result = null;
        if (bluetoothBean != null) {
            for (LogDateBean date : ExtendKt.logDateBeans) {
                String uuid = TextUtils.isEmpty(date.getUuid()) ? "" : date.getUuid();
                if (uuid.equalsIgnoreCase(bluetoothBean.getUuid())) {
                    result = date;
                    break;
                }
            }
        }
        if (result != null) {
            startTime = result.getStartTimeMillis();
            endTime = result.getEndTimeMillis();
        } else {
            // The default covers seven calendar days including today: endTime is the end of today
            // and startTime the start of the day six days back.
            endTime = System.currentTimeMillis();
            Calendar cal = Calendar.getInstance();
            cal.setTimeInMillis(endTime);
            endTime = endOfDay(endTime);
            cal.add(Calendar.DATE, -6);
            startTime = startOfDay(cal.getTimeInMillis());
            // Long-term keys never start before their begin date.
            if (bluetoothBean != null && bluetoothBean.isLongTerm()) {
                long startDateTime = TimeUtils.getTimeMillis(bluetoothBean.getBeginDate());
                if (startDateTime > startTime) {
                    startTime = startDateTime;
                }
            }
            // Only the default range is added to the shared list; an existing entry is left as it
            // was.
            if (this.bluetoothBean != null && !TextUtils.isEmpty(this.bluetoothBean.getUuid())) {//保存当前查询时间段
                ExtendKt.logDateBeans.add(new LogDateBean(this.bluetoothBean.getUuid(), this.startTime, this.endTime));
            }
        }
        updateDateRangeText();
    }

    /**
     * Uses the lock's zone when known; for example, any time during a day in that zone maps to
     * 00:00:00.000 of the same day.
     */
    public final Long startOfDay(long timeMillis) {
        Calendar cal = Calendar.getInstance();
        if (timeZone != null) {
            cal.setTimeZone(timeZone);
        }
        cal.setTimeInMillis(timeMillis);
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
        return cal.getTime().getTime();
    }

    /**
     * Counterpart of startOfDay: it maps any time in a day to 23:59:59.999 of that day, so range
     * checks include the last millisecond.
     */
    public final Long endOfDay(long timeMillis) {
        Calendar cal = Calendar.getInstance();
        if (timeZone != null) {
            cal.setTimeZone(timeZone);
        }
        cal.setTimeInMillis(timeMillis);
        cal.set(Calendar.HOUR_OF_DAY, 23);
        cal.set(Calendar.MINUTE, 59);
        cal.set(Calendar.SECOND, 59);
        cal.set(Calendar.MILLISECOND, 999);
        return cal.getTime().getTime();
    }
}
