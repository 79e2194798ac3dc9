package util.function;

import java.util.Objects;

/**
 * <p>
 * A tool for performing consumer operation that can accept parameters
 * and return no result.
 * </p>
 */
public final class Consumers {
    /**
     * Returns a composed <code>ComposableConsumer</code> that performs, in sequence,
     * this operation followed by the <code>after</code> operation. If performing either
     * operation throws an exception, it is relayed to the caller of the
     * composed operation.  If performing this operation throws an exception,
     * the <code>after</code> operation will not be performed.
     * @param self  Self consumer.
     * @param after The operation to perform after this operation.
     * @param <T>   The type of the input to the operation.
     * @return A composed <code>ComposableConsumer</code> that performs in sequence this
     * operation followed by the <code>after</code> operation.
     * @throws NullPointerException if <code>after</code> is null.
     */
    public static <T> ComposableConsumer<T> andThen(ComposableConsumer<T> self,
                                                    ComposableConsumer<? super T> after) {
        // Fails fast when composing; a null self is only found when accept is called.
        Objects.requireNonNull(after);
        return new ComposedConsumer<>(self, after);
    }

    /**
     * Accept both first & second consumer in sequence.
     * @param first  The first consumer.
     * @param second The second consumer.
     * @param value  Value of the argument.
     * @param <T>    The type of the input to the operations.
     */
    public static <T> void acceptBoth(ComposableConsumer<? super T> first,
                                      ComposableConsumer<? super T> second,
                                      T value) {
        // Same value to both, first then second; a throw from first skips second.
        first.accept(value);
        second.accept(value);
    }
}
