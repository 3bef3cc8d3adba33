/*
 * Wraps one private SharedPreferences file behind a static instance that init creates; getInstance
 * returns null until init has run. get and put choose the typed accessor from the runtime type of
 * the default or the value, and fall back to strings. Serializable objects are stored as Base64
 * text of their Java serialization bytes. Every write goes through apply.
 */
package com.ralmevio.koudai2.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * 本地存储（SharedPreferences），由 AppContext 初始化
 */
public class SharedPrefs {
    private static final String PREFS_NAME = "koudai";
    private static SharedPrefs instance;
    private SharedPreferences prefs;

    private SharedPrefs(Context context) {
        prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static void init(Context context) {
        // Uses the application context, so the instance outlives any activity that calls init;
        // calling init again replaces the instance.
        instance = new SharedPrefs(context.getApplicationContext());
    }

    public static SharedPrefs getInstance() {
        return instance;
    }

    /**
     * The type is chosen by the default, so get("n", 0) reads an int, and a String or null default
     * reads a string. A default of any other type fails the String cast. The stored value must
     * have the type that the default implies.
     */
    public Object get(String key, Object defValue) {
        if (defValue instanceof Boolean) {
            return prefs.getBoolean(key, (Boolean) defValue);
        } else if (defValue instanceof Integer) {
            return prefs.getInt(key, (Integer) defValue);
        } else if (defValue instanceof Long) {
            return prefs.getLong(key, (Long) defValue);
        } else if (defValue instanceof Float) {
            return prefs.getFloat(key, (Float) defValue);
        }
        return prefs.getString(key, (String) defValue);
    }

    public void put(String key, Object value) {
        SharedPreferences.Editor editor = prefs.edit();
        if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else {
            // Other types are stored as their toString text. A null value passed to putString
            // removes the key.
            editor.putString(key, value == null ? null : value.toString());
        }
        // apply writes to disk in the background; reads through prefs see the new value straight
        // away.
        editor.apply();
    }

    public Object getSerializable(String key) {
        String encoded = prefs.getString(key, null);
        if (encoded == null) {
            return null;
        }
        try {
            // Bad Base64, a class that no longer matches, or any other failure is logged and
            // returns null, the same as a missing key.
            ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(Base64.decode(encoded, Base64.DEFAULT)));
            return in.readObject();
        } catch (Exception e) {
            LogUtil.error("SharedPrefs", "read " + key + ": " + e);
            return null;
        }
    }

    public void putSerializable(String key, Object value) {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            ObjectOutputStream out = new ObjectOutputStream(bytes);
            out.writeObject(value);
            out.close();
            // Encoding and decoding both use Base64.DEFAULT, so the two sides match. If
            // serialization fails, the error is logged and the previous entry stays.
            prefs.edit().putString(key, Base64.encodeToString(bytes.toByteArray(), Base64.DEFAULT)).apply();
        } catch (Exception e) {
            LogUtil.error("SharedPrefs", "write " + key + ": " + e);
        }
    }

    public void remove(String key) {
        prefs.edit().remove(key).apply();
    }
}
