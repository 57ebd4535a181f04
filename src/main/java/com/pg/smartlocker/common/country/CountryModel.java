/*
 * One entry of the time zone list: its id, its GMT display name, the spelling it sorts by and its
 * index letter.
 */
package com.pg.smartlocker.common.country;

public class CountryModel {
    public String countryName;
    public String countryNumber;
    public String countrySortKey;
    public String sortLetter;

    public CountryModel(String countryName, String countryNumber, String countrySortKey) {
        this.countryName = countryName;
        this.countryNumber = countryNumber;
        this.countrySortKey = countrySortKey;
    }
}
