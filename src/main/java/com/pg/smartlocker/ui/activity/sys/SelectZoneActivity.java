/*
 * Builds a searchable, letter-indexed list of time zones and returns the picked entry to the
 * caller. loadTimeZones turns each zone whose display name starts with "GMT" into a CountryModel
 * with a sort letter. It sorts the list with CountryComparator and hands it to CountrySortAdapter.
 * Typing text or pressing the keyboard search action filters through GetCountryNameSort.search,
 * and the SideBar jumps to a letter section. Tapping a row returns that row's countryNumber under
 * "extra_key_country_number" with RESULT_OK, while back reports RESULT_CANCELED with no data.
 */
package com.pg.smartlocker.ui.activity.sys;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.quarinor.smartlock.pro.R;
import com.pg.smartlocker.common.country.CountryComparator;
import com.pg.smartlocker.common.country.CountryModel;
import com.pg.smartlocker.common.country.GetCountryNameSort;
import com.pg.smartlocker.ui.adapter.CountrySortAdapter;
import com.pg.smartlocker.ui.base.BaseActivity;
import com.pg.smartlocker.utils.CharacterParserUtil;
import com.pg.smartlocker.utils.TextViewUtils;
import com.pg.smartlocker.utils.UIUtil;
import com.pg.smartlocker.view.SideBar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.TimeZone;

public class SelectZoneActivity extends BaseActivity {
    public EditText searchEdit;
    public ListView listView;
    public ImageView clearButton;
    public SideBar sideBar;
    /**
     * Always holds every loaded zone in sorted order. Filtered lists go only to the adapter and
     * never replace this field.
     */
    public List countries;
    public CountrySortAdapter adapter;
    public CountryComparator comparator;
    public GetCountryNameSort nameSorter;
    public CharacterParserUtil charParser;
    public String tag = "CountryActivity";

    // Lists every time zone whose display name is a GMT offset
    private void loadTimeZones() {
        String[] availableIDs = TimeZone.getAvailableIDs();
        for (int i = 0; i < availableIDs.length; i++) {
            // Walks every ID the JVM knows. Zones whose non-daylight display name does not start
            // with "GMT" are skipped.
            TimeZone tz = TimeZone.getTimeZone(availableIDs[i]);
            String timeZoneId = tz.getID();
            String displayTime = tz.getDisplayName(false, TimeZone.SHORT);
            if (displayTime.startsWith("GMT")) {
                String country_sort = this.charParser.getSpelling(timeZoneId);
                CountryModel countryModel = new CountryModel(timeZoneId, displayTime, country_sort);
                // The sort letter comes from the spelling that charParser produced. If that gives
                // null, the raw zone ID is tried instead.
                String sortLetter = this.nameSorter.getSortLetter(country_sort);
                if (sortLetter == null) {
                    sortLetter = this.nameSorter.getSortLetter(timeZoneId);
                }
                countryModel.sortLetter = sortLetter;
                this.countries.add(countryModel);
            }
        }
        // The adapter receives this same sorted list, so with no search text a row position
        // indexes countries directly, as onItemClick assumes.
        Collections.sort(this.countries, this.comparator);
        this.adapter.updateList(this.countries);
    }

    @Override
    public int getLayoutResId() {
        applyStatusBarStyle(false, UIUtil.getColor(R.color.color_white), 1);
        return R.layout.coogame_country;
    }

    @Override
    public void findViews(View view) {
        this.searchEdit = (EditText) findViewById(R.id.country_et_search);
        this.listView = (ListView) findViewById(R.id.country_lv_list);
        this.clearButton = (ImageView) findViewById(R.id.country_iv_cleartext);
        this.sideBar = (SideBar) findViewById(R.id.country_sidebar);
        this.sideBar.setTextView(null);
        // countries, comparator, nameSorter, charParser and adapter are all created here, and
        // loadTimeZones and the listeners use them.
        this.countries = new ArrayList();
        this.comparator = new CountryComparator();
        this.nameSorter = new GetCountryNameSort();
        this.charParser = new CharacterParserUtil();
        Collections.sort(this.countries, this.comparator);
        this.adapter = new CountrySortAdapter(this, this.countries);
        this.listView.setAdapter(this.adapter);
        this.searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId != EditorInfo.IME_ACTION_SEARCH) {
                    return false;
                }
                SelectZoneActivity.this.filterCountries();
                return true;
            }
        });
        // Input filters come from TextViewUtils, the same helper the password screens use.
        this.searchEdit.setFilters(TextViewUtils.getInputFilters(this.searchEdit));
    }

    @Override
    public void initData(Context context) {
        setListeners();
        // Listeners are set first, so the text watcher and click handler are in place by the time
        // the list is filled.
        loadTimeZones();
    }

    private void setListeners() {
        this.searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs after every edit, so deleting all text restores the full list.
                SelectZoneActivity.this.filterCountries();
            }
        });
        this.sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                // Only the first character of the touched letter is used. A result of -1 means the
                // adapter has no section for it, and the list stays where it is.
                int position = SelectZoneActivity.this.adapter.getPositionForSection(s.charAt(0));
                if (position != -1) {
                    SelectZoneActivity.this.listView.setSelection(position);
                }
            }
        });
        this.listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView parent, View view, int position, long id) {
                // The tapped position refers to the list the adapter is currently showing. So when
                // search text exists, the same search is run again and the position indexes that
                // result. Example: three matches are shown and position 1 is tapped; this reads
                // the second match, not countries.get(1).
                String country_key = SelectZoneActivity.this.searchEdit.getText().toString();
                String country_number = null;
                if (country_key.length() > 0) {
                    ArrayList filterCountryList = (ArrayList) SelectZoneActivity.this.nameSorter.search(country_key, SelectZoneActivity.this.countries);
                    // If the repeated search returns null or nothing, country_number stays null
                    // and is still returned with RESULT_OK.
                    if (filterCountryList != null && filterCountryList.size() > 0) {
                        country_number = ((CountryModel) filterCountryList.get(position)).countryNumber;
                    }
                } else {
                    country_number = ((CountryModel) SelectZoneActivity.this.countries.get(position)).countryNumber;
                }
                Intent intent = new Intent();
                intent.putExtra("extra_key_country_number", country_number);
                SelectZoneActivity.this.setResult(RESULT_OK, intent);
                SelectZoneActivity.this.finish();
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        findToolbarViews();
        setToolbarTitleRes(R.string.chooseZone);
    }

    /**
     * Empty text restores the full sorted list. The list scrolls to the top after every update.
     */
    public final void filterCountries() {
        String country_key = this.searchEdit.getText().toString();
        if (country_key.length() > 0) {
            ArrayList filterCountryList = (ArrayList) this.nameSorter.search(country_key, this.countries);
            this.adapter.updateList(filterCountryList);
        } else {
            this.adapter.updateList(this.countries);
        }
        this.listView.setSelection(0);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Reports RESULT_CANCELED with no extras, unlike a row tap, which returns RESULT_OK with
        // data.
        setResult(RESULT_CANCELED);
        finish();
    }
}
