// Stand-in for the maker's non-public map SDK model com.chinawayltd.saas.gscc.map.model.CarDataLaunchMode: which
// vehicles a car-data load fetches (BOUND: the vehicles bound to the account).
package com.chinawayltd.saas.gscc.map.model;

public enum CarDataLaunchMode {
    BOUND
}
