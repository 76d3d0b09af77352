/*
 * Builds the study menu. It has an Add section listing every available study, plus Edit and Delete
 * sections that appear only when the manager from the launching intent already holds studies. Each
 * entry is a GESPreference carrying a study, a Runnable or an Intent, and onPreferenceTreeClick
 * acts on them in that order. Child screens start through the parent tab group, so this activity
 * must run inside a TabGroupActivity.
 */
package com.zalrilio.chart;

import android.content.Intent;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceScreen;

import com.zalrilio.chart.ta.TAStudy;
import com.zalrilio.ui.util.BasePreferenceActivity;
import com.zalrilio.ui.util.GESPreference;
import com.zalrilio.ui.util.Preferences;
import com.zalrilio.ui.util.TabGroupActivity;

public class TAStudies extends BasePreferenceActivity {
    public static final String tag = "TAStudies";
    /**
     * Sent to EditDeleteTAStudy to choose whether a picked study is edited or removed.
     */
    enum Action {
        EDIT, DELETE
    };

    private TAStudyManager mStudyManager;
    private PreferenceScreen root;
    private TabGroupActivity parent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Go back to the previous screen once an action succeeds
        getIntent()
                .putExtra("com.zalrilio.isBackOnSuccess",
                        true);

        parent = (TabGroupActivity) getParent();

        // Get data passed from parent intent
        mStudyManager = (TAStudyManager) getIntent().getSerializableExtra(
                "com.zalrilio.TAStudyManager");

        root = getPreferenceManager().createPreferenceScreen(this);
        initAddPreferences();

        // Editing or deleting needs an existing study, so these sections are added only when the
        // list is not empty.
        if (!mStudyManager.getTAStudies().isEmpty()) {
            initEditPreferences();
            initDeletePreferences();
        }

        setPreferenceScreen(root);
    }

    private void initAddPreferences() {
        // Title indicating adding of custom study
        root.addPreference(initCategory(t("Add")));

        // The whole catalogue is listed, whether or not a study of that kind is already in use.
        TAStudy[] allStudies = mStudyManager.getAllTAStudies();
        for (TAStudy study : allStudies) {
            root.addPreference(new GESPreference(this,
                    t(study.getName()), study));
        }
    }

    private void initEditPreferences() {
        // Title indicating editing of custom study
        root.addPreference(initCategory(t("Edit")));

        // Edit study name
        Intent editIntent = new Intent(TAStudies.this, EditDeleteTAStudy.class);
        editIntent.putExtra("com.zalrilio.TAStudyManager", mStudyManager);
        editIntent.putExtra("com.zalrilio.Action", Action.EDIT);
        root.addPreference(new GESPreference(this, t("Edit Study"),
                editIntent));
    }

    private void initDeletePreferences() {
		// Title indicating delete of custom study
		root.addPreference(initCategory(t("Delete")));
                
        root.addPreference(new GESPreference(this, t("Delete All Studies"),
                                new Runnable() {

			@Override
			public void run() {
				mStudyManager.removeAllTAStudies();
                                // Besides clearing the manager, which saves an empty list itself,
                                // a count of zero is written under the plain key studyCount before
                                // this screen closes.
                                Preferences.getInstance().put("studyCount", String.valueOf(0));
				finish();
			}
		}));

		// Delete study
		Intent deleteIntent = new Intent(TAStudies.this, EditDeleteTAStudy.class);
		deleteIntent.putExtra("com.zalrilio.TAStudyManager", mStudyManager);
		deleteIntent.putExtra("com.zalrilio.Action", Action.DELETE);
		root.addPreference(new GESPreference(this, t("Delete Study"), deleteIntent));
    }

    /*
     * Opens the settings of a selected study, runs a selected action or starts
     * the activity attached to the selected preference.
     */
    @Override
    public boolean onPreferenceTreeClick(PreferenceScreen root,
            Preference preference) {
        if (preference instanceof GESPreference) {
            GESPreference gp = (GESPreference) preference;

            TAStudy studyToEdit = (TAStudy) gp.getObject();
            Runnable r = gp.getRunnable();
            Intent i = gp.getIntent();

            // A preference holding a study opens its settings even if it also carries a runnable
            // or intent.
            if (studyToEdit != null) {
                Intent tmp = new Intent(TAStudies.this, TAStudySetting.class);
                tmp.putExtra("com.zalrilio.TAStudyManager", mStudyManager);
                tmp.putExtra("com.zalrilio.TAStudy", studyToEdit);

                // Start through the parent tab group
                parent.startChildActivity(tmp);
                return true;
            } else if (r != null) {
                // Clicks are handled on the UI thread, so the runnable runs at once rather than
                // being queued.
                runOnUiThread(r);
                return true;
            } else if (i != null) {
                parent.startChildActivity(i);
                return true;
            }
        }

        // Returning false hands clicks on anything that is not a GESPreference, or that carries
        // nothing, back to default handling.
        return false;
    }

}
