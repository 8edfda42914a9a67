/*
 * Purchase screen: tapping the buy button asks Billing to purchase the "full_version" item, and
 * the listener acts on the result. A successful payment unlocks content in the local database and
 * closes the screen; a failed one only shows a toast and leaves the user here.
 */
package com.ixranix.shabhaye_moharram_6;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Toast;

import appstore.Billing;

public class Shop extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop);

        findViewById(R.id.btn_buy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Billing.purchase("full_version", new Billing.PurchaseListener() {
                    @Override
                    public void onPurchaseFinished(boolean paid) {
                        if (paid) {
                            database db1 = new database(getApplicationContext());
                            // useable() runs before open() so the database file is built from the
                            // assets if it does not exist yet; close() afterwards releases this
                            // helper, which is not kept.
                            db1.useable();
                            db1.open();
                            db1.activate_app();
                            db1.close();
                            Toast.makeText(getApplicationContext(), "نسخه اصلی فعال شد", Toast.LENGTH_LONG).show();
                            finish();
                        } else {
                            Toast.makeText(getApplicationContext(), "پرداخت انجام نشد", Toast.LENGTH_LONG).show();
                        }
                    }
                });
            }
        });
    }
}
