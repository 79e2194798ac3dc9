package util.function;

/**
 * <p>
 * A is equal to predicate class.
 * </p>
 * @param <T> The type of the input to the operation.
 */
public final class IsEqualPredicate<T> implements ComposablePredicate<T> {
    // final
    public final Object value;

    /**
     * Any non-null value works; a null value makes test throw NullPointerException, since
     * Predicates.isEqualTo uses NullPredicate for null.
     */
    public IsEqualPredicate(Object value) {
        this.value = value;
    }

    @Override
    public final boolean test(T t) {
        // The stored value is the receiver of equals, so a null test argument gives false instead
        // of throwing.
        return Predicates.objectsEqual(value, t);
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
