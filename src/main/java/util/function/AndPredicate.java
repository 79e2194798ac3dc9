package util.function;

/**
 * <p>
 * A logical <code>AND</code> predicate implementation.
 * </p>
 *
 * <p>
 *    Implementation of <code>Predicates.and(self, other)</code>, which means
 *    return true if all inner predicates are true, otherwise false.
 * </p>
 * @param <T> The type of the input to the operation.
 */
public final class AndPredicate<T> implements ComposablePredicate<T> {
    // final
    public final ComposablePredicate<? super T> first;
    public final ComposablePredicate<? super T> second;

    /**
     * Not null-checked here; Predicates.and checks only other.
     */
    public AndPredicate(ComposablePredicate<? super T> first,
                        ComposablePredicate<? super T> second) {
        this.first = first;
        this.second = second;
    }

    @Override
    public final boolean test(T t) {
        // Short-circuits: second is skipped when first is false, or when first throws.
        return Predicates.andTest(first, second, t);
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
