/*
 * Feeds a RecyclerView with BlacklistDetails rows from a Realm collection and tracks a multi-row
 * selection. onCreateViewHolder creates rows through inflateRow, onBindViewHolder fills them
 * through bindRow, and each ViewHolder forwards taps and long presses to the listener given to the
 * constructor. The selection set is changed by toggle, select-all and clear and is read by
 * bindRow, so every change calls a notify method to redraw the affected rows. Selection is keyed
 * by adapter position, not by item.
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

import callutils.com.scimet.admin.callutils.models.BlacklistDetails;

import callutilspro.com.scimet.admin.callutilspro.R;

import io.realm.OrderedRealmCollection;
import io.realm.RealmRecyclerViewAdapter;

import java.util.ArrayList;
import java.util.List;

public class BlacklistAdapter extends RealmRecyclerViewAdapter {

    private ViewHolder.BlacklistRowListener listener;
    /**
     * Holds only selected positions mapped to true; deselecting deletes the key, so size() is the
     * selected count.
     */
    private SparseBooleanArray selections;

    public BlacklistAdapter(Context context, OrderedRealmCollection<BlacklistDetails> data, boolean autoUpdate, ViewHolder.BlacklistRowListener listener) {
        super(context, data, autoUpdate);
        this.listener = listener;
        selections = new SparseBooleanArray();
    }

    public BlacklistAdapter.ViewHolder inflateRow(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.blocker_tab_row, parent, false);
        return new ViewHolder(view, listener);
    }

    public void clearSelection() {
        selections.clear();
        notifyDataSetChanged();
    }

    /**
     * Toggles the selection state of the item at the given position
     * @param position Position of the item to toggle
     */
    public void toggleSelection(int position) {
        // A missing key reads as false, so an untouched position counts as unselected; toggling
        // position 3 twice adds and then removes key 3.
        if (selections.get(position, false)) {
            selections.delete(position);
        }else {
            selections.put(position, true);
        }
        // Rebinds only this row so bindRow refreshes its tick and activated state.
        notifyItemChanged(position);
    }

    public void bindRow(ViewHolder holder, int position) {

            if(selections.get(position, false)){
                holder.tick.setVisibility(View.VISIBLE);
            }else {
                holder.tick.setVisibility(View.GONE);

            }
            BlacklistDetails blacklistDetails =
                    (BlacklistDetails) getData().get(position);
            holder.details = blacklistDetails;
            String phoneNumber = blacklistDetails.getNumber();
            String message = blacklistDetails.getMessage();

            // An absent message shows as an empty summary instead of null.
            message = message == null ? "" : message;

            // Row text follows a fixed priority: contact name, then contains, starts-with,
            // ends-with, else the bare number. For number 0800 this gives ...0800..., 0800....,
            // ....0800 or 0800; with several flags set, the earliest in that order wins.
            if (phoneNumber != null) {
                // if the item is a passed as a contact to the blacklist then display the contact name
                if (blacklistDetails.getName() != null) {
                    holder.rowName.setText(blacklistDetails.getName());
                    holder.messageSummary.setText(message);
                } else {
                    // check what options have been selected, based on that adjust the phone number view
                    if (blacklistDetails.isContains()) {
                        holder.rowName.setText("..." + phoneNumber + "...");
                        holder.messageSummary.setText(message);
                    } else if (blacklistDetails.isStartsWith()) {
                        holder.rowName.setText(phoneNumber + "....");
                        holder.messageSummary.setText(message);

                    } else if (blacklistDetails.isEndsWith()) {
                        holder.rowName.setText("...." + phoneNumber);
                        holder.messageSummary.setText(message);
                    } else {
                        holder.rowName.setText(phoneNumber);

                        holder.messageSummary.setText(message);
                    }
                }
            }
        // The activated state comes from the same selection lookup as the tick.
        holder.itemView.setActivated(selections.get(position, false));
    }

    public int getSelectedCount() {
        return selections.size();
    }

    /**
     * Positions come back in ascending order because SparseBooleanArray keeps its keys sorted; no
     * selection yields an empty list.
     */
    public List<Integer> getSelectedPositions() {

        List<Integer> items = new ArrayList<>(selections.size());
        for (int i = 0; i < selections.size(); i++) {
            items.add(selections.keyAt(i));
        }
        return items;
    }

    /*
        Select all the rows
     */
    public void selectAll() {
        // Marks every position from 0 to getItemCount()-1, then one full refresh redraws all rows.
        for (int i = 0; i < getItemCount(); ++i) {
            selections.put(i, true);
        }

        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // Size of the collection from getData(), the same one bindRow indexes into.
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

    /**
     * Holds one row's views, the BlacklistDetails last bound to it and the listener; the whole row
     * view is the click target.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener , View.OnLongClickListener {
        @BindView(R.id.row_name)
        TextView rowName;
        @BindView(R.id.tick)
        ImageView tick;
        @BindView(R.id.message_summary)
        TextView messageSummary;

        private BlacklistRowListener listener;
        BlacklistDetails details;

        public ViewHolder(View view, BlacklistRowListener listener) {
            super(view);

            // Fills the @BindView fields, which bindRow relies on.
            ButterKnife.bind(this, view);

            this.listener = listener;

            view.setOnClickListener(this);
            view.setOnLongClickListener(this);

        }

        @Override
        public void onClick(View view) {

            if(listener != null){

                // getAdapterPosition can be RecyclerView.NO_POSITION while a layout is pending;
                // the value is passed on unchanged.
                listener.onRowClick(getAdapterPosition());
            }
        }

        @Override
        public boolean onLongClick(View view) {

            // Without a listener this returns false so the long press is not consumed; otherwise
            // the listener's result decides.
            return listener != null && listener.onRowLongClick(getAdapterPosition());
        }

        public interface BlacklistRowListener {
            void onRowClick(int position);
            boolean onRowLongClick(int position);
        }
    }
}
