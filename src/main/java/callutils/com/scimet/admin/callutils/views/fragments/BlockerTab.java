/*
 * Hosts a two-page pager, blacklist first and whitelist second, and wires two floating action
 * menus whose contact, call-log, manual and pattern buttons add numbers to the matching list.
 * onCreateView binds the views, injects dependencies, builds the tabs and pager, then attaches the
 * click listeners, and page changes decide which menu is shown. The contact and log buttons first
 * check a permission. The contact buttons store the target list in the shared static selectedMode
 * before launching the picker, and onActivityResult reads that mode to choose the repository that
 * receives the picked number. Manual, pattern and log work is handed to the injected tab-action
 * objects together with the matching repository.
 */
package callutils.com.scimet.admin.callutils.views.fragments;

import android.Manifest;
import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract.CommonDataKinds;
import android.support.design.widget.Snackbar;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import callutils.com.scimet.admin.callutils.store.BlacklistRepository;
import callutils.com.scimet.admin.callutils.store.WhitelistRepository;
import callutils.com.scimet.admin.callutils.di.component.BlockerTabSubcomponent;
import callutils.com.scimet.admin.callutils.di.module.BlockerTabModule;
import callutils.com.scimet.admin.callutils.helpers.CallLogReader;
import callutils.com.scimet.admin.callutils.helpers.ContactExists;
import callutils.com.scimet.admin.callutils.helpers.ContactNameLookup;
import callutils.com.scimet.admin.callutils.helpers.PermissionUtils;
import callutils.com.scimet.admin.callutils.helpers.PickedContactReader;
import callutils.com.scimet.admin.callutils.views.MainActivity;
import callutils.com.scimet.admin.callutils.views.adapters.TabPagerAdapter;
import callutils.com.scimet.admin.callutils.views.fragments.nestedtabs.BlacklistTabActions;
import callutils.com.scimet.admin.callutils.views.fragments.nestedtabs.WhitelistTabActions;

import callutilspro.com.scimet.admin.callutilspro.R;

import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.realm.Realm;

import java.util.Objects;

import javax.inject.Inject;

/**
 * Serves as its own tab, page-change and action listener; only tab selection and page selection
 * have non-empty handlers.
 */
public class BlockerTab extends Fragment implements TabLayout.OnTabSelectedListener,
        ViewPager.OnPageChangeListener, BlockerTabActions {

    /**
     * The injected fields are filled by injectBlockerTab in onCreateView, so they stay null until
     * the view has been created.
     */
    @Inject
    RxPermissions permissionsClient;

    @Inject
    PickedContactReader pickedContactReader;

    @Inject
    CallLogReader callLogReader;

    @Inject
    WhitelistRepository whitelistRepository;

    @Inject
    BlacklistRepository blacklistRepository;

    @Inject
    WhitelistTabActions whitelistTab;

    @Inject
    BlacklistTabActions blacklistTab;

    @Inject
    Realm realm;

    /**
     * Bound by ButterKnife.bind in onCreateView from the blocker_tab layout; each id must exist
     * there, or binding fails.
     */
    @BindView(R.id.whitelist_menu)
    FloatingActionMenu whitelistFab;

    @BindView(R.id.blacklist_menu)
    FloatingActionMenu blacklistFab;

    @BindView(R.id.blacklist_contact)
    FloatingActionButton blacklistContact;

    @BindView(R.id.blacklist_log)
    FloatingActionButton blacklistLog;

    @BindView(R.id.blacklist_manual)
    FloatingActionButton blacklistManual;

    @BindView(R.id.blacklist_pattern)
    FloatingActionButton blacklistPattern;

    @BindView(R.id.whitelist_contact)
    FloatingActionButton whitelistContact;

    @BindView(R.id.whitelist_log)
    FloatingActionButton whitelistLog;

    @BindView(R.id.whitelist_manual)
    FloatingActionButton whitelistManual;

    @BindView(R.id.whitelist_pattern)
    FloatingActionButton whitelistPattern;

    @BindView(R.id.tabLayout_blocker)
    TabLayout tabLayout;

    @BindView(R.id.pager_blocker)
    ViewPager viewPager;

    /**
     * Passed to the pager adapter in tab order: the blacklist title at index 0 and the whitelist
     * title at index 1.
     */
    String[] tabTitles;
    /**
     * Set in onAttach, then overwritten with the activity in onCreateView; it is passed to every
     * tab action and contact helper.
     */
    private Context attachedContext;
    /**
     * The inflated layout, kept so onActivityResult has a view to anchor the existence snackbar.
     */
    private View rootView;
    private final String logTag = "BlockerTab";
    /**
     * Static, so it is shared by every instance. The contact buttons set it to "Blacklist" or
     * "Whitelist", and it is read when the picker returns. Any other value, including null, sends
     * the picked number to the blacklist.
     */
    private static String selectedMode;

    /**
     * Each log button imports call-log entries into its own list through the matching tab-actions
     * object and repository. This happens only when ensurePermission reports READ_CALL_LOG as
     * granted; otherwise the click has no effect here.
     */
    private void setLogClickListeners() {
        blacklistLog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    if(PermissionUtils.ensurePermission(
                            Manifest.permission.READ_CALL_LOG, permissionsClient)){
                        closeFabMenus(v.getId());
                        blacklistTab.importFromCallLog(callLogReader,
                                                            blacklistRepository,
                                                            permissionsClient,
                                                            attachedContext, v);
                    }
                }
        });
        whitelistLog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    if(PermissionUtils.ensurePermission(
                            Manifest.permission.READ_CALL_LOG, permissionsClient)){
                        closeFabMenus(v.getId());
                    whitelistTab.importFromCallLog(callLogReader,
                                whitelistRepository, permissionsClient,
                                attachedContext, v);
                        }
            }
        });
    }

    /**
     * Contact buttons need READ_CONTACTS. They set selectedMode before pickContact because the
     * picked number arrives later in onActivityResult, where that mode is the only record of which
     * list was tapped.
     */
    private void setContactClickListeners(){
        blacklistContact.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(PermissionUtils.ensurePermission(
                        Manifest.permission.READ_CONTACTS, permissionsClient)){
                    closeFabMenus(v.getId());
                    selectedMode = "Blacklist";
                    pickContact();
                }
            }
        });
        whitelistContact.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(PermissionUtils.ensurePermission(
                        Manifest.permission.READ_CONTACTS, permissionsClient)){
                    closeFabMenus(v.getId());
                    selectedMode = "Whitelist";
                    pickContact();
                }
            }
        });
    }

    /**
     * Manual and pattern buttons need no permission check; they pass the repository, context and
     * clicked view straight to the tab-actions dialog.
     */
    private void setManualClickListeners(){
        blacklistManual.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeFabMenus(v.getId());
                blacklistTab.showManualDialog(blacklistRepository,
                                                        attachedContext,v);
            }
        });
        whitelistManual.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeFabMenus(v.getId());
                whitelistTab.showManualDialog(whitelistRepository,
                                        attachedContext, v);
            }
        });
    }

    /**
     * Same shape as the manual listeners, but opens the pattern dialog instead.
     */
    private void setPatternClickListeners(){
        blacklistPattern.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeFabMenus(v.getId());
                blacklistTab.showPatternDialog(blacklistRepository,
                                            attachedContext, v);
            }
        });
        whitelistPattern.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeFabMenus(v.getId());
                whitelistTab.showPatternDialog(whitelistRepository,
                                                        attachedContext,v);
            }
        });
    }

    /**
     * Builds a new subcomponent from the hosting MainActivity's component, passing this fragment,
     * the application context and the current realm field. The cast throws ClassCastException if
     * the host is any other activity.
     */
    public BlockerTabSubcomponent createComponent() {
        return ((MainActivity) getActivity()).getActivityComponent()
                .blockerTabSubcomponent(new BlockerTabModule(this,
                        getActivity().getApplicationContext(),
                        realm));
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    /**
     * Keeps the pager in step with tab taps; tab and page positions match because both come from
     * the same two entries.
     */
    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        viewPager.setCurrentItem(tab.getPosition());
    }

    /**
     * Shows a long snackbar saying the number is already listed. Tapping the action dismisses the
     * snackbar, so its handler needs no body.
     */
    void showExistenceNotice(View view, Context context){
        Snackbar.make(view, R.string.notify_existence,
                Snackbar.LENGTH_LONG)
                .setAction(context.getString(R.string.snackbar_dismiss), new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        //Do nothing
                    }
                }).show();
    }

    /**
     * Opens the system picker; onActivityResult handles only request code 0, the code used here.
     */
    public void pickContact() {
        Intent contactPickerIntent = new Intent(Intent.ACTION_PICK,
                Uri.parse("content://contacts"));
        // Limiting the type to phone entries makes the picker return a phone-number row.
        contactPickerIntent.setType(CommonDataKinds.Phone.CONTENT_TYPE);
        startActivityForResult(contactPickerIntent, 0);
    }

    /**
     * Runs for swipes and for tab-driven page changes, so menu visibility always follows the page
     * shown.
     */
    @Override
    public void onPageSelected(int position) {
        updateFabVisibility(position);
        viewPager.setCurrentItem(position);
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
    }

    /**
     * Page 0 shows the blacklist menu and page 1 the whitelist menu; any other position falls back
     * to the blacklist layout. For example, moving to position 1 hides blacklistFab and first sets
     * whitelistFab to VISIBLE, because onCreateView starts it as GONE.
     */
    public void updateFabVisibility(int position){
        switch (position){
            case 0:
                blacklistFab.showMenu(true);
                whitelistFab.hideMenu(true);
                break;
            case 1:
                blacklistFab.hideMenu(true);
                whitelistFab.setVisibility(View.VISIBLE);
                whitelistFab.showMenu(true);
                break;
            default:
                blacklistFab.showMenu(true);
                whitelistFab.hideMenu(true);
        }
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
    }

    /**
     * Any of the four blacklist button ids closes the blacklist menu; every other id, including
     * the whitelist buttons, closes the whitelist menu. A menu is closed only if it is currently
     * open.
     */
    public void closeFabMenus(int clickedButton){
        if(clickedButton == R.id.blacklist_contact ||
                clickedButton == R.id.blacklist_log ||
                clickedButton == R.id.blacklist_pattern ||
                clickedButton == R.id.blacklist_manual){
            if(blacklistFab.isOpened())
                blacklistFab.close(true);
        }else{
            if(whitelistFab.isOpened())
                whitelistFab.close(true);
        }
    }

    @Override
    public void onActivityResult(int reqCode, int resultCode, Intent data) {

        // A cancelled or failed pick leaves both lists untouched.
        if (resultCode == Activity.RESULT_OK) {

            switch (reqCode) {
                // result of the contact picker started in pickContact()
                case 0:
                    // phoneNo feeds three lookups: the display name, whether it belongs to a saved
                    // contact, and the duplicate check below.
                    final String phoneNo = pickedContactReader
                            .getPickedNumber(attachedContext, data);
                    String contactName = ContactNameLookup
                            .lookupContactName(attachedContext, phoneNo,
                                    attachedContext.getContentResolver());
                    final boolean isContact = ContactExists
                            .isContact(attachedContext, phoneNo,
                                    attachedContext.getContentResolver());
                    // Objects.equals accepts a null selectedMode; that case falls through to the
                    // blacklist branch.
                    if(Objects.equals(selectedMode, "Whitelist")){
                        // A number already matched as a NUMBER entry is not added again; the user
                        // sees the snackbar instead.
                        if(whitelistRepository.matches(phoneNo, "NUMBER")){
                            showExistenceNotice(rootView, getActivity());
                        }else{
                            whitelistRepository.addEntry(phoneNo, contactName, isContact);
                        }
                    }else{
                        // Unlike the whitelist, which stores the entry at once, the blacklist
                        // stores it only after addNumber emits a category.
                        if(blacklistRepository.matches(phoneNo, "NUMBER"))
                            showExistenceNotice(rootView, getActivity());
                        else{
                            final String name = contactName;
                            // addNumber is given an empty string and false here, and the value it
                            // emits is used as the category.
                            blacklistTab.addNumber(phoneNo,
                                    "", false, attachedContext)
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribeOn(AndroidSchedulers.mainThread())
                                    .subscribe(new Consumer<String>(){

                                        @Override
                                        public void accept(String category) {
                                            // An empty category is stored as null. For example, ""
                                            // is saved as null, while "Spam" is saved unchanged.
                                            String savedCategory = Objects.equals(category, "") ?
                                                    null : category;
                                            blacklistRepository.addEntry(phoneNo,
                                                    name, isContact, savedCategory);
                                        }
                                    });
                        }

                    }
                    break;
            }
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        attachedContext = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                                 ViewGroup container, Bundle savedInstanceState) {

        // This local shadows the rootView field; the field is assigned from it further down.
        View rootView = inflater.inflate(R.layout.blocker_tab,
                container, false);
        // Views must be bound before the tab and menu setup below touches tabLayout and the menus.
        ButterKnife.bind(this, rootView);

        ((MainActivity) getActivity()).getActivityComponent()
                .blockerTabSubcomponent(new BlockerTabModule(this,
                        getActivity().getApplicationContext(), realm))
                .injectBlockerTab(this);

        // Tabs are added blacklist first, so tab 0 and page 0 are the blacklist, which matches
        // updateFabVisibility.
        tabLayout.addTab(tabLayout.newTab()
                                .setText(R.string.blacklist));
        tabLayout.addTab(tabLayout.newTab()
                .setText(R.string.whitelist));

        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        // The whitelist menu starts hidden because the pager opens on page 0; updateFabVisibility
        // reveals it on page 1.
        whitelistFab.setVisibility(View.GONE);

        tabTitles = new String[]{getResources().getString(R.string.blacklist),
                                getResources().getString(R.string.whitelist)};

        // The adapter is sized from the tab count, two here, so it builds one page per tab.
        final TabPagerAdapter adapter = new TabPagerAdapter
                (getChildFragmentManager(), tabLayout.getTabCount(), tabTitles);

        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(this);
        // setupWithViewPager repopulates the tabs from the adapter, so the visible titles come
        // from tabTitles. It also links tab taps and swipes in both directions.
        tabLayout.setupWithViewPager(viewPager);

        // Replaces the onAttach value with the activity, which the dialogs and lookups then use.
        attachedContext = getActivity();
        this.rootView = rootView;

        // Listeners are attached last, after injection, because every handler uses the injected
        // repositories and tab actions.
        setManualClickListeners();
        setPatternClickListeners();
        setContactClickListeners();
        setLogClickListeners();

        return rootView;
    }

}
