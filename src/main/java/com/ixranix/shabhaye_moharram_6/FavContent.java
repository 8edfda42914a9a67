/*
 * Lists the rows returned by get_poem_fav and opens the chosen one. The rows are copied into four
 * parallel lists while the cursor is open: title, id, sabk and state. Then the cursor and database
 * are closed, and the title list backs a plain ArrayAdapter. A tap uses its position to index the
 * parallel lists. The sabk length picks which screen opens and which extras it gets.
 */
package com.ixranix.shabhaye_moharram_6;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import java.util.ArrayList;

public class FavContent extends AppCompatActivity {

    database db;
    /**
     * Valid only during onCreate; it is closed right after viewdata has copied its values into the
     * lists.
     */
    public Cursor poem_cu;

    ArrayList<String> listItem;
    ArrayAdapter adapter;
    ListView listView;
    /**
     * Parallel to listItem: index i in every list describes the same row, which is how a tap
     * position maps back to its id, sabk and state.
     */
    ArrayList<String> list_ID, list_Sabk, list_state;


    private String sabk, state;
    private Intent intent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fav_content);
        listItem = new ArrayList<>();
        list_Sabk = new ArrayList<>();
        list_ID = new ArrayList<>();
        list_state = new ArrayList<>();
        listView = findViewById(R.id.listView_poem_fav); //yafte listview baraye namayesh ghazaliyat
        db = new database(this);
        db.useable();
        db.open();
        poem_cu = db.get_poem_fav();          //gerefte ghazaliyat az database bar asas in query

        viewdata();
        // The cursor is closed before the database, and only after viewdata has finished reading
        // it.
        poem_cu.close();
        db.close();

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                // The title string at this position; it is sent as DisplayID.
                Object itemValue = listView.getItemAtPosition(position);
                String article_id = list_ID.get(position);
                String sabk_value = list_Sabk.get(position);
                String state_value = list_state.get(position);

                // A length above 4 opens ShowPoem and also passes sabk. For example, a 5-character
                // value opens ShowPoem, while a 4-character or empty value opens ShowRawPoem
                // without sabk.
                if (sabk_value.length() > 4) {
                    Intent intent = new Intent(FavContent.this, ShowPoem.class);
                    intent.putExtra("DisplayID", itemValue.toString());
                    intent.putExtra("Pos", position);
                    intent.putExtra("sabk", sabk_value);
                    intent.putExtra("article_id", article_id);
                    intent.putExtra("state", state_value);
                    startActivity(intent);

                } else {
                    Intent intent = new Intent(FavContent.this, ShowRawPoem.class);
                    intent.putExtra("DisplayID", itemValue.toString());
                    intent.putExtra("Pos", position);
                    intent.putExtra("article_id", article_id);
                    intent.putExtra("state", state_value);
                    startActivity(intent);

                }
            }
        });


    }

    private void viewdata() {

        // With no rows, only a toast is shown and no adapter is set, so the list stays blank.
        if (poem_cu.getCount() == 0) {
            Toast.makeText(this, "هیچ مطلبی برای نمایش وجود ندارد", Toast.LENGTH_LONG).show();

        } else {


            while (poem_cu.moveToNext()) {


                // Favourite rows use columns 0 id, 1 title, 2 sabk and 3 state.
                listItem.add(poem_cu.getString(1));
                sabk = poem_cu.getString(2);
                list_Sabk.add(sabk);
                list_ID.add(poem_cu.getString(0));
                list_state.add(poem_cu.getString(3));

            }
            adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, listItem);
            listView.setAdapter(adapter);
        }

    }


}
