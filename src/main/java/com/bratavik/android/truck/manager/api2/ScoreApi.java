/*
 * Static calls for member-card binding and third-party account status checks. Each builds a URL
 * from one of the method-name constants with buildMethodUrl and sends its parameters through
 * BaseApi.request.
 */
package com.bratavik.android.truck.manager.api2;

import android.content.Context;

import com.bratavik.android.truck.manager.api.HttpClient;
import com.bratavik.android.truck.manager.api.RequestHandle;
import com.bratavik.android.truck.manager.entity.LeaguerInfoEntity;
import com.bratavik.android.truck.manager.net.entity.LoginScoreResponse;
import com.bratavik.android.truck.manager.net.entity.SimpleResponse;

import java.util.HashMap;
import java.util.Map;

public final class ScoreApi extends BaseApi {

    /**
     * Package-visible method names, each resolved with buildMethodUrl.
     */
    static final String BIND_CARD_PATH = "truck.score.bindCard";
    static final String IS_FOLLOW_WECHAT_PATH = "truck.score.isFollowWechat";
    static final String IS_GOT_CARD_PATH = "truck.score.isGotCard";
    static final String IS_USED_WECHAT_PATH = "truck.score.isUsedWechat";
    static final String LOGIN_SCORE_PATH = "truck.score.loginScore";

    private ScoreApi() {

    }

    /**
     * 会员绑卡接口
     *
     * @param context         上下文
     * @param callback        响应参数
     * @param leaguerInfoData 请求参数
     *
     * @return RequestHandle
     */
    public static RequestHandle bindCard(Context context, ResponseCallback<SimpleResponse> callback,
                                                    LeaguerInfoEntity leaguerInfoData) {
        // Dereferences leaguerInfoData directly, so it must be non-null; sex is sent as its
        // decimal string.
        Map<String, String> params = new HashMap<String, String>();
        params.put("unionid", leaguerInfoData.getUnionId());
        params.put("truename", leaguerInfoData.getName());
        params.put("tel", leaguerInfoData.getPhoneNum());
        params.put("sex", String.valueOf(leaguerInfoData.getSex()));
        params.put("birthday", leaguerInfoData.getBirthday());
        return request(context, buildMethodUrl(BIND_CARD_PATH, context), params, SimpleResponse.class, callback, true);
    }

    /**
     * 检查是否关注了微信
     *
     * @param context  上下文
     * @param unionId  三方id
     * @param callback 响应参数
     *
     * @return RequestHandle
     */
    public static RequestHandle checkFollowWechat(Context context, String unionId,
                                                             ResponseCallback<SimpleResponse> callback) {
        Map<String, String> params = new HashMap<String, String>();
        // The union id is sent under the lower-case key "unionid", as in bindCard and
        // checkUsedWechat.
        params.put("unionid", unionId);
        return request(context, buildMethodUrl(IS_FOLLOW_WECHAT_PATH, context), params, SimpleResponse.class, callback,
                true);
    }

    /**
     * 查询用户是否已经领取汇卡
     *
     * @param context  上下文
     * @param callback 响应参数
     *
     * @return RequestHandle
     */
    public static RequestHandle checkGotCard(Context context, ResponseCallback<SimpleResponse> callback) {
        // Passes null for params instead of an empty map, unlike the other methods here.
        return request(context, buildMethodUrl(IS_GOT_CARD_PATH, context), null, SimpleResponse.class, callback, true);
    }

    /**
     * 查询是否使用微信登录
     *
     * @param context  上下文
     * @param unionId  三方id
     * @param callback 响应参数
     *
     * @return RequestHandle
     */
    public static RequestHandle checkUsedWechat(Context context, String unionId,
                                                           ResponseCallback<SimpleResponse> callback) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("unionid", unionId);
        return request(context, buildMethodUrl(IS_USED_WECHAT_PATH, context), params, SimpleResponse.class, callback,
                true);
    }

    /**
     * 获取会员积分
     *
     * @param context  上下文
     * @param callback 响应参数
     *
     * @return RequestHandle
     */
    public static RequestHandle getLoginScore(Context context,
                                                         ResponseCallback<LoginScoreResponse> callback) {
        // Sends an empty map; the server identifies the user by other means.
        HashMap<String, String> params = new HashMap<>();
        return request(context, buildMethodUrl(LOGIN_SCORE_PATH, context), params, LoginScoreResponse.class, callback,
                true);
    }
}
