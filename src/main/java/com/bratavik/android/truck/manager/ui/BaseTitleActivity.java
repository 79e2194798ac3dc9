package com.bratavik.android.truck.manager.ui;

/**
 * Base of the pages that build their own title bar (TitleBar) in onCreate: a BaseActivity.
 */
public abstract class BaseTitleActivity extends BaseActivity {
}
