/*
 * Stand-in for RealmSearchView's co.moonmonkeylabs.realmsearchview.RealmSearchView (not served by
 * any registry here): a view that lists its adapter's rows in a vertical RecyclerView. The project
 * types no search, so there is no search box.
 */
package co.moonmonkeylabs.realmsearchview;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class RealmSearchView extends FrameLayout {

    private final RecyclerView recyclerView;

    public RealmSearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        recyclerView = new RecyclerView(context);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        addView(recyclerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setAdapter(RealmSearchAdapter adapter) {
        recyclerView.setAdapter(adapter);
    }
}
