// Stand-in for the Baidu map SDK's MapPoi (com.baidu.mapapi.map): a labelled place of the base map that was tapped.
// The stand-in draws no base map, so none is ever reported.
package com.baidu.mapapi.map;

public final class MapPoi {

    private MapPoi() {
    }
}
