/*
 * Picks the country of a phone number: a searchable, letter-indexed list of countries with their
 * dialling codes (country_dial_codes, names in the phone's language). Tapping a row returns its
 * dialling code under "extra_key_country_number" with RESULT_OK; back returns RESULT_CANCELED.
 */
package com.pg.smartlocker.ui.activity.sys

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.ListView
import com.pg.smartlocker.common.country.CountryComparator
import com.pg.smartlocker.common.country.CountryModel
import com.pg.smartlocker.common.country.GetCountryNameSort
import com.pg.smartlocker.ui.adapter.CountrySortAdapter
import com.pg.smartlocker.ui.base.BaseActivity
import com.pg.smartlocker.utils.CharacterParserUtil
import com.pg.smartlocker.view.SideBar
import com.quarinor.smartlock.pro.R
import java.util.Locale

/**
 * Fills the list in initData from country_dial_codes, sorted with CountryComparator, and keeps two
 * lists: countries holds every entry and shown holds what the adapter displays. The search box,
 * the clear button and the letter bar all act on the adapter, and a tap reads the country from
 * shown at the tapped position, so shown must be replaced together with every adapter.updateList
 * call.
 */
class CountryActivity : BaseActivity() {

    private lateinit var searchEdit: EditText
    private lateinit var listView: ListView
    private lateinit var adapter: CountrySortAdapter
    /**
     * Gives each country its index letter and runs the search over the full list.
     */
    private val nameSorter = GetCountryNameSort()
    private val countries = ArrayList<CountryModel>()
    /** What the adapter shows now: all countries or the search result. */
    private var shown: List<CountryModel> = countries

    override fun getLayoutResId(): Int = R.layout.coogame_country

    override fun findViews(rootView: View?) {
        setLightStatusBar()
        setToolbarTitleRes(R.string.country_title)
        searchEdit = findViewById(R.id.country_et_search)
        listView = findViewById(R.id.country_lv_list)
        val sideBar: SideBar = findViewById(R.id.country_sidebar)
        sideBar.setTextView(null)
        // The adapter starts on the still empty countries list; initData fills and sorts it, and
        // needs adapter to be set here first.
        adapter = CountrySortAdapter(this, countries)
        listView.adapter = adapter
        findViewById<View>(R.id.country_iv_cleartext).setOnClickListener { searchEdit.setText("") }
        sideBar.setOnTouchingLetterChangedListener { letter ->
            val position = adapter.getPositionForSection(letter[0].code)
            // getPositionForSection takes the touched letter's character code; a result of -1
            // leaves the list where it is.
            if (position != -1) {
                listView.setSelection(position)
            }
        }
        listView.setOnItemClickListener { _, _, position, _ ->
            setResult(Activity.RESULT_OK, Intent().putExtra(EXTRA_COUNTRY_NUMBER, shown[position].countryNumber))
            finish()
        }
        searchEdit.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) = filter(s?.toString().orEmpty())
        })
    }

    override fun initData(context: Context) {
        val parser = CharacterParserUtil()
        for (entry in resources.getStringArray(R.array.country_dial_codes)) {
            // Each entry is split on ':' into region code and dialling code; an entry without ':'
            // throws here, and parts after a second ':' are dropped.
            val (iso, code) = entry.split(":")
            val name = Locale("", iso).displayCountry
            val model = CountryModel(name, code, parser.getSpelling(name))
            // The letter comes from the spelled-out sort key, and from the plain name when that
            // gives none.
            model.sortLetter = nameSorter.getSortLetter(model.countrySortKey) ?: nameSorter.getSortLetter(name)
            countries.add(model)
        }
        countries.sortWith(CountryComparator())
        adapter.updateList(countries)
    }

    private fun filter(key: String) {
        // An empty key, as the clear button sets, restores the full list; a null search result
        // shows an empty list.
        shown = if (key.isEmpty()) countries else nameSorter.search(key, countries) ?: emptyList()
        adapter.updateList(shown)
        // Each new search scrolls back to the first row.
        listView.setSelection(0)
    }

    override fun onBackPressed() {
        // The cancel result is set before super finishes the activity, so it reaches the caller.
        setResult(Activity.RESULT_CANCELED)
        super.onBackPressed()
    }

    companion object {
        const val EXTRA_COUNTRY_NUMBER = "extra_key_country_number"

        @JvmStatic
        fun getActivityIntent(context: Context): Intent = Intent(context, CountryActivity::class.java)

        @JvmStatic
        fun startForResult(activity: Activity, requestCode: Int) {
            // The picked code comes back in the caller's onActivityResult under requestCode, read
            // with EXTRA_COUNTRY_NUMBER.
            activity.startActivityForResult(getActivityIntent(activity), requestCode)
        }
    }
}
