/*
 * Shows every row from get_poem in a ListView and opens the chosen one. Rows are copied into
 * parallel lists of title, state, sabk and id before the cursor and database are closed. A tap
 * first checks the row's state: a state of "8" is blocked with a toast. Otherwise the sabk length
 * chooses between ShowPoem and ShowRawPoem, as in the favourites screen.
 */
package com.ixranix.shabhaye_moharram_6;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import java.util.ArrayList;

public class ListPoemActivity extends AppCompatActivity {



    database db;
    public Cursor poem_cu;

    ArrayList<String> listItem;
    ArrayAdapter adapter;
    ListView listView;
    ArrayList<String> list_ID, list_Sabk, list_state;


    private String sabk;

    private Intent intent;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_poem);
        listItem = new ArrayList<>();
        list_Sabk = new ArrayList<>();
        list_ID = new ArrayList<>();
        list_state = new ArrayList<>();
        listView = findViewById(R.id.listView_poem);
        db = new database(this);
        db.useable();
        db.open();
        // These rows use wider columns than the favourites query: 0 id, 1 title, 9 sabk and 10
        // state.
        poem_cu = db.get_poem();
        viewdata();
        poem_cu.close();
        db.close();


        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                Object itemValue = listView.getItemAtPosition(position);
                String article_id = list_ID.get(position);
                String sabk_value = list_Sabk.get(position);
                String state_value = list_state.get(position);
                // Only an exact state of "8" blocks opening and shows a long toast; every other
                // state, empty included, goes on to the sabk check.
                if (state_value.compareTo("8") == 0) {
                    Toast.makeText(getApplicationContext(), "شما از نسخه رایگان این برنامه استفاده می کنید برای دسترسی به این محتوا نسخه اصلی را تهیه کنید ", Toast.LENGTH_LONG).show();

                } else {
                    // Same split as the favourites screen: a sabk longer than 4 characters opens
                    // ShowPoem with sabk, anything shorter opens ShowRawPoem.
                    if (sabk_value.length() > 4) {
                        Intent intent = new Intent(ListPoemActivity.this, ShowPoem.class);
                        intent.putExtra("DisplayID", itemValue.toString());
                        intent.putExtra("Pos", position);
                        intent.putExtra("sabk", sabk_value);
                        intent.putExtra("article_id", article_id);
                        intent.putExtra("state", state_value);
                        startActivity(intent);

                    } else {
                        Intent intent = new Intent(ListPoemActivity.this, ShowRawPoem.class);
                        intent.putExtra("DisplayID", itemValue.toString());
                        intent.putExtra("Pos", position);
                        intent.putExtra("article_id", article_id);
                        intent.putExtra("state", state_value);
                        startActivity(intent);

                    }
                }
            }
        });

    }

    private void viewdata() {
        if (poem_cu.getCount() == 0) {
            Toast.makeText(this, "No data to show", Toast.LENGTH_SHORT).show();
        } else {
            while (poem_cu.moveToNext()) {
                listItem.add(poem_cu.getString(1));
                // State is added right after the title so that it shares the title's index; it
                // comes from column 10.
                list_state.add(poem_cu.getString(10));

                sabk = poem_cu.getString(9);
                list_Sabk.add(sabk);
                list_ID.add(poem_cu.getString(0));

                // Logging only; the lists are filled the same way whatever sabk holds.
                if (!TextUtils.isEmpty(sabk)) {
                    if (sabk.length() > 4) {
                        Log.i("info", "SAbk=" + sabk);

                    }
                }
            }
            adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, listItem);
            listView.setAdapter(adapter);
        }
    }




}
