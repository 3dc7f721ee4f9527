package callutils.com.scimet.admin.callutils.di.module;

import b.a.b_2;
import b.a.d_2;

import callutils.com.scimet.admin.callutils.store.RecordFileRepository;

/**
 * Provides the RecordFileRepository from the module's recorderStore() and keeps no instance of its
 * own, so each call asks the module again.
 */
public final class ProviderFactory implements b_2<RecordFileRepository> {
  private final RecorderModule module;

  public ProviderFactory(RecorderModule module) {
    // Java assertions are usually disabled, so a null module often shows up only at first use.
    assert module != null;
    this.module = module;
  }

  @Override
  public RecordFileRepository b() {
    return provideCacheManager();
  }

  public static b_2<RecordFileRepository> create(RecorderModule module) {
    return new ProviderFactory(module);
  }

  public RecordFileRepository provideCacheManager() {
    return d_2.a(
        module.recorderStore(),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
