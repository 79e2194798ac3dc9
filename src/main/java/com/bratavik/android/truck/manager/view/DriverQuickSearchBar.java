package com.bratavik.android.truck.manager.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.bratavik.android.truck.manager.util.SortLetterUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;

/**
 * Vertical letter index at the side of a name list. Touching or sliding over a letter reports
 * it; the start and end of a touch are reported too, so the list can show an overlay meanwhile.
 */
public class DriverQuickSearchBar extends View {

    public interface OnLetterChangedListener {
        void onLetterChanged(String letter);
    }

    public interface OnTouchStateChangedListener {
        /**
         * @param touching true while a finger is on the bar
         */
        void onTouchStateChanged(boolean touching);
    }

    private static final String OTHER_LETTER = "#";

    private String[] letters = new String[0];
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int selected = -1;
    private OnLetterChangedListener letterChangedListener;
    private OnTouchStateChangedListener touchStateChangedListener;

    public DriverQuickSearchBar(Context context) {
        this(context, null);
    }

    public DriverQuickSearchBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DriverQuickSearchBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 11,
                getResources().getDisplayMetrics()));
    }

    public void setOnLetterChangedListener(OnLetterChangedListener listener) {
        this.letterChangedListener = listener;
    }

    public void setOnTouchStateChangedListener(OnTouchStateChangedListener listener) {
        this.touchStateChangedListener = listener;
    }

    public void setAllLetters(String[] letters) {
        this.letters = letters == null ? new String[0] : letters;
        selected = -1;
        requestLayout();
        invalidate();
    }

    /**
     * Shows the index letters of the names, in alphabetical order, with "#" last for names that
     * start with neither a letter nor a Chinese character.
     */
    public void setLettersFromNames(ArrayList<String> names) {
        TreeSet<String> set = new TreeSet<String>();
        boolean hasOther = false;
        if (names != null) {
            for (String name : names) {
                String letter = SortLetterUtils.getIndexLetter(name);
                if (OTHER_LETTER.equals(letter)) {
                    hasOther = true;
                } else {
                    set.add(letter);
                }
            }
        }
        List<String> list = new ArrayList<String>(set);
        if (hasOther) {
            list.add(OTHER_LETTER);
        }
        setAllLetters(list.toArray(new String[0]));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (letters.length == 0) {
            return;
        }
        float itemHeight = (float) getHeight() / letters.length;
        float x = getWidth() / 2f;
        for (int i = 0; i < letters.length; i++) {
            paint.setColor(i == selected ? Color.BLACK : Color.GRAY);
            float y = itemHeight * i + itemHeight / 2f - (paint.descent() + paint.ascent()) / 2f;
            canvas.drawText(letters[i], x, y, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (letters.length == 0) {
            return super.onTouchEvent(event);
        }
        int index = (int) (event.getY() / getHeight() * letters.length);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (touchStateChangedListener != null) {
                    touchStateChangedListener.onTouchStateChanged(true);
                }
                select(index);
                return true;
            case MotionEvent.ACTION_MOVE:
                select(index);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                selected = -1;
                invalidate();
                if (touchStateChangedListener != null) {
                    touchStateChangedListener.onTouchStateChanged(false);
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private void select(int index) {
        if (index < 0 || index >= letters.length || index == selected) {
            return;
        }
        selected = index;
        invalidate();
        if (letterChangedListener != null) {
            letterChangedListener.onLetterChanged(letters[index]);
        }
    }
}
