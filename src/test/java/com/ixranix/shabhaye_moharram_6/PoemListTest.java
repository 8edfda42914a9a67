/*
 * Checks the poem lists: choose_mode opens the free list, and in both free lists a locked poem
 * blocks opening while other poems open ShowPoem or ShowRawPoem with their extras. The full list
 * shows a row for each poem. All lists read the same three poems.
 */
package com.ixranix.shabhaye_moharram_6;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PoemListTest {

    @Test
    public void chooseModeOpensTheFreeList() {
        assertEquals(RecyclerPoemFree.class.getName(),
                MainActivityTest.opened(Robolectric.buildActivity(choose_mode.class).setup().get(), R.id.btn_free));
    }

    @Test
    public void freeListLocksAndOpensPoemsBySabk() {
        Activity list = Robolectric.buildActivity(RecyclerPoemFree.class).setup().get();
        ViewGroup rows = list.findViewById(R.id.poem_recycler_free);
        // The free list holds three rows, and the first shows the title of poem 1.
        assertEquals(3, rows.getChildCount());
        assertEquals("باز این چه شورش است", ((TextView) rows.getChildAt(0).findViewById(R.id.txt_title)).getText().toString());

        // Row 2 is locked in the free version: tapping it shows a dialog and starts no activity.
        rows.getChildAt(2).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertNull(shadowOf(list).getNextStartedActivity());

        rows.getChildAt(0).performClick();
        Intent intent = shadowOf(list).getNextStartedActivity();
        assertEquals(ShowPoem.class.getName(), intent.getComponent().getClassName());
        // Row 0 opens ShowPoem with its article id as a string, here "1", which is the extra
        // ShowPoem reads.
        assertEquals("1", intent.getStringExtra("article_id"));

        rows.getChildAt(1).performClick();
        // Row 1 opens ShowRawPoem instead, so the poem decides which screen is used.
        assertEquals(ShowRawPoem.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void fullListHasARowForEachPoem() {
        ViewGroup rows = Robolectric.buildActivity(RecyclerPoem.class).setup().get().findViewById(R.id.poem_recycler);
        assertEquals(3, rows.getChildCount());
        assertEquals("کشتی شکست خورده", ((TextView) rows.getChildAt(1).findViewById(R.id.txt_title)).getText().toString());
    }

    @Test
    public void listViewToastsForLockedPoemAndOpensOthers() {
        Activity list = Robolectric.buildActivity(ListPoemActivity.class).setup().get();
        ListView listView = list.findViewById(R.id.listView_poem);
        // Builds the adapter's rows as views so that getCount and item clicks work on the list.
        shadowOf(listView).populateItems();
        assertEquals(3, listView.getCount());

        shadowOf(listView).performItemClick(2);
        // In this list the locked third item shows a toast instead of a dialog and starts nothing.
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("شما از نسخه رایگان"));
        assertNull(shadowOf(list).getNextStartedActivity());

        shadowOf(listView).performItemClick(0);
        Intent intent = shadowOf(list).getNextStartedActivity();
        assertEquals(ShowPoem.class.getName(), intent.getComponent().getClassName());
        // This list passes the poem's sabk as the sabk extra.
        assertEquals("زمینه سنگین", intent.getStringExtra("sabk"));
    }
}
