/*
 * Taps list rows and opens the Deals screen from the intent the tap sends. It checks that the
 * screen shows that row, including after a category has replaced the rows.
 */
package omr.ohmyrupee;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ExpandableListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

public class DealDetailsTest extends AppHost {
    @Test
    public void tappingARowOpensThatDeal() {
        launch(server.url());

        Deals deals = tapRow(1);
        assertEquals("Vertex V at Rs 26,999", text(deals, R.id.dealtitle));
        // The description arrives as HTML; its "<br>&bull;" pieces are expected here as a newline
        // and a bullet.
        assertEquals("Get the deal now & save-deal #29\n\u2022 Free delivery\n\u2022 Cash on delivery",
                text(deals, R.id.descriptiondeal));
        // The expected action bar title is the deal title without its trailing "Rs 26,999".
        assertEquals("Vertex V at", deals.getSupportActionBar().getTitle().toString());
    }

    @Test
    public void afterTheRowsAreReplacedATapOpensTheDealNowShown() {
        launch(server.url());
        assertEquals("Latest Deal", text(tapRow(2), R.id.dealtitle));

        pick(ExpandableListView.getPackedPositionForChild(1, 0));
        // The same position now opens a different deal, "Tundra T" instead of "Latest Deal", so
        // the details follow the rows as last saved.
        assertEquals("Tundra T at Rs 8,999", text(tapRow(2), R.id.dealtitle));
    }

    /** Taps the row and opens the activity that the sent intent resolves to. */
    private Deals tapRow(int position) {
        // getChildAt counts only visible children, so the first visible position is subtracted;
        // with row 0 on top, position 2 is child 2.
        list().performItemClick(list().getChildAt(position - list().getFirstVisiblePosition()), position,
                list().getItemIdAtPosition(position));
        Intent sent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Deals.class.getName(),
                activity.getPackageManager().resolveActivity(sent, 0).activityInfo.name);
        // The activity is built from the sent intent itself, so the extras the tap put in it reach
        // onCreate.
        return Robolectric.buildActivity(Deals.class, sent).setup().get();
    }

    private static String text(Deals deals, int id) {
        return ((TextView) deals.findViewById(id)).getText().toString();
    }
}
