package co.ronash.pushe.util;

import org.json.JSONArray;

import java.util.ArrayList;

/**
 * A list of Packs and strings, written as JSON.
 */
public class ListPack extends ArrayList<Object> {

    public void addPack(Pack pack) {
        add(pack);
    }

    public void addString(String value) {
        add(value);
    }

    /**
     * @throws ClassCastException when the item is a string
     */
    public Pack getPack(int index) {
        return (Pack) get(index);
    }

    public String getString(int index) {
        return (String) get(index);
    }

    public String toJson() {
        return new JSONArray(this).toString();
    }

    @Override
    public String toString() {
        return toJson();
    }
}
