/*
 * Feeds a RecyclerView with NotesDetails rows from a Realm collection, showing the contact's name,
 * the note and a round avatar, and tracks a multi-row selection. inflateRow creates each row and
 * records the parent's Context, which bindRow then uses for contact photos, resources and colours,
 * so rows must be created before they are bound. Each ViewHolder reports taps and long presses to
 * the constructor's listener, and every selection change triggers a redraw so bindRow can swap the
 * avatar for a tick.
 */
package callutils.com.scimet.admin.callutils.views.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import callutils.com.scimet.admin.callutils.helpers.ContactPhotoLoader;
import callutils.com.scimet.admin.callutils.models.NotesDetails;

import callutilspro.com.scimet.admin.callutilspro.R;

import io.realm.OrderedRealmCollection;
import io.realm.RealmRecyclerViewAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class NotesAdapter extends RealmRecyclerViewAdapter {

    private ViewHolder.NotesRowListener listener;
    private SparseBooleanArray selections;
    /**
     * Set only in inflateRow; null until the first row has been created.
     */
    private Context context;
    private int[] colorPalette;

    Random random = new Random();
    /**
     * MATERIAL supplies the random avatar colours, and drawableBuilder turns a letter and a colour
     * into a round drawable.
     */
    private com.amulyakhare.textdrawable.util.ColorGenerator colorGenerator = com.amulyakhare.textdrawable.util.ColorGenerator.MATERIAL;
    private com.amulyakhare.textdrawable.TextDrawable.IShapeBuilder drawableBuilder = com.amulyakhare.textdrawable.TextDrawable.builder();

    public NotesAdapter(Context context, OrderedRealmCollection<NotesDetails> data, boolean autoUpdate, ViewHolder.NotesRowListener listener) {
        super(context, data, autoUpdate);
        this.listener = listener;
        this.selections = new SparseBooleanArray();
        this.colorPalette = new int[]{
                R.color.md_red_A400,
                R.color.md_teal_A400,
                R.color.md_green_A400,
                R.color.md_blue_A400,
                R.color.md_amber_A400,
                R.color.md_yellow_A400,
                R.color.md_deep_purple_A400,
                R.color.md_indigo_A400,
                R.color.md_cyan_A400,
                R.color.md_deep_orange_A400
        };

    }

    public ViewHolder inflateRow(ViewGroup parent, int viewType) {
        context = parent.getContext();
        View view = LayoutInflater.from(context).inflate(R.layout.notes_tab_row, parent, false);
        return new ViewHolder(view, listener);
    }

    public void clearSelection() {
        selections.clear();
        notifyDataSetChanged();
    }

    /**
     * Toggles the selection state of the item at the given position
     *
     * @param position Position of the item to toggle
     */
    public void toggleSelection(int position) {
        // Unset positions read as false, and deselecting deletes the key, so size() stays equal to
        // the selected count.
        if (selections.get(position, false)) {
            selections.delete(position);
        } else {
            selections.put(position, true);
        }
        notifyItemChanged(position);
    }

    public void bindRow(ViewHolder holder, int position) {

        if (selections.get(position, false)) {

            // INVISIBLE keeps the avatar's space in the layout while the tick shows in its place;
            // when unselected the tick is GONE instead.
            holder.profileImage.setVisibility(View.INVISIBLE);
            holder.tick.setVisibility(View.VISIBLE);

        } else {
            holder.tick.setVisibility(View.GONE);
            holder.profileImage.setVisibility(View.VISIBLE);

        }

        NotesDetails notesDetails = (NotesDetails) getData().get(position);
        holder.details = notesDetails;

        String phoneNumber = notesDetails.getNumber();
        String note = notesDetails.getNote();
        String name = notesDetails.getName();

        holder.number.setText(name);
        // Requires a non-null, non-empty name, or substring throws; for the name Alice the avatar
        // letter is A.
        String firstLetter = name.substring(0, 1);
        holder.summary.setText(note);


        // A photo lookup runs on every bind, using the number and the Context saved by inflateRow.
        Bitmap contactPhoto = ContactPhotoLoader.lookupContactPhoto(context, phoneNumber);

        // fall back to a letter drawable when the contact has no photo
        Drawable drawable;
        if (contactPhoto == null) {
            // getRandomColor picks a fresh colour each call, so the same row may get a different
            // avatar colour after a rebind.
            drawable = drawableBuilder.buildRound(firstLetter, colorGenerator.getRandomColor());
        } else {
            drawable = new BitmapDrawable(context.getResources(), contactPhoto);
        }
        holder.profileImage.setBackground(drawable);
        // Every card gets the same yellow background whatever its selection state.
        holder.cardView.setBackgroundColor(ContextCompat.getColor(context, R.color.md_yellow_200));

        // The activated state follows the same selection lookup that chose between tick and
        // avatar.
        holder.itemView.setActivated(selections.get(position, false));
    }

    public int getSelectedCount() {
        return selections.size();
    }

    public List<Integer> getSelectedPositions() {

        List<Integer> items = new ArrayList<>(selections.size());
        // Keys come back in ascending order because SparseBooleanArray keeps them sorted.
        for (int i = 0; i < selections.size(); i++) {
            items.add(selections.keyAt(i));
        }
        return items;
    }

    /*
        Select all the rows
     */
    public void selectAll() {
        // Selects 0 through getItemCount()-1 and redraws all rows once; an empty collection leaves
        // the selection unchanged.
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

    /**
     * Carries one note row's views, the NotesDetails last bound to it and the listener; the whole
     * row view receives clicks.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
        @BindView(R.id.card_view)
        CardView cardView;

        @BindView(R.id.note_number)
        TextView number;
        @BindView(R.id.note_summary)
        TextView summary;
        @BindView(R.id.tick)
        ImageView tick;
        @BindView(R.id.note_image_view)
        ImageView profileImage;

        private NotesRowListener listener;
        NotesDetails details;


        public ViewHolder(View view, NotesRowListener listener) {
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
            // False without a listener, so the press is not consumed; a pending layout can make
            // getAdapterPosition RecyclerView.NO_POSITION, which is passed on unchanged.
            return listener != null && listener.onRowLongClick(getAdapterPosition());
        }

        public interface NotesRowListener {

            void onRowClick(int position);

            boolean onRowLongClick(int position);
        }
    }
}
