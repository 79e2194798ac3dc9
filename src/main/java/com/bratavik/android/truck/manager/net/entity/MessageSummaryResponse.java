package com.bratavik.android.truck.manager.net.entity;

/**
 * Summary of the message center.
 */
public class MessageSummaryResponse extends BaseSingleEntityResponse<MessageSummaryTotalEntity> {

    private static final long serialVersionUID = 1L;
}
