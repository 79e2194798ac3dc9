/*
 * JSON model that names a rule set and holds its list of city option entries, with a hand-written
 * Externalizable form for Java serialization.
 */
package com.bratavik.android.truck.manager.module.violation.model;

import com.bratavik.android.utils.StreamUtils;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.List;

import org.codehaus.jackson.annotate.JsonAutoDetect;
import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.map.annotate.JsonSerialize;

@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
@JsonAutoDetect(getterVisibility = JsonAutoDetect.Visibility.NONE, setterVisibility = JsonAutoDetect.Visibility.NONE)
public class CityViolationRule implements Externalizable {
    private static final long serialVersionUID = 1L;
    @JsonProperty("name")
    public String name;
    @JsonProperty("rule")
    public List<CityOptionsEntity> rules;

    /**
     * Returns the first entry whose code equals DEFAULT_CODE. Returns null when rules is null,
     * empty or has no such entry. Entries with a null code are skipped, because equals is called
     * on the constant.
     */
    public CityOptionsEntity getDefaultOption() {
        if (null != rules) {
            for (CityOptionsEntity entity : rules) {
                if (CityOptionsEntity.DEFAULT_CODE.equals(entity.code)) {
                    return entity;
                }
            }
        }
        return null;
    }

    /**
     * Must read in the order writeExternal writes: name first, then the rules list.
     */
    @Override public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
        name = (String) in.readObject();
        rules = (List<CityOptionsEntity>) in.readObject();
    }

    @Override public void writeExternal(ObjectOutput out) throws IOException {
        out.writeObject(name);
        StreamUtils.writeList(out, rules);
    }
}
