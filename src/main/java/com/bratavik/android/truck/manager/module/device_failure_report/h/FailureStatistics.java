/*
 * Holds case counts, each tagged with a type, plus two timestamps in seconds, and turns them into
 * display strings. Each count getter calls formatCount with a fixed type, and formatCount finds
 * the matching CaseCount through findCaseByType. The date getters return null for a timestamp of
 * zero or below.
 */
package com.bratavik.android.truck.manager.module.device_failure_report.h;

import androidx.annotation.Nullable;

import java.util.List;

import org.codehaus.jackson.annotate.JsonAutoDetect;
import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.map.annotate.JsonSerialize;

import com.bratavik.android.truck.manager.util.DateTimeUtils;

@JsonAutoDetect(getterVisibility = JsonAutoDetect.Visibility.NONE, setterVisibility = JsonAutoDetect.Visibility.NONE)
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class FailureStatistics {

    @JsonProperty("lastMonday")
    private long lastMonday;

    @JsonProperty("lastSunday")
    private long lastSunday;

    @JsonProperty("cases")
    public List<CaseCount> cases;

    /**
     * Examples: count 150 gives "99+" when bigIfPlus99 is set and "150" otherwise. Count 5 gives
     * "5". Count 0 gives null or "0" depending on nullIfZero. A negative count or a missing type
     * gives null.
     */
    private String formatCount(boolean nullIfZero, boolean bigIfPlus99, int type) {
        CaseCount item = findCaseByType(type);
        if (item != null) {
            if (item.count > 99) {
                return bigIfPlus99 ? "99+" : String.valueOf(item.count);
            } else if (item.count > 0) {
                return String.valueOf(item.count);
            } else if (item.count == 0) {
                if (nullIfZero) {
                    return null;
                } else {
                    return "0";
                }
            }
        }
        return null;
    }

    @Nullable
    private CaseCount findCaseByType(int type) {
        if (cases != null) {
            // Index type is tried first, for lists ordered by type, and is used only if that
            // item's type matches. Otherwise the whole list is scanned. For example, with types
            // [0,1,3], type 3 fails size > 3 and is found by the scan.
            if (cases.size() > type) {
                CaseCount item = cases.get(type);
                if (item.type == type) {
                    return item;
                }
            }

            for (CaseCount item : cases) {
                if (type == item.type) {
                    return item;
                }
            }
        }

        return null;
    }

    /**
     * Counts of type 1 and 2 always cap at "99+". Types 0 and 3 let the caller choose.
     */
    public String getCount1Text(boolean nullIfZero) {
        return formatCount(nullIfZero, true, 1);
    }

    public String getCount2Text(boolean nullIfZero) {
        return formatCount(nullIfZero, true, 2);
    }

    public String getCount0Text(boolean nullIfZero, boolean bigIfPlus99) {
        return formatCount(nullIfZero, bigIfPlus99, 0);
    }

    public String getCount3Text(boolean nullIfZero, boolean bigIfPlus99) {
        return formatCount(nullIfZero, bigIfPlus99, 3);
    }

    public String getLastMondayDate() {
        if (lastMonday <= 0) {
            return null;
        }
        // The seconds value is multiplied by 1000 to give milliseconds.
        return DateTimeUtils.formatDateWithPattern(lastMonday * 1000L, "yyyy/MM/dd");
    }

    public String getLastSundayDate() {
        if (lastSunday <= 0) {
            return null;
        }
        return DateTimeUtils.formatDateWithPattern(lastSunday * 1000L, "yyyy/MM/dd");
    }

}
