/*
 * Submits queries through the toolbar's SearchView and checks the rows each one leaves in the
 * list.
 */
package omr.ohmyrupee;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

public class SearchTest extends AppHost {
    @Test
    public void aQueryReplacesTheRowsAndNoMatchShowsTheDialog() {
        launch(server.url());
        Toolbar toolbar = (Toolbar) activity.findViewById(R.id.toolbar);
        SearchView search = (SearchView) toolbar.getMenu().findItem(R.id.search).getActionView();

        // Passing true submits the query. "Latest Deal" matches although its title lacks "laptop",
        // so a match need not be in the title.
        search.setQuery("LAPTOP", true);
        settle();
        assertEquals(Arrays.asList("Latest Deal", "Borealis Book 14 laptop at Rs 39,990"), titles());

        search.setQuery("no such deal", true);
        settle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Search", shadowOf(dialog).getTitle().toString());
        // A query with no results shows a "Search" dialog whose message starts with "No Deals
        // Found". The nomore footer appears and the two earlier rows stay.
        assertTrue(shadowOf(dialog).getMessage().toString().startsWith("No Deals Found"));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.nomore).getVisibility());
        assertEquals(2, rows().size());

        dialog.onBackPressed();
        activity.onBackPressed();
        // Closing the dialog and then going back is expected to leave the list visible.
        assertEquals(View.VISIBLE, list().getVisibility());
    }
}
