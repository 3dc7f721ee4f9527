/*
 * Finds the whitelist RecyclerView in the source and assigns it to the tab's recyclerView field,
 * keeping the target so that unbind can clear that field.
 */
package callutils.com.scimet.admin.callutils.views.fragments.nestedtabs;

import android.support.v7.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import callutilspro.com.scimet.admin.callutilspro.R;

public class WhitelistTab_ViewBinding<T extends WhitelistTab> implements Unbinder {
    protected T target;

    public WhitelistTab_ViewBinding(T target, Finder finder, Object source) {
        this.target = target;

        // A required lookup throws if the view is absent, instead of leaving the field null.
        target.recyclerView = finder.findRequiredViewAsType(source, R.id.whitelist_recycler_view, "field 'recyclerView'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        // Clearing target makes any later unbind call do nothing.
        if (target != null) {
            target.recyclerView = null;
            target = null;
        }
    }
}
