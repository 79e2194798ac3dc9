/*
 * Mutable description of one API call made from a BaseSearchActivity. The HTTP method and the
 * response class are fixed at construction, while the URL, parameters, callback, request id, tag,
 * loading flag and caching flag are filled in afterwards through setters or the chainable with*
 * methods. Each with* call writes into the same object and returns it, so a chain configures one
 * request rather than building copies. Only the constructor values are guaranteed non-null; the
 * other references stay null until set, showLoading starts false and shouldCache starts true.
 */
package com.bratavik.android.truck.manager.net.request.base;

import com.bratavik.android.truck.manager.net.entity.BaseResponse;
import com.bratavik.android.truck.manager.ui.base.ApiCallback;
import com.bratavik.android.truck.manager.ui.base.BaseSearchActivity;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.Map;

public final class ApiRequest<T extends BaseResponse> {
    @Nullable
    private String requestId;
    @Nullable
    private ApiCallback<T> callback;
    @NotNull
    private final BaseSearchActivity context;
    private boolean showLoading;
    @NotNull
    private final HttpMethod method;
    @Nullable
    private Map<String,String> params;
    @Nullable
    private String url;
    @Nullable
    private String tag;
    /**
     * Kept as a Class object because the type argument T is erased at runtime and cannot be
     * recovered from the instance otherwise.
     */
    @NotNull
    private final Class<T> resultClass;
    private boolean shouldCache;

    /**
     * context, method and resultClass are final, so a request cannot be moved to another activity,
     * HTTP method or response type after it is created.
     */
    public ApiRequest(@NotNull BaseSearchActivity context, @NotNull HttpMethod method, @NotNull Class<T> resultClass){
        super();
        this.context = context;
        this.method = method;
        this.resultClass = resultClass;
        // Caching is on by default; it is disabled only by setShouldCache(false) or
        // withShouldCache(false).
        this.shouldCache = true;
    }

    @Nullable
    public final ApiCallback<T> getCallback() {
        return this.callback;
    }

    public final void setCallback(@Nullable ApiCallback<T> callback) {
        this.callback = callback;
    }

    @NotNull
    public final BaseSearchActivity getContext() {
        return this.context;
    }

    @Nullable
    public final String getRequestId() {
        return this.requestId;
    }

    public final void setRequestId(@Nullable String requestId) {
        this.requestId = requestId;
    }

    public final boolean isShowLoading() {
        return this.showLoading;
    }

    public final void setShowLoading(boolean showLoading) {
        this.showLoading = showLoading;
    }

    @NotNull
    public final HttpMethod getMethod() {
        return this.method;
    }

    @Nullable
    public final Map<String,String> getParams() {
        return this.params;
    }

    public final void setParams(@Nullable Map<String,String> params) {
        this.params = params;
    }

    @Nullable
    public final String getUrl() {
        return this.url;
    }

    public final void setUrl(@Nullable String url) {
        this.url = url;
    }

    @Nullable
    public final String getTag() {
        return this.tag;
    }

    public final void setTag(@Nullable String tag) {
        this.tag = tag;
    }

    @NotNull
    public final Class<T> getResultClass() {
        return this.resultClass;
    }

    public final boolean isShouldCache() {
        return this.shouldCache;
    }

    public final void setShouldCache(boolean shouldCache) {
        this.shouldCache = shouldCache;
    }

    @NotNull
    public final ApiRequest<T> withCallback(@NotNull ApiCallback<T> value) {
        this.callback = value;
        return this;
    }

    @NotNull
    public final ApiRequest<T> withRequestId(@Nullable String requestId) {
        this.requestId = requestId;
        return this;
    }

    @NotNull
    public final ApiRequest<T> withShowLoading(boolean showLoading) {
        this.showLoading = showLoading;
        return this;
    }

    @NotNull
    public final ApiRequest<T> withTag(@NotNull String value) {
        this.tag = value;
        return this;
    }

    @NotNull
    public final ApiRequest<T> withParams(@NotNull Map<String,String> value) {
        this.params = value;
        return this;
    }

    @NotNull
    public final ApiRequest<T> withUrl(@NotNull String value) {
        this.url = value;
        return this;
    }
    
    @NotNull
    public final ApiRequest<T> withShouldCache(boolean shouldCache) {
        this.shouldCache = shouldCache;
        return this;
    }
}
