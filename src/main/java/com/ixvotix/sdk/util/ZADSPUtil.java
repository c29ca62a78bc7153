/*
 * Wraps the private "zad_sdk" SharedPreferences file. saveData picks the typed put from the
 * value's runtime class, and getData picks the typed get from the default's runtime class. A read
 * must therefore pass a default of the type that was saved, or SharedPreferences throws
 * ClassCastException. Lists are copied into an ArrayList, Java-serialized and stored as one Base64
 * string, which getList reverses. Each getShared call builds a new wrapper over the same file.
 * Writes use apply, so readers in this process see them at once while the disk write happens
 * later.
 */
package com.ixvotix.sdk.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The SDK's stored values. A value reads back as the type of the default it is asked with; a list
 * is stored serialized, so its elements read back as the classes they were saved as.
 */
public class ZADSPUtil {
    private SharedPreferences sp;

    private ZADSPUtil(Context context) {
        sp = context.getSharedPreferences("zad_sdk", Context.MODE_PRIVATE);
    }

    public static ZADSPUtil getShared(Context context) {
        return new ZADSPUtil(context);
    }

    public void saveData(String key, Object value) {
        SharedPreferences.Editor editor = sp.edit();
        if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else {
            // Any other type, such as String or Double, is stored as its toString text. A null
            // value stores null, which SharedPreferences treats as removing the key.
            editor.putString(key, value == null ? null : value.toString());
        }
        editor.apply();
    }

    public Object getData(String key, Object defaultValue) {
        if (defaultValue instanceof Integer) {
            return sp.getInt(key, (Integer) defaultValue);
        } else if (defaultValue instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defaultValue);
        } else if (defaultValue instanceof Float) {
            return sp.getFloat(key, (Float) defaultValue);
        } else if (defaultValue instanceof Long) {
            return sp.getLong(key, (Long) defaultValue);
        }
        // A null default also lands here, so reading a key saved as an int with a null default
        // throws ClassCastException.
        return sp.getString(key, (String) defaultValue);
    }

    public void saveList(String key, List<?> list) {
        if (list == null) {
            sp.edit().remove(key).apply();
            return;
        }
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            ObjectOutputStream out = new ObjectOutputStream(bytes);
            // Copying into an ArrayList gives a serializable container whatever list type was
            // passed in. The elements must still be Serializable; otherwise the exception is only
            // printed and nothing is stored.
            out.writeObject(new ArrayList<>(list));
            out.close();
            // NO_WRAP keeps the Base64 on one line and matches the decode flag in getList.
            sp.edit().putString(key, Base64.encodeToString(bytes.toByteArray(), Base64.NO_WRAP)).apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public List<?> getList(String key, List<?> defaultList) {
        String saved = sp.getString(key, null);
        if (saved == null) {
            return defaultList;
        }
        try {
            ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(Base64.decode(saved, Base64.NO_WRAP)));
            // Elements come back as the classes they were saved as. A stored value that is not a
            // List, or a string that is not valid Base64, lands in the catch and returns the
            // default.
            List<?> list = (List<?>) in.readObject();
            in.close();
            return list;
        } catch (Exception e) {
            e.printStackTrace();
            return defaultList;
        }
    }
}
