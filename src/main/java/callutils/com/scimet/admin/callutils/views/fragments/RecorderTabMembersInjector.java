package callutils.com.scimet.admin.callutils.views.fragments;

import callutils.com.scimet.admin.callutils.helpers.CallLogReader;
import callutils.com.scimet.admin.callutils.helpers.PickedContactReader;
import callutils.com.scimet.admin.callutils.store.RecordFileRepository;

import io.realm.n;

/**
 * Fills the injectable fields of a RecorderTab. The fields are assigned directly, so they must
 * stay non-private and RecorderTab must stay in this package.
 */
public final class RecorderTabMembersInjector implements b.a_2<RecorderTab> {

  private final d.a.a_2<CallLogReader> callLogReader;

  private final d.a.a_2<PickedContactReader> preferenceStore;

  private final d.a.a_2<com.tbruyelle.rxpermissions2.c_2> rxPermissions;

  private final d.a.a_2<n> realm;

  private final d.a.a_2<RecordFileRepository> recorderRepository;

  public RecorderTabMembersInjector(
      d.a.a_2<CallLogReader> callLogReader1,
      d.a.a_2<PickedContactReader> preferenceStore1,
      d.a.a_2<com.tbruyelle.rxpermissions2.c_2> rxPermissions1,
      d.a.a_2<n> realm1,
      d.a.a_2<RecordFileRepository> recorderRepository1) {
    // These asserts only run when assertions are enabled. Otherwise a null argument is stored as
    // is and fails later, at injection.
    assert callLogReader1 != null;
    this.callLogReader = callLogReader1;
    assert preferenceStore1 != null;
    this.preferenceStore = preferenceStore1;
    assert rxPermissions1 != null;
    this.rxPermissions = rxPermissions1;
    assert realm1 != null;
    this.realm = realm1;
    assert recorderRepository1 != null;
    this.recorderRepository = recorderRepository1;
  }

  public static b.a_2<RecorderTab> create(
      d.a.a_2<CallLogReader> callLogReader1,
      d.a.a_2<PickedContactReader> preferenceStore1,
      d.a.a_2<com.tbruyelle.rxpermissions2.c_2> rxPermissions1,
      d.a.a_2<n> realm1,
      d.a.a_2<RecordFileRepository> recorderRepository1) {
    return new RecorderTabMembersInjector(callLogReader1, preferenceStore1, rxPermissions1, realm1, recorderRepository1);
  }

  @Override
  public void a(RecorderTab instance) {
    // A null target fails with a NullPointerException before any field is touched.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // b() is called on each field's source every time a tab is injected, in this fixed order.
    instance.callLogReader = callLogReader.b();
    instance.preferenceStore = preferenceStore.b();
    instance.rxPermissions = rxPermissions.b();
    instance.realm = realm.b();
    instance.recorderRepository = recorderRepository.b();
  }

}
