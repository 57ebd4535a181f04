package com.pg.smartlocker.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.pg.smartlocker.common.country.CountryModel;
import com.quarinor.smartlock.pro.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The time zones of the zone picker, sorted by letter: each row shows the zone and its GMT
 * offset, and the first row of a letter also shows that letter as a header. As a SectionIndexer
 * it finds the first row of a letter for the side bar.
 */
public class CountrySortAdapter extends BaseAdapter implements SectionIndexer {
    private final Context context;
    private List<CountryModel> countries;

    public CountrySortAdapter(Context context, List<CountryModel> countries) {
        this.context = context;
        this.countries = countries == null ? new ArrayList<>() : countries;
    }

    /** Shows another list (a search result or the full list) and redraws. */
    public void updateList(List<CountryModel> countries) {
        this.countries = countries == null ? new ArrayList<>() : countries;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return countries.size();
    }

    @Override
    public Object getItem(int position) {
        return countries.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_country_sort, parent, false);
        }
        CountryModel country = countries.get(position);
        TextView letterView = view.findViewById(R.id.country_letter_text_view);
        int section = getSectionForPosition(position);
        if (position == getPositionForSection(section)) {
            letterView.setVisibility(View.VISIBLE);
            letterView.setText(country.sortLetter);
        } else {
            letterView.setVisibility(View.GONE);
        }
        ((TextView) view.findViewById(R.id.country_name_text_view)).setText(country.countryName);
        ((TextView) view.findViewById(R.id.country_number_text_view)).setText(country.countryNumber);
        return view;
    }

    @Override
    public Object[] getSections() {
        return null;
    }

    /** The first position whose sort letter starts with the given character, or -1. */
    @Override
    public int getPositionForSection(int section) {
        for (int i = 0; i < countries.size(); i++) {
            String letter = countries.get(i).sortLetter;
            if (letter != null && !letter.isEmpty() && Character.toUpperCase(letter.charAt(0)) == Character.toUpperCase((char) section)) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public int getSectionForPosition(int position) {
        String letter = countries.get(position).sortLetter;
        return letter == null || letter.isEmpty() ? 0 : Character.toUpperCase(letter.charAt(0));
    }
}
