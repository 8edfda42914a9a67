/*
 * Checks buying through the shop: an unpaid purchase shows a failure toast and the menu's first
 * entry still opens choose_mode, while a paid one makes it open the full RecyclerPoem list.
 */
package com.ixranix.shabhaye_moharram_6;

import android.app.Activity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import appstore.Billing;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class ShopTest {

    /**
     * Billing's paid flag is static, so it is reset after each test to keep one test's purchase
     * from unlocking the next.
     */
    @After
    public void unpaid() {
        Billing.setPaid(false);
    }

    /**
     * Returns the screen that the main menu's first entry opens: choose_mode while locked,
     * RecyclerPoem once paid.
     */
    static String poemsOpen() {
        return MainActivityTest.opened(Robolectric.buildActivity(MainActivity.class).setup().get(), R.id.frame_first);
    }

    @Test
    public void unpaidPurchaseLeavesTheAppLocked() {
        Activity choose = Robolectric.buildActivity(choose_mode.class).setup().get();
        assertEquals(Shop.class.getName(), MainActivityTest.opened(choose, R.id.btn_buy));
        // While Billing is unpaid, pressing buy shows a failure toast and leaves the app locked.
        Robolectric.buildActivity(Shop.class).setup().get().findViewById(R.id.btn_buy).performClick();
        assertEquals("پرداخت انجام نشد", ShadowToast.getTextOfLatestToast());
        assertEquals(choose_mode.class.getName(), poemsOpen());
    }

    @Test
    public void paidPurchaseUnlocksTheFullVersion() {
        Billing.setPaid(true);
        Robolectric.buildActivity(Shop.class).setup().get().findViewById(R.id.btn_buy).performClick();
        assertEquals(RecyclerPoem.class.getName(), poemsOpen());
    }
}
