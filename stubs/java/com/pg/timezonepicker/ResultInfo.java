/*
 * Stand-in for the maker's time-zone picker module (com.pg.timezonepicker), which is not
 * available: the zone picked in TimeZonePickerMainActivity, with its country, display name and
 * current GMT offset ("GMT+08:00").
 */
package com.pg.timezonepicker;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Locale;
import java.util.TimeZone;

public class ResultInfo implements Parcelable {

    private final String country;
    private final String displayName;
    private final TimeZone timeZone;

    public ResultInfo(String country, String displayName, TimeZone timeZone) {
        this.country = country;
        this.displayName = displayName;
        this.timeZone = timeZone;
    }

    public String getCountry() {
        return country;
    }

    public String getDisplayName() {
        return displayName;
    }

    public TimeZone getTimeZone() {
        return timeZone;
    }

    /** The zone's offset now, for example "GMT+05:30" or "GMT-03:00". */
    public String getGmt() {
        int minutes = timeZone.getOffset(System.currentTimeMillis()) / 60000;
        return String.format(Locale.US, "GMT%s%02d:%02d", minutes < 0 ? "-" : "+",
                Math.abs(minutes) / 60, Math.abs(minutes) % 60);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(country);
        dest.writeString(displayName);
        dest.writeString(timeZone.getID());
    }

    public static final Creator<ResultInfo> CREATOR = new Creator<ResultInfo>() {
        @Override
        public ResultInfo createFromParcel(Parcel in) {
            return new ResultInfo(in.readString(), in.readString(), TimeZone.getTimeZone(in.readString()));
        }

        @Override
        public ResultInfo[] newArray(int size) {
            return new ResultInfo[size];
        }
    };
}
