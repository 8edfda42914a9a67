/*
 * Lets the user send a contact message to a remote endpoint. On each tap of the send button it
 * checks connectivity, reads the four form fields, and checks the mobile and body lengths. It then
 * posts them with Volley, adding an app_id read from the local database in onCreate and a token
 * generated when the activity is created. The request goes onto the app-wide AppController queue.
 * The reply is reported through toasts by the two listeners.
 */
package com.ixranix.shabhaye_moharram_6;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.ixranix.shabhaye_moharram_6.App.AppController;
import com.ixranix.shabhaye_moharram_6.App.TokenGenerator;

import java.util.HashMap;
import java.util.Map;

public class Contact_us extends AppCompatActivity {

    /**
     * db1 is the helper used in onCreate to read app_id; it is opened and closed there and not
     * used again.
     */
    database db1, database;

    Button btn_send;
    TextView txt;
    EditText mobile, name, title, body;
    ConnectionDetector connectionDetector;
    private String app_id;
    private String token;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact_us);

        // Generated once per activity instance with argument 8, so every message sent from this
        // screen carries the same token until the activity is recreated.
        token = TokenGenerator.getToken(8);
        // Must run before the click listener is attached, because btn_send is assigned only inside
        // findview.
        findview();

        db1 = new database(getApplicationContext());
        db1.useable();
        db1.open();
        // Reads the value later sent as app_id once, here; the helper is closed right after, so
        // the click handler never touches the database.
        app_id = db1.namayesh(0, 8, "version");
        db1.close();

        btn_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                // Connectivity is checked on every tap rather than once, so sending works again as
                // soon as the network returns.
                connectionDetector = new ConnectionDetector(getApplicationContext());
                if (!connectionDetector.is_connected()) {
                    Toast.makeText(getApplicationContext(), "اتصال اینترنت را چک کنید", Toast.LENGTH_LONG).show();
                } else {
                    //--------- send info side ----------------

                    final String mobile_str = mobile.getText().toString();
                    // The field values are captured as final locals at tap time. Volley calls
                    // getParams later, when it builds the body, and sends these values even if the
                    // fields are edited in the meantime.
                    final String name_str = name.getText().toString();
                    final String title_str = title.getText().toString();
                    final String body_str = body.getText().toString();

                    // Checks only character counts, in this order: a 9-character mobile fails here
                    // even when the body is long enough. Name and title may be empty.
                    if (mobile_str.length() < 10) {
                        Toast.makeText(getApplicationContext(), "شماره موبایل را درست وارد کنید", Toast.LENGTH_LONG).show();

                    } else if (body_str.length() < 6) {
                        Toast.makeText(getApplicationContext(), "متن پیام خیلی کوتاه است", Toast.LENGTH_LONG).show();


                    } else {
                        Response.Listener<String> responseListener = new Response.Listener<String>() {

                            @Override
                            public void onResponse(final String response) {
                                // The raw server reply is always shown first. A reply of exactly
                                // "Saved" adds a second toast; any other reply gets only this one.
                                Toast.makeText(getApplicationContext(), response, Toast.LENGTH_SHORT).show();


                                Log.d("info", "success on  Response id=" + response);
                                switch (response) {

                                    case "Saved":
                                        Toast.makeText(getApplicationContext(), "پیام شما با موفقیت ارسال شد", Toast.LENGTH_SHORT).show();

                                        break;
                                }

                            }

                        };


                        // Every Volley failure, such as a timeout or an error status, lands here
                        // with one generic toast, and the reply body is not shown.
                        Response.ErrorListener errorListener = new Response.ErrorListener() {

                            @Override
                            public void onErrorResponse(VolleyError error) {


                                Toast.makeText(getApplicationContext(), "Error", Toast.LENGTH_SHORT).show();


                            }
                        };

                        // A POST whose body fields come from getParams below.
                        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://poetry-app.example/api/send_message_app", responseListener, errorListener) {
                            @Override
                            protected Map<String, String> getParams() throws AuthFailureError {

                                Map<String, String> params = new HashMap<String, String>();

                                params.put("mobile", mobile_str);
                                params.put("name", name_str);
                                params.put("title", title_str);
                                params.put("body", body_str);
                                // app_id and token are read from the activity fields set in
                                // onCreate at the moment the request is built.
                                params.put("app_id", app_id);
                                params.put("token", token);


                                return params;
                            }
                        };


                        // Returns at once; the listeners above run later, when the request
                        // completes or fails.
                        AppController.getInstance().addToRequestQueue(stringRequest);

                    }


                }
            }
        });


    }

    /**
     * Binds the send button and the four inputs by id; it must follow setContentView, or the
     * lookups find nothing.
     */
    void findview() {
        btn_send = findViewById(R.id.btn_send_msg);
        mobile = findViewById(R.id.inp_mobile_msg);
        body = findViewById(R.id.inp_body_msg);
        title = findViewById(R.id.inp_title_msg);
        name = findViewById(R.id.inp_name_msg);

    }


}
