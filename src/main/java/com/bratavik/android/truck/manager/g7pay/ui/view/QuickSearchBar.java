/*
 * Index bar of 28 letter cells (a leading 热 entry, A to Z, then #) that turns a touch position
 * into a letter and reports it to listeners. initViews inflates one TextView per LETTERS entry and
 * registers the bar as its own touch listener, so every touch on it reaches onTouch. onTouch maps
 * the y coordinate to an index and fires the letter listener only when the letter differs from
 * currentLetter. It then reports pressed or released through the touch-state listener. Both
 * listeners are optional and are null-checked before each call.
 */
package com.bratavik.android.truck.manager.g7pay.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bratavik.android.truck.manager.R;

public class QuickSearchBar extends LinearLayout implements View.OnTouchListener{

    public interface LetterChangedListener {
        void onLetterChanged(String letter);
    }

    public interface TouchStateChangedListener {
        void onTouchStateChanged(boolean isTouched);
    }

    private LetterChangedListener letterChangedListener;
    private TouchStateChangedListener touchStateChangedListener;
    /**
     * Last letter reported, null until the first in-range touch, so that touch always fires. It is
     * not reset on release or when the finger leaves the bar, so touching the same letter again
     * later reports nothing new.
     */
    private String currentLetter;

    private static final String[] LETTERS = {"热",
                "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M",
                "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z",
    			"#"};

    public QuickSearchBar(Context context) {
        this(context,null);
    }

    public QuickSearchBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public QuickSearchBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    private void initViews(){
    	LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflating with a null root drops any layout params from gpay_letter, so explicit params
        // are passed to addView; weight 1 splits spare space evenly among the cells.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams
                (LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.weight = 1;
        for(int i = 0; i < LETTERS.length; ++i){
            TextView 	nameTextView = (TextView) inflater.inflate(R.layout.gpay_letter,null);
            nameTextView.setText(LETTERS[i]);
            addView(nameTextView,i,layoutParams);
        }
        setOnTouchListener(this);
    }

    public void setOnLetterChangedListener(LetterChangedListener listener) {
        this.letterChangedListener = listener;
    }

    public void setOnTouchStateChangedListener(TouchStateChangedListener listener) {
        this.touchStateChangedListener = listener;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        //use y axis value to compute next letter's position
        int index = (int) (event.getY() / getHeight() * LETTERS.length);
        if(index >= 0 && index < LETTERS.length) {
            String letter = LETTERS[index];
            if(!letter.equals(currentLetter)) {
                currentLetter = letter;
                if(null != letterChangedListener) {
                    letterChangedListener.onLetterChanged(currentLetter);
                }
            }
            // Only the action is checked; ACTION_CANCEL ends the press just like ACTION_UP.
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                case MotionEvent.ACTION_MOVE:
                    if(null != touchStateChangedListener) {
                        touchStateChangedListener.onTouchStateChanged(true);
                    }
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    if(null != touchStateChangedListener) {
                        touchStateChangedListener.onTouchStateChanged(false);
                    }
                    break;
            }
        } else if(null != touchStateChangedListener) {
        	touchStateChangedListener.onTouchStateChanged(false);
        }
        // Returning true consumes the event, so the rest of the gesture arrives even when the bar
        // is not clickable.
        return true;
    }
}
