package common.ui.wheel.adapter;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Base adapter of {@link com.bratavik.android.view.WheelView}: each item is a centered text line.
 * Subclasses give the count and the text; they may change the text color, the text size (in
 * pixels) and the item height ({@link #itemHeight}, in dp; 0 fits the text).
 */
public abstract class AbstractWheelAdapter {

    private static final int DEFAULT_TEXT_COLOR = 0xFF333333;

    private static final float DEFAULT_TEXT_SIZE_SP = 16f;

    private static final float ITEM_PADDING_DP = 8f;

    protected final Context context;

    /**
     * Height of one item in dp; 0 lets the text decide.
     */
    protected float itemHeight;

    private final List<DataSetObserver> observers = new ArrayList<>();

    protected AbstractWheelAdapter(Context context) {
        this.context = context;
    }

    public abstract int getItemsCount();

    protected abstract CharSequence getItemText(int index);

    protected int getTextColor() {
        return DEFAULT_TEXT_COLOR;
    }

    protected float getTextSize() {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, DEFAULT_TEXT_SIZE_SP,
                context.getResources().getDisplayMetrics());
    }

    /**
     * The item height in pixels, or 0 when the text decides it.
     */
    public int getItemHeightPixels() {
        if (itemHeight <= 0) {
            return 0;
        }
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, itemHeight,
                context.getResources().getDisplayMetrics()));
    }

    /**
     * The view of the item at the index, reusing {@code convertView} when it is a text view.
     */
    public View getItem(int index, View convertView, ViewGroup parent) {
        TextView view = prepareTextView(convertView);
        CharSequence text = index >= 0 && index < getItemsCount() ? getItemText(index) : null;
        view.setText(text == null ? "" : text);
        return view;
    }

    /**
     * A blank row, used above the first and below the last item of a non-cyclic wheel.
     */
    public View getEmptyItem(View convertView, ViewGroup parent) {
        TextView view = prepareTextView(convertView);
        view.setText("");
        return view;
    }

    private TextView prepareTextView(View convertView) {
        TextView view = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        view.setGravity(Gravity.CENTER);
        view.setMaxLines(1);
        view.setTextColor(getTextColor());
        view.setTextSize(TypedValue.COMPLEX_UNIT_PX, getTextSize());
        int height = getItemHeightPixels();
        if (height > 0) {
            view.setPadding(0, 0, 0, 0);
            view.setMinHeight(height);
            view.setMaxHeight(height);
        } else {
            int padding = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, ITEM_PADDING_DP,
                    context.getResources().getDisplayMetrics()));
            view.setPadding(0, padding, 0, padding);
        }
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                height > 0 ? height : ViewGroup.LayoutParams.WRAP_CONTENT));
        return view;
    }

    public void registerDataSetObserver(DataSetObserver observer) {
        if (!observers.contains(observer)) {
            observers.add(observer);
        }
    }

    public void unregisterDataSetObserver(DataSetObserver observer) {
        observers.remove(observer);
    }

    /**
     * The items changed; wheels showing this adapter redraw them.
     */
    public void notifyDataChanged() {
        for (DataSetObserver observer : new ArrayList<>(observers)) {
            observer.onChanged();
        }
    }

    /**
     * The items were replaced; wheels showing this adapter rebuild their rows.
     */
    public void notifyDataInvalidated() {
        for (DataSetObserver observer : new ArrayList<>(observers)) {
            observer.onInvalidated();
        }
    }
}
