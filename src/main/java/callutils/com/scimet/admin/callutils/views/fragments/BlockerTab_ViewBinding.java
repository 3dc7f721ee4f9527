/*
 * Fills the twelve view fields of a BlockerTab by looking each one up in the given source by id
 * and expected type, and nulls them all again on unbind. findRequiredViewAsType throws when an id
 * is absent or has the wrong type, so binding stops at the first such view.
 */
package callutils.com.scimet.admin.callutils.views.fragments;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import callutilspro.com.scimet.admin.callutilspro.R;

import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;

/**
 * Keeps the target only so unbind can reach its fields; it is set to null once they are cleared.
 */
public class BlockerTab_ViewBinding<T extends BlockerTab> implements Unbinder {
  protected T target;

  public BlockerTab_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    // The quoted string names the field in the error raised when the view is missing or of another
    // type.
    target.tabLayout = finder
            .findRequiredViewAsType(source, R.id.tabLayout_blocker, "field 'tabLayout'", TabLayout.class);
    target.viewPager = finder
            .findRequiredViewAsType(source, R.id.pager_blocker, "field 'viewPager'", ViewPager.class);
    target.whitelistFab = finder
            .findRequiredViewAsType(source, R.id.whitelist_menu, "field 'whitelistFab'", FloatingActionMenu.class);
    target.blacklistFab = finder
            .findRequiredViewAsType(source, R.id.blacklist_menu, "field 'blacklistFab'", FloatingActionMenu.class);
    target.blacklistContact = finder
            .findRequiredViewAsType(source, R.id.blacklist_contact, "field 'blacklistContact'", FloatingActionButton.class);
    target.blacklistLog = finder
            .findRequiredViewAsType(source, R.id.blacklist_log, "field 'blacklistLog'", FloatingActionButton.class);
    target.blacklistManual = finder
            .findRequiredViewAsType(source, R.id.blacklist_manual, "field 'blacklistManual'", FloatingActionButton.class);
    target.blacklistPattern = finder
            .findRequiredViewAsType(source, R.id.blacklist_pattern, "field 'blacklistPattern'", FloatingActionButton.class);
    target.whitelistContact = finder
            .findRequiredViewAsType(source, R.id.whitelist_contact, "field 'whitelistContact'", FloatingActionButton.class);
    target.whitelistLog = finder
            .findRequiredViewAsType(source, R.id.whitelist_log, "field 'whitelistLog'", FloatingActionButton.class);
    target.whitelistManual = finder
            .findRequiredViewAsType(source, R.id.whitelist_manual, "field 'whitelistManual'", FloatingActionButton.class);
    target.whitelistPattern = finder
            .findRequiredViewAsType(source, R.id.whitelist_pattern, "field 'whitelistPattern'", FloatingActionButton.class);
  }

  @Override
  public void unbind() {
    // The null check makes any later unbind call do nothing, because target is cleared at the end
    // of the first call.
    if (target != null) {
      target.tabLayout = null;
      target.viewPager = null;
      target.whitelistFab = null;
      target.blacklistFab = null;
      target.blacklistContact = null;
      target.blacklistLog = null;
      target.blacklistManual = null;
      target.blacklistPattern = null;
      target.whitelistContact = null;
      target.whitelistLog = null;
      target.whitelistManual = null;
      target.whitelistPattern = null;
      target = null;
    }
  }
}
