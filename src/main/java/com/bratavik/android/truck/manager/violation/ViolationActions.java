package com.bratavik.android.truck.manager.violation;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;

import com.bratavik.android.truck.manager.module.violation.model.ViolationRecord2;

/**
 * Violation UI operations: a timed message, the violation notice and the selection dialog.
 */
public interface ViolationActions {
	/**
	 * timeout is passed through unchanged; its unit and meaning are left to the implementation.
	 */
	void show(@NonNull Activity activity, String title, String content, int timeout);

	void dismiss(@NonNull Context context);

	void notifyViolation(@NonNull Context context, ViolationRecord2 violation);

	void showViolationDialog(@NonNull Context context,
							 FragmentManager fm,
							 ViolationRecord2 preSelectedViolation);

	/**
	 * Opens a banner link of the violation screen (url, extra url and link type of the banner).
	 */
	void startPayment(@NonNull Activity activity, String url, String extUrl, int linkType);

	/**
	 * Opens the shop page where a GPS device can be bought, for trucks without one.
	 */
	void openFirst(@NonNull Activity activity);

	/**
	 * Opens the track replay of the truck around the time and place of the violation.
	 */
	void openDetail(@NonNull Activity activity, ViolationRecord2 violation);
}
