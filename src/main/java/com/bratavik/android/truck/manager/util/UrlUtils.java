/*
 * Builds the pieces used for server requests. It picks the API and vega host URLs, preferring
 * hosts held in SessionStore over local configuration; signs query parameters with an MD5 digest;
 * and checks or extracts the hosts of http-style URLs. HTTPS hosts from the session are chosen
 * only when isProductionEnv reports a production flavor.
 */
package com.bratavik.android.truck.manager.util;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.bratavik.android.truck.manager.BaseApplication;
import com.bratavik.android.truck.manager.net.entity.HostUrlEntity;
import com.bratavik.android.utils.Md5Utils;

import java.net.URL;
import java.util.Comparator;
import java.util.Map;
import java.util.TreeMap;

public class UrlUtils {

    /**
     * Flavors whose names start with "product" or "demo" count as production; for any other
     * flavor, secure requests still get the HTTP host from the session.
     */
    public static boolean isProductionEnv() {
        return BaseApplication.appConfig.flavor.startsWith("product") ||
                BaseApplication.appConfig.flavor.startsWith("demo");
    }

    /**
     * 根据查询参数和秘钥信息计算返回签名。
     *
     * @param params 查询参数
     * @param secret 秘钥
     * @return 签名后的sign
     */
    public static String buildSignature(Map<String, String> params, String secret) {
        StringBuilder paramValues = new StringBuilder();
        if (params != null && !params.isEmpty()) {
            // Keys are sorted in natural String order, so the signature does not depend on the
            // order of the caller's map.
            Map<String, String> sortedMap = new TreeMap<>(new Comparator<String>() {
                @Override
                public int compare(String lhs, String rhs) {
                    return lhs.compareTo(rhs);
                }
            });

            sortedMap.putAll(params);

            for (Map.Entry<String, String> entry : sortedMap.entrySet()) {
                // Entries with an empty key or a null value are left out, and only values, not
                // keys, enter the string.
                if (TextUtils.isEmpty(entry.getKey()) || entry.getValue() == null) {
                    continue;
                }

                paramValues.append(entry.getValue());
            }
        }

        // Example: {b=2, a=1} with secret s concatenates to "12s", and the MD5 hex digest of that
        // is lower-cased. With no parameters, the digest covers the secret alone.
        paramValues.append(secret);
        // 这里使用lowerCase转换为小写字符串
        return Md5Utils.md5OfString(paramValues.toString()).toLowerCase();
    }


    /**
     * 返回http(https)环境的host。
     *
     * @param isSecure 是否使用https
     * @return http(https)环境的host.
     */
    public static String getHttpHostUrl(Context context, boolean isSecure) {
        String httpUrl;

        // 优先使用已经获取到的地址，没有则使用本地配置
        HostUrlEntity hostUrlEntity = SessionStore.getHostUrl();
        if (hostUrlEntity != null) {
            httpUrl = hostUrlEntity.getHttpHostUrl();
            // When the session has a host entity, that entity decides the URL; its HTTPS address
            // replaces the HTTP one only for secure requests in production.
            if (isSecure && isProductionEnv()) {
                httpUrl = hostUrlEntity.getHttpsHostUrl();
            }
        } else {
            // Falls back to the configured API host when no host has been fetched in this session,
            // for HTTP and HTTPS alike.
            httpUrl = BaseApplication.Environment2.defaultHostUrl;
        }

        return httpUrl;
    }

    /**
     * 根据URL提取主机名
     */
    public static String extractHost(String url) {
        if (!TextUtils.isEmpty(url)) {

            // Lower-casing first makes the scheme check case-insensitive and the returned host
            // lower case. Malformed URLs and schemes other than http-style ones give an empty
            // string.
            String lcUrl = url.toLowerCase();

            if (isHttpUrl(lcUrl)) {
                try {
                    URL u = new URL(lcUrl);
                    return u.getHost();
                } catch (Throwable ignored) {
                    // ignore
                }
            }

        }

        return "";
    }


    public static boolean isHttpUrl(String url) {
        if (TextUtils.isEmpty(url)) return false;

        try {
            Uri u = Uri.parse(url.toLowerCase());
            // A string with no scheme makes getScheme return null; the resulting exception is
            // caught and false is returned. Any scheme beginning with "http", including https,
            // passes.
            String scheme = u.getScheme();
            return scheme.startsWith("http");

        } catch (Throwable ignored) {

        }

        return false;
    }

    /**
     * 获取vega平台的服务地址。
     *
     * @param isHttpsRequest 是否为https请求
     */
    public static String getVegaHttpHostUrl(boolean isHttpsRequest) {

        String vegaHttpUrl;

        HostUrlEntity hostUrlEntity = SessionStore.getHostUrl();

        // The session entry is used only when its vega HTTP host is non-empty. Its HTTPS host is
        // used only when that host is also non-empty, the request is secure and the environment is
        // production.
        if ((hostUrlEntity != null) && !TextUtils.isEmpty(hostUrlEntity.getVegaHttpHostUrl())) {

            vegaHttpUrl = hostUrlEntity.getVegaHttpHostUrl();

            if (isHttpsRequest && isProductionEnv() && !TextUtils.isEmpty(hostUrlEntity.getVegaHttpsHostUrl())) {
                vegaHttpUrl = hostUrlEntity.getVegaHttpsHostUrl();
            }

        } else {
            // Falls back to the configured vega host (kept in appKey) when the session has no vega
            // host, for HTTP and HTTPS alike.
            vegaHttpUrl = BaseApplication.appConfig.appKey;
            if (isHttpsRequest) {
                vegaHttpUrl = BaseApplication.appConfig.appKey;
            }
        }


        return vegaHttpUrl;
    }
}
