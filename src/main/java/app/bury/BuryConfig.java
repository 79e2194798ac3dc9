/*
 * Holds the tracking setup: the application, API URL and site id fixed at construction, plus a
 * mutable enabled flag, screen-info provider and custom user id. equals, hashCode, toString and
 * both copy methods read only the three constructor fields. A copy therefore starts with enabled
 * false and a null provider and user id, and two configs that differ only in those settings
 * compare equal.
 */
package app.bury;

import android.app.Application;

import app.bury.listener.ScreenInfoProvider;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * 埋点的配置类
 */
public final class BuryConfig {
    @NotNull
    private final Application application;
    @NotNull
    private final String apiUrl;
    private final int siteId;
    /**
     * Not set by the constructor, so it starts false until setEnabled(true) is called.
     */
    private boolean enabled;
    @Nullable
    private ScreenInfoProvider screenInfoProvider;
    @Nullable
    private String customUserId;


    @NotNull
    public final String getApiUrl() {
        return this.apiUrl;
    }

    @NotNull
    public final Application getApplication() {
        return this.application;
    }

    public final boolean isEnabled() {
        return this.enabled;
    }

    @Nullable
    public final ScreenInfoProvider getScreenInfoProvider() {
        return this.screenInfoProvider;
    }

    public final int getSiteId() {
        return this.siteId;
    }

    @Nullable
    public final String getCustomUserId() {
        return this.customUserId;
    }

    public final void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public final void setScreenInfoProvider(@Nullable ScreenInfoProvider screenInfoProvider) {
        this.screenInfoProvider = screenInfoProvider;
    }

    public final void setCustomUserId(@Nullable String customUserId) {
        this.customUserId = customUserId;
    }

    public BuryConfig(@NotNull Application application, @NotNull String apiUrl, int siteId) {
        super();
        this.application = application;
        this.apiUrl = apiUrl;
        this.siteId = siteId;
    }

    // Fills the arguments whose bit is set in the mask from this config, then copies.
    public static BuryConfig copyWithDefaults(BuryConfig config, Application application, String apiUrl, int siteId, int mask, Object ignored) {
        if ((mask & 1) != 0) {
            application = config.application;
        }

        if ((mask & 2) != 0) {
            apiUrl = config.apiUrl;
        }

        if ((mask & 4) != 0) {
            siteId = config.siteId;
        }

        return config.copy(application, apiUrl, siteId);
    }

    /**
     * component1 to component3 return the constructor fields in their declared order, for
     * positional access.
     */
    @NotNull
    public final Application component1() {
        return this.application;
    }

    @NotNull
    public final String component2() {
        return this.apiUrl;
    }

    public final int component3() {
        return this.siteId;
    }

    @NotNull
    public final BuryConfig copy(@NotNull Application application, @NotNull String apiUrl,
                                 int siteId) {
        return new BuryConfig(application, apiUrl, siteId);
    }

    @Override
    public boolean equals(@Nullable Object other) {
        // Identity is a shortcut; otherwise only application, apiUrl and siteId are compared, and
        // the mutable settings are ignored.
        if (this != other) {
            if (other instanceof BuryConfig) {
                BuryConfig that = (BuryConfig) other;
                if (Intrinsics.areEqual(this.application, that.application) && Intrinsics.areEqual(this.apiUrl, that.apiUrl)
                        && this.siteId == that.siteId) {
                    return true;
                }
            }

            return false;
        } else {
            return true;
        }
    }

    @Override
    public int hashCode() {
        Application app = this.application;
        // Folds the three fields with factor 31; e.g. application hash 1, URL hash 2 and site id 3
        // give (1*31 + 2)*31 + 3 = 1026.
        int result = (app != null ? app.hashCode() : 0) * 31;
        String url = this.apiUrl;
        return ((result + (url != null ? url.hashCode() : 0)) * 31) + this.siteId;
    }

    @Override
    @NotNull
    public String toString() {
        return "G7BuryConfig(app=" + this.application + ", apiUrl=" + this.apiUrl + ", siteId=" + this.siteId
                + ")";
    }


}
