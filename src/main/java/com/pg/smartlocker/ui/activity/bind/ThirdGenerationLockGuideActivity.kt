/*
 * Shows a guide step: the model code, an optional preset and a request code arrive as extras
 * written by start. The model code picks the tip text and the icon. The next button first asks for
 * Bluetooth permission through an observer tied to this activity's lifecycle. After that, request
 * code 2 leads to serial number entry and any other code leads to scanning with the preset, while
 * the second callback shows a toast.
 */
package com.pg.smartlocker.ui.activity.bind

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Build
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import com.quarinor.smartlock.pro.R
import com.pg.smartlocker.common.BlePermissionObserver
import com.pg.smartlocker.common.NoResetManager
import com.pg.smartlocker.data.bean.PresetBean
import com.pg.smartlocker.ui.base.CoreActivity
import com.pg.smartlocker.utils.UIUtil
import java.lang.ref.WeakReference

class ThirdGenerationLockGuideActivity : CoreActivity() {


    /**
     * Extras are read lazily on first access; a missing int extra gives 0 and a missing preset
     * gives null.
     */
    val lockModel: Int by lazy { intent.getIntExtra("extra_key_model", 0) }
    val requestCode: Int by lazy { intent.getIntExtra("requestCode", 0) }
    val presetBean: PresetBean? by lazy {
        // From API 33 the typed getParcelableExtra overload is used; older releases use the
        // untyped one with a safe cast, so a value of another type becomes null.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) intent.getParcelableExtra("presetBean", PresetBean::class.java) else (intent.getParcelableExtra("presetBean") as? PresetBean)
    }

    val iconView: AppCompatImageView by lazy { findViewById<AppCompatImageView>(R.id.activity_third_generation_lock_guide_icon) }
    private val tipView: TextView by lazy { findViewById<TextView>(R.id.activity_third_generation_lock_guide_tip) }
    val nextView: TextView by lazy { findViewById<TextView>(R.id.activity_third_generation_lock_guide_next) }

    /**
     * Holds the activity only through a WeakReference; initViews adds the observer to this
     * activity's lifecycle.
     */
    val permissionObserver: BlePermissionObserver by lazy { BlePermissionObserver(WeakReference(this)) }

    /**
     * Example: lockModel 104 gives third_guide_tip2, while 0 or any code outside the four listed
     * below gives third_guide_tip.
     */
    val tipTextResId: Int
        get() = if (isAltGuideModel) R.string.third_guide_tip2 else R.string.third_guide_tip

    val isAltGuideModel: Boolean
        get() = lockModel == 105 ||
                lockModel == 117 ||
                lockModel == 104 ||
                lockModel == 103

    /**
     * The route is chosen by the request code, not the model. The scan screen always gets request
     * code 2 together with the preset, which may be null.
     */
    fun goToNext() {
        if (requestCode == 2) {
            InputSerialNumberActivity.startWithModel(this, lockModel)
        } else {
            ScanAndConnectActivity.launchWithPresetBean(this, 2, lockModel, presetBean)
        }
    }

    override fun findViews(v: View?) {
        super.findViews(v)
        registerFinishReceiver("action_finish_activity")
        findToolbarViews()

        setClickListeners(this, nextView)
    }

    override fun initViews(context: Context) {
        setLightStatusBar()
        setToolbarTitleRes(R.string.third_guide_title)
        tipView.setText(tipTextResId)
        val imageResId = NoResetManager.getGuideIconRes(lockModel)

        iconView.setImageResource(imageResId)
        lifecycle.addObserver(permissionObserver)
    }


    override fun getLayoutId(): Int {
        return R.layout.activity_third_generation_lock_guide
    }

    override fun onClick(view: View?) {
        super.onClick(view)
        val id = view?.id
        if (id == R.id.activity_third_generation_lock_guide_next) {

            // goToNext is passed as the first callback and the permission toast as the second, so
            // moving on depends on the outcome the observer reports.
            permissionObserver.requestBlePermission(
                { goToNext() },
                { UIUtil.showToast(R.string.quanxian_info_1) })
        }
    }

    companion object {

        /**
         * Writes the extras under the same keys the lazy properties read back, so a lockModel
         * given here becomes the activity's lockModel.
         */
        fun start(context: Context, lockModel: Int, presetBean: PresetBean?, requestCode: Int) {
            val intent = Intent(context, ThirdGenerationLockGuideActivity::class.java).apply {

                // A non-Activity context needs a new task to start an activity
                if (context !is Activity) {
                    addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                }

                putExtra("extra_key_model", lockModel)
                putExtra("presetBean", presetBean)
                putExtra("requestCode", requestCode)
            }
            context.startActivity(intent)
        }

    }
}
