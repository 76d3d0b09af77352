/*
 * Shows a list of announcements in one language, read from an XML feed whose URL and language code
 * arrive as intent extras. onCreate starts GetAnnouncementTask, which parses the feed off the UI
 * thread with AnnouncementHandler. It turns the parallel lists of the resulting
 * AnnouncementDataSet into one map per matching notification. onPostExecute binds each map's date
 * and headline into a row with alternating backgrounds. Tapping a row passes that row's map to
 * AnnouncementContent.
 */
package com.zalrilio.news;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.SimpleAdapter;

import com.zalrilio.R;
import com.zalrilio.ui.util.BaseListActivity;

import java.io.Serializable;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

public class Announcement extends BaseListActivity {
	
    private static final String tag = "Announcement";

    private String announcementHost;
    /**
     * Language code compared with each notification's lang attribute; only notifications whose
     * code is equal are listed.
     */
    private String sLang;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.announcement);
        getActionBar().hide();
        injectViews();
        localizeViews(android.R.id.empty);

        Intent intent = getIntent();
        sLang = intent.getStringExtra("language");

        announcementHost = intent.getStringExtra("announcementHost");

        // The list gets no adapter until this task's onPostExecute runs, so rows appear only after
        // the whole feed is parsed.
        new GetAnnouncementTask().execute();
        getListView().setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> listview, View v, int position, long id) {
                onItemSelected(position);
            }
        });
    }

    private void onItemSelected(int position) {
        Intent i = new Intent(this, AnnouncementContent.class);
        // The item is one of the HashMaps built in doInBackground, so the Serializable cast holds;
        // AnnouncementContent reads its sHeadline and sContent keys back.
        i.putExtra("announcementMap", (Serializable) getListView().getItemAtPosition(position));
        startActivity(i);
    }
    
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning false keeps the activity from showing an options menu.
        return false;
    }
    
    /**
     * The result is one map per kept notification, or null when fetching or parsing failed.
     */
    private class GetAnnouncementTask extends AsyncTask<Void, Void, List<? extends Map<String, ?>>> {
        
        @Override
        protected List<? extends Map<String, ?>> doInBackground(Void... params) {
            try {
                /* Get a SAXParser from the SAXParserFactory. */
                SAXParserFactory spf = SAXParserFactory.newInstance();
                // AnnouncementHandler matches elements by localName, which a SAX parser may leave
                // empty when it is not namespace aware.
                spf.setNamespaceAware(true);
                SAXParser sp = spf.newSAXParser();

                /* Get the XMLReader of the SAXParser we created. */
                XMLReader xr = sp.getXMLReader();
                AnnouncementHandler xmlHandler = new AnnouncementHandler();
                xr.setContentHandler(xmlHandler);
                URL aURL = new URL(announcementHost);
                // parse blocks until the whole stream is read, so the data set is complete before
                // the rows below are built.
                xr.parse(new InputSource(aURL.openStream()));

                AnnouncementDataSet parsedNotification = xmlHandler.getData();
                ArrayList<String> category = parsedNotification.getCategory();
                ArrayList<String> lang = parsedNotification.getLang();
                ArrayList<String> headline = parsedNotification.getHeadline();
                ArrayList<String> date = parsedNotification.getDate();
                parsedNotification.getDueDate();
                ArrayList<String> content = parsedNotification.getContent();
                List<Map<String, Object>> rowEntityList = new ArrayList<Map<String, Object>>(
                        category.size());
                // keep only the notifications in the requested language
                for (int i = 0; i < category.size(); i++) {
                    // Index i picks the same notification from every list. Example: with lang
                    // ["en","zh"] and sLang "zh", only index 1 yields a row.
                    String lg = lang.get(i);
                    if (sLang.equals(lg)) {
                        // dtDate and sHeadline feed the two list columns; sContent is carried only
                        // for the detail screen.
                        Map<String, Object> row = new HashMap<String, Object>(11);
                        row.put("dtDate", date.get(i));
                        row.put("sHeadline", headline.get(i));
                        row.put("sContent", content.get(i));
                        rowEntityList.add(row);
                    }
                }
                return rowEntityList;
            } catch (Throwable e) {
                // Any failure, network or parse, is logged and ends in null, which onPostExecute
                // treats as nothing to show.
                Log.e(tag, "getAnnouncementList", e);
            }
            return null;
        }

        @Override
        protected void onPreExecute() {
            // Runs on the UI thread before doInBackground, so the bar is visible for the whole
            // download.
            showProgressBar(true);
        }
        
        @Override
        protected void onPostExecute(List<? extends Map<String, ?>> result) {
         showProgressBar(false);   
         // The bar is hidden first, so it goes away on failure too.
         if (result == null) {
                return;
            }
            //Create a dynamic notification list from xml.
            SimpleAdapter adapter = new SimpleAdapter(Announcement.this, result, R.layout.announcement_itemrow, new String[] { 
                    "dtDate", "sHeadline"}, 
                    new int[] { R.id.tvDate, R.id.tvHeadline }) {
                // Colors are resolved once per adapter, not on every getView call.
                int row = getResources().getColor(R.color.row);
                int altRow = getResources().getColor(R.color.altRow);

                @Override
                public View getView(int position, View convertView, ViewGroup parent) {
                    View view = super.getView(position, convertView, parent);
                    // Recycled views keep their old background, so it is set on every call.
                    // Position 0 gets altRow, position 1 gets row, and so on.
                    view.setBackgroundColor((position % 2 != 0) ? row : altRow);
                    return view;
                }
            };
             setListAdapter(adapter);
        }
    }
}
