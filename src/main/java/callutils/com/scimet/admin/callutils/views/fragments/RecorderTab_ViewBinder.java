/*
 * Butter Knife's entry point for RecorderTab: binding just builds a RecorderTab_ViewBinding, whose
 * constructor does the view lookup.
 */
package callutils.com.scimet.admin.callutils.views.fragments;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class RecorderTab_ViewBinder implements ViewBinder<RecorderTab> {
  @Override public Unbinder bind(Finder finder, RecorderTab target,
      Object source) {
    return new RecorderTab_ViewBinding<>(target, finder, source);
  }
}
