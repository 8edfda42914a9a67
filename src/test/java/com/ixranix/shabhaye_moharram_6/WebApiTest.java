/*
 * Runs the contact form and the poem view counter against the local ApiServer, which records
 * received messages and per-poem view counts. Before each test the messages are cleared and the
 * server is started, and after it the server is stopped. Replies arrive on other threads, so
 * waitFor runs the main looper until the expected toast or count shows up.
 */
package com.ixranix.shabhaye_moharram_6;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.EditText;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;
import java.util.function.BooleanSupplier;

import webapi.ApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WebApiTest {

    @Before
    public void startServer() throws Exception {
        ApiServer.messages.clear();
        ApiServer.start();
    }

    @After
    public void stopServer() {
        ApiServer.stop();
    }

    /**
     * Polls up to 500 times, 20 ms apart, for about 10 seconds at most, running queued main-thread
     * work such as response callbacks and toasts each round. On timeout it returns quietly and
     * leaves the failure to the assertions that follow.
     */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /**
     * Fills all four fields, using the given mobile and body, and presses send.
     */
    static Activity send(String mobile, String body) {
        Activity contact = Robolectric.buildActivity(Contact_us.class).setup().get();
        ((EditText) contact.findViewById(R.id.inp_mobile_msg)).setText(mobile);
        ((EditText) contact.findViewById(R.id.inp_name_msg)).setText("علی");
        ((EditText) contact.findViewById(R.id.inp_title_msg)).setText("سلام");
        ((EditText) contact.findViewById(R.id.inp_body_msg)).setText(body);
        contact.findViewById(R.id.btn_send_msg).performClick();
        return contact;
    }

    @Test
    public void contactFormArrivesWithEveryField() throws Exception {
        send("09121234567", "اشعار بسیار زیبا بود");
        waitFor(() -> "پیام شما با موفقیت ارسال شد".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("پیام شما با موفقیت ارسال شد", ShadowToast.getTextOfLatestToast());
        Map<String, String> message = ApiServer.messages.get(0);
        assertEquals("09121234567", message.get("mobile"));
        assertEquals("علی", message.get("name"));
        assertEquals("سلام", message.get("title"));
        assertEquals("اشعار بسیار زیبا بود", message.get("body"));
        // Along with the form fields, the request carries app_id 6 and an 8-character token.
        assertEquals("6", message.get("app_id"));
        assertEquals(8, message.get("token").length());
    }

    @Test
    public void invalidFormOrNoConnectionSendsNothing() throws Exception {
        // A 4-digit mobile number fails validation before anything is sent.
        send("0912", "اشعار بسیار زیبا بود");
        assertEquals("شماره موبایل را درست وارد کنید", ShadowToast.getTextOfLatestToast());
        // A 4-character body is rejected as too short.
        send("09121234567", "عالی");
        assertEquals("متن پیام خیلی کوتاه است", ShadowToast.getTextOfLatestToast());
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(null);
        send("09121234567", "اشعار بسیار زیبا بود");
        assertEquals("اتصال اینترنت را چک کنید", ShadowToast.getTextOfLatestToast());
        // Waits and runs the looper so that a late send would show up as a fourth toast or as a
        // received message.
        Thread.sleep(1000);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, ShadowToast.shownToastCount());
        assertTrue(ApiServer.messages.isEmpty());
    }

    @Test
    public void serverDownShowsError() throws Exception {
        // Stopping the server first makes the request fail, so the form shows the Error toast.
        ApiServer.stop();
        send("09121234567", "اشعار بسیار زیبا بود");
        waitFor(() -> "Error".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("Error", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void openingAPoemCountsAView() throws Exception {
        // The views map is not cleared before each test, so the count is compared with its value
        // before the screen opens.
        int before = ApiServer.views.getOrDefault("3", 0);
        // Opening ShowPoem for poem 3 calls inc_counter, and the server's count rises once that
        // call arrives.
        PoemScreenTest.show(ShowPoem.class, "3");
        waitFor(() -> ApiServer.views.getOrDefault("3", 0) > before);
        assertEquals(before + 1, (int) ApiServer.views.get("3"));
    }
}
