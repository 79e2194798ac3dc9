package util.function;

/**
 * <p>
 * Represents a predicate (boolean-valued function) of one argument.
 * </p>
 *
 * <p>
 * Besides <code>test()</code>, <code>ComposablePredicate</code> has three methods
 * to compose predicates: <code>and()</code>, <code>or()</code>, <code>negate()</code>.
 * </p>
 * @param <T> The type of the input to the operation.
 */
public interface ComposablePredicate<T> {
    /**
     * Evaluates this predicate on the given argument.
     * @param t The input argument.
     * @return <code>true</code> if the input argument matches the predicate,
     * otherwise <code>false</code>.
     */
    boolean test(T t);

    /**
     * Returns a predicate that represents the logical negation of this predicate.
     * @return A predicate that represents the logical negation of this predicate.
     */
    ComposablePredicate<T> negate();

    /**
     * Returns a composed predicate that represents a short-circuiting logical
     * <code>AND</code> of this predicate and another.  When evaluating the composed
     * predicate, if this predicate is <code>false</code>, then the <code>other</code>
     * predicate is not evaluated.
     *
     * <p>
     *  Any exceptions thrown during evaluation of either predicate are relayed
     *  to the caller; if evaluation of this predicate throws an exception, the
     *  <code>other</code> predicate will not be evaluated.
     * </p>
     * @param other A predicate that will be logically-ANDed with this predicate.
     * @return A composed predicate that represents the short-circuiting logical
     * <code>AND</code> of this predicate and the <code>other</code> predicate.
     * @throws NullPointerException If other is null.
     */
    ComposablePredicate<T> and(ComposablePredicate<? super T> other);

    /**
     * Returns a composed predicate that represents a short-circuiting logical
     * <code>OR</code> of this predicate and another.  When evaluating the composed
     * predicate, if this predicate is <code>true</code>, then the <code>other</code>
     * predicate is not evaluated.
     *
     * <p>
     * Any exceptions thrown during evaluation of either predicate are relayed
     * to the caller; if evaluation of this predicate throws an exception, the
     * <code>other</code> predicate will not be evaluated.
     * </p>
     * @param other A predicate that will be logically-ORed with this predicate.
     * @return A composed predicate that represents the short-circuiting logical
     * <code>OR</code> of this predicate and the <code>other</code> predicate.
     * @throws NullPointerException If other is null.
     */
    ComposablePredicate<T> or(ComposablePredicate<? super T> other);
}
