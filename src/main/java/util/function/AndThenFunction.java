package util.function;

/**
 * <p>
 * A and then function class.
 * </p>
 *
 * <p>
 *  Implementation of <code>Functions.andThen</code> method.
 * </p>
 *
 * @param <T> The type of the input to the operation.
 * @param <M> The type of the intermediate result.
 * @param <R> The type of the result of the operation.
 */
public final class AndThenFunction<T, M, R> implements ComposableFunction<T, R> {
    // final
    public final ComposableFunction<? super T, ? extends M> first;
    public final ComposableFunction<? super M, ? extends R> second;

    /**
     * Construct composed function with the given two functions.
     *
     * @param first The first function to be applied.
     * @param second The second function to be applied after the first.
     */
    public AndThenFunction(ComposableFunction<? super T, ? extends M> first,
                           ComposableFunction<? super M, ? extends R> second) {
        // Not null-checked here; Functions.andThen checks only the second function.
        this.first = first;
        this.second = second;
    }

    @Override
    public <V> ComposableFunction<T, V> andThen(ComposableFunction<? super R, ? extends V> after) {
        return Functions.andThen(this, after);
    }

    @Override
    public final R apply(T t) {
        // Example: with f(x)=x+1 and g(x)=x*2, apply(3) gives g(4)=8.
        return Functions.andThenApply(first, second, t);
    }

    @Override
    public <V> ComposableFunction<V, R> compose(ComposableFunction<? super V, ? extends T> before) {
        return Functions.compose(this, before);
    }
}
