/*
 * Declares the three ways a whitelist tab adds entries to a WhitelistRepository, reporting on a
 * given View: importing from the call log behind a permission request, a pattern dialog and a
 * manual-number dialog, all three of which WhitelistTab implements.
 */
package callutils.com.scimet.admin.callutils.views.fragments.nestedtabs;

import android.content.Context;
import android.view.View;

import callutils.com.scimet.admin.callutils.store.WhitelistRepository;
import callutils.com.scimet.admin.callutils.helpers.CallLogReader;

import com.tbruyelle.rxpermissions2.RxPermissions;

public interface WhitelistTabActions {

    void importFromCallLog(CallLogReader reader, WhitelistRepository whitelistRepository,
                           RxPermissions permissions, Context context, final View view);

    void showPatternDialog(WhitelistRepository whitelistRepository, Context context, View view);

    void showManualDialog(WhitelistRepository whitelistRepository, Context context, View view);
}
