/*
 * Drives the side drawer through pick. It checks that each category child replaces the list's
 * rows, that the group at 0 brings the home feed back, and that an empty category leaves the
 * screen usable.
 */
package omr.ohmyrupee;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.ExpandableListView;

import java.util.Arrays;

import org.junit.Test;

public class DrawerTest extends AppHost {
    @Test
    public void aCategoryReplacesTheRowsAndHomeBringsTheFeedBack() {
        launch(server.url());
        DrawerLayout drawerLayout = (DrawerLayout) activity.findViewById(R.id.drawer_layout);
        ExpandableListView drawer = (ExpandableListView) activity.findViewById(R.id.left_drawer);
        // The drawer is expected to have nine groups; child 1,0 is "Mobiles".
        assertEquals(9, drawer.getExpandableListAdapter().getGroupCount());

        assertEquals("Mobiles", drawer.getExpandableListAdapter().getChild(1, 0));
        pick(ExpandableListView.getPackedPositionForChild(1, 0));
        // 20 rows is a full first page, the same count as the home feed's first load.
        assertEquals(20, rows().size());
        assertEquals("Vertex V at Rs 26,999", titles().get(0));
        assertEquals("Comet Lite 4G at Rs 6,999", titles().get(19));
        // Picking a category also closes the drawer.
        assertFalse(drawerLayout.isDrawerOpen(GravityCompat.START));

        pick(ExpandableListView.getPackedPositionForChild(1, 1));
        // Tablets yield only three deals, so a short category gives fewer than a page of rows.
        assertEquals(Arrays.asList("Ember Tab 8 tablet at Rs 7,999", "Comet Pad mini tablet at Rs 9,999",
                "Astra Tab 10 tablet at Rs 14,999"), titles());

        // The packed position for group 0 taps the group header itself, not a child.
        pick(ExpandableListView.getPackedPositionForGroup(0));
        assertEquals(20, rows().size());
        assertEquals("Mixer grinder 750W at Rs 2,299", titles().get(0));
    }

    @Test
    public void aCategoryWithNoDealsStopsTheWheelsAndShowsTheList() throws Exception {
        launch(server.url());
        pick(ExpandableListView.getPackedPositionForChild(1, 0));
        // The test confirms child 1,2 is "Memory Cards" before picking it, because it expects that
        // category to bring no deals.
        assertEquals("Memory Cards", ((ExpandableListView) activity.findViewById(R.id.left_drawer))
                .getExpandableListAdapter().getChild(1, 2));
        pick(ExpandableListView.getPackedPositionForChild(1, 2));
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.progressBar3).getVisibility());
        assertEquals(View.VISIBLE, list().getVisibility());
        // With nothing to show, the wheel stops, the list stays visible and the nomore footer
        // shows.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.nomore).getVisibility());

        // Pulling to refresh from this state must also end with the spinner off.
        assertFalse(pullToRefresh().isRefreshing());
    }
}
