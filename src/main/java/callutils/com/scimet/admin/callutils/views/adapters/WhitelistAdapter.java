/*
 * Lists whitelist entries as rows showing either a contact name or a number pattern, with
 * multi-select state kept in a SparseBooleanArray keyed by position. RecyclerView's
 * onCreateViewHolder and onBindViewHolder forward to the typed inflateViewHolder and
 * bindViewHolder. ViewHolder reports taps and long presses to an ItemClickListener by adapter
 * position. The selection methods change the set and notify the view so the tick and activated
 * state are redrawn.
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

import callutils.com.scimet.admin.callutils.models.WhitelistDetails;

import callutilspro.com.scimet.admin.callutilspro.R;

import io.realm.OrderedRealmCollection;
import io.realm.RealmRecyclerViewAdapter;

import java.util.ArrayList;
import java.util.List;

public class WhitelistAdapter extends RealmRecyclerViewAdapter {

    private ViewHolder.ItemClickListener clickListener;
    /**
     * Holds only selected positions, always as true, so size() is the selected count.
     */
    private SparseBooleanArray selectedItems;

    public WhitelistAdapter(
            Context context,
            final OrderedRealmCollection<WhitelistDetails> data,
            boolean autoUpdate,
            ViewHolder.ItemClickListener listener) {

        // The collection and autoUpdate go to the superclass, and rows are later read through getData().
        super(context, data, autoUpdate);
        this.clickListener = listener;
        selectedItems = new SparseBooleanArray();
    }

    public ViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.blocker_tab_row, parent, false);
        return new ViewHolder(view, clickListener);
    }

    public void clearSelection() {
        selectedItems.clear();
        notifyDataSetChanged();
    }

    /**
     * Toggling 3 twice first adds the key, then deletes it; only that row is rebound.
     */
    public void toggleSelection(int selectedPosition) {
        if (selectedItems.get(selectedPosition, false)) {
            selectedItems.delete(selectedPosition);
        } else {
            selectedItems.put(selectedPosition, true);
        }
        notifyItemChanged(selectedPosition);
    }

    public void bindViewHolder(final ViewHolder holder, int position) {

        // Both branches set the tick because holders are reused across positions.
        if (selectedItems.get(position, false)) {
            holder.tick.setVisibility(View.VISIBLE);
        } else {
            holder.tick.setVisibility(View.GONE);
        }
        WhitelistDetails whitelistDetails = (WhitelistDetails) getData().get(position);
        holder.details = whitelistDetails;
        String number = whitelistDetails.getNumber();
        // A stored name wins over the number. Otherwise the number is marked by match mode,
        // checked in the order contains, starts with, ends with: for 555, starts-with shows
        // "555...." and contains shows "...555...". A null number sets no text.
        if (number != null) {
            if (whitelistDetails.getName() != null) {
                holder.rowName.setText(whitelistDetails.getName());
            } else {
                if (whitelistDetails.isContains()) {
                    String name = "..." + number + "...";
                    holder.rowName.setText(name);
                } else if (whitelistDetails.isStartsWith()) {
                    String name = number + "....";
                    holder.rowName.setText(name);
                } else if (whitelistDetails.isEndsWith()) {
                    String name = "...." + number;
                    holder.rowName.setText(name);
                } else {
                    holder.rowName.setText(number);
                }
            }
        }
        holder.itemView.setActivated(selectedItems.get(position, false));
    }
    /**
     * With 3 rows, keys 0, 1 and 2 are set and every row is rebound.
     */
    public void selectAll() {
        for (int i = 0; i < getItemCount(); i++)
            selectedItems.put(i, true);
        notifyDataSetChanged();
    }
    public int getSelectionCount() {
        return selectedItems.size();
    }

    /**
     * Keys come back in ascending order because SparseBooleanArray keeps them sorted.
     */
    public List<Integer> getSelectedItems() {
        List<Integer> items = new ArrayList(selectedItems.size());
        for (int i = 0; i < selectedItems.size(); i++) {
            items.add(selectedItems.keyAt(i));
        }
        return items;
    }

    @Override
    public int getItemCount() {
        return getData().size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((ViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {

        WhitelistDetails details;

        private ItemClickListener listener;

        @BindView(R.id.row_name)
        TextView rowName;
        @BindView(R.id.tick)
        ImageView tick;

        ViewHolder(View itemView, ItemClickListener listener) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            this.listener = listener;

            itemView.setOnClickListener(this);
            itemView.setOnLongClickListener(this);
        }

        /**
         * getAdapterPosition can return RecyclerView.NO_POSITION (-1) while the row is being laid
         * out, and that value is passed on unchanged.
         */
        @Override
        public void onClick(View view) {
            if (listener != null)
                listener.onItemClick(getAdapterPosition());
        }

        @Override
        public boolean onLongClick(View view) {
            // Returns false when there is no listener, so the long press is then not consumed.
            return listener != null && listener.onItemLongClick(getAdapterPosition());
        }

        public interface ItemClickListener {
            void onItemClick(int position);
            boolean onItemLongClick(int position);
        }
    }

}
