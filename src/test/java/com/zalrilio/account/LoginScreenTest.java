/*
 * Drives the login screen and the screens it opens without signing in. Choosing a language
 * relabels the screen, and the choice is still stored after a login. The register and
 * forgot-password links start a view intent for the configured URLs, and the About Us, What's New
 * and quote-only buttons open screens whose content is checked. Each test begins with start() and
 * moves on with next(), so the clicks within a test depend on the screen the previous step left
 * open.
 */
package com.zalrilio.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.zalrilio.AppContext;
import com.zalrilio.AppTest;
import com.zalrilio.R;
import com.zalrilio.feapp.ui.RS;
import com.zalrilio.news.Announcement;
import com.zalrilio.news.AnnouncementContent;
import com.zalrilio.quote.ProductQuote;
import com.zalrilio.quote.QuoteOnly;
import com.zalrilio.ui.util.ServerProperties;

import java.math.BigDecimal;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class LoginScreenTest extends AppTest {

	/**
	 * The wait ends only once the login button no longer reads "Login", so it suits only a
	 * position whose language labels that button differently; for the English entry the condition
	 * never becomes true.
	 */
	private static void chooseLanguage(Login login, int position) {
		((Spinner) login.findViewById(R.id.spLanguage)).setSelection(position);
		waitFor("relabel", () -> !text(login, R.id.btnLogin).equals("Login"));
	}

	@Test
	public void languageRelabelsLoginAndIsKeptAfterLogin() {
		Login login = start();
		assertEquals("Login", text(login, R.id.btnLogin));
		chooseLanguage(login, 1); // availableLanguageCode=en,zh_TW,...
		// Position 1 must map to zh_TW in the application's resource bundle, not just relabel the
		// views.
		assertEquals("zh_TW", ((AppContext) login.getApplication()).getResourceBundle().getLangCode());
		assertEquals(RS.T("Login"), text(login, R.id.btnLogin));
		assertEquals(RS.T("Password"), text(login, R.id.tvPassword));
		login(login, "demo1", "pass1");
		next(com.zalrilio.TabMain.class);
		// After the login the choice is kept in preferences under "sLangCode", so the next start
		// can restore it.
		assertEquals("zh_TW", AppContext.getPreferences().get("sLangCode", null));
	}

	@Test
	public void registerAndForgotPasswordLinksOpenTheBrowser() {
		Login login = start();
		ServerProperties sp = AppContext.getServerProperties();
		assertEquals(sp.getRegisterUrl(), openLink(login, R.id.tvRegister));
		// The forgot-password link carries the current language as a lang query parameter; no
		// language was chosen in this test, so it is "?lang=en".
		assertEquals(sp.getForgotPwdWebsite() + "?lang=en", openLink(login, R.id.tvForgotPwd));
	}

	/**
	 * Asserts the link is visible, clicks the first URLSpan in its text and reads the intent that
	 * the click started; the text must be a Spanned with at least one URLSpan, or the cast or the
	 * [0] index fails.
	 */
	private static String openLink(Login login, int id) {
		TextView tv = login.findViewById(id);
		assertEquals(View.VISIBLE, tv.getVisibility());
		((Spanned) tv.getText()).getSpans(0, tv.length(), URLSpan.class)[0].onClick(tv);
		Intent i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, i.getAction());
		return i.getDataString();
	}

	@Test
	public void aboutUsShowsTheTextOfTheLanguage() {
		Login login = start();
		chooseLanguage(login, 1);
		login.findViewById(R.id.btnAboutUs).performClick();
		AboutUs about = next(AboutUs.class);
		// The About Us layout is taken to be a scroll container as the first content child, with
		// the text view as its first child.
		ViewGroup scroll = (ViewGroup) ((ViewGroup) about.findViewById(android.R.id.content)).getChildAt(0);
		TextView tv = (TextView) scroll.getChildAt(0);
		assertEquals(AppContext.getServerProperties().getAboutUs_zh_TW(), tv.getText().toString());
	}

	@Test
	public void whatsNewListsTheLanguageRowsAndShowsOne() {
		Login login = start();
		login.findViewById(R.id.btnAnnouncement).performClick();
		Announcement list = next(Announcement.class);
		// The adapter is set only after the announcements have loaded, so the test polls for it
		// instead of reading it at once.
		waitFor("announcements", () -> list.getListAdapter() != null);
		assertEquals(2, list.getListAdapter().getCount()); // the English rows of whatsnew.txt
		ListView lv = list.getListView();
		// Position 1 is the second of the two English rows; that row's headline and body are
		// checked next.
		lv.performItemClick(null, 1, 1);
		AnnouncementContent content = next(AnnouncementContent.class);
		assertEquals("Gold now tradable", text(content, R.id.tvHeadline));
		assertEquals("XAU/USD can be traded from today.", text(content, R.id.tvContent));
	}

	@Test
	public void quoteOnlyListsBidHighAndLow() {
		Login login = start();
		login.findViewById(R.id.btnQuote).performClick();
		QuoteOnly quotes = next(QuoteOnly.class);
		// Quotes arrive after the screen opens, so the test waits until at least one row is
		// present.
		waitFor("quotes", () -> quotes.getListAdapter().getCount() > 0);
		ProductQuote q = (ProductQuote) quotes.getListAdapter().getItem(0);
		assertEquals("EUR/USD", q.getQSDescription());
		BigDecimal bid = new BigDecimal(q.getBid());
		// The bid must lie within [low, high], ends included; BigDecimal compares the strings by
		// value, so "1.10" and "1.1" count as equal.
		assertTrue(new BigDecimal(q.getLowBid()).compareTo(bid) <= 0 && bid.compareTo(new BigDecimal(q.getHighBid())) <= 0);
		assertNotEquals(0, bid.signum());
		assertEquals("High/Low Bid", text(quotes, R.id.tvHighLowBid));
		// A row built with a null convertView gives fresh views whose static labels can be read.
		View row = quotes.getListAdapter().getView(0, null, quotes.getListView());
		assertEquals("High Bid", ((TextView) row.findViewById(R.id.tvHighBid)).getText().toString());
		assertEquals("Low Bid", ((TextView) row.findViewById(R.id.tvLowBid)).getText().toString());
		// The trade arrow stays invisible in this quote-only list.
		assertEquals(View.INVISIBLE, row.findViewById(R.id.ivTradeArrow).getVisibility());
	}
}
