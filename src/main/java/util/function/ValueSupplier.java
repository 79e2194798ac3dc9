package util.function;

/**
 * <p>
 * Represents a supplier of results.
 * </p>
 * <p>
 * There is no requirement that a new or distinct result be returned each
 * time the supplier is invoked.
 * </p>
 * <p>
 * This is a functional interface whose functional method is get().
 * </p>
 * @param <V> the type of results supplied by this supplier
 * @see BooleanProvider
 */
@FunctionalInterface
public interface ValueSupplier<V> {
    /**
     * Gets a result from a function.
     * @return a result
     */
    V get();
}
