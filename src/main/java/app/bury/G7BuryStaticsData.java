/*
 * Value holder pairing a fixed screen title with a path that can be changed, with Kotlin
 * data-class style members: component accessors, copy with defaults, field-wise equals, hashCode
 * and toString. Every entry point rejects null for either field through Kotlin's parameter checks.
 */
package app.bury;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import kotlin.jvm.internal.Intrinsics;

public final class G7BuryStaticsData {

    @NonNull
    private final String title;
    @NonNull
    private String path;

    public G7BuryStaticsData(@NonNull String title, @NonNull String path) {
        Intrinsics.checkNotNullParameter(title, "title");
        Intrinsics.checkNotNullParameter(path, "path");
        this.title = title;
        this.path = path;
    }

    @NonNull
    public final String component1() {
        return this.title;
    }

    @NonNull
    public final String component2() {
        return this.path;
    }

    @NonNull
    public final G7BuryStaticsData copy(@NonNull String title, @NonNull String path) {
        Intrinsics.checkNotNullParameter(title, "title");
        Intrinsics.checkNotNullParameter(path, "path");
        return new G7BuryStaticsData(title, path);
    }

    /**
     * Mask bit 1 keeps the current title and bit 2 keeps the current path. Example: mask 3 gives a
     * copy equal to the original.
     */
    public static /* synthetic */ G7BuryStaticsData copy$default(G7BuryStaticsData g7BuryStaticsData, String title, String path, int mask, Object obj) {
        if ((mask & 1) != 0) {
            title = g7BuryStaticsData.title;
        }
        if ((mask & 2) != 0) {
            path = g7BuryStaticsData.path;
        }
        return g7BuryStaticsData.copy(title, path);
    }

    @NonNull
    public final String getTitle() {
        return this.title;
    }

    @NonNull
    public final String getPath() {
        return this.path;
    }

    public final void setPath(@NonNull String path) {
        // The check reports the parameter under the placeholder name "<set-?>".
        Intrinsics.checkNotNullParameter(path, "<set-?>");
        this.path = path;
    }

    @Override
    public boolean equals(@Nullable Object obj) {
        // The same reference is equal at once; otherwise both fields must match and the other
        // object must be the same type.
        if (this != obj) {
            if (obj instanceof G7BuryStaticsData) {
                G7BuryStaticsData g7BuryStaticsData = (G7BuryStaticsData) obj;
                if (Intrinsics.areEqual(this.title, g7BuryStaticsData.title) && Intrinsics.areEqual(this.path, g7BuryStaticsData.path)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        String title = this.title;
        // Result is 31 * title hash + path hash. Example: a title hash of 1 and a path hash of 2
        // give 33.
        int hashCode = (title != null ? title.hashCode() : 0) * 31;
        String path = this.path;
        return hashCode + (path != null ? path.hashCode() : 0);
    }

    @Override
    @NonNull
    public String toString() {
        return "G7BuryStaticsData(title=" + this.title + ", path=" + this.path + ")";
    }
}
