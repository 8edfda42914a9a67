/*
 * fromBundle turns text that starts with [ or { into a Pack or ListPack and keeps other values as
 * they are. toBundle writes each allowed value as its string, which for packs and lists is their
 * JSON.
 */
package co.ronash.pushe.util;

import android.os.Bundle;

/**
 * Converts between Packs and GCM's bundles, whose values are strings; nested packs travel as JSON.
 */
public class BundleConverter {

    public static Pack fromBundle(Bundle bundle) {
        Pack pack = new Pack();
        for (String key : bundle.keySet()) {
            Object value = bundle.get(key);
            // Leading whitespace is allowed, and (?s) lets . match newlines, so multi-line JSON
            // such as " {\n\"a\":1}" is parsed.
            if (value instanceof String && ((String) value).matches("(?s)\\s*[\\[{].*")) {
                try {
                    // Text that only looks like JSON and fails to parse stays a string.
                    value = Pack.parse((String) value);
                } catch (InvalidPackException e) {
                }
            }
            pack.put(key, value);
        }
        return pack;
    }

    public static Bundle toBundle(Pack pack) throws InvalidPackException {
        Bundle bundle = new Bundle();
        for (String key : pack.keySet()) {
            Object value = pack.get(key);
            // Null passes through; any type outside the five listed throws, for example a Date.
            if (value != null && !(value instanceof String || value instanceof Number
                    || value instanceof Boolean || value instanceof Pack || value instanceof ListPack))
                throw new InvalidPackException("Value of " + key + " can not be sent: " + value.getClass());
            // Numbers and booleans become text, so 5 becomes "5" and fromBundle reads it back as a
            // string.
            bundle.putString(key, value == null ? null : value.toString());
        }
        return bundle;
    }
}
