package com.bratavik.android.truck.manager.p2tvoice;

/**
 * Both helpers have empty bodies and send nothing to the listener.
 */
public final class P2TVoiceCallbacksKt {
	public static void sendStatus(P2TVoiceHelper.P2TVoiceListener listener, String msg) {
	}

	public static void sendStart(P2TVoiceHelper.P2TVoiceListener listener) {
	}
}
