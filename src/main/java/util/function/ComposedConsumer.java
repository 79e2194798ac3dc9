package util.function;

/**
 * <p>
 * A composed consumer class.
 * </p>
 * @param <T> The type of the input to the operation.
 */
public final class ComposedConsumer<T> implements ComposableConsumer<T> {
    // final
    public final ComposableConsumer<? super T> first;
    public final ComposableConsumer<? super T> second;

    /**
     * Not null-checked here; Consumers.andThen checks only the second argument.
     */
    public ComposedConsumer(ComposableConsumer<? super T> first,
                            ComposableConsumer<? super T> second) {
        this.first = first;
        this.second = second;
    }

    @Override
    public ComposableConsumer<T> andThen(ComposableConsumer<? super T> after) {
        // Each call wraps this consumer again, so long chains build nested objects and a deeper
        // call stack.
        return Consumers.andThen(this, after);
    }

    @Override
    public final void accept(T value) {
        // Runs in order; an exception from first stops second.
        Consumers.acceptBoth(first, second, value);
    }
}
