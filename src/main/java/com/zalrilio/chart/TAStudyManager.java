/*
 * Keeps the user's chosen technical-analysis studies for one chart and mirrors every change onto
 * the chart, into per-user preference entries and into sets of colors in use. The constructor
 * restores the saved list through load, which rebuilds each study from its stored name and
 * parameters and adds it with addUpdateTAStudy. Adding and removing both end in save, so storage
 * follows the list after each change. Color bookkeeping is split between studies drawn over the
 * chart and studies in an extra panel, chosen per study by isShowInExtraPanel.
 */
package com.zalrilio.chart;

import android.graphics.Color;

import com.zalrilio.AppContext;
import com.zalrilio.chart.ta.TAChartMain;
import com.zalrilio.chart.ta.TAParameter;
import com.zalrilio.chart.ta.TAStudy;
import com.zalrilio.chart.ta.TAStudyADX;
import com.zalrilio.chart.ta.TAStudyATR;
import com.zalrilio.chart.ta.TAStudyBOL;
import com.zalrilio.chart.ta.TAStudyCV;
import com.zalrilio.chart.ta.TAStudyDPO;
import com.zalrilio.chart.ta.TAStudyDeMarker;
import com.zalrilio.chart.ta.TAStudyEMA;
import com.zalrilio.chart.ta.TAStudyFSTO;
import com.zalrilio.chart.ta.TAStudyIKH;
import com.zalrilio.chart.ta.TAStudyMACD;
import com.zalrilio.chart.ta.TAStudyMI;
import com.zalrilio.chart.ta.TAStudyMOM;
import com.zalrilio.chart.ta.TAStudyPO;
import com.zalrilio.chart.ta.TAStudyROC;
import com.zalrilio.chart.ta.TAStudyRSI;
import com.zalrilio.chart.ta.TAStudySAR;
import com.zalrilio.chart.ta.TAStudySD;
import com.zalrilio.chart.ta.TAStudySMA;
import com.zalrilio.chart.ta.TAStudySSTO;
import com.zalrilio.chart.ta.TAStudyWAD;
import com.zalrilio.chart.ta.TAStudyWC;
import com.zalrilio.chart.ta.TAStudyWMA;
import com.zalrilio.chart.ta.TAStudyWR;
import com.zalrilio.ui.util.Preferences;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Random;
import java.util.Set;

/**
 * This class is used to manage the list of TA studies chosen and to be
 * displayed.
 */
public class TAStudyManager implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * Keys are scoped by user code. For user code u, the count sits under uStudyCount, study 1's
     * name under uStudy1, and its third parameter under uStudy1Param2.
     */
    private static final String STUDY_COUNT = "%sStudyCount";
    private static final String STUDY_NAME = "%sStudy%d";
    private static final String STUDY_PARAM = "%sStudy%dParam%d";

    /**
     * Read once at construction from the current app user, so one user's saved studies are not
     * loaded for another.
     */
    private final String sUserCode;

    public static final int MAX_STUDIES = 3;

    // All available TA studies
    private static final TAStudy[] allStudies = new TAStudy[] { new TAStudySMA(), new TAStudyEMA(), new TAStudyRSI(),
            new TAStudyMACD(),
            new TAStudyMOM(),
            new TAStudyROC(),
            new TAStudyATR(),
            new TAStudySSTO(),
            new TAStudyBOL(), new TAStudyWC(),
            new TAStudyWMA(), new TAStudyWAD(), new TAStudySD(),
            new TAStudyFSTO(), new TAStudyCV(), new TAStudyDPO(), new TAStudySAR(),
            new TAStudyPO(), new TAStudyWR(), new TAStudyMI(),
            new TAStudyADX(), new TAStudyDeMarker(), new TAStudyIKH() };

    /**
     * Palette of eight colors tracked by the used-color sets, which are sized to it.
     */
    public static final int[] ALL_COLORS = new int[] {
            Color.RED, Color.rgb(255, 200, 0), // Orange
            Color.YELLOW, Color.GREEN, Color.BLUE, getMagentaDarker(),
            Color.GRAY, Color.WHITE };

    /**
     * Shared by all instances; load and save both go through this one preferences store.
     */
    private static final Preferences mPreferences = Preferences.getInstance();

    // For study overlay
    private final HashSet<Integer> usedColorSet = new HashSet<Integer>(
            ALL_COLORS.length);

    // For studies shown in an extra panel
    private final HashSet<Integer> usedColorExtraPanelSet = new HashSet<Integer>(
            ALL_COLORS.length);

    /**
     * Order matters: save writes each study under its index in this list, and load restores that
     * order.
     */
    private final List<TAStudy> studies;

    /**
     * Kept in step with the list: each add and remove here is also applied to the chart.
     */
    private final TAChartMain m_chartMain;
    private final int m_chartId;

    public TAStudyManager(TAChartMain chartMain, int chartId) {
        studies = new ArrayList<TAStudy>();
        m_chartMain = chartMain;
        m_chartId = chartId;

        // Init user code
        sUserCode = AppContext.getInstance().getUser_2().getUserCode();

        // Any exception from load, such as a non-numeric stored count, is swallowed, leaving
        // whatever studies were restored before the failure.
        try {
            load();
        } catch (Exception e) {
        }
    }

    public void addUpdateTAStudy(TAStudy study) {
        // A study already in the list, judged by equals, is not added again, but save still runs,
        // so its changed parameters are written out.
        if (!studies.contains(study)) {
            studies.add(study);
            m_chartMain.addStudy(study);
            addUsedColor(study);
        }

        save();
    }

    /**
     * Returns the live list, so callers that change it bypass the chart, color and storage updates
     * done here.
     */
    public List<TAStudy> getTAStudies() {
        return studies;
    }

    /**
     * Returns the same array and template instances every time; load clones a template before
     * using it.
     */
    public TAStudy[] getAllTAStudies() {
        return allStudies;
    }

    /**
     * For a stored count of 2, it reads uStudy0 and uStudy1 and finds each name in the catalogue.
     * It then reads one stored value per template parameter and adds the rebuilt study.
     */
    private void load() throws Exception {
        String val = mPreferences.get(String.format(STUDY_COUNT, sUserCode),
                null);
        if (val == null) {
            // Nuthing to load, or never saved
            return;
        }

        // This local count shadows the list field of the same name within load.
        int studies = Integer.parseInt(val);
        String name;
        TAParameter[] params;
        TAStudy study;
        for (int i = 0; i < studies; i++) {
            name = mPreferences.get(String.format(STUDY_NAME, sUserCode, i),
                    null);

            // Find corresponding study by name
            study = null;
            // Names are matched exactly against the catalogue; a missing or unknown name leaves
            // study null, and the entry is skipped.
            for (TAStudy s : allStudies) {
                if (s.getName().equals(name)) {
                    study = s.clone();
                    break;
                }
            }

            if (study == null) {
                continue;
            }

            // Only the template's parameter count is used; its values are replaced by the stored
            // ones below.
            params = study.getParameters();
            if (params == null) {
                continue;
            }

            // Set the parameter and add to studies
            TAParameter[] taResultingPrams = new TAParameter[params.length];
            for (int j = 0; j < params.length; j++) {
                val = mPreferences.get(
                        String.format(STUDY_PARAM, sUserCode, i, j), null);
                taResultingPrams[j] = TAParameter.parse(val);
            }

            // Re-create the TAStudy with resulting TAParameters
            TAStudy resultingStudy = null;
            // Each catalogue class is rebuilt through its parameter constructor; a type not in
            // this chain is skipped.
            if (study instanceof TAStudySMA) {
                resultingStudy = new TAStudySMA(taResultingPrams);
            } else if (study instanceof TAStudyEMA) {
                resultingStudy = new TAStudyEMA(taResultingPrams);
            } else if (study instanceof TAStudyRSI) {
                resultingStudy = new TAStudyRSI(taResultingPrams);
            } else if (study instanceof TAStudyMACD) {
                resultingStudy = new TAStudyMACD(taResultingPrams);
            } else if (study instanceof TAStudyMOM) {
                resultingStudy = new TAStudyMOM(taResultingPrams);
            } else if (study instanceof TAStudyROC) {
                resultingStudy = new TAStudyROC(taResultingPrams);
            } else if (study instanceof TAStudyATR) {
                resultingStudy = new TAStudyATR(taResultingPrams);
            } else if (study instanceof TAStudySSTO) {
                resultingStudy = new TAStudySSTO(taResultingPrams);
            } else if (study instanceof TAStudyBOL) {
                resultingStudy = new TAStudyBOL(taResultingPrams);
            } else if (study instanceof TAStudyWC) {
                resultingStudy = new TAStudyWC(taResultingPrams);
            } else if (study instanceof TAStudyWMA) {
                resultingStudy = new TAStudyWMA(taResultingPrams);
            } else if (study instanceof TAStudyWAD) {
                resultingStudy = new TAStudyWAD(taResultingPrams);
            } else if (study instanceof TAStudySD) {
                resultingStudy = new TAStudySD(taResultingPrams);
            } else if (study instanceof TAStudyFSTO) {
                resultingStudy = new TAStudyFSTO(taResultingPrams);
            } else if (study instanceof TAStudyCV) {
                resultingStudy = new TAStudyCV(taResultingPrams);
            } else if (study instanceof TAStudyDPO) {
                resultingStudy = new TAStudyDPO(taResultingPrams);
            } else if (study instanceof TAStudySAR) {
                resultingStudy = new TAStudySAR(taResultingPrams);
            } else if (study instanceof TAStudyPO) {
                resultingStudy = new TAStudyPO(taResultingPrams);
            } else if (study instanceof TAStudyWR) {
                resultingStudy = new TAStudyWR(taResultingPrams);
            } else if (study instanceof TAStudyMI) {
                resultingStudy = new TAStudyMI(taResultingPrams);
            } else if (study instanceof TAStudyADX) {
                resultingStudy = new TAStudyADX(taResultingPrams);
            } else if (study instanceof TAStudyDeMarker) {
                resultingStudy = new TAStudyDeMarker(taResultingPrams);
            } else if (study instanceof TAStudyIKH) {
                resultingStudy = new TAStudyIKH(taResultingPrams);
            } else {
                continue;
            }

            // Goes through addUpdateTAStudy, so each restored study is added to the chart and
            // colors and saved again. With stored entries 0 to 2 and entry 1 unreadable, entry 2
            // is rewritten as index 1 and the count becomes 2.
            addUpdateTAStudy(resultingStudy);
        }
    }

    /**
     * Keys for indexes at or beyond the new count stay in storage; load never reads them, because
     * it stops at the stored count.
     */
    private void save() {
        mPreferences.put(String.format(STUDY_COUNT, sUserCode),
                String.valueOf(studies.size()));

        for (int i = 0; i < studies.size(); i++) {
            TAStudy ta = studies.get(i);

            TAParameter[] paras = ta.getParameters();

            mPreferences.put(String.format(STUDY_NAME, sUserCode, i),
                    ta.getName());
            for (int j = 0; j < paras.length; j++) {
                mPreferences.put(String.format(STUDY_PARAM, sUserCode, i, j),
                        paras[j].toString());
            }
        }
    }

    /**
     * Removal uses equals. The study's colors are freed even if another study in the same panel
     * still uses them, since the sets hold each color once.
     */
    public void removeTAStudy(TAStudy study) {
        m_chartMain.removeStudy(study);
        studies.remove(study);
        removeUsedColor(study);

        save();
    }

    /**
     * Empties the chart, the list and both color sets, then saves a count of zero.
     */
    public void removeAllTAStudies() {
        m_chartMain.removeAllStudy();
        studies.clear();
        removeAllUsedColors();

        save();
    }

    /**
     * nextInt gets the length minus one, so with eight colors the index runs from 0 to 6 and
     * white, the last entry, is never returned. A new Random is made on each call.
     */
    public static int getRandomColor() {
        Random rand = new Random();
        int index = rand.nextInt(ALL_COLORS.length - 1);

        return ALL_COLORS[index];
    }

    /**
     * Only COLOR-type parameters count; they go into the overlay set or the extra-panel set
     * depending on where the study is drawn.
     */
    private void addUsedColor(TAStudy study) {
        for (TAParameter tap : study.getParameters()) {
            if (tap.getType() == TAParameter.Type.COLOR) {
                if (study.isShowInExtraPanel()) {
                    usedColorExtraPanelSet.add(tap.getColor());
                } else {
                    usedColorSet.add(tap.getColor());
                }
            }
        }
    }

    private void removeUsedColor(TAStudy study) {
        for (TAParameter tap : study.getParameters()) {
            if (tap.getType() == TAParameter.Type.COLOR) {
                if (study.isShowInExtraPanel()) {
                    usedColorExtraPanelSet.remove(tap.getColor());
                } else {
                    usedColorSet.remove(tap.getColor());
                }
            }
        }
    }

    private void removeAllUsedColors() {
        usedColorSet.clear();
        usedColorExtraPanelSet.clear();
    }

    /**
     * Returns a shallow copy of the set for the study's panel, so the caller can change it without
     * touching this manager's bookkeeping.
     */
    public Set<Integer> getUsedColorSet(TAStudy study) {
        Set<Integer> resultingSet;

        if (study.isShowInExtraPanel()) {
            resultingSet = (Set<Integer>) usedColorExtraPanelSet.clone();
        } else {
            resultingSet = (Set<Integer>) usedColorSet.clone();
        }

        return resultingSet;
    }

    /**
     * Scales magenta's HSV value by 0.7, from 1.0 to 0.7, keeping hue and saturation; it runs
     * while the class initializes ALL_COLORS.
     */
    private static int getMagentaDarker() {
        int mf = Color.MAGENTA;

        // 70% to make it darker
        float[] hsv = new float[3];
        Color.colorToHSV(mf, hsv);
        hsv[2] *= 0.7;
        return Color.HSVToColor(hsv);
    }
}
