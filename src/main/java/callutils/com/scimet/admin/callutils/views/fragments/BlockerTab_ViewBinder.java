/*
 * Creates the BlockerTab view binding for a given finder and source, returning it as the Unbinder
 * that later clears those fields.
 */
package callutils.com.scimet.admin.callutils.views.fragments;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class BlockerTab_ViewBinder
    implements ViewBinder<BlockerTab> {
  @Override
  public Unbinder bind(final Finder finder, final BlockerTab target, Object source) {
    return new BlockerTab_ViewBinding<>(target, finder, source);
  }
}
