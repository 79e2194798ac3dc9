/*
 * A WebView from the com.tencent.smtt SDK whose constructors only forward to the matching super
 * constructors, and whose accessibility hooks are overridden to do nothing. Event sending and
 * population methods have empty bodies, the boolean hooks return false, and
 * getAccessibilityNodeProvider returns null, so the view offers no accessibility events, node info
 * or actions of its own.
 */
package com.webank.mbank.app.component;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;
import android.view.accessibility.AccessibilityNodeProvider;

import com.tencent.smtt.sdk.WebView;

import java.util.Map;

public class WbWebView extends WebView {

	public WbWebView(Context context) {
		super(context);
	}

	public WbWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public WbWebView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public WbWebView(Context context, AttributeSet attrs, int defStyle,
			Map javascriptInterfaces, boolean privateBrowsing) {
		super(context, attrs, defStyle, javascriptInterfaces, privateBrowsing);
	}

	public WbWebView(Context context, AttributeSet attrs, int defStyle,
			boolean privateBrowsing) {
		super(context, attrs, defStyle, privateBrowsing);
	}

	/**
	 * Empty body: events of every type are dropped instead of being handed to the framework.
	 */
	@Override
	public void sendAccessibilityEvent(int eventType) {

	}

	/**
	 * Returning false tells the caller that the child's event was not sent upward.
	 */
	@Override
	public boolean requestSendAccessibilityEvent(View child,
			AccessibilityEvent event) {
		return false;
	}

	@Override
	public void onInitializeAccessibilityEvent(AccessibilityEvent event) {

	}

	@Override
	public void onInitializeAccessibilityNodeInfo(AccessibilityNodeInfo info) {

	}

	@Override
	public void onPopulateAccessibilityEvent(AccessibilityEvent event) {

	}

	@Override
	public boolean dispatchPopulateAccessibilityEvent(AccessibilityEvent event) {
		return false;
	}

	@Override
	public boolean onRequestSendAccessibilityEvent(View child,
			AccessibilityEvent event) {
		return false;
	}

	/**
	 * Null means no virtual node tree is offered to accessibility services.
	 */
	@Override
	public AccessibilityNodeProvider getAccessibilityNodeProvider() {
		return null;
	}

	/**
	 * Reports any requested action as not performed.
	 */
	@Override
	public boolean performAccessibilityAction(int action, Bundle arguments) {
		return false;
	}

	@Override
	public void sendAccessibilityEventUnchecked(AccessibilityEvent event) {

	}
}
