/*
 * Home menu screen. It first initializes the push library and binds the menu views, giving the
 * text items the Vazir font from assets. Then it attaches one click listener per item, each
 * starting a single activity. The first item alone asks the database whether the app is activated
 * and picks its target from the answer. A connectivity check at the end only warns.
 */
package com.ixranix.shabhaye_moharram_6;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import co.ronash.pushe.Pushe;

public class MainActivity extends AppCompatActivity {
    TextView second_txt, txt2, third_text, fourth_text, fifth_text, sixth_text, seventh_text;
    ImageView frame_first;

    ConnectionDetector connectionDetector;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // Initialized before the views are bound, on every creation of this screen.
        Pushe.initialize(this, false);
        findview();
        frame_first.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent;

                // Activation is read fresh on each tap, so a value changed in the database applies
                // on the next tap without restarting the screen.
                database db1 = new database(getApplicationContext());
                db1.useable();
                db1.open();
                boolean activated = db1.check_activated_app();
                db1.close();
                // If activated, this opens RecyclerPoem; otherwise it opens choose_mode.
                if (activated) {
                    intent = new Intent(getApplicationContext(), RecyclerPoem.class);
                } else {
                    intent = new Intent(getApplicationContext(), choose_mode.class);
                }
                startActivity(intent);
            }
        });


        second_txt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getApplicationContext(), FavContent.class);
                startActivity(intent);

            }
        });


        third_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getApplicationContext(), About_book.class);
                startActivity(intent);

            }
        });


        fourth_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getApplicationContext(), SocialNetworks.class);
                startActivity(intent);

            }
        });


        fifth_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getApplicationContext(), Contact_us.class);
                startActivity(intent);

            }
        });


        sixth_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getApplicationContext(), Shop.class);
                startActivity(intent);

            }
        });


        seventh_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getApplicationContext(), About_us.class);
                startActivity(intent);

            }
        });


        // Only shows a warning; the menu stays fully usable offline.
        connectionDetector = new ConnectionDetector(MainActivity.this);
        if (!connectionDetector.is_connected()) {
            Toast.makeText(getApplicationContext(), "اتصال اینترنت را چک کنید", Toast.LENGTH_LONG).show();
        }
    }

    void findview() {


        second_txt = findViewById(R.id.second_text);
        frame_first = findViewById(R.id.frame_first);

        txt2 = findViewById(R.id.sher_sabk_txt);
        third_text = findViewById(R.id.third_text);
        fourth_text = findViewById(R.id.fourth_text);
        fifth_text = findViewById(R.id.fifth_text);
        sixth_text = findViewById(R.id.sixth_text);
        seventh_text = findViewById(R.id.seventh_text);

        // Loaded once per call and shared by the seven text views below; frame_first is an image
        // and gets none.
        Typeface font = Typeface.createFromAsset(getAssets(), "fonts/Vazir.ttf");
        seventh_text.setTypeface(font);
        second_txt.setTypeface(font);
        third_text.setTypeface(font);
        fourth_text.setTypeface(font);
        fifth_text.setTypeface(font);
        sixth_text.setTypeface(font);
        // txt2 is only styled here; no listener is attached to it.
        txt2.setTypeface(font);
    }

    /**
     * Shows a short fixed toast; it takes no input and changes no state.
     */
    void show_toast() {
        Toast.makeText(getApplicationContext(), "این گزینه بزودی فعال می گردد", Toast.LENGTH_SHORT).show();
    }



}
