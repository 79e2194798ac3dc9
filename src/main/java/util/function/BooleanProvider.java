package util.function;

/**
 * <p>
 * The Boolean value supplier to map the result in it.
 * </p>
 * @see ValueSupplier
 */
@FunctionalInterface
public interface BooleanProvider {
    /**
     * gets the boolean value from the method.
     * @return boolean value
     */
    boolean getAsBoolean();
}
