/*
 * Checks how SendManager sends upstream packs: registration from the main screen, types sent at
 * once, types batched in storage until they grow large enough, and failed sends kept for a retry.
 * Every test initializes first and then clears the GCM send records, so sentData indexes count
 * only its own sends.
 */
package co.ronash.pushe;

import android.content.Context;
import android.os.Looper;

import co.ronash.pushe.internal.storage.SharedStorage;
import co.ronash.pushe.internal.storage.UpstreamStore;
import co.ronash.pushe.upstream.SendManager;
import co.ronash.pushe.util.ListPack;
import co.ronash.pushe.util.Pack;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.ixranix.shabhaye_moharram_6.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UpstreamSendingTest {

    Context app = RuntimeEnvironment.getApplication();
    GoogleCloudMessaging gcm = GoogleCloudMessaging.getInstance(app);
    SendManager sender = SendManager.getInstance(app);

    @Before
    public void registered() {
        Pushe.initialize(app, false);
        gcm.sentIds.clear();
        gcm.sentData.clear();
    }

    static Pack pack(String key, String value) {
        Pack pack = new Pack();
        pack.putString(key, value);
        return pack;
    }

    /**
     * Each type's list travels as a JSON string under the type key, and this parses it back into a
     * ListPack.
     */
    ListPack sentList(int i, String type) {
        return (ListPack) Pack.parse(gcm.sentData.get(i).getString(type));
    }

    @Test
    public void mainScreenRegistersTheDeviceOnce() {
        PusheConfig config = PusheConfig.getInstance(app);
        // Clearing the instance id makes the main screen's start register the device again.
        config.setInstanceId(null);
        Robolectric.buildActivity(MainActivity.class).setup();

        String instanceId = config.getInstanceId();
        // The token begins with "token-" and goes out twice: inside the t10 list and as the
        // top-level instance_id.
        assertTrue(instanceId.startsWith("token-"));
        assertEquals(1, gcm.sentData.size());
        assertEquals(instanceId, sentList(0, "t10").getPack(0).getString("token"));
        assertEquals(instanceId, gcm.sentData.get(0).getString("instance_id"));
        assertEquals(PusheConfig.TOKEN_SENT, config.getTokenState());
        // The registration send stays in the UpstreamStore under its send id.
        assertTrue(UpstreamStore.getInstance(app).contains(gcm.sentIds.get(0)));

        // A second launch finds the instance id already set and sends nothing more.
        Robolectric.buildActivity(MainActivity.class).setup();
        assertEquals(1, gcm.sentData.size());
    }

    @Test
    public void immediateTypesGoOutAtOnceWithTheDeviceData() {
        // Once t7 is marked immediate, every t7 send goes out at once. t2 also goes out at once
        // here without being marked.
        sender.setSendImmediate("t7", true);
        sender.sendDataPack("t7", pack("a", "1"));
        ListPack list = new ListPack();
        list.addString("b");
        sender.sendListPack("t7", list);
        sender.sendString("t2", "c");

        assertEquals(3, gcm.sentData.size());
        assertEquals("1", sentList(0, "t7").getPack(0).getString("a"));
        assertEquals("b", sentList(1, "t7").getString(0));
        // sendString wraps the string in a pack under its own type key, so "c" arrives as the
        // first pack of the t2 list with t2 = "c".
        assertEquals("c", sentList(2, "t2").getPack(0).getString("t2"));
        assertNotNull(gcm.sentData.get(0).getString("time"));
        // Sends carry a time field and an extra field with device data that includes os_version.
        assertTrue(gcm.sentData.get(2).getString("extra").contains("os_version"));
        for (String id : gcm.sentIds)
            assertTrue(UpstreamStore.getInstance(app).contains(id));
    }

    @Test
    public void otherTypesAreStoredAndSentInBatchesOf3000Bytes() {
        // A string of 1000 x characters makes each pack's JSON a little over 1000 characters. Two
        // packs stay under the 3000 in the test name, and a third goes over it.
        String text = new String(new char[1000]).replace('\0', 'x');
        Pack big = pack("text", text);
        sender.sendDataPack("t7", big);
        sender.sendDataPack("t7", big);
        assertEquals(0, gcm.sentData.size());
        // The running size counter holds the JSON length of each stored pack, here about 2000 for
        // two packs.
        assertEquals(2 * big.toJson().length(), SharedStorage.getInstance(app).getInt("_$_sch_total_size", 0));

        sender.sendDataPack("t7", big);
        // The third pack sends all three together as one t7 list and resets the counter to 0.
        assertEquals(1, gcm.sentData.size());
        assertEquals(3, sentList(0, "t7").size());
        assertEquals(0, SharedStorage.getInstance(app).getInt("_$_sch_total_size", 0));

        sender.sendString("t8", "rest");
        // flushStoredPacks(false) leaves the small t8 pack stored, while true sends it. A second
        // true call with nothing stored sends nothing.
        sender.flushStoredPacks(false);
        assertEquals(1, gcm.sentData.size());
        sender.flushStoredPacks(true);
        assertEquals("rest", sentList(1, "t8").getString(0));
        sender.flushStoredPacks(true);
        assertEquals(2, gcm.sentData.size());
    }

    @Test
    public void failedSendIsKeptAndSentAgain() {
        // While sendError is set, the send fails and the pack is kept in the pushe_retry
        // preferences under its message id.
        gcm.sendError = new IOException("SERVICE_NOT_AVAILABLE");
        sender.sendDataPack("t2", pack("a", "1"));
        assertEquals(0, gcm.sentData.size());
        assertEquals(1, app.getSharedPreferences("pushe_retry", 0).getAll().size());

        gcm.sendError = null;
        // Running the main looper retries the send. After it succeeds, the retry entry is removed.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("1", sentList(0, "t2").getPack(0).getString("a"));
        assertTrue(app.getSharedPreferences("pushe_retry", 0).getAll().isEmpty());
    }
}
