/*
 * Jackson model of one trailer listing whose fields are read straight from JSON, with the rent and
 * sale flags and the rent unit kept as ints. describe joins the non-empty spec fields and an
 * optional rent term into one slash-separated line, using appendPart and rentUnitLabelResId.
 * getFirstAlbumUrl and valueOrDash give display fallbacks.
 */
package com.bratavik.android.truck.manager.module.trailer.model;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;

import com.bratavik.android.truck.manager.module.trailer.R;

import java.util.List;

import org.codehaus.jackson.annotate.JsonAutoDetect;
import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.map.annotate.JsonSerialize;

@JsonAutoDetect(getterVisibility = JsonAutoDetect.Visibility.NONE,
        setterVisibility = JsonAutoDetect.Visibility.NONE)
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class TrailerInfo {

    @JsonProperty("id")
    public String id;

    @JsonProperty("is_enable_rent")
    private int enableRent;

    @JsonProperty("is_enable_sale")
    private int enableSale;

    @JsonProperty("sale_price")
    public String salePrice;

    @JsonProperty("self_weight")
    public String selfWeight;

    @JsonProperty("size")
    public String size;

    @JsonProperty("tyre")
    public String tyre;

    @JsonProperty("volume")
    public String volume;

    @JsonProperty("name")
    public String name;

    @JsonProperty("thumb")
    public String thumb;

    @JsonProperty("rent_price")
    public String rentPrice;

    @JsonProperty("album")
    public List<TrailerAlbumImage> album;

    @JsonProperty("trailer_type")
    public String trailerType;

    @JsonProperty("axle_count")
    public String axleCount;

    /**
     * An absent rent_unit stays 0, which rentUnitLabelResId maps to the month label.
     */
    @JsonProperty("rent_unit")
    public int rentUnit;

    @JsonProperty("rent_short_time")
    public String rentShortTime;

    /**
     * Maps rentUnit 0, 1 and 2 to the month, day and year label resources; any other value gives
     * -1, which describe treats as no label.
     */
    @StringRes
    private int rentUnitLabelResId() {
        if (0 == rentUnit) {
            return R.string.label_rent_month;
        } else if (1 == rentUnit) {
            return R.string.label_rent_day;
        } else if (2 == rentUnit) {
            return R.string.label_rent_year;
        } else {
            return -1;
        }
    }

    /**
     * Adds a slash and then the part only when the part is neither null nor empty, and returns the
     * same builder.
     */
    private StringBuilder appendPart(StringBuilder sb, String part) {

        if (!TextUtils.isEmpty(part)) {
            sb.append("/");
            sb.append(part);
        }

        return sb;
    }

    public boolean isRentEnabled() {
        return (enableRent == 1);
    }

    public boolean isSaleEnabled() {
        return (enableSale == 1);
    }

    public String describe(@NonNull  Context context) {

        StringBuilder sb = new StringBuilder();
        appendPart(sb, size);
        appendPart(sb, volume);
        appendPart(sb, selfWeight);
        appendPart(sb, axleCount);
        appendPart(sb, tyre);

        // The rent term is skipped when rentUnit is -1, or rentShortTime is empty or the string
        // -1.
        if (-1 != rentUnit && !TextUtils.isEmpty(rentShortTime) && !"-1".equals(rentShortTime)) {
            final int id = rentUnitLabelResId();
            if (-1 != id && context != null) {
                appendPart(sb, rentShortTime + context.getString(id));
            }
        }

        String result =  sb.toString();
        if (!TextUtils.isEmpty(result)) {
            // Drops the slash that appendPart put before the first part: size 13m and tyre 12
            // build /13m/12 and return 13m/12. With nothing appended the result is --.
            return result.substring(1);
        }

        return "--";
    }


    public String getFirstAlbumUrl(){
        if(album != null && !album.isEmpty()){
            return album.get(0).url;
        }
        return "";
    }

    public String valueOrDash(String value) {
        if (!TextUtils.isEmpty(value)) {
            return value;
        }
        return "--";
    }

}
