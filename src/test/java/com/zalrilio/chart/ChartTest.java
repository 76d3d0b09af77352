/*
 * Drives the chart tab of TabMain. It checks that 100 bars load for the chosen product and
 * interval and that the last bar follows the live bid. It checks that the market server connection
 * opens with the chart and closes at logout, and that studies can be added, edited and deleted
 * through the Studies menu. The helpers reach screens through the tab host and ActivityGroup
 * nesting. top() idles the main looper so a newly started screen lays out before its views are
 * read, and assertAverage recomputes an SMA from the bars.
 */
package com.zalrilio.chart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityGroup;
import android.app.AlertDialog;
import android.app.ListActivity;
import android.graphics.Color;
import android.os.Looper;
import android.preference.Preference;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import com.zalrilio.AppContext;
import com.zalrilio.AppTest;
import com.zalrilio.R;
import com.zalrilio.TabMain;
import com.zalrilio.chart.ta.DataItem;
import com.zalrilio.chart.ta.TAChartMain;
import com.zalrilio.chart.ta.TAStudy;
import com.zalrilio.chart.ta.TAStudyROC;
import com.zalrilio.market.MarketClient;
import com.zalrilio.ui.util.MarketControlManager;

import java.time.Duration;
import java.util.List;
import java.util.Set;
import java.util.Vector;
import java.util.stream.Collectors;

import org.junit.Test;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class ChartTest extends AppTest {

	static Chart chart(TabMain main) {
		main.getTabHost().setCurrentTab(1);
		// Tab 1 holds an ActivityGroup whose current activity is the Chart.
		return (Chart) ((ActivityGroup) main.getCurrentActivity()).getCurrentActivity();
	}

	static TAChartMain view(Chart chart) {
		return (TAChartMain) ((ViewGroup) chart.findViewById(R.id.chart_viewgroup)).getChildAt(0);
	}

	static boolean bars(TAChartMain view, int minutes) {
		Vector<DataItem> bars = view.getDataSet();
		// The check needs exactly 100 bars, with the timestamps of the last two bars one interval
		// apart in milliseconds; 5 minutes is 300 000 ms.
		return bars.size() == 100 && bars.get(99).m_datetime - bars.get(98).m_datetime == minutes * 60000L;
	}

	static void select(Spinner spinner, String label) {
		// With no matching label the selection is left as it was; if several labels match, the
		// last match wins.
		for (int i = 0; i < spinner.getCount(); i++)
			if (spinner.getItemAtPosition(i).toString().equals(label))
				spinner.setSelection(i);
	}

	static String t(String key) {
		return AppContext.getInstance().t(key);
	}

	static String bid(String product) {
		return AppContext.getInstance().getTradeMgr().getLastestQuoteMap().get(product).getBid();
	}

	@Test
	public void chartShowsBarsOfTheChosenProductAndIntervalAndTheLastFollowsTheStream() {
		Chart chart = chart(loginAs("demo1", "pass1", TabMain.class));
		TAChartMain view = view(chart);
		// The price range tells the products apart: a close below 2 fits EUR/USD, a close above
		// 100 fits USD/JPY.
		waitFor("EUR/USD 5 min bars", () -> bars(view, 5) && view.getDataSet().get(99).m_close < 2);

		select(chart.findViewById(R.id.chart_spinner_products), "USD/JPY");
		waitFor("USD/JPY 5 min bars", () -> bars(view, 5) && view.getDataSet().get(99).m_close > 100);
		select(chart.findViewById(R.id.chart_spinner_intervals), t("1 min Chart"));
		waitFor("USD/JPY 1 min bars", () -> bars(view, 1) && view.getDataSet().get(99).m_close > 100);
		String first = bid("USD/JPY");
		waitFor("the last bar to follow the stream",
				() -> !bid("USD/JPY").equals(first) && Math.abs(view.getDataSet().lastElement().m_close - Double.parseDouble(bid("USD/JPY"))) < 1e-9);
	}

	static Set<Thread> marketClients() {
		// Covers every live MarketClient thread in the JVM, including any from earlier tests.
		return Thread.getAllStackTraces().keySet().stream().filter(t -> t instanceof MarketClient && t.isAlive()).collect(Collectors.toSet());
	}

	@Test
	public void marketServerConnectionOpensWithTheChartAndClosesAtLogout() {
		TabMain main = loginAs("c102", "pass1", TabMain.class);
		MarketControlManager ms = AppContext.getInstance().getMarketControlManager();
		// The snapshot lets the test isolate the thread that opening the chart starts.
		Set<Thread> before = marketClients();
		assertFalse(ms.isConnected());

		chart(main);
		waitFor("the market server connection", ms::isConnected);
		Set<Thread> opened = marketClients();
		opened.removeAll(before);
		assertEquals(1, opened.size());

		// Back on the Chart screen, then Yes on the exit prompt: the app logs out
		main.getCurrentActivity().onBackPressed();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// The logout must close the manager and disconnect it, and end the very thread that the
		// chart opened.
		waitFor("the market client to end", () -> ms.isClosed() && !ms.isConnected() && !opened.iterator().next().isAlive());
	}

	static android.app.Activity top(TabMain main) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500)); // lets the new screen lay out its rows
		return ((ActivityGroup) main.getCurrentActivity()).getCurrentActivity();
	}

	/** Chart menu "Studies", then the row of each title in turn on the screens it opens. */
	static android.app.Activity studies(TabMain main, String... titles) {
		RoboMenu menu = new RoboMenu(main);
		// The menu has to be prepared first, or miStudies cannot be found in it.
		main.onPrepareOptionsMenu(menu);
		main.onOptionsItemSelected(menu.findItem(R.id.miStudies));
		for (String title : titles) {
			ListView list = ((ListActivity) top(main)).getListView();
			waitFor("a list", () -> list.getAdapter() != null);
			for (int i = 0; i < list.getCount(); i++)
				if (String.valueOf(((Preference) list.getItemAtPosition(i)).getTitle()).startsWith(title)) {
					list.performItemClick(null, i, 0);
					break;
				}
		}
		return top(main);
	}

	/** Types into a setting's field and leaves it. */
	static void type(TAStudySetting setting, int row, String text) {
		// getChildAt counts laid-out child views, so the row must already be on screen; top()
		// idles the looper for that.
		EditText field = setting.getListView().getChildAt(row).findViewById(R.id.etValue);
		field.requestFocus();
		field.setText(text);
		field.clearFocus();
	}

	/** The study's value at a bar, as the chart shows it, checked against the mean of the closes it covers. */
	static void assertAverage(TAChartMain view, TAStudy sma, int bars, int at) {
		String shown = sma.getValue(at);
		// The shown value has the form "SMA: <bars>: <value>", and the number after the last space
		// is parsed.
		assertTrue(shown, shown.startsWith("SMA: " + bars + ": "));
		double sum = 0;
		// This is the mean of the closes from at-bars+1 to at; for 5 bars at 98 it covers bars 94
		// to 98.
		for (int i = at - bars + 1; i <= at; i++)
			sum += view.getDataSet().get(i).m_close;
		assertEquals(sum / bars, Double.parseDouble(shown.substring(shown.lastIndexOf(' ') + 1)), 1e-5);
	}

	@Test
	public void studiesAreAddedEditedAndDeleted() {
		TabMain main = loginAs("c101", "pass1", TabMain.class);
		TAChartMain view = view(chart(main));
		waitFor("bars", () -> view.getDataSet().size() == 100);

		// Add a Simple Moving Average, first with a bad interval
		TAStudySetting setting = (TAStudySetting) studies(main, t("Simple Moving Average - SMA"));
		TAStudyManager manager = (TAStudyManager) setting.getIntent().getSerializableExtra("com.zalrilio.TAStudyManager");
		EditText field = setting.getListView().getChildAt(1).findViewById(R.id.etValue);
		field.requestFocus();
		field.setText("0");
		setting.findViewById(R.id.btnApply).performClick(); // with the field still focused
		// A value of 0 gives a toast, disables Apply and keeps the settings screen open.
		assertEquals(t("Invalid decimal number") + ": 0", ShadowToast.getTextOfLatestToast());
		assertFalse(setting.findViewById(R.id.btnApply).isEnabled());
		assertTrue(top(main) instanceof TAStudySetting);
		type(setting, 1, "5");
		setting.findViewById(R.id.btnApply).performClick();
		assertTrue(top(main) instanceof Chart);
		waitFor("bars", () -> view.getDataSet().size() == 100);
		TAStudy sma = manager.getTAStudies().get(0);
		assertAverage(view, sma, 5, 98);

		// Edit it: interval 20, colour blue
		setting = (TAStudySetting) studies(main, t("Edit Study"), "SMA : 5");
		type(setting, 1, "20");
		setting.getListView().performItemClick(null, 2, 0);
		ViewGroup swatches = (ViewGroup) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
		swatches.getChildAt(4).performClick();
		setting.findViewById(R.id.btnApply).performClick();
		assertTrue(top(main) instanceof Chart);
		waitFor("bars", () -> view.getDataSet().size() == 100);
		// Editing changes the same study object rather than adding a second one.
		assertEquals(List.of(sma), manager.getTAStudies());
		assertEquals(Color.BLUE, (int) sma.getParameters()[1].getColor());
		assertAverage(view, sma, 20, 98);

		// Delete it
		studies(main, t("Delete Study"), "SMA : 20");
		assertTrue(top(main) instanceof Chart);
		assertEquals(List.of(), manager.getTAStudies());
		// After the deletion the study shows an empty value at the bar.
		assertEquals("SMA: 20: ", sma.getValue(98));
	}

	@Test
	public void anEmaLongerThanTheChartStaysEmptyWhileTheLastBarFollowsTheStream() {
		TabMain main = loginAs("c101", "pass1", TabMain.class);
		TAChartMain view = view(chart(main));
		waitFor("bars", () -> view.getDataSet().size() == 100);
		TAStudySetting setting = (TAStudySetting) studies(main, t("Exponential Moving Average - EMA"));
		TAStudyManager manager = (TAStudyManager) setting.getIntent().getSerializableExtra("com.zalrilio.TAStudyManager");
		// An EMA of 150 bars is longer than the 100 bars on the chart.
		type(setting, 1, "150");
		setting.findViewById(R.id.btnApply).performClick();
		assertTrue(top(main) instanceof Chart);
		waitFor("bars", () -> view.getDataSet().size() == 100);
		double first = view.getDataSet().lastElement().m_close;
		waitFor("the last bar to follow the stream", () -> view.getDataSet().lastElement().m_close != first);
		// The value at the last bar stays empty even after the stream has changed that bar.
		assertEquals("EMA: 150: ", manager.getTAStudies().get(0).getValue(99));
	}

	@Test
	public void rateOfChangeIsThePercentChangeFromTheEarlierClose() {
		Vector<DataItem> closes = new Vector<>(List.of(new DataItem(0, 100, 100, 100, 100, 0), new DataItem(60000, 110, 110, 110, 110, 0)));
		// Bar 1 against bar 0 gives (110 − 100) / 100 × 100 = 10 percent.
		assertEquals(10.0, (Double) TAStudyROC.compute(closes, 1, 0).m_resultsets[0].get(1), 1e-9);
	}
}
