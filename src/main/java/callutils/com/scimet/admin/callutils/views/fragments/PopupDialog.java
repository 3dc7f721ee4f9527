/*
 * Shows a floating StandOut window during a call. The window keeps a note for each phone number
 * and can act on the caller: send the note by SMS, open a chat in a messaging app, start or stop
 * call recording, or add the number to the Realm-backed blacklist. onStartCommand reads the number
 * from the intent extras and loads any saved note before the base class handles the start.
 * createAndAttachView then styles the window, wires the buttons and fills the note field. On
 * destroy the note text is written back in an asynchronous Realm transaction, which closes the
 * shared Realm instance once it succeeds.
 */
package callutils.com.scimet.admin.callutils.views.fragments;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v7.widget.Toolbar;
import android.telephony.PhoneNumberUtils;
import android.telephony.SmsManager;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import callutils.com.scimet.admin.callutils.helpers.CallRecorder;
import callutils.com.scimet.admin.callutils.helpers.ContactExists;
import callutils.com.scimet.admin.callutils.helpers.ContactNameLookup;
import callutils.com.scimet.admin.callutils.helpers.PermissionUtils;
import callutils.com.scimet.admin.callutils.helpers.ServiceUtils;
import callutils.com.scimet.admin.callutils.models.NotesDetails;
import callutils.com.scimet.admin.callutils.services.RecorderService;
import callutils.com.scimet.admin.callutils.store.BlacklistRepository;
import callutils.com.scimet.admin.callutils.store.NotesRepository;
import callutils.com.scimet.admin.callutils.store.RealmBlacklistRepository;
import callutils.com.scimet.admin.callutils.store.RealmNotesRepository;

import callutilspro.com.scimet.admin.callutilspro.R;

import com.tbruyelle.rxpermissions2.RxPermissions;

import io.github.douglasjunior.androidSimpleTooltip.SimpleTooltip;
import io.realm.Realm;
import io.realm.RealmConfiguration;
import io.realm.RealmResults;

import wei.mark.standout.StandOutWindow;
import wei.mark.standout.constants.StandOutFlags;
import wei.mark.standout.ui.Window;

public class PopupDialog extends StandOutWindow {

    /**
     * Assigned in createAndAttachView. saveNote reads it from the Realm background thread and uses
     * an empty note while it is still null.
     */
    EditText noteEditText;
    /**
     * Caller number taken from the start intent. It stays null until a start carries a number, and
     * onDestroy only saves a note when it is non-empty.
     */
    String phoneNumber;
    ImageButton recordButton;
    Realm realm;
    SharedPreferences preferences;
    /**
     * Whatever getNote returned for the loaded number. createAndAttachView copies it into the text
     * field only when it is non-null.
     */
    String note;
    /**
     * Created in createAndAttachView before the listeners are wired; the SMS and record listeners
     * pass it on.
     */
    RxPermissions permissions;
    boolean active = false;

    /**
     * Converts density-independent units to pixels, e.g. 250 dp at density 2.0 gives 500 px; at
     * 2.625 it gives 656.25, which getParams truncates to 656.
     */
    private float dpToPx(float dp){
        float density = getResources().getDisplayMetrics().density;
        return dp * density;
    }

    // show dynamically created tooltips on long clicking buttons
    private void showTooltip(View view, String message){
        // Uses the application context because the window belongs to a Service, not an Activity;
        // the tooltip sits below the pressed button and closes on an outside touch.
        new SimpleTooltip.Builder(getApplicationContext())
                .anchorView(view)
                .textColor(ContextCompat.getColor(getApplicationContext(), R.color.md_white_1000))
                .backgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.colorAccent))
                .text(message)
                .gravity(Gravity.BOTTOM)
                .animated(true)
                .transparentOverlay(true)
                .dismissOnOutsideTouch(true)
                .build()
                .show();
    }

    /**
     * Each listener returns true, so the long click is handled by the tooltip and does not also
     * press the button.
     */
    private void setLongClickTooltips(ImageButton recordButton, ImageButton messageButton, ImageButton whatsappButton, ImageButton blacklistButton){

        // set tool tips describing what each button does
        recordButton.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                showTooltip(v, getString(R.string.record_call));
                return true;
            }});

        messageButton.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                showTooltip(v, getString(R.string.message_options));
                return true;
            }});

        whatsappButton.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                showTooltip(v, getString(R.string.whatsapp_chat_box));
                return true;
            }});

        blacklistButton.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                showTooltip(v, getString(R.string.add_to_blacklist));
                return true;
            }});
    }

    private void setClickListeners(ImageButton recordButton, ImageButton messageButton, ImageButton whatsappButton, ImageButton blacklistButton, EditText noteEditText, ImageView close){

        // show the keyboard when the note field is tapped
        noteEditText.setOnClickListener(v -> {
            // toggleSoftInput flips the keyboard, so a second tap while the keyboard is showing
            // hides it again.
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
            noteEditText.setCursorVisible(true);
        });

        // send SMS containing the note to the caller
        messageButton.setOnClickListener(v -> {
            // Sends only when ensurePermission returns true; otherwise the tap does nothing and
            // shows no toast.
            if(PermissionUtils.ensurePermission(Manifest.permission.SEND_SMS, permissions)){
                SmsManager smsManager = SmsManager.getDefault();
                try {
                    // The body is the note, a space and a fixed appended string. The sent and
                    // delivery intents are null, so the success toast only means the call did not
                    // throw, not that the message arrived.
                    smsManager.sendTextMessage(phoneNumber, null, noteEditText.getText().toString()+" "+getString(R.string.sms_append_string), null, null);
                    showToast( R.string.message_sent);
                }catch (Exception e){
                    showToast(R.string.message_failed);
                }
            }
        });

        // starts a Whatsapp message to the current caller
        whatsappButton.setOnClickListener(v -> {
            try {
                // setPackage limits the chooser to one fixed app package. FLAG_ACTIVITY_NEW_TASK
                // is needed because the activity is started from a Service context. Any exception
                // is only printed.
                Uri uri = Uri.parse("smsto:"+phoneNumber);
                Intent i = new Intent(Intent.ACTION_SENDTO, uri);
                i.putExtra(Intent.EXTRA_TEXT, noteEditText.getText().toString());
                i.setPackage("com.whatsapp");
                Intent chooseIntent = Intent.createChooser(i, "");
                chooseIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(chooseIntent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        });

        // start or stop recording the call
        recordButton.setOnClickListener(v -> {
            // The toggle follows whether RecorderService is running, not the current icon, so the
            // icon is brought back in line with the service on each tap.
            if(!ServiceUtils.isServiceRunning(RecorderService.class, getApplicationContext())) {
                CallRecorder.startRecording(getApplicationContext(), phoneNumber, permissions);
                recordButton.setImageResource(R.drawable.ic_stop_black_24dp);
            }else {
                CallRecorder.stopRecording(getApplicationContext());
                recordButton.setImageResource(R.drawable.ic_keyboard_voice_black_24dp);
            }
        });

        // add current caller to the blacklist if not already on it
        blacklistButton.setOnClickListener(v -> {
            // Wraps the Realm instance opened in loadNote, so blacklist writes share it with the
            // notes.
            BlacklistRepository blacklistRepository = new RealmBlacklistRepository(realm);
            // A number already matched is skipped without a toast, so repeated taps add no
            // duplicates.
            if(!blacklistRepository.matches(phoneNumber, "NUMBER")){
                // The contact name and contact flag are read at the moment of adding; the last
                // argument is passed as null.
                blacklistRepository.addEntry(phoneNumber, ContactNameLookup.lookupContactName(getApplicationContext(), phoneNumber, getContentResolver()), ContactExists.isContact(getApplicationContext(), phoneNumber, getContentResolver()), null);
                showToast(R.string.added_to_blacklist_toast);
            }
        });

        // close popup when cross button is clicked
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Stopping the service leads to onDestroy, which is where the note gets saved.
                stopSelf();
            }
        });
    }

    private void styleLayout(RelativeLayout layout){

        layout.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.dialog_bg, null));
        layout.setBackground(new ColorDrawable(Color.TRANSPARENT));

        Toolbar toolbar = (Toolbar) layout.findViewById(R.id.titlebar);
        FrameLayout body = (FrameLayout) layout.findViewById(R.id.body);

        // Toolbar shape with 5 dp corners (10 px at density 2.0). Its colour is set further down,
        // before it is attached to the toolbar.
        GradientDrawable shape =  new GradientDrawable();
        shape.setCornerRadius(dpToPx(5F));

        // change body drawable colour
        Drawable bodyBackground = ContextCompat.getDrawable(getApplicationContext(), R.drawable.dialog_bg);
        body.setBackground(bodyBackground);

        // change toolbar drawable colour
        shape.setColor(ContextCompat.getColor(getApplicationContext(), R.color.md_blue_A700));
        toolbar.setBackground(shape);

    }

    // retrieve saved note from previous calls from this number
    private void loadNote(final String number){
        // Get a Realm instance for this thread
        Realm.init(getApplicationContext());
        // The instance kept in realm is the one saveNote writes through and closeRealm closes.
        // onStartCommand sets phoneNumber just before calling this, and onDestroy reads realm
        // whenever phoneNumber is set. A later start closes the instance of the one before.
        if (realm != null) {closeRealm();}
        // With deleteRealmIfMigrationNeeded, a schema change deletes the stored file and every
        // object in it instead of failing to open.
        realm = Realm.getInstance(new RealmConfiguration.Builder().deleteRealmIfMigrationNeeded().build());
        // A synchronous transaction, so note is already set when onStartCommand goes on to the
        // base class.
        realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                note = new RealmNotesRepository().getNote(number, realm);
            }
        });
    }

    // save note when the popup is destroyed
    private void saveNote(final String number){
        // Runs on a Realm background thread with its own instance, which is the realm parameter
        // below. The outer instance is closed only in onSuccess.
        realm.executeTransactionAsync(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                NotesRepository notesRepository = new RealmNotesRepository();
                String note = "";
                // The window may never have been attached, in which case this is treated as an
                // empty note.
                if(noteEditText != null) {
                    note = noteEditText.getText().toString();
                }
                // Scans every stored note. PhoneNumberUtils.compare matches loosely, so "555-1234"
                // and "5551234" count as the same number.
                RealmResults results = realm.where(NotesDetails.class).findAll();
                for (int i=0; i<results.size();i++){
                    if(PhoneNumberUtils.compare(((NotesDetails) results.get(i)).getNumber(), number)){
                        // A blank note, for example "   " trims to length 0, removes the stored
                        // entry instead of keeping empty text.
                        if(note.trim().length() == 0){
                            notesRepository.deleteByNumber(number, realm);

                        }else{((NotesDetails) results.get(i)).setNote(noteEditText.getText().toString());}
                        // Stops at the first match, so at most one existing note is changed or
                        // deleted.
                        return;
                    }
                }
                // Reached only when no stored number matched. A blank note then stores nothing,
                // and a non-blank one is added as a new entry.
                if(note.trim().length() != 0){
                    String callerName = ContactNameLookup.lookupContactName(getApplicationContext(), number, getContentResolver());
                    // When contact lookup finds no name, the number itself is stored as the caller
                    // name.
                    if(callerName == null){
                        callerName = number;
                    }
                    notesRepository.add(number, callerName, noteEditText.getText().toString(), realm);
                }
            }}, new Realm.Transaction.OnSuccess() {
            @Override
            public void onSuccess() {
                // Closes the instance opened in loadNote, and only after the write has committed.
                closeRealm();
            }
        });
    }

    private void showToast(int message){
        Toast.makeText(getApplicationContext(), getString(message), Toast.LENGTH_LONG).show();
    }

    @Override
    public int getFlags(int layout) {
        // System decoration with moving disabled; a tap or touch brings the window to the front.
        return StandOutFlags.FLAG_DECORATION_SYSTEM | StandOutFlags.FLAG_DECORATION_MOVE_DISABLE | StandOutFlags.FLAG_WINDOW_BRING_TO_FRONT_ON_TAP | StandOutFlags.FLAG_WINDOW_BRING_TO_FRONT_ON_TOUCH;
    }

    @Override
    public StandOutLayoutParams getParams(int id, Window window) {

        // Preferences are read each time parameters are requested, so a changed position applies
        // the next time the window is laid out.
        preferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        StandOutLayoutParams params;
        // An unset preference yields "1", so it lands in case "1". The default branch only catches
        // values outside "1" to "5". Every case uses 250 dp for both size pairs and varies only
        // the two position arguments.
        switch (preferences.getString("popup_position", "1")){
            case "1":
                params = new StandOutLayoutParams(id, (int)dpToPx(250), (int)dpToPx(250), Integer.MIN_VALUE, Integer.MIN_VALUE, (int)dpToPx(250), (int)dpToPx(250));
                break;
            case "2":
                // Same position as the default branch, which its comment calls top right: x at
                // Integer.MAX_VALUE and y at 0.
                params = new StandOutLayoutParams(id, (int)dpToPx(250), (int)dpToPx(250), Integer.MAX_VALUE, 0, (int)dpToPx(250), (int)dpToPx(250));
                break;
            case "3":
                params = new StandOutLayoutParams(id, (int)dpToPx(250), (int)dpToPx(250), 0, 0, (int)dpToPx(250), (int)dpToPx(250));
                break;
            case "4":
                params = new StandOutLayoutParams(id, (int)dpToPx(250), (int)dpToPx(250), Integer.MAX_VALUE, Integer.MAX_VALUE, (int)dpToPx(250), (int)dpToPx(250));
                break;
            case "5":
                params = new StandOutLayoutParams(id, (int)dpToPx(250), (int)dpToPx(250), 0, Integer.MAX_VALUE, (int)dpToPx(250), (int)dpToPx(250));
                break;
            default: // default is top right
                params =  new StandOutLayoutParams(id, (int)dpToPx(250), (int)dpToPx(250), Integer.MAX_VALUE, 0, (int)dpToPx(250), (int)dpToPx(250));
                break;
        }
        return params;
    }

    @Override
    public String getAppName() {
        return this.getString(R.string.app_name);
    }

    @Override
    public String getPersistentNotificationTitle(int layout) {
        return this.getAppName();
    }

    @Override
    public String getPersistentNotificationMessage(int layout) {
        // Fixed English text, not a string resource.
        return "Call Utils popup is in foreground";
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        try {
            // A missing intent, missing extras or a missing "number" all end in the caught
            // NullPointerException. phoneNumber then keeps its previous value, loadNote is
            // skipped, and the start still reaches the base class.
            phoneNumber = intent.getExtras().get("number").toString();
            loadNote(phoneNumber);
        }catch (NullPointerException npe){npe.printStackTrace();}
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public int getAppIcon() {
        return R.drawable.minimized;
    }

    @Override
    public void createAndAttachView(int layout, RelativeLayout view) {

        // The window is styled before any child view is looked up or wired.
        styleLayout(view);

        // initialise the permissions helper
        permissions = RxPermissions.getInstance(getApplicationContext());

        //initialise views
        noteEditText = (EditText) view.findViewById(R.id.popup_note);
        recordButton = (ImageButton) view.findViewById(R.id.record_button);
        ImageButton messageButton = (ImageButton) view.findViewById(R.id.message_options);
        ImageButton whatsappButton = (ImageButton) view.findViewById(R.id.whatsapp);
        ImageButton blacklistButton = (ImageButton) view.findViewById(R.id.add_to_blacklist);
        ImageView close = (ImageView) view.findViewById(R.id.closeIV);

        setLongClickTooltips(recordButton, messageButton, whatsappButton, blacklistButton);
        setClickListeners(recordButton, messageButton, whatsappButton, blacklistButton, noteEditText, close);

        // restore note if we got one
        if(note != null){noteEditText.setText(note);}

        // if the service is running when we open this dialog, set record button icon to stop sign
        if(ServiceUtils.isServiceRunning(RecorderService.class, getApplicationContext()) && PermissionUtils.ensurePermission(Manifest.permission.RECORD_AUDIO, permissions)
                && PermissionUtils.ensurePermission(Manifest.permission.READ_EXTERNAL_STORAGE, permissions) && PermissionUtils.ensurePermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, permissions)) {
            // The stop icon is shown only if the recorder is running and all three permission
            // checks pass; otherwise the layout's own icon stays.
            recordButton.setImageResource(R.drawable.ic_stop_black_24dp);
        }
    }

    @Override
    public Intent getPersistentNotificationIntent(int layout) {
        // Tapping the persistent notification closes every window of this class.
        return StandOutWindow.getCloseAllIntent(this, this.getClass());
    }

    @Override
    public void onDestroy() {
        // save note if we got a valid caller number
        if(phoneNumber != null && phoneNumber.length() != 0 && !realm.isClosed()){saveNote(phoneNumber);}
        else if(realm != null){closeRealm();}
        // By this point the save is only queued; the async transaction and its closeRealm run
        // after this method returns.
        super.onDestroy();
        stopSelf();
    }

    // close realm safely with checks for if instance still open
    public void closeRealm(){
        // The isClosed check makes a repeated close harmless, for example after loadNote reopens
        // the instance. Callers check realm for null before calling.
        if(!realm.isClosed()) {
            realm.close();
        }
    }
}
