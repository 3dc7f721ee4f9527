/*
 * Supplies the blocker tab's repositories and child-tab action objects. The two store methods
 * return the Realm repository they receive, typed as its interface, so the concrete repository is
 * decided by whoever builds the argument. The two tab methods create a new child tab on each call.
 */
package callutils.com.scimet.admin.callutils.di.module;

import android.content.Context;

import callutils.com.scimet.admin.callutils.store.BlacklistRepository;
import callutils.com.scimet.admin.callutils.store.RealmBlacklistRepository;
import callutils.com.scimet.admin.callutils.store.RealmWhitelistRepository;
import callutils.com.scimet.admin.callutils.store.WhitelistRepository;
import callutils.com.scimet.admin.callutils.views.fragments.BlockerTabActions;
import callutils.com.scimet.admin.callutils.views.fragments.nestedtabs.BlacklistTab;
import callutils.com.scimet.admin.callutils.views.fragments.nestedtabs.BlacklistTabActions;
import callutils.com.scimet.admin.callutils.views.fragments.nestedtabs.WhitelistTab;
import callutils.com.scimet.admin.callutils.views.fragments.nestedtabs.WhitelistTabActions;

import io.realm.Realm;

public class BlockerTabModule {
    private Context context;
    private BlockerTabActions blockerTab;
    private Realm realm;

    public BlockerTabModule(BlockerTabActions blockerTab, Context context, Realm realm) {
        this.blockerTab = blockerTab;
        this.context = context;
        this.realm = realm;
    }

    /**
     * Returns its argument unchanged as a BlacklistRepository. A null argument comes back as null,
     * which BlacklistStoreFactory then rejects.
     */
    BlacklistRepository blacklistStore(RealmBlacklistRepository blacklist){
        return blacklist;
    }

    /**
     * Same pass-through for the whitelist; WhitelistStoreFactory rejects a null result.
     */
    WhitelistRepository whitelistStore(RealmWhitelistRepository whitelist){
        return whitelist;
    }

    /**
     * Package-private and reached through BlacklistTabFactory; it returns a fresh BlacklistTab on
     * every call.
     */
    BlacklistTabActions blacklistTab(){
        return new BlacklistTab();
    }

    WhitelistTabActions whitelistTab(){
        return new WhitelistTab();
    }
}
