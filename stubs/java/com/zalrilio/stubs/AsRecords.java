// Stand-in for the trading server (AS): the reply records, with the tags the app's model classes read.
package com.zalrilio.stubs;

import com.zalrilio.model.ModelConst;
import com.zalrilio.model.ModelHelper;
import com.zalrilio.msg.rec.NRecord;
import com.zalrilio.msg.rec.NResultSet;
import com.zalrilio.stubs.AsState.Row;
import com.zalrilio.stubs.AsState.User;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.sql.Timestamp;
import java.time.LocalDate;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A record is written from a row by a list of tags; a tag the row lacks gets a default by the
 * app's naming: s "", n 0 (a decimal for n...Size), num 0, b false, dt a null timestamp.
 */
final class AsRecords {
	static final String OPEN = "nOrder nTicket dtCreate dtCreateTrade dtOutstanding dtOutstandingTrade sClientCode nMarketCode nSide nSize"
			+ " numPrice numPreRequotePrice nOrderType nOrderStatusType nID nOutstandingSize sAgentCode nAgentGroupType numPremium"
			+ " nOptionExpiryType dtOptionExpiry numPayoutRate numStrikeLevel numSpotPrice sExpiryDesc nOptionStatusType nOptionType"
			+ " sProductName sRefID numDayHedgeMarginMBP numDayMarginMBP nDecimal nUnitContractSize nOrgOrderSize numFloatingPL";
	static final String CLOSE = "nID nSettleID nOrder nTicket sClientCode nMarketCode nSettleSide nOpenSide nSize numPrice numPreRequotePrice"
			+ " nOrderSettleType nOrderSettleStatusType dtCreate dtCreateTrade dtExecute dtExecuteTrade nOpenOrder numOpenPrice dtOpenTrade"
			+ " numPL numCommission sAgentCode nAgentGroupType nSourceType numPremium numStrikeLevel numPayoutRate dtOptionExpiry"
			+ " numSpotPrice sExpiryDesc nOptionStatusType nOptionType sProductName sRefID nDecimal nOrgOrderSize";
	static final String LIMIT_OPEN = "nLimitOpenID nID nOrder nTicket dtCreate dtCreateTrade dtOutstanding dtOutstandingTrade sClientCode"
			+ " nMarketCode nSide nSize nFilledSize nRemainSize nOrderType numLimitPrice numStopPrice numStopLoss numTakeProfit"
			+ " nOrderStatusType dtLimitReached dtLimitReachedTrade numUpperBarrier numLowerBarrier dtActivated sProductName nDecimal"
			+ " sAgentCode nAgentGroupType nChangeID";
	static final String LIMIT_SETTLE = "nID nLimitStopID nOrder nTicket dtCreate dtCreateTrade dtExecute dtExecuteTrade sClientCode"
			+ " nMarketCode nSide nOpenSide nSettleSide nSize nFilledSize nRemainSize numLimitPrice numStopPrice nOrderSettleStatusType"
			+ " nOrderSettleType dtLimitReached dtLimitReachedTrade numUpperBarrier numLowerBarrier dtActivated sProductName nDecimal"
			+ " numPrice nOrderSize dtOutstanding sAgentCode nAgentGroupType nChangeID";
	static final String CONSOLIDATE = "nID nSettleID nLimitOpenID nLimitStopID nType sClientCode nBranchCode sAgentCode nOrder nTicket"
			+ " dtCreate dtCreateTrade dtProcessed dtProcessedTrade nOrderType nOrderStatusType nMarketCode nSide nSize nOrgOrderSize"
			+ " nOutstandingSize numPrice numLimitPrice numStopPrice numTakeProfit numStopLoss numMarketPrice numInterest numCommission"
			+ " numFloatingPL numPL numOrderPL sProductName nDecimal dtOpenOutstandingTrade nOpenOrder numOpenPrice nOpenSize"
			+ " nUnitContractSize numDayHedgeMarginMBP numDayMarginMBP nSourceType sRemark dtOpenOutstanding";
	static final String HISTORICAL = CONSOLIDATE + " nFilledSize nRemainSize numInvest sPeriodDuration nInvestID nInvestSeq dtOptionExpiry"
			+ " numPayoutRate numPayout numHiTrigger numLoTrigger nOptionStatusType bRenewable numStrikePrice nOptionType nMergedWith"
			+ " nStructID nReturnRateDecimal dtOptionHit numOptionHitPrice numOptPremium numOptPremiumOpen nPeriodDuration nPeriod"
			+ " sDurationType nDeliveryType sReference";
	static final String OPTION = " nInvestID sPeriodDuration numInvest nInvestSeq dtOptionExpiry numHiTrigger numLoTrigger numPayoutRate"
			+ " nOptionStatusType numPayout bRenewable nOptionType nStructID nReturnRateDecimal numStrikePrice numOptPremium nDeliveryType"
			+ " numOptPremiumOpen nPeriodDuration nPeriod sDurationType";

	private AsRecords() {
	}

	static NRecord rec(Map<String, Object> row, String tags) {
		NRecord r = new NRecord();
		for (String t : tags.trim().split("\\s+")) {
			boolean decimal = t.startsWith("num") || t.startsWith("n") && t.contains("Size");
			Object v = row.containsKey(t) ? row.get(t) : t.startsWith("s") ? "" : decimal ? BigDecimal.ZERO
					: t.startsWith("n") ? (Object) 0 : t.startsWith("b") ? (Object) Boolean.FALSE : null;
			if (v instanceof Integer || v == null && t.startsWith("n") && !decimal)
				r.add(t, (Integer) v);
			else if (v instanceof Long)
				r.add(t, (Long) v);
			else if (v instanceof BigDecimal || v == null && decimal)
				r.add(t, (BigDecimal) v);
			else if (v instanceof Boolean)
				r.add(t, (Boolean) v);
			else if (v instanceof byte[])
				r.add(t, (byte[]) v);
			else if (v instanceof String || v == null && t.startsWith("s"))
				r.add(t, (String) v);
			else
				r.add(t, (Timestamp) v);
		}
		return r;
	}

	static NRecord rec(Object... kv) {
		Row row = new Row().set(kv);
		return rec(row, String.join(" ", row.keySet()));
	}

	static NResultSet rs(Collection<Row> rows, String tags, String objName) {
		NResultSet rs = new NResultSet();
		for (Row r : rows) {
			NRecord rec = rec(r, tags);
			if (objName != null)
				rec.add("sObjName", objName);
			rs.add(rec);
		}
		return rs;
	}

	static NResultSet rs(NRecord... recs) {
		NResultSet rs = new NResultSet();
		for (NRecord r : recs)
			rs.add(r);
		return rs;
	}

	static byte[] blob(NResultSet rs) {
		try {
			return ModelHelper.nResultSetToCompressByte(rs);
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	static byte[] blob(NRecord r) {
		try {
			return ModelHelper.nRecordToCompressByte(r);
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	static byte[] map(Map<String, String> params) {
		NRecord r = new NRecord();
		for (Map.Entry<String, String> e : params.entrySet())
			r.add(e.getKey(), e.getValue());
		return blob(r);
	}

	// ---- users and settings

	static NRecord client(AsState st, User u) {
		NRecord r = rec("bLite", false, "sClientCode", u.code, "nBranchCode", st.branch, "dtChgTimestamp", u.dtChg, "sAgentCode", u.agent,
				"sLoginID", u.login, "sFirstName", u.row.get("first"), "sLastName", u.row.get("last"), "nClientStatusType", 1,
				"bAutoMargin", false, "bFreeMargin", false, "sAgentPassword", "", "nChgDiscount", 0L, "nChgAccount", u.chg[AsState.ACCOUNT],
				"nChgProductParam", u.chg[AsState.PRODUCT], "nChgOrder", u.chg[AsState.ORDER], "nChgOrderSettle", u.chg[AsState.SETTLE],
				"nChgLimitOpen", u.chg[AsState.LIMIT_OPEN], "nChgLimitSettle", u.chg[AsState.LIMIT_SETTLE], "parameterMap", map(st.params("client.param.")));
		r.add("sObjName", "FXClient");
		return r;
	}

	static NResultSet clients(AsState st, Collection<User> users) {
		NResultSet rs = new NResultSet();
		for (User u : users)
			rs.add(client(st, u));
		return rs;
	}

	/** FXLogin: a failure carries the same tags with nulls. */
	static NRecord login(AsState st, AsState.Session s, User u, int status) {
		boolean ok = s != null;
		NRecord r = rec("sLoginID", u == null ? "" : u.login, "nLoginStatus", status, "sSessionID", ok ? s.id : null, "bAgent", u != null && u.isAgent(),
				"sUserCode", u == null ? "" : u.code, "nBranchCode", st.branch, "sFirstName", u == null ? "" : u.row.get("first"),
				"sLastName", u == null ? "" : u.row.get("last"), "sBranchCompanyName", st.prop("branch.name"), "sBranchCurrency", st.prop("branch.currencyCode"),
				"nSecurityStatus", u != null && u.mustChange ? ModelConst.LOGIN_CHANGE_PASSWORD : ModelConst.LOGIN_OK, "nAgentGroupType", 0, "dtCurrentTrade", AsState.tradeDate(st.today()),
				"nErrorLoginType", status == 17 ? 13 : 0, "serverGMT", st.zone.getRules().getOffset(java.time.Instant.now()).getTotalSeconds() * 1000L,
				"serverTimeZone", st.zone.getId(), "n2FAMode", u != null && !u.otp.isEmpty() ? 1 : 0, "sOTPSecret", u == null || u.otp.isEmpty() ? null : u.otp);
		if (ok)
			r.add("clientList", blob(clients(st, s.clients)));
		return r;
	}

	static NRecord branch(AsState st) {
		Row b = new Row().set("nBranchCode", st.branch, "sBranchName", st.prop("branch.name"), "nBranchCurrencyType", Integer.parseInt(st.prop("branch.currency")),
				"nBranchType", 1, "nMarketType", 1, "sPhone", st.prop("branch.phone"), "sCurrentTradeDate", st.today().format(java.time.format.DateTimeFormatter.ofPattern("MM/dd/yyyy")),
				"nOutstandingSizeLimit", st.num("branch.outstandingSizeLimit"), "nMinSize", st.num("branch.minSize"), "nMaxSize", st.num("branch.maxSize"),
				"nAutoSizeLimit", st.num("branch.autoSizeLimit"), "bFXQuote", true, "bAutoAccept", true, "nChgOverall", st.chgOverall,
				"dtDate", AsState.tradeDate(st.today()), "bEnableStopLossTakeProfit", "0".equals(st.prop("branch.param.nStopLossTakeProfitDisabled")),
				"parameterMap", map(st.params("branch.param.")));
		for (String t : "nOCOLimit nPriceLimitVariationLimit nPriceStopVariationLimit nPriceLimitOpenVariationLimit nSLTPVariationLimit".split(" "))
			b.put(t, Integer.parseInt(st.prop("branch.variationLimit")));
		for (String t : "USD JPY:USD/JPY CHFJPY CADJPY EURGBP USDIDR AUDUSD:AUD/USD EURAUD AUDJPY EUR:EUR/USD GBP:GBP/USD EURJPY GBPJPY USDCNY USDTWD GBPTWD EURTWD TWDJPY USDHKD GBPHKD EURHKD HKDJPY".split(" ")) {
			String[] a = t.split(":");
			b.put("num" + a[0] + "Rate", a.length > 1 ? Prices.bidAsk(a[1])[0] : BigDecimal.ONE);
		}
		return rec(b, "nBranchCode sBranchName nBranchCurrencyType nBranchType nMarketType sPhone sCurrentTradeDate nOutstandingSizeLimit nMinSize"
				+ " nMaxSize nOCOLimit nPriceLimitVariationLimit nPriceStopVariationLimit nPriceLimitOpenVariationLimit nSLTPVariationLimit"
				+ " nAutoRejectLimit nAutoSizeLimit numAutoHedgeStrikePoint numAutoSettleStrikePoint numAgentCommissionOpen numAgentCommissionSettle"
				+ " bFXQuote nUndoTimeout nUndoLimit bAutoAccept bOTMarginCall numFXDayEndStrikePoint numFXWeekendStrikePoint numCFDDayEndStrikePoint"
				+ " numCFDWeekendStrikePoint numCFDMarketCloseStrikePoint numFXMarketCloseStrikePoint numUSDRate numJPYRate numCHFJPYRate"
				+ " numCADJPYRate numEURGBPRate numUSDIDRRate numAUDUSDRate numEURAUDRate numAUDJPYRate nChgOverall numEURRate numGBPRate"
				+ " numEURJPYRate numGBPJPYRate numUSDCNYRate numUSDTWDRate numGBPTWDRate numEURTWDRate numTWDJPYRate numUSDHKDRate"
				+ " numGBPHKDRate numEURHKDRate numHKDJPYRate dtDate bRealtimeExchangeRate bEnableStopLossTakeProfit parameterMap");
	}

	/** FXClientProductParam rows of a client ("" for an agent's branch-level rows). */
	static void productParams(AsState st, String client, NResultSet rs) {
		int sort = 0;
		for (Prices.Product p : Prices.products()) {
			String opt = p.get("opttype");
			Row r = new Row().set("sClientCode", client, "nMarketCode", p.market, "sDescription", p.qs, "sQSDescription", p.qs, "nMarketType", 1,
					"nBidSide", 0, "nAskSide", 1, "nDecimal", p.decimals, "nPriceSpread", Integer.parseInt(p.get("spread")),
					"nInterestDayCount", 360, "nForexProductCode", p.market, "nContractSize", st.contract(client, p),
					"numDayMargin", new BigDecimal(p.get("margin")), "numDayHedgeMargin", new BigDecimal(p.get("margin")), "nMarginType", 1,
					"sCategory", p.get("category"), "sName", p.qs, "nLimitOpenPerm", 56, "nLimitStopPerm", 56, "nMinChange", 1, "nCurrencyType", 3,
					"nSort", ++sort, "numRescaleRatio", BigDecimal.ONE, "sUnit", "Lot", "nType", 1, "sTypeName", p.get("category"), "sNameEn", p.qs,
					"sNameZhS", p.qs, "sNameZhTw", p.qs, "nTradability", Integer.parseInt(p.get("trade")), "nVisibility", 3, "nBOTradability", 1,
					"numMinTrade", st.num("branch.minSize"), "numMinTradeMultiple", st.num("branch.minSize"), "numMaxTrade", st.num("branch.maxSize"),
					"nOptionID", Integer.parseInt(p.get("optid")), "sPayoutName", p.qs, "nOptionType", opt.isEmpty() ? -1 : Integer.parseInt(opt), "nDecimalTrade", 1,
					"nCutTime", 1500, "numPremium", new BigDecimal(p.get("premium")), "nOptionCloseTime", 2359,
					"nMasterType", Integer.parseInt(p.get("master")), "dtClose", AsState.tradeDate(st.today()),
					"sOptionList", p.get("options").isEmpty() ? null : p.get("options"));
			for (String t : "nOCOLimit nOCOStop nPriceLimitVariationLimit nPriceStopVariationLimit nSLTPVariationLimit".split(" "))
				r.put(t, Integer.parseInt(st.prop("branch.variationLimit")));
			NRecord rec = rec(r, "sClientCode nMarketCode sDescription sQSDescription nMarketType nBidSide nAskSide nDecimal nPipette nPriceSpread"
					+ " nOCOLimit nOCOStop nPriceLimitVariationLimit nPriceStopVariationLimit nSLTPVariationLimit nInterestDayCount nForexProductCode"
					+ " nContractSize numBuyInterest numSellInterest nDay numDayCommission numDayMargin numDayHedgeMargin nInterestType nMarginType"
					+ " nCommissionType nMarginPctRoundUp numMarginPct numHedgeMarginPct sCategory sName sSuffix nLimitOpenPerm nLimitStopPerm"
					+ " nMinChange nConversionType nCurrencyType nSort numRescaleRatio sUnit numDiscountCommission nType sTypeName sNameEn sNameZhS"
					+ " sNameZhTw nTradability nVisibility nBOTradability numMinTrade bMinTradeBySize numMinTradeMultiple numMaxTrade nOptionID"
					+ " nOptionType nDecimalTrade sPayoutName nCutTime numPremium nOptionOpenTime nOptionCloseTime nMasterType dtClose sOptionList");
			rec.add("sObjName", "FXClientProductParam");
			rs.add(rec);
		}
	}

	/** FXClientAccount of a client today: the live balance and today's movements. */
	static NRecord account(AsState st, User u) {
		LocalDate d = st.today();
		NRecord r = rec(new Row().set("sClientCode", u.code, "dtDate", AsState.tradeDate(d), "numPL", u.sum("pl", d, st.zone),
				"numBalance", u.balance(null, st.zone), "numMarginDeposit", u.sum("dep", d, st.zone), "numMarginWithdrawal", u.sum("wd", d, st.zone).negate(),
				"nCalcDecimal", 2), "sClientCode dtDate numCommission numAgentCommission numInterest numPL numBalance numStorageAdjustment numBOE"
				+ " numMarginDeposit numMarginWithdrawal numDividend numPerformanceFees nCalcDecimal numLockAmount numOptPremium numOptLongFloatingPL"
				+ " numOptShortFloatingPL numOptShortBinaryPayout numOptShortBinaryFloatingPL numOptNM numOptFloatingLockAmount numCredit numSettlementLimit");
		r.add("sObjName", "FXClientAccount");
		return r;
	}

	/** FXClientAccountBackDate of a client for a trade date: the opening balance, that day's movements, margin and P/L at its end. */
	static NRecord accountOn(AsState st, User u, LocalDate d) {
		Timestamp end = d.equals(st.today()) ? null : st.ts(d.plusDays(1), 0);
		return rec(new Row().set("sClientCode", u.code, "dtRecordTrade", AsState.tradeDate(d), "numPL", u.sum("pl", d, st.zone),
				"numBalance", u.balance(d, st.zone), "numProjectedMargin", st.margin(u.code, end), "numFloatingPL", st.floating(u.code, end),
				"numDeposit", u.sum("dep", d, st.zone), "numWithdrawal", u.sum("wd", d, st.zone).negate(), "numNecessaryMargin", st.margin(u.code, end),
				"sCurrencyDescription", st.prop("branch.currencyCode"), "sFirstName", u.row.get("first"), "sLastName", u.row.get("last"),
				"nCalcDecimal", 2, "sBranchName", st.prop("branch.name")),
				"sClientCode dtRecordTrade numAdjustment numPerformanceFees numCommission numAgentCommission numClientCommission numInterest numPL"
				+ " numBOE numBalance numProjectedMargin numFloatingPL numEM numDeposit numWithdrawal numNecessaryMargin sCurrencyDescription"
				+ " sFirstName sLastName numDividend numPremium nCalcDecimal sBranchName numLockAmount numOptPremium numOptLongFloatingPL"
				+ " numOptShortFloatingPL numOptShortBinaryPayout numOptShortBinaryFloatingPL numOptNM numOptFloatingLockAmount numCredit"
				+ " numSettlementLimit numMarginSettlement");
	}

	/** The matrix that turns a USD/xxx product's P/L (in xxx) into USD: divide by its own price. */
	static byte[] matrixPL(AsState st) {
		NRecord map = new NRecord();
		int id = 0;
		for (Prices.Product p : Prices.products())
			if (p.qs.startsWith("USD/")) {
				int cur = Integer.parseInt(st.prop("branch.currency"));
				NRecord key = rec("sObjName", "MatrixPLKey", "nBranchCurrency", cur, "nProductCurrency", 0, "nMarketCode", p.market);
				NRecord val = rec("sObjName", "MatrixPL", "nMatrixID", ++id, "nBranchCurrency", cur, "nProductCurrency", 0, "nMarketCode", p.market,
						"nOperator1", 2, "nCurrency1", 0, "nOperator2", 0, "nCurrency2", 0);
				map.add("", blob(rs(key, val)));
			}
		return blob(map);
	}

	// ---- orders

	/** A consolidated row (FXOrderConsolidate / FXOrderConsolidateHistorical) of an order row, priced at a time. */
	static NRecord consolidate(AsState st, Row o, int type, boolean historical, long time) {
		Row r = new Row();
		r.putAll(o);
		r.put("nType", type);
		Prices.Product p = Prices.product(String.valueOf(o.i("nMarketCode")));
		if (type == 1 || type == 5) {
			r.set("numMarketPrice", AsState.closePrice(p, o.i("nSide"), time), "numFloatingPL", type == 1 ? st.floating(o, time) : BigDecimal.ZERO,
					"nOpenOrder", o.get("nOrder"), "numOpenPrice", o.get("numPrice"), "nOpenSize", o.get("nSize"), "dtOpenOutstanding", o.get("dtOutstanding"));
		} else if (type == 2) {
			r.set("nSide", o.get("nSettleSide"), "nOrderType", o.get("nOrderSettleType"), "nOrderStatusType", o.get("nOrderSettleStatusType"),
					"numOrderPL", o.get("numPL"), "nOpenSize", o.get("nOrgOrderSize"), "dtOpenOutstanding", o.get("dtOutstanding"),
					"dtOpenOutstandingTrade", o.get("dtOpenTrade"));
		} else if (type == 3) {
			r.set("nOutstandingSize", o.get("nRemainSize"), "numPrice", BigDecimal.ZERO, "nID", 0L);
		} else {
			r.set("nOrderType", o.get("nOrderSettleType"), "nOrderStatusType", o.get("nOrderSettleStatusType"), "nOutstandingSize", o.get("nRemainSize"),
					"nOpenSize", o.get("nOrderSize"), "numPrice", o.get("numPrice"), "numMarketPrice", AsState.closePrice(p, o.i("nOpenSide"), time));
		}
		boolean option = o.containsKey("nOptionType") && type <= 2;
		String tags = historical ? HISTORICAL : option ? CONSOLIDATE + OPTION : CONSOLIDATE;
		if (!option)
			r.put("nOptionType", null);
		if (option && r.containsKey("nStrategy"))
			tags += " nStrategy nTimeSpanSecond numExpirePrice";
		return rec(r, tags);
	}

	static NResultSet list(List<Row> rows, String tags, String objName, boolean withFloating, AsState st) {
		NResultSet rs = new NResultSet();
		for (Row o : rows) {
			Row r = o;
			if (withFloating && AsState.outstanding(o)) {
				r = new Row();
				r.putAll(o);
				r.put("numFloatingPL", st.floating(o, System.currentTimeMillis()));
			}
			NRecord rec = rec(r, tags);
			if (objName != null)
				rec.add("sObjName", objName);
			rs.add(rec);
		}
		return rs;
	}

	static BigDecimal scale(double v, int decimals) {
		return new BigDecimal(v).setScale(decimals, RoundingMode.HALF_UP);
	}

	static Map<String, String> none() {
		return new HashMap<String, String>();
	}
}
