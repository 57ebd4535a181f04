/*
 * Shows four tip texts about a failed Z-Wave removal and a back button. A back click is reported
 * to the hosting activity through OnPairingFailedListener. initViews must run before initData,
 * because the tip views are lateinit and are only assigned in initViews.
 */
package com.pg.smartlocker.ui.fragment

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.quarinor.smartlock.pro.R
import com.pg.smartlocker.ui.base.BaseFragment
import com.pg.smartlocker.utils.TextViewUtils
import com.pg.smartlocker.utils.UIUtil

class RemoveZWaveFailedFragment : BaseFragment(), View.OnClickListener {

    lateinit var mTips1TextView: TextView
    lateinit var mTips2TextView: TextView
    lateinit var mTips3TextView: TextView
    lateinit var mTips4TextView: TextView

    override fun getLayoutId() = R.layout.fragment_remove_zwave_failed

    override fun initListener() {
    }

    private var pairingFailedListener: OnPairingFailedListener? = null
    /**
     * The host activity must implement OnPairingFailedListener; any other host makes attaching
     * throw a RuntimeException.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is OnPairingFailedListener) {
            pairingFailedListener = context
        } else {
            throw RuntimeException("$context must implement OnPairingFailedListener")
        }
    }

    override fun initViews(rootView: View?) {
        setClickListeners(this, R.id.back_text_view)
        initStatusBar(false, UIUtil.getColor(R.color.color_white), 1)

        // With a null rootView the tip fields stay unassigned, and initData would then throw
        // on its first access to them.
        if (rootView != null) {
            mTips1TextView = rootView.findViewById(R.id.tips1_text_view)
            mTips2TextView = rootView.findViewById(R.id.tips2_text_view)
            mTips3TextView = rootView.findViewById(R.id.tips3_text_view)
            mTips4TextView = rootView.findViewById(R.id.tips4_text_view)
        }
    }

    override fun initData(context: Context?) {
        mTips1TextView.text = TextViewUtils.getText(R.string.delete_z_wave_fail_tip_1)
        mTips2TextView.text = TextViewUtils.getText(R.string.delete_z_wave_fail_tip_2)
        mTips3TextView.text = TextViewUtils.getText(R.string.delete_z_wave_fail_tip_3)
        mTips4TextView.text = TextViewUtils.getText(R.string.delete_z_wave_fail_tip_4)
    }

    override fun onClick(v: View?) {
        // Only the back text view is handled; clicks on other views do nothing.
        when (v?.id) {
            R.id.back_text_view -> {
                pairingFailedListener?.onBackClicked()
            }
        }
    }

    companion object {
        /**
         * requestCode is stored in the arguments as a Serializable under the key "requestCode".
         */
        fun newInstance(requestCode: Int): RemoveZWaveFailedFragment {
            val fragment = RemoveZWaveFailedFragment()
            val args = Bundle()
            args.putSerializable("requestCode", requestCode)
            fragment.arguments = args
            return fragment
        }
    }

    interface OnPairingFailedListener {
        fun onBackClicked()
    }
}
