package com.webank.mbank.base;

import android.os.Bundle;
import android.support.v7.a.b_2;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.webank.mbank.AppResources;
import com.webank.mbank.app.FrontSwtichObserver;
import com.webank.mbank.util.log.Logger;

public abstract class CommonActivity extends b_2 {
	private static final String TAG = "CommonActivity";

	private static boolean isOnFront = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getSupportActionBar() != null) {
			getSupportActionBar().d(false);
			getSupportActionBar().c(false);
			getSupportActionBar().b(false);
			getSupportActionBar().f(false);
			getSupportActionBar().a(16);
			getSupportActionBar().a(false);
			View bar = getLayoutInflater().inflate(
					AppResources.LayoutResources.action_bar_layout, null);
			getSupportActionBar().a(bar);
			((Toolbar) bar.getParent()).b(0, 0);
			((TextView) getSupportActionBar().a().findViewById(
					AppResources.IdResources.action_bar_title))
					.setText(getCustomTitle());
			getSupportActionBar().a().findViewById(AppResources.IdResources.returnRl)
					.setOnClickListener(new View.OnClickListener() {
						public void onClick(View view) {
							onBackClickListenser();
							onBackPressed();
						}
					});
			getSupportActionBar().a(0f);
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
		if (isOnFront && !FrontSwtichObserver.isAppOnForeground(getBaseContext())) {
			Logger.i(TAG, "onStop in");
			isOnFront = false;
			FrontSwtichObserver.onSwitchBackground(this);
		}
	}

	protected abstract int getCustomTitle();

	protected abstract void onBackClickListenser();
}
