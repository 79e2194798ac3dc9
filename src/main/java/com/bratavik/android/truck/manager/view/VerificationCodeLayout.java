/*
 * Code-entry widget that shows one boxed TextView per character while the actual typing goes into
 * a hidden EditText. Each text change is filtered, appended to inputBuffer, copied into the boxes
 * and then wiped from the EditText. Because the EditText stays empty, deletions arrive as
 * delete-key events handled by deleteLastChar. Position i of inputBuffer is always shown in
 * itemViews i. When the buffer reaches codeLength the complete listener is told, and changing the
 * length or the item size rebuilds the boxes and drops what was typed.
 */
package com.bratavik.android.truck.manager.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bratavik.android.truck.manager.R;
import com.bratavik.android.truck.manager.util.KeyboardUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

//验证码输入控件 实现类
public class VerificationCodeLayout extends LinearLayout {
    private static final int DEFAULT_LENGTH = 4;
    /**
     * The item width and height fields hold dimension resource ids, not pixels, and rebuildItems
     * resolves them. setItemWidth and setItemHeight therefore expect resource ids too.
     */
    private static final int DEFAULT_ITEM_WIDTH = R.dimen.verification_code_item_width;
    private static final int DEFAULT_ITEM_HEIGHT = R.dimen.verification_code_item_height;

    private EditText inputEdit;
    private LinearLayout contentLayout;

    private StringBuilder inputBuffer;
    private Pattern filterPattern;
    private InputCompleteListener inputCompleteListener;

    private List<TextView> itemViews = new ArrayList<>();
    private int codeLength = DEFAULT_LENGTH;
    private int itemWidth = DEFAULT_ITEM_WIDTH;
    private int itemHeight = DEFAULT_ITEM_HEIGHT;
    /**
     * These are resource ids as well, a color and a dimension, resolved for each box in
     * addItemView.
     */
    private int itemTextColor = R.color.C0;
    private int itemTextSize = R.dimen.font_size_A0;

    //输入验证码完毕后通知
    public interface InputCompleteListener {
        void onInputComplete(String code);
    }

    public VerificationCodeLayout(Context context) {
        this(context, null);
    }

    public VerificationCodeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VerificationCodeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * Zero-width spacers with weight 1 share the leftover width equally, so the boxes spread
     * evenly across the row.
     */
    private void addSpacer() {//加条子
        LayoutParams params = new LayoutParams(0, LayoutParams.WRAP_CONTENT);
        params.weight = 1.0f;
        View spacer = new View(getContext());
        contentLayout.addView(spacer, params);
    }

    private void addItemView(int width, int height) {//加每个格子
        LayoutParams params = new LayoutParams(width, height);
        TextView itemView = new TextView(getContext());
        itemView.setGravity(Gravity.CENTER);//居中
        itemView.setBackgroundResource(R.drawable.bg_verification_code_item);//背景框
        itemView.setTextColor(getResources().getColor(itemTextColor));//字体数字颜色
        itemView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(itemTextSize));//字体大小
        contentLayout.addView(itemView, params);
        itemViews.add(itemView);
    }

    /**
     * Removes every match of filterPattern; with the default pattern, "a-1 b" becomes "a1b".
     */
    private String filterInput(String input) throws PatternSyntaxException {  //过滤输入
        if (filterPattern != null) {
            Matcher m = filterPattern.matcher(input);
            return m.replaceAll("");
        }

        return input;
    }

    //重置界面, 清空数据
    private void rebuildItems(int length) {
        //删除所有子view
        contentLayout.removeAllViews();
        itemViews.clear();
        // A rebuild also starts a new empty buffer, so every rebuild discards typed characters.
        inputBuffer = new StringBuilder();

        int itemWidth = getResources().getDimensionPixelOffset(this.itemWidth);
        int itemHeight = getResources().getDimensionPixelOffset(this.itemHeight);

        //依次构造子view
        for (int i = 0; i < length; i++) {
            addItemView(itemWidth, itemHeight);
            // Spacers go only between boxes: a length of 4 gives box, spacer, box, spacer, box,
            // spacer, box, seven children in all.
            if (i != length - 1) {
                //如果不是最后一个数字输入项需要插入spacer
                addSpacer();
            }
        }
    }

    private void setupListeners() { //输入框级监听
        //监听文本变化
        inputEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The empty check stops the loop started by setText("") below, which fires this
                // callback again with empty text.
                if (!TextUtils.isEmpty(s)) {
                    //如果输入缓冲区没有填满, 才添加
                    if (inputBuffer.length() < codeLength) {
                        inputBuffer.append(filterInput(s.toString()));
                    }

                    //超过codeLength位时只保留codeLength个
                    if (inputBuffer.length() > codeLength) {
                        // A paste can overshoot. With codeLength 4 and buffer "12", input "3a5x"
                        // gives "123a5x", which is cut here to "123a".
                        inputBuffer = new StringBuilder(inputBuffer.subSequence(0, codeLength));
                    }

                    //更新并展示文本
                    for (int i = 0; i < inputBuffer.length(); i++) {
                        itemViews.get(i).setText(String.valueOf(inputBuffer.charAt(i)));
                    }

                    inputEdit.setText("");

                    //输入满codeLength位时, 通知回调
                    if (inputCompleteListener != null && inputBuffer.length() == codeLength) {
                        inputCompleteListener.onInputComplete(getInputString());
                    }
                }
            }
        });

        //监听键盘事件
        inputEdit.setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only key-down is handled, and the event is consumed, so one press removes one
                // character.
                if (keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN) {
                    deleteLastChar();
                    return true;
                }

                return false;
            }
        });
    }
    //初始化
    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.layout_verification_code, this);

        inputEdit = (EditText) findViewById(R.id.edit_text); //隐藏的输入框
        contentLayout = (LinearLayout) findViewById(R.id.content_layout);//显示的布局

        // The default filter keeps only ASCII letters and digits; setFilterKey replaces it.
        setFilterKey("[^a-zA-Z0-9]");//过滤掉非字母数字的字符

        // The boxes are built before the listeners are attached, since afterTextChanged indexes
        // into itemViews.
        rebuildItems(codeLength);//绘制布局

        setupListeners();//安装监听器
    }

    // 响应键盘删除事件(监听键盘点击删除事件)
    private void deleteLastChar() {
        // Removes the last buffered character and blanks its box; an empty buffer is left as is.
        int length = inputBuffer.length();
        if (length > 0) {
            inputBuffer.delete(length - 1, length);
            itemViews.get(length - 1).setText("");
        }
    }

    // 得到输入的码
    public String getInputString() {
        return inputBuffer.toString();
    }

    //清空已输入
    public void clearInput() {
        int length = inputBuffer.length();
        if (length > 0) {
            // Works from the end back to the start, blanking each box. The end argument stays at
            // the original length, and StringBuilder.delete clamps it, so each step removes
            // exactly one character.
            for (int i = length; i > 0; i--) {
                inputBuffer.delete(i - 1, length);
                itemViews.get(i - 1).setText("");
            }
        }
    }

    // 获取焦点并显示软键盘
    public void showKeyboard() {
        KeyboardUtils.showSoftInput(inputEdit);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // 高度取格子高度
        setMeasuredDimension(widthMeasureSpec, getResources().getDimensionPixelOffset(itemHeight));
    }

    /**
     * 隐藏键盘
     */
    public void hideKeyboard() {
        KeyboardUtils.hideSoftInput(inputEdit);
    }

    /**
     * 设置过滤字符, 默认已经过滤非数字非字母的字符
     * @param regex 过滤字符的正则
     */
    public void setFilterKey(String regex) {
        // Compiled right away, so an invalid regex throws PatternSyntaxException here rather than
        // during typing.
        this.filterPattern = Pattern.compile(regex);
    }

    public void setInputCompleteListener(InputCompleteListener listener) {
        this.inputCompleteListener = listener;
    }

    /**
     * 设置验证码item高度
     */
    public void setItemHeight(int itemHeight) {
        this.itemHeight = itemHeight;
        // Rebuilding the boxes also clears any typed input.
        rebuildItems(codeLength);
    }

    /**
     * 设置验证码item宽度
     */
    public void setItemWidth(int itemWidth) {
        this.itemWidth = itemWidth;
        rebuildItems(codeLength);
    }

    /**
     * 设置验证码长度
     */
    public void setVerificationCodeLength(int length) {
        this.codeLength = length;
        // A new length takes effect by rebuilding, and the input typed so far is lost.
        rebuildItems(codeLength);
    }

    /**
     * Clears the typed code for a new picture.
     */
    public void resetInput() {
        // Same as clearInput; the keyboard is left as it is.
        clearInput();
    }

    /**
     * Clears the typed code and opens the keyboard for a new attempt.
     */
    public void refresh() {
        // Clears before showing the keyboard, so the new attempt starts from an empty first box.
        clearInput();
        showKeyboard();
    }
}
