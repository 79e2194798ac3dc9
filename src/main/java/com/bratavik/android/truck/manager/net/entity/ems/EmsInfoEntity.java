/*
 * Holds the extended vehicle details that arrive nested under a device's ems_info key. Jackson
 * fills the public fields by their annotated keys, and NON_NULL leaves out any field that is still
 * null when the object is written back.
 */
package com.bratavik.android.truck.manager.net.entity.ems;

import org.codehaus.jackson.annotate.JsonAutoDetect;
import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.map.annotate.JsonSerialize;

/**
 * Getter and setter detection is switched off, so only the annotated fields map to JSON keys.
 */
@JsonAutoDetect(getterVisibility = JsonAutoDetect.Visibility.NONE, setterVisibility = JsonAutoDetect.Visibility.NONE)
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class EmsInfoEntity {

    /**
     * Jackson needs this no-argument constructor to build the object before it sets the fields.
     */
    public EmsInfoEntity() {

    }

    @JsonProperty("engine")
    public String engine;// 发动机

    @JsonProperty("brand")
    public String brand;// 品牌

    @JsonProperty("factoryMonth")
    public String factoryMonth;// 出厂月份

    /**
     * Year and month are plain strings; nothing here parses them or checks their range.
     */
    @JsonProperty("factoryYear")
    public String factoryYear;// 出厂年份

    @JsonProperty("lineColor")
    public String lineColor;

    @JsonProperty("lineMarked")
    public String lineMarked;// 线路标识

    @JsonProperty("motorcycleType")
    public String motorcycleType;// 摩托车类型

}
