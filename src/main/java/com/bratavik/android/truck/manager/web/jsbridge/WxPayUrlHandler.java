package com.bratavik.android.truck.manager.web.jsbridge;

import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;

import com.bratavik.android.truck.manager.R;
import com.bratavik.android.truck.manager.quickpay.pay.PayHelper;
import com.bratavik.android.truck.manager.util.ToastUtils;
import com.bratavik.android.truck.manager.webview.CompatWebView;

/**
 * 处理微信支付相关的需要兼容处理的URL
 *
 */
public class WxPayUrlHandler extends DefaultUrlHandler {

	private static final boolean DEBUG = false;

	final String domain = "paygate.example/";

	String referer;

	// 上一次唤起微信支付的时间，用于避免短时间内重复唤起微信
	long lastPayTime;
	final int minIntervalMs = 200;

	public WxPayUrlHandler() {
	}

	@Override
	public boolean shouldOverrideUrlLoading(CompatWebView view, String url) {
		if (nextHandler != null && nextHandler.shouldOverrideUrlLoading(view, url)) return true;

		if (url.contains(domain)) {
			// Each gateway URL replaces the stored referer, and it is never cleared, so later
			// tenpay loads reuse the last gateway page.
			referer = url;
		} else {
			if (url.contains("wx.tenpay.com") && referer != null) {
				androidx.collection.ArrayMap<String, String> extraHeaders = new androidx.collection.ArrayMap<String, String>();
				extraHeaders.put("Referer", referer);
				view.loadUrlWithHeaders(url, extraHeaders);
				return true;
			} else if (url.startsWith("weixin://wap/pay?")) {	// 如果呼起微信动作，则直接跳转
				final long gap = SystemClock.elapsedRealtime() - lastPayTime;
				// lastPayTime starts at 0, so the first call passes. A second call 150 ms after an
				// attempt is skipped, yet still returns true so the WebView does not load it.
				if (gap > minIntervalMs) {
					boolean canResolveActivity = false;
					try {
						if (PayHelper.isWechatInstalled(view.getContext())) {
							final Intent intent = new Intent();
							intent.setAction(Intent.ACTION_VIEW);
							intent.setData(Uri.parse(url));
							view.getContext().startActivity(intent);
							canResolveActivity = true;
						}
					} catch (Exception e) {}
					// A toast asks the user to install the app both when the install check fails
					// and when the launch throws.
					if (!canResolveActivity) {
						ToastUtils.showShortRes(view.getContext(), R.string.msg_please_install_wx);
					}
					// The timestamp is updated after every attempt, whether or not an app was
					// launched.
					lastPayTime = SystemClock.elapsedRealtime();
				}
				return true;
			}
		}

		return super.shouldOverrideUrlLoading(view, url);
	}
}
