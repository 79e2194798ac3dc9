package util.function;

/**
 * <p>
 * Represents a function that accepts one argument and produces a result.
 * </p>
 * @param <T> The type of the input to the function.
 * @param <R> The type of the result of the function.
 */
public interface ComposableFunction<T, R> {
    /**
     * Applies this function to the given argument.
     * @param t The function argument.
     * @return The function result.
     */
    R apply(T t);

    /**
     * Returns a composed function that first applies this function to
     * its input, and then applies the <code>after</code> function to the result.
     * If evaluation of either function throws an exception, it is relayed to
     * the caller of the composed function.
     * @param after The function to apply after this function is applied.
     * @param <V>   The type of output of the <code>after</code> function, and of the
     *              composed function.
     * @return A composed function that first applies this function and
     * then applies the <code>after</code> function.
     * @throws NullPointerException If after is null.
     */
    <V> ComposableFunction<T, V> andThen(ComposableFunction<? super R, ? extends V> after);

    /**
     * Returns a composed function that first applies the <code>before</code>
     * function to its input, and then applies this function to the result.
     * If evaluation of either function throws an exception, it is relayed to
     * the caller of the composed function.
     * @param before The function to apply before this function is applied.
     * @param <V>    The type of input to the <code>before</code> function, and to the
     *               composed function.
     * @return A composed function that first applies the <code>before</code>
     * function and then applies this function.
     * @throws NullPointerException If before is null.
     */
    <V> ComposableFunction<V, R> compose(ComposableFunction<? super V, ? extends T> before);
}
