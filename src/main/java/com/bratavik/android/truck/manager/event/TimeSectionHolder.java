/*
 * Wraps one TimeSectionEntity; the field is package-private, so same-package code can read or set
 * it without the accessors.
 */
package com.bratavik.android.truck.manager.event;

import com.bratavik.android.truck.manager.net.entity.TimeSectionEntity;

/**
 * Description:在Post的数据传递了一个List时，进行封装
 */

public class TimeSectionHolder {
    TimeSectionEntity timeSection;

    public TimeSectionEntity getTimeSection() {
        return timeSection;
    }

    public void setTimeSection(TimeSectionEntity timeSection) {
        this.timeSection = timeSection;
    }
}
