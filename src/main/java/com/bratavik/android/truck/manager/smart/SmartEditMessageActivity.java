/*
 * Lets the user edit a message text and send it back. The text passed in EXTRA_STR_CONTENT fills
 * the input, which gets focus and the soft keyboard; the right title-bar button posts a
 * SmartEditMessageEvent with the current text through the default EventDispatcher and closes the
 * page. A text watcher enables the right button and sets its color while the input is non-empty,
 * and disables it when the input is empty.
 */
package com.bratavik.android.truck.manager.smart;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import com.bratavik.android.truck.manager.R;
import com.bratavik.android.truck.manager.util.KeyboardUtils;
import com.bratavik.android.truck.manager.event.TitleHolder;
import com.bratavik.android.truck.manager.smart.entity.SmartEditMessageEvent;
import com.bratavik.android.truck.manager.ui.ServerResponseFragment;
import com.bratavik.android.truck.manager.view.TitleBar;

import app.monitor.Analytics;

import common.core.event.EventDispatcher;

public class SmartEditMessageActivity extends ServerResponseFragment {

    /**
     * Intent extra key for the initial text; SmartMessageAdapter fills it with the message's data.
     */
    public static final String EXTRA_STR_CONTENT = "extra_str_content";

    private EditText messageInput;
    private TitleBar titleBar;

    /**
     * Reads titleBar, so it must only be attached after titleBar is assigned in onCreate, as it
     * is.
     */
    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Runs after every edit and checks the whole current text, not just the changed range.
            if (!TextUtils.isEmpty(s.toString())) {
                // 更新文字颜色
                titleBar.setRightEnabled(true);
                titleBar.setTextColor(SmartEditMessageActivity.this.getResources()
                        .getColor(R.color.smart_user_msg_bg_color), 2);
            } else {
                // 更新文字颜色
                titleBar.setRightEnabled(false);
                titleBar.setTextColor(SmartEditMessageActivity.this.getResources().getColor(R.color.C7), TitleBar.POS_RIGHT);
            }
        }
    };

    @Override
    protected String getPageTitle() {
        return getString(R.string.label_smart_setting);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.smart_edit_message_activity);
        // May be null when the extra is absent, and the input then starts empty.
        final String content = getIntent().getStringExtra(EXTRA_STR_CONTENT);
        messageInput = (EditText) findViewById(R.id.message_input);
        messageInput.setText(content);
        messageInput.requestFocus();
        //显示软键盘
        KeyboardUtils.showSoftInput(messageInput);
        titleBar = TitleBar.obtain(this);
        titleBar.setLeftListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Analytics.onViewClicked(v);
                // Hides the keyboard before leaving so it does not stay open over the previous
                // screen.
                KeyboardUtils.hideSoftInput(messageInput);
                onBackPressed();
            }
        });
        titleBar.setText(getString(R.string.label_smart_edit_title), TitleBar.POS_MIDDLE);
        titleBar.setText(getString(R.string.label_smart_edit_send), TitleBar.POS_RIGHT);
        titleBar.setRightListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Analytics.onViewClicked(v);
                // The text is read at click time, so it reflects every edit made since the page
                // opened.
                String message = messageInput.getText().toString();
                SmartEditMessageEvent event = new SmartEditMessageEvent();
                event.setMessage(message);
                EventDispatcher.getDefault().post(event);
                KeyboardUtils.hideSoftInput(messageInput);
                finish();
            }
        });
        // Set here because the watcher is attached after setText, so it does not run for the
        // initial content.
        titleBar.setTextColor(getResources().getColor(R.color.smart_user_msg_bg_color), TitleBar.POS_RIGHT);
        // 输入内容变化时切换右侧“发送”按钮的状态和颜色
        messageInput.addTextChangedListener(textWatcher);
    }

    @Override
    public void onEventMainThread(TitleHolder event) {
        // A TitleHolder event closes this page after the base class handles it.
        handleEventOnce(event);
        finish();
    }

    @Override
    public void onBackPressed() {
        Analytics.reportBackPressed();
        super.onBackPressed();
    }
}
