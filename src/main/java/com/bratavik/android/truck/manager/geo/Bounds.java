/*
 * An axis-aligned rectangle with a precomputed center, used to test whether a point lies inside
 * it, whether another rectangle is nested in it and whether two rectangles overlap.
 */
package com.bratavik.android.truck.manager.geo;

/**
 * 存放区域的最大最小矩形。范围：东、西、南、北
 */
public class Bounds {
    public final double minX;
    public final double minY;
    public final double maxX;
    public final double maxY;
    public final double centerX;
    public final double centerY;

    /**
     * The arguments come in the order minX, maxX, minY, maxY, which differs from the order the
     * fields are declared in.
     */
    public Bounds(double minX, double maxX, double minY, double maxY) {
        this.minX = minX;
        this.minY = minY;
        this.maxX = maxX;
        this.maxY = maxY;
        centerX = (minX + maxX) / 2;
        centerY = (minY + maxY) / 2;
    }

    /**
     * Edges count as inside, so a point lying exactly on minX or maxY is contained.
     */
    public boolean contains(double x, double y) {
        return minX <= x && x <= maxX && minY <= y && y <= maxY;
    }

    public boolean containsBounds(Bounds bounds) {
        return bounds.minX >= minX && bounds.maxX <= maxX && bounds.minY >= minY && bounds.maxY <= maxY;
    }

    public boolean containsPoint(WorldPoint point) {
        return contains(point.x, point.y);
    }

    /**
     * The comparisons are strict, so rectangles that only touch do not intersect: x ranges [0,10]
     * and [10,20] fail because 10 < 10 is false.
     */
    public boolean intersectsRaw(double minX, double maxX, double minY, double maxY) {
        return minX < this.maxX && this.minX < maxX && minY < this.maxY && this.minY < maxY;
    }

    public boolean intersects(Bounds bounds) {
        return intersectsRaw(bounds.minX, bounds.maxX, bounds.minY, bounds.maxY);
    }
}
