/*
 * Feeds GCM downstream messages into the library's listener service and checks what follows:
 * notifications posted, upstream replies recorded by the GoogleCloudMessaging instance in sentIds
 * and sentData, token state changes, and what happens to stored packs after send results. The
 * tests share the static stores and configuration, so each one clears the send records after
 * registration. Indexes into sentData therefore count only that test's own sends.
 */
package co.ronash.pushe;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Bundle;
import android.os.Looper;

import co.ronash.pushe.internal.storage.SharedStorage;
import co.ronash.pushe.internal.storage.UpstreamStore;
import co.ronash.pushe.receiver.PusheGcmListenerService;
import co.ronash.pushe.upstream.SendManager;
import co.ronash.pushe.util.ListPack;
import co.ronash.pushe.util.Pack;

import com.google.android.gms.gcm.GoogleCloudMessaging;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GcmReceivingTest {

    /**
     * Each test gets the application, the GCM instance that records every upstream send, and a
     * created listener service that messages are fed into.
     */
    Context app = RuntimeEnvironment.getApplication();
    GoogleCloudMessaging gcm = GoogleCloudMessaging.getInstance(app);
    PusheGcmListenerService service = Robolectric.buildService(PusheGcmListenerService.class).create().get();

    @Before
    public void registered() {
        // Initializing registers the device when no instance id is set, and registering is itself
        // a send. Clearing afterwards keeps that send out of the indexes used below.
        Pushe.initialize(app, false);
        gcm.sentIds.clear();
        gcm.sentData.clear();
    }

    /** What GCM delivers: name, value, name, value... */
    void receive(String... pairs) {
        Bundle data = new Bundle();
        // Names and values are read two at a time. A trailing name with no value would index past
        // the end of the array.
        for (int i = 0; i < pairs.length; i += 2)
            data.putString(pairs[i], pairs[i + 1]);
        service.onMessageReceived("gcm", data);
    }

    List<Notification> notifications() {
        // Collects every notification posted so far, through Robolectric's shadow of the
        // notification manager.
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    @Test
    public void notificationIsPostedAndBadTypesAreCounted() {
        receive("message_id", "m1", "type", "t1", "title", "Muharram", "content", "New poems");
        Notification posted = notifications().get(0);
        assertEquals("Muharram", posted.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("New poems", posted.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // A notification is consumable, so the library answers with an upstream consume report
        // under t2 (code 2) that names the message id.
        assertTrue(gcm.sentData.get(0).getString("t2").contains("m1"));

        receive("message_id", "m2", "title", "no type");
        receive("message_id", "m3", "type", "t99");
        // A message with no type and one with the unknown code t99 both count toward the
        // bad-received statistic, and neither posts a notification.
        assertEquals(2, SharedStorage.getInstance(app).getInt("$stats_bad_recv_messages", 0));
        assertEquals(1, notifications().size());
    }

    @Test
    public void packsUnderTypeKeysAreDispatchedAndStatusesAnswered() {
        // Packs can also arrive as JSON under "t" + code keys. This one message carries a
        // notification (t1) and a registration request (t10), and each is dispatched to its own
        // handler.
        receive("message_id", "m1", "t1", "{\"title\":\"Ashura\",\"content\":\"Read\"}", "t10", "{}");
        assertEquals(1, notifications().size());
        // Index 0 is the consume report for the notification, and index 1 is the new registration
        // send.
        assertTrue(gcm.sentData.get(1).containsKey("t10"));
        assertEquals(PusheConfig.TOKEN_SENT, PusheConfig.getInstance(app).getTokenState());

        // A t10 response with status 0 moves the token state from sent to registered.
        receive("message_id", "m2", "t10", "{\"status\":0}");
        assertEquals(PusheConfig.TOKEN_REGISTERED, PusheConfig.getInstance(app).getTokenState());
    }

    @Test
    public void scheduleCommandSendsStoredPacksNowOrLater() {
        SendManager.getInstance(app).sendString("t7", "first");
        // The schedule command with send_now flushes the stored t7 pack right away.
        receive("message_id", "m1", "schedule", "{\"send_now\":true}");
        assertEquals(1, gcm.sentData.size());

        SendManager.getInstance(app).sendString("t7", "second");
        receive("message_id", "m2", "schedule", "{\"delay\":120000}");
        // A delay of 120000 ms holds the flush back. After 119 s only the first send exists, and
        // the remaining second of idling releases the pack holding "second".
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(119));
        assertEquals(1, gcm.sentData.size());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(gcm.sentData.get(1).getString("t7").contains("second"));
    }

    @Test
    public void sendResultsAckRescheduleAndSplit() {
        SendManager.getInstance(app).sendString("t2", "a");
        SendManager.getInstance(app).sendString("t2", "b");
        UpstreamStore store = UpstreamStore.getInstance(app);
        // Reporting the first id as sent removes its pack from the UpstreamStore.
        service.onMessageSent(gcm.sentIds.get(0));
        assertFalse(store.contains(gcm.sentIds.get(0)));

        String failed = gcm.sentIds.get(1);
        // SERVICE_NOT_AVAILABLE takes the pack out of the store. Once the main looper runs, the
        // pack is sent again under a new id.
        service.onSendError(failed, "SERVICE_NOT_AVAILABLE");
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(store.contains(failed));
        assertNotEquals(failed, gcm.sentIds.get(2));
        assertTrue(gcm.sentData.get(2).getString("t2").contains("b"));

        Pack big = new Pack();
        ListPack list = new ListPack();
        list.addString("x");
        big.putList("t2", list);
        big.putList("t10", list);
        store.savePack(big, "big");
        // MessageTooBig on a pack that holds two type keys resends it split, one send per key: t2
        // at index 3, then t10 at index 4 without t2.
        service.onSendError("big", "MessageTooBig");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[\"x\"]", gcm.sentData.get(3).getString("t2"));
        assertEquals("[\"x\"]", gcm.sentData.get(4).getString("t10"));
        assertFalse(gcm.sentData.get(4).containsKey("t2"));
    }
}
