package com.bratavik.android.truck.manager.net.entity;

/**
 * Road state outline of the home page.
 */
public class RoadStateOutlineResponse extends BaseSingleEntityResponse<RoadStateOutlineResult> {

    private static final long serialVersionUID = 1L;
}
