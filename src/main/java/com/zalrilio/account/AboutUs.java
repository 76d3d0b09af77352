/*
 * Shows the "about us" text from the server properties as labelled text inside a padded,
 * scrollable background. It picks the language version by the key that the resource bundle gives
 * for "aboutUs", and it suppresses the options menu.
 */
package com.zalrilio.account;

import android.os.Bundle;
import android.view.Menu;
import android.widget.ScrollView;
import android.widget.TextView;

import com.zalrilio.R;
import com.zalrilio.feapp.ui.RS;
import com.zalrilio.ui.util.BaseActivity;
import com.zalrilio.ui.util.ServerProperties;
import com.zalrilio.ui.util.UIHelper;

public class AboutUs extends BaseActivity {

    @Override protected void onCreate(Bundle savedInstanceState)
    { 
        super.onCreate(savedInstanceState);

        TextView tv = new TextView(this);
        tv.setText(getAboutUsByLanguage());
        tv.setTextColor(getResources().getColor(R.color.labelColor));
        
        // A 5dp padding is converted to pixels for the current screen density.
        int padding = (int) UIHelper.dp2px(5f,getResources());
        ScrollView sv = new ScrollView(this);
        sv.setBackgroundResource(R.drawable.background); 
        sv.setPadding(padding,padding,padding,padding);
        sv.addView(tv);
        this.setContentView(sv);
    }
    
    @Override public boolean onPrepareOptionsMenu(Menu menu)
    {
        // Returning false here and in onCreateOptionsMenu keeps any menu from being shown.
        return false;
    }
    
    @Override public boolean onCreateOptionsMenu(Menu menu)
    {
        return false;
    }
    
    /**
     * The translated value picks the variant: "aboutUs_en", "aboutUs_zh_GB" or "aboutUs_zh_TW".
     * Any other value, or a null or empty text for the chosen variant, falls back to the English
     * text.
     */
    private static String getAboutUsByLanguage() {
        ServerProperties svrProp = ServerProperties.getInstance();

        String us_acc = RS.T("aboutUs");
        String us = null;
        if ("aboutUs_en".equals(us_acc)) {
            us = svrProp.getAboutUs_en();
        } else if ("aboutUs_zh_GB".equals(us_acc)) {
            us = svrProp.getAboutUs_zh_GB();
        } else if ("aboutUs_zh_TW".equals(us_acc)) {
            us = svrProp.getAboutUs_zh_TW();
        } 

        if (us == null || us.length() == 0) {
            us = svrProp.getAboutUs_en();
        }
        
        return us;
    }
}
