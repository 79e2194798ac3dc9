// Stand-in for the Baidu map SDK's MKOfflineMap (com.baidu.mapapi.map.offline): offline map downloads. The
// stand-in has no map data to download; it only tracks whether it was destroyed.
package com.baidu.mapapi.map.offline;

public class MKOfflineMap {

    private boolean destroyed;

    public MKOfflineMap() {
    }

    public void destroy() {
        destroyed = true;
    }
}
