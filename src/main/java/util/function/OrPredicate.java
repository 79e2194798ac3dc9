package util.function;

/**
 * <p>
 * A logical <code>OR</code> predicate implementation.
 * </p>
 *
 * <p>
 *    Implementation of <code>Predicates.or(self, other)</code>, which means
 *    return true if any the inner predicate returns true, otherwise false.
 * </p>
 * @param <T> The type of the input to the operation.
 */
public final class OrPredicate<T> implements ComposablePredicate<T> {
    // final
    public final ComposablePredicate<? super T> first;
    public final ComposablePredicate<? super T> second;

    /**
     * Not null-checked here; Predicates.or checks only other.
     */
    public OrPredicate(ComposablePredicate<? super T> first,
                       ComposablePredicate<? super T> second) {
        this.first = first;
        this.second = second;
    }

    @Override
    public final boolean test(T t) {
        // Short-circuits: second is never evaluated when first is true, and an exception in first
        // skips second.
        return Predicates.orTest(first, second, t);
    }

    @Override
    public ComposablePredicate<T> negate() {
        // Wraps this predicate rather than simplifying it, so the not-or stays a separate object.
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
