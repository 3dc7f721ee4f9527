package callutils.com.scimet.admin.callutils.di.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import callutils.com.scimet.admin.callutils.store.RecordFileRepository;

/**
 * Provides the RecordFileRepository from the module's recorderStore() and keeps no instance of its
 * own, so each call asks the module again.
 */
public final class ProviderFactory implements Factory<RecordFileRepository> {
  private final RecorderModule module;

  public ProviderFactory(RecorderModule module) {
    // Java assertions are usually disabled, so a null module often shows up only at first use.
    assert module != null;
    this.module = module;
  }

  @Override
  public RecordFileRepository get() {
    return provideCacheManager();
  }

  public static Factory<RecordFileRepository> create(RecorderModule module) {
    return new ProviderFactory(module);
  }

  public RecordFileRepository provideCacheManager() {
    return Preconditions.checkNotNull(
        module.recorderStore(),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
