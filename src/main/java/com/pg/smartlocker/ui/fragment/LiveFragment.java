/*
 * Live page of a camera (vision) lock. When shown it connects to the lock's camera gateway
 * (CameraManager, P2P) and, once connected, offers the live view. When the camera cannot be
 * reached it asks whether to switch to Bluetooth mode (LiveFragmentProcessorCallback): confirming
 * tries the camera again, cancelling shows the Bluetooth mode layout, connects to the lock over
 * BLE and queries its status. The lock status hooks of BaseBluetoothLockerFragment drive the
 * status text of that layout.
 */
package com.pg.smartlocker.ui.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.pg.camera.sdk.CameraManager;
import com.pg.camera.sdk.bean.HostDevBean;
import com.pg.camera.sdk.exception.CameraException;
import com.pg.camera.sdk.listener.ConnectListener;
import com.pg.camera.sdk.listener.LiveListener;
import com.pg.common.util.LogUtils;
import com.pg.smartlocker.data.ble.cmd.QueryLockStatusCmd;
import com.pg.smartlocker.ui.base.BaseBluetoothLockerFragment;
import com.pg.smartlocker.utils.UIUtil;
import com.quarinor.smartlock.pro.R;

/**
 * bleMode decides which mode owns the screen. Camera callbacks do nothing once it is set, and
 * connectP2pCamera clears it again.
 */
public class LiveFragment extends BaseBluetoothLockerFragment implements View.OnClickListener {

    private View liveVideoLayout;
    private TextView loadingText;
    private View liveButton;
    private View bleModeLayout;
    private TextView lockNameText;
    private TextView statusText;
    private boolean bleMode = false;

    /**
     * The camera library may call back after the view is gone, so each callback checks
     * getContentView before touching views.
     */
    private final ConnectListener connectListener = new ConnectListener() {
        @Override
        public void onStatusChanged(int status) {
            LogUtils.i("LiveFragment", "camera status " + status);
        }

        @Override
        public void onConnected(HostDevBean hostDevBean) {
            // Drops a late connect once the view is destroyed or the user has moved to Bluetooth
            // mode, so the camera layout does not come back over the Bluetooth layout.
            if (getContentView() == null || bleMode) {
                return;
            }
            loadingText.setVisibility(View.GONE);
            liveButton.setVisibility(View.VISIBLE);
        }

        @Override
        public void onFailure(CameraException exception) {
            if (getContentView() == null || bleMode) {
                return;
            }
            loadingText.setText(R.string.live_camera_unreachable);
            // Each failure builds a new callback holding this fragment; the callback reaches the
            // private views through the static accessors below.
            showSwitchBleModeDialog(new LiveFragmentProcessorCallback(LiveFragment.this));
        }
    };

    @Override
    public void onCreateViewLazy(Bundle savedInstanceState) {
        super.onCreateViewLazy(savedInstanceState);
        // The findViewById calls need the layout set first; setContentView goes through the lazy
        // placeholder when one stands in.
        setContentView(R.layout.fragment_live);
        liveVideoLayout = findViewById(R.id.fl_live_video);
        loadingText = findViewById(R.id.tv_live_loading);
        liveButton = findViewById(R.id.btn_live);
        bleModeLayout = findViewById(R.id.ll_live_ble_mode);
        lockNameText = findViewById(R.id.tv_live_lock_name);
        statusText = findViewById(R.id.tv_live_lock_status);
        setOnClickListeners(this, liveButton);
        // The lock name is filled before the camera connects, so it is shown in both modes.
        refreshLockView();
        connectP2pCamera();
    }

    @Override
    public void onDestroyViewLazy() {
        // Stops the live stream before disconnecting, so the camera is released whenever the
        // page's content goes away.
        CameraManager.getInstance().stopLive();
        CameraManager.getInstance().disconnect();
        super.onDestroyViewLazy();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_live) {
            startLive();
        }
    }

    /** Camera mode: shows the loading state and connects to the lock's gateway. */
    private void connectP2pCamera() {
        // Without a lock or a view nothing changes, not even the loading text.
        if (lockBean == null || getContentView() == null) {
            return;
        }
        // Resets to camera mode on every call, so a retry from the dialog brings back the camera
        // layout and lets camera callbacks through again.
        bleMode = false;
        bleModeLayout.setVisibility(View.GONE);
        liveVideoLayout.setVisibility(View.VISIBLE);
        liveButton.setVisibility(View.GONE);
        loadingText.setVisibility(View.VISIBLE);
        loadingText.setText(R.string.connecting);
        CameraManager cameraManager = CameraManager.getInstance();
        // The lock type is passed as its decimal string, for example 5 becomes "5".
        cameraManager.setDeviceInfo(lockBean.getAipnDid(), lockBean.getAipnPassword(), lockBean.getAipnName(), String.valueOf(lockBean.getLockType()));
        cameraManager.connect(requireContext(), connectListener);
    }

    private void startLive() {
        // The button is hidden while starting, so one tap starts one live session; a failure shows
        // the button again.
        liveButton.setVisibility(View.GONE);
        loadingText.setVisibility(View.VISIBLE);
        loadingText.setText(R.string.live_starting);
        CameraManager.getInstance().startLive(true, new LiveListener() {
            @Override
            public void onLiveSuccess(int mainToken, int cameraToken, int mainInstructToken, int actionMode) {
                if (getContentView() != null) {
                    loadingText.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(CameraException exception) {
                if (getContentView() != null) {
                    loadingText.setText(R.string.live_camera_unreachable);
                    liveButton.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /** Bluetooth mode: shows the connecting state of the lock. */
    private void showLoadingState() {
        bleMode = true;
        statusText.setText(R.string.connect_status1);
    }

    /** Bluetooth mode: connects to the lock, then runs next. */
    private void connectThen(Runnable next) {
        bleMode = true;
        // The camera connection is dropped first, so only the Bluetooth link stays open.
        CameraManager.getInstance().disconnect();
        scanAndConnect(code -> {
            // Code 0 means connected and runs the next step; any other code gives showStatus(-1),
            // which shows the connect_fail text.
            if (code == 0) {
                next.run();
            } else {
                showStatus(-1);
            }
        });
    }

    /**
     * Bluetooth mode: the status query once the lock is connected (mode 1, the only one the
     * callback uses); the plain query carries the phone's time.
     */
    private void queryLockStatus(int mode) {
        LogUtils.i("LiveFragment", "query lock status, mode " + mode);
        // mode is only logged; every mode sends the same plain query.
        sendLockStatusQuery(false, null);
    }

    // Accessors for LiveFragmentProcessorCallback.

    public static void connectP2pCameraFrom(LiveFragment fragment) {
        fragment.connectP2pCamera();
    }

    public static View getBleModeLayout(LiveFragment fragment) {
        return fragment.bleModeLayout;
    }

    public static View getLiveButton(LiveFragment fragment) {
        return fragment.liveButton;
    }

    public static TextView getLoadingText(LiveFragment fragment) {
        return fragment.loadingText;
    }

    public static void scanAndConnectFrom(LiveFragment fragment, Runnable next) {
        fragment.connectThen(next);
    }

    public static void showLoadingStateFrom(LiveFragment fragment) {
        fragment.showLoadingState();
    }

    public static void queryLockStatusFrom(LiveFragment fragment, int mode) {
        fragment.queryLockStatus(mode);
    }

    // Lock status hooks of BaseBluetoothLockerFragment.

    @Override
    public void showStatus(int connectStatus) {
        if (getContentView() == null) {
            return;
        }
        // 0 shows connect_status1 (the same text as showLoadingState), 1 or 2 show
        // connect_status2, and -1 or any other value shows connect_fail.
        switch (connectStatus) {
            case 0:
                statusText.setText(R.string.connect_status1);
                break;
            case 1:
            case 2:
                statusText.setText(R.string.connect_status2);
                break;
            default:
                statusText.setText(R.string.connect_fail);
                break;
        }
    }

    @Override
    public void refreshLockView() {
        if (getContentView() != null && lockBean != null) {
            lockNameText.setText(lockBean.getLockName());
        }
    }

    @Override
    public void onPendingQueryDone() {
        refreshLockView();
    }

    @Override
    public void onMasterCodeError(String cmdType) {
        // A master code error and an auth error show the same toast.
        UIUtil.showToast(R.string.live_master_code_error);
    }

    @Override
    public void handleAuthError() {
        UIUtil.showToast(R.string.live_master_code_error);
    }

    @Override
    public void onScanRefused() {
        // A refused scan is shown as a failed connection.
        showStatus(-1);
    }

    @Override
    public void onStatusUpdate(QueryLockStatusCmd queryStatusCmd) {
        refreshLockView();
    }

    @Override
    public void onLockStatusReceived(QueryLockStatusCmd queryStatusCmd) {
        // A received status means the lock answered, so the status shows as connected before any
        // alerts for the status are handled.
        showStatus(1);
        handleLockStatusAlerts(lockBean, queryStatusCmd);
    }
}
