package common.widget.ui.adapter;

import android.content.Context;

import common.ui.wheel.adapter.AbstractWheelAdapter;

/**
 * Wheel adapter over an array; each item shows its {@code toString()}.
 *
 * @param <T> the item type
 */
public class ArrayWheelAdapter<T> extends AbstractWheelAdapter {

    private final T[] items;

    private final int textColor;

    private final float textSize;

    /**
     * @param textSize text size in pixels
     */
    public ArrayWheelAdapter(Context context, T[] items, int textColor, float textSize) {
        super(context);
        this.items = items;
        this.textColor = textColor;
        this.textSize = textSize;
    }

    @Override
    public int getItemsCount() {
        return items == null ? 0 : items.length;
    }

    @Override
    protected CharSequence getItemText(int index) {
        if (index >= 0 && index < getItemsCount()) {
            T item = items[index];
            return item == null ? "" : item.toString();
        }
        return null;
    }

    @Override
    protected int getTextColor() {
        return textColor;
    }

    @Override
    protected float getTextSize() {
        return textSize;
    }
}
