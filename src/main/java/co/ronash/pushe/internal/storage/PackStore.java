/*
 * Queues items to send in the preferences file "pushe_packs", keeping one JSON array per type key,
 * and keeps a running byte total of everything saved in SharedStorage. Each save reads the whole
 * list, appends the item and writes the list back. loadAll returns every type's list in the order
 * getAll yields the keys, and clearAll empties this file.
 */
package co.ronash.pushe.internal.storage;

import android.content.Context;
import android.content.SharedPreferences;

import co.ronash.pushe.util.ListPack;
import co.ronash.pushe.util.Pack;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Packs waiting to be sent, a list per message type, and their total size in bytes.
 */
public class PackStore {

    /**
     * Stored in SharedStorage rather than in "pushe_packs", so loadAll never sees it as a type.
     */
    private static final String TOTAL_SIZE = "_$_sch_total_size";

    private Context context;
    private SharedPreferences prefs;

    public PackStore(Context context) {
        this.context = context;
        prefs = context.getSharedPreferences("pushe_packs", Context.MODE_PRIVATE);
    }

    public void saveList(ListPack listPack, String type) {
        // Each item is saved on its own, which means one read and one write of the list per item.
        for (Object item : listPack)
            save(item, type);
    }

    public long savePack(Pack pack, String type) {
        return save(pack, type);
    }

    public long saveString(String data, String type) {
        return save(data, type);
    }

    /**
     * @return the number of packs stored for the type
     */
    private long save(Object item, String type) {
        ListPack list = load(type);
        list.add(item);
        prefs.edit().putString(type, list.toJson()).apply();

        SharedStorage storage = SharedStorage.getInstance(context);
        // Adds the byte length of the item's text in the default charset (UTF-8 on Android). For
        // example, a pack {"a":"b"} is written as {"a":"b"}, which adds 9.
        storage.putInt(TOTAL_SIZE, storage.getInt(TOTAL_SIZE, 0) + item.toString().getBytes().length);
        // Returns the count after the append, so 3 when two items were stored before.
        return list.size();
    }

    private ListPack load(String type) {
        String json = prefs.getString(type, null);
        // A type with no stored list starts a new empty one; stored text must be a JSON array for
        // the cast to hold.
        return json == null ? new ListPack() : (ListPack) Pack.parse(json);
    }

    public Map<String, ListPack> loadAll() {
        Map<String, ListPack> all = new LinkedHashMap<>();
        for (String type : prefs.getAll().keySet())
            all.put(type, load(type));
        return all;
    }

    public void clearAll() {
        prefs.edit().clear().apply();
    }
}
