/*
 * Shows one deal: onCreate turns the string extra "Position" into an int and passes it to a new
 * dealdetails fragment in R.id.container.
 */
package omr.ohmyrupee;

import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;

/**
 * One deal's screen: hosts dealdetails for the list position that MainActivity sends.
 */
public class Deals extends ActionBarActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_deals);
        // On recreation the fragment manager restores the fragment itself, so adding it again
        // would stack a second copy.
        if (savedInstanceState == null) {
            Bundle args = new Bundle();
            args.putInt("Position", Integer.parseInt(getIntent().getStringExtra("Position")));
            dealdetails details = new dealdetails();
            details.setArguments(args);
            getSupportFragmentManager().beginTransaction().add(R.id.container, details).commit();
        }
    }
}
