package com.zalrilio.chart;

import android.content.Intent;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceScreen;

import com.zalrilio.chart.ta.TAParameter;
import com.zalrilio.chart.ta.TAStudy;
import com.zalrilio.ui.util.BasePreferenceActivity;
import com.zalrilio.ui.util.GESPreference;
import com.zalrilio.ui.util.TabGroupActivity;

/**
 * This activity is used to display and allow editing and deleting as applicable
 * saved studies.
 */
public class EditDeleteTAStudy extends BasePreferenceActivity {

    /**
     * Set once from the launching intent; decides whether a click edits or deletes the chosen
     * study.
     */
    private TAStudies.Action mAction;
    private TabGroupActivity parent;
    private TAStudyManager mStudyManager;

    /*
     * Lists the existing studies, each labelled with its short name and
     * interval parameters.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Go back to the previous screen once an action succeeds
        getIntent()
                .putExtra("com.zalrilio.isBackOnSuccess",
                        true);

        PreferenceScreen root = getPreferenceManager().createPreferenceScreen(
                this);

        // Assumes this activity always runs inside a tab group; child screens are started through
        // it.
        parent = (TabGroupActivity) getParent();

        // Get data passed from parent intent
        mStudyManager = (TAStudyManager) getIntent().getSerializableExtra(
                "com.zalrilio.TAStudyManager");
        mAction = (TAStudies.Action) getIntent().getSerializableExtra(
                "com.zalrilio.Action");

        // Name of TA study from existing studies
        String name;
        // Each row reads "short name : interval, interval" for the studies currently kept by the
        // manager.
        for (TAStudy study : mStudyManager.getTAStudies()) {
            StringBuilder sb = new StringBuilder(study.getShortName());
            sb.append(" : ");
            for (TAParameter tap : study.getParameters()) {
                if (tap.getType() == TAParameter.Type.INTERVAL) {
                    sb.append(tap.getInterval().toString());
                    sb.append(", ");
                }
            }
            // Removes the trailing ", " left after the last interval. With no interval parameters
            // this instead strips the " " and ":" after the short name.
            if (sb.length() >= 2) {
                // Remove last comma
                sb.delete(sb.length() - 2, sb.length());
            }

            name = sb.toString();
            root.addPreference(new GESPreference(this, name, study));
        }

        setPreferenceScreen(root);
    }

    /*
     * Edits or deletes the selected study, depending on the requested action.
     */
    @Override
    public boolean onPreferenceTreeClick(PreferenceScreen root,
            Preference preference) {

        if (preference instanceof GESPreference) {
            GESPreference gp = (GESPreference) preference;
            // There will ONLY be a TAStudy instance and nothing else
            // in our preference list
            TAStudy selected = (TAStudy) gp.getObject();

            if (selected == null) {
                return false;
            }

            Intent tmp;
            // The study was passed in through the intent, so deleting it changes only the manager
            // received here. Callers read the result back from the success flag.
            switch (mAction) {
            case EDIT:
                tmp = new Intent(EditDeleteTAStudy.this, TAStudySetting.class);
                tmp.putExtra("com.zalrilio.TAStudyManager", mStudyManager);
                tmp.putExtra("com.zalrilio.TAStudy", selected);
                tmp.putExtra("com.zalrilio.Edit", true);

                // Start through the parent tab group
                parent.startChildActivity(tmp);
                break;
            case DELETE:
                mStudyManager.removeTAStudy(selected);

                // We go back on deletion success
                getIntent().putExtra(
                        "com.zalrilio.isSuccess", true);
                // Returns straight to the previous screen after deletion, as requested by the
                // back-on-success flag.
                finish();
                break;
            }

            return true;
        }

        return false;
    }
}
