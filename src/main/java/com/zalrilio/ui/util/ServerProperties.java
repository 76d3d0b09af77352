/*
 * Loads the app's server configuration once and shares it through one lazily created instance.
 * init splits a comma-separated URL list and hands it to getProperties, which keeps the first set
 * that downloads, caches it to a local file and falls back to that file when no URL answers. init
 * then reads every key through get, builds the per-channel host and port tables and the plain
 * flags and strings, and replaces the three date formatters held in FEConst. Many other fields are
 * filled only by their setters after init and keep Java defaults (false, 0, null) until then.
 */
package com.zalrilio.ui.util;

import android.util.Log;

import com.zalrilio.AppContext;
import com.zalrilio.util.AESEncryption;

import java.io.File;
import java.io.InputStream;
import java.io.PrintWriter;
import java.io.StringReader;
import java.io.StringWriter;
import java.math.BigDecimal;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Locale;
import java.util.Properties;

/**
 * Holds two layers of settings: the loaded Properties and a map of overrides set through put,
 * which get checks first.
 */
public class ServerProperties {
	/**
	 * Created on first getInstance call and kept for the life of the process.
	 */
	private static ServerProperties _instance;
	private Properties serverProperties;
	/**
	 * Overrides consulted before serverProperties in get; init creates a fresh map, so put calls
	 * made before an init are dropped by it.
	 */
	private HashMap<String, String> mapfunctionConfig;
	private String versionName;
	private String platform;
	/**
	 * Number of channels; every per-channel array below has this length and is indexed from 0,
	 * while the property keys count from 1.
	 */
	private int channelNumber;
	/**
	 * Not set by init, so it reads 0 until setSelectedChannelIndex is called.
	 */
	private int selectedChannelIndex;
	private String[] ChannelNames;
	/**
	 * First index is the channel, second the host; ASFromPorts, ASToPorts and ASSslEnabled rows
	 * line up with these entries position by position.
	 */
	private String[][] ASHosts;
	private int[][] ASFromPorts;
	private int[][] ASToPorts;
	private boolean[][] ASSslEnabled;
	private String[][] MSHosts;
	private int[][] MSFromPorts;
	private int[][] MSToPorts;
	private String[][] AnnouncementHosts;
	private String[][] URLAnnouncements;
	private String[][] QSHosts;
	private int[][] QSFromPorts;
	private int[][] QSToPorts;
	/**
	 * The switch tables hold a row only for channels whose isCrossServer entry is true; the other
	 * rows stay null.
	 */
	private String[][] switchServer;
	private String[][] switchASHosts;
	private int[][] switchASFromPorts;
	private int[][] switchASToPorts;
	private boolean[][] switchASSslEnabled;
	private String[][] switchMSHosts;
	private int[][] switchMSFromPorts;
	private int[][] switchMSToPorts;
	private String[][] switchAnnouncementHosts;
	private String[][] switchQSHosts;
	private int[][] switchQSFromPorts;
	private int[][] switchQSToPorts;
	private String quoteOnlyUrl;
	private String[] availableLanguageCode;
	private String newsLangCodes;
	private String defaultLangCode;
	private String tradableOrderList;
	private String aboutUs_en;
	private String aboutUs_zh_GB;
	private String aboutUs_zh_TW;
	private String apkUrl;
	private String registerUrl;
	private String forgotPwdWebsite;
	private boolean isTimeOrderEnabled;
	private boolean isReadOnly;
	private boolean isEnableSWIFTWithdrawal;
	private boolean isDisableNewsDetails;
	private boolean isDetailedCommission;
	private boolean bServiceCommission;
	private boolean isCFDInterestWording;
	private boolean isRolloverCharge;
	private boolean hideCommission;
	private boolean isInternalTransferOnly;
	private boolean isPaymentEnable;
	private boolean isTodayOpenPriceDisplay;
	private boolean isForexBranchHide;
	private boolean isCombinedSLTPOrder;
	private boolean isOptionMode;
	private boolean isFXMode;
	private boolean isPRIMode;
	private boolean isGenOptionMode;
	private boolean isCreditBranch;
	private boolean isShowProjectedMargin;
	private boolean isMaxDeviationShow;
	private boolean isMarketTicketMaxDeviationShow;
	private boolean isHideMaxDeviation;
	private boolean isShowMarginControl;
	private boolean isShowDividend;
	private boolean isShowPAMMSetting;
	private boolean isShowOptionPositionTab;
	private boolean isSTBShowFullTenor;
	private boolean isShowSellOptionNotice;
	private boolean isOptionOnlyWithPrematurePenalty;
	private boolean isLogoutForBackButton;
	private boolean isPendingOrderRejectMsgPopUp;
	private boolean isShowTradingCentralButton;
	private boolean isShowOptionRefershPremiumHint;
	private boolean isUseLastTradeLot;
	private boolean isShowSuccessPendingReply;
	private boolean isShowConsolidatedPosition;
	private boolean isShowOptionStrikeRangeCheck;
	/**
	 * One entry per channel, true when that channel's SwitchServers key lists two or more entries.
	 */
	private boolean[] isCrossServer;
	/**
	 * These time order values, like the flags above without a key in init, are filled only through
	 * their setters.
	 */
	private int timeOrderBarrierRangePercent;
	private int timeOrderMinInterval;
	private int timeOrderWeekRange;
	private int timeOrderMinBeforeDayend;
	private int timeOrderMinAfterDayend;
	private int timeOrderProtection;
	private int marginOutMultiply;
	private String sMarginInSite;
	private String sMarginOutSite;
	/**
	 * Both stay null until their setters run.
	 */
	private BigDecimal numCreditPerLot;
	private BigDecimal numCreditStrikePoint;
	private String sDelayMaxDeviationProduct;
	private String sDelayMaxDeviationFromTo;
	private String sDefaultDelayMaxDeviationFromTo;
	private String PaymentSite;
	private int nMaxDevMaximumPip;
	private int nMaxDevMinimumPip;
	/**
	 * A value of 0 means "not set" to getPasswordComplexity.
	 */
	private int nBranchPasswordComplexity;
	private int nUserPasswordComplexity;
	private int nOptionTopStrikeList;
	private String sCustomerServiceEmail;
	private String sOTPInfoUrl;
	
	/**
	 * Date patterns read in init and turned into the FEConst formatters.
	 */
	private String clientDateFormat;
	private String clientDateTimeFormat;
	private String clientTimeFormat;
	
	private ServerProperties() {}
	
	/**
	 * Synchronized so that two threads calling at once cannot each create an instance; it does not
	 * call init, so fields stay unset until someone does.
	 */
	public synchronized static ServerProperties getInstance() {
		if(_instance == null)
			_instance = new ServerProperties();
		
		return _instance;
	}
	
	/**
	 * Must run before any getter that reads a parsed field; serverPropertiesURLs must be non-null,
	 * and its comma-separated URLs are tried in order.
	 */
	public void init(String serverPropertiesURLs, AppContext context) {		
		serverProperties = getProperties(serverPropertiesURLs.split(","), context);
		// Created before the first get call, since get reads this map before falling back to
		// serverProperties.
		mapfunctionConfig = new HashMap<String, String>();

		versionName = get("version_name", "");
		platform = get("platform", "");
		
		// Defaults to 1; a non-numeric value throws NumberFormatException out of init, and 0
		// leaves every per-channel array empty and skips the loop.
		channelNumber = Integer.parseInt(get("channelNumber", "1"));
		
		String[] strArr;
		String[] strConArr;
		ChannelNames = new String[channelNumber];			
		ASHosts = new String[channelNumber][];
		ASFromPorts = new int[channelNumber][];
		ASToPorts = new int[channelNumber][];
		ASSslEnabled = new boolean[channelNumber][];
		MSHosts = new String[channelNumber][];
		MSFromPorts = new int[channelNumber][];
		MSToPorts = new int[channelNumber][];
		AnnouncementHosts = new String[channelNumber][];
		URLAnnouncements = new String[channelNumber][];
		QSHosts = new String[channelNumber][];
		QSFromPorts = new int[channelNumber][];
		QSToPorts = new int[channelNumber][];
		switchServer = new String[channelNumber][];
		switchASHosts = new String[channelNumber][];
		switchASFromPorts = new int[channelNumber][];
		switchASToPorts = new int[channelNumber][];
		switchASSslEnabled = new boolean[channelNumber][];
		switchMSHosts = new String[channelNumber][];
		switchMSFromPorts = new int[channelNumber][];
		switchMSToPorts = new int[channelNumber][];
		switchAnnouncementHosts = new String[channelNumber][];
		switchQSHosts = new String[channelNumber][];
		switchQSFromPorts = new int[channelNumber][];
		switchQSToPorts = new int[channelNumber][];
		isCrossServer = new boolean[channelNumber];

		// Keys count from 1, so channel i is read from keys ending in _i and stored at index i -
		// 1; for example ASHosts_1 fills ASHosts[0].
		for (int i = 1; i <= channelNumber; i++) {
			ChannelNames[i - 1] = get(String.format("channelNames_%d", i), "");
			// A missing key gives "".split(",") which is a one-element array holding "", so each
			// channel always has at least one host entry.
			ASHosts[i - 1] = get(String.format("ASHosts_%d", i), "").split(",");
			MSHosts[i - 1] = get(String.format("MSHosts_%d", i), "").split(",");
			AnnouncementHosts[i - 1] = get(String.format("AnnouncementHost_%d", i), "").split(",");
			URLAnnouncements[i - 1] = get(String.format("urlAnnouncement_%d", i), "").split(",");
			QSHosts[i - 1] = get(String.format("QSHosts_%d", i), "").split(",");
			// Each channel must define its AS, MS and QS port keys: with a missing key the lone
			// empty entry reaches Integer.parseInt and throws NumberFormatException out of init.
			strArr = get(String.format("ASFromPorts_%d", i), "").split(",");
			strConArr = get(String.format("ASToPorts_%d", i), "").split(",");
			String[] sslEnabledStrArr = get(String.format("ASSslEnabled_%d", i), "").split(",");
			String[] strMSArr = get(String.format("MSFromPorts_%d", i), "").split(",");
			String[] strMSConArr = get(String.format("MSToPorts_%d", i), "").split(",");
			String[] strQSArr = get(String.format("QSPorts_%d", i), "").split(",");
			// Port and SSL arrays are sized by the host count, so a port list shorter than its
			// host list throws ArrayIndexOutOfBoundsException, while extra port entries are
			// ignored.
			ASFromPorts[i - 1] = new int[ASHosts[i - 1].length];
			ASToPorts[i - 1] = new int[ASHosts[i - 1].length];
			ASSslEnabled[i - 1] = new boolean[ASHosts[i - 1].length];
			MSFromPorts[i - 1] = new int[MSHosts[i - 1].length];
			MSToPorts[i - 1] = new int[MSHosts[i - 1].length];
			QSFromPorts[i - 1] = new int[QSHosts[i - 1].length];
			QSToPorts[i - 1] = new int[QSHosts[i - 1].length];			
			for (int j = 0; j < ASHosts[i - 1].length; j++) {
				// Example: ASHosts_1 = "a,b" and ASFromPorts_1 = "100,200" give ASFromPorts[0] =
				// {100, 200}, with host a on port 100.
				ASFromPorts[i - 1][j] = Integer.parseInt(strArr[j]);
				ASToPorts[i - 1][j] = Integer.parseInt(strConArr[j]);
				// Any entry other than "true" in any letter case parses to false.
				ASSslEnabled[i - 1][j] = Boolean.parseBoolean(sslEnabledStrArr[j]);
			}
			
			for (int j = 0; j < MSHosts[i - 1].length; j++) {
				MSFromPorts[i - 1][j] = Integer.parseInt(strMSArr[j]);
				MSToPorts[i - 1][j] = Integer.parseInt(strMSConArr[j]);
			}

			// each QS port entry is "from-to"
			for (int j = 0; j < QSHosts[i - 1].length; j++) {
				// strArr is reused here, which is only possible because the AS loop above has
				// finished with it; "9000-9010" gives from 9000 and to 9010, and an entry without
				// "-" throws ArrayIndexOutOfBoundsException.
				strArr = strQSArr[j].split("-");
				QSFromPorts[i - 1][j] = Integer.parseInt(strArr[0]);
				QSToPorts[i - 1][j] = Integer.parseInt(strArr[1]);
			}
			
			strArr = get(String.format("SwitchServers_%d", i), "").split(",");
			// A single entry or a missing key gives a one-element array, so the channel is not
			// cross-server and all its switch rows stay null; callers must check isCrossServer
			// before reading them.
			isCrossServer[i - 1] = (strArr.length > 1);					
			if (isCrossServer[i - 1]) {
				// Same key as above, split again to keep its entries as the switch server names.
				switchServer[i - 1] = get(String.format("SwitchServers_%d", i), "").split(",");
				switchASHosts[i - 1] = get(String.format("SwitchASHosts_%d", i), "").split(",");
				switchMSHosts[i - 1] = get(String.format("SwitchMSHosts_%d", i), "").split(",");
				switchAnnouncementHosts[i - 1] = get(String.format("SwitchAnnouncementHost_%d", i), "").split(",");				
				switchQSHosts[i - 1] = get(String.format("SwitchQSHosts_%d", i), "").split(",");
				strArr = get(String.format("SwitchASFromPorts_%d", i), "").split(",");
				strConArr = get(String.format("SwitchASToPorts_%d", i), "").split(",");
				String[] switchASSslEnabledStrArr = get(String.format("SwitchASSslEnabled_%d", i), "").split(",");
				String[] strSwitchMSArr = get(String.format("SwitchMSFromPorts_%d", i), "").split(",");
				String[] strSwitchMSConArr = get(String.format("SwitchMSToPorts_%d", i), "").split(",");
				strQSArr = get(String.format("SwitchQSPorts_%d", i), "").split(",");
				// Sized by the switch host counts, with the same rule as the main tables: each
				// switch port list needs at least as many entries as its host list.
				switchASFromPorts[i - 1] = new int[switchASHosts[i - 1].length];
				switchASToPorts[i - 1] = new int[switchASHosts[i - 1].length];
				switchASSslEnabled[i - 1] = new boolean[switchASHosts[i - 1].length];
				switchMSFromPorts[i - 1] = new int[switchMSHosts[i - 1].length];
				switchMSToPorts[i - 1] = new int[switchMSHosts[i - 1].length];
				switchQSFromPorts[i - 1] = new int[switchQSHosts[i - 1].length];
				switchQSToPorts[i - 1] = new int[switchQSHosts[i - 1].length];

				for (int j = 0; j < switchASHosts[i - 1].length; j++) {
					switchASFromPorts[i - 1][j] = Integer.parseInt(strArr[j]);
					switchASToPorts[i - 1][j] = Integer.parseInt(strConArr[j]);
					switchASSslEnabled[i - 1][j] = Boolean.parseBoolean(switchASSslEnabledStrArr[j]);
				}

				for (int j = 0; j < switchMSHosts[i - 1].length; j++) {
					switchMSFromPorts[i - 1][j] = Integer.parseInt(strSwitchMSArr[j]);
					switchMSToPorts[i - 1][j] = Integer.parseInt(strSwitchMSConArr[j]);
				}

				for (int j = 0; j < switchQSHosts[i - 1].length; j++) {
					// Switch QS ports use the same "from-to" form as the main QS ports.
					strArr = strQSArr[j].split("-");
					switchQSFromPorts[i - 1][j] = Integer.parseInt(strArr[0]);
					switchQSToPorts[i - 1][j] = Integer.parseInt(strArr[1]);
				}
			}
		}

		// Without a key, five language codes are offered.
		availableLanguageCode = get("availableLanguageCode", "en,zh_TW,zh_GB,ja,kr").split(",");
		newsLangCodes = get("newsLangCodes", "en,zh_TW");
		defaultLangCode = get("defaultLangCode", "en");		
		setTradableOrderList(get("tradableOrderList", ""));	
		// Same result as Boolean.parseBoolean: only "true" in any letter case gives true.
		setTodayOpenPriceDisplay((get("isTodayOpenPriceDisplay", "false").equalsIgnoreCase("true"))? true: false);
		quoteOnlyUrl = get("quoteOnlyUrl", "");	
		aboutUs_en = get("aboutUs_en", "");
		aboutUs_zh_GB = get("aboutUs_zh_GB", "");
		aboutUs_zh_TW = get("aboutUs_zh_TW", "");
		apkUrl = get("apkUrl", "");
		registerUrl = get("registerUrl", "");
		forgotPwdWebsite = get("forgotPwdWebsite", "");
		isShowMarginControl = Boolean.parseBoolean(get("isShowMarginControl", "false"));		
		isShowDividend = Boolean.parseBoolean(get("isShowDividend", "false"));
		isShowOptionPositionTab = Boolean.parseBoolean(get("isShowOptionPositionTab", "false"));		
		isLogoutForBackButton = Boolean.parseBoolean(get("isLogoutForBackButton", "false"));		
		isPendingOrderRejectMsgPopUp = Boolean.parseBoolean(get("isPendingOrderRejectMsgPopUp", "false"));		
		isHideMaxDeviation = Boolean.parseBoolean(get("isHideMaxDeviation", "false"));
		isShowPAMMSetting = Boolean.parseBoolean(get("isShowPAMMSetting", "false"));
		sDelayMaxDeviationProduct = get("sDelayMaxDeviationProduct", "");
		sDelayMaxDeviationFromTo = get("sDelayMaxDeviationFromTo", "1-10");
		sDefaultDelayMaxDeviationFromTo = get("sDefaultDelayMaxDeviationFromTo", "1-10");
		PaymentSite = get("PaymentSite", "");
		isCombinedSLTPOrder = Boolean.parseBoolean(get("isCombinedSLTPOrder", "false"));
		clientDateFormat = get("ClientDateFormat", "MM/dd/yyyy");
		clientDateTimeFormat = get("ClientDateTimeFormat", "MM/dd/yyyy HH:mm:ss");
		clientTimeFormat = get("ClientTimeFormat", "HH:mm:ss");
		// Replaces the shared static formatters on each init; Locale.ENGLISH keeps month and day
		// names fixed whatever the device language.
		FEConst.clientDateFormat = new SimpleDateFormat(clientDateFormat, Locale.ENGLISH);
		FEConst.clientDateTimeFormat = new SimpleDateFormat(clientDateTimeFormat, Locale.ENGLISH);
		FEConst.clientTimeFormat = new SimpleDateFormat(clientTimeFormat, Locale.ENGLISH);

		// Unlike most flags here, this one defaults to true.
		isShowProjectedMargin = Boolean.parseBoolean(get("isShowProjectedMargin","true"));
		nMaxDevMaximumPip = Integer.parseInt(get("nMaxDevMaximumPip", "200"));
		nMaxDevMinimumPip = Integer.parseInt(get("nMaxDevMinimumPip", "0"));
		
		// Null defaults, so these getters return null when the key is absent.
		sCustomerServiceEmail = get("CustomerServiceEmail", null); 
		sOTPInfoUrl = get("sOTPInfoUrl", null);
		isShowSellOptionNotice = Boolean.parseBoolean(get("isShowSellOptionNotice", "false"));			
		isUseLastTradeLot = Boolean.parseBoolean(get("isUseLastTradeLot", "false"));
		isShowSuccessPendingReply = Boolean.parseBoolean(get("isShowSuccessPendingReply", "false"));
		isShowConsolidatedPosition = Boolean.parseBoolean(get("isShowConsolidatedPosition", "false"));
		isOptionOnlyWithPrematurePenalty = Boolean.parseBoolean(get("isOptionOnlyWithPrematurePenalty", "false"));
		// Defaults to -1 when the key is absent.
		nOptionTopStrikeList = Integer.parseInt(get("nOptionTopStrikeList", "-1"));
		isShowOptionStrikeRangeCheck = Boolean.parseBoolean(get("isShowOptionStrikeRangeCheck", "false"));
		isShowOptionRefershPremiumHint = Boolean.parseBoolean(get("isShowOptionRefershPremiumHint", "false"));
	}
	
	/**
	 * Tries each URL in order and returns the first Properties set that loads, after writing it to
	 * the cache file; when every URL fails it loads the cache if one exists, and otherwise returns
	 * an empty Properties, leaving every get at its default.
	 */
	private static Properties getProperties(String[] serverPropertiesURLs, AppContext context){
		Properties properties = new Properties();
		URL url;
		
		//cached file
		File folder = new File(context.getFilesDir().getAbsolutePath());
		// Creates the app files folder if needed so the cache file below can be written.
		if (!folder.exists())
			folder.mkdirs();
		File cachedServerPropertyFile = new File(folder, "ServerProperties.properties");
		StringWriter string = new StringWriter();
		PrintWriter write = new PrintWriter(string);
		HttpURLConnection conn = null;
		InputStream inputStream = null;
		// Each failing URL is logged and the loop moves on to the next one.
		for (String urlStr : serverPropertiesURLs){
			try {
				url = new URL(urlStr);
				try{
					//Reset conn
					conn = null;
					conn = (HttpURLConnection) url.openConnection();
					// Each attempt waits at most one second to connect and one second per read, so
					// several unreachable URLs add up before the cache is used.
					conn.setConnectTimeout(1000);
					conn.setReadTimeout(1000);
					conn.connect();
					inputStream = conn.getInputStream();
					// Properties.load on a stream reads it as ISO 8859-1 text.
					properties.load(inputStream);
					// Turns the loaded set back into text form so it can be cached.
					properties.store(write, null);
	    			//Use encrypted properties
					AESEncryption.writeFile(string.getBuffer().toString(), cachedServerPropertyFile); 
					// The finally block below still runs before this return, so the connection is
					// released even on success.
					return properties;
					
				} catch (SocketTimeoutException e) {
					// Timeouts and other failures are logged with the URL and fall through to the
					// next one.
					Log.e("ServerProperties", url.toString(), e);

				} catch (Exception e) {
					Log.e("ServerProperties", url.toString(), e);

				} finally {
					// conn is set to null at the start of each attempt, so this only disconnects
					// the connection opened in the current attempt.
					if (conn != null)
						conn.disconnect();
					if (inputStream != null)
						inputStream.close();
					string.close();
				}
				
			} catch (MalformedURLException e) {	
				Log.e("ServerProperties", urlStr, e);

			} catch (Exception e) {
				Log.e("ServerProperties", urlStr, e);
			}
		}
		
		// no server reachable: fall back to the cached copy
		if (cachedServerPropertyFile.exists()) {
			try {
				String str = AESEncryption.readFile(cachedServerPropertyFile); 
				// A failed read of the cache is logged and leaves properties as they were.
				properties.load(new StringReader(str));
			} catch (Exception e) {
				Log.e("ServerProperties", "Local Properties", e);				
			}
		}

		return properties;
	}
	
	/**
	 * An override wins even when it is an empty string; only a missing override falls back to the
	 * loaded value and then to defaultValue. Example: after put("platform", "x"), get("platform",
	 * "") returns "x" whatever the server sent.
	 */
	public String get(String key, String defaultValue) {
		String str = mapfunctionConfig.get(key);		
		if(str == null)
			return serverProperties.getProperty(key, defaultValue);
		else
			return str;
	}
	
	/**
	 * Works only after init has created the map; a value put here affects later get calls but not
	 * fields init has already parsed.
	 */
	public void put(String key, String value) {
		mapfunctionConfig.put(key, value);
	}
	
	public String getVersionName() {
		return versionName;
	}
	
	public String getPlatform() {
		return platform;
	}
	
	public int getChannelNumber() {
		return channelNumber;
	}
	
	public int getSelectedChannelIndex() {
		return selectedChannelIndex;
	}
	
	public void setSelectedChannelIndex(int selectedChannelIndex) {
		this.selectedChannelIndex = selectedChannelIndex;
	}
	
	/**
	 * Returns the array held by this object, so changes made through it are seen by every other
	 * caller; the same holds for the other array getters.
	 */
	public String[] getChannelNames() {
		return ChannelNames;
	}
	
	public String[][] getASHosts() {
		return ASHosts;
	}
	
	public int[][] getASFromPorts() {
		return ASFromPorts;
	}
	
	public int[][] getASToPorts() {
		return ASToPorts;
	}
	
	public boolean[][] getASSslEnabled() {
		return ASSslEnabled;
	}

	public String[][] getMSHosts() {
		return MSHosts;
	}
	
	public int[][] getMSFromPorts() {
		return MSFromPorts;
	}
	
	public int[][] getMSToPorts() {
		return MSToPorts;
	}	
	
	public String[][] getAnnouncementHosts() {
		return AnnouncementHosts;
	}
	
	public String[][] getURLAnnouncements() {
		return URLAnnouncements;
	}
	
	public String[][] getQSHosts() {
		return QSHosts;
	}
	
	public int[][] getQSFromPorts() {
		return QSFromPorts;
	}
	
	public int[][] getQSToPorts() {
		return QSToPorts;
	}	

	/**
	 * Rows for channels that are not cross-server are null.
	 */
	public String[][] getSwitchServer() {
		return switchServer;
	}
	
	public String[][] getSwitchASHosts() {
		return switchASHosts;
	}
	
	public int[][] getSwitchASFromPorts() {
		return switchASFromPorts;
	}
	
	public int[][] getSwitchASToPorts() {
		return switchASToPorts;
	}
	
	public boolean[][] getSwitchASSslEnabled() {
		return switchASSslEnabled;
	}
	
	
	public String[][] getSwitchMSHosts() {
		return switchMSHosts;
	}
	
	public int[][] getSwitchMSFromPorts() {
		return switchMSFromPorts;
	}
	
	public int[][] getSwitchMSToPorts() {
		return switchMSToPorts;
	}	
	
	public String[][] getSwitchAnnouncementHosts() {
		return switchAnnouncementHosts;
	}
	
	public String[][] getSwitchQSHosts() {
		return switchQSHosts;
	}
	
	public int[][] getSwitchQSFromPorts() {
		return switchQSFromPorts;
	}
	
	public int[][] getSwitchQSToPorts() {
		return switchQSToPorts;
	}
	
	public String[] getAvailableLanguageCode() {
		return availableLanguageCode;
	}
	
	public String getNewsLangCodes() {
		return newsLangCodes;
	}
	
	public String getDefaultLangCode() {
		return defaultLangCode;
	}
	
	/**
	 * Like most setter-backed flags, this is false until its setter is called.
	 */
	public boolean isReadOnly() {
		return isReadOnly;
	}
	
	public void setReadOnly(boolean isReadOnly) {
		this.isReadOnly = isReadOnly;
	}
	
	public boolean isEnableSWIFTWithdrawal() {
		return isEnableSWIFTWithdrawal;
	}
	
	public void setEnableSWIFTWithdrawal(boolean isEnableSWIFTWithdrawal) {
		this.isEnableSWIFTWithdrawal = isEnableSWIFTWithdrawal;
	}
	
	public boolean isDisableNewsDetails() {
		return isDisableNewsDetails;
	}
	
	public void setDisableNewsDetails(boolean isDisableNewsDetails) {
		this.isDisableNewsDetails = isDisableNewsDetails;
	}	
	
	public boolean isDetailedCommission() {
		return isDetailedCommission;
	}
	
	public void setDetailedCommission(boolean isDetailedCommission) {
		this.isDetailedCommission = isDetailedCommission;
	}

	/**
	 * Setter-backed flag, false until setServiceCommission is called.
	 */
	public boolean bServiceCommission() {
		return bServiceCommission;
	}
	
	public void setServiceCommission(boolean bServiceCommission) {
		this.bServiceCommission = bServiceCommission;
	}

	public boolean isCFDInterestWording() {
		return isCFDInterestWording;
	}
	
	public void setCFDInterestWording(boolean isCFDInterestWording) {
		this.isCFDInterestWording = isCFDInterestWording;
	}	

	public boolean isRolloverCharge() {
		return isRolloverCharge;
	}
	
	public void setRolloverCharge(boolean isRolloverCharge) {
		this.isRolloverCharge = isRolloverCharge;
	}	
	
	public String getTradableOrderList() {
		return tradableOrderList;
	}
	
	public void setTradableOrderList(String value) {
		tradableOrderList = value;
	}
	
	public boolean isTimeOrderEnabled() {
		return isTimeOrderEnabled;
	}
	
	public void setTimeOrderEnabled(boolean isTimeOrderEnabled) {
		this.isTimeOrderEnabled = isTimeOrderEnabled;
	}	
	
	public int getTimeOrderBarrierRangePercent() {
		return timeOrderBarrierRangePercent;
	}
	
	public void setTimeOrderBarrierRangePercent(int timeOrderBarrierRangePercent) {
		this.timeOrderBarrierRangePercent = timeOrderBarrierRangePercent;
	}
	
	public int getTimeOrderMinInterval() {
		return timeOrderMinInterval;
	}
	
	public void setTimeOrderMinInterval(int timeOrderMinInterval) {
		this.timeOrderMinInterval = timeOrderMinInterval;
	}
	
	public int getTimeOrderWeekRange() {
		return timeOrderWeekRange;
	}
	
	public void setTimeOrderWeekRange(int timeOrderWeekRange) {
		this.timeOrderWeekRange = timeOrderWeekRange;
	}		
	
	public int getTimeOrderMinBeforeDayend() {
		return timeOrderMinBeforeDayend;
	}
	
	public void setTimeOrderMinBeforeDayend(int timeOrderMinBeforeDayend) {
		this.timeOrderMinBeforeDayend = timeOrderMinBeforeDayend;
	}	
	
	public int getTimeOrderMinAfterDayend() {
		return timeOrderMinAfterDayend;
	}
	
	public void setTimeOrderMinAfterDayend(int timeOrderMinAfterDayend) {
		this.timeOrderMinAfterDayend = timeOrderMinAfterDayend;
	}
	
	public int getTimeOrderProtection() {
		return timeOrderProtection;
	}
	
	public void setTimeOrderProtection(int timeOrderProtection) {
		this.timeOrderProtection = timeOrderProtection;
	}

	public boolean isHideCommission() {
		return hideCommission;
	}
	
	public void setHideCommission(boolean hideCommission) {
		this.hideCommission = hideCommission;
	}	
	
	public String getsMarginInSite() {
		return sMarginInSite;
	}
	
	public void setsMarginInSite(String sMarginInSite) {
		this.sMarginInSite = sMarginInSite;
	}
	
	public String getsMarginOutSite() {
		return sMarginOutSite;
	}
	
	public void setsMarginOutSite(String sMarginOutSite) {
		this.sMarginOutSite = sMarginOutSite;
	}
	
	public int getMarginOutMultiply() {
		return marginOutMultiply;
	}
	
	public void setMarginOutMultiply(int marginOutMultiply) {
		this.marginOutMultiply = marginOutMultiply;
	}

	public boolean isInternalTransferOnly() {
		return isInternalTransferOnly;
	}
	
	public void setInternalTransferOnly(boolean isInternalTransferOnly) {
		this.isInternalTransferOnly = isInternalTransferOnly;
	}
	
	public boolean isPaymentEnable() {
		return isPaymentEnable;
	}

	public void setPaymentEnable(boolean isPaymentEnable) {
		this.isPaymentEnable = isPaymentEnable;
	}
	
	public BigDecimal getNumCreditPerLot() {
		return numCreditPerLot;
	}
	
	public void setNumCreditPerLot(BigDecimal numCreditPerLot) {
		this.numCreditPerLot = numCreditPerLot;
	}	
	
	public BigDecimal getNumCreditStrikePoint() {
		return numCreditStrikePoint;
	}
	
	public void setNumCreditStrikePoint(BigDecimal numCreditStrikePoint) {
		this.numCreditStrikePoint = numCreditStrikePoint;
	}	
	
	public boolean isOptionMode() {
		return isOptionMode;
	}

	public void setOptionMode(boolean isOptionMode) {
		this.isOptionMode = isOptionMode;
	}

	public boolean isFXMode() {
		return isFXMode;
	}

	public void setFXMode(boolean isFXMode) {
		this.isFXMode = isFXMode;
	}

	public boolean isMarketTicketMaxDeviationShow() {
		return isMarketTicketMaxDeviationShow;
	}
	public void setMarketTicketMaxDeviationShow(boolean isMarketTicketMaxDeviationShow) {
		this.isMarketTicketMaxDeviationShow = isMarketTicketMaxDeviationShow;
	}
	
	public boolean isMaxDeviationShow() {
		return isMaxDeviationShow;
	}
	
	public void setMaxDeviationShow(boolean isMaxDeviationShow) {
		this.isMaxDeviationShow = isMaxDeviationShow;
	}
	
	public String getsDelayMaxDeviationProduct() {
		return sDelayMaxDeviationProduct;
	}
	
	public void setsDelayMaxDeviationProduct(String sDelayMaxDeviationProduct) {
		this.sDelayMaxDeviationProduct = sDelayMaxDeviationProduct;
	}
	
	public String getsDelayMaxDeviationFromTo() {
		return sDelayMaxDeviationFromTo;
	}
	
	public void setsDelayMaxDeviationFromTo(String sDelayMaxDeviationFromTo) {
		this.sDelayMaxDeviationFromTo = sDelayMaxDeviationFromTo;
	}

	/**
	 * Read from the server in init, with "1-10" when the key is absent; it has no setter.
	 */
	public String getsDefaultDelayMaxDeviationFromTo() {
		return sDefaultDelayMaxDeviationFromTo;
	}
	
	public boolean isShowTradingCentralButton() {
		return isShowTradingCentralButton;
	}
	public boolean isShowOptionPositionTab() {
		return isShowOptionPositionTab;
	}

	public void setShowTradingCentralButton(boolean isShowTradingCentralButton) {
		this.isShowTradingCentralButton = isShowTradingCentralButton;
	}
	public boolean isShowMarginControl() {
		return isShowMarginControl;
	}

	public void setShowMarginControl(boolean isShowMarginControl) {
		this.isShowMarginControl = isShowMarginControl;
	}

	public boolean isShowDividend() {
		return isShowDividend;
	}
	public boolean isShowPAMMSetting() {
		return isShowPAMMSetting;
	}
	
	public boolean isForexBranchHide() {
		return isForexBranchHide;
	}

	public void setForexBranchHide(boolean isForexBranchHide) {
		this.isForexBranchHide = isForexBranchHide;
	}
	
	public boolean isTodayOpenPriceDisplay() {
		return isTodayOpenPriceDisplay;
	}
	
	public void setTodayOpenPriceDisplay(boolean isTodayOpenPriceDisplay) {
		this.isTodayOpenPriceDisplay = isTodayOpenPriceDisplay;
	}
	
	/**
	 * Indexed by channel from 0; check it before reading any switch table row.
	 */
	public boolean[] isCrossServer() {
		return isCrossServer;
	}
	
	public boolean isLogoutForBackButton() {
		return isLogoutForBackButton;
	}
	public boolean isPendingOrderRejectMsgPopUp() {
		return isPendingOrderRejectMsgPopUp;
	}

	public boolean isHideMaxDeviation() {
		return isHideMaxDeviation;
	}

	public String getQuoteOnlyUrl() {
		return quoteOnlyUrl;
	}
	
	public String getAboutUs_en() {
		return aboutUs_en;
	}
	
	public String getAboutUs_zh_GB() {
		return aboutUs_zh_GB;
	}
	
	public String getAboutUs_zh_TW() {
		return aboutUs_zh_TW;
	}	
	
	public String getApkUrl() {
		return apkUrl;
	}
	
	public String getRegisterUrl() {
		return registerUrl;
	}
	
	public String getForgotPwdWebsite() {
		return forgotPwdWebsite;
	}
	
	public String getPaymentSite() {
		return PaymentSite;
	}
	
    public void setIsPRIMode(boolean isPRIMode) {
        this.isPRIMode = isPRIMode;
    }
	
    public void setIsGenOptionMode(boolean isGenOptionMode) {
        this.isGenOptionMode = isGenOptionMode;
    }
	
    public boolean getIsPRIMode() {
        return isPRIMode;
    }
    
    public boolean getIsGenOptionMode() {
        return isGenOptionMode;
    }
    
    public boolean isCombinedSLTPOrder() {
 	   return isCombinedSLTPOrder;
    }

    public void setIsCreditBranch(boolean isCreditBranch) {
		this.isCreditBranch = isCreditBranch;
	}

	public boolean getIsCreditBranch() {
		return isCreditBranch;
	}
	
	public void setIsShowProjectedMargin(boolean isShowProjectedMargin) {
		this.isShowProjectedMargin = isShowProjectedMargin;
	}
	
	public boolean getIsShowProjectedMargin() {
		return isShowProjectedMargin;
	}
	
	public int getnMaxDevMaximumPip() {
		return nMaxDevMaximumPip;
	}
	
	public int getnMaxDevMinimumPip() {
		return nMaxDevMinimumPip;
	}
	
	public boolean isSTBShowFullTenor() {
		return isSTBShowFullTenor;
	}
	
	public void setSTBShowFullTenor(boolean isSTBShowFullTenor) {
		this.isSTBShowFullTenor = isSTBShowFullTenor;
	}
	
	public String getsCustomerServiceEmail() {
		return sCustomerServiceEmail;
	}
	
	public String getsOTPInfoUrl() {
 	    return sOTPInfoUrl;
 	}
	
	public boolean isShowSellOptionNotice() {
		return isShowSellOptionNotice;
	}

	public boolean isShowOptionRefershPremiumHint(){
		return isShowOptionRefershPremiumHint;
	}

	/**
	 * The user value wins when nonzero, then the branch value; for example user 0 and branch 3
	 * give 3.
	 */
	public int getPasswordComplexity(){
		if(nUserPasswordComplexity != 0)
			return nUserPasswordComplexity;
		else if(nBranchPasswordComplexity != 0)
			return nBranchPasswordComplexity;
		
			// Both values are 0 when neither setter has been called with a nonzero value.
			return 0;
	}
	
	public void setBranchPasswordComplexity(int nBranchPasswordComplexity){
		this.nBranchPasswordComplexity = nBranchPasswordComplexity;
	}
	
	public void setUserPasswordComplexity(int nUserPasswordComplexity){
		this.nUserPasswordComplexity = nUserPasswordComplexity;
	}
	
	public boolean isUseLastTradeLot(){
		return isUseLastTradeLot;
	}
	public void setUseLastTradeLot(boolean isUseLastTradeLot){
		this.isUseLastTradeLot = isUseLastTradeLot;
	}
	
	public boolean isShowSuccessPendingReply(){
		return isShowSuccessPendingReply;
	}
	public void setShowSuccessPendingReply(boolean isShowSuccessPendingReply){
		this.isShowSuccessPendingReply = isShowSuccessPendingReply;
	}
	
	public boolean isShowConsolidatedPosition(){
		return isShowConsolidatedPosition;
	}
	public void setShowConsolidatedPosition(boolean isShowConsolidatedPosition){
		this.isShowConsolidatedPosition = isShowConsolidatedPosition;
	}
	
	public boolean isOptionOnlyWithPrematurePenalty() {
		return isOptionOnlyWithPrematurePenalty;
	}
	
	/**
	 * Returns -1 when the server sent no nOptionTopStrikeList key.
	 */
	public int nOptionTopStrikeList(){
		return nOptionTopStrikeList;
	}
	
	public boolean isShowOptionStrikeRangeCheck(){
		return isShowOptionStrikeRangeCheck;
	}
	
}
