/*
 * Entry screen with two buttons: the free button opens RecyclerPoemFree and the buy button opens
 * Shop. Each starts a new activity on top of this one, which stays on the back stack for the user
 * to return to.
 */
package com.ixranix.shabhaye_moharram_6;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

public class choose_mode extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_mode);

        findViewById(R.id.btn_free).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getApplicationContext(), RecyclerPoemFree.class));
            }
        });

        findViewById(R.id.btn_buy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getApplicationContext(), Shop.class));
            }
        });
    }
}
