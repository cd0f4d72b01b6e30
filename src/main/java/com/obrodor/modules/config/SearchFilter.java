package com.obrodor.modules.config;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.obrodor.utils.Utils;

import java.math.BigDecimal;

/**
 * One filter option. It is Parcelable so it can be passed between components, and Comparable so
 * ConfigManager and FilterConfig can sort filter lists by id. Numeric ids compare as decimal
 * values, "min_max" ids compare by their lower bound, and every other pair counts as equal.
 */
public class SearchFilter implements Parcelable, Comparable<SearchFilter> {

    public String id;
    public String title;
    public String min;
    public String max;
    public String day;

    @Override
    public int compareTo(SearchFilter another) {
        // Empty ids compare equal to everything; Collections.sort is stable, so such entries keep
        // their relative order.
        if (TextUtils.isEmpty(this.id) || TextUtils.isEmpty(another.id)) {
            return 0;
        } else if (Utils.isNumeric(this.id) && Utils.isNumeric(another.id)) {
            // Numeric comparison puts "9" before "10", which string order would reverse;
            // BigDecimal also handles decimals and very long digit strings.
            BigDecimal currentId = new BigDecimal(this.id);
            return currentId.compareTo(new BigDecimal(another.id));
        } else if (this.id.contains("_") && another.id.contains("_")) {
            // ranges like "min_max" are ordered by their lower bound
            String[] currentIdRange = this.id.split("_");
            String[] anotherIdRange = another.id.split("_");
            // Example: "5_10" against "10_20" compares 5 with 10 and returns negative. A plain "5"
            // against "5_10" falls through and returns 0.
            if (Utils.isNumeric(currentIdRange[0]) && Utils.isNumeric(anotherIdRange[0])) {
                return new BigDecimal(currentIdRange[0]).compareTo(new BigDecimal(anotherIdRange[0]));
            }
        }
        return 0;
    }

    // Parcelable
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        // The write order must match the read order in createFromParcel, or fields would be
        // swapped.
        dest.writeString(this.id);
        dest.writeString(this.title);
        dest.writeString(this.min);
        dest.writeString(this.max);
        dest.writeString(this.day);
    }

    /**
     * Parcelable requires this CREATOR field to rebuild instances from a Parcel.
     */
    public static final Creator<SearchFilter> CREATOR = new Creator<SearchFilter>() {
        public SearchFilter createFromParcel(Parcel source) {
            SearchFilter filter = new SearchFilter();
            filter.id = source.readString();
            filter.title = source.readString();
            filter.min = source.readString();
            filter.max = source.readString();
            filter.day = source.readString();
            return filter;
        }

        public SearchFilter[] newArray(int size) {
            return new SearchFilter[size];
        }
    };
}
