package util.function;

/**
 * <p>
 * A composed function class.
 * </p>
 *
 * <p>
 *  Implementation of <code>Functions.compose</code> method.
 * </p>
 *
 * @param <T> The type of the input to the operation.
 * @param <M> The type of the intermediate result.
 * @param <R> The type of the result of the operation.
 */
public final class ComposeFunction<T, M, R> implements ComposableFunction<T, R> {
    // final
    public final ComposableFunction<? super M, ? extends R> first;
    public final ComposableFunction<? super T, ? extends M> second;

    /**
     * Construct composed function with the given two functions.
     *
     * @param first The outer function, applied last.
     * @param second The inner function, applied first.
     */
    public ComposeFunction(ComposableFunction<? super M, ? extends R> first,
                           ComposableFunction<? super T, ? extends M> second) {
        // Argument order is outer then inner, the reverse of execution order.
        this.first = first;
        this.second = second;
    }

    @Override
    public <V> ComposableFunction<T, V> andThen(ComposableFunction<? super R, ? extends V> after) {
        return Functions.andThen(this, after);
    }

    @Override
    public final R apply(T t) {
        // Example: with first(x)=x*2 and second(x)=x+1, apply(3) gives first(4)=8.
        return Functions.composeApply(first, second, t);
    }

    @Override
    public <V> ComposableFunction<V, R> compose(ComposableFunction<? super V, ? extends T> before) {
        return Functions.compose(this, before);
    }
}
