/*
 * Runs the login screen, where the user enters an ID and password and picks a language and a
 * server channel. On a login click it reads the connection settings for the chosen channel from
 * ServerProperties and installs a new TradeManager on AppContext. It then runs LoginTask off the
 * UI thread and, in onPostExecute, sends the user to a screen chosen by the reply code. The
 * sLanguage and sChannelNames arrays are read by spinner position, so each must stay in the same
 * order as its spinner's labels; nCurrentChannel keeps the chosen server when reTranslate rebuilds
 * the channel spinner.
 */
package com.zalrilio.account;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.zalrilio.AppContext;
import com.zalrilio.R;
import com.zalrilio.TabMain;
import com.zalrilio.apicore.ControlManager;
import com.zalrilio.apicore.TradeManager;
import com.zalrilio.feapp.ui.RS;
import com.zalrilio.model.FXLogin;
import com.zalrilio.model.FXUserInfo;
import com.zalrilio.news.Announcement;
import com.zalrilio.quote.QuoteOnly;
import com.zalrilio.trade.FXResponse;
import com.zalrilio.ui.util.ASAsyncTask;
import com.zalrilio.ui.util.BaseActivity;
import com.zalrilio.ui.util.Preferences;
import com.zalrilio.ui.util.ServerProperties;
import com.zalrilio.ui.util.StatusMessageConst;
import com.zalrilio.ui.util.UIHelper;

import java.util.Arrays;

/**
 * Language and channel labels are rebuilt through RS.T whenever the language changes, so every
 * user-visible string is set in reTranslate rather than in the layout.
 */
public class Login extends BaseActivity {
	private static final String tag = "Login";
	/**
	 * Shared through AppContext, so the login ID, language and channel written here after a
	 * successful login are what the next onCreate reads back.
	 */
	private static final Preferences preferences = AppContext.getPreferences();
	private static final ServerProperties serverProperties = AppContext
			.getServerProperties();
	private AppContext ac;

	private TextView tvLoginID;
	private TextView tvPassword;
	private TextView tvLanguage;
	private TextView tvRegister;
	private TextView tvForgotPwd;
	private TextView tvChannel;
	private EditText etLoginID;
	private EditText etPassword;
	private Spinner spLanguage;
	private Spinner spChannel;
	private CheckBox chbOverride;
	private Button btnLogin;
	private Button btnQuote;
	private Button btnAnnouncement;
	private Button btnAboutUs;
	/**
	 * Raw language codes in the language spinner's order; the translated labels shown to the user
	 * sit at the same indexes.
	 */
	private String[] sLanguage;
	/**
	 * Untranslated channel names; the spinner shows translated labels at the same positions, and
	 * this raw name is what is stored and sent to the server.
	 */
	private String[] sChannelNames;
	/**
	 * Last chosen channel position, kept so that rebuilding the channel spinner with a null
	 * default keeps the user's choice instead of jumping back to position 0.
	 */
	private int nCurrentChannel;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Returning before setContentView leaves every view field null, so no other method here
		// may run on this instance in that state.
		if (!getApp().isInitialized()) {
			// The application is not initialized yet.
			return;
		}
		
		setContentView(R.layout.login);

		this.ac = getApp();
		getActionBar().hide();

		this.tvLoginID = (TextView) findViewById(R.id.tvLoginID);
		this.tvPassword = (TextView) findViewById(R.id.tvPassword);
		this.tvLanguage = (TextView) findViewById(R.id.tvLanguage);
		this.tvChannel = (TextView) findViewById(R.id.tvChannel);
		this.tvRegister = (TextView) findViewById(R.id.tvRegister);
		this.tvForgotPwd = (TextView) findViewById(R.id.tvForgotPwd);
		this.etLoginID = (EditText) findViewById(R.id.etLoginID);
		this.etPassword = (EditText) findViewById(R.id.etPassword);
		this.spLanguage = (Spinner) findViewById(R.id.spLanguage);
		this.spChannel = (Spinner) findViewById(R.id.spChannel);
		this.chbOverride = (CheckBox) findViewById(R.id.chbOverride);
		this.btnLogin = (Button) findViewById(R.id.btnLogin);
		this.btnQuote = (Button) findViewById(R.id.btnQuote);
		this.btnAnnouncement = (Button) findViewById(R.id.btnAnnouncement);
		this.btnAboutUs = (Button) findViewById(R.id.btnAboutUs);

		// Must be set before spChannel_Init runs below, which sizes its label array from it.
		this.sChannelNames = serverProperties.getChannelNames();
		// The About Us button is hidden only when the English text and both Chinese texts are all
		// empty; any one of them keeps it visible.
		this.btnAboutUs
				.setVisibility((TextUtils.isEmpty(serverProperties
						.getAboutUs_en())
						&& TextUtils.isEmpty(serverProperties
								.getAboutUs_zh_GB()) && TextUtils
						.isEmpty(serverProperties.getAboutUs_zh_TW())) ? View.GONE
						: View.VISIBLE);
		this.tvRegister
				.setVisibility((TextUtils.isEmpty(serverProperties
						.getRegisterUrl())) ? View.GONE : View.VISIBLE);
		// Makes the HTML anchor that reTranslate puts into this view respond to taps.
		this.tvRegister.setMovementMethod(LinkMovementMethod.getInstance());
		this.tvForgotPwd
				.setVisibility((TextUtils.isEmpty(serverProperties
						.getForgotPwdWebsite())) ? View.GONE : View.VISIBLE);
		this.tvForgotPwd.setMovementMethod(LinkMovementMethod.getInstance());

		// Pre-fills the ID from the last successful login, or leaves it empty when none is stored.
		this.etLoginID.setText(preferences.get("sLoginID", null));
		btnQuote_init();
		initListeners();

		// Uses the stored language if there is one, otherwise the server's default code.
		spLanguage_Init(preferences.get("sLangCode",
				serverProperties.getDefaultLangCode()));
		// With no stored channel this passes null, so spChannel_Init selects nCurrentChannel,
		// which is 0 on a fresh instance.
		spChannel_Init(preferences.get("sChannel", null));
		// When a language is chosen, spLanguage_onItemSelected switches the resource bundle and
		// relabels the whole screen.
		this.spLanguage
				.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
					public void onItemSelected(AdapterView<?> parent, View view,
							int position, long id) {
						spLanguage_onItemSelected(position);
					}

					public void onNothingSelected(AdapterView<?> parent) {
					}
				});

		// Each channel choice refreshes the announcement button for that channel and records the
		// position for later rebuilds.
		this.spChannel.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				btnAnnouncement_Init();
				nCurrentChannel = position;
			}

			public void onNothingSelected(AdapterView<?> parent) {
			}
		});

		// The flag is cleared on the intent so the session-override error is not shown again when
		// the activity is recreated with the same intent.
		boolean overrided = getIntent().getBooleanExtra("overrided",
				false);
		if (overrided) {
			getIntent().putExtra("overrided", false);
			showDialog(DIALOG_SESSION_OVERRIDED_ID);
		}
	}

	private void initListeners() {
		View.OnFocusChangeListener focusListener = new View.OnFocusChangeListener() {
			public void onFocusChange(View v, boolean hasFocus) {
				switch (v.getId()) {
				case R.id.etLoginID:
					tvLoginID.setSelected(hasFocus);
					break;

				case R.id.etPassword:
					tvPassword.setSelected(hasFocus);
					break;
				}
			}
		};

		// Highlights the ID label from the start, before any focus change has been reported.
		this.tvLoginID.setSelected(true);
		this.etLoginID.setOnFocusChangeListener(focusListener);
		this.etPassword.setOnFocusChangeListener(focusListener);
		this.etPassword.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			public boolean onEditorAction(TextView v, int actionId,
					android.view.KeyEvent event) {
				// Action 0 with an Enter key event comes from a hardware Enter key; it submits
				// like the login button. Returning false lets the default handling go on as well.
				if (actionId == 0 && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)
					btnLogin_onClick(v);
				return false;
			}
		});
	}

	/**
	 * Builds translated labels from the server's language codes and selects the one equal to
	 * defaultLang. For example, with codes {en, zh_TW} and defaultLang zh_TW, index 1 is selected;
	 * when no code matches, index 0 is used.
	 */
	private void spLanguage_Init(String defaultLang) {
		sLanguage = serverProperties.getAvailableLanguageCode();
		String[] sAvailableLanguages = new String[sLanguage.length];
		int nSelectedLanguage = 0;
		for (int i = 0; i < sAvailableLanguages.length; i++) {
			sAvailableLanguages[i] = RS.T(sLanguage[i]);
			if (sLanguage[i].equals(defaultLang))
				nSelectedLanguage = i;
		}
		UIHelper.initSpinner(Login.this, Arrays.asList(sAvailableLanguages),
				spLanguage);
		spLanguage.setSelection(nSelectedLanguage);// change default language
	}

	/**
	 * The bundle must change before reTranslate, because RS.T reads the current bundle.
	 */
	private void spLanguage_onItemSelected(int nPosition) {
		ac.getResourceBundle().set(sLanguage[nPosition]);
		reTranslate();
	}

	/**
	 * Resets every label in the current language and then calls spChannel_Init(null), which
	 * rebuilds the channel labels while keeping nCurrentChannel selected.
	 */
	private void reTranslate() {
		/*
		 * Translate
		 */
		if (AppContext.isHorizon() || AppContext.isTradesquare()) {
			this.tvLoginID.setText(RS.T("User code"));
		} else {
			this.tvLoginID.setText(RS.T("Login ID"));
		}
		this.tvPassword.setText(RS.T("Password"));
		this.tvLanguage.setText(RS.T("Language"));
		this.tvChannel.setText(RS.T("Server"));
		// The register link is rebuilt on every language change so its text is translated; its URL
		// does not depend on the language.
		this.tvRegister.setText(Html.fromHtml("<a href=\""
				+ serverProperties.getRegisterUrl() + "\">" + RS.T("Register")
				+ "</a>"));
		// The forgot-password link carries the current bundle's language code as a lang query
		// parameter.
		this.tvForgotPwd.setText(Html.fromHtml("<a href=\""
				+ serverProperties.getForgotPwdWebsite() + "?lang="
				+ ac.getResourceBundle().getLangCode() + "\">"
				+ RS.T("Forgot Password?") + "</a>"));
		this.chbOverride.setText(RS.T("Override"));
		this.btnLogin.setText(RS.T("Login"));
		this.btnQuote.setText(RS.T("Quote Only"));
		this.btnAnnouncement.setText(RS.T("What's New"));
		
		this.spLanguage.setPrompt(RS.T("Language"));
		this.spChannel.setPrompt(RS.T("Server"));
		/*
		 * Update
		 */
		spChannel_Init(null);
	}

	/**
	 * Rebuilds the channel spinner's labels. A null defaultChannel keeps nCurrentChannel selected;
	 * a name that matches no entry falls back to position 0. For example, with names {Live, Demo}
	 * and a stored value of Demo, position 1 is selected.
	 */
	private void spChannel_Init(String defaultChannel) {
		String[] sAvailableChannels = new String[sChannelNames.length];
		int nSelectedChannel = 0;
		for (int i = 0; i < sChannelNames.length; i++) {
			if (sChannelNames[i].equals(defaultChannel))
				nSelectedChannel = i;
			// When either AppContext brand flag is set, translated words inside the raw name are
			// replaced; otherwise the whole name is translated as a single key.
			if(AppContext.isHorizon() || AppContext.isTradesquare()) {
				sAvailableChannels[i] = sChannelNames[i].replace(RS.T("Live"),RS.T("Live Account")).replace(RS.T("Demo"), RS.T("Demo"));
			} else {
				sAvailableChannels[i] = RS.T(sChannelNames[i]);
			}
		}
		UIHelper.initSpinner(Login.this, Arrays.asList(sAvailableChannels),
				spChannel);
		spChannel.setSelection((defaultChannel == null ? nCurrentChannel
				: nSelectedChannel), true);// change default
		// Records the position the spinner really holds after the selection above, so that later
		// rebuilds restore it.
		nCurrentChannel = spChannel.getSelectedItemPosition();
		spChannel.invalidate();
	}

	/**
	 * Every per-channel array from ServerProperties is indexed by the selected spinner position,
	 * so they must all list channels in the order of sChannelNames. A new TradeManager replaces
	 * whatever AppContext held before.
	 */
	private void initTradeManager() {
		int channelIndex = spChannel.getSelectedItemPosition();
		serverProperties.setSelectedChannelIndex(channelIndex);

		String[] asHosts = serverProperties.getASHosts()[channelIndex];
		int[] asFromPorts = serverProperties.getASFromPorts()[channelIndex];
		int[] asToPorts = serverProperties.getASToPorts()[channelIndex];
		boolean[] asSslEnabled = serverProperties.getASSslEnabled()[channelIndex];

		String[] msHosts = serverProperties.getMSHosts()[channelIndex];
		int[] msFromPorts = serverProperties.getMSFromPorts()[channelIndex];
		int[] msToPorts = serverProperties.getMSToPorts()[channelIndex];

		String[] announcementHosts = serverProperties
				.getAnnouncementHosts()[channelIndex];

		String[] qsHosts = serverProperties.getQSHosts()[channelIndex];
		int[] qsFromPorts = serverProperties.getQSFromPorts()[channelIndex];
		int[] qsToPorts = serverProperties.getQSToPorts()[channelIndex];

		ac.setTradeMgr(new TradeManager(asHosts, asFromPorts, asToPorts,
				asSslEnabled, qsHosts, qsFromPorts, qsToPorts, announcementHosts));

		// For cross-server channels, two clusters are registered on the new manager's
		// ControlManager: switchServer[0] gets the primary settings and switchServer[1] gets the
		// switch settings. Each is added only if its key is absent, so existing entries are never
		// replaced.
		if (serverProperties.isCrossServer()[channelIndex]) {
			String[] switchServer = serverProperties
					.getSwitchServer()[channelIndex];
			String[] switchASHosts = serverProperties
					.getSwitchASHosts()[channelIndex];
			int[] switchASFromPorts = serverProperties
					.getSwitchASFromPorts()[channelIndex];
			int[] switchASToPorts = serverProperties
					.getSwitchASToPorts()[channelIndex];
			boolean[] switchASSslEnabled = serverProperties
					.getSwitchASSslEnabled()[channelIndex];
			String[] switchMSHosts = serverProperties
					.getSwitchMSHosts()[channelIndex];
			int[] switchMSFromPorts = serverProperties
					.getSwitchMSFromPorts()[channelIndex];
			int[] switchMSToPorts = serverProperties
					.getSwitchMSToPorts()[channelIndex];
			String[] switchAnnouncementHosts = serverProperties
					.getSwitchAnnouncementHosts()[channelIndex];
			String[] switchQSHosts = serverProperties
					.getSwitchQSHosts()[channelIndex];
			int[] switchQSFromPorts = serverProperties
					.getSwitchQSFromPorts()[channelIndex];
			int[] switchQSToPorts = serverProperties
					.getSwitchQSToPorts()[channelIndex];

			ControlManager controlMgr = ac.getTradeMgr().getControlManager();
			if (!controlMgr.getServerClusterMap().containsKey(switchServer[0])) {
				ControlManager.ServerCluster sc = new ControlManager.ServerCluster(asHosts, asFromPorts,
						asToPorts, asSslEnabled, msHosts, msFromPorts,
						msToPorts, announcementHosts, qsHosts,
						qsFromPorts, qsToPorts);
				controlMgr.addServerClusterMap(switchServer[0], sc);
			}

			if (!controlMgr.getServerClusterMap().containsKey(switchServer[1])) {
				ControlManager.ServerCluster sc = new ControlManager.ServerCluster(switchASHosts,
						switchASFromPorts, switchASToPorts,
						switchASSslEnabled, switchMSHosts,
						switchMSFromPorts, switchMSToPorts,
						switchAnnouncementHosts, switchQSHosts,
						switchQSFromPorts, switchQSToPorts);
				controlMgr.addServerClusterMap(switchServer[1], sc);
			}

		}
	}

	/**
	 * Called only for reply codes 1 and 2; the saved values pre-fill the ID, language and channel
	 * in the next onCreate.
	 */
	private void onLoginSuccess(String sLoginID, String sLangCode,
			String sChannel) {
		preferences.put("sLoginID", sLoginID);
		preferences.put("sLangCode", sLangCode);
		preferences.put("sChannel", sChannel);
	}

	/**
	 * A simple alert with one OK button that closes it without any action.
	 */
	private void showAlertDialog(CharSequence message) {
		AlertDialog.Builder builder = new AlertDialog.Builder(Login.this);
		builder.setTitle(RS.T("Login"));
		builder.setMessage(message);
		builder.setNeutralButton(RS.T("OK"), null);
		builder.show();
	}

	/**
	 * The inputs are captured at click time, so edits made while the request runs do not change
	 * what is sent.
	 */
	private class LoginTask extends ASAsyncTask {
		private static final String tag = "LoginTask";
		private final Context context;
		private final String sLoginID;
		private final String sPassword;
		private final boolean bOverride;
		private final String sLanguage;
		private final String sPlatform;
		private final String sChannel;
		/**
		 * Set on the background thread and read in onPostExecute, which runs after doInBackground
		 * finishes.
		 */
		private Throwable t;

		public LoginTask(Context context, String sLoginID, String sPassword,
				boolean bOverride, String sLanguage, String sPlatform,
				String sChannel) {
			super();
			this.context = context;
			this.sLoginID = sLoginID;
			this.sPassword = sPassword;
			this.bOverride = bOverride;
			this.sLanguage = sLanguage;
			this.sPlatform = sPlatform;
			this.sChannel = sChannel;
		}

		/**
		 * Connects before logging in; any Throwable from either step is stored and a null response
		 * is returned. The platform tag is the platform and the channel joined by a dash, for
		 * example android and Demo give android-Demo.
		 */
		@Override
		protected FXResponse doInBackground(Void... params) {
			try {
				ac.getTradeMgr().connectToAppServer();
				return ac.getTradeMgr().loginUserByFrontEnd(sLoginID, sPassword,
						bOverride, sPlatform + "-" + sChannel);
			} catch (Throwable t) {
				this.t = t;
			}
			return null;
		}

		@Override
		protected void onPreExecute() {
			showProgressDialog(context, RS.T("Login"), null, null);
		}

		/**
		 * Any stored error is shown first; the error path always returns null, so it stops at the
		 * null check below.
		 */
		protected void onPostExecute(FXResponse response) {
			hideProgressDialog();
			if (t != null) {
				Log.e(tag, "Error in loginUser", t);
				showErrorInDialog(t, context);
			}
			if (response == null)
				return;
			// Routes on the numeric reply; replies not listed fall to default, which shows the
			// server's message translated.
			switch (response.getReply()) {
			// Saves preferences and the user. A security status of -3 or -1 forces a password
			// change; otherwise 2FA mode 1 leads to OneTimePassword and any other mode to
			// LoginMultipleClient.
			case 1:
				onLoginSuccess(sLoginID, sLanguage, sChannel);
				FXLogin login = (FXLogin) response.getResponseObj();
				ac.setUser(new FXUserInfo(login));
				int securityStatus = login.getSecurityStatus();
				Integer n2FAMode = login.get2FAMode();
				if (securityStatus == -3
						|| securityStatus == -1) {
					Intent intent = new Intent(context, ChangePassword.class);
					intent.putExtra("com.zalrilio.bForceChangePassword", true);
					intent.putExtra("com.zalrilio.n2FAMode", login.get2FAMode());
					intent.putExtra("com.zalrilio.sOTPSecret", login.getOTPSecret());
					ac.getFEControlMgr().init(Login.this, intent, true, true);
				} else {
					Intent intent;
					if (n2FAMode != null && n2FAMode == 1) {
						intent = new Intent(context, OneTimePassword.class);
						intent.putExtra("com.zalrilio.sOTPSecret", login.getOTPSecret());
					} else {
						intent = new Intent(context, LoginMultipleClient.class);
						intent.putExtra("com.zalrilio.bFromLogin",
								true);
					}
					ac.getFEControlMgr().init(Login.this, intent, true, false);
				}
				break;

			// Clears the password and puts focus back on it so the user can retype it at once.
			case 10:
				showAlertDialog(StatusMessageConst.getUserLoginDesc(
						ac.getResourceBundle(), response.getReply()));
				etPassword.setText(null);
				etPassword.requestFocus();
				break;

			case 11: {
				showAlertDialog(StatusMessageConst.getUserLoginDesc(
						ac.getResourceBundle(), response.getReply()));
				break;
			}

			// Reuses the login, securityStatus and n2FAMode variables declared under case 1, since
			// a switch shares one scope. Unlike case 1, -4 also forces a password change, and
			// every path goes through switchToLastAccountType instead of straight to init.
			case 2: {
				onLoginSuccess(sLoginID, sLanguage, sChannel);
				login = (FXLogin) response.getResponseObj();
				Intent intent = new Intent();
				ac.setUser(new FXUserInfo(login));
				securityStatus = login.getSecurityStatus();
				n2FAMode = login.get2FAMode();
				if (securityStatus == -3
						|| securityStatus == -4
						|| securityStatus == -1) {
					intent.setClass(context, ChangePassword.class);
					intent.putExtra("com.zalrilio.bForceChangePassword", true);
					intent.putExtra("com.zalrilio.n2FAMode", login.get2FAMode());
					intent.putExtra("com.zalrilio.sOTPSecret", login.getOTPSecret());
					switchToLastAccountType(intent, true);
				} else {
					if (n2FAMode != null && n2FAMode == 1) {
						intent.setClass(context, OneTimePassword.class);
						intent.putExtra("com.zalrilio.sOTPSecret", login.getOTPSecret());
					} else {
						intent.setClass(context, TabMain.class);
					}
					switchToLastAccountType(intent, false);
				}
				break;
			}
				
			// Shows the override box already ticked, so the next attempt sends bOverride as true.
			case 13:
			case 17: {
				showAlertDialog(StatusMessageConst.getUserLoginDesc(
						ac.getResourceBundle(), response.getReply()));
				chbOverride.setVisibility(View.VISIBLE);
				chbOverride.setChecked(true);
				etPassword.requestFocus();
				break;
			}

			default:
				showAlertDialog(RS.T(response.getMessage()));
				break;
			}
		}
	}

	public void btnAboutUs_onClick(View view) {
		UIHelper.hideInputMethod(this);
		startActivity(new Intent(this, AboutUs.class));
	}

	/**
	 * Checks that the ID and then the password are not empty, showing a toast and stopping on the
	 * first empty one. Otherwise it starts an asynchronous logout of any user still signed in,
	 * resets the margin site settings, and builds the TradeManager before LoginTask starts,
	 * because the task calls ac.getTradeMgr().
	 */
	public void btnLogin_onClick(View view) {
		String sLoginID = etLoginID.getText().toString();
		String sPassword = etPassword.getText().toString();
		boolean bOverride = chbOverride.isChecked();
		// this. is needed because the local variable sLanguage hides the field that holds the
		// array of codes.
		String sLanguage = this.sLanguage[spLanguage.getSelectedItemPosition()];
		String sPlatform = serverProperties.getPlatform();
		String sChannel = sChannelNames[spChannel.getSelectedItemPosition()];

		UIHelper.hideInputMethod(this);

		if (sLoginID.length() == 0) {
			Toast.makeText(this, t("Val_Enter_Usercode"), Toast.LENGTH_SHORT)
					.show();
			return;
		} else if (sPassword.length() == 0) {
			Toast.makeText(this, t("Val_Enter_Password"), Toast.LENGTH_SHORT)
					.show();
			return;
		} else {
			if (ac.getUser_2() != null) {
				Log.e(tag, "The previous user is not logged out yet.");
				ac.asyncLogoutUser();
			}

			// Reset margin info settings before logging in.
			serverProperties.setsMarginInSite(null);
			serverProperties.setsMarginOutSite(null);

			initTradeManager();

			new LoginTask(this, sLoginID, sPassword, bOverride, sLanguage,
					sPlatform, sChannel).execute();
		}
	}

	public void btnQuote_onClick(View view) {
		UIHelper.hideInputMethod(this);
		startActivity(new Intent(this, QuoteOnly.class));
	}

	private void btnQuote_init() {
		String sQuoteOnlyUrl = serverProperties.getQuoteOnlyUrl();
		this.btnQuote.setVisibility((TextUtils.isEmpty(sQuoteOnlyUrl)) ? View.GONE
				: View.VISIBLE);
	}

	/**
	 * Goes straight to nextIntent when either account type is unknown or both match. Otherwise it
	 * first runs SwitchAccountTask to the last account type and opens nextIntent only after that
	 * task's own onPostExecute has run.
	 */
	public void switchToLastAccountType(final Intent nextIntent, final boolean bForceChangePassword) {
		String accountType = ac.getTradeMgr().getControlManager()
				.getCurrentAccountType();
		String lastAccountType = ac.getTradeMgr().getControlManager()
				.getLastAccountType();
		if (accountType == null || lastAccountType == null
				|| accountType.equals(lastAccountType)) {
			ac.getFEControlMgr().init(this, nextIntent, true, bForceChangePassword);
		} else {
			new SwitchAccountTask(this, ac, lastAccountType, false) {
				protected void onPostExecute(com.zalrilio.trade.FXResponse response) {
					super.onPostExecute(response);
					ac.getFEControlMgr().init(Login.this, nextIntent, true, bForceChangePassword);					   
				};
			}.execute();
		}
	}

	/**
	 * Sends the selected language code and the first announcement URL of the selected channel to
	 * the Announcement screen.
	 */
	public void btnAnnouncement_onClick(View view) {
		UIHelper.hideInputMethod(this);
		Intent intent = new Intent(this, Announcement.class);
		System.out
				.println("announcementHost: "
						+ serverProperties
								.getURLAnnouncements()[spChannel
								.getSelectedItemPosition()][0]);
		intent.putExtra("language",
				sLanguage[spLanguage.getSelectedItemPosition()]);
		intent.putExtra("announcementHost", serverProperties
				.getURLAnnouncements()[spChannel.getSelectedItemPosition()][0]);
		startActivity(intent);
	}

	/**
	 * Shows the button only when the selected channel's first announcement URL is not empty.
	 */
	private void btnAnnouncement_Init() {
		if (!serverProperties
				.getURLAnnouncements()[spChannel.getSelectedItemPosition()][0]
				.equals(""))
			btnAnnouncement.setVisibility(View.VISIBLE);
		else
			btnAnnouncement.setVisibility(View.GONE);
	}

	/**
	 * Passed to showDialog in onCreate and handled in onCreateDialog.
	 */
	private static final int DIALOG_SESSION_OVERRIDED_ID = 0;

	/**
	 * Builds the session-override error dialog for its ID and leaves every other ID to the base
	 * class.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		switch (id) {
		case DIALOG_SESSION_OVERRIDED_ID:
			return new AlertDialog.Builder(Login.this)
					.setMessage(t("Err_Invalid_Session_Override"))
					.setTitle(t("Error")).setNeutralButton(t("OK"), null)
					.create();

		default:
			return super.onCreateDialog(id);
		}
	}

	/**
	 * Returning false keeps the options menu from showing on this screen.
	 */
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		return false;
	}
}
