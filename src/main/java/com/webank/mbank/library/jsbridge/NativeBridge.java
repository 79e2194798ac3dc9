/*
 * Dispatches JavaScript prompt calls from a web page to native plugin classes. promptOnJsPrompt
 * checks the origin's host against a host list, parses the message JSON into a
 * JsCallNativeMessage, and loads the class named module.service. If that class implements IPlugin,
 * it is constructed with the owning Activity and its exec result for the action and params is
 * returned. Rejected calls and the caught exceptions leave the result as the empty string.
 */
package com.webank.mbank.library.jsbridge;

import android.app.Activity;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.webank.mbank.library.jsbridge.jsapi.IPlugin;
import com.webank.mbank.util.log.Logger;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;

public class NativeBridge {
	/**
	 * Public and mutable, so allowed hosts can change after construction; matching is exact string
	 * equality on URI.getHost, so the port is not compared.
	 */
	public List<String> whiteListHost;
	private final Activity activity;

	public NativeBridge(Activity activity) {
		this.whiteListHost = new ArrayList<String>();
		this.activity = activity;

		this.whiteListHost.add("personal.app.example");
		this.whiteListHost.add("uat-personal.app.example");
		this.whiteListHost.add("sit-personal.app.example");
		this.whiteListHost.add("test-personal.app.example");
	}

	public String promptOnJsPrompt(String origin, String message, String params) {
		String result = "";
		Logger.d("promptOnJsPrompt origin: " + origin);
		Logger.d("promptOnJsPrompt message: " + message);
		Logger.d("promptOnJsPrompt params: " + params);
		// URI.create throws IllegalArgumentException on a malformed origin, which this method does
		// not catch; an origin with no host yields null, which matches no listed host.
		URI uri = URI.create(origin);
		uri.getHost();
		Logger.d(uri.getScheme());
		Logger.d(uri.getHost());
		if (!whiteListHost.contains(uri.getHost())) {
			Logger.w("host " + origin + " not in white list");
			return result;
		}
		JsCallNativeMessage jsCallNativeMessage;
		try {
			jsCallNativeMessage = new Gson().fromJson(message,
					JsCallNativeMessage.class);
		} catch (JsonParseException e) {
			e.printStackTrace();
			return result;
		}
		if (jsCallNativeMessage == null) {
			return result;
		}
		// For example, module "a.b" and service "C" load class a.b.C; passing initialize=false
		// defers static initialisers until the instance is created.
		String className = jsCallNativeMessage.getModule() + "." + jsCallNativeMessage.getService();
		try {
			Class<?> cls = Class.forName(className, false, NativeBridge.class.getClassLoader());
			if (!IPlugin.class.isAssignableFrom(cls)) {
				Logger.w(className + " is not a IPlugin");
				return result;
			}
			// A plugin must declare a public constructor taking a single Activity; otherwise
			// NoSuchMethodException is logged and the empty result returned.
			Constructor<?> constructor = cls.getConstructor(Activity.class);
			Object plugin = constructor.newInstance(new Object[] { this.activity });

			// A new plugin instance is built on every call; exec may return null, which
			// SystemWebChromeClient turns into an empty string.
			result = ((IPlugin) plugin).exec(this.activity, jsCallNativeMessage
					.getAction(), params);
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} catch (InstantiationException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		}
		return result;
	}
}
