/*
 * Hosts the chart screen in a tab group: on creation it starts Chart as a child activity, keyed by
 * Chart's class name.
 */
package com.zalrilio.chart;

import android.content.Intent;
import android.os.Bundle;

import com.zalrilio.ui.util.TabGroupActivity;

public class ChartGroup extends TabGroupActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = new Intent(this, Chart.class);
        String id = Chart.class.getName();

        startChildActivity(id, intent);
    }
}
