// Stand-in for com.github.mikephil.charting.data.ScatterDataSet (MPAndroidChart 2.x, not on Maven Central): a scatter series drawn with one shape.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.charts.ScatterChart;
import com.github.mikephil.charting.interfaces.datasets.IScatterDataSet;

import java.util.List;

public class ScatterDataSet extends DataSet<Entry> implements IScatterDataSet {
    private float shapeSize = 15f;
    private ScatterChart.ScatterShape shape = ScatterChart.ScatterShape.SQUARE;

    public ScatterDataSet(List<Entry> yVals, String label) {
        super(yVals, label);
    }

    /** Shape size in dp. */
    public void setScatterShapeSize(float size) {
        shapeSize = size;
    }

    public float getScatterShapeSize() {
        return shapeSize;
    }

    public void setScatterShape(ScatterChart.ScatterShape shape) {
        this.shape = shape;
    }

    public ScatterChart.ScatterShape getScatterShape() {
        return shape;
    }
}
