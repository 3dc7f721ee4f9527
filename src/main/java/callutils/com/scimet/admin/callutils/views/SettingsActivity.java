/*
 * Shows the app's preference screen as a fragment filling the activity's content area, with an Up
 * button in the action bar.
 */
package callutils.com.scimet.admin.callutils.views;

import android.os.Bundle;
import android.preference.PreferenceFragment;
import android.support.v7.app.AppCompatActivity;

import callutilspro.com.scimet.admin.callutilspro.R;

/**
 * Settings screen. The preferences are written to the default SharedPreferences, where
 * CallHandler, CallReceiver, PopupDialog and RecorderService read them.
 */
public class SettingsActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Replacing android.R.id.content makes the fragment the whole content, so no layout is
        // set; replace rather than add leaves one fragment there.
        getFragmentManager().beginTransaction()
                .replace(android.R.id.content, new SettingsFragment())
                .commit();
    }

    public static class SettingsFragment extends PreferenceFragment {

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            addPreferencesFromResource(R.xml.preferences);
        }
    }
}
