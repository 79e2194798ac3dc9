package util.function;

/**
 * <p>
 * Represents an operation that accepts two input arguments and returns no
 * result.  This is the two-arity specialization of {@link ComposableConsumer}.
 * Unlike most other functional interfaces, {@code ComposableBiConsumer} is expected
 * to operate via side-effects.
 * </p>
 * @param <T> The type of the first argument to the operation.
 * @param <U> The type of the second argument to the operation.
 * @see ComposableConsumer
 */
public interface ComposableBiConsumer<T, U> {
    /**
     * Performs this operation on the given arguments.
     * @param t The first input argument.
     * @param u The second input argument.
     */
    void accept(T t, U u);

    /**
     * Returns a composed {@code ComposableBiConsumer} that performs, in sequence, this
     * operation followed by the after operation. If performing either
     * operation throws an exception, it is relayed to the caller of the
     * composed operation.  If performing this operation throws an exception,
     * the after operation will not be performed.
     * @param after The operation to perform after this operation.
     * @return A composed {@code ComposableBiConsumer} that performs in sequence this
     * operation followed by the after operation.
     * @throws NullPointerException if after is null.
     */
    ComposableBiConsumer<T, U> andThen(ComposableBiConsumer<? super T, ? super U> after);
}
