package util.function;

/**
 * <p>
 * A negate predicate, whose evaluation is reversed toward the predicate it's negating.
 * </p>
 *
 * <p>
 *    If the evaluation of <code>Predicates.negate(A)</code> is <code>false</code>,
 *    then the evaluation of <code>A</code> is <code>true</code>, or vice versa.
 * </p>
 * @param <T> The type of the input to the operation.
 */
public final class NegatePredicate<T> implements ComposablePredicate<T> {
    // final
    public final ComposablePredicate<? super T> inner;

    /**
     * Not null-checked; a null inner throws only when test is called.
     */
    public NegatePredicate(ComposablePredicate<? super T> inner) {
        this.inner = inner;
    }

    @Override
    public final boolean test(T t) {
        // Double negation is not collapsed: each negate adds one more wrapper layer.
        return Predicates.negateTest(inner, t);
    }

    @Override
    public ComposablePredicate<T> negate() {
        return Predicates.negate(this);
    }

    @Override
    public ComposablePredicate<T> and(ComposablePredicate<? super T> other) {
        return Predicates.and(this, other);
    }

    /**
     * Its' evaluation as same as <code>current or other</code>.
     * @param other Another predicate.
     * @return whether it's true or false.
     */
    @Override
    public ComposablePredicate<T> or(ComposablePredicate<? super T> other) {
        return Predicates.or(this, other);
    }
}
