/*
 * Fills the dependency fields of a NotesTab from five providers held by this injector. The
 * constructor or the static create method stores one Provider per dependency. Each injectMembers
 * call then asks every provider for a value and writes it into the matching tab field. Some field
 * names differ from their sources: the NotesRepository goes into notesDao and the CallLogReader
 * goes into callLogHelper.
 */
package callutils.com.scimet.admin.callutils.views.fragments;

import callutils.com.scimet.admin.callutils.helpers.CallLogReader;
import callutils.com.scimet.admin.callutils.helpers.PickedContactReader;
import callutils.com.scimet.admin.callutils.store.NotesRepository;

import com.tbruyelle.rxpermissions2.RxPermissions;

import dagger.MembersInjector;
import io.realm.Realm;

import javax.inject.Provider;

public final class NotesTabMembersInjector implements MembersInjector<NotesTab> {

  private final Provider<NotesRepository> notesRepository;

  private final Provider<CallLogReader> callLogReader;

  private final Provider<PickedContactReader> pickedContactReader;

  private final Provider<RxPermissions> rxPermissions;

  private final Provider<Realm> realm;

  public NotesTabMembersInjector(
      Provider<NotesRepository> notesRepository1,
      Provider<CallLogReader> callLogReader1,
      Provider<PickedContactReader> pickedContactReader1,
      Provider<RxPermissions> rxPermissions1,
      Provider<Realm> realm1) {
    // These asserts only run when the JVM has assertions enabled. Otherwise a null provider is
    // stored silently and only fails with a NullPointerException when injectMembers calls get() on
    // it.
    assert notesRepository1 != null;
    this.notesRepository = notesRepository1;
    assert callLogReader1 != null;
    this.callLogReader = callLogReader1;
    assert pickedContactReader1 != null;
    this.pickedContactReader = pickedContactReader1;
    assert rxPermissions1 != null;
    this.rxPermissions = rxPermissions1;
    assert realm1 != null;
    this.realm = realm1;
  }

  /**
   * Builds the same injector as the constructor, but returns it typed as the MembersInjector
   * interface.
   */
  public static MembersInjector<NotesTab> create(
      Provider<NotesRepository> notesRepository1,
      Provider<CallLogReader> callLogReader1,
      Provider<PickedContactReader> pickedContactReader1,
      Provider<RxPermissions> rxPermissions1,
      Provider<Realm> realm1) {
    return new NotesTabMembersInjector(notesRepository1, callLogReader1, pickedContactReader1, rxPermissions1, realm1);
  }

  @Override
  public void injectMembers(NotesTab instance) {
    // The null check runs before any assignment, so a null tab fails with this message instead of
    // an anonymous NullPointerException on the first field write.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // get() is called on each field's source every time a tab is injected, in this fixed order.
    instance.notesDao = notesRepository.get();
    instance.callLogHelper = callLogReader.get();
    instance.pickedContactReader = pickedContactReader.get();
    instance.rxPermissions = rxPermissions.get();
    instance.realm = realm.get();
  }

}
