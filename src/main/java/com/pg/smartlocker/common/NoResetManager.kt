/*
 * Texts and images of the "no reset" help shown when a lock being bound refuses its initial
 * code: the dialog title and content for the lock model, the steps listed under them, the
 * dialog's button text and the reset picture of the third-generation guide.
 */
package com.pg.smartlocker.common

import com.pg.smartlocker.data.bean.BluetoothBean
import com.pg.smartlocker.utils.UIUtil
import com.quarinor.smartlock.pro.R

object NoResetManager {

    /** Model code of the 798 series, which has its own reset step. */
    private const val MODEL_798 = 35

    @JvmStatic
    fun getTitleRes(model: Int): Int =
        if (BluetoothBean.isSafeBoxLock(model)) R.string.dialog_input_master_code_title_528
        else R.string.dialog_input_master_code_title

    @JvmStatic
    fun getContentRes(model: Int): Int = R.string.dialog_input_master_code_no_reset_content1

    @JvmStatic
    fun getButtonText(): String = UIUtil.getString(R.string.dialog_input_master_code_no_reset_button)

    /**
     * The dialog's items as string resource ids: title, content and, for a known model (not -1),
     * the two reset steps, the second one in the 798 wording for that series.
     */
    @JvmStatic
    fun buildItems(titleRes: Int, contentRes: Int, model: Int): List<Int> {
        val items = mutableListOf(titleRes, contentRes)
        if (model >= 0) {
            items.add(R.string.input_master_code_reset1)
            items.add(if (model == MODEL_798) R.string.input_master_code_reset2_798 else R.string.input_master_code_reset2)
        }
        return items
    }

    /** The picture of the lock's reset button for the third-generation guide. */
    @JvmStatic
    fun getGuideIconRes(lockModel: Int): Int = when (lockModel) {
        105 -> R.drawable.ic_zeno_series_deadbolt_pgk728wrhk_press_reset
        117 -> R.drawable.ic_798hk_reset
        else -> R.drawable.ic_secure_pro_zeno_series_deadbolt_pgk728whk_press_reset
    }
}
