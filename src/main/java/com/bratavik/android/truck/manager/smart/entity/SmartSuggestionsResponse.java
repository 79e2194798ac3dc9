package com.bratavik.android.truck.manager.smart.entity;

import com.bratavik.android.truck.manager.net.entity.BaseSingleEntityResponse;

import java.util.List;

/**
 * Welcome of the assistant: the cards (or pages) shown when the screen opens.
 */
public class SmartSuggestionsResponse extends BaseSingleEntityResponse<List<SmartSummaryEntity>> {

    private static final long serialVersionUID = 1L;
}
