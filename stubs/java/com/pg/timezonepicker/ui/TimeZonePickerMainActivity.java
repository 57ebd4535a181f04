/*
 * Stand-in for the maker's time-zone picker module (com.pg.timezonepicker.ui), which is not
 * available. Lists the system's time-zone ids (the tz database java.time uses; read through
 * java.util.TimeZone, as java.time needs API 26 and the app starts at 24) with their country and
 * GMT offset, filtered by the text typed above the list: the zone given in createIntent first,
 * then the other zones of the country given there.
 * Picking one returns RESULT_OK with its ResultInfo under EXTRA_RESULT_TIME_ZONE_INFO. The screen
 * is built in code, so it needs no resources.
 */
package com.pg.timezonepicker.ui;

import android.app.Activity;
import android.content.Intent;
import android.icu.util.TimeZone.SystemTimeZoneType;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.pg.timezonepicker.ResultInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public class TimeZonePickerMainActivity extends Activity {

    public static final String EXTRA_RESULT_TIME_ZONE_INFO = "extra_result_time_zone_info";
    private static final String EXTRA_COUNTRY = "extra_country";
    private static final String EXTRA_TIME_ZONE_ID = "extra_time_zone_id";

    private final List<ResultInfo> zones = new ArrayList<>();
    private final List<ResultInfo> shown = new ArrayList<>();
    private ArrayAdapter<String> adapter;

    public static Intent createIntent(Fragment fragment, String country, String timeZoneId) {
        return new Intent(fragment.requireContext(), TimeZonePickerMainActivity.class)
                .putExtra(EXTRA_COUNTRY, country)
                .putExtra(EXTRA_TIME_ZONE_ID, timeZoneId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String currentId = getIntent().getStringExtra(EXTRA_TIME_ZONE_ID);
        String currentCountry = getIntent().getStringExtra(EXTRA_COUNTRY);
        // The list holds ICU's canonical ids; the given zone may be another name of one of them.
        String currentCanonical = currentId == null ? null : android.icu.util.TimeZone.getCanonicalID(currentId);
        int countryEnd = 0;
        for (String id : android.icu.util.TimeZone.getAvailableIDs(SystemTimeZoneType.CANONICAL_LOCATION, null, null)) {
            String region = android.icu.util.TimeZone.getRegion(id);
            String country = new Locale("", region).getDisplayCountry();
            boolean current = id.equals(currentCanonical);
            TimeZone zone = TimeZone.getTimeZone(current ? currentId : id);
            ResultInfo info = new ResultInfo(country, zone.getDisplayName(false, TimeZone.LONG), zone);
            if (current) {
                zones.add(0, info);
                countryEnd++;
            } else if (country.equals(currentCountry)) {
                zones.add(countryEnd++, info);
            } else {
                zones.add(info);
            }
        }

        EditText search = new EditText(this);
        search.setSingleLine();
        search.setHint(android.R.string.search_go);
        ListView list = new ListView(this);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<>());
        list.setAdapter(adapter);
        list.setOnItemClickListener((parent, view, position, id) -> {
            setResult(RESULT_OK, new Intent().putExtra(EXTRA_RESULT_TIME_ZONE_INFO, shown.get(position)));
            finish();
        });
        search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                filter(s.toString());
            }
        });
        LinearLayout content = new LinearLayout(this);
        content.setOrientation(LinearLayout.VERTICAL);
        content.addView(search);
        content.addView(list, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));
        setContentView(content);
        filter("");
    }

    private void filter(String text) {
        String query = text.trim().toLowerCase(Locale.ROOT);
        shown.clear();
        List<String> labels = new ArrayList<>();
        for (ResultInfo info : zones) {
            String label = info.getGmt() + "  " + info.getCountry() + " - " + info.getTimeZone().getID()
                    + "\n" + info.getDisplayName();
            if (TextUtils.isEmpty(query) || label.toLowerCase(Locale.ROOT).contains(query)) {
                shown.add(info);
                labels.add(label);
            }
        }
        adapter.clear();
        adapter.addAll(labels);
    }
}
