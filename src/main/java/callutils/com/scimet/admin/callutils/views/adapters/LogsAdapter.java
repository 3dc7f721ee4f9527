/*
 * Feeds a RecyclerView with BlacklistLogsDetails rows from a Realm collection, showing a name or
 * number with a date, and tracks a multi-row selection. Rows are created through inflateRow and
 * filled through bindRow, while each ViewHolder reports taps and long presses to the constructor's
 * listener. The position-keyed selection set is changed by toggle, select-all and clear, read by
 * bindRow, and each change triggers a redraw.
 */
package callutils.com.scimet.admin.callutils.views.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import callutils.com.scimet.admin.callutils.models.BlacklistLogsDetails;

import callutilspro.com.scimet.admin.callutilspro.R;

import io.realm.OrderedRealmCollection;
import io.realm.RealmRecyclerViewAdapter;

import java.util.ArrayList;
import java.util.List;

public class LogsAdapter extends RealmRecyclerViewAdapter {

    private ViewHolder.LogsRowListener listener;
    private SparseBooleanArray selections;
    /**
     * The collection handed to the constructor; bindRow reads the displayed strings from it by
     * position.
     */
    private OrderedRealmCollection<BlacklistLogsDetails> items;

    public LogsAdapter(Context context, OrderedRealmCollection<BlacklistLogsDetails> data, boolean autoUpdate, ViewHolder.LogsRowListener listener) {
        super(context, data, autoUpdate);
        items = data;
        this.listener = listener;
        selections = new SparseBooleanArray();
    }

    public LogsAdapter.ViewHolder inflateRow(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.logs_row, parent, false);
        return new LogsAdapter.ViewHolder(view, listener);
    }

    public void clearSelection() {
        selections.clear();
        notifyDataSetChanged();
    }

    public void toggleSelection(int position) {
        // Unset positions read as false; removing the key on deselect keeps size() equal to the
        // number of selected rows.
        if (selections.get(position, false)) {
            selections.delete(position);
        } else {
            selections.put(position, true);
        }
        notifyItemChanged(position);
    }

    public void bindRow(ViewHolder holder, int position) {

        if (selections.get(position, false)) {
            holder.tick.setVisibility(View.VISIBLE);
        } else {
            holder.tick.setVisibility(View.GONE);

        }
        // The row object is stored on the holder, while its text fields are read again from items
        // at the same position.
        BlacklistLogsDetails logDetails = (BlacklistLogsDetails) getData().get(position);
        holder.details = logDetails;

        String name = items.get(position).getName();
        String phoneNumber = items.get(position).getNumber();
        String dateAndTime = items.get(position).getDate();


        // Without a contact name the row shows the number, so a null name with number 0800
        // displays 0800.
        if (name == null) {
            name = phoneNumber;
        }
            holder.rowName.setText(name);
            holder.dateAndTime.setText(dateAndTime);


        // The activated state follows the same selection lookup that drives the tick.
        holder.itemView.setActivated(selections.get(position, false));
    }

    public int getSelectedCount() {
        return selections.size();
    }

    public List<Integer> getSelectedPositions() {

        List<Integer> items = new ArrayList<>(selections.size());
        // SparseBooleanArray keeps its keys sorted, so positions come back ascending.
        for (int i = 0; i < selections.size(); i++) {
            items.add(selections.keyAt(i));
        }
        return items;
    }

    /*
        Select all the rows
     */
    public void selectAll() {
        // Selects positions 0 through getItemCount()-1, then redraws every row once.
        for (int i = 0; i < getItemCount(); ++i) {
            selections.put(i, true);
        }

        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return getData().size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindRow((ViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateRow(parent, viewType);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
        @BindView(R.id.row_name)
        TextView rowName;
        @BindView(R.id.tick)
        ImageView tick;
        @BindView(R.id.logs_date_and_time)
        TextView dateAndTime;


        private LogsRowListener listener;
        BlacklistLogsDetails details;

        /**
         * Binds the annotated views first, then registers itself for both click kinds on the whole
         * row.
         */
        public ViewHolder(View view, LogsRowListener listener) {
            super(view);

            ButterKnife.bind(this, view);

            this.listener = listener;

            view.setOnClickListener(this);
            view.setOnLongClickListener(this);

        }

        @Override
        public void onClick(View view) {

            if (listener != null) {

                listener.onRowClick(getAdapterPosition());
            }
        }

        @Override
        public boolean onLongClick(View view) {

            // Returns false with no listener so the long press is not consumed; getAdapterPosition
            // may be RecyclerView.NO_POSITION and is passed on as is.
            return listener != null && listener.onRowLongClick(getAdapterPosition());
        }

        public interface LogsRowListener {
            void onRowClick(int position);

            boolean onRowLongClick(int position);
        }
    }

}
