/*
 * A nested fragment that lists blacklist entries from Realm in a RecyclerView and lets the user
 * grow, edit and shrink that list. Entries can be added in three ways: by typing a number with a
 * country code, by picking one from the call log, or by a pattern (contains, ends with, or starts
 * with a country code). Every add path first asks the repository whether an entry of the same kind
 * already exists. It then opens the addNumber message dialog and stores the entry once that dialog
 * emits, turning an empty message into null. Tapping a row opens the same dialog in edit mode,
 * which uses editPosition. A long press starts a contextual action bar for multi-select delete,
 * and this class serves as that bar's callback. onCreateView must inject dependencies before it
 * builds the recycler, because the recycler query needs realm.
 */
package callutils.com.scimet.admin.callutils.views.fragments.nestedtabs;

import android.Manifest;
import android.app.Fragment;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.DividerItemDecoration;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.RadioGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import callutils.com.scimet.admin.callutils.di.module.BlockerModule;
import callutils.com.scimet.admin.callutils.helpers.CallLogReader;
import callutils.com.scimet.admin.callutils.helpers.ContactExists;
import callutils.com.scimet.admin.callutils.helpers.ContactNameLookup;
import callutils.com.scimet.admin.callutils.models.BlacklistDetails;
import callutils.com.scimet.admin.callutils.store.BlacklistRepository;
import callutils.com.scimet.admin.callutils.views.adapters.BlacklistAdapter;
import callutils.com.scimet.admin.callutils.views.fragments.BlockerTab;
import callutils.com.scimet.admin.callutils.views.fragments.BlockerTabActions;

import callutilspro.com.scimet.admin.callutilspro.R;

import com.hbb20.CountryCodePicker;

import io.reactivex.ObservableOnSubscribe;
import io.realm.Realm;

import java.util.List;
import java.util.Map;
import java.util.Objects;

public class BlacklistTab extends Fragment implements android.support.v7.view.ActionMode.Callback,
    BlacklistAdapter.ViewHolder.BlacklistRowListener, BlacklistTabActions {

  @BindView(R.id.blacklist_recycler_view)
  RecyclerView recyclerView;

  /**
   * Neither this nor realm is assigned within this class. onCreateView calls injectBlacklistTab
   * before initRecyclerView first reads realm.
   */
  BlacklistRepository blacklistRepository;

  Realm realm;
  BlacklistAdapter adapter;
  /**
   * Non-null only while the contextual action bar is open. onRowClick uses it to choose between
   * toggling a selection and editing a row, and onDestroyActionMode resets it to null.
   */
  android.support.v7.view.ActionMode actionMode;
  /**
   * Set in onCreateView to the parent fragment's activity. onRowClick passes it to the edit
   * dialog, and the snackbar lookup in addNumber casts it to an Activity.
   */
  Context context;
  BlockerTabActions host;

  /**
   * Matching patterns
   */
  private final String endsWithPattern = "ENDSWITH";
  /**
   * These kind keys are passed to repository.matches, so a duplicate check only compares entries of
   * the same kind.
   */
  private final String startsWithPattern = "STARTSWITH";
  private final String containsPattern = "CONTAINS";
  /**
   * Kind key used for whole numbers added manually or from the call log. The pattern keys are used
   * by showPatternDialog.
   */
  private final String numberPattern = "NUMBER";
  private final String tag = "BLACKLISTTAB";

  /**
   * Holds the blacklist position when a row is clicked
   */
  private int editPosition;


  /*
   * returns a string with the number of items selected
   */
  private String selectionLabel() {
    // The label pluralises on the count, for example 1 gives "1 item selected" and 3 gives "3
    // items selected". A count of 0 also takes the plural form.
    return adapter.getSelectedCount() == 1 ? Integer.toString(adapter.getSelectedCount()) + " item selected" :
        Integer.toString(adapter.getSelectedCount()) + " items selected";
  }

  /**
   * Initialize the blacklist recycler
   @param context
   */
  private void initRecyclerView(Context context) {
    // findAllAsync runs the query off the calling thread, so the adapter can start with results
    // that are not loaded yet. This method needs realm already injected and recyclerView already
    // bound.
    adapter = new BlacklistAdapter(context,realm.where(BlacklistDetails.class).findAllAsync(),true,this);
    recyclerView.setLayoutManager(new LinearLayoutManager(context));
    recyclerView.setAdapter(adapter);
    recyclerView.setHasFixedSize(true);
    // The value 1 is the VERTICAL orientation constant of DividerItemDecoration, which matches the
    // vertical LinearLayoutManager set above.
    DividerItemDecoration itemDecoration = new DividerItemDecoration(context, 1);
    recyclerView.addItemDecoration(itemDecoration);
  }
  /**
   * Turns selection on/off
   @param pos The position of the row which has been clicked
   */
  private void toggleSelection(final int pos) {
    // Reads actionMode without a null check. Its only callers are onRowClick, which calls it only
    // when action mode is on, and onRowLongClick, which calls it right after starting action mode.
    adapter.toggleSelection(pos);
    actionMode.setTitle(selectionLabel());
  }

  /**
   * Dialog asking the user to confirm an addition.
   @param context The context
   @param title The dialog title
   @param number The dialog message
   @return Observable indicating selection
   */
  public io.reactivex.Observable<Boolean> showConfirmDialog(final Context context, final String title,
                                               final String number) {
    // The Observable is cold, so the dialog is built and shown once for each subscriber. Add emits
    // true and Cancel emits false, each followed by completion. No cancel listener is set, so
    // dismissing the dialog with back or an outside tap emits nothing and never completes.
    return io.reactivex.Observable.create(new ObservableOnSubscribe<Boolean>() {
      @Override
      public void subscribe(final io.reactivex.ObservableEmitter<Boolean> emitter) {
        new android.support.v7.app.AlertDialog.Builder(context)
            .setTitle(title)
            .setMessage(number)
            .setPositiveButton(context.getString(R.string.add), new DialogInterface.OnClickListener() {
              @Override
              public void onClick(DialogInterface dialog, int which) {
                emitter.onNext(true);
                emitter.onComplete();
              }
            })
            .setNegativeButton(context.getString(R.string.cancel), new DialogInterface.OnClickListener() {
              @Override
              public void onClick(DialogInterface dialog, int which) {
                emitter.onNext(false);
                emitter.onComplete();
              }
            })
            .show();
      }
    });
  }

  /**
   * Opens a dialog to enter the custom message of a blacklist entry
   @param number The number to be added to the blacklist
   */
  @Override
  public io.reactivex.Observable<String> addNumber(final String number,final String message,
                                      final boolean isEditing,final Context context) {
    // Each subscription shows a message dialog. The positive button emits the typed text, and
    // Cancel emits an empty string. Neither path completes the stream, and dismissing the dialog
    // without a button emits nothing. Callers add entries in their subscriber, so a cancel still
    // reaches them as "" and an add path still stores the entry, with a null message. In edit mode
    // the update happens here, at editPosition, before the emission.
    return io.reactivex.Observable.create(new ObservableOnSubscribe<String>() {
      @Override
      public void subscribe(final io.reactivex.ObservableEmitter<String> emitter) {
        final android.support.v7.app.AlertDialog.Builder dialog =  new android.support.v7.app.AlertDialog.Builder(context);
        final View view = LayoutInflater.from(context).inflate(R.layout.notes_dialog,null);
        dialog.setView(view);
        final EditText text = (EditText) view.findViewById(R.id.note_entry);
        text.setHint(R.string.blacklist_message_hint);
        final String button; // button text
        // if user is editing the button text changes to edit
        if(isEditing) {
          // Pre-fills the current message, so editing starts from the stored text.
          text.setText(message);
          button = context.getString(R.string.edit);
        }
        // if user isn't editing the button text changes to add
        else {
          button = context.getString(R.string.add);
        }

        // A one-element array lets the anonymous click listener write a value that the enclosing
        // code captured as final.
        final String[] customMessage = new String[1];
        dialog.setTitle(R.string.blacklist_custom_message);
        dialog.setPositiveButton(button, new DialogInterface.OnClickListener() {
          @Override
          public void onClick(DialogInterface dialog, int which) {
            // get message
            customMessage[0] = text.getText().toString();
            // if no message was entered
            if(customMessage[0].length() == 0) {
              // Casts context to an Activity to find the blocker pager for the snackbar. A
              // non-Activity context would throw ClassCastException here. Even after the snackbar,
              // the empty text is still emitted below.
              showSnackbarMessage(((android.app.Activity) context).findViewById(R.id.pager_blocker), R.string.no_message_added, context);
            } else {
              if(isEditing) {
                if(customMessage[0].length() == 0) {
                  customMessage[0] = "";
                } else {
                  // Updates the entry at the row index saved by onRowClick. That index is only
                  // meaningful when the dialog was opened from a row tap.
                  blacklistRepository.updateMessage(customMessage[0], editPosition, realm);
                }
              }
            }
            emitter.onNext(customMessage[0]);
          }
        });
        dialog.setNegativeButton(context.getString(R.string.cancel), new DialogInterface.OnClickListener() {
          @Override
          public void onClick(DialogInterface dialog, int which) {
            emitter.onNext("");
          }
        });
        android.support.v7.app.AlertDialog alertDialog = dialog.create();
        // SOFT_INPUT_ADJUST_RESIZE makes the dialog window resize when the keyboard opens, so the
        // text field stays visible.
        alertDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        alertDialog.show();
      }
    });
  }

  /**
   * Shows a snack bar message
   @param view The view to apply the snackbar to
   @param message The message to display
   @param context context
   */
  void showSnackbarMessage(View view, final int message, Context context) {
    // The dismiss action has an empty handler because a Snackbar hides itself when its action is
    // tapped.
    Snackbar.make(view, message, Snackbar.LENGTH_LONG)
        .setAction(context.getString(R.string.snackbar_dismiss), new View.OnClickListener() {
          @Override
          public void onClick(View v) {

          }
        })
        .show();
  }

  /**
   * Shows an invalid number snackbar message
   @param view The view to apply the snackbar to
   @param context The context to apply
   */
  void showInvalidNumberSnackbar(View view, Context context) {
    Snackbar.make(view, R.string.invalid_number_snackbar, Snackbar.LENGTH_LONG)
        .setAction(context.getString(R.string.snackbar_dismiss), new View.OnClickListener() {
          @Override
          public void onClick(View v) {

          }
        })
        .show();
  }

  /**
   * Add number(s) manually view
   @param repository BlacklistRepository
   @param context Context
   @param view The view to apply a snackbar to for error messages
   */
  @Override
  public void showManualDialog(final BlacklistRepository repository, final Context context,
                                   final View view) {

    // Builds the number by joining the picker's country code to the trimmed digits. For example,
    // code "44" and input "7700 900" give "447700 900". Because the code prefix usually makes the
    // joined string non-empty, the inner check on the raw input is what catches a blank entry. The
    // outer else is reached only when both parts are empty.
    final android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(context);
    final CountryCodePicker ccp;
    final View dialogView = LayoutInflater.from(context).inflate(R.layout.manual_dialog,null);
    ccp = (CountryCodePicker) dialogView.findViewById(R.id.ccp);
    builder.setView(dialogView);
    final EditText editText = (EditText) dialogView.findViewById(R.id.manual_number);

    builder.setPositiveButton(R.string.add, new DialogInterface.OnClickListener() {
      @Override
      public void onClick(DialogInterface dialog, int which) {
        final String number = ccp.getSelectedCountryCode().trim() + editText.getText().toString().trim();
        if(number.length() > 0) {
          // if no number has been entered
          if(editText.getText().toString().trim().length() == 0) {
            showInvalidNumberSnackbar(view, context);
          } else {
            // The duplicate check compares only NUMBER entries. The contact name and the contact
            // flag are looked up now, before the message dialog opens, and the subscriber below
            // captures them.
            if(!repository.matches(number,numberPattern)) {
              ContentResolver resolver = context.getContentResolver();
              final String name = ContactNameLookup.lookupContactName(
                  context,number,resolver);
              final boolean exists = ContactExists.isContact(context,number,resolver);
              // Both the subscription and the observation use the main thread, because the message
              // dialog is built and shown inside subscribe.
              addNumber(number, "", false, context)
                  .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                  .subscribeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                  .subscribe(new io.reactivex.functions.Consumer<String>() {
                    @Override
                    public void accept(String message) {
                      String customMessage = Objects.equals(message, "") ? null : message;
                      repository.addEntry(number, name, exists,
                          customMessage);
                    }
                  });
            } else {
              showAlreadyExistsSnackbar(view, context);
            }
          }
        } else {
          showInvalidNumberSnackbar(view, context);
        }
      }
    });
    builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
      @Override
      public void onClick(DialogInterface dialog, int which) {
        // nothing to do
      }
    });
    android.support.v7.app.AlertDialog dialog = builder.create();
    dialog.show();
  }

  /**
   * Import numbers from call log view
   @param reader CallLogReader
   @param repository BlacklistRepository
   @param rxPermissions RxPermissions
   @param context Context
   @param view The view to apply a snackbar to for error messages
   */
  @Override
  public void importFromCallLog(final CallLogReader reader, final BlacklistRepository repository,
                                    com.tbruyelle.rxpermissions2.RxPermissions rxPermissions,
                                    final Context context, final View view) {
    // The call log is only read after READ_CALL_LOG is granted. The cursor is queried on the
    // current thread and mapped to rows on the io scheduler. The picker dialog is then shown on
    // the main thread. The cursor stays open until the user picks a row or cancels the dialog.
    rxPermissions.request(new String[]{Manifest.permission.READ_CALL_LOG})
        .subscribe(new io.reactivex.functions.Consumer<Boolean>() {
          @Override
          public void accept(Boolean granted) {
            if(granted) {
              // reference to db cursor result
              final Cursor cursor = reader.queryCallLog();
              reader.mapCallLogs(cursor)
                  .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                  .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                  .subscribe(new io.reactivex.functions.Consumer<List<Map<String, String>>>() {
                    @Override
                    public void accept(final List<Map<String, String>> result) {
                      // onclick listener for listview
                      DialogInterface.OnClickListener onClickListener =
                          new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(final DialogInterface dialog, final int which) {
                              //set the state of the cursor to the user selected position
                              cursor.moveToPosition(which);
                              // The keys "number" and "name" must match the keys that mapCallLogs
                              // puts into each row map. Index which comes from the dialog list, so
                              // it lines up with result only if createAdapter keeps the same
                              // order.
                              final String number = result.get(which).get("number");
                              if(!repository.matches(number,numberPattern)) {
                                ContentResolver resolver = context.getContentResolver();
                                final String name = result.get(which).get("name");
                                final boolean exists = ContactExists.isContact(context, number,resolver);
                                addNumber(number, "", false, context)
                                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                                    .subscribeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                                    .subscribe(new io.reactivex.functions.Consumer<String>() {
                                      @Override
                                      public void accept(String message) {
                                        String customMessage = Objects.equals(message, "") ? null : message;
                                        repository.addEntry(number, name, exists,
                                            customMessage);
                                      }
                                    });
                              } else {
                                showAlreadyExistsSnackbar(view, context);
                              }
                              // The isClosed guard stops a second close when the cancel listener
                              // in showCallLogDialog also tries to close the cursor.
                              if(!cursor.isClosed()) {
                                cursor.close();
                              }
                            }
                          };
                      showCallLogDialog(reader, result, onClickListener, cursor, context);
                    }
                  });

            } else {
              // When permission is denied, no cursor is opened and only a snackbar is shown.
              Snackbar.make(view, R.string.logs_permission_denied, Snackbar.LENGTH_LONG)
                  .setAction(context.getString(R.string.snackbar_dismiss), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                  })
                  .show();
            }
          }
        });
  }

  /**
   * Shows the call logs in a dialog
   @param result Result containing call logs
   @param onClickListener onClick listener
   @param cursor Cursor object
   @param context Context
   */
  void showCallLogDialog(CallLogReader reader, List<Map<String, String>> result,
                             DialogInterface.OnClickListener onClickListener,
                             final Cursor cursor, Context context) {
    // create a dialog to display the numbers loaded from logs
    android.support.v7.app.AlertDialog.Builder dialog = new android.support.v7.app.AlertDialog.Builder(context);
    // A row click passes the tapped index to onClickListener as which, and the caller uses it as
    // an index into result.
    dialog
        .setAdapter(reader.createAdapter(context,result), onClickListener);
    dialog.setTitle(R.string.select_call_log_dialog);
    // Closes the cursor if the user backs out without picking. A pick closes it in the click
    // listener instead.
    dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
      @Override
      public void onCancel(DialogInterface dialog) {
        if (!cursor.isClosed()) {
          cursor.close();
        }
      }
    });
    dialog.create().show();
  }

  @Override
  public void onRowClick(int position) {

    // if action mode is on
    if (actionMode != null) {
      toggleSelection(position);
    } else {
      // if not selecting begin editing
      // set positon of item to be edited
      editPosition = position;
      // Runs a fresh synchronous findAll and indexes it by the adapter position. This assumes it
      // returns rows in the same order as the async query that feeds the adapter. editPosition is
      // saved first so the edit dialog's update targets the same index.
      BlacklistDetails details = realm.where(BlacklistDetails.class)
          .findAll().get(position);
      // The subscriber is empty because, in edit mode, addNumber itself writes the new message
      // before it emits.
      addNumber(details.getNumber(), details.getMessage(), true, context)
          .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
          .subscribeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
          .subscribe(new io.reactivex.functions.Consumer<String>() {
            @Override
            public void accept(String message) {
            }
          });
    }
  }

  @Override
  public void onDestroyActionMode(android.support.v7.view.ActionMode mode) {
    // Clearing actionMode makes the next row tap edit a row again instead of toggling a selection.
    actionMode = null;
    adapter.clearSelection();
  }

  @Override
  public boolean onCreateActionMode(android.support.v7.view.ActionMode mode, Menu menu) {
    mode.getMenuInflater().inflate(R.menu.cab_menu, menu);
    return true;
  }

  @Override
  public boolean onPrepareActionMode(android.support.v7.view.ActionMode mode, Menu menu) {
    // Returning false tells the framework the menu was not changed.
    return false;
  }

  @Override
  public boolean onRowLongClick(int position) {

    // A long press while action mode is already on does nothing, but it still returns true so the
    // press counts as handled.
    if(actionMode == null) {
      //Start the CAB using the ActionMode.Callback defined above
      actionMode = ((AppCompatActivity) getActivity()).startSupportActionMode(this);
      toggleSelection(position);
    }
    return true;
  }

  void showAlreadyExistsSnackbar(View view, Context context) {
    Snackbar.make(view, R.string.notify_existence, Snackbar.LENGTH_LONG)
        .setAction(context.getString(R.string.snackbar_dismiss), new View.OnClickListener() {
          @Override
          public void onClick(View v) {

          }
        })
        .show();
  }

  @Override
  public void showPatternDialog(final BlacklistRepository repository, final Context context,
                                    final View view) {
    // The radio group chooses the pattern kind. The contains button stores with addContains. Any
    // other checked id except begins_with, including no selection (-1), takes the ends-with path.
    // Begins-with prefixes the country code: code "91" with query "80" stores "9180" through
    // addStartsWith. The message dialog is opened with the raw query, not the prefixed pattern.
    // Begins-with with an empty query first asks for confirmation, then stores the country code
    // alone. An empty query with any other kind shows the invalid-number snackbar.
    android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(context);
    final CountryCodePicker ccp;
    final View dialogView = LayoutInflater.from(context).inflate(R.layout.pattern_dialog,null);
    builder.setView(dialogView);
    ccp = (CountryCodePicker) dialogView.findViewById(R.id.ccp);
    final RadioGroup group = (RadioGroup) dialogView.findViewById(R.id.pattern_options);
    final EditText pattern = (EditText) dialogView.findViewById(R.id.pattern_edittext);
    // show country code picker only for begins with
    group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(RadioGroup group, int checkedId) {
        // The country code picker is shown only for begins-with, the only kind that uses it.
        if(group.getCheckedRadioButtonId() == R.id.begins_with) {
          ccp.setVisibility(View.VISIBLE);
        } else {
          ccp.setVisibility(View.GONE);
        }
      }
    });
    builder.setPositiveButton(R.string.add, new DialogInterface.OnClickListener() {
      @Override
      public void onClick(DialogInterface dialog, int which) {
        int buttonGroup = group.getCheckedRadioButtonId();
        final String query = pattern.getText().toString().trim();
        // if user selected contains or ends with
        if(query.length() > 0 &&  group.getCheckedRadioButtonId() != R.id.begins_with) {
          if(buttonGroup == R.id.contains) {
            if(!repository.matches(query, containsPattern)) {
              addNumber(query, "", false, context)
                  .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                  .subscribeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                  .subscribe(new io.reactivex.functions.Consumer<String>() {
                    @Override
                    public void accept(String message) {
                      String customMessage = Objects.equals(message, "") ? null : message;
                      repository.addContains(query, customMessage);
                    }
                  });
            } else {
              showAlreadyExistsSnackbar(view, context);
            }
          } else {
            if(!repository.matches(query,endsWithPattern)) {
              addNumber(query, "", false, context)
                  .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                  .subscribeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                  .subscribe(new io.reactivex.functions.Consumer<String>() {
                    @Override
                    public void accept(String message) {
                      String customMessage = Objects.equals(message, "") ? null : message;
                      repository.addEndsWith(query, customMessage);
                    }
                  });
            } else {
              showAlreadyExistsSnackbar(view, context);
            }
          }
        } else if(buttonGroup == R.id.begins_with && query.length() == 0) {
          // only the country code is added
          showConfirmDialog(context, context.getString(R.string.confirm_addition),
              context.getString(R.string.country_addition_message) + " " + ccp.getSelectedCountryName())
              .subscribeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
              .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
              .subscribe(new io.reactivex.functions.Consumer<Boolean>() {
                @Override
                public void accept(Boolean isAdding) {
                  if(isAdding) {
                    // With an empty query, the stored pattern is just the country code, for
                    // example "91".
                    final String patternToAdd = ccp.getSelectedCountryCode().trim() + query;
                    if(!repository.matches(patternToAdd,startsWithPattern)) {
                      addNumber(query, "", false, context)
                          .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                          .subscribeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                          .subscribe(new io.reactivex.functions.Consumer<String>() {
                            @Override
                            public void accept(String message) {
                              String customMessage = Objects.equals(message, "") ? null : message;
                              repository.addStartsWith(patternToAdd, customMessage);
                            }
                          });
                    } else {
                      showAlreadyExistsSnackbar(view, context);
                    }
                  }
                }
              });
        } else if(buttonGroup == R.id.begins_with && query.length() > 0) {
          // start with
          final String patternToAdd = ccp.getSelectedCountryCode().trim() + query;
          if(!repository.matches(patternToAdd,startsWithPattern)) {
            addNumber(query, "", false, context)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new io.reactivex.functions.Consumer<String>() {
                  @Override
                  public void accept(String message) {
                    String customMessage = Objects.equals(message, "") ? null : message;
                    repository.addStartsWith(patternToAdd, customMessage);
                  }
                });
          } else {
            showAlreadyExistsSnackbar(view, context);
          }
        } else {
          Snackbar.make(view, R.string.invalid_number_snackbar, Snackbar.LENGTH_LONG)
              .setAction(context.getString(R.string.snackbar_dismiss), new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
              })
              .show();
        }
      }
    });
    builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
      @Override
      public void onClick(DialogInterface dialog, int which) {
        // nothing to do
      }
    });
    android.support.v7.app.AlertDialog dialog = builder.create();
    dialog.show();
  }

  @Override
  public boolean onActionItemClicked(android.support.v7.view.ActionMode mode, MenuItem item) {
    boolean handled;
    int id = item.getItemId();
    switch (id) {
      case R.id.menu_delete:
        // delete selected items
        List<Integer> selectedPositions = adapter.getSelectedPositions();
        // from greatest index to 0
        for(int i = selectedPositions.size() - 1; i >= 0; i--) {
          int position = selectedPositions.get(i);
          blacklistRepository.delete(position);
        }

        // finish() triggers onDestroyActionMode, which nulls actionMode and clears the adapter
        // selection.
        actionMode.finish();
        handled = true;
        break;
      case R.id.menu_select_all:
        // After select-all the title is recomputed from the adapter's new count.
        adapter.selectAll();
        actionMode.setTitle(selectionLabel());
        handled = true;
        break;
      default:
        handled = false;
        break;
    }
    return handled;
  }
  /**
   * Inflates the tab and injects its dependencies
   @param inflater LayoutInflater
   @param container ViewGroup
   @param savedInstanceState Bundle
   */
  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
                           Bundle savedInstanceState) {
    // The order matters. Binding sets recyclerView, injection supplies realm and the repository,
    // and only then can initRecyclerView use both. The parent fragment must be a BlockerTab, or
    // the cast throws.
    View view = inflater.inflate(R.layout.blacklist_tab, container, false);
    ButterKnife.bind(this, view);
    ((BlockerTab)getParentFragment())
        .createComponent()
        .nestedTabsSubcomponent(new BlockerModule())
        .injectBlacklistTab(this);
    context = getParentFragment().getActivity();
    initRecyclerView(context);
    return view;
  }


}
