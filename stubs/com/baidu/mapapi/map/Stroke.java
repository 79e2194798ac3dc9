// Stand-in for the Baidu map SDK's Stroke (com.baidu.mapapi.map): outline width (pixels) and colour.
package com.baidu.mapapi.map;

public final class Stroke {

    public final int strokeWidth;
    public final int color;

    public Stroke(int width, int color) {
        this.strokeWidth = width <= 0 ? 5 : width;
        this.color = color;
    }
}
