/*
 * Reads values from an Intent's extras without letting a failure to read them reach the caller.
 * Each getter accepts a null intent and calls the matching Intent getter inside a try. On any
 * exception it clears all extras with replaceExtras(null), then returns the caller's default for
 * primitives or null for arrays, bundles and objects. Because the extras are gone after the first
 * failure, later reads on the same intent return defaults instead of failing again.
 * isIntentResolvable and toUri use the same catch-and-fall-back shape, but isIntentResolvable
 * leaves the extras alone.
 */
package com.bratavik.android.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import shared.core.util.log.Logger;

/**
 * A utility class for working with intents.
 */
public class IntentUtils {
    /**
     * Tag passed to Logger.e for the exceptions caught below.
     */
    private static final String TAG = "IntentUtils";
    /**
     * Constant false, so every if (DEBUG) branch is skipped and caught exceptions in this class
     * are dropped without being logged.
     */
    private static final boolean DEBUG = false;

    /**
     * Private, so the class is used only through its static methods.
     */
    private IntentUtils() {

    }

    /**
     * Returns null for a null intent, an absent key, or a caught failure, and callers cannot tell
     * these cases apart.
     */
    public static boolean[] getBooleanArray(@Nullable final Intent intent, @NonNull final String name) {
        if (intent != null) {
            try {
                return intent.getBooleanArrayExtra(name);
            } catch (Exception e) {
                if (DEBUG) Logger.e(TAG, e);
                // Clearing every extra, not just this key, means later reads on the same intent
                // see no extras and return their defaults rather than failing again on the same
                // data.
                intent.replaceExtras((Bundle) null);
            }
        }
        return null;
    }

    /**
     * Example: if this intent's extras cannot be read, getBoolean(intent, "k", true) catches the
     * exception, clears the extras and returns true; a second call also returns true, now straight
     * from Intent because no extras remain.
     */
    public static boolean getBoolean(@Nullable final Intent intent, @NonNull final String name, final boolean defaultValue) {
        if (intent != null) {
            try {
                return intent.getBooleanExtra(name, defaultValue);
            } catch (Exception e) {
                if (DEBUG) Logger.e(TAG, e);
                intent.replaceExtras((Bundle) null);
            }
        }

        // Reached only for a null intent or after a caught failure; an absent key already yields
        // defaultValue from Intent itself.
        return defaultValue;
    }

    public static Bundle getBundle(@Nullable final Intent intent, @NonNull final String name) {
        if (intent != null) {
            try {
                return intent.getBundleExtra(name);
            } catch (Exception e) {
                if (DEBUG) Logger.e(TAG, e);
                intent.replaceExtras((Bundle) null);
            }
        }
        return null;
    }

    public static byte[] getByteArray(@Nullable final Intent intent, @NonNull final String name) {
        if (intent != null) {
            try {
                return intent.getByteArrayExtra(name);
            } catch (Exception e) {
                if (DEBUG) Logger.e(TAG, e);
                intent.replaceExtras((Bundle) null);
            }
        }
        return null;
    }

    /**
     * As with the other primitive getters, the fallback here covers only a null intent or a caught
     * failure, since Intent already returns defaultValue for an absent key.
     */
    public static byte getByte(@Nullable final Intent intent, @NonNull final String name, final byte defaultValue) {
        if (intent != null) {
            try {
                return intent.getByteExtra(name, defaultValue);
            } catch (Exception e) {
                if (DEBUG) Logger.e(TAG, e);
                intent.replaceExtras((Bundle) null);
            }
        }
        return defaultValue;
    }

    public static char getChar(@Nullable final Intent intent, @NonNull final String name, final char defaultValue) {
        if (intent != null) {
            try {
                return intent.getCharExtra(name, defaultValue);
            } catch (Exception e) {
                if (DEBUG) Logger.e(TAG, e);
                intent.replaceExtras((Bundle) null);
            }
        }
        return defaultValue;
    }

    /**
     * As with the other object getters, null covers a null intent, an absent key and a caught
     * failure alike.
     */
    @Nullable
    public static CharSequence getCharSequence(@Nullable final Intent intent, @NonNull final String name) {
        if (intent != null) {
            try {
                return intent.getCharSequenceExtra(name);
            } catch (Exception e) {
                if (DEBUG) Logger.e(TAG, e);
                intent.replaceExtras((Bundle) null);
            }
        }
        return null;
    }

    public static double getDouble(@Nullable final Intent intent, @NonNull final String name, final double defaultValue) {
        if (intent != null) {
            try {
                return intent.getDoubleExtra(name, defaultValue);
            } catch (Exception e) {
                if (DEBUG) Logger.e(TAG, e);
                intent.replaceExtras((Bundle) null);
            }
        }
        return defaultValue;
    }

    /**
     * Returns the bundle from getExtras() after every value in it has been read, or null when
     * there is no intent, no extras, or a read failed.
     */
    public static Bundle getAllExtras(@Nullable final Intent intent) {
        if (intent != null) {
            try {
                final Bundle b = intent.getExtras();
                if (b != null) {
                    for (String key : b.keySet()) {
                        // The result of get is discarded; reading each value here makes any
                        // failure to read one surface inside this try, so the extras are cleared
                        // now instead of the caller meeting the failure later while using the
                        // returned bundle.
                        b.get(key);
                    }
                }
                return b;
            } catch (Exception e) {
                if (DEBUG) Logger.e(TAG, e);
                // After this the intent has no extras, and null is returned even though getExtras
                // had already produced a bundle.
                intent.replaceExtras((Bundle) null);
            }
        }
        return null;
    }

    public static float getFloat(@Nullable final Intent intent, @NonNull final String name, final float defaultValue) {
        if (intent != null) {
            try {
                return intent.getFloatExtra(name, defaultValue);
            } catch (Exception e) {
                if (DEBUG) Logger.e(TAG, e);
                intent.replaceExtras((Bundle) null);
            }
        }
        return defaultValue;
    }

    public static int[] getIntArray(@Nullable final Intent intent, @NonNull final String name) {
        if (intent != null) {
            try {
                return intent.getIntArrayExtra(name);
            } catch (Exception e) {
                if (DEBUG) Logger.e(TAG, e);
                intent.replaceExtras((Bundle) null);
            }
        }
        return null;
    }

    public static int getInt(@Nullable final Intent intent, @NonNull final String name, final int defaultValue) {
        if (intent != null) {
            try {
                return intent.getIntExtra(name, defaultValue);
            } catch (Exception e) {
                if (DEBUG) Logger.e(TAG, e);
                intent.replaceExtras((Bundle) null);
            }
        }
        return defaultValue;
    }

    public static long[] getLongArray(@Nullable final Intent intent, @NonNull final String name) {
        if (intent != null) {
            try {
                return intent.getLongArrayExtra(name);
            } catch (Exception e) {
                if (DEBUG) Logger.e(TAG, e);
                intent.replaceExtras((Bundle) null);
            }
        }
        return null;
    }

    public static long getLong(@Nullable final Intent intent, @NonNull final String name, final long defaultValue) {
        if (intent != null) {
            try {
                return intent.getLongExtra(name, defaultValue);
            } catch (Exception e) {
                if (DEBUG) Logger.e(TAG, e);
                intent.replaceExtras((Bundle) null);
            }
        }
        return defaultValue;
    }

    @Nullable
    public static <T extends Parcelable> ArrayList<T> getParcelableArrayList(@Nullable final Intent intent, @NonNull final String name) {
        if (intent != null) {
            try {
                return intent.getParcelableArrayListExtra(name);
            } catch (Exception e) {
                if (DEBUG) Logger.e(TAG, e);
                intent.replaceExtras((Bundle) null);
            }
        }
        return null;
    }

    @Nullable
    public static <T extends Parcelable> T getParcelable(@Nullable final Intent intent, @NonNull final String name) {
        if (intent != null) {
            try {
                return intent.getParcelableExtra(name);
            } catch (Exception e) {
                if (DEBUG) Logger.e(TAG, e);
                intent.replaceExtras((Bundle) null);
            }
        }
        return null;
    }

    @Nullable
    public static Serializable getSerializable(@Nullable final Intent intent, @NonNull final String name) {
        if (intent != null) {
            try {
                return intent.getSerializableExtra(name);
            } catch (Exception e) {
                if (DEBUG) Logger.e(TAG, e);
                intent.replaceExtras((Bundle) null);
            }
        }
        return null;
    }

    public static short getShort(@Nullable final Intent intent, @NonNull final String name, final short defaultValue) {
        if (intent != null) {
            try {
                return intent.getShortExtra(name, defaultValue);
            } catch (Exception e) {
                if (DEBUG) Logger.e(TAG, e);
                intent.replaceExtras((Bundle) null);
            }
        }
        return defaultValue;
    }

    public static String[] getStringArray(@Nullable final Intent intent, @NonNull final String name) {
        if (intent != null) {
            try {
                return intent.getStringArrayExtra(name);
            } catch (Exception e) {
                if (DEBUG) Logger.e(TAG, e);
                intent.replaceExtras((Bundle) null);
            }
        }
        return null;
    }

    public static ArrayList<String> getStringArrayList(@Nullable final Intent intent, @NonNull final String name) {
        if (intent != null) {
            try {
                return intent.getStringArrayListExtra(name);
            } catch (Exception e) {
                if (DEBUG) Logger.e(TAG, e);
                intent.replaceExtras((Bundle) null);
            }
        }
        return null;
    }

    @Nullable
    public static String getString(@Nullable final Intent intent, @NonNull final String name) {
        if (intent != null) {
            try {
                return intent.getStringExtra(name);
            } catch (Exception e) {
                if (DEBUG) Logger.e(TAG, e);
                intent.replaceExtras((Bundle) null);
            }
        }
        return null;
    }

    /**
     * Returns false for a null intent, an absent key or a caught failure; after a failure the
     * extras are gone, so later hasExtra calls on that intent also return false.
     */
    public static boolean hasExtra(@Nullable final Intent intent, @NonNull final String name) {
        if (intent != null) {
            try {
                return intent.hasExtra(name);
            } catch (Exception e) {
                if (DEBUG) Logger.e(TAG, e);
                intent.replaceExtras((Bundle) null);
            }
        }

        return false;
    }

    /**
     * True whenever getExtras() returns a bundle at all, even if that bundle holds no keys.
     */
    public static boolean hasExtras(@Nullable final Intent intent) {
        if (intent != null) {
            try {
                return intent.getExtras() != null;
            } catch (Exception e) {
                if (DEBUG) Logger.e(TAG, e);
                intent.replaceExtras((Bundle) null);
            }
        }

        return false;
    }

    /**
     * Calculate if specified intents is resolvable.
     *
     * @param context application context.
     * @param intent  intent to check.
     * @return true if resolvable, otherwise false.
     */
    public static boolean isIntentResolvable(@Nullable Context context, @Nullable Intent intent) {
        // When SystemUtils supplies no package manager, the answer is false and no query is made.
        PackageManager pm = SystemUtils.getPackageManager(context);

        if (pm == null) {
            return false;
        }

        try {
            // MATCH_DEFAULT_ONLY keeps only activities that accept CATEGORY_DEFAULT, the ones an
            // implicit startActivity can launch, so an intent matched only by other activities
            // yields false.
            List<ResolveInfo> resolveActivities = pm.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
            return resolveActivities != null && resolveActivities.size() > 0;
        } catch (Exception e) {
            if (DEBUG) Logger.e(TAG, e);
        }

        return false;
    }

    /**
     * The flags go straight to Intent.toUri, for example Intent.URI_INTENT_SCHEME; null comes back
     * for a null intent, or when conversion throws, in which case the extras are cleared too.
     */
    public static String toUri(@Nullable final Intent intent, final int flags) {
        if (intent != null) {
            try {
                return intent.toUri(flags);
            } catch (Exception e) {
                if (DEBUG) Logger.e(TAG, e);
                intent.replaceExtras((Bundle) null);
            }
        }

        return null;
    }

    /**
     * Same as {@link #getBoolean}.
     */
    public static boolean getBooleanExtra(@Nullable final Intent intent, @NonNull final String name, final boolean defaultValue) {
        return getBoolean(intent, name, defaultValue);
    }

    /**
     * Same as {@link #getString}.
     */
    public static String getStringExtra(@Nullable final Intent intent, @NonNull final String name) {
        return getString(intent, name);
    }

    /**
     * Whether there is an intent to read from.
     */
    public static boolean isValid(@Nullable final Intent intent) {
        return intent != null;
    }
}
