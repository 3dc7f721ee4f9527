package callutils.com.scimet.admin.callutils.views.fragments;

import butterknife.Unbinder;

import callutilspro.com.scimet.admin.callutilspro.R;

import co.moonmonkeylabs.realmsearchview.RealmSearchView;

public class RecorderTab_ViewBinding<T extends RecorderTab> implements Unbinder {
  protected T target;

  public RecorderTab_ViewBinding(T target, butterknife.a.a_2 finder, Object source) {
    this.target = target;

    // onCreateView relies on this field being assigned before setupAdapter passes recyclerView the
    // adapter.
    target.recyclerView = finder.a(source, R.id.recorder_recycler_view, "field 'recyclerView'", RealmSearchView.class);
  }
}
