/*
 * Shows the headline and content of one announcement, taken from the row map that Announcement
 * passes in the announcementMap extra.
 */
package com.zalrilio.news;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.widget.TextView;

import com.zalrilio.R;
import com.zalrilio.ui.util.BaseActivity;
import com.zalrilio.ui.util.InjectView;

import java.util.HashMap;

public class AnnouncementContent extends BaseActivity {

    @InjectView(R.id.tvHeadline)
    private TextView tvHeadline;
    
    @InjectView(R.id.tvContent)
    private TextView tvContent;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.announcement_content);
        injectViews();
        
        Intent intent = getIntent();
        // The extra is the HashMap built for the tapped row; its sHeadline and sContent keys are
        // written by Announcement's background task.
        HashMap<String, String> map = (HashMap<String, String>) intent.getSerializableExtra("announcementMap");
        
        tvHeadline.setText(map.get("sHeadline"));
        tvContent.setText(map.get("sContent"));
        
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return false;
    }

}
