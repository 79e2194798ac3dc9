package util.function;

/**
 * <p>
 * Represents an operation that accepts a single input argument and returns no
 * result. Unlike most other functional interfaces, {@code ComposableConsumer} is expected
 * to operate via side-effects.
 * </p>
 * @param <T> The type of the input to the operation.
 */
public interface ComposableConsumer<T> {
    /**
     * Performs this operation on the given argument.
     * @param value The input argument.
     */
    void accept(T value);

    /**
     * Returns a composed {@code ComposableConsumer} that performs, in sequence, this
     * operation followed by the after operation. If performing either
     * operation throws an exception, it is relayed to the caller of the
     * composed operation.  If performing this operation throws an exception,
     * the after operation will not be performed.
     * @param after The operation to perform after this operation.
     * @return A composed {@code ComposableConsumer} that performs in sequence this
     * operation followed by the after operation.
     * @throws NullPointerException if after is null.
     */
    ComposableConsumer<T> andThen(ComposableConsumer<? super T> after);
}
