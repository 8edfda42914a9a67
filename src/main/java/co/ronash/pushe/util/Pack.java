/*
 * Holds keyed values in insertion order, writes itself as JSON through org.json, and reads JSON
 * back: objects become Packs, arrays become ListPacks, and JSON null becomes null. The typed
 * getters convert through toString, so the number 5 read from JSON and the string "5" from a
 * Bundle give the same result.
 */
package co.ronash.pushe.util;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import java.util.Iterator;
import java.util.LinkedHashMap;

/**
 * A string-keyed map of strings, numbers, booleans, Packs and ListPacks, written as JSON.
 */
public class Pack extends LinkedHashMap<String, Object> {

    public void putString(String key, String value) {
        put(key, value);
    }

    public String optString(String key, String fallback) {
        Object value = get(key);
        // A key that holds null counts as missing.
        return value == null ? fallback : value.toString();
    }

    public String getString(String key) {
        return optString(key, null);
    }

    public void putPack(String key, Pack value) {
        put(key, value);
    }

    public Pack getPack(String key) {
        Object value = get(key);
        // A value of another type gives null rather than an exception.
        return value instanceof Pack ? (Pack) value : null;
    }

    public void putList(String key, ListPack value) {
        put(key, value);
    }

    public ListPack getList(String key) {
        Object value = get(key);
        return value instanceof ListPack ? (ListPack) value : null;
    }

    public boolean optBoolean(String key, boolean fallback) {
        Object value = get(key);
        // Only "true", in any letter case, is true; any other text, such as "1" or "yes", is
        // false.
        return value == null ? fallback : Boolean.parseBoolean(value.toString());
    }

    public int optInt(String key, int fallback) {
        try {
            // A missing key gives "null", which fails to parse, so the fallback is returned. "5.0"
            // and values beyond the int range also give the fallback.
            return Integer.parseInt(String.valueOf(get(key)));
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    /**
     * @throws NumberFormatException when the value is missing or not a whole number
     */
    public long getLong(String key) {
        return Long.parseLong(String.valueOf(get(key)));
    }

    /**
     * @return the value as a number of any form, cut to a whole number
     */
    public long getNumber(String key) {
        // Truncates toward zero, so "3.9" gives 3, "-3.9" gives -3 and "1e3" gives 1000. Values
        // beyond the long range are clamped, and a missing key throws NumberFormatException.
        return (long) Double.parseDouble(String.valueOf(get(key)));
    }

    public String toJson() {
        return new JSONObject(this).toString();
    }

    @Override
    public String toString() {
        return toJson();
    }

    /**
     * Reads JSON: an object becomes a Pack, an array a ListPack.
     */
    public static Object parse(String json) {
        try {
            // A bare number or string at the top level comes back as itself, so callers that cast
            // to Pack or ListPack need the text to be an object or an array.
            return convert(new JSONTokener(json).nextValue());
        } catch (JSONException e) {
            // Malformed JSON surfaces as the unchecked InvalidPackException.
            throw new InvalidPackException(e.getMessage());
        }
    }

    private static Object convert(Object value) throws JSONException {
        if (value instanceof JSONObject) {
            JSONObject object = (JSONObject) value;
            Pack pack = new Pack();
            for (Iterator<String> keys = object.keys(); keys.hasNext(); ) {
                String key = keys.next();
                // Recurses, so nested objects and arrays at any depth become Packs and ListPacks.
                pack.put(key, convert(object.get(key)));
            }
            return pack;
        }
        if (value instanceof JSONArray) {
            JSONArray array = (JSONArray) value;
            ListPack list = new ListPack();
            for (int i = 0; i < array.length(); i++)
                list.add(convert(array.get(i)));
            return list;
        }
        // JSONObject.NULL becomes Java null, so optString falls back on it. Numbers, strings and
        // booleans pass through as org.json parsed them.
        return value == JSONObject.NULL ? null : value;
    }
}
