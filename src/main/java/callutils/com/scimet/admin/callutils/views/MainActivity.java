package callutils.com.scimet.admin.callutils.views;

import android.Manifest;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;

import javax.inject.Inject;

import callutils.com.scimet.admin.callutils.CallUtilsApplication;
import callutils.com.scimet.admin.callutils.di.component.ActivityComponent;
import callutils.com.scimet.admin.callutils.di.module.AppModule;
import callutils.com.scimet.admin.callutils.helpers.CallLogReader;
import callutils.com.scimet.admin.callutils.helpers.ServiceUtils;
import callutils.com.scimet.admin.callutils.services.StateListenerService;
import callutils.com.scimet.admin.callutils.store.ContextHelper;
import callutils.com.scimet.admin.callutils.views.adapters.MainPagerAdapter;

import callutilspro.com.scimet.admin.callutilspro.R;

import com.tbruyelle.rxpermissions2.RxPermissions;

/**
 * Launcher screen: the Blocker, Notes and Recorder tabs. Opening it marks the app as started, so
 * CallStateListener begins handling calls, and starts the call-state service.
 */
public class MainActivity extends AppCompatActivity {

    @Inject
    SharedPreferences preferences;
    @Inject
    ContextHelper contextHelper;
    @Inject
    CallLogReader callLogReader;
    @Inject
    RxPermissions rxPermissions;

    /**
     * Kept for the tabs, which build their subcomponents from it.
     */
    private ActivityComponent activityComponent;

    public ActivityComponent getActivityComponent() {
        return activityComponent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        activityComponent = ((CallUtilsApplication) getApplication()).getAppComponent()
                .activityComponent(new AppModule(this));
        activityComponent.injectMainActivity(this);

        setContentView(R.layout.activity_main);

        ViewPager viewPager = (ViewPager) findViewById(R.id.viewpager);
        String[] titles = getResources().getStringArray(R.array.main_tab_titles);
        viewPager.setAdapter(new MainPagerAdapter(getFragmentManager(), titles.length, titles));
        TabLayout tabLayout = (TabLayout) findViewById(R.id.tabs);
        tabLayout.setupWithViewPager(viewPager);

        // CallStateListener and BootWatch read this from the default preferences.
        preferences.edit().putBoolean("FIRSTSTART", false).apply();

        if (!ServiceUtils.isServiceRunning(StateListenerService.class, this)) {
            startService(new Intent(this, StateListenerService.class));
        }

        // Reading the call state needs READ_PHONE_STATE; ending a blocked call needs CALL_PHONE.
        // Only the grant matters here, so the result is not read.
        rxPermissions.request(Manifest.permission.READ_PHONE_STATE, Manifest.permission.CALL_PHONE)
                .subscribe();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_logs:
                startActivity(new Intent(this, LogsActivity.class));
                return true;

            case R.id.menu_settings:
                startActivity(new Intent(this, SettingsActivity.class));
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
