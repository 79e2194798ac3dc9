package util.function;

import java.util.Objects;

/**
 * <p>
 * A tool for composing predicates (boolean-valued functions) of one argument.
 * </p>
 *
 * <p>
 *   Predicates help to validate the given value as <code>true</code> or <code>false</code>.
 *   By default, all the predicates are composable.
 * </p>
 */
public final class Predicates {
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
     * @param self  Self predicate.
     * @param other A predicate that will be logically-ANDed with this predicate.
     * @param <T>   The type of the input to the operation.
     * @return A composed predicate that represents the short-circuiting logical
     * <code>AND</code> of this predicate and the <code>other</code> predicate.
     * @throws NullPointerException If other is null.
     */
    public static <T> ComposablePredicate<T> and(ComposablePredicate<T> self,
                                                 ComposablePredicate<? super T> other) {
        // Checks only other; a null self surfaces when test is called.
        Objects.requireNonNull(other);
        return new AndPredicate<>(self, other);
    }

    /**
     * Returns a composed predicate that represents a logical negation of this predicate.
     * @param self  Self predicate.
     * @param <T>   The type of the input to the operation.
     * @return A composed predicate that represents the logical negation of this predicate.
     */
    public static <T> ComposablePredicate<T> negate(ComposablePredicate<T> self) {
        // No null check; a null self fails later in negateTest.
        return new NegatePredicate<>(self);
    }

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
     * @param self  Self predicate.
     * @param other A predicate that will be logically-ORed with this predicate.
     * @param <T>   The type of the input to the operation.
     * @return A composed predicate that represents the short-circuiting logical
     * <code>OR</code> of this predicate and the <code>other</code> predicate.
     * @throws NullPointerException If other is null.
     */
    public static <T> ComposablePredicate<T> or(ComposablePredicate<T> self,
                                                ComposablePredicate<? super T> other) {
        Objects.requireNonNull(other);
        return new OrPredicate<>(self, other);
    }

    /**
     * Returns a predicate that tests if two arguments are equal according
     * to <code>Objects#equals(Object, Object)</code>.
     * @param targetRef  The object reference with which to compare for equality,
     *                   which may be <code>null</code>.
     * @param <T> The type of arguments to the predicate.
     * @return A predicate that tests if two arguments are equal according to
     * <code>Objects#equals(Object, Object)</code>.
     */
    public static <T> ComposablePredicate<T> isEqualTo(Object targetRef) {
        // Null maps to the shared NullPredicate because objectsEqual would throw on a null
        // receiver; any other value is compared with equals.
        return (targetRef == null)
                ? NullPredicate.INSTANCE
                : new IsEqualPredicate<>(targetRef);
    }

    /**
     * Compare the results from the given two predicates and the argument,
     * which returns true only when all are true, otherwise false.
     * @param first The first predicate.
     * @param second The second predicate.
     * @param value The argument.
     * @param <T> The type of the input to the operation.
     * @return Whether the results from given predicates with the argument are
     * all true ro not.
     */
    public static <T> boolean andTest(ComposablePredicate<? super T> first,
                                      ComposablePredicate<? super T> second,
                                      T value) {
        // Java && short-circuits: second runs only when first is true.
        return first.test(value) && second.test(value);
    }

    /**
     * The target equal method.
     *
     * @param a an object.
     * @param b an object to be compared with <code>a</code> for equality.
     * @param <T> The type of the input to the operation.
     * @return <code>true</code> if the arguments are equal to each other
     * and <code>false</code> otherwise.
     *
     * @see Object#equals(Object)
     * @see #isEqualTo
     */
    public static <T> boolean objectsEqual(Object a, Object b) {
        // a must not be null, since it is dereferenced; b may be null, which gives false for a
        // well-behaved equals. The isEqualTo factory never passes a null a.
        return a.equals(b);
    }

    /**
     * Returns the negation of the inner predicate's result for the argument.
     * @param inner The target predicate.
     * @param value The supplied argument.
     * @param <T> The type of the input to the operation.
     * @return <code>true</code> if the inner predicate returns <code>false</code>
     * for the argument, <code>false</code> otherwise.
     * @throws NullPointerException If the inner predicate is <code>null</code>.
     */
    public static <T> boolean negateTest(ComposablePredicate<T> inner,
                                         T value) {
        // A null inner throws NullPointerException here.
        return !inner.test(value);
    }

    /**
     * Compare the results from the given two predicates and the argument,
     * which returns true when any are true, otherwise false.
     * @param first The first predicate.
     * @param second The second predicate.
     * @param value The argument.
     * @param <T> The type of the input to the operation.
     * @return Whether the results from given predicates with the argument are
     * any true ro not.
     */
    public static <T> boolean orTest(ComposablePredicate<? super T> first,
                                     ComposablePredicate<? super T> second,
                                     T value) {
        // Java || short-circuits: second runs only when first is false.
        return first.test(value) || second.test(value);
    }
}
