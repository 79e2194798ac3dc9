/*
 * Decides how a WebView handles URL loads, in a chain. An optional next handler is asked first,
 * and if it claims the URL nothing else runs. Links whose scheme matches SchemeType.ALI_PAYS open
 * in an external app with a fallback message. Any non-http URL is claimed and dropped. An http URL
 * that resolveUrl rewrites is reloaded at the new address. Everything else falls through to the
 * base client.
 */
package com.bratavik.android.truck.manager.web.jsbridge;

import android.net.Uri;

import com.bratavik.android.truck.manager.R;
import com.bratavik.android.truck.manager.util.AppNavigator;
import com.bratavik.android.truck.manager.util.SchemeType;
import com.bratavik.android.truck.manager.util.UrlUtils;
import com.bratavik.android.truck.manager.webview.CompatWebView;
import com.bratavik.android.truck.manager.webview.WebViewClient2;

/**
 * 默认的URL处理类，可通过子类或下一个处理器定制
 *
 */
public class DefaultUrlHandler extends WebViewClient2 {

	protected final String TAG = getClass().getSimpleName();

	protected WebViewClient2 nextHandler;



	@Override
	public boolean shouldOverrideUrlLoading(CompatWebView view, String url) {
		// A true answer from the next handler ends processing here, so that handler takes priority
		// over all checks below.
		if (nextHandler != null && nextHandler.shouldOverrideUrlLoading(view, url)) return true;

		Uri uri = Uri.parse(url);
		final String scheme = uri.getScheme();
		// 调用支付宝处理
		if (SchemeType.ALI_PAYS.toString().equals(scheme)) {
			AppNavigator.openExternalUrlWithFallback(view.getContext(), url, view.getContext().getString(R.string.label_alipay_not_install));
			return true;
		}

		// Returning true claims the URL, so non-http links neither load in the view nor open
		// anywhere else.
		if (!UrlUtils.isHttpUrl(url)) {
			return true;
		}

		// resolveUrl returns its input unchanged here, so this branch only acts in subclasses that
		// override it.
		String newUrl = resolveUrl(url);
		if (!url.equals(newUrl)) {
			view.postUrl(newUrl);
			return true;
		}


		return super.shouldOverrideUrlLoading(view, url);
	}



	/**
	 * Returns this so the setter can be chained onto construction.
	 */
	public DefaultUrlHandler setNextHandler(WebViewClient2 nextHandler) {
		this.nextHandler = nextHandler;
		return this;
	}

	protected String resolveUrl(String url) {
		return url;
	}

}
