/*
 * Fetches an announcement's HTML body over HTTP in the background and opens ClientAnnouncement
 * with it. The boolean parameter selects automatic prompting. In that mode the last announcement
 * ID saved for the logged-in user goes into the request URL. A response without an AnnouncementID
 * header then means nothing new, so nothing is shown. Connection errors are retried. The fetched
 * body is handed over through the static ClientAnnouncement.sHTMLContent, and the new ID through
 * an intent extra.
 */
package com.zalrilio.news;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;

import com.zalrilio.AppContext;
import com.zalrilio.ui.util.Preferences;
import com.zalrilio.ui.util.ServerProperties;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * AsyncTask class to check for available Announcement and return it to UI.
 */
public class CheckAndShowAnnouncementTask extends AsyncTask<Boolean, Void, String> {

    private static final String tag = "CheckAndShowAnnouncementTask";
    private Activity activity;
    private AppContext ac;
    private String sNewAnnouncementID;
    /**
     * Set only once a body has been read, so the error text returned after the last retry never
     * opens ClientAnnouncement from this class's onPostExecute.
     */
    private boolean isAnnouncementFound = false;

    public CheckAndShowAnnouncementTask(Activity activity, AppContext ac) {
        this.activity = activity;
        this.ac = ac;
    }

    /**
     * Meaningful only after doInBackground has read a response header.
     */
    public String getsNewAnnouncementID() {
        return sNewAnnouncementID;
    }

    @Override
    protected String doInBackground(Boolean... params) {
        // Without a logged-in user there is no login ID to key the saved announcement ID, so
        // nothing is fetched.
        if (ac.getUser_2() == null) {
            return null;
        }
        // execute must be given one Boolean; true means automatic prompting.
        final boolean isAutoPrompt = params[0];
        String annoucementID = Preferences.getInstance().get(ac.getUser_2().getLoginID()
                + ".LastAnnouncementID", null);
        // A non-automatic request, or a user with nothing saved, sends an empty ID. For example,
        // execute(false) sends "" even if an ID is saved.
        String lastAnnouncementID = (annoucementID == null || !isAutoPrompt) ? "" : annoucementID;

        String sURL = ac.getTradeMgr()
                .getAnnouncementHost(ServerProperties.getInstance().getPlatform(), lastAnnouncementID);
        sURL = sURL + "&lang=" + ac.getResourceBundle().getLangCode();
        sURL = sURL + "&color=0";
        // Only spaces are escaped; other characters in the language code or host string go into
        // the URL as they are.
        sURL = sURL.replaceAll(" ", "%20");
        URL finalURL = null;
        try {
            finalURL = new URL(sURL);
        } catch (Throwable e) {
            Log.e(tag, "getAnnouncement", e);
        }
        if (finalURL == null) {
            return null;
        }
        // on errors retry up to 30 times, 1 second apart; a non-200 response ends the attempts
        HttpURLConnection urlConnection = null;
        // Only exceptions lead to another attempt. A non-200 code breaks out at once, and a read
        // body returns from inside the loop.
        for (int loop = 1, numLoops = 30; loop <= numLoops; loop++) {
            try {
                urlConnection = (HttpURLConnection) finalURL.openConnection();
                if (urlConnection.getResponseCode() != 200) {
                    break;
                }
                sNewAnnouncementID = urlConnection.getHeaderField("AnnouncementID");
                // In automatic mode the missing header means there is no new announcement, so the
                // body is not read.
                if (isAutoPrompt && sNewAnnouncementID == null) {
                    urlConnection.disconnect();
                    return null;
                }
                BufferedReader bufferedReader = null;
                try {
                    bufferedReader = new BufferedReader(new InputStreamReader(urlConnection
                            .getInputStream()));
                    String line;
                    StringBuilder builder = new StringBuilder();
                    // readLine drops line breaks, so lines are joined with nothing between them:
                    // "a\nb" becomes "ab".
                    while ((line = bufferedReader.readLine()) != null) {
                        builder.append(line);
                    }
                    isAnnouncementFound = true;
                    return builder.toString();
                } finally {
                    if (bufferedReader != null) {
                        bufferedReader.close();
                    }
                    urlConnection.disconnect();
                }
            } catch (Throwable e) {
                Log.e(tag, "getAnnouncement", e);
                // After the 30th failure, about 29 seconds of waiting in all, an error message
                // naming the URL is returned instead of null.
                if (loop == numLoops) {
                    if (urlConnection != null) {
                        urlConnection.disconnect();
                    }
                    return "Error retrieve Announcement from " + sURL + "!";
                }
                try {
                    Thread.sleep(1000);
                } catch (Exception e2) {
                    Log.e(tag, "refresh - Err in sleep", e2);
                }
                // Retrying stops if the user logged out during the wait.
                if (ac.getUser_2() == null) {
                    return null;
                }
            }
        }
        if (urlConnection != null) {
            urlConnection.disconnect();
        }
        return null;
    }

    @Override
    protected void onPostExecute(String result) {
        // Both checks are needed: the error text after the last retry is non-null but leaves
        // isAnnouncementFound false.
        if (result == null || !isAnnouncementFound) {
            return;
        }
        // Result can be passed to another activity
        ClientAnnouncement.sHTMLContent = result;
        Intent i = new Intent(activity, ClientAnnouncement.class);
        i.putExtra("sNewAnnouncementID",sNewAnnouncementID);
        activity.startActivity(i);
    }
}
