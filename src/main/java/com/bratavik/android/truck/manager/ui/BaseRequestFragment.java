package com.bratavik.android.truck.manager.ui;

import com.bratavik.android.truck.manager.net.entity.BaseResponse;

/**
 * A page fragment that loads its data with requests: results come back through
 * {@link BaseFragment.WeakFragmentCallback} to onRequestSuccess / onRequestError, and only while
 * the fragment's view lives.
 */
public abstract class BaseRequestFragment<S extends BaseResponse> extends BaseFragment<S> {

    /**
     * A callback bound weakly to this fragment, for a request of the page.
     */
    protected <T extends S> WeakFragmentCallback<T> newRequestCallback() {
        return new WeakFragmentCallback<>(this);
    }
}
