/*
 * Pairs a country name with an int flag image, both set once by the constructor (name first) and
 * never changed after it.
 */
package br.com.galvodor.models;

public class CountryItem {

    private int mFlagsImage;
    private String mCountryName;

    public  CountryItem(String countryName,int flagImage){
        this.mFlagsImage = flagImage;
        this.mCountryName = countryName;
    }

    public int getmFlagsImage() {
        return mFlagsImage;
    }

    public String getmCountryName() {
        return mCountryName;
    }
}
