/*
 * Wraps one private SharedPreferences file as a process-wide singleton that stores and reads
 * String, int, boolean and long values by key. The first getInstance call opens the file, and
 * every later call returns the same object, so every other method needs getInstance to have run
 * first. Writes use commit, which writes synchronously and blocks the calling thread.
 */
package com.ralnetra.smartbus.utils;

import android.content.Context;
import android.content.SharedPreferences;

public final class SPUtils {
    /**
     * Shared by all calls and set once, from whichever Context reaches getInstance first; later
     * contexts are ignored.
     */
    private static SharedPreferences sp;
    private static SPUtils instance;

    private SPUtils() {
    }

    public static SPUtils getInstance(Context context) {
        if (instance == null) {
            sp = context.getSharedPreferences("Comfe", Context.MODE_PRIVATE);
            instance = new SPUtils();
        }
        return instance;
    }

    /**
     * 保存数据
     *
     * @param keyName
     * @param object
     */
    public void save(String keyName, Object object) {
        // The runtime type picks the typed put; a value of any other type, including null, is not
        // written.
        if (object instanceof String) {
            sp.edit().putString(keyName, (String) object).commit();
        } else if (object instanceof Integer) {
            sp.edit().putInt(keyName, (Integer) object).commit();
        } else if (object instanceof Boolean) {
            sp.edit().putBoolean(keyName, (Boolean) object).commit();
        } else if (object instanceof Long) {
            sp.edit().putLong(keyName, (Long) object).commit();
        }
    }

    /**
     * 获取保存的数据
     *
     * @param key
     * @param defValue
     * @return
     */
    @SuppressWarnings("unchecked")
    public <T> T getValue(String key, Object defValue) {
        T t = null;
        // A null default is treated as a String default, so getValue(key, null) returns the stored
        // string or null.
        if (defValue == null || (defValue instanceof String)) {
            t = (T) sp.getString(key, (String) defValue);
        } else if (defValue instanceof Integer) {
            t = (T) Integer.valueOf(sp.getInt(key, (int) defValue));
        } else if (defValue instanceof Boolean) {
            t = (T) Boolean.valueOf(sp.getBoolean(key, (boolean) defValue));
        }

        return t;
    }

    public String getString(String key, String defValue) {
        return sp.getString(key, defValue);
    }

    public int getInt(String key, int defValue) {
        return sp.getInt(key, defValue);
    }

    public long getLong(String key, long defValue) {
        return sp.getLong(key, defValue);
    }

    public boolean getBoolean(String key, boolean defValue) {
        return sp.getBoolean(key, defValue);
    }

    /**
     * 清除保存的数据
     *
     * @param key
     */
    public void remove(String key) {
        sp.edit().remove(key).commit();
    }

}
