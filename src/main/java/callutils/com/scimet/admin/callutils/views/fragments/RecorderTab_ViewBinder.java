package callutils.com.scimet.admin.callutils.views.fragments;

import butterknife.Unbinder;

/**
 * Creates the binding that fills RecorderTab's bound views from source.
 */
public final class RecorderTab_ViewBinder implements butterknife.a.b_2<RecorderTab> {
  @Override public Unbinder a(butterknife.a.a_2 finder, RecorderTab target,
      Object source) {
    return new RecorderTab_ViewBinding<>(target, finder, source);
  }
}
