package util.function;

import lib.common.android.function.util.ObjectUtils;

/**
 * <p>
 * A is <code>null</code> predicate implementation.
 * </p>
 * @param <T> The type of the input to the operation.
 */
public final class NullPredicate<T> implements ComposablePredicate<T> {
    // static instance
    public final static NullPredicate INSTANCE = new NullPredicate();

    private NullPredicate() {
    }

    @Override
    public final boolean test(T t) {
        // True only for a null argument.
        return ObjectUtils.isNull(t);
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
