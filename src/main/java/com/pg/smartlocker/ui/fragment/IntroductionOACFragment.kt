/*
 * Introduction step of IntroductionOACActivity: what an offline access code is and how the guest
 * activates it. Next opens the creation screen when the lock's offline code data is stored
 * (OACDao), and closes the introduction; without it the host shows the fail step
 * (onIntroductionFailed).
 */
package com.pg.smartlocker.ui.fragment

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.pg.smartlocker.data.bean.BluetoothBean
import com.pg.smartlocker.data.cache.dao.OACDao
import com.pg.smartlocker.ui.activity.user.oac.OfflineAccessCreationActivity
import com.pg.smartlocker.ui.base.BaseFragment
import com.quarinor.smartlock.pro.R

class IntroductionOACFragment : BaseFragment() {

    private var listener: OnIntroductionOACFragmentListener? = null

    override fun getLayoutId(): Int = R.layout.fragment_introduction_oac

    /** The host activity must implement OnIntroductionOACFragmentListener. */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        listener = context as? OnIntroductionOACFragmentListener
            ?: throw RuntimeException("$context must implement OnIntroductionOACFragmentListener")
    }

    override fun initViews(rootView: View) {
        rootView.findViewById<TextView>(R.id.next_text_view).setOnClickListener { next() }
    }

    private fun next() {
        val bean = arguments?.getSerializable(BluetoothBean.EXTRA_BLUETOOTH) as? BluetoothBean ?: return
        if (OACDao.getInstance().getOACBean(bean) == null) {
            listener?.onIntroductionFailed(bean)
            return
        }
        OfflineAccessCreationActivity.start(requireContext(), bean)
        activity?.finish()
    }

    override fun onDetach() {
        super.onDetach()
        listener = null
    }

    interface OnIntroductionOACFragmentListener {
        fun onIntroductionFailed(bluetoothBean: BluetoothBean)
    }

    companion object {
        fun newInstance(bluetoothBean: BluetoothBean?): IntroductionOACFragment {
            val fragment = IntroductionOACFragment()
            fragment.arguments = Bundle().apply { putSerializable(BluetoothBean.EXTRA_BLUETOOTH, bluetoothBean) }
            return fragment
        }
    }
}
