/*
 * Shows every whitelist entry stored in Realm in a RecyclerView and lets the user add or delete
 * entries. onCreateView binds the view, injects realm and the repository through the parent
 * BlockerTab's component, and only then builds the list, because the list reads realm. Three add
 * paths share one pattern: build the text, call store.matches with a kind tag, and call the
 * matching store add method only when it reports no match, otherwise showing an already-exists
 * snackbar. Deletion goes through a contextual action mode, and the actionMode field is the shared
 * state: it is non-null exactly while selection mode is active.
 */
package callutils.com.scimet.admin.callutils.views.fragments.nestedtabs;

import android.Manifest;
import android.app.Fragment;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.view.ActionMode;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.RadioGroup;

import javax.inject.Inject;

import butterknife.BindView;
import butterknife.ButterKnife;

import callutils.com.scimet.admin.callutils.store.WhitelistRepository;
import callutils.com.scimet.admin.callutils.di.module.BlockerModule;
import callutils.com.scimet.admin.callutils.helpers.CallLogReader;
import callutils.com.scimet.admin.callutils.helpers.ContactExists;
import callutils.com.scimet.admin.callutils.helpers.ContactNameLookup;
import callutils.com.scimet.admin.callutils.models.WhitelistDetails;
import callutils.com.scimet.admin.callutils.views.adapters.WhitelistAdapter;
import callutils.com.scimet.admin.callutils.views.fragments.BlockerTab;
import callutils.com.scimet.admin.callutils.views.fragments.BlockerTabActions;

import callutilspro.com.scimet.admin.callutilspro.R;

import com.hbb20.CountryCodePicker;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;
import io.realm.Realm;

import java.util.List;
import java.util.Map;

/**
 * Acts as its own list click listener and action-mode callback, so the adapter and the contextual
 * bar both call back into this fragment.
 */
public class WhitelistTab extends Fragment implements ActionMode.Callback, WhitelistAdapter.ViewHolder.ItemClickListener, WhitelistTabActions {

    /**
     * Null until injection in onCreateView, and read by setupRecyclerView to query the list
     * contents.
     */
    @Inject
    Realm realm;
    @Inject
    BlockerTabActions host;
    /**
     * Used by the action-mode delete to remove entries by list position.
     */
    @Inject
    WhitelistRepository whitelistRepository;

    /**
     * Kind tags passed to store.matches along with the text, so each duplicate check names the kind
     * of entry being added.
     */
    private final String startsWithType = "STARTSWITH";

    private final String containsType = "CONTAINS";

    private final String numberType = "NUMBER";

    @BindView(R.id.whitelist_recycler_view)
    RecyclerView recyclerView;

    /**
     * Created in setupRecyclerView and also holds the selection state that the action mode reads
     * and clears.
     */
    WhitelistAdapter adapter;

    /**
     * Non-null only between onItemLongClick starting selection mode and onDestroyActionMode, and
     * onItemClick uses it to decide whether a tap toggles a selection.
     */
    ActionMode actionMode;
    private final String tag = "WHITELISTTAB";
    private final String endsWithType = "ENDSWITH";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.whitelist_tab, container, false);
        // Fills recyclerView from the inflated view, which setupRecyclerView needs before it can
        // attach a layout manager.
        ButterKnife.bind(this, view);
        // Dependencies come from the parent tab's component
        ((BlockerTab) getParentFragment()).createComponent()
                .nestedTabsSubcomponent(new BlockerModule())
                .injectWhitelistTab(this);

        // Must run after both binding and injection, since it uses the bound recyclerView and the
        // injected realm.
        this.setupRecyclerView(this.getParentFragment().getActivity());

        return view;
    }


    private void setupRecyclerView(Context context) {
        this.recyclerView.setLayoutManager(new LinearLayoutManager(context));
        // The query has no filter, so every WhitelistDetails row is listed, and a findAll result
        // is a live Realm collection that reflects later writes made through the repository.
        adapter = new WhitelistAdapter(context, realm.where(WhitelistDetails.class).findAll(), true, this);
        this.recyclerView.setAdapter(adapter);
        // Declares that content changes do not resize the RecyclerView itself, so it can skip a
        // full relayout on item changes.
        this.recyclerView.setHasFixedSize(true);
        RecyclerView.ItemDecoration itemDecoration =
                new DividerItemDecoration(context, DividerItemDecoration.VERTICAL);
        recyclerView.addItemDecoration(itemDecoration);
    }

    @Override
    public void showManualDialog(final WhitelistRepository store, final Context context, final View view) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        View v = LayoutInflater.from(context).inflate(R.layout.manual_dialog, null);
        final CountryCodePicker countryPicker = (CountryCodePicker) v.findViewById(R.id.ccp);
        builder.setView(v);
        final EditText numField = (EditText) v.findViewById(R.id.manual_number);

        builder.setPositiveButton(R.string.add, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(final DialogInterface dialogInterface, int i) {
                // The stored number is the picker's country code followed directly by the typed
                // digits, for example code 44 and 7700900123 give 447700900123.
                String prefix = countryPicker.getSelectedCountryCode().trim();
                String phoneNumber = numField.getText().toString().trim();
                final String number = prefix + phoneNumber;
                // Since the country code is prepended, this holds whenever the picker yields a
                // code, and the else branch is reached only when both parts are empty.
                if (number.length() > 0) {
                    // Only the country code was entered
                    if(numField.getText().toString().trim().length() == 0){
                        showInvalidNumberSnackbar(view, context);
                    }
                    else {
                        // Checks for an existing NUMBER entry first, so the contact name lookup
                        // and the contact check run only for a number that will be added.
                        if (!store.matches(number, numberType)) {
                            ContentResolver contentResolver = context.getContentResolver();
                            // The name is resolved from the device contacts for the combined
                            // number, and the result, along with the contact flag, is stored with
                            // the entry.
                            String name = ContactNameLookup.lookupContactName(context, number, contentResolver);
                            boolean contactExists = ContactExists.isContact(context, number, contentResolver);
                            store.addEntry(number, name, contactExists);

                        } else {
                            showAlreadyExistsSnackbar(view, context);
                        }

                    }
                } else {
                    Snackbar.make(view, R.string.invalid_number_snackbar, Snackbar.LENGTH_LONG)
                            .setAction(context.getString(R.string.snackbar_dismiss), new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {

                                }
                            }).show();
                }

            }
        });
        // No action is needed here, because the dialog dismisses itself when either button is
        // pressed.
        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
            }
        });
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * The dismiss action's listener is empty because a Snackbar closes itself when its action is
     * tapped.
     */
    void showInvalidNumberSnackbar(View view, Context context) {
        Snackbar.make(view, R.string.invalid_number_snackbar, Snackbar.LENGTH_LONG)
                .setAction(context.getString(R.string.snackbar_dismiss), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                }).show();
    }

    @Override
    public void showPatternDialog(final WhitelistRepository store, final Context context, final View view) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        View v = LayoutInflater.from(context).inflate(R.layout.pattern_dialog, null);
        builder.setView(v);
        final RadioGroup radioGroup = (RadioGroup) v.findViewById(R.id.pattern_options);
        final CountryCodePicker countryPicker = (CountryCodePicker) v.findViewById(R.id.ccp);
        // The country picker is only relevant for "begins with" patterns
        radioGroup.setOnCheckedChangeListener( new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup listenerGroup, int checkedId) {
                // Runs on every change of selection, so the picker appears only while begins-with
                // is checked and hides again for the other options.
                if(listenerGroup.getCheckedRadioButtonId() == R.id.begins_with) {
                    countryPicker.setVisibility(View.VISIBLE);
                } else {
                    countryPicker.setVisibility(View.GONE);
                }
            }
        });
        final EditText patternField = (EditText) v.findViewById(R.id.pattern_edittext);
        builder.setPositiveButton(R.string.add, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(final DialogInterface  dialogInterface, int i) {
                // Four cases follow: text with a non-begins-with option, begins-with with no text,
                // begins-with with text, and everything else.
                int selectedId = radioGroup.getCheckedRadioButtonId();
                final String text = patternField.getText().toString().trim();
                // Any checked option other than contains, including no selection at all, which
                // reports -1, is stored as an ends-with pattern.
                if(text.length()> 0 && radioGroup.getCheckedRadioButtonId() != R.id.begins_with) {
                    if(selectedId == R.id.contains) {
                        if (!store.matches(text, containsType)) {
                            store.addContains(text);
                        } else {
                            showAlreadyExistsSnackbar(view, context);
                        }
                    }
                    else{
                        if (!store.matches(text, endsWithType)) {
                            store.addEndsWith(text);
                        } else {
                            showAlreadyExistsSnackbar(view, context);
                        }
                    }
                } else if(selectedId == R.id.begins_with && text.length() == 0){
                    // An empty pattern covers the whole country, so ask first
                    confirmAddition(context, context.getString(R.string.confirm_addition),
                                     context.getString(R.string.country_addition_message) + " " + countryPicker.getSelectedCountryName())
                                         .subscribeOn(AndroidSchedulers.mainThread())
                                         .observeOn(AndroidSchedulers.mainThread())
                                     .subscribe(new Consumer<Boolean>() {
                                         @Override
                                         public void accept(@NonNull Boolean input) {
                                             if (input) {
                                                 // The text is empty in this branch, so the pattern
                                                 // is the country code alone, for example 44, and it
                                                 // matches every number with that prefix.
                                                 String patternText = countryPicker.getSelectedCountryCode().trim() + text;
                                                 if(!store.matches(patternText, startsWithType)) {
                                                     store.addStartsWith(patternText);
                                                 } else {
                                                     showAlreadyExistsSnackbar(view, context);
                                                 }
                                             }
                                         }
                                     });
                } else if(selectedId == R.id.begins_with && text.length() > 0){
                    // With text the pattern needs no confirmation, for example code 44 and text 20
                    // give the begins-with pattern 4420.
                    String patternText = countryPicker.getSelectedCountryCode().trim() + text;
                    if(!store.matches(patternText, startsWithType)) {
                        store.addStartsWith(patternText);
                    } else {
                        showAlreadyExistsSnackbar(view, context);
                    }
                } else {
                    // Reached when the text is empty and contains or ends-with is selected, or
                    // when the text is empty and nothing is selected.
                    Snackbar.make(view, R.string.invalid_number_snackbar, Snackbar.LENGTH_LONG)
                            .setAction(context.getString(R.string.snackbar_dismiss), new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {

                                }
                            }).show();
                }
            }
        });
        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
            }
        });
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * Each subscription shows a new dialog and emits exactly one value, true for add or false for
     * cancel, then completes. If the dialog is dismissed with back or an outside tap, neither
     * button listener runs, so the Observable emits nothing and never completes.
     */
    public Observable<Boolean> confirmAddition(final Context context, final String title, final String message) {
        return Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(final ObservableEmitter<Boolean> emitter) {
                new AlertDialog.Builder(context)
                        .setTitle(title)
                        .setMessage(message)
                        .setPositiveButton(context.getString(R.string.add), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                emitter.onNext(true);
                                emitter.onComplete();
                            }
                        })
                        .setNegativeButton(context.getString(R.string.cancel), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                emitter.onNext(false);
                                emitter.onComplete();
                            }
                        })
                        .show();
            }
        });
    }

    @Override
    public void importFromCallLog(final CallLogReader reader, final WhitelistRepository store, RxPermissions permissions,
                                  final Context context, final View view) {
        // Requests only the call log read permission, and the result arrives as a single Boolean
        // for that permission.
        permissions.request(Manifest.permission.READ_CALL_LOG)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(@NonNull Boolean granted) {
                        if(granted){
                            // The cursor is queried on the calling thread, while mapCallLogs is
                            // subscribed on the io scheduler and its list is delivered back on the
                            // main thread to build the dialog.
                            final Cursor cursor = reader.queryCallLog();
                            reader.mapCallLogs(cursor)
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(new Consumer<List<Map<String, String>>>() {
                                        @Override
                                        public void accept(@NonNull final List<Map<String, String>> input) {
                                            // The index in which is the tapped row of the dialog
                                            // list, and it is used to look up the same position in
                                            // the mapped list.
                                            DialogInterface.OnClickListener clickListener = new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    cursor.moveToPosition(which);
                                                    // The number and name come from the mapped list
                                                    // under the keys number and name, not from the
                                                    // cursor.
                                                    final String number = input.get(which).get("number");
                                                    if(!store.matches(number, numberType)) {
                                                        ContentResolver contentResolver = context.getContentResolver();
                                                        // Unlike the manual path, the name is taken from the
                                                        // call log entry rather than looked up in contacts.
                                                        String name = input.get(which).get("name");
                                                        boolean contactExists = ContactExists.isContact(context, number, contentResolver);
                                                        store.addEntry(number, name, contactExists);
                                                    } else {
                                                        showAlreadyExistsSnackbar(view, context);
                                                    }
                                                    // Closes the cursor after any pick, whether or not
                                                    // the number was added, and the isClosed check keeps
                                                    // a second close from the cancel path harmless.
                                                    if (!cursor.isClosed()) cursor.close();
                                                }
                                            };
                                            showCallLogDialog(reader, input, clickListener, cursor, context);
                                        }
                                    });
                        } else {
                            // Shown when the permission is refused, and in that case no call log
                            // query runs.
                            Snackbar.make(view, R.string.call_logs_permission_denied, Snackbar.LENGTH_LONG)
                                    .setAction(context.getString(R.string.snackbar_dismiss), new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {

                                        }
                                    }).show();
                        }
                    }
                });
    }

    /**
     * Builds a list dialog from the reader's adapter. A pick closes the cursor through
     * clickListener, and cancelling the dialog closes it through the cancel listener registered
     * below.
     */
    void showCallLogDialog(CallLogReader reader, final List<Map<String, String>> data, DialogInterface.OnClickListener clickListener,
                          final Cursor cursor, final Context context) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        ListAdapter adapter = reader.createAdapter(context, data);
        builder.setAdapter(adapter, clickListener);
        builder.setTitle("Choose from call log");
        AlertDialog alert = builder.create();
        alert.show();
        // Registering the listener after show still takes effect, since cancellation can only
        // happen later on user input.
        alert.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                if (!cursor.isClosed()) cursor.close();
            }
        });
    }


    @Override
    public void onItemClick(int position) {
        // Outside selection mode, a plain tap does nothing.
        if (actionMode != null) {
            this.toggleItem(position);
        }
    }

    @Override
    public boolean onItemLongClick(int position) {
        // A long press starts the selection mode
        if (actionMode == null) {
            // Starting the action mode calls onCreateActionMode on this fragment, and the cast
            // requires the host activity to be an AppCompatActivity.
            actionMode = ((AppCompatActivity) this.getActivity()).startSupportActionMode(this);
            // Runs after actionMode is assigned, because toggleItem sets the title on it.
            this.toggleItem(position);
        }

        // Returning true consumes the long press even when selection mode is already active.
        return true;
    }

    private void toggleItem(int position) {
        // Flips the row's selection, then refreshes the title so the count matches the new state.
        adapter.toggleSelection(position);
        actionMode.setTitle(this.selectionSummary());
    }

    @Override
    public boolean onCreateActionMode(ActionMode mode, Menu menu) {
        MenuInflater inflater = mode.getMenuInflater();
        // The cab_menu provides the delete and select-all items handled in onActionItemClicked.
        inflater.inflate(R.menu.cab_menu, menu);
        return true;
    }

    @Override
    public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        // Returning false signals that the menu needs no changes when the action mode is
        // refreshed.
        return false;
    }

    @Override
    public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_delete:
                List<Integer> selectedItemPositions = adapter.getSelectedItems();

                // Delete from the end so earlier positions stay valid
                for (int i = selectedItemPositions.size() - 1; i >= 0; i--) {
                    // For example, selected positions 1 and 3 delete 3 first, so position 1 still
                    // names the same item when it is deleted next.
                    int itemPosition = selectedItemPositions.get(i);
                    whitelistRepository.delete(itemPosition);
                }
                // Finishing triggers onDestroyActionMode, which clears the selection and resets
                // actionMode to null.
                actionMode.finish();
                return true;

            case R.id.menu_select_all:
                this.adapter.selectAll();
                // The title is recomputed after selecting every row, so it shows the full item
                // count.
                this.actionMode.setTitle(this.selectionSummary());
                return true;

            default:
                // Returning false leaves any other menu item unhandled and keeps the action mode
                // open.
                return false;
        }
    }

    @Override
    public void onDestroyActionMode(ActionMode mode) {
        // Resetting the field makes later taps ignored again and lets the next long press start a
        // new action mode.
        this.actionMode = null;
        adapter.clearSelection();
    }

    /**
     * Builds the contextual bar title from the current selection count, for example 1 gives "1
     * item selected", 3 gives "3 items selected", and 0 gives "0 items selected".
     */
    private String selectionSummary() {
        String label;
        if (this.adapter.getSelectionCount() == 1) {
            label = "item selected";
        } else {
            label = "items selected";
        }

        return Integer.toString(this.adapter.getSelectionCount()) + " " + label;
    }

    /**
     * Shared by every add path whenever store.matches finds an existing entry of that kind.
     */
    void showAlreadyExistsSnackbar(View view, Context context) {
        Snackbar.make(view, R.string.notify_existence, Snackbar.LENGTH_LONG)
                .setAction(context.getString(R.string.snackbar_dismiss), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                }).show();
    }
}
