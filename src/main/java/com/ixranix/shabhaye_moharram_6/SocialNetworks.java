/*
 * Makes two text views open web addresses: each tap passes its URL to the system as an ACTION_VIEW
 * intent, and whichever app handles it shows the page.
 */
package com.ixranix.shabhaye_moharram_6;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

public class SocialNetworks extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_social_networks);
        open_link(R.id.txt_telegram, "https://t.me/ixranix");
        open_link(R.id.txt_instagram, "https://instagram.com/ixranix");
    }

    /**
     * url is final so the anonymous listener can capture it; call this only after setContentView
     * so the id resolves to a view.
     */
    void open_link(int id, final String url) {
        findViewById(id).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            }
        });
    }
}
