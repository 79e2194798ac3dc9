package com.bratavik.android.truck.manager.smart.entity;

import com.bratavik.android.truck.manager.net.entity.BaseSingleEntityResponse;

/**
 * Answer of the assistant to one question: a card or a page to open, and the session id.
 */
public class DialogueResponse extends BaseSingleEntityResponse<SmartSummaryEntity> {

    private static final long serialVersionUID = 1L;
}
