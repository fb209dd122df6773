package omr.ohmyrupee;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.Toast;

/**
 * Starts the first load when the device is connected, and reports failed loads: on the splash
 * with a Retry button until the first page has loaded, then with a short Toast.
 */
public class WifiState {
    private final Activity activity;
    private final Context context;

    public WifiState(Activity activity, Context context) {
        this.activity = activity;
        this.context = context;
    }

    public boolean haveNetworkConnection() {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        boolean connected = info != null && info.isConnected();
        if (connected) {
            ((MainActivity) activity).fetchurl();
        } else {
            loadFailed();
        }
        return connected;
    }

    public void closesplash() {
        activity.findViewById(R.id.splash).setVisibility(View.GONE);
    }

    /** Called from worker threads when a load has failed. */
    public void loadFailed() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.findViewById(R.id.progressBar3).setVisibility(View.INVISIBLE);
                ((SwipeRefreshLayout) activity.findViewById(R.id.swipetorefresh)).setRefreshing(false);
                if (activity.findViewById(R.id.splash).getVisibility() == View.VISIBLE) {
                    activity.findViewById(R.id.splashmessage).setVisibility(View.VISIBLE);
                    activity.findViewById(R.id.retry).setVisibility(View.VISIBLE);
                } else {
                    Toast.makeText(context, R.string.load_failed, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}
