/*
 * Opens poem screens with a chosen article_id and checks the text shown, the hidden sabk on
 * ShowRawPoem, and the link between the favourite button and FavContent. The favourite flag is
 * stored in the database, so the state it leaves is seen by the screens opened after it.
 */
package com.ixranix.shabhaye_moharram_6;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PoemScreenTest {

    /**
     * Puts article_id into the intent, which is the only extra ShowPoem reads.
     */
    static Activity show(Class<? extends Activity> screen, String article_id) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("article_id", article_id);
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void favouriteToggleChangesTheFavouritesList() {
        Activity poem = show(ShowPoem.class, "1");
        assertEquals("باز این چه شورش است", text(poem, R.id.txt_poem_title));
        assertEquals("زمینه سنگین", text(poem, R.id.txt_poem_sabk));
        // Poem 1's text is shown with its line break kept.
        assertEquals("باز این چه شورش است که در خلق عالم است\nباز این چه نوحه و چه عزا و چه ماتم است", text(poem, R.id.txt_poem_text));

        // The first click sets the flag in the database, so a new FavContent lists exactly this
        // poem, by its title.
        poem.findViewById(R.id.btn_fav).performClick();
        ListView favourites = Robolectric.buildActivity(FavContent.class).setup().get().findViewById(R.id.listView_poem_fav);
        assertEquals(1, favourites.getCount());
        assertEquals("باز این چه شورش است", favourites.getItemAtPosition(0));

        // A second click clears the flag, and an empty favourites list shows a toast instead of
        // rows.
        poem.findViewById(R.id.btn_fav).performClick();
        Robolectric.buildActivity(FavContent.class).setup();
        assertEquals("هیچ مطلبی برای نمایش وجود ندارد", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void rawPoemShowsNoSabk() {
        Activity poem = show(ShowRawPoem.class, "2");
        assertEquals("کشتی شکست خورده", text(poem, R.id.txt_poem_title));
        // ShowRawPoem returns false from show_sabk, so the sabk view is GONE and takes no space.
        assertEquals(View.GONE, poem.findViewById(R.id.txt_poem_sabk).getVisibility());
    }

    @Test
    public void tappingAFavouriteOpensIt() {
        // Marks poem 2 as a favourite directly, with the same useable, open, then close order the
        // screens follow.
        database db = new database(RuntimeEnvironment.getApplication());
        db.useable();
        db.open();
        db.set_fav("2", true);
        db.close();

        Activity favContent = Robolectric.buildActivity(FavContent.class).setup().get();
        ListView favourites = favContent.findViewById(R.id.listView_poem_fav);
        shadowOf(favourites).populateItems();
        shadowOf(favourites).performItemClick(0);
        Intent intent = shadowOf(favContent).getNextStartedActivity();
        // A favourite opens in ShowRawPoem with its id passed as article_id.
        assertEquals(ShowRawPoem.class.getName(), intent.getComponent().getClassName());
        assertEquals("2", intent.getStringExtra("article_id"));
    }
}
