package com.bratavik.android.truck.manager.service;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * <p />
 * <strong>说明</strong>限定容量的数据缓存类
 * <br />
 * <strong>功能</strong>超出容量时移除最早加入的数据，可以提供一个指定大小的缓存用于缓存数据
 * <br />
 *
 */
class LruCache<K, V> {


    private static final int DEFAULT_MAX_SIZE = 50;
    private int maxSize = DEFAULT_MAX_SIZE;

    private LinkedHashMap<K, V> map;

    /**
     * <strong>说明</strong>
     * <br />
     * 构造新的{@link LruCache<K,V>}
     */
    public LruCache() {
        this.initialize(DEFAULT_MAX_SIZE);
    }

    /**
     * <strong>说明</strong>
     * <br />
     * 构造新的{@link LruCache<K,V>}
     *
     * @param size number of elements to store
     */
    public LruCache(int size) {
        this.initialize(size);
    }

    private void initialize(int size) {
        // Sizes outside 1 to Integer.MAX_VALUE - 1 keep the default of 50.
        if (size > 0 && size < Integer.MAX_VALUE) {
            maxSize = size;
        }

        // Initial capacity is never below 50, so e.g. size 10 still starts with room for 50.
        int capacity = Math.max(maxSize, DEFAULT_MAX_SIZE);
        map = new LinkedHashMap<K, V>(capacity);
    }

    /**
     * <strong>说明</strong>删除全部键值
     * <br />
     */
    public void clear() {
        map.clear();
    }

    /**
     * <strong>说明</strong>判断是否包含key
     * <br />
     *
     * @param key 键值
     * @return 判断结果
     */
    public boolean containsKey(K key) {
        return map.containsKey(key);
    }

    /**
     * <strong>说明</strong>移除最早加入的值
     * <br />
     *
     * @return 被移除的值
     */
    public V removeEldest() {
        // Throws NoSuchElementException when the cache is empty.
        K key = map.entrySet().iterator().next().getKey();
        return map.remove(key);
    }

    /**
     * <strong>说明</strong>缓存数据
     * <br />
     *
     * @param key 键
     * @param value 值
     * @return 原有值
     */
    public V put(K key, V value) {
        // Evicts the first entry only when the cache is full and the key is not yet present.
        if (map.size() == maxSize && !map.containsKey(key)) {
            removeEldest();
        }
        return map.put(key, value);
    }

    /**
     * <strong>说明</strong>获取全部数据值
     * <br />
     *
     * @return 数据值列表
     */
    public Collection<V> values() {
        return map.values();
    }


    /**
     * <strong>说明</strong>依据键值获取数据
     * <br />
     *
     * @param key 键值
     * @return 数据值
     */
    public V get(K key) {
        // Scans entries linearly and returns null both for a missing key and for a key mapped to
        // null.
        if (map.containsKey(key)) {
            for (Map.Entry<K, V> entry : map.entrySet()) {
                if (entry.getKey().equals(key))
                    return entry.getValue();
            }

        }
        return null;
    }


    /**
     * <strong>说明</strong>依据键值移除数据
     * <br />
     *
     * @param key 键值
     * @return 被移除的值
     */
    public V remove(K key) {
        return map.remove(key);
    }


    /**
     * <strong>说明</strong>获取当前缓存的数量
     * <br />
     *
     * @return 数量
     */
    public int size() {
        return map.size();
    }

}
