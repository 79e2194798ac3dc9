/*
 * Jackson 1.x model of a WeChat user profile reply that maps nickname, openid and sex from
 * annotated private fields. Getter and setter detection is switched off, and null fields are
 * skipped on output.
 */
package com.bratavik.android.truck.manager.net.entity.wechat;

import java.util.List;

import org.codehaus.jackson.annotate.JsonAutoDetect;
import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.map.annotate.JsonSerialize;

/**
 * 定义微信用户信息返回结果
 * 
 */
@JsonAutoDetect(getterVisibility = JsonAutoDetect.Visibility.NONE, setterVisibility = JsonAutoDetect.Visibility.NONE)
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class WeChatUserInfoResponse extends BaseWeChatResponse {

    @JsonProperty(value = "nickname")
    private String mNickName;
    @JsonProperty(value = "openid")
    private String mOpenId;
    /**
     * As a primitive int, sex reads 0 when the key is absent; 0 matches neither SEX_MALE nor
     * SEX_FEMALE, and NON_NULL never omits it on output.
     */
    @JsonProperty(value = "sex")
    private int mSex;
    private List<String> mPrivilegeList;

    /**
     * Compare getSex against these constants; any other value, including 0, is neither sex.
     */
    public static final int SEX_MALE = 1;
    public static final int SEX_FEMALE = 2;

    /**
     * 取得用户的昵称
     * 
     * @return 用户的昵称
     */
    public String getNickName() {
        return mNickName;
    }

    /**
     * 返回用户的OpenId
     * 
     * @return 用户的OpenId
     */
    public String getOpenId() {
        return mOpenId;
    }

    /**
     * 取得用户特权列表
     * 
     * @return 用户特权列表
     */
    public List<String> getPrivilegeList() {
        return mPrivilegeList;
    }

    /**
     * 取得用户的性别
     * 
     * @return 用户的性别
     */
    public int getSex() {
        return mSex;
    }

    /**
     * 设置用户的昵称
     * 
     * @param nickName 用户的昵称
     */
    public void setNickName(String nickName) {
        mNickName = nickName;
    }

    /**
     * 设置用户的OpenId
     * 
     * @param openId 用户的OpenId
     */
    public void setOpenId(String openId) {
        mOpenId = openId;
    }

    /**
     * 设置用户的特权列表
     * 
     * @param privilegeList 用户的特权列表
     */
    public void setPrivilegeList(List<String> privilegeList) {
        mPrivilegeList = privilegeList;
    }

    /**
     * 设置用户的性别，男性为1，女性为2
     * 
     * @param sex 用户的性别
     */
    public void setSex(int sex) {
        mSex = sex;
    }
}
