/*
 * Number keyboard built on the platform KeyboardView that writes into a KeyInputTarget. init loads
 * the key layout and installs the key listener. When random mode was set beforehand, init also
 * reorders the digit keys, then makes the view visible. Key presses edit the target at its cursor:
 * delete removes one character, cancel hides the keyboard, and every other code is inserted as a
 * character.
 */
package com.bratavik.android.view;

import android.content.Context;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;

import common.ui.AppResourceIds;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 安全键盘
 */
public class SafeNumberKeyboard extends KeyboardView {

    /**
     * Set by init; onKey reads it before handling any key.
     */
    private KeyInputTarget inputTarget;
    private Keyboard keyboard;
    private boolean randomMode;

    /**
     * Shuffled digit labels and codes, filled only while empty, so later init calls reuse the same
     * order.
     */
    private List<KeyEntry> digitKeys = new ArrayList<>();

    public SafeNumberKeyboard(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public SafeNumberKeyboard(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private static class KeyEntry {
        CharSequence label;
        int code;

        KeyEntry(CharSequence label, int code) {
            this.label = label;
            this.code = code;
        }


    }

    public void hide() {
        setVisibility(View.GONE);
    }

    /**
     * 初始化方法，调用后完成安全键盘所有设置和绑定的操作
     */
    public void init(@NonNull KeyInputTarget target, @NonNull Context navigator) {
        this.inputTarget = target;
        // A new Keyboard is built on every call, so the digit keys start in layout order and are
        // reassigned below.
        keyboard = new Keyboard(navigator, AppResourceIds.xml.key);

        setOnKeyboardActionListener(keyListener);
        setKeyboard(keyboard);

        setEnabled(true);
        setPreviewEnabled(false);

        //@desc: 随机数字
        if (randomMode) {
            List<Keyboard.Key> keys = keyboard.getKeys();

            if (digitKeys.isEmpty()) {
                for (Keyboard.Key k : keys) {
                    // Codes 0x30 to 0x39 are the character codes for '0' to '9', matching the char
                    // cast in onKey.
                    if (k.codes[0] >= 0x30 && k.codes[0] <= 0x39) {
                        digitKeys.add(new KeyEntry(k.label, k.codes[0]));
                    }
                }

                Collections.shuffle(digitKeys);
            }

            int count = 0;

            // The n-th digit key in layout order takes the n-th shuffled entry; both lists come
            // from the same layout resource, so their counts match.
            for (Keyboard.Key key : keys) {
                if (key.codes[0] >= 0x30 && key.codes[0] <= 0x39) {
                    KeyEntry entry = digitKeys.get(count);
                    key.label = entry.label;
                    key.codes[0] = entry.code;

                    count++;
                }
            }

            // The relabelled keys are only redrawn after this call.
            invalidateAllKeys();
        }

        int visibility = getVisibility();
        if (visibility == GONE || visibility == INVISIBLE) {
            setVisibility(VISIBLE);
        }
    }

    private KeyboardView.OnKeyboardActionListener keyListener = new KeyboardView.OnKeyboardActionListener() {

        @Override
        public void swipeUp() {
        }

        @Override
        public void swipeRight() {
        }

        @Override
        public void swipeLeft() {
        }

        @Override
        public void swipeDown() {
        }

        @Override
        public void onText(CharSequence text) {
        }

        @Override
        public void onRelease(int primaryCode) {
        }

        @Override
        public void onPress(int primaryCode) {
        }

        @Override
        public void onKey(int primaryCode, int[] keyCodes) {
            int crs = inputTarget.getCursor();
            switch (primaryCode) {
                case Keyboard.KEYCODE_DELETE: // 回退
                    if (inputTarget != null && inputTarget.length() > 0 && crs > 0) {
                        // Removes the single character before the cursor; for example, cursor 3
                        // deletes the range 2 to 3.
                        inputTarget.deleteRange(crs - 1, crs);
                    }
                    break;
                case Keyboard.KEYCODE_CANCEL:
                    setVisibility(View.GONE);
                    break;
                default:
                    // The key code is cast to a char and inserted at the cursor.
                    inputTarget.insertText(crs, Character.toString((char) primaryCode));
            }
        }


    };

    /**
     * Read only by init, so it must be called before init to take effect.
     */
    public void setRandomMode(boolean randomMode) {
        this.randomMode = randomMode;
    }

    /**
     * 键盘输入目标
     */
    public interface KeyInputTarget {
        int getCursor();

        void insertText(int start, String text);

        void deleteRange(int crs1, int crs2);

        int length();
    }

    /**
     * Same as {@link #init}.
     */
    public void attachTo(@NonNull KeyInputTarget target, @NonNull Context navigator) {
        init(target, navigator);
    }
}
