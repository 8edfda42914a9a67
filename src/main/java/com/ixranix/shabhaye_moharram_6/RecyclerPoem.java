/*
 * Shows every row from get_poem in a RecyclerView through PoemsAdapter. The adapter and layout
 * manager are attached first with an empty list. setData then adds one Poems object per cursor
 * row, also fills four public parallel string lists, and calls notifyDataSetChanged once. The
 * cursor and database are closed after that. show_dialog shows a dialog with a fixed layout and
 * title on whatever context is passed in.
 */
package com.ixranix.shabhaye_moharram_6;

import android.app.Dialog;
import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;
import android.widget.Toast;

import com.ixranix.shabhaye_moharram_6.Adapter.PoemsAdapter;
import com.ixranix.shabhaye_moharram_6.Model.Poems;

import java.util.ArrayList;
import java.util.List;

public class RecyclerPoem extends AppCompatActivity {


    private RecyclerView recyclerView;
    private PoemsAdapter adapter;
    /**
     * Handed to the adapter while still empty; setData adds to it afterwards.
     */
    private List<Poems> poem = new ArrayList<>();


    private Cursor poem_cursor;
    TextView title;


    String temp_title, temp_sabk, temp_id, temp_state, temp_poet, sabk;

    database db;
    /**
     * Public parallel lists filled alongside poem; index i in each matches poem's entry i.
     */
    public ArrayList<String> listItem1, list_ID1, list_Sabk1, list_state1;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recycler_poem);
        listItem1 = new ArrayList<>();
        list_Sabk1 = new ArrayList<>();
        list_ID1 = new ArrayList<>();
        list_state1 = new ArrayList<>();
        recyclerView = findViewById(R.id.poem_recycler);
        // Built before any row is read; the rows appear only after setData notifies it.
        adapter = new PoemsAdapter(poem, RecyclerPoem.this);

        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());

        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setAdapter(adapter);

        db = new database(getApplicationContext());
        db.useable();
        db.open();
        poem_cursor = db.get_poem();          //gerefte ghazaliyat az database bar asas in query


        setData();
        poem_cursor.close();
        db.close();
    }

    private void setData() {
        if (poem_cursor.getCount() == 0) {
            Toast.makeText(this, "No data to show", Toast.LENGTH_SHORT).show();
        } else {


            while (poem_cursor.moveToNext()) {
                temp_title = poem_cursor.getString(1);
                temp_state = poem_cursor.getString(10);
                temp_sabk = poem_cursor.getString(9);
                temp_id = poem_cursor.getString(0);
                // Columns used: 0 id, 1 title, 4 poet, 9 sabk, 10 state.
                temp_poet = poem_cursor.getString(4);

                // The constructor order is title, sabk, poet, id, state, which is not the column
                // order above.
                poem.add(new Poems(temp_title, temp_sabk, temp_poet, temp_id, temp_state));


                listItem1.add(temp_title);
                list_state1.add(temp_state);

                list_Sabk1.add(temp_sabk);
                list_ID1.add(temp_id);

            }
            // Called once after all rows are added, and skipped when the cursor is empty.
            adapter.notifyDataSetChanged();
        }
    }


    /**
     * The caller supplies the context; nothing here dismisses the dialog.
     */
    public void show_dialog(Context context) {
        final Dialog dialog = new Dialog(context);
        dialog.setContentView(R.layout.custom_dialog_about_book);
        dialog.setTitle("نسخه رایگان");

        dialog.show();
    }


}
