/*
 * Scrolls the home feed to its end to fetch further pages, and pulls down to reload.
 */
package omr.ohmyrupee;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;

import org.junit.Test;

public class PagingTest extends AppHost {
    @Test
    public void scrollingToTheEndAppendsTheNextPageUntilAnEmptyOne() {
        launch(server.url());

        scrollToEnd();
        // 20 rows from page one plus 10 from page two make 30. Index 20 is the first row of page
        // two.
        assertEquals(30, rows().size());
        assertEquals("Mixer grinder 750W at Rs 2,299", titles().get(0));
        assertEquals("Iris One at Rs 12,499", titles().get(20));
        // nomore stays hidden because page two was not empty.
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.nomore).getVisibility());

        scrollToEnd();
        assertEquals(30, rows().size());
        // The third fetch returns nothing: the count stays 30, nomore shows and the paging wheel
        // progressBar4 is hidden.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.nomore).getVisibility());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.progressBar4).getVisibility());
    }

    @Test
    public void pullingDownReloadsTheFirstPageOnce() throws Exception {
        launch(server.url());
        scrollToEnd();
        assertEquals(30, rows().size());

        list().setSelection(0);
        // The list goes back to the top first, since SwipeRefreshLayout starts a refresh only when
        // its list cannot scroll up.
        settle();
        SwipeRefreshLayout swipe = pullToRefresh();

        // The refresh gives 20 rows, not 30 or 40, so page one replaced the rows and was loaded
        // once.
        assertEquals(20, rows().size());
        assertEquals("Mixer grinder 750W at Rs 2,299", titles().get(0));
        assertEquals("Juno Z2 phone at Rs 15,999", titles().get(19));
        assertFalse(swipe.isRefreshing());
    }

    /** Scrolls the list as a finger would, to its last row. */
    private void scrollToEnd() {
        // Half-height steps move the list the way a finger would; 100 steps cap the loop if the
        // end never shows.
        for (int i = 0; i < 100 && list().getLastVisiblePosition() < list().getCount() - 1; i++) {
            list().scrollListBy(list().getHeight() / 2);
        }
        settle();
    }
}
