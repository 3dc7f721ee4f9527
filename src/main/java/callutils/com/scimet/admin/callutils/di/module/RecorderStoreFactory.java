/*
 * Supplies a RecordFileRepository for dependency injection by delegating to
 * RecorderModule.recorderStore(); get() and the static create() path both end in provide().
 */
package callutils.com.scimet.admin.callutils.di.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import callutils.com.scimet.admin.callutils.store.RecordFileRepository;

public final class RecorderStoreFactory implements Factory<RecordFileRepository> {
  private final RecorderModule module;

  public RecorderStoreFactory(RecorderModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public RecordFileRepository get() {
    return provide();
  }

  public static Factory<RecordFileRepository> create(RecorderModule module) {
    return new RecorderStoreFactory(module);
  }

  public RecordFileRepository provide() {
    // A null from the module's provider method throws a NullPointerException with this message
    // instead of being handed to callers.
    return Preconditions.checkNotNull(
        module.recorderStore(),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
