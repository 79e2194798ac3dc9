/*
 * Holds string constants: four configuration key names, each prefixed EVSE_, and two mode names,
 * VOIP and DEFAULT.
 */
package com.garvalio.security;

public final class EVSEConstants {
        public static final String KEY_CA_CERT_PATH = "EVSE_CA_CERT_PATH";
        public static final String KEY_SE_RATIO = "EVSE_SE_RATIO";
        public static final String KEY_BLOCK_SIZE = "EVSE_BLOCK_SIZE";
        public static final String KEY_INPUT_BUFF_SIZE = "EVSE_INPUT_BUFF_SIZE";

        public static final String VOIP = "VOIP";
        public static final String DEFAULT = "DEFAULT";
}
