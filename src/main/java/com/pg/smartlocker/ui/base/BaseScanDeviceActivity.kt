/*
 * Holds a scan back until the app has its Bluetooth permissions, the Bluetooth radio is on and, on
 * devices that need it, location is on, and then calls the subclass's onScanReady. Control starts
 * in onAttachContext and goes to checkBleState. From there it takes one of three paths: the
 * system enable-Bluetooth request, whose OK result runs the check again; the confirm dialog, which
 * leads to requestBlePermissions; or the permission dialog, which sends the user to app details or
 * location settings. The location settings result either starts the scan or finishes the activity.
 * Both dialogs are lazy and shared, and each is shown only when the activity is not finishing and
 * the dialog is not already up.
 */
package com.pg.smartlocker.ui.base

import android.app.Activity
import android.bluetooth.BluetoothAdapter
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.provider.Settings
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import com.clj.fastble.BleManager
import com.quarinor.smartlock.pro.R
import com.pg.common.util.BleUtil
import com.pg.common.util.LogUtils
import com.pg.smartlocker.data.config.LockerConfig
import com.pg.smartlocker.utils.DeviceUtils
import com.pg.smartlocker.utils.LocationUtils
import com.pg.smartlocker.view.dialog.ConfirmAndCancelDialog
import com.pg.smartlocker.view.dialog.ConfirmDialog
import com.qw.soul.permission.SoulPermission
import com.qw.soul.permission.bean.Permission
import com.qw.soul.permission.bean.Permissions
import com.qw.soul.permission.callbcak.CheckRequestPermissionsListener

abstract class BaseScanDeviceActivity : CoreActivity() {

  /**
   * Runs the whole check again on RESULT_OK, so permissions and location are judged afresh once
   * the radio is on. Any other result leads to no further step.
   */
  private val enableBluetoothLauncher =
    registerForActivityResult(
      ActivityResultContracts.StartActivityForResult()
    ) { result ->
      if (result.resultCode == Activity.RESULT_OK) checkBleState()
    }

  /**
   * The result code is not consulted, since the location settings screen does not report OK. The
   * location state alone decides between scan and finish.
   */
  private val locationSettingsLauncher =
    registerForActivityResult(
      ActivityResultContracts.StartActivityForResult()
    ) { _ ->
      if (LocationUtils.isLocationEnabled()) {
        LogUtils.logDebug(R.string.logger_scan_on_location)
        onScanReady()
      } else {
        LogUtils.logDebug(R.string.logger_scan_off_location)
        finish()
      }
    }

  abstract fun onScanReady()

  /**
   * From S on the content text is set here; below S showLocationPermissionDialog sets it from the
   * flag each time the dialog is shown. Cancel finishes the activity.
   */
  private val permissionDialog by lazy {
    ConfirmAndCancelDialog(this).apply {
      setCancelOutside(false)
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) setContent(R.string.permission_info)
      setConfirmText(R.string.set_now)
      setCancelText(R.string.cancel)
      setOnClickListener(object : ConfirmAndCancelDialog.OnClickListener {
        override fun onConfirm() {
          LogUtils.logDebug(R.string.logger_scan_permission_confirm)
          // The dialog's flag decides between app details and location settings
          if (isGotoSetting()) openAppDetailsSettings()
          else openLocationSettings()
        }

        override fun onCancel() {
          LogUtils.logDebug(R.string.logger_scan_permission_cancel)
          finish()
        }
      })
    }
  }

  /**
   * There is only a confirm button and an outside touch does not dismiss it, so the only way
   * forward is the permission request.
   */
  private val confirmDialog by lazy {
    ConfirmDialog(this, 1).apply {
      setTitle(R.string.quanxian_info_1)
      setConfirmText(R.string.ok)
      setCancelOutside(false)
      setOnConfirmListener {
        LogUtils.logDebug(R.string.logger_scan_permission_confirm)
        requestBlePermissions()
      }
    }
  }

  fun showConfirmDialog() {
    if (!isFinishing && !confirmDialog.isShowing) {
      confirmDialog.show()
    }
  }

  /**
   * Returns the entries of BleUtil.blePermissions() that are not yet granted. An empty list means
   * none are missing.
   */
  private fun getDeniedBlePermissions(): List<String> {
    val deniedPermissions = mutableListOf<String>()
    for (permission in BleUtil.blePermissions()) {
      if (ContextCompat.checkSelfPermission(this, permission)
        != PackageManager.PERMISSION_GRANTED
      ) {
        deniedPermissions.add(permission)
      }
    }
    return deniedPermissions
  }

  /**
   * Any refused permission shows the dialog with the flag true, which routes to app details. If
   * all are granted but location is off, the flag is false, which routes to location settings.
   */
  private fun requestBlePermissions() {
    SoulPermission.getInstance().checkAndRequestPermissions(
      Permissions.build(
        *BleUtil.blePermissions().toTypedArray()
      ),
      object : CheckRequestPermissionsListener {
        override fun onPermissionDenied(refusedPermissions: Array<Permission>) {
          showLocationPermissionDialog(true)
        }

        override fun onAllPermissionOk(allPermissions: Array<Permission>) {
          if (!BleManager.getInstance().isBlueEnable()) {
            enableBluetoothLauncher.launch(Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE))
          } else if (LocationUtils.isLocationEnabled()) {
            onScanReady()
          } else {
            showLocationPermissionDialog(false)
          }
        }
      })
  }

  /**
   * Entry point of the check chain.
   */
  override fun onAttachContext(context: Context) {
    checkBleState()
  }

  private fun openLocationSettings() {
    val locationSettingsIntent = Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS)
    locationSettingsLauncher.launch(locationSettingsIntent)
  }

  /**
   * true makes Confirm open app details and false makes it open location settings. If the dialog
   * is already showing, the call is skipped and the flag stays as it was.
   */
  private fun showLocationPermissionDialog(gotoString: Boolean) {
    if (!isFinishing && !permissionDialog.isShowing) {
      permissionDialog.setGotoSetting(gotoString)
      if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
        if (gotoString) permissionDialog.setContent(R.string.quanxian_info_2)
        else permissionDialog.setContent(R.string.quanxian_info_3)
      }
      permissionDialog.show()
    }
  }

  /**
   * Started without a result launcher, so returning from this screen triggers no new check here.
   */
  private fun openAppDetailsSettings() {
    val intent = Intent()
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    intent.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
    val uri = Uri.fromParts("package", packageName, null)
    intent.data = uri
    startActivity(intent)
  }

  /**
   * The gates run in this order: permission, radio, then location where required. For example,
   * with permission granted and Bluetooth off, the system enable request is launched; after the
   * user accepts, this runs again and reaches the location checks.
   */
  private fun checkBleState() {
    if (BleUtil.isBlePermission(this)) {
      if (BleManager.getInstance().isBlueEnable()) {
        if (DeviceUtils.isLocationRequired()) {
          if (getDeniedBlePermissions().isNotEmpty()) {
            showConfirmDialog()
            // Records that the location prompt has been shown, right after showing the dialog.
            LockerConfig.setFirstShowLocation(false)
          } else {
            if (LocationUtils.isLocationOpen()) onScanReady()
            else showLocationPermissionDialog(false)
          }
        } else {
          onScanReady()
        }
      } else {
        val intent = Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE)
        enableBluetoothLauncher.launch(intent)
      }
    } else {
      showConfirmDialog()
    }
  }

  @Deprecated("Deprecated in Java")
  @Suppress("deprecation")
  override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    // Only request codes 4 and 5 are handled. Every code, handled or not, then goes on to super.
    when (requestCode) {
      4 -> {
        if (LocationUtils.isLocationEnabled()) {
          LogUtils.logDebug(R.string.logger_scan_on_location)
          onScanReady()
        } else {
          LogUtils.logDebug(R.string.logger_scan_off_location)
          finish()
        }
      }

      5 -> {
        // Result codes other than OK and CANCELED do nothing.
        when (resultCode) {
          Activity.RESULT_OK -> {
            LogUtils.logDebug(R.string.logger_scan_on_bluetooth)
            onScanReady()
          }

          Activity.RESULT_CANCELED -> {
            LogUtils.logDebug(R.string.logger_scan_off_bluetooth)
            finish()
          }
        }
      }
    }
    super.onActivityResult(requestCode, resultCode, data)
  }

  companion object
}
