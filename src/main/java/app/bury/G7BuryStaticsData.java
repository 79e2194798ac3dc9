package app.bury;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import kotlin.jvm.internal.Intrinsics;

/**
 * Value holder for a screen title and path; title is fixed and path can be changed after
 * construction.
 */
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
     * Mask bit 1 keeps the current title, bit 2 keeps the current path; a mask of 3 gives an equal
     * copy.
     */
    public static /* synthetic */ G7BuryStaticsData copy$default(G7BuryStaticsData g7BuryStaticsData, String str, String str2, int i, Object obj) {
        if ((i & 1) != 0) {
            str = g7BuryStaticsData.title;
        }
        if ((i & 2) != 0) {
            str2 = g7BuryStaticsData.path;
        }
        return g7BuryStaticsData.copy(str, str2);
    }

    @NonNull
    public final String getTitle() {
        return this.title;
    }

    @NonNull
    public final String getPath() {
        return this.path;
    }

    public final void setPath(@NonNull String str) {
        Intrinsics.checkNotNullParameter(str, "<set-?>");
        this.path = str;
    }

    /**
     * Equal only to another instance with the same title and path; any other type is unequal.
     */
    @Override
    public boolean equals(@Nullable Object obj) {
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

    /**
     * Combines both fields as title hash times 31 plus path hash; since path is mutable, changing
     * it changes the hash.
     */
    @Override
    public int hashCode() {
        String str = this.title;
        int hashCode = (str != null ? str.hashCode() : 0) * 31;
        String str2 = this.path;
        return hashCode + (str2 != null ? str2.hashCode() : 0);
    }

    @Override
    @NonNull
    public String toString() {
        return "G7BuryStaticsData(title=" + this.title + ", path=" + this.path + ")";
    }
}
