/*
 * Shows one news story from the NewsTitle parcel that News passes under its key. The headline is
 * shown as is, and carriage returns are removed from the story text, so CRLF line ends become
 * plain newlines.
 */
package com.zalrilio.news;

import android.os.Bundle;
import android.widget.TextView;

import com.zalrilio.R;
import com.zalrilio.ui.util.BaseActivity;
import com.zalrilio.ui.util.InjectView;

public class NewsStory extends BaseActivity {

	@InjectView(R.id.tvHeadline)
	private TextView tvHeadline;
	@InjectView(R.id.tvStory)
	private TextView tvStory;
	private NewsTitle newsTitle;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.news_story);
		injectViews();
		newsTitle = getIntent().getParcelableExtra("com.zalrilio."	+ "NewsTitle");
		tvHeadline.setText(newsTitle.getHeadline());
		tvStory.setText(newsTitle.getStory().replaceAll("\r", ""));
	}
}
