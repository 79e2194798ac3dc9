package com.bratavik.android.truck.manager.ui.base;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import com.bratavik.android.truck.manager.R;
import com.bratavik.android.truck.manager.database.OrmDBHelper;
import com.bratavik.android.truck.manager.error.BaseException;

import com.bratavik.android.truck.manager.ui.BaseActivity;
import com.bratavik.android.truck.manager.view.LocalActionBar;
import com.bratavik.android.truck.manager.view.TitleBar;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

/**
 * Base of the newer settings and list screens: the subclass gives a content layout, a label and
 * sets up its bar, then preInit binds the content.
 * <p>
 * The screens set up one of two bars: the window's action bar (initActionBar(TitleBar)) or a bar
 * laid above the content (initActionBar(LocalActionBar)). The bar a screen does not set up is
 * hidden. The content layout is named getContentLayoutResId or getLayoutResId.
 */
public abstract class BaseKtActionActivity extends BaseActivity {

    private LocalActionBar localActionBar;
    private TitleBar titleBar;
    private LinearLayout rootLayout;
    private View contentView;
    /**
     * The error page that stands in for the content (message and retry button); made when first
     * shown.
     */
    private LinearLayout errorPage;
    private TextView errorText;
    private TextView retryButton;

    public int getContentLayoutResId() {
        return getLayoutResId();
    }

    public int getLayoutResId() {
        return 0;
    }

    /**
     * The name of the page, also its title.
     */
    protected String getLabel() {
        return super.getPageTitle();
    }

    @Override
    protected String getPageTitle() {
        return getLabel();
    }

    /**
     * Sets up the bar above the content; by default the screen has none.
     */
    public void initActionBar(LocalActionBar notificationBar) {
        notificationBar.setVisibility(View.GONE);
    }

    /**
     * Sets up the window's action bar; by default it is hidden.
     */
    public void initActionBar(TitleBar titleBar) {
        titleBar.hide();
    }

    /**
     * Binds the content, once the layout and the bars are in place.
     */
    public void preInit(@Nullable Bundle savedInstanceState) {
    }

    public void clearViewCache() {
    }

    /**
     * Same as clearViewCache, under the name some screens use.
     */
    public void clearFindViewByIdCache() {
    }

    @Nullable
    public View findCachedView(int id) {
        return findViewById(id);
    }

    @Nullable
    public View findCachedViewById(int id) {
        return findCachedView(id);
    }

    public boolean isFinishingOrDestroyed() {
        return isFinishing() || isActivityDestroyed();
    }

    public LocalActionBar getLocalActionBar() {
        return localActionBar;
    }

    public TitleBar getTitleBar() {
        return titleBar;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        rootLayout = root;
        localActionBar = new LocalActionBar(this);
        root.addView(localActionBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        int layoutId = getContentLayoutResId();
        if (layoutId != 0) {
            View content = getLayoutInflater().inflate(layoutId, root, false);
            root.addView(content, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
            contentView = content;
        }
        setContentView(root);
        titleBar = TitleBar.attach(this);
        initActionBar(titleBar);
        initActionBar(localActionBar);
        preInit(savedInstanceState);
    }

    /**
     * Shows the loading dialog (cancelable or not) while the screen's tasks run.
     */
    public void setLoading(boolean cancelAllowed) {
        showLoading(cancelAllowed);
    }

    /**
     * Shows the loading dialog, which the user can't cancel.
     */
    public void showProgress() {
        showProgress(false);
    }

    /**
     * Shows an error message as a toast.
     */
    public void showError(@Nullable String message) {
        showError(message, 0);
    }

    /**
     * The app's database, for the screens' tasks.
     */
    public OrmDBHelper dbHelper() {
        return getDbHelper();
    }

    /**
     * Ties the screen's running tasks to the host: the loading dialog they show is closed when the
     * host is destroyed.
     */
    public void bindTaskHost(@NonNull LifecycleOwner host) {
        host.getLifecycle().addObserver(new LifecycleEventObserver() {
            @Override
            public void onStateChanged(@NonNull LifecycleOwner owner, @NonNull Lifecycle.Event event) {
                if (event == Lifecycle.Event.ON_DESTROY) {
                    owner.getLifecycle().removeObserver(this);
                    hideLoading();
                }
            }
        });
    }

    /**
     * Hides (false) the error page, or shows it without a message.
     */
    public void showErrorView(boolean show) {
        showErrorView(show, null, null);
    }

    /**
     * Shows (true) the error page with the message, and a retry button when retry is given; false
     * hides it.
     */
    public void showErrorView(boolean show, @Nullable String message, @Nullable final Function0<Unit> retry) {
        if (!show) {
            hideErrorView();
            return;
        }
        showErrorContent(message, retry == null ? null : new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                retry.invoke();
            }
        });
    }

    /**
     * Shows (true) the error page with the error's message and a retry button; false hides it.
     */
    public void showErrorWithRetry(boolean show, @Nullable BaseException error, @Nullable Function0<Unit> retry) {
        showErrorView(show, error == null ? null : error.getDisplayMessage(), retry);
    }

    /**
     * Shows the error page with the message; the retry action gets the button and the error code
     * (0: none).
     */
    public void showErrorPage(@Nullable String message, @Nullable Function2<? super View, ? super Integer, Unit> retry) {
        showErrorPage(message, 0, retry);
    }

    /**
     * Shows the error page for a failed load with the given code (e.g. the HTTP status).
     */
    public void showErrorPage(int code, @Nullable Function2<? super View, ? super Integer, Unit> retry) {
        showErrorPage(getString(R.string.msg_network_error), code, retry);
    }

    /**
     * Same as showErrorPage(code, retry).
     */
    public void showRetry(int code, @Nullable Function2<? super View, ? super Integer, Unit> retry) {
        showErrorPage(code, retry);
    }

    private void showErrorPage(@Nullable String message, final int code,
            @Nullable final Function2<? super View, ? super Integer, Unit> retry) {
        showErrorContent(message, retry == null ? null : new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                retry.invoke(v, code);
            }
        });
    }

    public void hideErrorView() {
        if (errorPage != null) {
            errorPage.setVisibility(View.GONE);
        }
        if (contentView != null) {
            contentView.setVisibility(View.VISIBLE);
        }
    }

    public void hideErrorPage() {
        hideErrorView();
    }

    /**
     * The retry button hides the page first, then runs the action.
     */
    private void showErrorContent(@Nullable String message, @Nullable final View.OnClickListener retry) {
        if (rootLayout == null) {
            return;
        }
        if (errorPage == null) {
            errorPage = new LinearLayout(this);
            errorPage.setOrientation(LinearLayout.VERTICAL);
            errorPage.setGravity(android.view.Gravity.CENTER);
            errorText = new TextView(this);
            retryButton = new TextView(this);
            retryButton.setText(R.string.label_retry);
            errorPage.addView(errorText);
            errorPage.addView(retryButton);
            rootLayout.addView(errorPage, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        }
        errorText.setText(message);
        retryButton.setVisibility(retry == null ? View.GONE : View.VISIBLE);
        retryButton.setOnClickListener(retry == null ? null : new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideErrorView();
                retry.onClick(v);
            }
        });
        if (contentView != null) {
            contentView.setVisibility(View.GONE);
        }
        errorPage.setVisibility(View.VISIBLE);
    }

    @Override
    public void onDestroy() {
        clearViewCache();
        clearFindViewByIdCache();
        super.onDestroy();
    }
}
