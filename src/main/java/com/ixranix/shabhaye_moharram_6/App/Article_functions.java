/*
 * Sends a GET to the inc_counter endpoint with the article id appended to the path and hands the
 * request to AppController's shared queue. Both listeners are empty, so the response and any error
 * are dropped.
 */
package com.ixranix.shabhaye_moharram_6.App;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

public class Article_functions {

    public static void inc_counter(String article_id) {
        String url = "https://poems.example/api/inc_counter/"+article_id;

        StringRequest strReq = new StringRequest(Request.Method.GET,
                url, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {

            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
            }
        });

        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(strReq);

    }



}
