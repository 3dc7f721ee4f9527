/*
 * Declares the actions a blacklist tab offers against a BlacklistRepository: a pattern dialog, a
 * manual-entry dialog, importing from the call log behind a permission request, and adding a
 * number with a message and an editing flag, whose result arrives as an Observable of strings.
 */
package callutils.com.scimet.admin.callutils.views.fragments.nestedtabs;

import android.content.Context;
import android.view.View;

import callutils.com.scimet.admin.callutils.store.BlacklistRepository;
import callutils.com.scimet.admin.callutils.helpers.CallLogReader;

import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.Observable;

public interface BlacklistTabActions {

    void showPatternDialog(BlacklistRepository store, Context context, View view);

    Observable<String> addNumber(String number, String message, boolean isEditing, Context context);

    void importFromCallLog(CallLogReader reader, BlacklistRepository store, RxPermissions permissions,  Context context, final View view);

    void showManualDialog(BlacklistRepository store, Context context, View view);
}
