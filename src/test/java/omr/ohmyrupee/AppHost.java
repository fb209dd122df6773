package omr.ohmyrupee;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.MotionEvent;
import android.widget.ExpandableListView;
import android.widget.ListView;

import dealserver.DealServer;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/**
 * Does the host's part: runs the deal server on this machine, points the app's "server" setting
 * at it and starts MainActivity under Robolectric, with the app's AsyncTasks run on demand.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppHost {
    protected DealServer server;
    protected PausedExecutorService tasks;
    protected MainActivity activity;

    @Before
    public void startDealServer() throws Exception {
        server = new DealServer(0);
        tasks = new PausedExecutorService();
        ShadowPausedAsyncTask.overrideExecutor(tasks);
    }

    @After
    public void stopDealServer() {
        server.stop();
        tasks.shutdownNow();
    }

    /** Starts MainActivity as the launcher would, against the server at url, and lets it load. */
    protected MainActivity launch(String url) {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
                .edit().putString("server", url).commit();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
        return activity;
    }

    /** Runs the started tasks and what they post to the UI thread, until nothing is left. */
    protected void settle() {
        for (int round = 0; round < 50; round++) {
            int ran = tasks.runAll();
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(500));
            if (ran == 0 && !tasks.hasQueuedTasks()) {
                return;
            }
        }
    }

    /** Opens the drawer and taps the group or child at packedPosition, expanding its group. */
    protected void pick(long packedPosition) {
        ((DrawerLayout) activity.findViewById(R.id.drawer_layout)).openDrawer(GravityCompat.START);
        ExpandableListView drawer = (ExpandableListView) activity.findViewById(R.id.left_drawer);
        drawer.expandGroup(ExpandableListView.getPackedPositionGroup(packedPosition));
        drawer.performItemClick(null, drawer.getFlatListPosition(packedPosition), 0);
        settle();
    }

    /**
     * Pulls the list down past the refresh distance. Robolectric does not end the spinner's view
     * animation, which is where the layout calls its listener, so that call is made here.
     */
    protected SwipeRefreshLayout pullToRefresh() throws Exception {
        SwipeRefreshLayout swipe = (SwipeRefreshLayout) activity.findViewById(R.id.swipetorefresh);
        long down = SystemClock.uptimeMillis();
        float x = swipe.getWidth() / 2f;
        swipe.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, 10, 0));
        for (int y = 40; y <= 400; y += 40) {
            swipe.dispatchTouchEvent(MotionEvent.obtain(down, down + y, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        swipe.dispatchTouchEvent(MotionEvent.obtain(down, down + 500, MotionEvent.ACTION_UP, x, 400, 0));
        assertTrue(swipe.isRefreshing());
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
        settle();
        return swipe;
    }

    protected ListView list() {
        return (ListView) activity.findViewById(R.id.List);
    }

    /** The deal rows of the list, footer left out. */
    protected List<Students> rows() {
        List<Students> rows = new ArrayList<>();
        for (int i = 0; i < list().getAdapter().getCount(); i++) {
            if (list().getAdapter().getItem(i) instanceof Students) {
                rows.add((Students) list().getAdapter().getItem(i));
            }
        }
        return rows;
    }

    protected List<String> titles() {
        List<String> titles = new ArrayList<>();
        for (Students row : rows()) {
            titles.add(row.getTitle());
        }
        return titles;
    }
}
