/*
 * Checks the main menu: the label text and custom typeface, that each entry starts its own screen,
 * that links open in the browser, and the warning toast shown when offline.
 */
package com.ixranix.shabhaye_moharram_6;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Clicks the view and returns the class name of the activity that the click started. It throws
     * if no activity was started.
     */
    static String opened(Activity activity, int id) {
        activity.findViewById(id).performClick();
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void menuShowsInVazirAndEachEntryOpensItsScreen() {
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TextView favourites = main.findViewById(R.id.second_text);
        assertEquals("علاقه مندی ها", favourites.getText().toString());
        // A typeface other than the default shows the custom font was applied.
        assertNotEquals(Typeface.DEFAULT, favourites.getTypeface());
        // With the default connected network, no warning toast appears.
        assertNull(ShadowToast.getLatestToast());

        // The first entry is clicked through a frame, and the rest through their text views.
        assertEquals(choose_mode.class.getName(), opened(main, R.id.frame_first));
        assertEquals(FavContent.class.getName(), opened(main, R.id.second_text));
        assertEquals(About_book.class.getName(), opened(main, R.id.third_text));
        assertEquals(SocialNetworks.class.getName(), opened(main, R.id.fourth_text));
        assertEquals(Contact_us.class.getName(), opened(main, R.id.fifth_text));
        assertEquals(Shop.class.getName(), opened(main, R.id.sixth_text));
        assertEquals(About_us.class.getName(), opened(main, R.id.seventh_text));
    }

    @Test
    public void socialLinksOpenInTheBrowser() {
        Activity social = Robolectric.buildActivity(SocialNetworks.class).setup().get();
        social.findViewById(R.id.txt_telegram).performClick();
        Intent intent = shadowOf(social).getNextStartedActivity();
        // The link entry starts an ACTION_VIEW intent for its web address, which leaves opening it
        // to the browser.
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("https://t.me/ixranix", intent.getDataString());
    }

    @Test
    public void warnsWhenOffline() {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, ConnectionDetector reports offline and the main screen shows its
        // warning toast.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        Robolectric.buildActivity(MainActivity.class).setup();
        assertEquals("اتصال اینترنت را چک کنید", ShadowToast.getTextOfLatestToast());
    }
}
