/*
 * Models one alarm as Jackson reads it: a numeric type, a status and a start time. It turns type
 * and status into Android string and drawable resource ids for display. Getter and setter
 * detection is off, so Jackson binds the public fields directly, and nulls are left out on output.
 * Type codes 8, 9, 10, 11, 12, 13, 16 and 19 are recognised; other codes map to the invalid-event
 * label or to icon id 0.
 */
package com.bratavik.android.truck.manager.module.events.detail;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonAutoDetect;
import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.map.annotate.JsonSerialize;

import com.bratavik.android.truck.manager.module.events.AppResources;

@JsonAutoDetect(getterVisibility = JsonAutoDetect.Visibility.NONE, setterVisibility = JsonAutoDetect.Visibility.NONE)
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class AlarmEvent implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Values of status: 1 for an alarm's start and 2 for its end; getLabelResId reads only these
     * two.
     */
    private static final int STATUS_START = 1;
    private static final int STATUS_END = 2;

    @JsonProperty("type")
    public int type;

    @JsonProperty("status")
    public int status;

    @JsonProperty("startTime")
    public long startTime;

    /**
     * Start status picks a label per type, with 10 and 11 sharing one. End status has a label of
     * its own only for type 19: status 2 with type 19 gives alarm_label_high, while status 2 with
     * type 8 gives label_event_invalid. A start-status type not listed, or any other status, also
     * ends at label_event_invalid.
     */
    public int getLabelResId() {
        switch (status) {
            case STATUS_START:
                switch (type) {
                    case 8:
                        return AppResources.StringRes.alarm_label_over;
                    case 9:
                        return AppResources.StringRes.alarm_label_dismantle;
                    case 10:
                    case 11:
                        return AppResources.StringRes.alarm_label_remove;
                    case 12:
                        return AppResources.StringRes.alarm_label_problem;
                    case 13:
                        return AppResources.StringRes.alarm_label_disturb;
                    case 16:
                        return AppResources.StringRes.alarm_label_no_receive;
                    case 19:
                        return AppResources.StringRes.alarm_label_low;

                    default:
                        break;
                }

            case STATUS_END:
                if (19 == type) {
                    return AppResources.StringRes.alarm_label_high;
                }

            default:
                break;
        }
        return AppResources.StringRes.label_event_invalid;
    }

    /**
     * Returns 0 for unlisted types; 0 is not a usable resource id, so callers must check for it
     * before setting an image.
     */
    public int getIconResId() {
        switch (type) {
            case 8:
                return AppResources.drawable.ic_alarm_temperature;
            case 9:
                return AppResources.drawable.ic_alarm_box;
            case 10:
                return AppResources.drawable.ic_alarm_plug;
            case 11:
                return AppResources.drawable.ic_alarm_antenna;
            case 12:
                return AppResources.drawable.ic_alarm_satellite;
            case 13:
                return AppResources.drawable.ic_alarm_signal;
            case 16:
                return AppResources.drawable.ic_alarm_on;
            case 19:
                return AppResources.drawable.ic_alarm_battery;

            default:
                return 0;
        }
    }

    /**
     * Unlike getLabelResId, this ignores status and gives each code its own label, so 10 and 11
     * get separate labels here.
     */
    public int getTypeLabelResId() {
        switch (type) {
            case 8:
                return AppResources.StringRes.alarm_label_temperature;
            case 9:
                return AppResources.StringRes.alarm_label_box;
            case 10:
                return AppResources.StringRes.alarm_label_plug;
            case 11:
                return AppResources.StringRes.alarm_label_antenna;
            case 12:
                return AppResources.StringRes.alarm_label_satellite;
            case 13:
                return AppResources.StringRes.alarm_label_signal;
            case 16:
                return AppResources.StringRes.alarm_label_on;
            case 19:
                return AppResources.StringRes.alarm_label_battery;

            default:
                return AppResources.StringRes.label_event_invalid;
        }
    }
}
