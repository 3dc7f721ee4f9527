/*
 * Tests start-up behaviour: launching through the package's launcher intent shows three tabs,
 * clears FIRSTSTART and starts StateListenerService. A boot broadcast starts the listener only
 * after that first start. The settings screen offers the preference keys the code reads. The
 * settings test ends by reading the preferences back through a fresh CallHandler, so it checks
 * both the keys and the values written to them.
 */
package callutils.com.scimet.admin.callutils.jobs;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;
import android.support.design.widget.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import callutils.com.scimet.admin.callutils.helpers.CallHandler;
import callutils.com.scimet.admin.callutils.services.StateListenerService;
import callutils.com.scimet.admin.callutils.views.MainActivity;
import callutils.com.scimet.admin.callutils.views.SettingsActivity;
import callutilspro.com.scimet.admin.callutilspro.R;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);

    /**
     * Resolves the launch intent from the package manager and checks that it targets MainActivity,
     * so the manifest's launcher entry is covered too. setup runs the activity through create,
     * start and resume.
     */
    private MainActivity launch() {
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());
        return Robolectric.buildActivity(MainActivity.class, launch).setup().get();
    }

    @Test
    public void startShowsTabsMarksStartAndStartsScreening() {
        MainActivity activity = launch();
        TabLayout tabs = (TabLayout) activity.findViewById(R.id.tabs);
        assertEquals(3, tabs.getTabCount());
        String[] titles = {"Blocker", "Notes", "Recorder"};
        // The tab titles must appear in exactly this order.
        for (int i = 0; i < 3; i++) assertEquals(titles[i], tabs.getTabAt(i).getText().toString());
        // The default in this read is true, so an absent key fails the check and only a stored
        // false passes.
        assertFalse(prefs.getBoolean("FIRSTSTART", true));
        assertEquals(StateListenerService.class.getName(),
                shadowOf(app).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void bootStartsListenerOnlyAfterFirstStart() {
        Intent boot = new Intent(Intent.ACTION_BOOT_COMPLETED);
        // On a fresh install FIRSTSTART is absent, so booting is expected to start nothing.
        app.sendBroadcast(boot);
        ShadowLooper.idleMainLooper();
        assertNull(shadowOf(app).getNextStartedService());
        prefs.edit().putBoolean("FIRSTSTART", false).commit();
        // The same boot intent must now start the listener service.
        app.sendBroadcast(boot);
        ShadowLooper.idleMainLooper();
        assertEquals(StateListenerService.class.getName(),
                shadowOf(app).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void settingsWriteTheKeysTheCodeReads() {
        MainActivity main = launch();
        // The menu click is expected to start SettingsActivity. Its intent is captured and reused
        // to build that activity.
        shadowOf(main).clickMenuItem(R.id.menu_settings);
        Intent open = shadowOf(app).getNextStartedActivity();
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, open).setup().get();
        // The preference screen is the fragment placed in android.R.id.content.
        PreferenceFragment screen = (PreferenceFragment) settings.getFragmentManager().findFragmentById(android.R.id.content);
        for (String key : new String[]{"block_message_pref", "block_message_text", "blacklist_notification",
                "popup_preference", "keep_popup_open", "popup_position", "auto_record", "recorder_file_format"})
            assertNotNull(key, screen.findPreference(key));
        ((ListPreference) screen.findPreference("call_receive_prefs")).setValueIndex(1);
        ((CheckBoxPreference) screen.findPreference("auto_record")).setChecked(true);
        CallHandler handler = new CallHandler();
        // A new handler reads from the stored preferences only after initialize.
        handler.initialize(app);
        assertEquals("2", handler.getCallReceivePrefs());
        assertTrue(prefs.getBoolean("auto_record", false));
    }
}
