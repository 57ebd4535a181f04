/*
 * Wraps an inflated search layout (an edit field and a clear button) inside a ConstraintLayout and
 * sets it up from styled attributes. The property initializers read the hint and the focus flag
 * first. The init block then wires the clear button, optionally requests focus and applies the
 * hint. Callers get text changes through setOnTextChangedListener, which also toggles the clear
 * button. Tapping clear empties the field before it runs the clear listener.
 */
package com.pg.smartlocker.view

import android.content.Context
import android.content.res.TypedArray
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.annotation.StringRes
import androidx.constraintlayout.widget.ConstraintLayout
import com.quarinor.smartlock.pro.R
import com.pg.smartlocker.common.onTextChange
import com.pg.smartlocker.common.requestInputFocus
import com.pg.smartlocker.databinding.SearchLayoutBinding

class SearchView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {
    /**
     * Lazy, so the first access inside init inflates the layout on demand.
     */
    private val binding by lazy { inflateBinding(context, this) }

    /**
     * Property initializers run in declaration order before init, so hint and focusOnInit are
     * already read when init uses them.
     */
    val typedArray: TypedArray = context.obtainStyledAttributes(attrs, R.styleable.SearchView, 0, 0)
    private val hint = typedArray.getString(R.styleable.SearchView_searchBoxHint) ?: ""
    private val focusOnInit = typedArray.getBoolean(R.styleable.SearchView_searchFocusOnInit, false)
    private var onClearListener: (() -> Unit)? = null

    init {
        typedArray.recycle()
        binding.clearButton.setOnClickListener(::onClearClicked)
        if (focusOnInit) {
            focusSearchEditText()
        }
        setHint(hint)
    }

    /**
     * Only the text-change callback calls this, so without setOnTextChangedListener the clear
     * button keeps its layout visibility.
     */
    private fun setClearSearchImageViewVisible(text: String) {
        if (text.isNotEmpty()) {
            binding.clearButton.visibility = View.VISIBLE
        } else {
            binding.clearButton.visibility = View.GONE
        }
    }

    fun setOnClearListener(onClear: () -> Unit) {
        onClearListener = onClear
    }

    fun focusSearchEditText() {
        binding.searchEditText.requestInputFocus()
    }

    fun setOnTextChangedListener(textChanged: (String) -> Unit) {
        binding.searchEditText.onTextChange {
            setClearSearchImageViewVisible(it)
            textChanged(it)
        }
    }

    /** Same as setOnTextChangedListener: the search text after each change. */
    fun setOnSearchListener(onSearch: (String) -> Unit) = setOnTextChangedListener(onSearch)

    /** Same as setOnClearListener: the search was cleared. */
    fun setOnSearchCancelListener(onCancel: () -> Unit) = setOnClearListener(onCancel)

    fun setHint(text: CharSequence) {
        binding.searchEditText.hint = text
    }

    fun setHint(@StringRes resId: Int) {
        binding.searchEditText.setHint(resId)
    }

    /**
     * The field is emptied first, so the clear listener already sees an empty search field.
     */
    private fun onClearClicked(view: View) {
        binding.searchEditText.text?.clear()
        onClearListener?.invoke()
    }

    private fun inflateBinding(context: Context, parent: SearchView): SearchLayoutBinding {
        // attachToParent is true, so the inflated views become children of this view.
        return SearchLayoutBinding.inflate(LayoutInflater.from(context), parent, true)
    }
}
