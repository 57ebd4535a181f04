/*
 * Lets the user choose between two images for one lock model and then moves on to the connection
 * guide. The model code comes from the launching intent and picks both the pair of images and the
 * tip and title strings. A tap on either image passes that code to HowConnectActivity, with a
 * request code that tells which image was tapped. The extra must be read before applyModelLayout
 * runs, because the layout only reads the stored code.
 */
package com.pg.smartlocker.ui.activity.bind

import android.content.Context
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import com.quarinor.smartlock.pro.R
import com.pg.smartlocker.PGApp
import com.pg.smartlocker.common.lazyFindView
import com.pg.smartlocker.ui.base.BaseActivity

class SelectModelActivity : BaseActivity() {


    /**
     * Stays 0 when the intent has no model extra, so both when blocks then take their else
     * branches.
     */
    private var lockModel: Int = 0

    val proImageView: AppCompatImageView by lazyFindView(R.id.secure_pro_image_view)
    val secureImageView: AppCompatImageView by lazyFindView(R.id.secure_image_view)
    val proTipView: TextView by lazy { findViewById<TextView>(R.id.activity_select_mode_pro_tip) }
    val tipView: TextView by lazy { findViewById<TextView>(R.id.activity_select_mode_tip) }
    val titleView: TextView by lazy { findViewById<TextView>(R.id.textView8) }

    private fun readModelExtra() {
        val intent = intent

        // The -1 default is used only when the key is present but cannot be read as an Int;
        // without the key lockModel keeps its earlier value.
        if (intent != null && intent.hasExtra("extra_key_model")) {
            lockModel = intent.getIntExtra("extra_key_model", -1)
        }
    }

    /**
     * Images and texts are chosen by two separate when blocks, so a code can match one block and
     * not the other. For example, 53 gets the default images but its own texts, unless
     * PGApp.appType is 24, in which case it also gets the default texts.
     */
    fun applyModelLayout() {
        when (lockModel) {
            77 -> {
                proImageView.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_238_secure_pro))
                secureImageView.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_238_secure))
            }
            1 -> {
                proImageView.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_7s_secure_pro))
                secureImageView.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_7s_secure))
            }
            52 -> {
                proImageView.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_228_secure_pro))
                secureImageView.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_228_secure))
            }
            71 -> {
                proImageView.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_528_safe_pro))
                secureImageView.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_pgv528_safe))
            }
            else -> {
                proImageView.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_6s_secure_pro))
                secureImageView.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_6s_secure))
            }
        }
        when {
            lockModel == 53 && PGApp.appType != 24 -> {
                proTipView.setText(R.string.lock_duo_pro)
                tipView.setText(R.string.lock_duo)
                titleView.setText(R.string.select_lock)
            }
            lockModel == 52 -> {
                proTipView.setText(R.string.lock_guard_pro)
                tipView.setText(R.string.lock_guard)
                titleView.setText(R.string.select_lock)
            }
            lockModel == 77 -> {
                proTipView.setText(R.string.lock_guard_238)
                tipView.setText(R.string.lock_guard)
                titleView.setText(R.string.select_lock)
            }
            lockModel == 71 -> {
                proTipView.setText(R.string.lock_safe_pro)
                tipView.setText(R.string.lock_safe)
                titleView.setText(R.string.select_lock_528)
            }
            else -> {
                proTipView.setText(R.string.lock_secure_pro)
                tipView.setText(R.string.lock_secure)
                titleView.setText(R.string.select_lock)
            }
        }
    }

    /**
     * Passes the stored model code on, so the next screen gets the same code this screen was laid
     * out for.
     */
    fun openHowConnect(requestCode: Int) {
        HowConnectActivity.launchWithModel(this, requestCode, lockModel)
    }

    override fun findViews(v: View?) {
        setStatusBarStyle(false, 1)
        registerFinishReceiver("action_finish_activity")
        readModelExtra()
        // This activity is the listener for both images, and onClick tells them apart by view id.
        setClickListeners(this, proImageView, secureImageView)
    }

    override fun initViews(context: Context) {
        applyModelLayout()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_select_model
    }

    /**
     * The pro image sends request code 7 and the other image sends 2; any other id, or a null
     * view, does nothing.
     */
    override fun onClick(view: View?) {
        super.onClick(view)
        val id = view?.id


        if (id == R.id.secure_pro_image_view) {
            openHowConnect(7)
        } else if (id == R.id.secure_image_view) {

            openHowConnect(2)
        }
    }

    companion object
}
