/*
 * Implements the dependency graph as a chain of nested classes. The root holds the preferences,
 * Realm and permissions providers. ActivityComponentImpl adds the context helper and the call-log
 * and contact readers. Each tab subcomponent adds its own repositories and injector, and the
 * nested-tabs level adds the child-tab injectors. Inner classes read outer providers through
 * Outer.this, so each level shares the instances cached above it. Every level builds its providers
 * in its constructor, through initialize, before any inject call can run.
 */
package callutils.com.scimet.admin.callutils.di.component;

import android.content.SharedPreferences;

import com.tbruyelle.rxpermissions2.RxPermissions;

import javax.inject.Provider;

import callutils.com.scimet.admin.callutils.CallUtilsApplication;
import callutils.com.scimet.admin.callutils.store.ContextHelper;
import callutils.com.scimet.admin.callutils.store.BlacklistRepository;
import callutils.com.scimet.admin.callutils.store.BlacklistRepositoryProvider;
import callutils.com.scimet.admin.callutils.store.NotesRepository;
import callutils.com.scimet.admin.callutils.store.RealmBlacklistRepository;
import callutils.com.scimet.admin.callutils.store.RealmWhitelistRepository;
import callutils.com.scimet.admin.callutils.store.RecordFileRepository;
import callutils.com.scimet.admin.callutils.store.WhitelistRepository;
import callutils.com.scimet.admin.callutils.store.WhitelistRepositoryProvider;
import callutils.com.scimet.admin.callutils.di.module.AppModule;
import callutils.com.scimet.admin.callutils.di.module.ApplicationModule;
import callutils.com.scimet.admin.callutils.di.module.BlacklistStoreFactory;
import callutils.com.scimet.admin.callutils.di.module.BlacklistTabFactory;
import callutils.com.scimet.admin.callutils.di.module.BlockerModule;
import callutils.com.scimet.admin.callutils.di.module.BlockerTabFactory;
import callutils.com.scimet.admin.callutils.di.module.BlockerTabModule;
import callutils.com.scimet.admin.callutils.di.module.CallLogReaderFactory;
import callutils.com.scimet.admin.callutils.di.module.PickedContactReaderFactory;
import callutils.com.scimet.admin.callutils.di.module.ContextHelperFactory;
import callutils.com.scimet.admin.callutils.di.module.NotesModule;
import callutils.com.scimet.admin.callutils.di.module.NotesStoreFactory;
import callutils.com.scimet.admin.callutils.di.module.PermissionsFactory;
import callutils.com.scimet.admin.callutils.di.module.PreferencesFactory;
import callutils.com.scimet.admin.callutils.di.module.RecorderStoreFactory;
import callutils.com.scimet.admin.callutils.di.module.RealmFactory;
import callutils.com.scimet.admin.callutils.di.module.RecorderModule;
import callutils.com.scimet.admin.callutils.di.module.WhitelistStoreFactory;
import callutils.com.scimet.admin.callutils.di.module.WhitelistTabFactory;
import callutils.com.scimet.admin.callutils.helpers.CallLogReader;
import callutils.com.scimet.admin.callutils.helpers.PickedContactReader;
import callutils.com.scimet.admin.callutils.views.LogsActivity;
import callutils.com.scimet.admin.callutils.views.LogsActivity_MembersInjector;
import callutils.com.scimet.admin.callutils.views.MainActivity;
import callutils.com.scimet.admin.callutils.views.MainActivity_MembersInjector;
import callutils.com.scimet.admin.callutils.views.fragments.BlockerTab;
import callutils.com.scimet.admin.callutils.views.fragments.BlockerTabActions;
import callutils.com.scimet.admin.callutils.views.fragments.BlockerTab_Factory;
import callutils.com.scimet.admin.callutils.views.fragments.NotesTab;
import callutils.com.scimet.admin.callutils.views.fragments.NotesTabMembersInjector;
import callutils.com.scimet.admin.callutils.views.fragments.RecorderTab;
import callutils.com.scimet.admin.callutils.views.fragments.RecorderTabMembersInjector;
import callutils.com.scimet.admin.callutils.views.fragments.nestedtabs.BlacklistTab;
import callutils.com.scimet.admin.callutils.views.fragments.nestedtabs.BlacklistTabActions;
import callutils.com.scimet.admin.callutils.views.fragments.nestedtabs.BlacklistTabInjector;
import callutils.com.scimet.admin.callutils.views.fragments.nestedtabs.WhitelistTab;
import callutils.com.scimet.admin.callutils.views.fragments.nestedtabs.WhitelistTabActions;
import callutils.com.scimet.admin.callutils.views.fragments.nestedtabs.WhitelistTabInjector;

import dagger.MembersInjector;
import dagger.internal.DoubleCheck;
import dagger.internal.MembersInjectors;
import dagger.internal.Preconditions;

import io.realm.Realm;

public final class DaggerAppComponent implements AppComponent {
    /**
     * Root-scope providers, each wrapped in DoubleCheck, so one SharedPreferences, one Realm and
     * one RxPermissions serve this component and all subcomponents built from it.
     */
    private Provider<SharedPreferences> preferencesProvider;
    private Provider<Realm> realmProvider;
    private Provider<RxPermissions> permissionsProvider;

    /**
     * Private, so instances come only from Builder.build, which has already rejected a missing
     * ApplicationModule. The assert fires only when assertions are enabled.
     */
    private DaggerAppComponent(Builder builder) {
        assert builder != null;
        initialize(builder);
    }

    public static Builder builder() {
        return new Builder();
    }

    /**
     * DoubleCheck calls the wrapped factory on the first get and returns the cached value after
     * that. No ApplicationModule method runs here; each runs on its first get.
     */
    private void initialize(final Builder builder) {
        this.preferencesProvider =
                DoubleCheck.provider(
                        PreferencesFactory.create(builder.applicationModule));
        this.permissionsProvider = DoubleCheck.provider(PermissionsFactory.create(builder.applicationModule));
        // RealmFactory reaches provideRealm, which opens a Realm, so every target injected from
        // this graph receives the one Realm that the first get opened.
        this.realmProvider = DoubleCheck.provider(RealmFactory.create(builder.applicationModule));
    }

    @Override
    public ActivityComponent activityComponent(AppModule module) {
        return new ActivityComponentImpl(module);
    }

    @Override
    public void injectApplication(CallUtilsApplication target) {
        MembersInjectors.noOp().injectMembers(target);
    }

    /**
     * Inner class, so that its initialize can pass the root's providers through
     * DaggerAppComponent.this.
     */
    private final class ActivityComponentImpl implements ActivityComponent {
        private Provider<ContextHelper> contextHelperProvider;
        private Provider<CallLogReader> callLogReaderProvider;
        private MembersInjector<MainActivity> mainActivityInjector;
        private MembersInjector<LogsActivity> logsActivityInjector;
        private Provider<PickedContactReader> pickedContactReaderProvider;
        /**
         * Source of the activity-scoped objects. Preconditions.checkNotNull throws
         * NullPointerException at construction if the module is null.
         */
        private final AppModule appModule;

        private ActivityComponentImpl(AppModule module) {
            this.appModule = Preconditions.checkNotNull(module);
            initialize();
        }

        @SuppressWarnings("unchecked")
        private void initialize() {
            this.contextHelperProvider = DoubleCheck.provider(ContextHelperFactory.create(appModule));
            this.callLogReaderProvider = DoubleCheck.provider(CallLogReaderFactory.create(appModule));
            this.mainActivityInjector =
                    MainActivity_MembersInjector.create(
                            DaggerAppComponent.this.preferencesProvider,
                            contextHelperProvider,
                            callLogReaderProvider,
                            DaggerAppComponent.this.permissionsProvider);
            this.logsActivityInjector =
                    LogsActivity_MembersInjector.create(
                            DaggerAppComponent.this.realmProvider,
                            DaggerAppComponent.this.preferencesProvider);
            // Neither activity injector takes this provider. The tab subcomponents read it from
            // this class after initialize has run.
            this.pickedContactReaderProvider = DoubleCheck.provider(PickedContactReaderFactory.create(appModule));
        }

        @Override
        public BlockerTabSubcomponent blockerTabSubcomponent(BlockerTabModule module) {
            return new BlockerTabSubcomponentImpl(module);
        }

        @Override
        public NotesTabSubcomponent notesTabSubcomponent(NotesModule module) {
            return new NotesTabSubcomponentImpl(module);
        }

        @Override
        public RecorderTabSubcomponent recorderTabSubcomponent(RecorderModule module) {
            return new RecorderTabSubcomponentImpl(module);
        }

        @Override
        public void injectLogsActivity(LogsActivity target) {
            // Uses the injector built in initialize, which hands LogsActivity the shared Realm and
            // preferences.
            logsActivityInjector.injectMembers(target);
        }

        @Override
        public void injectMainActivity(MainActivity target) {
            mainActivityInjector.injectMembers(target);
        }

        /**
         * Recorder tab graph: it adds one record-file repository per subcomponent and reuses the
         * activity's readers and the root's permissions and Realm.
         */
        private final class RecorderTabSubcomponentImpl implements RecorderTabSubcomponent {
            private final RecorderModule recorderModule;
            private Provider<RecordFileRepository> recordFileRepositoryProvider;
            private MembersInjector<RecorderTab> recorderTabInjector;

            private RecorderTabSubcomponentImpl(RecorderModule module) {
                this.recorderModule = Preconditions.checkNotNull(module);
                initialize();
            }

            @SuppressWarnings("unchecked")
            private void initialize() {
                // DoubleCheck caches the first repository that RecorderStoreFactory yields, so
                // every get from this subcomponent returns that same one.
                this.recordFileRepositoryProvider =
                        DoubleCheck.provider(RecorderStoreFactory.create(recorderModule));
                // recordFileRepositoryProvider is assigned on the line above, so the injector
                // receives a non-null provider.
                this.recorderTabInjector =
                        RecorderTabMembersInjector.create(
                                callLogReaderProvider,
                                pickedContactReaderProvider,
                                DaggerAppComponent.this.permissionsProvider,
                                DaggerAppComponent.this.realmProvider,
                                recordFileRepositoryProvider);
            }

            @Override
            public void injectRecorderTab(RecorderTab target) {
                recorderTabInjector.injectMembers(target);
            }
        }

        /**
         * Notes tab graph, the same shape as the recorder graph: its own NotesRepository plus the
         * shared readers, permissions and Realm.
         */
        private final class NotesTabSubcomponentImpl implements NotesTabSubcomponent {
            private final NotesModule notesModule;
            private Provider<NotesRepository> notesRepositoryProvider;
            private MembersInjector<NotesTab> notesTabInjector;

            private NotesTabSubcomponentImpl(NotesModule module) {
                this.notesModule = Preconditions.checkNotNull(module);
                initialize();
            }

            @SuppressWarnings("unchecked")
            private void initialize() {
                // NotesStoreFactory calls notesStore on every get, and notesStore builds a new
                // repository; DoubleCheck limits this to one per subcomponent.
                this.notesRepositoryProvider =
                        DoubleCheck.provider(NotesStoreFactory.create(notesModule));
                this.notesTabInjector =
                        NotesTabMembersInjector.create(
                                notesRepositoryProvider,
                                callLogReaderProvider,
                                pickedContactReaderProvider,
                                DaggerAppComponent.this.permissionsProvider,
                                DaggerAppComponent.this.realmProvider);
            }

            @Override
            public void injectNotesTab(NotesTab target) {
                notesTabInjector.injectMembers(target);
            }
        }

        /**
         * Blocker tab graph. The blacklist and whitelist repositories come from the root Realm
         * provider, and the child-tab action objects come from BlockerTabModule.
         */
        private final class BlockerTabSubcomponentImpl implements BlockerTabSubcomponent {
            private final BlockerTabModule blockerTabModule;
            private Provider<RealmBlacklistRepository> blacklistRepositoryProvider;
            private Provider<BlacklistRepository> blacklistProvider;
            private Provider<RealmWhitelistRepository> whitelistRepositoryProvider;
            private Provider<WhitelistRepository> whitelistProvider;
            private Provider<WhitelistTabActions> whitelistActionsProvider;
            private Provider<BlacklistTabActions> blacklistActionsProvider;
            private MembersInjector<BlockerTab> blockerTabInjector;

            private BlockerTabSubcomponentImpl(BlockerTabModule module) {
                this.blockerTabModule = Preconditions.checkNotNull(module);
                initialize();
            }

            @SuppressWarnings("unchecked")
            private void initialize() {
                // Not wrapped in DoubleCheck. blacklistProvider below caches the result of
                // BlacklistStoreFactory, so this provider's get runs only once through that path.
                this.blacklistRepositoryProvider =
                        BlacklistRepositoryProvider.of(DaggerAppComponent.this.realmProvider);
                // Must follow the assignment above, because the factory stores the provider
                // reference it is given. Its assert catches a null provider only when assertions
                // are on.
                this.blacklistProvider =
                        DoubleCheck.provider(BlacklistStoreFactory.create(blockerTabModule, blacklistRepositoryProvider));
                this.whitelistRepositoryProvider =
                        WhitelistRepositoryProvider.of(DaggerAppComponent.this.realmProvider);
                // The same chain as the blacklist: the whitelist repository provider is built
                // first, then cached through WhitelistStoreFactory.
                this.whitelistProvider =
                        DoubleCheck.provider(WhitelistStoreFactory.create(blockerTabModule, whitelistRepositoryProvider));
                // Each subcomponent caches one WhitelistTab and one BlacklistTab action object,
                // which BlockerTabModule creates on the first get.
                this.whitelistActionsProvider =
                        DoubleCheck.provider(WhitelistTabFactory.create(blockerTabModule));
                this.blacklistActionsProvider =
                        DoubleCheck.provider(BlacklistTabFactory.create(blockerTabModule));
                // BlockerTab_Factory.create returns the members injector for BlockerTab. It takes
                // eight providers, all assigned above or in enclosing scopes.
                this.blockerTabInjector =
                        BlockerTab_Factory.create(
                                blacklistProvider,
                                whitelistProvider,
                                DaggerAppComponent.this.permissionsProvider,
                                pickedContactReaderProvider,
                                callLogReaderProvider,
                                whitelistActionsProvider,
                                blacklistActionsProvider,
                                DaggerAppComponent.this.realmProvider);
            }

            @Override
            public NestedTabsSubcomponent nestedTabsSubcomponent(BlockerModule module) {
                return new NestedTabsSubcomponentImpl(module);
            }

            @Override
            public void injectBlockerTab(BlockerTab target) {
                blockerTabInjector.injectMembers(target);
            }

            /**
             * Child-tab graph for the blacklist and whitelist tabs, three levels below the root.
             */
            private final class NestedTabsSubcomponentImpl implements NestedTabsSubcomponent {
                private final BlockerModule blockerModule;
                private Provider<BlockerTabActions> blockerTabProvider;
                private MembersInjector<BlacklistTab> blacklistTabInjector;
                private MembersInjector<WhitelistTab> whitelistTabInjector;

                private NestedTabsSubcomponentImpl(BlockerModule module) {
                    this.blockerModule = Preconditions.checkNotNull(module);
                    initialize();
                }

                @SuppressWarnings("unchecked")
                private void initialize() {
                    // BlockerModule.blockerTab returns a new BlockerTab on each call. DoubleCheck
                    // keeps one per nested subcomponent, and that object is distinct from any
                    // BlockerTab created elsewhere.
                    this.blockerTabProvider =
                            DoubleCheck.provider(BlockerTabFactory.create(blockerModule));
                    // BlockerTabSubcomponentImpl.this selects the enclosing blocker graph's cached
                    // repositories instead of building new ones.
                    this.blacklistTabInjector =
                            BlacklistTabInjector.create(
                                    DaggerAppComponent.this.realmProvider,
                                    blockerTabProvider,
                                    BlockerTabSubcomponentImpl.this.blacklistProvider);
                    this.whitelistTabInjector =
                            WhitelistTabInjector.create(
                                    DaggerAppComponent.this.realmProvider,
                                    blockerTabProvider,
                                    BlockerTabSubcomponentImpl.this.whitelistProvider);
                }

                @Override
                public void injectBlacklistTab(BlacklistTab target) {
                    // Both inject methods use the injectors built in initialize. Each child tab
                    // receives the shared Realm, the cached BlockerTabActions and its list's
                    // repository.
                    blacklistTabInjector.injectMembers(target);
                }

                @Override
                public void injectWhitelistTab(WhitelistTab target) {
                    whitelistTabInjector.injectMembers(target);
                }
            }
        }
    }

    /**
     * Collects the single required input, the ApplicationModule, before the graph is constructed.
     */
    public static final class Builder {
        private ApplicationModule applicationModule;

        private Builder() {}

        public AppComponent build() {
            // A build without applicationModule throws IllegalStateException, and the message
            // names the module class.
            if (applicationModule == null) {
                throw new IllegalStateException(ApplicationModule.class.getCanonicalName() + " must be set");
            }
            return new DaggerAppComponent(this);
        }

        public Builder applicationModule(ApplicationModule applicationModule) {
            // A null argument fails at once with NullPointerException, so build sees either null
            // (never set) or a real module. Calling this again keeps the last module given.
            this.applicationModule = Preconditions.checkNotNull(applicationModule);
            return this;
        }
    }
}
