/*
 * Application object that holds app-wide session state: a static instance, platform info,
 * preferences access, the trade manager and the managers tied to it. onCreate runs first and
 * builds the platform info and app-state manager, then installs a crash handler. init must follow
 * it, because it reads the platform info to load server properties and the language bundle.
 * setTradeMgr wires the login lifecycle: each login creates a market control manager and an
 * exception-log worker, which later connection events stop, restart or close. asyncLogoutUser
 * detaches the trade manager, then logs out on a background thread.
 */
package com.zalrilio;

import android.app.Activity;
import android.app.Application;
import android.util.Log;

import com.zalrilio.apicore.TradeManager;
import com.zalrilio.conn.ASConnectionState;
import com.zalrilio.conn.ASConnectionStateListener;
import com.zalrilio.feapp.ui.RS;
import com.zalrilio.iFXExceptionLogClient.ExceptionLogSender;
import com.zalrilio.iFXExceptionLogClient.ExceptionLogWorker;
import com.zalrilio.model.FXUserInfo;
import com.zalrilio.msg.GMessage;
import com.zalrilio.platform.PlatformInfo;
import com.zalrilio.ui.util.ASConnectionStateHandler;
import com.zalrilio.ui.util.AndroidAPILogger;
import com.zalrilio.ui.util.AppStateListener;
import com.zalrilio.ui.util.AppStateManager;
import com.zalrilio.ui.util.FEControlManager;
import com.zalrilio.ui.util.MarketControlManager;
import com.zalrilio.ui.util.Preferences;
import com.zalrilio.ui.util.ServerProperties;

import java.io.IOException;

public class AppContext extends Application {
	@Override
	public void onCreate() {
		super.onCreate();
		// Keeps the first instance only; getInstance returns null until the platform has run
		// onCreate.
		if (instance == null)
			instance = this;

		platformInfo = new PlatformInfo(this);
		appStateMgr = new AppStateManager();
		// Preferences are saved on every suspend, but the trade manager is told only when one is
		// set, so before login or after logout the events stop here.
		appStateMgr.getListenerManager().add(new AppStateListener() {
			@Override
			public void onAppSuspended() {
				getPreferences().save();

				TradeManager tradeMgr = getTradeMgr();
				if (tradeMgr == null)
					return;
				tradeMgr.onAppSuspended();
			}

			@Override
			public void onAppResumed(boolean broughtToForeground) {
				TradeManager tradeMgr = getTradeMgr();
				if (tradeMgr == null)
					return;
				tradeMgr.onAppResumed(broughtToForeground);
			}
		});

		// Captured before being replaced, so the new handler can pass every crash on to the
		// previous one after logging it.
		final Thread.UncaughtExceptionHandler defaultUEH = Thread.getDefaultUncaughtExceptionHandler();

		Thread.UncaughtExceptionHandler UEH = new Thread.UncaughtExceptionHandler() {

			@Override
			public void uncaughtException(Thread thread, Throwable ex) {
				Log.e(tag, "uncaughtException", ex);

				// Queues the crash in the current worker, tells it to stop and waits at most 5000
				// ms for its thread to end; with no worker, as before login, control goes straight
				// to the previous handler.
				if (exceptionLogWorker != null) {
					exceptionLogWorker.addNewExceptionLog(ex);
					exceptionLogWorker.setStop();
					try {
						exceptionLogWorker.join(5000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}

				}

				defaultUEH.uncaughtException(thread, ex);
			}

		};

		Thread.setDefaultUncaughtExceptionHandler(UEH);
	}

	private static AppContext instance;

	private static final String tag = AppContext.class.getSimpleName();

	public static AppContext getInstance() {
		return instance;
	}

	private boolean isInitialized;

	public boolean isInitialized() {
		return isInitialized;
	}

	private FXUserInfo user;

	private static PlatformInfo platformInfo;

	public PlatformInfo getPlatformInfo() {
		return platformInfo;
	}

	private TradeManager tradeMgr;

	private AppStateManager appStateMgr;

	private FEControlManager FEControlMgr;

	private MarketControlManager marketControlManager;

	private AndroidAPILogger APILogger;

	private Activity activeActivity;

	private RS resourceBundle;

	private ExceptionLogWorker exceptionLogWorker;

	public AppStateManager getAppStateMgr() {
		return appStateMgr;
	}

	public Activity getActiveActivity() {
		return activeActivity;
	}

	public void setActiveActivity(Activity activeActivity) {
		this.activeActivity = activeActivity;
	}

	/**
	 * Preferences must load first because initResourceBundle reads the stored language code from
	 * them, and getPlatformInfo must already be set by onCreate. isInitialized becomes true only
	 * if no step threw.
	 */
	public void init() throws IOException {
		Preferences.getInstance().init(this);
		ServerProperties.getInstance().init(
				(getPlatformInfo().getServerPropertiesUrl()), this);
		initResourceBundle();

		this.FEControlMgr = new FEControlManager();

		isInitialized = true;
	}

	public void initResourceBundle() {
		// Falls back to "en" when no language is stored. Only the first matching prefix sets a
		// flag: "Horizon Pro" uppercases to "HORIZON PRO" and sets only the Horizon flag, while a
		// name matching no prefix leaves every flag unset.
		String langCode = getPreferences().get("sLangCode", "en");
		String platFormName = getPlatformInfo().getPlatformName().toUpperCase();
		resourceBundle = new RS(langCode);
		if (platFormName.startsWith("HORIZON"))
			resourceBundle.setIsHorizon(true);
		else if (platFormName.startsWith("IMARKETSTRADER"))
			resourceBundle.setIsCityTrader2(true);
		else if (platFormName.startsWith("COCUS"))
			resourceBundle.setIsCocus(true);
		else if (platFormName.startsWith("WINNER"))
			resourceBundle.setIsWinnerCap(true);
		else if (platFormName.startsWith("TRADESQUARE"))
			resourceBundle.setIsTradeSquare(true);
		else if (platFormName.startsWith("AYERS"))
			resourceBundle.setIsAyers(true);
		else if (platFormName.startsWith("AA"))
			resourceBundle.setIsAA(true);
		else if (platFormName.startsWith("HPI"))
			resourceBundle.setIsHPI(true);
		resourceBundle.set(langCode);
	}

	public static ServerProperties getServerProperties() {
		return ServerProperties.getInstance();
	}

	public static Preferences getPreferences() {
		return Preferences.getInstance();
	}

	public TradeManager getTradeMgr() {
		return tradeMgr;
	}

	/**
	 * Passing null only clears the field, and listeners already added stay on the old manager.
	 * Each non-null call adds a new event logger and three more connection-state listeners to the
	 * given manager.
	 */
	public void setTradeMgr(TradeManager tradeMgr) {
		this.tradeMgr = tradeMgr;

		if (null != tradeMgr) {

			this.APILogger = new AndroidAPILogger();
			this.tradeMgr.setEventLogListener(APILogger);

			this.tradeMgr
					.addASConnectionStateListener(new ASConnectionStateHandler(
							this));

			tradeMgr.addASConnectionStateListener(new ASConnectionStateListener() {
				@Override
				public void onLoggedIn() {
					// A manager left over from an earlier login is only logged here, then replaced
					// by the new one.
					if (marketControlManager != null)
						Log.e(tag,
								"onLoggedIn - marketControlManager should be null.");

					ServerProperties serverProperties = getServerProperties();
					// The selected channel index picks the matching entry from the host, from-port
					// and to-port arrays, so all three must be at least that long. The user type
					// sent is 2 for an agent and 1 otherwise.
					int channelIndex = serverProperties.getSelectedChannelIndex();

					marketControlManager = new MarketControlManager(
							getResourceBundle());

					marketControlManager
							.init(serverProperties.getMSHosts()[channelIndex],
									serverProperties.getMSFromPorts()[channelIndex],
									serverProperties.getMSToPorts()[channelIndex],
									60000,
									serverProperties.getDefaultLangCode(),
									serverProperties.getNewsLangCodes(),
									getTradeMgr().getControlManager().getSessionID(),
									getTradeMgr().getControlManager()
											.getBranchCode(),
									getTradeMgr().getControlManager()
											.getUserInfo().getIsAgent() ? 2 : 1,
									getTradeMgr().getControlManager().getUserInfo()
											.getLoginID());
				}

				@Override
				public void onSuspended() {
					marketControlManager.onAppSuspended();
				}

				@Override
				public void onResumed(boolean broughtToForeground) {
					marketControlManager.onAppResumed(broughtToForeground);
				}

				@Override
				public void onTerminated(ASConnectionState oldState, Exception ex) {
					if (marketControlManager != null) {
						marketControlManager.close();
						marketControlManager = null;
					}
				}

			});

			tradeMgr.addASConnectionStateListener(new ASConnectionStateListener() {
				private void startExceptionLogWorker() {
					// Stopping first means exceptionLogWorker holds at most one worker at a time.
					// Each new worker gets 3000 as its first argument, plus the current login ID.
					stopExceptionLogWorker();
					exceptionLogWorker = new ExceptionLogWorker(3 * 1000,
							platformInfo.getPlatformName(), getTradeMgr()
									.getControlManager().getUserInfo()
									.getLoginID(), new ExceptionLogSender() {

								@Override
								public GMessage sendExceptionLogToAppserver(
										GMessage message) {
									// Returns null without sending when no trade manager or no
									// user is set, and also when the request throws.
									if (getTradeMgr() != null && getUser_2() != null)
										try {
											return getTradeMgr().getControlManager()
													.sendRequestReply(message);
										} catch (Exception e) {
											e.printStackTrace();
										}
									return null;
								}
							});
					exceptionLogWorker.start();
				}

				private void stopExceptionLogWorker() {
					if (exceptionLogWorker != null) {
						exceptionLogWorker.setStop();
						exceptionLogWorker = null;
					}
				}

				@Override
				public void onLoggedIn() {
					startExceptionLogWorker();
				}

				@Override
				public void onSuspended() {
					stopExceptionLogWorker();
				}

				@Override
				public void onResumed(boolean broughtToForeground) {
					// Only a resume that does not bring the app to the foreground restarts the
					// worker here.
					if (!broughtToForeground) {
						startExceptionLogWorker();
					}
				}

				@Override
				public void onTerminated(ASConnectionState oldState, Exception ex) {
					stopExceptionLogWorker();
				}
			});

		}

	}

	public FXUserInfo getUser_2() {
		return user;
	}

	public void setUser(FXUserInfo user) {
		this.user = user;
	}

	/**
	 * The user is cleared first, so the exception-log sender stops forwarding. The trade manager
	 * is copied into a final local before setTradeMgr(null), which lets the background thread
	 * still reach it.
	 */
	public void asyncLogoutUser() {
		setUser(null);
		final TradeManager tradeMgr = getTradeMgr();

		// getFEControlMgr creates a manager when none exists, so the stop calls below never see
		// null.
		FEControlManager feControlMgr = getFEControlMgr();

		// stop timer
		feControlMgr.stopPLCalculateManager();
		feControlMgr.stopTimerSecondThread();

		setTradeMgr(null);

		setFEControlMgr(null);

		{
			// Any Throwable from logoutUser is only logged on that thread, including the one
			// raised when no trade manager was set. Preferences are saved without waiting for the
			// logout to finish.
			new Thread() {
				@Override
				public void run() {
					try {
						tradeMgr.logoutUser();
					} catch (Throwable e) {
						Log.e(tag, "Logout User", e);
					}
				}
			}.start();
		}

		getPreferences().save();
	}

	public RS getResourceBundle() {
		if (resourceBundle == null)
			initResourceBundle();

		return resourceBundle;
	}

	public String t(String... raw) {
		// Forwards one to five strings to the matching overload of the bundle; zero or more than
		// five returns null.
		switch (raw.length) {
		case 1:
			return getResourceBundle().t(raw[0]);
		case 2:
			return getResourceBundle().t(raw[0], raw[1]);
		case 3:
			return getResourceBundle().t(raw[0], raw[1], raw[2]);
		case 4:
			return getResourceBundle().t(raw[0], raw[1], raw[2], raw[3]);
		case 5:
			return getResourceBundle().t(raw[0], raw[1], raw[2], raw[3], raw[4]);
		default:
			return null;
		}
	}

	public FEControlManager getFEControlMgr() {
		if (FEControlMgr == null)
			FEControlMgr = new FEControlManager();

		return FEControlMgr;
	}

	public void setFEControlMgr(FEControlManager feControlMgr) {
		this.FEControlMgr = feControlMgr;
	}

	public MarketControlManager getMarketControlManager() {
		return marketControlManager;
	}

	public void setMarketControlManager(
			MarketControlManager marketControlManager) {
		this.marketControlManager = marketControlManager;
	}

	public static boolean isHorizon() {
		// An exact match after uppercasing, unlike the prefix test in initResourceBundle:
		// "Horizon" gives true, "Horizon Pro" gives false. Needs platformInfo, which onCreate
		// sets.
		return platformInfo.getPlatformName().toUpperCase().equals("HORIZON");
	}

	public static boolean isTradesquare() {
		return platformInfo.getPlatformName().toUpperCase().equals("TRADESQUARE");
	}

	public ExceptionLogWorker getExceptionLogWorker() {
		return exceptionLogWorker;
	}

}
