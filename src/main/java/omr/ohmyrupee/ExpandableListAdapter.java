/*
 * Feeds the drawer's ExpandableListView from two structures. Group i is listDataHeader.get(i), and
 * its children are the list the map holds under that header string. Both group and child lookups
 * go through the header string, so the two structures must agree. Each group and child view is a
 * single TextView inflated from drawer_group or drawer_child and reused when the list hands one
 * back.
 */
package omr.ohmyrupee;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import java.util.HashMap;
import java.util.List;

/**
 * The drawer's categories: each header is a group, and its list in the map holds its children.
 */
public class ExpandableListAdapter extends BaseExpandableListAdapter {
    private final Activity activity;
    private final List<String> listDataHeader;
    /**
     * Every header needs an entry here. If one has none, get returns null and getChildrenCount or
     * getChild throws NullPointerException. An empty list gives a group with no children. Two
     * equal headers share one child list.
     */
    private final HashMap<String, List<String>> listDataChild;

    public ExpandableListAdapter(Activity activity, Context context, List<String> listDataHeader,
                                 HashMap<String, List<String>> listDataChild) {
        this.activity = activity;
        this.listDataHeader = listDataHeader;
        this.listDataChild = listDataChild;
    }

    @Override
    public int getGroupCount() {
        return listDataHeader.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return listDataChild.get(listDataHeader.get(groupPosition)).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return listDataHeader.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return listDataChild.get(listDataHeader.get(groupPosition)).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // A child id is only its position within its group, so children of different groups share
        // ids. This is why hasStableIds reports false.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        return text(R.layout.drawer_group, (String) getGroup(groupPosition), convertView, parent);
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        return text(R.layout.drawer_child, (String) getChild(groupPosition, childPosition), convertView, parent);
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Returning true keeps child rows enabled, so taps on them reach the drawer's child click
        // handling.
        return true;
    }

    /**
     * The layout's root must be a TextView or the cast throws. A view handed back for reuse only
     * gets its text replaced.
     */
    private View text(int layout, String label, View convertView, ViewGroup parent) {
        TextView view = convertView != null ? (TextView) convertView
                : (TextView) activity.getLayoutInflater().inflate(layout, parent, false);
        view.setText(label);
        return view;
    }
}
