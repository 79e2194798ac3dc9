package com.bratavik.android.truck.manager.module.events.notice;

/**
 * Reply of the trip event list (one page of trips of all trucks); same body as the drive record
 * list.
 */
public class TripEventListResponse extends EventListResponse {

    private static final long serialVersionUID = 1L;
}
