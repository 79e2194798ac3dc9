package util.function;

/**
 * <p>
 * A identity function implementation.
 * </p>
 * @param <T> The type of the input to the operation.
 */
public final class IdentityFunction<T> implements ComposableFunction<T, T> {
    // static instance
    public static final IdentityFunction INSTANCE = new IdentityFunction();

    private IdentityFunction() {
    }

    @Override
    public <V> ComposableFunction<T, V> andThen(ComposableFunction<? super T, ? extends V> after) {
        return Functions.andThen(this, after);
    }

    @Override
    public final T apply(T t) {
        // Returns the same reference, including null, with no copy.
        return Functions.passThrough(t);
    }

    @Override
    public <V> ComposableFunction<V, T> compose(ComposableFunction<? super V, ? extends T> before) {
        return Functions.compose(this, before);
    }
}
