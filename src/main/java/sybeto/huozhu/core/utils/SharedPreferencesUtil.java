/*
 * Stores and reads single values in the private preferences file FILE_NAME, picking the typed put
 * or get by the runtime class of the value: saveData goes by the value written, getData by the
 * default given. A key must be read back with a default of the same type it was saved with,
 * because the platform's typed getters throw ClassCastException on a mismatch.
 */
package sybeto.huozhu.core.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Values shared with the host app (the logged-in user, the order contact), stored by type.
 */
public class SharedPreferencesUtil {

    public static final String FILE_NAME = "huozhu";

    public static void saveData(Context context, String key, Object value) {
        SharedPreferences.Editor editor = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).edit();
        if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else {
            // Any other type, such as a Double, is stored as its toString text, so it can only be
            // read back with a String default.
            editor.putString(key, value == null ? null : value.toString());
        }
        // apply updates the in-memory copy at once and writes the file in the background, so a
        // getData right after already sees the value.
        editor.apply();
    }

    /**
     * The stored value, of the type of defaultValue.
     */
    public static Object getData(Context context, String key, Object defaultValue) {
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        if (defaultValue instanceof Integer) {
            return sp.getInt(key, (Integer) defaultValue);
        } else if (defaultValue instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defaultValue);
        } else if (defaultValue instanceof Float) {
            return sp.getFloat(key, (Float) defaultValue);
        } else if (defaultValue instanceof Long) {
            return sp.getLong(key, (Long) defaultValue);
        }
        // A default that is not one of the four boxed types, null included, is cast to String; a
        // default of another type, such as a Double, throws ClassCastException here.
        return sp.getString(key, (String) defaultValue);
    }
}
