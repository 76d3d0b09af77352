/*
 * Displays an announcement's HTML in a WebView. When the static sHTMLContent is already set,
 * CheckAndShowAnnouncementTask has fetched the body and this is an automatic prompt. Then a read
 * checkbox lets the user store the announcement ID in onPause so the same one is not prompted
 * again. When it is null, the activity was opened directly and fetches the latest announcement
 * itself with the checkbox hidden. onStop clears sHTMLContent so the next opening fetches fresh
 * data.
 */
package com.zalrilio.news;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.ProgressBar;

import com.zalrilio.AppContext;
import com.zalrilio.R;
import com.zalrilio.ui.util.BaseActivity;
import com.zalrilio.ui.util.InjectView;
import com.zalrilio.ui.util.Preferences;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ClientAnnouncement extends BaseActivity {

    private static final String tag = "Announcement";
    /**
     * Shared across instances; set by CheckAndShowAnnouncementTask before it starts this activity,
     * and cleared in onStop.
     */
    public static String sHTMLContent;
    private boolean isAutoPrompt;
    private String sNewAnnouncementID;
    private AppContext ac;
    @InjectView(R.id.wvAnnouncement)
    private WebView wvAnnouncement;
    @InjectView(R.id.ckbRead)
    private CheckBox ckbRead;
    @InjectView(R.id.progressBar)
    private ProgressBar progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.client_announcement);
        injectViews();
        localizeViews(R.id.ckbRead, R.id.btnClose);
        ac = getApp();

        if (sHTMLContent == null) {
            isAutoPrompt = false;
            ckbRead.setVisibility(View.GONE);
            // This override checks only for null, so unlike the base task it also displays the
            // error text returned after the last failed retry.
            new CheckAndShowAnnouncementTask(this, ac) {

                @Override
                protected void onPostExecute(String result) {
                    if (result == null) {
                        return;
                    }
                    sNewAnnouncementID = getsNewAnnouncementID();
                    // Stored back in the static field as well as displayed.
                    sHTMLContent = insertBaseRef(result, ac.getTradeMgr().getBaseAnnouncementHost());
                    wvAnnouncement.loadData(sHTMLContent,
                            "text/html; charset=utf-8", "UTF-8");
                }
            }.execute(false);
        } else {
            isAutoPrompt = true;
            Intent intent = getIntent();
            sNewAnnouncementID = intent.getStringExtra("sNewAnnouncementID");
            // The base tag gives relative links and images in the HTML a base URL.
            sHTMLContent = insertBaseRef(sHTMLContent, ac.getTradeMgr().getBaseAnnouncementHost());
            wvAnnouncement.loadData(sHTMLContent, 
                    "text/html; charset=utf-8", "UTF-8");
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // The ID is saved only in automatic mode; in direct mode the checkbox is hidden and cannot
        // be checked. The preference key matches the one CheckAndShowAnnouncementTask reads.
        if (sNewAnnouncementID != null && ckbRead.isChecked() && isAutoPrompt) {
            Preferences.getInstance().put(
                    ac.getUser_2().getLoginID() + ".LastAnnouncementID", sNewAnnouncementID);
        }
    }

    private String insertBaseRef(String sHTMLContent, String sBaseURL) {
        String href = "<base href=\"" + sBaseURL + "\" />";
        // A head tag with attributes does not match and falls through to the html tag. Example:
        // "<HEAD ><title>" becomes "<HEAD ><base href=\"...\" /><title>".
        Pattern pattern = Pattern.compile("<head\\s*>", Pattern.CASE_INSENSITIVE);
        Matcher matcher = pattern.matcher(sHTMLContent);
        if (matcher.find()) {
            String str = matcher.group();
            return matcher.replaceFirst(str + href);
        } else {
            // Without a plain head tag, the base tag goes right after the opening html tag,
            // whatever attributes that tag has.
            pattern = Pattern.compile("<html[^\\>]*>", Pattern.CASE_INSENSITIVE);
            matcher = pattern.matcher(sHTMLContent);
            if (matcher.find()) {
                String str = matcher.group();
                return matcher.replaceFirst(str + href);
            } else {
                // With neither tag, the base tag is placed before all content.
                return href + sHTMLContent;
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // ensures new data is loaded
        sHTMLContent = null;
    }

    @SuppressWarnings("unused")
    public void btnClose_onClick(View view) {
        this.finish();
    }

}
