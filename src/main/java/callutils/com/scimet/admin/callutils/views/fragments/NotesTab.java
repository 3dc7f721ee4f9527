/*
 * Shows the saved call notes from Realm in a two-column grid and lets the user add, edit, select
 * and delete them. A note can start from a typed number, a picked contact or a call-log entry.
 * Each route ends in a dialog that asks for the note text and writes it through the injected notes
 * repository, using the number as the name when no contact matches. Adding a note for a number
 * that already has one first asks whether to overwrite it; if so, the old note is deleted and the
 * new one added. A long click starts a contextual action mode, and while it is active a row click
 * toggles selection instead of opening the edit dialog. onCreateView must bind the views and
 * inject the dependencies before the buttons, list or dialogs are used.
 */
package callutils.com.scimet.admin.callutils.views.fragments;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.CallLog;
import android.provider.ContactsContract;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.view.ActionMode;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;

import callutils.com.scimet.admin.callutils.di.module.NotesModule;
import callutils.com.scimet.admin.callutils.helpers.CallLogReader;
import callutils.com.scimet.admin.callutils.helpers.ContactNameLookup;
import callutils.com.scimet.admin.callutils.helpers.PermissionUtils;
import callutils.com.scimet.admin.callutils.helpers.PickedContactReader;
import callutils.com.scimet.admin.callutils.models.NotesDetails;
import callutils.com.scimet.admin.callutils.store.NotesRepository;
import callutils.com.scimet.admin.callutils.views.GridSpacingItemDecoration;
import callutils.com.scimet.admin.callutils.views.MainActivity;
import callutils.com.scimet.admin.callutils.views.adapters.NotesAdapter;

import callutilspro.com.scimet.admin.callutilspro.R;

import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;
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

import javax.inject.Inject;

/**
 * Acts as its own action mode callback and as the row listener given to the adapter, so row clicks
 * and contextual menu actions both come back to this instance.
 */
public class NotesTab extends Fragment implements ActionMode.Callback, NotesAdapter.ViewHolder.NotesRowListener,NotesTabActions{

    @BindView(R.id.notes_menu)
    FloatingActionMenu notesFab;

    @BindView(R.id.notes_manual)
    FloatingActionButton notesManual;

    @BindView(R.id.notes_log)
    FloatingActionButton notesLog;

    @BindView(R.id.notes_contact)
    FloatingActionButton notesContact;

    @BindView(R.id.notes_recycler_view)
    RecyclerView recyclerView;

    @Inject
    Realm realm;
    @Inject
    RxPermissions rxPermissions;
    @Inject
    CallLogReader callLogHelper;
    @Inject
    NotesRepository notesDao;
    @Inject
    PickedContactReader pickedContactReader;

    /**
     * Non-null only while selection mode is active; the row click handlers use it to choose
     * between selecting and editing, or to decide whether to start a new mode.
     */
    private ActionMode actionMode;

    private NotesAdapter adapter;
    private StaggeredGridLayoutManager layoutManager;
    /**
     * Position of the row last opened for editing, set in onRowClick and passed to the repository
     * when an edit is saved; null until a row has been clicked outside selection mode.
     */
    private Integer editPosition;
    /**
     * Kept so snackbars have a view to anchor to.
     */
    View rootView;

    public void closeFabMenu(){
        // The buttons call this before they open their dialog or picker, so the expanded menu does
        // not stay over it.
        notesFab.close(true);
    }

    private void setupManualButton(){
        notesManual.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v){
                closeFabMenu();
                showManualNoteDialog();
            }
        });
    }

    private void setupContactButton(){
        notesContact.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v){
                // The menu closes and the picker opens only when ensurePermission returns true;
                // otherwise the menu stays open and nothing else happens.
                if(PermissionUtils.ensurePermission("android.permission.READ_CONTACTS", rxPermissions)){
                    closeFabMenu();
                    pickContact();
                }
            }
        });
    }

    private void setupLogButton(){
        notesLog.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v){
                // Same gate as the contact button; loadCallLog then requests the permission again
                // before it reads the log.
                if(PermissionUtils.ensurePermission("android.permission.READ_CALL_LOG", rxPermissions)){
                    closeFabMenu();
                    loadCallLog();
                }

            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
        rootView = inflater.inflate(R.layout.notes_tab, container, false);
        ButterKnife.bind(this, rootView);

        // The host must be MainActivity, because its activity component builds the subcomponent
        // that fills the injected fields; any other host fails this cast.
        MainActivity mainActivity = (MainActivity)getActivity();
        mainActivity.getActivityComponent().notesTabSubcomponent(new NotesModule(this,getActivity().getApplicationContext())).injectNotesTab(this);

        // Runs after injection because the adapter's data comes from the injected Realm.
        setupRecyclerView(getActivity());
        setupManualButton();
        setupContactButton();
        setupLogButton();

        return rootView;
    }


    private void setupRecyclerView(Context context){
        // The adapter gets an asynchronous query over all notes, whose results may still be
        // loading at this point; onRowClick later reads the same unfiltered query by position.
        adapter = new NotesAdapter(context, realm.where(NotesDetails.class).findAllAsync(), true, this);
        // Two vertical columns whose items may differ in height.
        layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        recyclerView.setHasFixedSize(true);
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(2, 25, true));
    }

    @Override
    public boolean onRowLongClick(int position){
        // A long click while a mode is already active changes nothing but is still consumed by
        // returning true.
        if(actionMode == null){
            actionMode = ((AppCompatActivity)getActivity()).startSupportActionMode(this);
            // The long-pressed row becomes the first selected item, so the title starts at 1 item
            // selected.
            toggleItemSelection(position);
        }

        return true;
    }

    @Override
    public void onRowClick(int position){
        if(actionMode != null){
            toggleItemSelection(position);
        }else{

            // Reads the note through a fresh synchronous query over all notes, relying on it
            // listing rows in the same order as the adapter's query so that the position matches
            // the clicked row.
            NotesDetails details = realm.where(NotesDetails.class).findAll().get(position);
            final String number = details.getNumber();
            String note = details.getNote();
            editPosition = position;
            // Opens the dialog in edit mode with the current text filled in; the number cannot be
            // changed there.
            showNoteDialog(number, note, true);
        }
    }

    private void toggleItemSelection(int position){
        adapter.toggleSelection(position);
        // Each toggle refreshes the action bar title so the count follows the adapter's selection.
        actionMode.setTitle(getSelectionLabel());
    }

    private String getSelectionLabel(){
        // Singular only for exactly one: a count of 1 gives 1 item selected, while 0 or 3 give 0
        // items selected and 3 items selected.
        String label = adapter.getSelectedCount() == 1 ? Integer.toString(adapter.getSelectedCount()) + " item selected" : Integer.toString(adapter.getSelectedCount()) + " items selected";

        return label;
    }

    @Override
    public boolean onCreateActionMode(ActionMode mode, Menu menu){
        // Inflates the contextual menu whose item ids onActionItemClicked handles.
        mode.getMenuInflater().inflate(R.menu.cab_menu, menu);
        //hide add button from notes tab here
        notesFab.setVisibility(View.GONE);
        return true;
    }

    @Override
    public boolean onPrepareActionMode(ActionMode mode, Menu menu){
        // Returning false tells the action mode the menu was not changed, since its items stay the
        // same for the whole mode.
        return false;
    }

    @Override
    public boolean onActionItemClicked(ActionMode mode, MenuItem item){
        // Stays false for any other item id, leaving that click unhandled here.
        boolean success = false;
        switch(item.getItemId()){
            case R.id.menu_delete:
                List<Integer> list = adapter.getSelectedPositions();
                // Walks the selected positions from the last entry back to the first; with the
                // list [1, 4], position 4 is deleted before 1, so a higher position is passed
                // before a lower one when the list is ascending.
                for(int i = list.size() - 1; i >= 0; i--){
                    int position = list.get(i);
                    notesDao.delete(position, realm);
                }
                // Finishing the mode triggers onDestroyActionMode, which clears the selection and
                // shows the menu button again.
                actionMode.finish();
                adapter.notifyDataSetChanged();
                success = true;
                break;

            case R.id.menu_select_all:
                adapter.selectAll();
                // Select-all bypasses toggleItemSelection, so the title is refreshed here.
                actionMode.setTitle(getSelectionLabel());
                success = true;
                break;
            default:
        }

        return success;
    }

    @Override
    public void onDestroyActionMode(ActionMode mode){
        // Cleared so the next long click starts a fresh mode instead of toggling.
        actionMode = null;
        adapter.clearSelection();
        notesFab.setVisibility(View.VISIBLE);
    }

    public void showManualNoteDialog(){
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        View view = inflater.inflate(R.layout.manual_note_dialog, null);
        builder.setView(view);

        final CountryCodePicker countryPicker = (CountryCodePicker)view.findViewById(R.id.ccp_note);
        final EditText manualNumber = (EditText)view.findViewById(R.id.manual_number_note);
        final EditText noteEntry = (EditText)view.findViewById(R.id.note_entry);

        builder.setPositiveButton(R.string.add, new DialogInterface.OnClickListener(){
            @Override
            public void onClick(DialogInterface dialog, int which){

                // The full number is the picker's country code followed by the typed digits, so
                // code 91 and entry 9876543210 give 919876543210, with no separator or plus sign.
                String selectedCountryCode = countryPicker.getSelectedCountryCode().trim();
                final String number = selectedCountryCode+manualNumber.getText().toString().trim();
                final String note = noteEntry.getText().toString();

                // The check uses the typed digits rather than the combined number, which already
                // contains the country code; the note is not trimmed, so a note of only spaces
                // passes.
                if(manualNumber.getText().toString().trim().length() != 0 && note.length() != 0){
                    if(!notesDao.exists(number,realm)){
                        //lookup contact name with this number here
                        String contactName = ContactNameLookup.lookupContactName(getActivity(),number,getActivity().getContentResolver());
                        // Falls back to the number itself when no contact matches, so a name is
                        // always stored on this path.
                        contactName = contactName != null ? contactName : number;
                        notesDao.add(number,contactName,note,realm);
                    }else{
                        // An existing note is replaced only after the user confirms: the old note
                        // is deleted by number and a new one added, while declining leaves the old
                        // note untouched.
                        confirmOverwrite()
                                .subscribeOn(AndroidSchedulers.mainThread())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new Consumer<Boolean>(){
                                    @Override
                                    public void accept(Boolean confirmed){
                                        if(confirmed){
                                            notesDao.deleteByNumber(number, realm);
                                            //lookup contact name with this number here
                                            String contactName = ContactNameLookup.lookupContactName(getActivity(),number,getActivity().getContentResolver());
                                            contactName = contactName != null ? contactName : number;
                                            notesDao.add(number, contactName,note, realm);
                                        }
                                    }
                                });
                    }
                    }else{
                        // Shown when either the number entry or the note is empty; nothing is
                        // saved.
                        showSnackbar(R.string.manual_notes_dialog_empty);
                    }
                }
                });
                builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener(){
                    @Override
                    public void onClick(DialogInterface dialog, int which){

                    }
                });
                AlertDialog dialog = builder.create();
                // Resizes the dialog window when the keyboard opens so the entry fields stay
                // visible.
                dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
                dialog.show();
    }

    public void pickContact(){
        Intent intent = new Intent(Intent.ACTION_PICK, Uri.parse("content://contacts"));
        // Restricting the type to phone entries makes the picker return a single number row
        // instead of a whole contact.
        intent.setType(ContactsContract.CommonDataKinds.Phone.CONTENT_TYPE);
        startActivityForResult(intent, 0);
    }

    // request code 0 is the contact picker started in pickContact()
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data){
        if(requestCode == 0 && resultCode == Activity.RESULT_OK){
            // The picked number opens the dialog in add mode with no note filled in; cancelled
            // picks and other request codes are ignored.
            String number = pickedContactReader.getPickedNumber(getActivity(), data);
            showNoteDialog(number, null, false);
        }
    }

    public void loadCallLog(){


        // Only a granted result reads the log; a refusal shows a snackbar instead.
        rxPermissions
                .request(new String[]{"android.permission.READ_CALL_LOG"})
                .subscribe(new Consumer<Boolean>(){
                    @Override
                    public void accept(Boolean granted){
                        if(granted){
                            // The cursor stays open after mapping because the chooser's click
                            // handler reads the tapped row from it; it is closed after a choice or
                            // when the chooser is cancelled.
                            final Cursor callLogCursor = callLogHelper.queryCallLog();
                            // Mapping runs on the io scheduler, and the chooser is then shown on
                            // the main thread.
                            callLogHelper.mapCallLogs(callLogCursor)
                                    .subscribeOn(Schedulers.io())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(new Consumer<List<Map<String, String>>>(){
                                        @Override
                                        public void accept(List<Map<String, String>> callLogMap){
                                            DialogInterface.OnClickListener clickListener = new DialogInterface.OnClickListener(){
                                                @Override
                                                public void onClick(DialogInterface dialog, int which){
                                                    // The tapped list index is used directly as the
                                                    // cursor row, which holds only while the mapped list
                                                    // keeps the cursor's row order and count.
                                                    callLogCursor.moveToPosition(which);
                                                    String number = callLogCursor.getString(callLogCursor.getColumnIndex(CallLog.Calls.NUMBER));
                                                    showNoteDialog(number, null, false);
                                                    // Checked before closing so the cursor is closed at
                                                    // most once, whichever path reaches it first.
                                                    if(!callLogCursor.isClosed()){
                                                        callLogCursor.close();
                                                    }
                                                }
                                            };
                                            showCallLogChooser(callLogMap, clickListener, callLogCursor);
                                        }
                                    });
                        }else{
                            // On refusal, a snackbar with an empty dismiss action says the call
                            // log cannot be read.
                            Snackbar.make(rootView, "Permission denied, cannot access call logs", Snackbar.LENGTH_LONG).setAction(getActivity().getString(R.string.snackbar_dismiss), new View.OnClickListener(){
                                @Override
                                public void onClick(View view){
                                }
                            }).show();
                        }
                    }
                });
    }

    /**
     * Used by the contact and call-log routes in add mode and by onRowClick in edit mode, where
     * note fills the entry and editPosition picks the row to update.
     */
    private void showNoteDialog(final String number, final String note, final boolean edit){
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        View view = inflater.inflate(R.layout.notes_dialog, null);
        builder.setView(view);
        final EditText noteEntry = (EditText)view.findViewById(R.id.note_entry);
        final String buttonText = edit ? getString(R.string.edit) : getString(R.string.add);
        if(edit)
            noteEntry.setText(note);
        builder.setTitle(R.string.note_title);
        builder.setPositiveButton(buttonText, new DialogInterface.OnClickListener(){
            @Override
            public void onClick(DialogInterface dialog, int which){
                final String newNote = noteEntry.getText().toString();
                // An empty note saves nothing in either mode and only shows a snackbar.
                if(newNote.length() == 0) showSnackbar(R.string.manual_notes_dialog_empty);
                else if(edit){

                    // Editing looks the contact name up again and passes it to the repository
                    // along with the new text.
                    String contactName = ContactNameLookup.lookupContactName(getActivity(),number,getActivity().getContentResolver());
                    contactName = contactName != null?contactName:number;
                    // Updates the row found by editPosition, the row clicked before the dialog
                    // opened, rather than a row found by number.
                    notesDao.update(number,contactName, newNote, editPosition, realm);
                }

                else if(!notesDao.exists(number, realm))
                {
                    //lookup contact name with this number here
                    String contactName = ContactNameLookup.lookupContactName(getActivity(),number,getActivity().getContentResolver());
                    contactName = contactName != null?contactName:number;

                    notesDao.add(number, contactName, newNote, realm);
                }
                else{
                    // Same confirm-then-replace step as the manual dialog: the old note is deleted
                    // by number and the new text added only on confirmation.
                    confirmOverwrite()
                            .subscribeOn(AndroidSchedulers.mainThread())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Consumer<Boolean>(){
                                @Override
                                public void accept(Boolean confirmed){
                                    if(confirmed){
                                        notesDao.deleteByNumber(number, realm);
                                        //lookup contact name with this number here
                                        String contactName = ContactNameLookup.lookupContactName(getActivity(),number,getActivity().getContentResolver());
                                        contactName = contactName != null?contactName:number;
                                        notesDao.add(number, contactName,newNote, realm);
                                    }

                                }
                            });
                }
            }
        });
        builder.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener(){
            @Override
            public void onClick(DialogInterface dialog, int which){

            }
        });

        AlertDialog dialog = builder.create();
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        dialog.show();

    }

    /**
     * The listener receives the tapped index, and cancelling closes the cursor so it is not left
     * open when no entry is chosen.
     */
    void showCallLogChooser(List<Map<String, String>> callLogMap, DialogInterface.OnClickListener clickListener, final Cursor callLogCursor){
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setAdapter(callLogHelper.createAdapter(getActivity(), callLogMap), clickListener);
        builder.setTitle("Choose from call log");
        builder.setOnCancelListener(new DialogInterface.OnCancelListener(){
            @Override
            public void onCancel(DialogInterface dialog){
                if(!callLogCursor.isClosed()){
                    callLogCursor.close();
                }
            }
        });
        builder.create().show();
    }

    /**
     * Wraps the overwrite question in an Observable: the dialog is built on subscription, and each
     * button emits one answer and then completes. Callers subscribe on the main thread because the
     * dialog is shown inside subscribe. Closing the dialog without a button emits nothing, so
     * nothing is deleted or added.
     */
    private Observable<Boolean> confirmOverwrite(){
        return Observable.create(new ObservableOnSubscribe<Boolean>(){
            @Override
            public void subscribe(final ObservableEmitter<Boolean> emitter){
                final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setTitle(R.string.confirm_overwrite_note)
                        .setMessage("A note for this number already exists. Would you like to overwrite it?")
                        .setPositiveButton(getActivity().getString(R.string.overwrite), new DialogInterface.OnClickListener(){
                            @Override
                            public void onClick(DialogInterface dialog, int which){
                                emitter.onNext(true);
                                emitter.onComplete();
                            }

                        })
                        .setNegativeButton(getActivity().getString(R.string.no), new DialogInterface.OnClickListener(){
                            @Override
                            public void onClick(DialogInterface dialog, int which){
                                emitter.onNext(false);
                                emitter.onComplete();
                            }
                        })
                        .show();
            }
        });
    }

    /**
     * Long snackbar anchored to rootView; the dismiss action's handler is empty because a snackbar
     * closes itself when its action is tapped.
     */
    void showSnackbar(int msg){
        Snackbar
                .make(rootView, msg, Snackbar.LENGTH_LONG)
                .setAction(getActivity().getString(R.string.snackbar_dismiss), new View.OnClickListener(){
                    @Override
                    public void onClick(View view){

                    }
                })
                .show();
    }
}
