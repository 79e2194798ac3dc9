// Stand-in for the maker's non-public map SDK model com.chinawayltd.saas.gscc.map.model.MarkerType: what a map
// marker stands for, one vehicle or a cluster of them.
package com.chinawayltd.saas.gscc.map.model;

public enum MarkerType {
    TRUCK,
    CLUSTER
}
