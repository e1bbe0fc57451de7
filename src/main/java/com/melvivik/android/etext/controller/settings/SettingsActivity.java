package com.melvivik.android.etext.controller.settings;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.melvivik.android.etext.R;
import com.melvivik.android.etext.controller.PearsonApplication;

/**
 * The settings screen: MasterFragment beside the detail pane of the chosen section.
 */
public class SettingsActivity extends Activity {

    /**
     * Boolean extra of the result: whether the current book's text audio is on.
     */
    public static final String EXTRA_TEXT_AUDIO_ENABLED = "textAudioEnabled";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.settings_activity);
        if (savedInstanceState == null) {
            getFragmentManager().beginTransaction()
                    .add(R.id.settings_master_fragment, MasterFragment.newInstance()).commit();
        }
    }

    /**
     * Puts the book's text audio state in the result for the screen that opened the settings.
     */
    public void textAudioChanged() {
        boolean enabled = ((PearsonApplication) getApplication()).getCurrentBook().getUserBook().getBook().isAudioTextEnabled();
        setResult(RESULT_OK, new Intent().putExtra(EXTRA_TEXT_AUDIO_ENABLED, enabled));
    }
}
