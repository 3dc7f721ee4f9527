/*
 * Gets its Realm and preferences by injection, then binds a LogsAdapter over a query of every
 * BlacklistLogsDetails row. The actionMode field doubles as the selection flag: it is non-null
 * only while the contextual bar is open, and row taps toggle selection only then. Deletes go
 * through BlacklistLogsWriter by list position, and ending the action mode clears the adapter's
 * selection.
 */
package callutils.com.scimet.admin.callutils.views;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.view.ActionMode;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.MenuItem;

import javax.inject.Inject;

import callutils.com.scimet.admin.callutils.CallUtilsApplication;
import callutils.com.scimet.admin.callutils.di.module.AppModule;
import callutils.com.scimet.admin.callutils.models.BlacklistLogsDetails;
import callutils.com.scimet.admin.callutils.store.BlacklistLogsWriter;
import callutils.com.scimet.admin.callutils.views.adapters.LogsAdapter;

import callutilspro.com.scimet.admin.callutilspro.R;

import io.realm.Realm;

import java.util.List;

/**
 * Blocked-call log: lists every stored BlacklistLogsDetails row. A long press enters a selection
 * mode for bulk delete or select-all. Opening it resets the blocked-call counter that the "Call
 * blocked" notification shows.
 */
public class LogsActivity extends AppCompatActivity implements ActionMode.Callback, LogsAdapter.ViewHolder.LogsRowListener {

    @Inject
    Realm realm;
    @Inject
    SharedPreferences preferences;

    LogsAdapter adapter;

    ActionMode actionMode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ((CallUtilsApplication) getApplication()).getAppComponent()
                .activityComponent(new AppModule(this))
                .injectLogsActivity(this);

        // Injection must come first: preferences and realm stay null until injectLogsActivity
        // fills them, and both are used below.
        setContentView(R.layout.activity_logs);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // CallHandler counts blocked calls here and never resets the count itself.
        preferences.edit().putInt("NUMBEROFMISSEDCALLS", 0).apply();

        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.logs_recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // RealmResults from findAll() update themselves, so the list reflects deletions without a
        // new query; this activity is also passed in as the row listener.
        adapter = new LogsAdapter(this, realm.where(BlacklistLogsDetails.class).findAll(), true, this);
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
    }

    @Override
    public void onRowClick(int position) {
        // With no action mode open, a plain tap does nothing.
        if (actionMode != null) {
            toggleItem(position);
        }
    }

    @Override
    public boolean onRowLongClick(int position) {
        // A long press starts the selection mode
        if (actionMode == null) {
            // actionMode is assigned before toggleItem runs, because toggleItem sets its title.
            actionMode = startSupportActionMode(this);
            toggleItem(position);
        }
        // The long press is consumed even when selection mode is already open.
        return true;
    }

    private void toggleItem(int position) {
        adapter.toggleSelection(position);
        actionMode.setTitle(selectionSummary());
    }

    @Override
    public boolean onCreateActionMode(ActionMode mode, Menu menu) {
        mode.getMenuInflater().inflate(R.menu.cab_menu, menu);
        return true;
    }

    @Override
    public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        // The menu never changes after it is inflated, so false reports that nothing was updated.
        return false;
    }

    @Override
    public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_delete:
                // Positions come back in ascending order; delete from the end so earlier
                // positions in findAll() stay valid.
                List<Integer> selectedPositions = adapter.getSelectedPositions();
                BlacklistLogsWriter logsWriter = new BlacklistLogsWriter();
                for (int i = selectedPositions.size() - 1; i >= 0; i--) {
                    // Example: with positions [1, 4] selected, 4 is deleted first; deleting 1
                    // first would move the old row 4 to position 3.
                    logsWriter.deleteLogDetails(selectedPositions.get(i), realm);
                }
                // finish() leads to onDestroyActionMode, which nulls actionMode and clears the
                // selection.
                actionMode.finish();
                return true;

            case R.id.menu_select_all:
                adapter.selectAll();
                // The title is recomputed because the count changed.
                actionMode.setTitle(selectionSummary());
                return true;

            default:
                return false;
        }
    }

    @Override
    public void onDestroyActionMode(ActionMode mode) {
        actionMode = null;
        adapter.clearSelection();
    }

    /**
     * Action mode title: "1 item selected", otherwise "N items selected".
     */
    private String selectionSummary() {
        String label;
        if (adapter.getSelectedCount() == 1) {
            label = "item selected";
        } else {
            label = "items selected";
        }

        // Example: a count of 1 gives "1 item selected"; a count of 0 or 3 gives "0 items
        // selected" or "3 items selected".
        return Integer.toString(adapter.getSelectedCount()) + " " + label;
    }
}
