/*
 * Stand-in for com.handmark.pulltorefresh.library.PullToRefreshListView of Chris Banes'
 * Android-PullToRefresh (not served by any registry this build uses). It is not the real library:
 * a PullToRefreshBase around a real ListView (built from the layout's attributes, with the id
 * android.R.id.list as the real one gives it), to which the adapter and item clicks are passed.
 * Like the real one, the list's first row is the wrapper's header, so items start at position 1.
 * Only the members that the app calls.
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;

public class PullToRefreshListView extends PullToRefreshBase<ListView> {

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected ListView createRefreshableView(Context context, AttributeSet attrs) {
        ListView listView = new ListView(context, attrs);
        listView.setId(android.R.id.list);
        listView.addHeaderView(new View(context), null, false);
        return listView;
    }

    public void setAdapter(ListAdapter adapter) {
        getRefreshableView().setAdapter(adapter);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        getRefreshableView().setOnItemClickListener(listener);
    }
}
