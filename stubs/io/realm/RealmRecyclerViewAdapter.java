/*
 * Stand-in for realm-android-adapters' io.realm.RealmRecyclerViewAdapter (it needs Realm, which
 * cannot load on the JVM). With autoUpdate, while attached to a RecyclerView it redraws the list
 * after each committed write to the data's Realm.
 */
package io.realm;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

public abstract class RealmRecyclerViewAdapter<T extends RealmObject, S extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<S> {

    private final OrderedRealmCollection<T> data;
    private final boolean autoUpdate;
    private final RealmChangeListener<Realm> listener = realm -> notifyDataSetChanged();

    public RealmRecyclerViewAdapter(Context context, OrderedRealmCollection<T> data, boolean autoUpdate) {
        this.data = data;
        this.autoUpdate = autoUpdate;
    }

    public OrderedRealmCollection<T> getData() {
        return data;
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        if (autoUpdate) {
            ((RealmResults<T>) data).query.realm.addChangeListener(listener);
        }
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        if (autoUpdate) {
            ((RealmResults<T>) data).query.realm.removeChangeListener(listener);
        }
    }
}
