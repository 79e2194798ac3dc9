package com.bratavik.android.truck.manager.utils;

import com.bratavik.android.truck.manager.util.EnvUtils;

/**
 * Report rules shared by the report entities.
 */
public class DurationUtils {

    public static boolean isProfessionalEdition(int productType) {
        return EnvUtils.isValidStatus(productType);
    }
}
