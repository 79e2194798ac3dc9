/*
 * Holds the product edition code from the "projectType" JSON key, with named constants for known
 * editions.
 */
package com.bratavik.android.truck.manager.net.entity;

import com.bratavik.android.truck.manager.util.EnvUtils;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * 检查是专业版还是简易版
 */
public class ProductTypeEntity implements Serializable {

    /**
     * 代理商免费版
     */
    public static final int TYPE_MAJOR_CUSTOMER= 0x00;
    /**
     * 标准版
     */
    public static final int TYPE_STANDARD = 0x0B;
    /**
     * 专业版
     */
    public static final int TYPE_MAJOR = 0x0C;
    /**
     * 合作版
     */
    public static final int TYPE_COOPERATION = 0x0D;

    /**
     * 旗舰版
     */
    public static final int TYPE_FLAGSHIP = 0x0E;

    /**
     * 智慧版
     */
    public static final int TYPE_WIDSOM = 0x0F;

    /**
     * Fixed serial version, so serialized instances stay readable as long as the field layout does
     * not change.
     */
    private static final long serialVersionUID = 1L;

    @JsonProperty("projectType")
    private int mProductType;

    public int getProductType() {
        return mProductType;
    }

    /**
     * Passes the raw code to EnvUtils.isValidStatus and returns its answer; none of the TYPE_
     * constants above is consulted here.
     */
    public boolean isProfessionalEdition() {
        return EnvUtils.isValidStatus(mProductType);
    }

    public void setProductType(int productType) {
        this.mProductType = productType;
    }
}
