package util.function;

import java.util.Objects;

/**
 * <p>
 * A tool for performing bi-consumer operation that can accept parameters
 * and return no result.
 * </p>
 */
public final class BiConsumers {
    /**
     * Returns a composed <code>ComposableBiConsumer</code> that performs, in sequence,
     * this operation followed by the <code>after</code> operation. If performing either
     * operation throws an exception, it is relayed to the caller of the
     * composed operation.  If performing this operation throws an exception,
     * the <code>after</code> operation will not be performed.
     * @param self Self consumer.
     * @param after The operation to perform after this operation.
     * @param <T> The first argument type to the operation.
     * @param <U> The second argument type to the operation.
     * @return A composed <code>ComposableBiConsumer</code> that performs in sequence this
     * operation followed by the <code>after</code> operation.
     * @throws NullPointerException if <code>after</code> is null.
     */
    public static <T, U> ComposableBiConsumer<T, U> andThen(ComposableBiConsumer<T, U> self,
                                                            ComposableBiConsumer<? super T, ? super U> after) {
        // Fails at composition time rather than when accept is called; self itself is not checked.
        Objects.requireNonNull(after);
        return new ComposedBiConsumer<>(self, after);
    }

    /**
     * Accepts both first & second bi-consumer in sequence.
     * @param first  The first bi-consumer.
     * @param second The second bi-consumer.
     * @param t Value of the first argument.
     * @param u Value of the second argument.
     * @param <T>    The first argument type to the operations.
     * @param <U>    The second argument type to the operations.
     */
    public static <T, U> void acceptBoth(ComposableBiConsumer<? super T, ? super U> first,
                                         ComposableBiConsumer<? super T, ? super U> second,
                                         T t, U u) {
        // The same arguments go to both consumers in order; an exception from first skips second.
        first.accept(t, u);
        second.accept(t, u);
    }
}
