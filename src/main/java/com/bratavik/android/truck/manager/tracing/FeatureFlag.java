/*
 * Jackson-mapped holder for an int that appears in JSON under the key isEnabled.
 */
package com.bratavik.android.truck.manager.tracing;

import org.codehaus.jackson.annotate.JsonProperty;

public class FeatureFlag {

    @JsonProperty("isEnabled")
    public int enabled;
}
