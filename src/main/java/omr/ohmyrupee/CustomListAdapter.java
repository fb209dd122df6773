/*
 * Shows a List<Students> in a ListView and keeps a saved copy of it in SQLite. getView fills a
 * recycled list_row with a row's title, rendered description, age and thumbnail.
 * notifyDataSetChanged first rewrites the whole Info table from the list and only then lets the
 * list redraw. The list is held by reference, so a caller that changes it must then call
 * notifyDataSetChanged for both the screen and the table to catch up.
 */
package omr.ohmyrupee;

import android.app.Activity;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * The deals list. Whenever the rows change they are also stored in the Info table of the Deals
 * database under their positions, where dealdetails reads them back.
 */
public class CustomListAdapter extends BaseAdapter {
    private final Activity activity;
    private final List<Students> studentsList;

    public CustomListAdapter(Activity activity, List<Students> studentsList) {
        this.activity = activity;
        this.studentsList = studentsList;
    }

    @Override
    public int getCount() {
        return studentsList.size();
    }

    @Override
    public Object getItem(int position) {
        return studentsList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position itself, so it names a row only until the list changes; it then
        // matches the Info position written by the last save.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = activity.getLayoutInflater().inflate(R.layout.list_row, parent, false);
        }
        Students s = studentsList.get(position);
        // Picasso loads the image off the UI thread and sets it later, or sets the error icon if
        // loading fails. The description below is HTML, so "<br>&bull;" shows as a line break and
        // a bullet.
        Picasso.with(activity)
                .load(s.getImg())
                .error(R.drawable.ic_ic_error_24px)
                .into((ImageView) convertView.findViewById(R.id.thumbnail));
        ((TextView) convertView.findViewById(R.id.title)).setText(s.getTitle());
        ((TextView) convertView.findViewById(R.id.description)).setText(Html.fromHtml(s.getDescription()));
        ((TextView) convertView.findViewById(R.id.ago)).setText(s.getAgo());
        return convertView;
    }

    /** Stores the rows under their positions in one transaction, then lets the list redraw. */
    @Override
    public void notifyDataSetChanged() {
        SQLiteDatabase db = activity.openOrCreateDatabase("Deals", Context.MODE_PRIVATE, null);
        db.execSQL("create table if not exists Info(position int,title varchar(100000),description varchar(100000),ago varchar(500),img varchar(100000))");
        // The delete and the inserts commit together. If an insert throws, endTransaction runs
        // without setTransactionSuccessful, so the earlier rows are kept.
        db.beginTransaction();
        try {
            // Old rows are removed first, so when 30 rows are replaced by 2, nothing is left at
            // positions 2 to 29.
            db.execSQL("delete from Info");
            for (int position = 0; position < studentsList.size(); position++) {
                Students s = studentsList.get(position);
                db.execSQL("insert into Info(position,title,description,ago,img) values(?,?,?,?,?)",
                        new Object[]{position, s.getTitle(), s.getDescription(), s.getAgo(), s.getImg()});
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        db.close();
        super.notifyDataSetChanged();
    }
}
