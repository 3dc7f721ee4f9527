/*
 * Stand-in for RealmRecyclerView's io.realm.RealmViewHolder (not served by any registry here): the
 * row holder of RealmSearchAdapter.
 */
package io.realm;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public class RealmViewHolder extends RecyclerView.ViewHolder {

    public RealmViewHolder(View itemView) {
        super(itemView);
    }
}
