package etc.obu.data;

/**
 * Result of an OBU link operation (connect, scan...).
 */
public enum FunctionStatus {
    SUCCESS,
    FAIL,
    TIMEOUT,
    NO_FIND_DEVICE,
    BLE_INVALID,
    PARA_INVALID
}
