package util.function;

/**
 * <p>
 * A composed bi-consumer class.
 * </p>
 * @param <T> The first argument type to the operation.
 * @param <U> The second argument type to the operation.
 */
public final class ComposedBiConsumer<T, U> implements ComposableBiConsumer<T, U> {
    // final
    public final ComposableBiConsumer<? super T, ? super U> first;
    public final ComposableBiConsumer<? super T, ? super U> second;

    /**
     * Neither argument is checked here; null checks happen in BiConsumers.andThen, and a null
     * first fails only when accept is called.
     */
    public ComposedBiConsumer(ComposableBiConsumer<? super T, ? super U> first,
                              ComposableBiConsumer<? super T, ? super U> second) {
        this.first = first;
        this.second = second;
    }

    @Override
    public ComposableBiConsumer<T, U> andThen(ComposableBiConsumer<? super T, ? super U> after) {
        // Nests to the left, so a.andThen(b).andThen(c) runs a, then b, then c.
        return BiConsumers.andThen(this, after);
    }

    @Override
    public final void accept(T t, U u) {
        // First always runs before second; if first throws, second is skipped.
        BiConsumers.acceptBoth(first, second, t, u);
    }
}
