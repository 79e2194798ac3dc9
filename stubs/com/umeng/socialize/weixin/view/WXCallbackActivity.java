// Stand-in for com.umeng.socialize.weixin.view.WXCallbackActivity (Umeng share SDK): base of the app's WeChat callback activity.
package com.umeng.socialize.weixin.view;

import android.app.Activity;

public class WXCallbackActivity extends Activity {
}
