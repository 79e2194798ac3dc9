/*
 * Stateless singleton function that turns each string into itself as a CharSequence through
 * String.valueOf. TrackCallback uses it as the element transform when joining key:value pairs.
 */
package app.bury;

import androidx.annotation.NonNull;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class StringTransform extends Lambda<CharSequence> implements Function1<String, CharSequence> {
    public static final StringTransform INSTANCE = new StringTransform();

    StringTransform() {
        super(1);
    }

    @Override
    @NonNull
    public final CharSequence invoke(@NonNull String it) {
        // A null argument throws here before the conversion.
        Intrinsics.checkNotNullParameter(it, "it");
        return String.valueOf(it);
    }
}
