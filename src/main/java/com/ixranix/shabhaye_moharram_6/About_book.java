/*
 * Shows a static screen by inflating the about-book layout in onCreate; it has no other behaviour
 * or state.
 */
package com.ixranix.shabhaye_moharram_6;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

public class About_book extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_book);
    }
}
