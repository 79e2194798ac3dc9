package com.bratavik.android.truck.manager.net.entity;

import com.bratavik.android.truck.manager.module.report.entity.AnnounceEntity;

/**
 * Announcement carousel and its settings.
 */
public class AnnouncementResponse extends BaseSingleEntityResponse<AnnounceEntity> {

    private static final long serialVersionUID = 1L;
}
