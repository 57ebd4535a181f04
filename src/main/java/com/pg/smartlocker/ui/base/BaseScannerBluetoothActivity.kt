/*
 * Holds a scan back until the Bluetooth permissions are granted and, where the device needs it,
 * location is on, and then calls the subclass's onScanReady. The Bluetooth radio state is not
 * checked. Nothing in this class calls checkBleState, so a subclass must start the chain itself.
 * The confirm dialog leads to requestBlePermissions. The permission dialog leads to app details,
 * or to location settings started with request code 4, whose result onActivityResult turns into a
 * scan or a finish. Subclasses must also supply findViews.
 */
package com.pg.smartlocker.ui.base

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.provider.Settings
import android.view.View
import androidx.core.content.ContextCompat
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

abstract class BaseScannerBluetoothActivity : BaseActivity() {

  /**
   * Public and lazy. Its content text is fixed by the flag at first access, while onConfirm reads
   * the flag current at click time. Cancel finishes the activity.
   */
  val permissionDialog: ConfirmAndCancelDialog by lazy {
    ConfirmAndCancelDialog(this).apply {
      setCancelOutside(false)
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
        setContent(R.string.permission_info)
      } else {
        if (isGotoSetting()) setContent(R.string.quanxian_info_2)
        else setContent(R.string.quanxian_info_3)
      }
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
   * Public and lazy. Its only button starts the permission request.
   */
  val confirmDialog: ConfirmDialog by lazy {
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


  abstract fun onScanReady()
  abstract override fun findViews(view: View?)

  /**
   * Collects the permissions not yet granted. An empty result lets checkBleState go on to the
   * location check.
   */
  private fun getDeniedPermissions(): List<String> {
    val deniedPermissions = mutableListOf<String>()
    for (permission in BleUtil.blePermissions()) {
      if (ContextCompat.checkSelfPermission(
          this@BaseScannerBluetoothActivity,
          permission
        )
        != PackageManager.PERMISSION_GRANTED
      ) {
        deniedPermissions.add(permission)
      }
    }
    return deniedPermissions
  }

  fun openAppDetailsSettings() {
    val intent = Intent()
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    intent.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
    val uri = Uri.fromParts("package", packageName, null)
    intent.data = uri
    startActivity(intent)
  }

  /**
   * The flag is set only when the dialog is actually shown. A call made while it is already
   * visible leaves the earlier flag in place.
   */
  fun showLocationPermissionDialog(gotoString: Boolean) {
    if (!isFinishing && !permissionDialog.isShowing) {
      permissionDialog.setGotoSetting(gotoString)
      permissionDialog.show()
    }
  }

  private fun showConfirmDialog() {
    if (!isFinishing && !confirmDialog.isShowing) {
      confirmDialog.show()
    }
  }

  /**
   * A refusal routes to app details with the flag true. When all permissions are granted, location
   * decides between starting the scan and showing the dialog with the flag false.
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
          if (LocationUtils.isLocationEnabled()) {
            onScanReady()
          } else {
            showLocationPermissionDialog(false)
          }
        }
      })
  }

  private fun openLocationSettings() {
    val locationSettingsIntent = Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS)
    // Request code 4 ties this launch to the matching branch in onActivityResult.
    startActivityForResult(locationSettingsIntent, 4)
  }

  /**
   * On devices that do not need location, the scan starts at once without any permission check.
   */
  fun checkBleState() {
    if (DeviceUtils.isLocationRequired()) {
      if (getDeniedPermissions().isNotEmpty()) {
        showConfirmDialog()
        // Records that the location prompt has been shown, together with the confirm dialog.
        LockerConfig.setFirstShowLocation(false)
      } else {
        if (LocationUtils.isLocationOpen()) onScanReady()
        else showLocationPermissionDialog(false)
      }
    } else {
      onScanReady()
    }
  }

  @Deprecated("Deprecated in Java")
  @Suppress("deprecation")
  override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    when (requestCode) {
      // The location state is read directly instead of relying on the settings screen's result
      // code. If location is still off, the activity finishes.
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
        // Result codes other than OK and CANCELED leave the activity as it is.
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
