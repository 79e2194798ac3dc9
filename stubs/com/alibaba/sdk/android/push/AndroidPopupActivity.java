// Stand-in for the Alibaba Cloud push SDK's AndroidPopupActivity (com.alibaba.sdk.android.push): the screen a
// vendor-channel notification opens. No push service runs here, so no notification ever opens it with data;
// onSysNoticeOpened is for subclasses to implement.
package com.alibaba.sdk.android.push;

import android.app.Activity;

import java.util.Map;

public abstract class AndroidPopupActivity extends Activity {

    protected abstract void onSysNoticeOpened(String title, String summary, Map<String, String> extraMap);
}
