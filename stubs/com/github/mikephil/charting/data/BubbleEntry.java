// Stand-in for com.github.mikephil.charting.data.BubbleEntry (MPAndroidChart 2.x, not on Maven Central): an entry with a bubble size.
package com.github.mikephil.charting.data;

public class BubbleEntry extends Entry {
    private float size;

    public BubbleEntry(int xIndex, float val, float size) {
        super(val, xIndex);
        this.size = size;
    }

    public BubbleEntry(int xIndex, float val, float size, Object data) {
        super(val, xIndex, data);
        this.size = size;
    }

    public float getSize() {
        return size;
    }

    public void setSize(float size) {
        this.size = size;
    }
}
