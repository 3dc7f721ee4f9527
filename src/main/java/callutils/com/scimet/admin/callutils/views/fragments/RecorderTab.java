/*
 * Lists stored call recordings from Realm in a RealmSearchView and lets the user annotate, delete
 * or share them. onCreateView binds the view, then runs the Dagger subcomponent injection, then
 * builds the adapter over all RecordFileDetails. A tap outside selection mode opens a dialog that
 * adds or edits the summary for that row. A long press starts a contextual action mode, and while
 * actionMode is non-null taps toggle selection instead; its menu can select all, delete the
 * selected rows, or share their files as content URIs. The adapter, actionMode and
 * selectedPosition are shared by these callbacks.
 */
package callutils.com.scimet.admin.callutils.views.fragments;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.view.ActionMode;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;

import callutils.com.scimet.admin.callutils.di.module.RecorderModule;
import callutils.com.scimet.admin.callutils.helpers.CallLogReader;
import callutils.com.scimet.admin.callutils.helpers.PickedContactReader;
import callutils.com.scimet.admin.callutils.models.RecordFileDetails;
import callutils.com.scimet.admin.callutils.store.RecordFileRepository;
import callutils.com.scimet.admin.callutils.views.MainActivity;
import callutils.com.scimet.admin.callutils.views.adapters.RecorderAdapter;

import callutilspro.com.scimet.admin.callutilspro.R;

import co.moonmonkeylabs.realmsearchview.RealmSearchView;

import com.tbruyelle.rxpermissions2.RxPermissions;

import io.realm.Realm;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class RecorderTab extends Fragment implements ActionMode.Callback,RecorderAdapter.ViewHolder.ViewHolderListener, RecorderTabActions{

    /**
     * recordingRepository and realm are not assigned in this class; onCreateView runs the
     * injection call before setupAdapter first uses realm.
     */
    RecordFileRepository recordingRepository;
    Realm realm;
    PickedContactReader pickedContactReader;
    CallLogReader callLogReader;
    RxPermissions permissions;
    @BindView(R.id.recorder_recycler_view)
    RealmSearchView recyclerView;

    private RecorderAdapter adapter;
    /**
     * Non-null while the contextual action bar is shown. onItemLongClick sets it and
     * onDestroyActionMode clears it.
     */
    private ActionMode actionMode;
    /**
     * Row of the last tap outside selection mode; the dialog's positive button passes it to
     * updateSummary.
     */
    private int selectedPosition;
    /**
     * Anchor view for snackbars.
     */
    View rootView;

    private String getSelectionLabel() {
        // Singular only for exactly one selection: 1 gives "1 item selected", while 0 or 3 give "0
        // items selected" or "3 items selected".
        if (adapter.getSelectionCount() == 1)
            return Integer.toString(adapter.getSelectionCount())+" item selected";
        else return Integer.toString(adapter.getSelectionCount())+" items selected";
    }

    private void setupAdapter(Context context){

        // Gives the adapter the "name" string and an asynchronous query over every
        // RecordFileDetails, so rows arrive once Realm finishes the query.
        adapter = new RecorderAdapter(context, realm, "name", realm.where(RecordFileDetails.class).findAllAsync(), true, this);
        recyclerView.setAdapter(adapter);
    }

    private void showNoteDialog(final String fileName, final String summary, boolean isEditing){

        final AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getActivity());
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        View dialogView = inflater.inflate(R.layout.notes_dialog, null);
        dialogBuilder.setView(dialogView);

        final EditText noteEntry = (EditText) dialogView.findViewById(R.id.note_entry);
        String buttonText;

        // In edit mode the field starts with the existing summary; otherwise it starts empty and
        // the button reads add.
        if(isEditing) {
            noteEntry.setText(summary);
            buttonText = getString(R.string.edit);
        }else
            buttonText = getString(R.string.add);

        dialogBuilder.setTitle(R.string.add_summary_hint);
        dialogBuilder.setPositiveButton(buttonText, (dialog, whichButton) -> {

            String newSummary = noteEntry.getText().toString();
            // an empty summary is not saved
            if(newSummary.length() == 0){
                hideKeyboard(noteEntry);
                showSnackbar(R.string.manual_notes_dialog_empty); }
            else{
                hideKeyboard(noteEntry);
                recordingRepository.updateSummary(fileName, newSummary, selectedPosition, realm);
                adapter.notifyDataSetChanged();
            }
        });
        dialogBuilder.setNegativeButton(getString(R.string.cancel), (dialog, whichButton) -> {
            //pass
        });
        AlertDialog dialog = dialogBuilder.create();
        // The dialog window resizes when the keyboard opens, keeping the entry field and buttons
        // visible.
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        dialog.show();
    }

    private void shareFiles(ArrayList<String> selectedItems){

        ArrayList<Uri> fileUris = new ArrayList<>();
        for(String file: selectedItems){
            // Each entry is a file path from getFileName, shared through the app's FileProvider.
            fileUris.add(FileProvider.getUriForFile(getActivity(), getActivity().getPackageName() + ".fileProvider", new File(file)));
        }
        // Several files go into one intent. The read-grant flag lets the receiving app open the
        // content URIs, whose authority is the package name plus ".fileProvider".
        Intent shareIntent = new Intent(Intent.ACTION_SEND_MULTIPLE);
        shareIntent.setType("audio/*");
        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        shareIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, fileUris);
        startActivity(Intent.createChooser(shareIntent, getString(R.string.share_selected_files)));
    }

    private void toggleItemSelection(int position){

        adapter.toggleSelection(position);
        actionMode.setTitle(getSelectionLabel());
    }

    @Override
    public void onItemClick(int position) {

        //toggle selection if in CAB mode, start note editor if not
        if (actionMode != null)
            toggleItemSelection(position);
        else{
            selectedPosition = position;
            // The row is fetched by index from an unsorted, unfiltered findAll, so this index has
            // to line up with the adapter's list. A null summary opens the dialog in add mode; any
            // other value, even an empty one, opens it in edit mode.
            RecordFileDetails details = (RecordFileDetails) realm.where(RecordFileDetails.class)
                    .findAll().get(position);
            String summary =  details.getSummary();
            showNoteDialog(details.getFileName(), summary, summary!= null);
        }
    }

    @Override
    public void onDestroyActionMode(ActionMode mode) {

        // Clearing actionMode sends the next tap back to the summary dialog, and the adapter drops
        // every selection.
        actionMode = null;
        adapter.clearSelection();
    }

    void hideKeyboard(EditText noteEntry){
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(noteEntry.getWindowToken(), 0);
    }

    @Override
    public boolean onCreateActionMode(ActionMode mode, Menu menu) {

        MenuInflater inflater = mode.getMenuInflater();
        inflater.inflate(R.menu.cab_menu_with_share, menu);
        return true;
    }

    @Override
    public boolean onActionItemClicked(ActionMode mode, final MenuItem item) {
        List<Integer> selectedPositions = adapter.getSelectedItems();
        // This local selectedPosition hides the field of the same name, so delete and share leave
        // the field unchanged.
        int selectedPosition;
        boolean consumed = false;
        switch (item.getItemId()) {
            case R.id.menu_select_all:
                adapter.selectAll();
                actionMode.setTitle(getSelectionLabel());
                consumed = true;
                break;
            case R.id.menu_delete:
                // Back to front order keeps the remaining positions valid
                for (int i = selectedPositions.size() - 1; i >= 0; --i) {
                    selectedPosition = selectedPositions.get(i);
                    recordingRepository.delete(selectedPosition, realm);
                    adapter.notifyItemRemoved(selectedPosition);
                }
                // Finishing the mode triggers onDestroyActionMode, which clears the selection and
                // actionMode.
                actionMode.finish();
                consumed = true;
                break;
            case R.id.menu_share:
                ArrayList<String> selectedItems = new ArrayList<>();
                // Positions are read back to front, so file names are collected in reverse
                // selection order. The action mode stays open after sharing.
                for (int i = selectedPositions.size() - 1; i >= 0; --i) {
                    selectedPosition = selectedPositions.get(i);
                    selectedItems.add(((RecordFileDetails) realm.where(RecordFileDetails.class).findAll().get(selectedPosition)).getFileName());
                }
                shareFiles(selectedItems);
                consumed = true;
                break;
            default:
                break;
        }
        // Returns false for menu items not handled here.
        return consumed;
    }

    @Override
    public boolean onItemLongClick(int position) {
        // Only the first long press starts the mode. Later long presses are still reported as
        // handled but change nothing.
        if (actionMode == null) {
            actionMode = ((AppCompatActivity) getActivity()).startSupportActionMode(this);
            toggleItemSelection(position);
        }
        return true;
    }

    @Override
    public boolean onPrepareActionMode(ActionMode mode, Menu menu) { return false; }

    void showSnackbar(int string){
        // The dismiss action's listener is empty, because a Snackbar already closes itself when
        // its action is tapped.
        Snackbar
            .make(rootView, string, Snackbar.LENGTH_LONG)
            .setAction(getActivity().getString(R.string.snackbar_dismiss), new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    //pass
                }
            })
            .show();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.recorder_tab, container, false);
        // ButterKnife binding runs first because it sets recyclerView, which setupAdapter needs
        // together with realm.
        ButterKnife.bind(this, rootView);

        ((MainActivity) getActivity()).getActivityComponent()
                .recorderTabSubcomponent(new RecorderModule(this, getActivity().getApplicationContext()))
                .injectRecorderTab(this);

        setupAdapter(getActivity());

        return rootView;
    }


}
