/*
 * Checks the screen after the first load: the first page of the home feed, the splash gone and the
 * list shown.
 */
package omr.ohmyrupee;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import org.junit.Test;

public class StartTest extends AppHost {
    @Test
    public void startShowsTheFirstPageOfTheHomeFeed() {
        launch(server.url());

        assertEquals(20, rows().size());
        assertEquals("Mixer grinder 750W at Rs 2,299", titles().get(0));
        assertEquals("Latest Deal", titles().get(2));
        // The row keeps the description as raw HTML; it is turned into display text only when the
        // row is drawn.
        assertEquals("Kitchen deal of the day<br>&bull; 3 jars & 1 blenderValid today - "
                + "<a href=\"http://deals.example/go/30\">grab it</a>", rows().get(0).getDescription());
        // The splash is gone and the action bar shows once the first page has loaded.
        assertEquals(View.GONE, activity.findViewById(R.id.splash).getVisibility());
        assertTrue(activity.getSupportActionBar().isShowing());
        assertEquals(View.VISIBLE, list().getVisibility());
    }
}
