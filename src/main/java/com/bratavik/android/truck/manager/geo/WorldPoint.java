/*
 * An immutable x/y pair in world-plane coordinates; SphericalMercator produces it and Bounds
 * containment tests read it.
 */
package com.bratavik.android.truck.manager.geo;

/**
 * Represents a point on the world map
 */
public class WorldPoint {
    public final double x;
    public final double y;

    public WorldPoint(double x, double y) {
        this.x = x;
        this.y = y;
    }

    @Override
    public String toString() {
        return "Point{" +
                "x=" + x +
                ", y=" + y +
                '}';
    }
    
}
