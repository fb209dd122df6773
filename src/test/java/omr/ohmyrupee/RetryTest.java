/*
 * Stops the server to make loads fail, then starts it again on the same port so the same url works
 * once more.
 */
package omr.ohmyrupee;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ExpandableListView;

import dealserver.DealServer;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class RetryTest extends AppHost {
    @Test
    public void retryOnTheSplashLoadsTheFeedOnceTheServerIsUp() throws Exception {
        int port = server.port();
        server.stop();
        launch(server.url());
        // A first load that fails leaves the splash up with its Retry button and the wheel hidden.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.splash).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.retry).getVisibility());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.progressBar3).getVisibility());

        server = new DealServer(port);
        // Retry, with the server back, is expected to close the splash, show the action bar and
        // load a 20-row page.
        activity.findViewById(R.id.retry).performClick();
        settle();
        assertEquals(View.GONE, activity.findViewById(R.id.splash).getVisibility());
        assertTrue(activity.getSupportActionBar().isShowing());
        assertEquals(20, rows().size());
    }

    @Test
    public void aFailedCategoryStopsTheSpinnersAndRefreshRetriesTheFeed() throws Exception {
        launch(server.url());
        int port = server.port();
        // The server stops after the first page has loaded, so the splash is already gone and the
        // failure is reported with a Toast.
        server.stop();

        pick(ExpandableListView.getPackedPositionForChild(1, 0));
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.progressBar3).getVisibility());
        assertEquals(activity.getString(R.string.load_failed), ShadowToast.getTextOfLatestToast());
        // Back is expected to leave the list on screen.
        activity.onBackPressed();
        assertEquals(View.VISIBLE, list().getVisibility());

        server = new DealServer(port);
        SwipeRefreshLayout swipe = pullToRefresh();
        assertFalse(swipe.isRefreshing());
        assertEquals(20, rows().size());
        // The refresh loads the home feed, not the category that failed, so the first title is the
        // home feed's.
        assertEquals("Mixer grinder 750W at Rs 2,299", titles().get(0));
    }
}
