/*
 * Converts between JSON and Java objects through one shared Jackson 1 ObjectMapper built at class
 * load. The mapper ignores unknown properties and accepts single quotes and backslash escapes of
 * any character. toJson, fromJson and fromJsonList pass IOException to the caller. The other
 * methods catch it and return null, or an empty map in the case of parseStringMap.
 */
package com.bratavik.android.truck.manager.util;

import android.text.TextUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.JsonParser;
import org.codehaus.jackson.map.DeserializationConfig;
import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.type.JavaType;
import org.codehaus.jackson.type.TypeReference;

public final class JsonUtils {

    private static final String TAG = "ParserJson";

    private static final boolean DEBUG = false;

    /**
     * Created once when the class loads and used by every method below. createMapper returns a
     * new, separate mapper with the same settings.
     */
    private static ObjectMapper mapper = createMapper();



    private JsonUtils() {

    }

    /**
     * Builds a type such as ArrayList<clazz>, so Jackson fills the list with clazz objects instead
     * of maps.
     */
    private static JavaType buildParametricType(Class<?> parametrized,Class<?>...parameterClasses) {
        return mapper.getTypeFactory().constructParametricType(parametrized, parameterClasses);
    }

    public static ObjectMapper createMapper() {
        ObjectMapper mapper = new ObjectMapper();

        // 当出现未知属性时不报错
        mapper.configure(DeserializationConfig.Feature.FAIL_ON_UNKNOWN_PROPERTIES, false);
        // 允许使用单引号
        mapper.configure(JsonParser.Feature.ALLOW_SINGLE_QUOTES, true);
        // 允许反斜杠转义任意字符
        mapper.configure(JsonParser.Feature.ALLOW_BACKSLASH_ESCAPING_ANY_CHARACTER, true);
        return mapper;
    }

    public static <T> String toJson(T value) throws IOException {
        return mapper.writeValueAsString(value);
    }

    public static <T> T fromJson(String json, Class<T> clazz) throws IOException {
        return mapper.readValue(json, clazz);
    }

    public static <T> List<T> fromJsonList(String json, Class<T> clazz) throws IOException {
        JavaType javaType = buildParametricType(ArrayList.class, clazz);
        return mapper.readValue(json, javaType);
    }

    /**
     * Only IOException is caught, in which case null is returned.
     */
    public static <T> String toJsonOrNull(T value) {
        String result = null;
        try {
            result = mapper.writeValueAsString(value);
        } catch (IOException e) {
            // 转换失败时返回null
        }
        return result;
    }

    public static <T> T fromJsonOrNull(String json, Class<T> clazz) {
        T t = null;
        // Null or empty input returns null without calling Jackson; fromJsonWithType does the
        // same.
        if (TextUtils.isEmpty(json)) {
            return t;
        }
        try {
            t = mapper.readValue(json, clazz);
        } catch (IOException e) {
            // 解析失败时返回null
        }
        return t;
    }

    /**
     * T is inferred from the caller's assignment, and the parsed map is returned unchecked as T.
     */
    public static <T> T fromJsonWithType(String json, TypeReference<HashMap<String, String>>
            typeReference) {
        T t = null;
        if (TextUtils.isEmpty(json)) {
            return t;
        }
        try {
            t = mapper.readValue(json, typeReference);
        } catch (IOException e) {
            // 解析失败时返回null
        }
        return t;
    }

    public static <T> T fromJsonNode(JsonNode jsonNode, Class<T> clazz) {
        T t = null;
        // A null node returns null before any parsing.
        if (jsonNode == null) {
            return t;
        }
        try {
            t = mapper.readValue(jsonNode, clazz);
        } catch (IOException e) {
            // 解析失败时返回null
        }
        return t;
    }

    /**
     * 使用JSON解析字符串与字符串的Map, 如果解析失败，将返回一个空的Map,而不是null.
     *
     * @param responseJson 表示Map的json字符串
     * @return 返回解析好的Map
     */
    public static Map<String,String> parseStringMap(String responseJson) {
        // Starts with an empty map, which is kept for empty input, failed parsing, or a JSON null
        // literal that parses to null. For example, parseStringMap("null") returns {} rather than
        // null.
        Map<String, String> stringMap = new HashMap<String,String>();
        if (!TextUtils.isEmpty(responseJson)) {
            try {
                Map<String, String> parsed = mapper.readValue(responseJson, new TypeReference<Map<String, String>>() {
                });
                if (parsed != null) {
                    stringMap = parsed;
                }
            } catch (IOException e) {
                // 解析失败时返回空Map
            }
        }
        return stringMap;
    }

}
