package com.bratavik.android.truck.manager.module.trailer.model;


import org.codehaus.jackson.annotate.JsonAutoDetect;
import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.map.annotate.JsonSerialize;

/**
 * One cell of the warning / load / maintenance grids: a notice type with the number of trailers in it.
 */
@JsonAutoDetect(getterVisibility = JsonAutoDetect.Visibility.NONE,
        setterVisibility = JsonAutoDetect.Visibility.NONE)
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class TrailerNoticeItem {

    /**
     * 类型
     */
    @JsonProperty("type")
    public int type;

    /**
     * 类型名称
     */
    @JsonProperty("name")
    public String name;

    /**
     * 车辆数
     */
    @JsonProperty("count")
    public int count;

    /**
     * Plate numbers of the trailers of this type, opened by a tap on the cell.
     */
    @JsonProperty("truckNo")
    public String truckNo;

}
