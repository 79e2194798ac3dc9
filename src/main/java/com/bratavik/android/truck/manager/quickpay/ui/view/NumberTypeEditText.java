/*
 * EditText that replaces the platform paste with a digits-only paste trimmed to fit the length
 * limit. On paste it reads the limit from any LengthFilter through reflection, strips non-digits
 * from the first clipboard item, and cuts it so the final text stays within the limit. It then
 * writes the digits over the selection, or over the whole text when unfocused, and places the
 * cursor after them. Other context-menu actions go to the default handling.
 */
package com.bratavik.android.truck.manager.quickpay.ui.view;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Selection;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.EditText;

import java.lang.reflect.Field;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class NumberTypeEditText extends EditText {
    
    private static final String TAG = "NumberTypeEditText";
    
    /**
     * Filters are matched by this runtime class name, not by instanceof.
     */
    private static final String LENGTH_FILTER_CLASS_NAME = "android.text.InputFilter$LengthFilter";
    
    private static final String NON_DIGIT_REGEX = "[^0-9]";
    
    public NumberTypeEditText(Context context) {
        super(context);
    }
    
    public NumberTypeEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    
    public NumberTypeEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
    
    /**
     * Empty or null input yields ""; otherwise every character outside 0-9 is removed, for example
     * "12-34 a" becomes "1234".
     */
    private CharSequence digitsOnly(CharSequence source) {
        CharSequence filteredSequence = source;
        if (!TextUtils.isEmpty(source)) {
            Pattern nonDigitPattern = Pattern.compile(NON_DIGIT_REGEX);
            Matcher m = nonDigitPattern.matcher(source);
            filteredSequence = m.replaceAll("");
        } else {
            filteredSequence = "";
        }
        
        return filteredSequence;
    }
    
    /**
     * Reads the private mMax of each length filter found; the last one wins, and 0 means no filter
     * or a failed reflective read.
     */
    public int getMaxLength() {
        int max = 0;
        try {
            InputFilter[] filters = this.getFilters();
            for (InputFilter filter : filters) {
                Class<?> c = filter.getClass();
                if (c.getName().equals(LENGTH_FILTER_CLASS_NAME)) {
                    for (Field f : c.getDeclaredFields()) {
                        if (f.getName().equals("mMax")) {
                            f.setAccessible(true);
                            max = (Integer) f.get(filter);
                        }
                    }
                }
            }
        } catch (Exception e) {
        }
        return max;
    }
    
    @Override
    public boolean onTextContextMenuItem(int id) {
        if (id == android.R.id.paste) {
            int min = 0;
            int selStart = 0;
            int selEnd = 0;
            
            Editable text = this.getText();

            int sourceStart = 0;

            // 未获取焦点时替换全部文本
            int max = text.length();
            int origLen = text.length();
            
            // A 0 from getMaxLength is taken as no limit.
            int maxLength = getMaxLength();
            if (maxLength <= 0) {
                maxLength = Integer.MAX_VALUE;
            }
            
            if (this.isFocused()) {
                selStart = getSelectionStart();
                selEnd = getSelectionEnd();
                
                // Orders the two ends so min is never above max, whichever way the user dragged.
                min = Math.max(0, Math.min(selStart, selEnd));
                max = Math.max(0, Math.max(selStart, selEnd));
            }
            
            ClipboardManager clipboard = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clip = clipboard.getPrimaryClip();
            if (clip != null && clip.getItemCount() > 0) {
                int selectionStartPos = this.getSelectionStart();

                CharSequence sourceText = clip.getItemAt(0).getText();
                if (sourceText != null) {
                    sourceText = digitsOnly(sourceText);

                    int newLen = sourceText.length();
                    // Room is maxLength minus the current length, plus the selected characters
                    // being replaced. Example: limit 11, text of 8, selection 2..5, clip
                    // "12345678": newLen becomes 3 + 3 = 6, so "123456" is pasted and the text
                    // ends at 11 characters.
                    if (newLen > maxLength - origLen) {
                        newLen = maxLength - origLen;
                        if (selEnd - selStart > 0) {
                            newLen += selEnd - selStart;
                        }
                        sourceText = sourceText.subSequence(sourceStart, Math.min(newLen, sourceText.length()));
                    }

                    Selection.setSelection(text, max);
                    text.replace(min, max, sourceText);
                }

                setText(text);
                int length = 0;
                if (sourceText != null) {
                    length = sourceText.length();
                }
                // When everything fits, the cursor lands right after the paste: cursor at 4 with
                // "56" pasted gives 6. Otherwise the overflow is subtracted, unless the selection
                // covered the whole original text.
                if (origLen + length <= maxLength) {
                    setSelection(selectionStartPos + length);
                } else {
                    setSelection(selectionStartPos
                            + length
                            - (selEnd - selStart == origLen ? 0
                            : (origLen + length) - maxLength));
                }
            }
            
            // Returning true keeps the framework paste from also running.
            return true;
        }
        return super.onTextContextMenuItem(id);
    }	
}
