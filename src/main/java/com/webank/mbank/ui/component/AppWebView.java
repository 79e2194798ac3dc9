/*
 * WebView whose key handlers refuse the back key: down and up events for it return false and never
 * reach the WebView's own handling, while every other key goes to the superclass.
 */
package com.webank.mbank.ui.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;

import com.tencent.smtt.sdk.WebView;

public class AppWebView extends WebView {
	public AppWebView(Context context) {
		super(context);
	}
	public AppWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	public AppWebView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	public AppWebView(Context context, AttributeSet attrs, int defStyle, boolean privateBrowsing) {
		super(context, attrs, defStyle, privateBrowsing);
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning false marks the event as unhandled, so the back key is left to the hosting
		// activity.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			boolean handler = false;
		    return handler;
		}
		
	    return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			boolean handler = false;
		    return handler;
		}
	    return super.onKeyUp(keyCode, event);
	}
}
