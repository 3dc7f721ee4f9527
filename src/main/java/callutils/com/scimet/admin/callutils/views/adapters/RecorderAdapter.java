/*
 * Shows saved call recordings as card rows, binding each RecordFileDetails from the records
 * collection to name, date, duration, summary and a contact photo or letter avatar. Multi-select
 * state lives in a SparseBooleanArray keyed by adapter position. The selection methods change it,
 * and bindViewHolder draws it as a tick and an activated row. Taps and long presses go out through
 * ViewHolder.ViewHolderListener, while the play button hands the audio file to another app with an
 * ACTION_VIEW intent. The inherited callbacks onBindRealmViewHolder and onCreateRealmViewHolder only forward to bindViewHolder and
 * inflateViewHolder, and inflateViewHolder must run first because it sets the context that binding
 * uses.
 */
package callutils.com.scimet.admin.callutils.views.adapters;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.CardView;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import callutils.com.scimet.admin.callutils.helpers.ContactPhotoLoader;
import callutils.com.scimet.admin.callutils.models.RecordFileDetails;

import callutilspro.com.scimet.admin.callutilspro.R;

import co.moonmonkeylabs.realmsearchview.RealmSearchAdapter;
import co.moonmonkeylabs.realmsearchview.RealmSearchViewHolder;

import io.realm.Case;
import io.realm.OrderedRealmCollection;
import io.realm.RealmViewHolder;
import io.realm.Realm;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class RecorderAdapter extends RealmSearchAdapter {

    private int[] avatarColors;
    private Context context;
    private ViewHolder.ViewHolderListener clickListener;
    /**
     * Only selected positions are stored, always mapped to true; deselecting deletes the key, so
     * size() is exactly the number of selected rows.
     */
    private SparseBooleanArray selectedPositions;
    private OrderedRealmCollection<RecordFileDetails> records;
    /**
     * Together with letterDrawableFactory, builds the letter avatar shown when a contact has no
     * photo.
     */
    private com.amulyakhare.textdrawable.util.ColorGenerator colorGenerator = com.amulyakhare.textdrawable.util.ColorGenerator.MATERIAL;
    private com.amulyakhare.textdrawable.TextDrawable.IShapeBuilder letterDrawableFactory = com.amulyakhare.textdrawable.TextDrawable.builder();
    Random random = new Random();


    /**
     * query and Case.INSENSITIVE go to the RealmSearchAdapter constructor, while data is kept in records, the
     * collection bindViewHolder reads each row from.
     */
    public RecorderAdapter(Context context,
                           Realm realm,
                           String query,
                           OrderedRealmCollection<RecordFileDetails> data,
                           boolean autoUpdate,
                           ViewHolder.ViewHolderListener listener) {
        super(context, realm, query, true, Case.INSENSITIVE, null, null, null);
        records = data;
        clickListener = listener;
        selectedPositions = new SparseBooleanArray();
        avatarColors = new int[]{
                R.color.md_red_A400,
                R.color.md_teal_A400,
                R.color.md_green_A400,
                R.color.md_blue_A400,
                R.color.md_amber_A400,
                R.color.md_yellow_A400,
                R.color.md_deep_purple_A400,
                R.color.md_indigo_A400,
                R.color.md_cyan_A400,
                R.color.md_deep_orange_A400,
        };

    }

    public ViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        // Binding later uses this context for the photo lookup, resources, colors and starting the
        // player, so a bind before any inflate would find it null.
        context = parent.getContext();
        // attachToRoot is false because RecyclerView attaches the row itself.
        final View view = LayoutInflater.from(context).inflate(R.layout.recorder_tab_row, parent, false);
        return new ViewHolder(view, clickListener);
    }

    public void clearSelection() {
        selectedPositions.clear();
        notifyDataSetChanged();
    }

    /**
     * Flips one position: with {2} selected, toggling 2 deletes it and leaves size 0, and toggling
     * again puts it back; only that row is rebound.
     */
    public void toggleSelection(int pos) {
        if (selectedPositions.get(pos, false)) {
            selectedPositions.delete(pos);
        } else {
            selectedPositions.put(pos, true);
        }
        notifyItemChanged(pos);
    }

    public void bindViewHolder(ViewHolder holder, final int position) {

        // A selected row swaps its avatar for the tick, and INVISIBLE keeps the avatar's space so
        // the row does not shift. Both branches set both views because holders are reused across
        // positions.
        if (selectedPositions.get(position, false)) {
            holder.profileImage.setVisibility(View.INVISIBLE);
            holder.tick.setVisibility(View.VISIBLE);
        } else {
            holder.tick.setVisibility(View.GONE);
            holder.profileImage.setVisibility(View.VISIBLE);
        }

        RecordFileDetails record = records.get(position);
        holder.record = record;
        final String name = record.getName();
        String dateTime = record.getDateAndTime();
        String phoneNumber = record.getNumber();
        String summary = record.getSummary();
        String duration = record.getDuration();
        holder.name.setText(name);
        // The avatar letter is the first character of the displayed name, e.g. "Alice" gives "A".
        String letter = name.substring(0, 1);
        holder.info.setText(dateTime);
        // The photo is looked up by phone number, not by the name shown.
        Bitmap contactPhoto = ContactPhotoLoader.lookupContactPhoto(context, phoneNumber);
        Drawable photo = null;
        // Fall back to a letter avatar when the contact has no photo
        if (contactPhoto == null) {
            photo = letterDrawableFactory.buildRound(letter, colorGenerator.getRandomColor());
        }else {
            photo = new BitmapDrawable(context.getResources(), contactPhoto);
        }
        if (summary != null) {
            holder.summary.setText(summary);
        } else {
            // A reused holder may still show another row's summary, so its text is cleared first;
            // the hint only appears while the text is empty.
            if (holder.summary.getText().length() != 0) {
                holder.summary.setText("");
            }
            holder.summary.setHint(R.string.add_summary_hint);
        }
        holder.duration.setText(duration);
        holder.profileImage.setBackground(photo);

        // Reset to white on every bind so a recycled card never keeps an earlier background.
        holder.cardView.setBackgroundColor(ContextCompat.getColor(context, R.color.md_white_1000));

        // Mirrors the selection as the activated state so state-based backgrounds can show it.
        holder.itemView.setActivated(selectedPositions.get(position, false));

        holder.playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The path is read at click time from the record captured in this bind.
                String filename = record.getFileName();
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                File f = new File(filename);

                Uri uri;
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
                    uri = FileProvider.getUriForFile(context,
                            context.getApplicationContext().getPackageName() + ".fileProvider", f);
                    intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                } else {
                    uri = Uri.fromFile(f);
                }
                // Any app handling audio can open it; if none does, startActivity throws
                // ActivityNotFoundException.
                intent.setDataAndType(uri, "audio/*");
                context.startActivity(intent);
            }
        });
    }

    @Override
    public void onBindRealmViewHolder(RealmViewHolder holder, final int position) {

        bindViewHolder((ViewHolder) holder, position);
    }

    public int getSelectionCount() {
        return selectedPositions.size();
    }

    @Override
    public ViewHolder onCreateRealmViewHolder(ViewGroup viewGroup, int i) {
        return inflateViewHolder(viewGroup, i);
    }

    /**
     * SparseBooleanArray keeps its keys sorted, so toggling 5 and then 1 returns [1, 5].
     */
    public List<Integer> getSelectedItems() {
        List<Integer> items = new ArrayList(selectedPositions.size());
        for (int i = 0; i < selectedPositions.size(); i++) {
            items.add(selectedPositions.keyAt(i));
        }
        return items;
    }

    /**
     * Marks every position from 0 to getItemCount() - 1; with 4 items the keys are 0, 1, 2 and 3,
     * and all rows are rebound.
     */
    public void selectAll() {
        for (int i = 0; i < getItemCount(); i++)
            selectedPositions.put(i, true);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return realmResults.size();
    }

    /**
     * record is reassigned on every bind; the bound fields are package-private so the generated
     * binding class can assign them directly.
     */
    public static class ViewHolder extends RealmSearchViewHolder implements View.OnClickListener, View.OnLongClickListener {
        RecordFileDetails record;
        @BindView(R.id.record_number)
        TextView name;
        @BindView(R.id.record_summary)
        TextView summary;
        @BindView(R.id.record_date_and_time)
        TextView info;
        @BindView(R.id.record_duration)
        TextView duration;
        @BindView(R.id.tick)
        ImageView tick;
        @BindView(R.id.record_image_view)
        ImageView profileImage;
        @BindView(R.id.record_card_view)
        CardView cardView;
        @BindView(R.id.play_button)
        ImageButton playButton;

        private ViewHolderListener listener;

        public ViewHolder(final View itemView, ViewHolderListener listener) {
            super(itemView);
            ButterKnife.bind(this, itemView);

            this.listener = listener;

            itemView.setOnClickListener(this);
            itemView.setOnLongClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Reports the holder's adapter position; nothing happens when no listener was given.
            if (listener != null)
                listener.onItemClick(getAdapterPosition());
        }

        @Override
        public boolean onLongClick(View v) {
            // The long press is consumed only when a listener exists and returns true.
            return listener != null && listener.onItemLongClick(getAdapterPosition());
        }

        public interface ViewHolderListener {

            void onItemClick(int position);

            boolean onItemLongClick(int position);
        }
    }

}
