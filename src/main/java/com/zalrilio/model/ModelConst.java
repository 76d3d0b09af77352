/*
 * Holds the shared constant tables for the trading model: integer codes for order types, market
 * categories, login outcomes, commission modes, option settings, order side and forex product
 * kind, plus fixed reply texts and a date pattern. Three nested classes, BranchCurrency,
 * ProductCurrency and CurrencyPair, hold prebuilt objects and map an integer id (or, for the two
 * currency classes, a three-letter code) to one of them through an explicit switch or if-chain,
 * giving null or 0 when nothing matches. APICmd holds command-name strings and BinaryCmd holds
 * byte and int codes named for command fields, headers and return types. No method keeps state
 * between calls, so the lookups can be called in any order with no setup.
 */
package com.zalrilio.model;

/**
 * Only static members and static nested classes live here; the private constructor stops anyone
 * making an instance of the outer class, while the nested classes keep their implicit public
 * constructors.
 */
public class ModelConst {
	//ORDER TYPE
	public static final int ORDER_TYPE_FOREX = 101;
	
	/**
	 * This shares the value 8 with OPTION_ORDER_TYPE_GEN_BINARY, so a bare 8 can't tell the two
	 * apart; code reading it must already know which family the field belongs to, and the two
	 * can't both be case labels in one switch.
	 */
	public static final int FOREX_ORDER_TYPE_OPTION = 8;

	//MASTER TYPE LIST
	public static final int MASTER_TYPE_FOREX = 0;
	public static final int MASTER_TYPE_CFD = 1;
	public static final int MASTER_TYPE_STOCK = 2;
	public static final int MASTER_TYPE_OPTION = 3;
	public static final int MASTER_TYPE_PHYSICAL_GOLD = 4;

	//LOGIN ACTION STATUS
	public static final int LOGIN_PASSWORD_EXPIRED = 0;
	public static final int LOGIN_CHANGE_PASSWORD_AND_SERV_PIN = -1;
	public static final int LOGIN_OK = -2;
	public static final int LOGIN_CHANGE_PASSWORD = -3;
	public static final int LOGIN_CHANGE_SERV_PIN = -4;
	
	/**
	 * Success is split by who logged in, and both values are positive and below the failure block,
	 * so neither collides with the codes at 0 and below.
	 */
	public static final int LOGIN_AGENT_SUCCESS = 1;
	public static final int LOGIN_CLIENT_SUCCESS = 2;

	/**
	 * Failure codes run 10 to 15 and then 17; test them by equality with these constants, since a
	 * range check from 10 to 17 would also accept 16, which no constant names.
	 */
	public static final int LOGIN_WRONG_PASSWORD = 10;
	public static final int LOGIN_ACCOUNT_INACTIVE = 11;
	public static final int LOGIN_LOCKED_BY_AGENT = 12;
	public static final int LOGIN_ALREADY_LOGIN = 13;
	public static final int LOGIN_TRANSACTION_ERROR = 14;
	public static final int LOGIN_ACCOUNT_LOCKED = 15;
	public static final int LOGIN_ALREADY_LOGIN_BY_AGENT = 17;


	//BIT MASK FOR COMMISSION
	public static final int COMMISSION_BY_DOLLAR = 0;
	public static final int COMMISSION_BY_PIPS = 1;
	public static final int COMMISSION_BY_DOLLAR_ONE_WAY = 2;
	public static final int COMMISSION_BY_PIPS_ONE_WAY = 3;

	//REPLY
	public static final String REPLY_DONE = "Done!";
	public static final String REPLY_ERROR = "Error!";
	public static final String REPLY_NOT_AUTH = "Not Yet Authenticated!";
	public static final String REPLY_AUTH_INVALID_SESSION = "Invalid Session!";
	public static final String REPLY_SERIALIZABLE = "Serializable reply";
	public static final String REPLY_INVALID_SP = "Invalid Stored Proc Called!";

	/**
	 * Pattern letters in the java.text style: two-digit day, short month name, four-digit year and
	 * 24-hour hour and minute, with no seconds; the month name depends on the formatter's locale,
	 * so parsing with a different locale can fail on the same text.
	 */
	public static final String OMS_DATE_TIME_FORMAT = "dd MMM yyyy HH:mm";

	/**
	 * Strategy and delivery both reuse 0 and 1, so an int holding one of them only makes sense
	 * next to a field that says which kind it is.
	 */
	public static final int OPTION_STRATEGY_CALL = 0;
	public static final int OPTION_STRATEGY_PUT = 1;
	
	public static final int OPTION_DELIVERY_POSITION = 0;
	public static final int OPTION_DELIVERY_CASH = 1;

	/**
	 * The general option order types are 8, 2, 11 and 12, which aren't contiguous; a range check
	 * from 2 to 12 would also accept values such as 5 that no constant names, so match them one by
	 * one.
	 */
	public static final int OPTION_ORDER_TYPE_GEN_BINARY = 8;
		
	public static final int OPTION_ORDER_TYPE_GEN_VANILLA = 2;
	
	public static final int OPTION_ORDER_TYPE_GEN_PRI = 11;
	
	public static final int OPTION_ORDER_TYPE_GEN_SHORT_BINARY = 12;

	//LONG OR SHORT
	public static final int ORDER_SIDE_BUY = 0;
	public static final int ORDER_SIDE_SELL = 1;

	//INTEREST OR SWAP
	public static final int FOREX_PRODUCT_INTEREST = 0;
	public static final int FOREX_PRODUCT_SWAP = 1;
	
	/**
	 * Empty private constructor: the outer class is only a holder, and this stops it being
	 * instantiated.
	 */
	private ModelConst() {
	}

	//////////////////////////////////////////////////////////////////////////

	public static class BranchCurrency {
		/**
		 * The first argument is the id that get switches on and the second is the code
		 * getByBranchCurrencyDesc matches; the fourth is 0 only for JPY and IDR and 2 for every
		 * other entry.
		 */
		public static final FXBranchCurrency HKD  = new FXBranchCurrency( 1, "HKD", "$", 2);
		public static final FXBranchCurrency TWD  = new FXBranchCurrency( 2, "TWD", "$", 2);
		public static final FXBranchCurrency USD  = new FXBranchCurrency( 3, "USD", "$", 2);
		public static final FXBranchCurrency JPY  = new FXBranchCurrency( 4, "JPY", "¥", 0);
		public static final FXBranchCurrency EUR  = new FXBranchCurrency( 5, "EUR", "€", 2);
		public static final FXBranchCurrency IDR  = new FXBranchCurrency( 6, "IDR", "Rp", 0);
		public static final FXBranchCurrency GBP  = new FXBranchCurrency( 7, "GBP", "£", 2);
		/**
		 * CNY and JPY share the same symbol, and HKD, TWD, USD and AUD all share "$", so the
		 * symbol alone can't identify a currency; use the id or code.
		 */
		public static final FXBranchCurrency CNY  = new FXBranchCurrency( 8, "CNY", "¥", 2);
		public static final FXBranchCurrency AUD  = new FXBranchCurrency( 9, "AUD", "$", 2);
		
		
		/**
		 * Ids 1 to 9 map one-to-one onto the constants above; 0, negatives and anything from 10 up
		 * fall out of the switch to null, e.g. get(9) gives AUD and get(10) gives null, so callers
		 * must check for null.
		 */
		public static FXBranchCurrency get(int currType) {
			switch (currType) {
			case 1: return HKD;
			case 2: return TWD;
			case 3: return USD;
			case 4: return JPY;
			case 5: return EUR;
			case 6: return IDR;
			case 7: return GBP;
			case 8: return CNY;
			case 9: return AUD;
			}
			return null;
		}
		
		/**
		 * Matching uses String.equals, so it is case-sensitive and takes no trimming: "USD" finds
		 * USD but "usd" or " USD" gives null. A null argument throws NullPointerException, since
		 * equals is called on it. The order of the tests doesn't change any result, as the nine
		 * codes are all different.
		 */
		public static FXBranchCurrency getByBranchCurrencyDesc(String branchCurrencyDesc) {
			if (branchCurrencyDesc.equals("USD")) return USD;
			else if (branchCurrencyDesc.equals("JPY")) return JPY;
			else if (branchCurrencyDesc.equals("IDR")) return IDR;
			else if (branchCurrencyDesc.equals("CNY")) return CNY;
			else if (branchCurrencyDesc.equals("GBP")) return GBP;
			else if (branchCurrencyDesc.equals("HKD")) return HKD;
			else if (branchCurrencyDesc.equals("TWD")) return TWD;
			else if (branchCurrencyDesc.equals("EUR")) return EUR;
			else if (branchCurrencyDesc.equals("AUD")) return AUD;
			return null;
		}

	}

	/**
	 * Same ids 1 to 8 and codes as BranchCurrency, but built as separate FXProductCurrency
	 * objects; there is no product currency for id 9 or code AUD, so a branch in AUD has no match
	 * here.
	 */
	public static class ProductCurrency {
		/**
		 * TRADABLE holds 1, 2, 3, 4, 5 and 7, leaving out IDR (6) and CNY (8); FULL holds every id
		 * that get below accepts, in order, so each entry of either array resolves to a non-null
		 * constant.
		 */
		public static final int[] CURRENCY_LIST_TRADABLE = new int[] { 1, 2, 3, 4, 5, 7 };
		public static final int[] CURRENCY_LIST_FULL = new int[] { 1, 2, 3, 4, 5, 6, 7, 8 };
		
		/**
		 * As in the branch table, the first argument is the id used by get and
		 * getProductCurrencyType, and the fourth is 0 for JPY and IDR and 2 elsewhere.
		 */
		public static final FXProductCurrency HKD  = new FXProductCurrency( 1, "HKD", "$", 2); 
		public static final FXProductCurrency TWD  = new FXProductCurrency( 2, "TWD", "$", 2);
		public static final FXProductCurrency USD  = new FXProductCurrency( 3, "USD", "$", 2);
		public static final FXProductCurrency JPY  = new FXProductCurrency( 4, "JPY", "Â¥", 0);
		public static final FXProductCurrency EUR  = new FXProductCurrency( 5, "EUR", "â‚¬", 2);
		public static final FXProductCurrency IDR  = new FXProductCurrency( 6, "IDR", "Rp", 0);
		public static final FXProductCurrency GBP  = new FXProductCurrency( 7, "GBP", "Â£", 2);
		public static final FXProductCurrency CNY  = new FXProductCurrency( 8, "CNY", "Â¥",	2);
		
		
		/**
		 * Same switch shape as BranchCurrency.get but stops at 8: get(9) returns null here even
		 * though the branch lookup gives AUD for 9.
		 */
		public static FXProductCurrency get(int productCurrency) {
			switch (productCurrency) {
			case 1: return HKD;
			case 2: return TWD;
			case 3: return USD;
			case 4: return JPY;
			case 5: return EUR;
			case 6: return IDR;
			case 7: return GBP;
			case 8: return CNY;
			}
			return null;
		}
		
		/**
		 * Reverse of get, but it returns the numeric id rather than the object, and 0 when nothing
		 * matches; no constant uses 0, so 0 means unknown. For example "EUR" gives 5 and get(5)
		 * gives EUR back, while "AUD" gives 0 and get(0) gives null. Like the branch lookup it is
		 * case-sensitive and throws on a null argument.
		 */
		public static int getProductCurrencyType(String productCurrencyDesc){
			if(productCurrencyDesc.equals("HKD")){
				return 1;
			}
			else if(productCurrencyDesc.equals("TWD")){
				return 2;
			}
			else if(productCurrencyDesc.equals("USD")){
				return 3;
			}
			else if(productCurrencyDesc.equals("JPY")){
				return 4;
			}
			else if(productCurrencyDesc.equals("EUR")){
				return 5;
			}
			else if(productCurrencyDesc.equals("IDR")){
				return 6;
			}
			else if(productCurrencyDesc.equals("GBP")){
				return 7;
			}
			else if(productCurrencyDesc.equals("CNY")){
				return 8;
			}
			return 0;
		}
		
	}
	

	/**
	 * Each pair passes its id, its name, then 2, 1 and 0 for every entry, one integer that varies,
	 * and the name again. Ids run from 7 to 54 with gaps at 14, 28 to 29, 36 to 39, 43 and 47 to
	 * 49, so they are not array indexes and are only resolved through get.
	 */
	public static class CurrencyPair {
		/**
		 * The sixth argument is the only number that differs between pairs; across the table it
		 * ranges from 0 to 4, e.g. 4 for EURUSD, 2 for USDJPY, 1 for USDIDR and 0 for XAUTWD.
		 */
		public static final FXCurrencyPair EURUSD = new FXCurrencyPair(7, "EURUSD", 2, 1, 0, 4, "EURUSD");
		public static final FXCurrencyPair USDJPY = new FXCurrencyPair(8, "USDJPY", 2, 1, 0, 2, "USDJPY");
		public static final FXCurrencyPair GBPUSD = new FXCurrencyPair(9, "GBPUSD", 2, 1, 0, 4, "GBPUSD");
		public static final FXCurrencyPair USDCHF = new FXCurrencyPair(10,"USDCHF", 2, 1, 0, 4, "USDCHF");
		public static final FXCurrencyPair AUDUSD = new FXCurrencyPair(11,"AUDUSD", 2, 1, 0, 4, "AUDUSD");
		public static final FXCurrencyPair USDCAD = new FXCurrencyPair(12,"USDCAD", 2, 1, 0, 4, "USDCAD");
		public static final FXCurrencyPair NZDUSD = new FXCurrencyPair(13,"NZDUSD", 2, 1, 0, 4, "NZDUSD");

		public static final FXCurrencyPair EURJPY = new FXCurrencyPair(15,"EURJPY", 2, 1, 0, 2, "EURJPY");
		public static final FXCurrencyPair GBPJPY = new FXCurrencyPair(16,"GBPJPY", 2, 1, 0, 2, "GBPJPY");
		public static final FXCurrencyPair CHFJPY = new FXCurrencyPair(17,"CHFJPY", 2, 1, 0, 2, "CHFJPY");
		public static final FXCurrencyPair AUDJPY = new FXCurrencyPair(18,"AUDJPY", 2, 1, 0, 2, "AUDJPY");
		public static final FXCurrencyPair CADJPY = new FXCurrencyPair(19,"CADJPY", 2, 1, 0, 2, "CADJPY");

		public static final FXCurrencyPair EURGBP = new FXCurrencyPair(20,"EURGBP", 2, 1, 0, 4, "EURGBP");
		public static final FXCurrencyPair EURCHF = new FXCurrencyPair(21,"EURCHF", 2, 1, 0, 4, "EURCHF");
		public static final FXCurrencyPair GBPCHF = new FXCurrencyPair(22,"GBPCHF", 2, 1, 0, 4, "GBPCHF");

		public static final FXCurrencyPair EURCAD = new FXCurrencyPair(23,"EURCAD", 2, 1, 0, 4, "EURCAD");
		public static final FXCurrencyPair EURAUD = new FXCurrencyPair(24,"EURAUD", 2, 1, 0, 4, "EURAUD");
		public static final FXCurrencyPair AUDCAD = new FXCurrencyPair(25,"AUDCAD", 2, 1, 0, 4, "AUDCAD");
		public static final FXCurrencyPair AUDNZD = new FXCurrencyPair(26,"AUDNZD", 2, 1, 0, 4, "AUDNZD");
		public static final FXCurrencyPair NZDJPY = new FXCurrencyPair(27,"NZDJPY", 2, 1, 0, 2, "NZDJPY");

		public static final FXCurrencyPair USDCNY = new FXCurrencyPair(30, "USDCNY", 2, 1, 0, 4, "USDCNY");
		public static final FXCurrencyPair USDTWD = new FXCurrencyPair(31, "USDTWD", 2, 1, 0, 3, "USDTWD");
		public static final FXCurrencyPair USDHKD = new FXCurrencyPair(32, "USDHKD", 2, 1, 0, 4, "USDHKD");
		public static final FXCurrencyPair USDIDR = new FXCurrencyPair(33, "USDIDR", 2, 1, 0, 1, "USDIDR");
		public static final FXCurrencyPair USDKRW = new FXCurrencyPair(34, "USDKRW", 2, 1, 0, 2, "USDKRW");
		public static final FXCurrencyPair USDINR = new FXCurrencyPair(35, "USDINR", 2, 1, 0, 3, "USDINR");
		
		public static final FXCurrencyPair GBPTWD = new FXCurrencyPair(40, "GBPTWD", 2, 1, 0, 3, "GBPTWD");
		public static final FXCurrencyPair EURTWD = new FXCurrencyPair(41, "EURTWD", 2, 1, 0, 3, "EURTWD");
		public static final FXCurrencyPair TWDJPY = new FXCurrencyPair(42, "TWDJPY", 2, 1, 0, 4, "TWDJPY");

		public static final FXCurrencyPair GBPHKD = new FXCurrencyPair(44, "GBPHKD", 2, 1, 0, 3, "GBPHKD");
		public static final FXCurrencyPair EURHKD = new FXCurrencyPair(45, "EURHKD", 2, 1, 0, 3, "EURHKD");
		public static final FXCurrencyPair HKDJPY = new FXCurrencyPair(46, "HKDJPY", 2, 1, 0, 3, "HKDJPY");

		/**
		 * These four names are three or four letters long rather than six; get matches on id only,
		 * so nothing in this file depends on the name's shape.
		 */
		public static final FXCurrencyPair LLG = new FXCurrencyPair(50, "LLG", 2, 1, 0, 1, "LLG");
		public static final FXCurrencyPair LLS = new FXCurrencyPair(51, "LLS", 2, 1, 0, 2, "LLS");
		
		public static final FXCurrencyPair LCGG = new FXCurrencyPair(52, "LCGG", 2, 1, 0, 2, "LCGG");
		public static final FXCurrencyPair LCGO = new FXCurrencyPair(53, "LCGO", 2, 1, 0, 1, "LCGO");
		
		public static final FXCurrencyPair XAUTWD = new FXCurrencyPair(54, "XAUTWD", 2, 1, 0, 0, "XAUTWD");
		
		/**
		 * Maps a pair id to its singleton; an id with no constant above returns null. Adding a
		 * pair therefore needs both a constant and a case here.
		 */
		public static FXCurrencyPair get(int ccyPairId) {
			// Ids that fall in a gap of the sequence return null just like ids out of range, e.g.
			// get(14) or get(43).
			switch (ccyPairId) {
			case 7: return EURUSD;
			case 8: return USDJPY;
			case 9: return GBPUSD;
			case 10: return USDCHF;
			case 11: return AUDUSD;
			case 12: return USDCAD;
			case 13: return NZDUSD;
			
			case 15: return EURJPY;
			case 16: return GBPJPY;
			case 17: return CHFJPY;
			case 18: return AUDJPY;
			case 19: return CADJPY;
			
			case 20: return EURGBP;
			case 21: return EURCHF;
			case 22: return GBPCHF;
			case 23: return EURCAD;
			case 24: return EURAUD;
			case 25: return AUDCAD;
			case 26: return AUDNZD;
			case 27: return NZDJPY;
			
			case 30: return USDCNY;
			case 31: return USDTWD;
			case 32: return USDHKD;
			case 33: return USDIDR;
			case 34: return USDKRW;
			case 35: return USDINR;
			
			case 40: return GBPTWD;
			case 41: return EURTWD;
			case 42: return TWDJPY;
			
			case 44: return GBPHKD;
			case 45: return EURHKD;
			case 46: return HKDJPY;
			
			case 50: return LLG;
			case 51: return LLS;
			case 52: return LCGG;
			case 53: return LCGO;
			
			case 54: return XAUTWD;
			}
			return null;
		}
	}

	/**
	 * String constants only, with no lookup method, so nothing here checks that two command names
	 * differ; a new command needs a value distinct from every other, since a switch on strings
	 * rejects duplicate case labels and an equals chain would only ever reach the first match.
	 */
	public static class APICmd {
		//Dealer Login Logout
		public static final String authDealer = "authDealer";
		public static final String LOGIN_USER = "LOGIN_USER";
		public static final String LOGIN_USER_BY_FRONT_END_TEST = "LOGIN_USER_BY_FRONT_END_TEST";
		public static final String LOGIN_USER_BY_FRONT_END = "LOGIN_USER_BY_FRONT_END";
		/**
		 * Each EX or EX2 suffix is a separate command string of its own, not a flag added to the
		 * base command, so a sender picks exactly one of them.
		 */
		public static final String LOGIN_USER_BY_FRONT_END_EX = "LOGIN_USER_BY_FRONT_END_EX";
		public static final String LOGIN_USER_BY_FRONT_END_EX2 = "LOGIN_USER_BY_FRONT_END_EX2";
		
		public static final String LOGOUT_USER = "LOGOUT_USER";
		
		//CS
		public static final String LOGIN_USER_BY_CS = "LOGIN_USER_BY_CS";
		public static final String LOGIN_USER_BY_CS_EX  = "LOGIN_USER_BY_CS_EX";
		public static final String LOGIN_CLIENT = "LOGIN_CLIENT"; 
		public static final String LOGOUT_CLIENT = "LOGOUT_CLIENT";
		public static final String REQUOTE_MARKET_ORDER = "REQUOTE_MARKET_ORDER";

		
		//BS
		public static final String LOGIN_USER_BY_BS = "LOGIN_USER_BY_BS";
		public static final String LOGIN_DEALER = "LOGIN_DEALER"; 
		public static final String LOGOUT_DEALER = "LOGOUT_DEALER";
		
		
		public static final String AUTH_USER = "AUTH_USER";
		public static final String AUTH_USER_EX = "AUTH_USER_EX";
		
		
		public static final String PENDING_TICKET_REPLY = "PENDING_TICKET_REPLY";
		public static final String PENDING_TICKET_REPLY_EX = "PENDING_TICKET_REPLY_EX";
		public static final String SEND_EXCEPTION_LOG = "SEND_EXCEPTION_LOG";
		
		public static final String LOGIN_USER_EX  = "LOGIN_USER_EX";	
		public static final String LOGIN_USER_EX2  = "LOGIN_USER_EX2";
		
		public static final String LOGIN_USER_BY_AUTO_SWITCH  = "LOGIN_USER_BY_AUTO_SWITCH";
		public static final String LOGOUT_USER_BY_AUTO_SWITCH  = "LOGOUT_USER_BY_AUTO_SWITCH";
		public static final String LOGIN_USER_CLIENT_BY_AUTO_SWITCH  = "LOGIN_USER_CLIENT_BY_AUTO_SWITCH";
		public static final String CHECK_INTERNAL_LINK = "CHECK_INTERNAL_LINK";
				
		//GET CLIENT
		public static final String GET_CLIENT_GENERAL_OPTION_PRODUCT_PARAM = "GET_CLIENT_GENERAL_OPTION_PRODUCT_PARAM";
		public static final String GET_CLIENT_MAX_SIZE_NET_OPEN  = "GET_CLIENT_MAX_SIZE_NET_OPEN";
		public static final String GET_CLIENT_UPDATE_MAP  = "GET_CLIENT_UPDATE_MAP";
		public static final String GET_CLIENT_UPDATE_MAP_EX  = "GET_CLIENT_UPDATE_MAP_EX";
		public static final String GET_CLIENT_UPDATE_MAP_BY_SP  = "GET_CLIENT_UPDATE_MAP_BY_SP";
		public static final String GET_DEALER_UPDATE_MAP  = "GET_DEALER_UPDATE_MAP";
		
		public static final String GET_CLIENT_UPDATE_MAP_LT  = "GET_CLIENT_UPDATE_MAP_LT";
		
		/**
		 * The plain and WITH_UPDATE session checks are two different strings, so a receiver can
		 * tell them apart by equals alone.
		 */
		public static final String CHECK_USER_SESSION  = "CHECK_USER_SESSION";
		public static final String CHECK_USER_SESSION_WITH_UPDATE  = "CHECK_USER_SESSION_WITH_UPDATE";
		
		public static final String GET_CLIENT_ACCOUNT_LIST  = "GET_CLIENT_ACCOUNT_LIST";
		public static final String GET_CLIENT_ACCOUNT_LIST_EX  = "GET_CLIENT_ACCOUNT_LIST_EX";
		public static final String GET_CLIENT_DISCOUNT_LIST  = "GET_CLIENT_DISCOUNT_LIST";
		public static final String GET_CLIENT_DISCOUNT_LIST_EX  = "GET_CLIENT_DISCOUNT_LIST_EX"; 
		public static final String GET_CLIENT_LIST_FOR_AGENT_LOGIN  = "GET_CLIENT_LIST_FOR_AGENT_LOGIN";
		public static final String GET_CLIENT_PRODUCT_PARAM_LIST  = "GET_CLIENT_PRODUCT_PARAM_LIST";
		public static final String GET_CLIENT_PRODUCT_PARAM_LIST_EX  = "GET_CLIENT_PRODUCT_PARAM_LIST_EX";
		public static final String GET_CLIENT_PRODUCT_PARAM_LITE  = "GET_CLIENT_PRODUCT_PARAM_LITE";
		
		public static final String GET_CONSOLIDATE_ORDER  = "GET_CONSOLIDATE_ORDER";
		public static final String GET_CONSOLIDATE_HISTORICAL_ORDER  = "GET_CONSOLIDATE_HISTORICAL_ORDER"; 
		 
		public static final String GET_EXTERNAL_CLIENT_CODE  = "GET_EXTERNAL_CLIENT_CODE";
		public static final String GET_BRANCH_SETTING = "GET_BRANCH_SETTING"; 
		public static final String GET_BRANCH_SETTING_EX = "GET_BRANCH_SETTING_EX";
		public static final String GET_BRANCH_CURR_TYPE = "GET_BRANCH_CURR_TYPE";
		
		public static final String GET_LATEST_SETTING_LIST = "GET_LATEST_SETTING_LIST";
		public static final String GET_LATEST_SETTING_LIST_EX = "GET_LATEST_SETTING_LIST_EX";
		public static final String GET_LATEST_DATA_LIST = "GET_LATEST_DATA_LIST";
		public static final String GET_LATEST_DATA_LIST_EX = "GET_LATEST_DATA_LIST_EX";
		public static final String GET_LATEST_CLOSING_LIST = "GET_LATEST_CLOSING_LIST";
		public static final String GET_LATEST_CLOSE_EXCHANGE_LIST = "GET_LATEST_CLOSE_EXCHANGE_LIST";
		public static final String GET_SETTING_PARAM = "GET_SETTING_PARAM";
		
		public static final String GET_MMMODE  = "GET_MMMODE";
		public static final String GET_MMMODE_TYPE  = "GET_MMMODE_TYPE";
		
		//GET ORDER
		public static final String GET_PENDING_ORDER  = "GET_PENDING_ORDER";
		public static final String GET_LOGIN_INFO = "GET_LOGIN_INFO";
		
		//SET ORDER
		public static final String CREATE_STP_ORDER  = "CREATE_STP_ORDER";
		public static final String CANCEL_LIMIT_OPEN_ORDER  = "CANCEL_LIMIT_OPEN_ORDER";
		/**
		 * The BY_API variants here and below are likewise separate strings from their base
		 * commands and have to be listed on their own wherever commands are matched.
		 */
		public static final String CANCEL_LIMIT_OPEN_ORDER_BY_API = "CANCEL_LIMIT_OPEN_ORDER_BY_API";
		public static final String SETTLE_MARKET_ORDER_BO = "SETTLE_MARKET_ORDER_BO";
		public static final String GET_MARKET_ORDER_BATCH = "GET_MARKET_ORDER_BATCH";
		public static final String CANCEL_LIMIT_SETTLE_ORDER  = "CANCEL_LIMIT_SETTLE_ORDER";
		public static final String CANCEL_LIMIT_SETTLE_ORDER_BY_API = "CANCEL_LIMIT_SETTLE_ORDER_BY_API";
		
		public static final String GET_LIMIT_OPEN_ORDER  = "GET_LIMIT_OPEN_ORDER";
		public static final String GET_LIMIT_SETTLE_ORDER  = "GET_LIMIT_SETTLE_ORDER";
		public static final String GET_LIMIT_STOP_ORDER  = "GET_LIMIT_STOP_ORDER";
		public static final String GET_LIMIT_OPEN_HISTORY = "GET_LIMIT_OPEN_HISTORY";
		public static final String GET_OPEN_PRICE = "GET_OPEN_PRICE";
		
		public static final String GET_LIMIT_SETTLE_HISTORY = "GET_LIMIT_SETTLE_HISTORY";
		public static final String GET_LIMIT_SETTLE_LIST  = "GET_LIMIT_SETTLE_LIST";
		public static final String GET_LIMIT_SETTLE_LIST_BY_API  = "GET_LIMIT_SETTLE_LIST_BY_API";
		public static final String GET_LIMIT_SETTLE_LIST_EX  = "GET_LIMIT_SETTLE_LIST_EX";
		public static final String GET_LIMIT_SETTLE_LIST_BY_DATE  = "GET_LIMIT_SETTLE_LIST_BY_DATE";
		public static final String GET_LIMIT_SETTLE_LIST_BY_DATE_EX  = "GET_LIMIT_SETTLE_LIST_BY_DATE_EX";
		
		public static final String GET_LIMIT_OPEN_LIST  = "GET_LIMIT_OPEN_LIST";
		public static final String GET_LIMIT_OPEN_LIST_BY_API  = "GET_LIMIT_OPEN_LIST_BY_API";
		public static final String GET_LIMIT_OPEN_LIST_EX  = "GET_LIMIT_OPEN_LIST_EX";
		public static final String GET_LIMIT_OPEN_LIST_BY_DATE  = "GET_LIMIT_OPEN_LIST_BY_DATE";
		public static final String GET_LIMIT_OPEN_LIST_BY_DATE_EX  = "GET_LIMIT_OPEN_LIST_BY_DATE_EX";
		
		public static final String GET_MATRIX_PL_MAP = "GET_MATRIX_PL_MAP";
		public static final String GET_MATRIX_REBASE_MAP = "GET_MATRIX_REBASE_MAP";
		
		public static final String SET_LIMIT_SETTLE_ORDER  = "SET_LIMIT_SETTLE_ORDER";
		public static final String SET_LIMIT_OPEN_ORDER = "SET_LIMIT_OPEN_ORDER";
		public static final String SET_LIMIT_OPEN_ORDER_SLTP  = "SET_LIMIT_OPEN_ORDER_SLTP";
		
		
		/**
		 * Open, settle and hedge commands for market orders each have their own string; the
		 * MULTIPLE and BO variants are further distinct values, not the base command with an extra
		 * argument.
		 */
		public static final String OPEN_MARKET_ORDER = "OPEN_MARKET_ORDER";
		public static final String OPEN_MARKET_ORDER_EX = "OPEN_MARKET_ORDER_EX"; 
		public static final String OPEN_MARKET_ORDER_BO = "OPEN_MARKET_ORDER_BO";
		public static final String OPEN_MARKET_ORDER_MULTIPLE = "OPEN_MARKET_ORDER_MULTIPLE";
		public static final String OPEN_OPTION_ORDER = "OPEN_OPTION_ORDER";
		
		public static final String OPEN_GENERAL_OPTION_ORDER = "OPEN_GENERAL_OPTION_ORDER";
		public static final String OPEN_GENERAL_OPTION_COMBINED_ORDER = "OPEN_GENERAL_OPTION_COMBINED_ORDER";
		public static final String GET_GENERAL_OPTION_ORDER_OUTSTANDING_LIST = "GET_GENERAL_OPTION_ORDER_OUTSTANDING_LIST";
		public static final String GENERAL_OPTION_EARLY_SETTLE = "GENERAL_OPTION_EARLY_SETTLE";
		public static final String EARLY_SETTLE_GENERAL_OPTION_ORDER = "EARLY_SETTLE_GENERAL_OPTION_ORDER";
		public static final String GENERAL_OPTION_ORDER_PRICING = "GENERAL_OPTION_ORDER_PRICING"; 
		 
		public static final String GENERAL_OPTION_ORDER_SETTLE_PRICING = "GENERAL_OPTION_ORDER_SETTLE_PRICING";
		
		public static final String GET_ACCOUNT_BY_GENERAL_OPTION_ORDER = "GET_ACCOUNT_BY_GENERAL_OPTION_ORDER";
		
		public static final String SETTLE_MARKET_ORDER = "SETTLE_MARKET_ORDER";
		public static final String COMBINE_SETTLE_MARKET_ORDER = "COMBINE_SETTLE_MARKET_ORDER";
		public static final String COMBINE_HEDGE_SETTLE_MARKET_ORDER = "COMBINE_HEDGE_SETTLE_MARKET_ORDER";
		
		public static final String HEDGE_SETTLE_MARKET_ORDER = "HEDGE_SETTLE_MARKET_ORDER";
		
		//Front End
		public static final String GET_TRADING_CENTRAL_LINK = "GET_TRADING_CENTRAL_LINK";
		public static final String GET_TRADING_LOG_BY_NID_BY_API = "GET_TRADING_LOG_BY_NID_BY_API";
		public static final String GET_HISTORICAL_TRADING_LOG_BY_API = "GET_HISTORICAL_TRADING_LOG_BY_API";
		public static final String VERIFY_OTP = "VERIFY_OTP";
		public static final String GET_SECURITY_SETTING = "GET_SECURITY_SETTING";
		public static final String SET_OTP_KEY = "SET_OTP_KEY";
		public static final String GET_OTP = "GET_OTP";
		public static final String SEND_OTP = "SEND_OTP";
		public static final String GET_CLIENT_UPDATE_MAP_LT_API = "GET_CLIENT_UPDATE_MAP_LT_API";
		public static final String GET_CLIENT_UPDATE_MAP_EX_API = "GET_CLIENT_UPDATE_MAP_EX_API";
		public static final String GET_FOREX_PRODUCT_LIST_BY_API = "GET_FOREX_PRODUCT_LIST_BY_API";
		public static final String GET_HISTORICAL_TRADING_LOG = "GET_HISTORICAL_TRADING_LOG";
		public static final String GET_QUOTE_REFERENCE_SETTING = "GET_QUOTE_REFERENCE_SETTING";
		public static final String GET_LATEST_SETTING_LIST_LT = "GET_LATEST_SETTING_LIST_LT";
		public static final String GET_CLIENT_UPDATE_BY_API = "GET_CLIENT_UPDATE_BY_API";
		public static final String GET_SETTING_SMS = "GET_SETTING_SMS";
		
		public static final String GET_PAYOUT_RATE = "GET_PAYOUT_RATE";
		public static final String GET_OPTION_PAYOUT_RATE = "GET_OPTION_PAYOUT_RATE";
		public static final String GET_PRODUCT_STRIKE_POINT = "GET_PRODUCT_STRIKE_POINT";
		public static final String GET_ORDER_LIST_BY_DATE = "GET_ORDER_LIST_BY_DATE";
		public static final String GET_ORDER_LIST_BY_DATE_EX = "GET_ORDER_LIST_BY_DATE_EX";
		public static final String GET_ORDER_OUTSTANDING_LIST = "GET_ORDER_OUTSTANDING_LIST";
		public static final String GET_ORDER_OUTSTANDING_LIST_EX = "GET_ORDER_OUTSTANDING_LIST_EX";

		/**
		 * The MONTHLY and BY_API forms of the account balance and statement commands are each
		 * separate strings, so adding a new period or channel means adding a new constant.
		 */
		public static final String GET_ACCOUNT_BALANCE = "GET_ACCOUNT_BALANCE";
		public static final String GET_ACCOUNT_BALANCE_MONTHLY = "GET_ACCOUNT_BALANCE_MONTHLY";
		public static final String GET_ACCOUNT_BALANCE_BY_API = "GET_ACCOUNT_BALANCE_BY_API";
		public static final String GET_ACCOUNT_CONSOLIDATE_OUTSTANDING_ORDER  = "GET_ACCOUNT_CONSOLIDATE_OUTSTANDING_ORDER";
		public static final String GET_ACCOUNT_CONSOLIDATE_OUTSTANDING_ORDER_MONTHLY  = "GET_ACCOUNT_CONSOLIDATE_OUTSTANDING_ORDER_MONTHLY";
		public static final String GET_ACCOUNT_STATEMENT_SETTLE_ORDER  = "GET_ACCOUNT_STATEMENT_SETTLE_ORDER";
		public static final String GET_ACCOUNT_STATEMENT_SETTLE_ORDER_BY_API = "GET_ACCOUNT_STATEMENT_SETTLE_ORDER_BY_API";
		public static final String GET_ACCOUNT_STATEMENT_SETTLE_ORDER_MONTHLY  = "GET_ACCOUNT_STATEMENT_SETTLE_ORDER_MONTHLY_LIST";
		public static final String GET_ACCOUNT_STATEMENT_CONSOLIDATE_SETTLE_ORDER  = "GET_ACCOUNT_STATEMENT_CONSOLIDATE_SETTLE_ORDER";
		public static final String GET_ACCOUNT_STATEMENT_CONSOLIDATE_SETTLE_ORDER_MONTHLY  = "GET_ACCOUNT_STATEMENT_CONSOLIDATE_SETTLE_ORDER_MONTHLY";
		public static final String GET_ACCOUNT_STATEMENT_EFP_ORDER  = "GET_ACCOUNT_STATEMENT_EFP_ORDER";
		public static final String GET_ACCOUNT_STATEMENT_MONTHLY_EFP_ORDER  = "GET_ACCOUNT_STATEMENT_MONTHLY_EFP_ORDER";
		public static final String GET_ACCOUNT_OUTSTANDING_ORDER = "GET_ACCOUNT_OUTSTANDING_ORDER";
		public static final String GET_ACCOUNT_OUTSTANDING_ORDER_MONTHLY = "GET_ACCOUNT_OUTSTANDING_ORDER_MONTHLY";
		public static final String GET_ACCOUNT_OUTSTANDING_ORDER_BY_API = "GET_ACCOUNT_OUTSTANDING_ORDER_BY_API";

		public static final String GET_ACCOUNT_TRANSACTION = "GET_ACCOUNT_TRANSACTION";
		public static final String SET_CLIENT_FUND = "SET_CLIENT_FUND";
		public static final String SET_CLIENT_FUND_INTERNAL_TRANSFER = "SET_CLIENT_FUND_INTERNAL_TRANSFER";
		public static final String SET_CLIENT_FUNDEX = "SET_CLIENT_FUNDEX";		
		public static final String GET_PRODUCT_SETTING_LIST = "GET_PRODUCT_SETTING_LIST";
		public static final String SET_PARAM_AGENT = "SET_PARAM_AGENT";
		public static final String SET_AGENT_CLIENT_PARAM = "SET_AGENT_CLIENT_PARAM";
		public static final String SET_PARAM_CLIENT = "SET_PARAM_CLIENT";
		
		
		//Agent
		public static final String GET_MMMODE_DS = "GET_MMMODE_DS";
		/**
		 * Plain and DS forms of the same action are different strings, so a handler for one never
		 * receives the other by accident.
		 */
		public static final String SET_MMMODE = "SET_MMMODE";
		public static final String SET_MMMODE_DS = "SET_MMMODE_DS";
		public static final String GET_CLIENT_LIST_WITH_EFFECTIVE_MARGIN_BY_AGENT = "GET_CLIENT_LIST_WITH_EFFECTIVE_MARGIN_BY_AGENT";
		public static final String GET_CLIENT_LIST_WITH_EFFECTIVE_MARGIN_BY_AGENT_DS = "GET_CLIENT_LIST_WITH_EFFECTIVE_MARGIN_BY_AGENT_DS";
		
				
		//Force Login By Agent
		public static final String GET_USER_SESSION_OVERRIDE_CHECK_BY_AGENT = "GET_USER_SESSION_OVERRIDE_CHECK_BY_AGENT";
		
		public static final String GET_GEN_OPTION_PLAN = "GET_GEN_OPTION_PLAN";
		public static final String GET_GEN_OPTION_RETURN_RATE = "GET_GEN_OPTION_RETURN_RATE";
		
		
		public static final String GET_GEN_OPTION_DNT_PLAN = "GET_GEN_OPTION_DNT_PLAN";
		public static final String GET_GEN_OPTION_DNT_RETURN_RATE = "GET_GEN_OPTION_DNT_RETURN_RATE";
		
		
		public static final String GET_DAILY_GENERAL_OPTION_ORDER_LIST = "GET_DAILY_GENERAL_OPTION_ORDER_LIST";
		public static final String GET_DAILY_GENERAL_OPTION_SETTLE_ORDER_LIST = "GET_DAILY_GENERAL_OPTION_SETTLE_ORDER_LIST";
		
		public static final String GET_USER_CLIENT_CLUSTER_VIEW_GET = "GET_USER_CLIENT_CLUSTER_VIEW_GET";
		
		public static final String SET_USER_PASSWORD = "SET_USER_PASSWORD";		
		public static final String SET_USER_AGENT_PASSWORD = "SET_USER_AGENT_PASSWORD";

		public static final String GET_DAILY_OPEN_ORDER_LIST  = "GET_DAILY_OPEN_ORDER_LIST";
		public static final String GET_DAILY_EFP_ORDER_LIST  = "GET_DAILY_EFP_ORDER_LIST";
		public static final String GET_DAILY_OPEN_ORDER_LIST_EX  = "GET_DAILY_OPEN_ORDER_LIST_EX";
		public static final String GET_DAILY_EFP_ORDER_LIST_EX  = "GET_DAILY_EFP_ORDER_LIST_EX";
		public static final String GET_DAILY_SETTLE_ORDER_LIST  = "GET_DAILY_SETTLE_ORDER_LIST";
		public static final String GET_DAILY_SETTLE_ORDER_LIST_EX  = "GET_DAILY_SETTLE_ORDER_LIST_EX";
		public static final String GET_FOREX_PRODUCT_LIST = "GET_FOREX_PRODUCT_LIST";
		
		
		
		//Cluster
		public static final String GET_CS_CLUSTER_LIST = "GET_CS_CLUSTER_LIST";
		public static final String SET_CS_CLUSTER_LIST = "SET_MSET_CS_CLUSTER_LISTODE_DS";
		public static final String MANAGE_CS_CLUSTER_LIST = "MANAGE_CS_CLUSTER_LIST";
		
		
	}
	
	/**
	 * Codes named for a command layout: int field tags, byte headers and byte return types, plus
	 * one string key. Every byte value here is between 0 and 6, well inside the byte range, so
	 * comparing one with an int read from elsewhere works by ordinary widening.
	 */
	public static class BinaryCmd
	{
		/**
		 * The three field tags are consecutive, 100 to 102, and sit above the byte codes 0 to 6,
		 * so a tag value never equals a header or return-type value.
		 */
		public final static int CMD_FIELD_CMD_NAME_TAG = 100;
		public final static int CMD_FIELD_RETURN_TYPE_TAG = 101;
		public final static int CMD_FIELD_PARAM_START_TAG = 102;	  
	    
		/**
		 * Header values 0 and 1 pick a single or a multi command; they overlap RETURN_NONE and
		 * RETURN_INTEGER in value, so the position being read decides which meaning applies.
		 */
		public final static byte SINGLE_COMMAND_HEADER = 0;
		public final static byte MULTI_COMMAND_HEADER = 1;
		
		/**
		 * Return types run 0 to 6 with no gaps and no two alike, so a valid code can index a
		 * seven-slot table directly.
		 */
		public final static byte RETURN_NONE = 0;
		public final static byte RETURN_INTEGER = 1;
		public final static byte RETURN_RESULTSET = 2;
		public final static byte RETURN_INTEGER_RESULTSET = 3;
		public final static byte RETURN_QUERY_RESULTSET = 4;
		public final static byte RETURN_STRING = 5;
		public final static byte RETURN_RECORD = 6;
		
		
		/**
		 * A string key rather than a number, unlike every other member of this class, so it can't
		 * be mixed up with the numeric tags above.
		 */
		public final static String RETURN_FIELD_OBJECT_NAME_TAG = "sObjName";
	}

}
