package com.pg.smartlocker.view.dialog

import com.pg.smartlocker.ui.fragment.dialog.CommonDialogFragment
import com.quarinor.smartlock.pro.R

/** Tells the user that the lock's new firmware manages fingerprints from the app. */
class NewFingerprintFeatureDialog : CommonDialogFragment() {

    override fun onBindViews(views: DialogViews) {
        bindTexts(views, R.string.dialog_new_feature_title,
            text(R.string.dialog_new_fingerprint_feature_content), R.string.got_it)
    }
}
