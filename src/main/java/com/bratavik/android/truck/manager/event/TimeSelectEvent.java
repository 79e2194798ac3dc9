package com.bratavik.android.truck.manager.event;

import com.bratavik.android.truck.manager.net.entity.TimeSectionEntity;

/**
 * Posted when a time section was picked for a web page.
 */
public class TimeSelectEvent {

    private TimeSectionEntity mTimeSection;

    public TimeSectionEntity getTimeSection() {
        return mTimeSection;
    }

    public void setTimeSection(TimeSectionEntity timeSection) {
        mTimeSection = timeSection;
    }
}
