/*
 * Base AppCompatActivity that swaps the support action bar for a custom view holding a title and a
 * return control, and reports app-level foreground and background switches to FrontSwtichObserver.
 * Subclasses supply the title as a string resource id and a hook that runs before default back
 * handling. A static flag shared by all instances ensures only the first onStart after a switch,
 * and only an onStop for which the observer's foreground check fails, notify the observer.
 */
package com.webank.mbank.base;

import android.os.Bundle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.webank.mbank.AppResources;
import com.webank.mbank.app.FrontSwtichObserver;
import com.webank.mbank.util.log.Logger;

public abstract class CommonActivity extends AppCompatActivity {
	private static final String TAG = "CommonActivity";

	/**
	 * Static, so every subclass instance sees the same state; it starts false, so the first
	 * onStart in the process reports a switch to the front.
	 */
	private static boolean isOnFront = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Skipped when there is no support action bar, in which case no custom title or return
		// control is installed.
		if (getSupportActionBar() != null) {
			getSupportActionBar().setDisplayShowHomeEnabled(false);
			getSupportActionBar().setDisplayHomeAsUpEnabled(false);
			getSupportActionBar().setDisplayShowTitleEnabled(false);
			getSupportActionBar().setDisplayUseLogoEnabled(false);
			getSupportActionBar().setDisplayOptions(16);
			getSupportActionBar().setHomeButtonEnabled(false);
			View bar = getLayoutInflater().inflate(
					AppResources.LayoutResources.action_bar_layout, null);
			getSupportActionBar().setCustomView(bar);
			((Toolbar) bar.getParent()).setContentInsetsAbsolute(0, 0);
			((TextView) getSupportActionBar().getCustomView().findViewById(
					AppResources.IdResources.action_bar_title))
					.setText(getCustomTitle());
			getSupportActionBar().getCustomView().findViewById(AppResources.IdResources.returnRl)
					.setOnClickListener(new View.OnClickListener() {
						// The subclass hook runs first, then the default back handling.
						public void onClick(View view) {
							onBackClickListenser();
							onBackPressed();
						}
					});
			getSupportActionBar().setElevation(0f);
		}
		
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onStart() {
		super.onStart();
		if (!isOnFront) {
			Logger.i(TAG, "onStart in");
			isOnFront = true;
			FrontSwtichObserver.onSwitchFront(this);
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Reports a background switch only when FrontSwtichObserver.isAppOnForeground returns
		// false; otherwise the flag stays set and the next onStart reports nothing.
		if (isOnFront && !FrontSwtichObserver.isAppOnForeground(getBaseContext())) {
			Logger.i(TAG, "onStop in");
			isOnFront = false;
			FrontSwtichObserver.onSwitchBackground(this);
		}
	}

	protected abstract int getCustomTitle();

	protected abstract void onBackClickListenser();
}
