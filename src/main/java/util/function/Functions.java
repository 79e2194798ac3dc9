package util.function;

import java.util.Objects;

/**
 * <p>
 * A tool for composing functions that accept one argument and produce a result.
 * </p>
 */
public final class Functions {
    /**
     * Returns a composed function that first applies this function to
     * its input, and then applies the <code>after</code> function to the result.
     * If evaluation of either function throws an exception, it is relayed to
     * the caller of the composed function.
     * @param self  Self function.
     * @param after The function to apply after this function is applied.
     * @param <T>   The type of input to the function.
     * @param <R>   The type of result of the function.
     * @param <V>   The type of result of the <code>after</code> function.
     * @return A composed function that first applies this function and
     * then applies the <code>after</code> function.
     * @throws NullPointerException If after is null.
     */
    public static <T, R, V> ComposableFunction<T, V> andThen(ComposableFunction<T, R> self,
                                                             ComposableFunction<? super R, ? extends V> after) {
        // A null after fails here, not later in apply; self is not checked.
        Objects.requireNonNull(after);
        // Type order is input, intermediate, output: self maps T to R and after maps R to V.
        return new AndThenFunction<T, R, V>(self, after);
    }

    /**
     * Returns a composed function that first applies the <code>before</code>
     * function to its input, and then applies this function to the result.
     * If evaluation of either function throws an exception, it is relayed to
     * the caller of the composed function.
     * @param self   Self function.
     * @param before The function to apply before this function is applied.
     * @param <T>    The type of input to the function.
     * @param <R>    The type of result of the function.
     * @param <V>    The type of input to the <code>before</code> function.
     * @return A composed function that first applies the <code>before</code>
     * function and then applies this function.
     * @throws NullPointerException If before is null.
     */
    public static <T, R, V> ComposableFunction<V, R> compose(ComposableFunction<T, R> self,
                                                             ComposableFunction<? super V, ? extends T> before) {
        Objects.requireNonNull(before);
        // The constructor takes the outer function (self) first and the inner one (before) second,
        // so the call reads as self after before.
        return new ComposeFunction<V, T, R>(self, before);
    }

    /**
     * Returns a function that always returns its input argument.
     * @param <T> The type of the input and output objects to the function.
     * @return A function that always returns its input argument.
     */
    public static <T> ComposableFunction<T, T> identity() {
        // An unchecked conversion of the shared raw instance; this is sound only because identity
        // never changes the value.
        return IdentityFunction.INSTANCE;
    }

    /**
     * Invoke the result chain from first to second function.
     * @param first  The first function.
     * @param second The second function.
     * @param value  The argument of the first function.
     * @param <T>    The type of input to the function.
     * @param <M>    The type of the intermediate result.
     * @param <R>    The type of result of the function.
     * @return The result after applying the <code>first</code> function and
     * then applying the <code>second</code> function.
     */
    public static <T, M, R> R andThenApply(ComposableFunction<? super T, ? extends M> first,
                                           ComposableFunction<? super M, ? extends R> second,
                                           T value) {
        // Left to right: first, then second.
        return second.apply(first.apply(value));
    }

    /**
     * Invoke the result chain from second to first function.
     * @param first  The outer function.
     * @param second The inner function.
     * @param value  The argument of the second function.
     * @param <T>    The type of input to the function.
     * @param <M>    The type of the intermediate result.
     * @param <R>    The type of result of the function.
     * @return The result after applying the <code>second</code> function and
     * then applying the <code>first</code> function.
     */
    public static <T, M, R> R composeApply(ComposableFunction<? super M, ? extends R> first,
                                           ComposableFunction<? super T, ? extends M> second,
                                           T value) {
        // Right to left: second is the inner function and runs before first.
        return first.apply(second.apply(value));
    }

    /**
     * Pass the given value to it.
     * @param o The given object.
     * @param <T> The type of input to the function.
     * @return The same with given value.
     */
    public static <T> T passThrough(T o) {
        return o;
    }
}
