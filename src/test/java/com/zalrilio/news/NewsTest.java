/*
 * Checks the News tab: the headlines of the selected news language, the switch to Chinese through
 * the language radio group, opening a story, and tapping a headline that has no story. news()
 * switches to tab 2 and waits for the headlines to load. top() idles the main looper for 200 ms so
 * a newly opened screen has become the ActivityGroup's current one before it is read.
 */
package com.zalrilio.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityGroup;
import android.os.Looper;
import android.widget.RadioGroup;

import com.zalrilio.AppContext;
import com.zalrilio.AppTest;
import com.zalrilio.R;
import com.zalrilio.TabMain;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class NewsTest extends AppTest {

	static Activity top(TabMain main) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
		return ((ActivityGroup) main.getCurrentActivity()).getCurrentActivity();
	}

	static List<String> headlines(News news) {
		List<String> shown = new ArrayList<>();
		// Reads the headlines in adapter order, so the list comparisons below also check their
		// order.
		for (int i = 0; i < news.getListAdapter().getCount(); i++)
			shown.add(((NewsTitle) news.getListAdapter().getItem(i)).getHeadline());
		return shown;
	}

	static News news(TabMain main) {
		main.getTabHost().setCurrentTab(2);
		News news = (News) top(main);
		waitFor("headlines", () -> news.getListAdapter().getCount() > 0);
		return news;
	}

	@Test
	public void headlinesOfTheNewsLanguageAndAStory() {
		TabMain main = loginAs("demo1", "pass1", TabMain.class);
		News news = news(main);
		assertEquals(List.of("Dollar firm ahead of payrolls", "Yen weakens past 157 per dollar", "Gold steady in Asian trade"), headlines(news));

		RadioGroup languages = news.findViewById(R.id.rgrpLang);
		// The radio button is found by its "zh_TW" tag rather than by its position.
		languages.check(languages.findViewWithTag("zh_TW").getId());
		// The Chinese list has two rows where the English list has three.
		waitFor("Chinese headlines", () -> headlines(news).equals(List.of("美元在非農數據公布前走穩", "日圓跌穿157兌一美元")));

		// Position 1 is the second Chinese headline, and its story is checked below.
		news.getListView().performItemClick(null, 1, 0);
		waitFor("the story", () -> top(main) instanceof NewsStory);
		assertEquals("日圓跌穿157兌一美元", text(top(main), R.id.tvHeadline));
		assertEquals("息差持續擴大，日圓跌至四週低位。", text(top(main), R.id.tvStory));
	}

	/** The market server has no story for it: a toast, and the connection stays for the next tap. */
	@Test
	public void aHeadlineWithoutStoryStaysOnTheList() {
		TabMain main = loginAs("c101", "pass1", TabMain.class);
		News news = news(main);
		// Row 2 is the third headline, which has no story on the market server.
		news.getListView().performItemClick(null, 2, 0);
		waitFor("a toast", () -> ShadowToast.shownToastCount() > 0);
		assertTrue(top(main) instanceof News);
		assertTrue(AppContext.getInstance().getMarketControlManager().isConnected());
		// Tapping the first row afterwards still opens its story over the kept connection.
		news.getListView().performItemClick(null, 0, 0);
		waitFor("the story", () -> top(main) instanceof NewsStory);
		assertEquals("Dollar firm ahead of payrolls", text(top(main), R.id.tvHeadline));
	}
}
