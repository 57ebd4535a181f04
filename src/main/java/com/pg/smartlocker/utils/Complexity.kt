/*
 * Scores passcode and password complexity and uses the result to drive a warning view.
 * bindLowSecurityWarning and bindPasscodeWarning hook text changes into
 * updateLowSecurityVisibility, which calls isStrongPassword. That check first uses findRepeats for
 * its distinct-character and run-length rules, then findSequences for how varied the steps between
 * neighbouring characters are. Both helpers build a fresh list on each call, so no state is shared
 * between checks.
 */
package com.pg.smartlocker.utils

import android.content.Context
import android.view.View
import android.widget.EditText
import androidx.core.widget.addTextChangedListener
import com.quarinor.smartlock.pro.R
import com.pg.smartlocker.view.PasscodeEditText
import com.pg.smartlocker.view.dialog.ConfirmDialog
import kotlin.math.max

/**
 *@Description: 密码复杂度
 */
object Complexity {

    /**
     * One entry per distinct character, created at its first appearance with all counters at 1, so
     * a character seen only once adds 0 to the run total in isStrongPassword.
     */
    private data class RepeatBean(
        val name: Char,
        var number: Int = 1,//字符重复的次数
        var continuationNumber: Int = 1,//连续重复的次数
        var currentContinuationNumber: Int = 1//当前连续重复的次数。如果不连续重复，则重置为1，然后进行新的计算
    )

    /**
     * One entry per distinct non-zero code-point difference between neighbouring characters;
     * isStrongPassword reads only how many entries there are.
     */
    private data class OrderBean(
        val difference: Int,//递增或递减的差值
        var number: Int = 1//满足差值的次数
    )

    fun bindLowSecurityWarning(
        editText: EditText, lowSecurityView: View, startLength: Int
    ) {
        /**
         * Re-evaluates after every edit, passing null through when the Editable is null.
         */
        editText.addTextChangedListener(
            afterTextChanged = {
                updateLowSecurityVisibility(it?.toString(), startLength, lowSecurityView)
            }
        )
    }

    fun bindPasscodeWarning(passcodeEditText: PasscodeEditText, lowSecurityView: View, startLength: Int) {
        // Same handling as the EditText variant, but fed by the passcode view's own change
        // listener instead of a TextWatcher.
        passcodeEditText.setOnPasscodeChangedListener {
            updateLowSecurityVisibility(it, startLength, lowSecurityView)
        }
    }

    private fun updateLowSecurityVisibility(
        content: String?, startLength: Int, lowSecurityView: View
    ) {
        // Text shorter than startLength hides the view; null counts as length 0, so it is hidden
        // unless startLength is 0 or less.
        if ((content?.length ?: 0) < startLength) {
            lowSecurityView.visibility = View.GONE
        } else {
            // The view is shown only when isStrongPassword returns false, that is when the text
            // fails one of its rules; "aaabcd" fails the difference rule and shows it.
            if (isStrongPassword(content.toString())) {
                lowSecurityView.visibility = View.GONE
            } else {
                lowSecurityView.visibility = View.VISIBLE
            }
        }
    }

    fun isSimplePasscode(pwd: String?): Boolean {
        if (pwd == null) return false
        // Only lengths 4 and 5 are checked, and they need at least 4 distinct characters, so
        // "1123" (3 distinct) returns false and "1234" returns true.
        if (pwd.length == 4 || pwd.length == 5) {
            //长度为4和5的passcode需至少有4个不同字符
            return findRepeats(pwd).size >= 4
        }
        // Any other length, including 0, counts as passing.
        return true
    }

    /**
     * 判断密码是否复杂
     */
    fun isStrongPassword(password: String?): Boolean {
        // Returns true only if every rule below passes; each failing rule returns false at once,
        // and null or fewer than 6 characters fail.
        if (password == null) return false

        //大于等于6个字符
        if (password.length < 6) {
            return false
        }

        val repeats: ArrayList<RepeatBean> = findRepeats(password)

        //若不同的字符少于4个，则密码强度低
        if (repeats.size < 4) {
            return false
        }

        //若连续重复的次数累加的总数大于等于密码总长度的一半，则密码强度低
        var repeatTotal = 0
        for (repeatBean in repeats) {
            // Adds each character's longest run minus one; in "aaabcd" 'a' has a longest run of 3
            // and the others 1, giving 2.
            repeatTotal += repeatBean.continuationNumber - 1
        }
        // The limit uses integer division: it is 3 for length 6 and also 3 for length 7, so the
        // total of 2 above passes.
        if (repeatTotal >= password.length / 2) {
            return false
        }

        // For "aaabcd" the differences are 0, 1, 1, 1; zero is never recorded, so only one kind
        // remains and the check fails.
        val order: ArrayList<OrderBean> = findSequences(password)

        //若相邻字符差值的种类少于3，密码强度低，如123，hgf
        if (order.size < 3) {
            return false
        }

        return true
    }

    /**
     * 查找相邻字符的差值
     */
    private fun findSequences(password: String): ArrayList<OrderBean> {
        val order = ArrayList<OrderBean>()
        var lastChar: Char? = null
        for (char in password) {
            if (lastChar != null) {
                //若满足递增或递减，
                val difference = char.code - lastChar.code
                // A repeated difference only bumps its counter; a zero difference (the same
                // character twice) is never added, so it can never be found either.
                val findDifference = order.find { it.difference == difference }
                //寻找是否存在，若存在，则加1，否则新加一对
                if (findDifference != null) {
                    findDifference.number++
                } else if (difference != 0) {
                    order.add(OrderBean(difference))
                }
            }
            lastChar = char
        }

        return order
    }

    /**
     * 查找重复字符
     */
    private fun findRepeats(password: String): ArrayList<RepeatBean> {
        val repeats = ArrayList<RepeatBean>()
        var lastChar: Char? = null
        for (char in password) {
            var findName = false
            // Scans every entry without stopping at a match; names stay unique because a new entry
            // is added only when nothing matched.
            repeats.forEach { repeatBean ->
                if (repeatBean.name == char) {
                    repeatBean.number++

                    //连续重复的计算
                    if (lastChar != null && repeatBean.name == lastChar) {
                        repeatBean.currentContinuationNumber++
                    } else {
                        repeatBean.currentContinuationNumber = 1
                    }

                    //若有更大的连续重复，则更新到连续重复中，取最大的那个
                    repeatBean.continuationNumber = max(
                        repeatBean.continuationNumber, repeatBean.currentContinuationNumber
                    )

                    findName = true
                }
            }

            if (!findName) {
                repeats.add(RepeatBean(char))
            }
            lastChar = char
        }

        return repeats
    }

    /**
     * 点击了解详情的弹窗
     */
    fun showLearnMoreDialog(context: Context) {
        // Builds the dialog from three string resources and shows it at once; nothing is returned,
        // so the caller holds no reference to it.
        ConfirmDialog(context).apply {
            setTitle(R.string.learn_more_title)

            setContent(R.string.learn_more_context)

            setConfirmText(R.string.ok)
        }.show()
    }
}
