/*
 * Shows one poem read from the local database by the article_id extra: its title, its text, the
 * sabk line unless a subclass hides it, and a button that toggles its favourite flag. The database
 * stays open for the whole life of the activity because the click listener writes to it, and it is
 * closed in onDestroy. Each time the screen opens, it also passes the id to
 * Article_functions.inc_counter.
 */
package com.ixranix.shabhaye_moharram_6;

import android.database.Cursor;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.ixranix.shabhaye_moharram_6.App.Article_functions;

public class ShowPoem extends AppCompatActivity {

    database db;
    Button btn_fav;
    private String article_id;
    private boolean fav;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_poem);
        article_id = getIntent().getStringExtra("article_id");

        db = new database(getApplicationContext());
        db.useable();
        db.open();
        Cursor poem_cu = db.get_poem_by_id(article_id);
        // Columns are read by position: 1 is the title, 2 the text, 3 the favourite flag as 1 or
        // 0, and 9 the sabk. The id must match a row, because the first row is read right away.
        poem_cu.moveToFirst();
        ((TextView) findViewById(R.id.txt_poem_title)).setText(poem_cu.getString(1));
        ((TextView) findViewById(R.id.txt_poem_text)).setText(poem_cu.getString(2));
        TextView sabk = findViewById(R.id.txt_poem_sabk);
        if (show_sabk()) {
            sabk.setText(poem_cu.getString(9));
        } else {
            sabk.setVisibility(View.GONE);
        }
        fav = poem_cu.getInt(3) == 1;
        poem_cu.close();

        btn_fav = findViewById(R.id.btn_fav);
        show_fav();
        btn_fav.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The local flag is flipped first and then written. The button label is then
                // rebuilt from that flag, so the screen and the database stay in step.
                fav = !fav;
                db.set_fav(article_id, fav);
                show_fav();
            }
        });

        Article_functions.inc_counter(article_id);
    }

    /**
     * Subclasses override this and return false to hide the sabk line. Here it always returns
     * true.
     */
    boolean show_sabk() {
        return true;
    }

    void show_fav() {
        btn_fav.setText(fav ? "حذف از علاقه مندی ها" : "افزودن به علاقه مندی ها");
    }

    @Override
    protected void onDestroy() {
        db.close();
        super.onDestroy();
    }
}
