/*
 * Lists the help-center entries, each tied to the string resource used as its title, and
 * isNewFeature lets callers single out NEW_FEATURE.
 */
package com.pg.smartlocker.data.bean

import androidx.annotation.StringRes
import com.quarinor.smartlock.pro.R

enum class HelpCenter (@StringRes val titleRes: Int) {

    NEW_FEATURE(R.string.help_center_new_feature),

    FEEDBACK(R.string.feedback),

    FEEDBACK_HISTORY(R.string.help_center_feedback_history),

    LEARN_USE_KEYPAD(R.string.install_pg_keyboard_guide),

    MORE_HELP(R.string.help),

    INSTALLATION_GUIDE(R.string.help_center_installation_guide),

    LAP_GUIDE(R.string.help_center_lap_guide);

    fun isNewFeature() = this == NEW_FEATURE
}
