/*
 * SQLite helper over poems.db: the first getWritableDatabase() call, through useable() or open(),
 * runs onCreate, which builds the schema and data from the poems.sql asset. Callers must call
 * open() to set mydb before any query or update, and close() when done. The poem queries return
 * raw cursors that the caller must close; activation sets a flag in the version table and unlocks
 * poems.
 */
package com.ixranix.shabhaye_moharram_6;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.IOException;
import java.util.Scanner;

public class database extends SQLiteOpenHelper {

    private static final String DB_NAME = "poems.db";
    private final Context mycontext;
    public SQLiteDatabase mydb;

    public database(Context context) {
        super(context, DB_NAME, null, 1);
        mycontext = context;
    }

    // sakhte database az data-ye assets agar hanuz vojud nadarad (onCreate)
    public void useable() {
        getWritableDatabase();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        try (Scanner sql = new Scanner(mycontext.getAssets().open("poems.sql"), "UTF-8")) {
            // Each chunk ending at a semicolon and the whitespace after it becomes one execSQL
            // call; the whitespace after the last semicolon is consumed, so no empty statement is
            // run.
            sql.useDelimiter(";\\s*");
            while (sql.hasNext()) {
                db.execSQL(sql.next());
            }
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public void open() {
        mydb = getWritableDatabase();
    }

    public Cursor get_poem() {
        return mydb.rawQuery("select * from poems order by id", null);
    }

    public Cursor get_poem_free() {
        return get_poem();
    }

    public Cursor get_poem_fav() {
        return mydb.rawQuery("select id, title, sabk, state from poems where fav = 1 order by id", null);
    }

    public Cursor get_poem_by_id(String article_id) {
        return mydb.rawQuery("select * from poems where id = ?", new String[]{article_id});
    }

    public void set_fav(String article_id, boolean fav) {
        mydb.execSQL("update poems set fav = ? where id = ?", new Object[]{fav ? 1 : 0, article_id});
    }

    public boolean check_activated_app() {
        // Reads column index 9 of the first version row, so the table needs at least one row and
        // ten columns or the cursor read fails.
        return namayesh(0, 9, "version").equals("1");
    }

    // sabte kharide noskhe asli: mahtavaye ghofl shode baz mishavad
    public void activate_app() {
        mydb.execSQL("update version set activated = 1");
        mydb.execSQL("update poems set state = '1' where state = '8'");
    }

    public String namayesh(int row, int column, String table) {
        Cursor cu = mydb.rawQuery("select * from " + table, null);
        cu.moveToPosition(row);
        String value = cu.getString(column);
        cu.close();
        return value;
    }
}
