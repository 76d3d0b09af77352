/*
 * Computes margin amounts for client positions and the hedge relationships between their buy and
 * sell orders, all through static methods. Necessary margin is summed per client from open orders
 * through a ProductMarginSummary, which supplies the per-market figures. The per-lot margin path
 * runs getMargin, then doMatrixCalculation, then getExchangeRate: contract value is turned into
 * branch currency using rebase or PL matrices from ControlManager, or else a fixed per-branch
 * conversion. Exchange rates come from a type-2 close rate, then the live bid when the branch
 * enables it, then the branch setting's stored rates.
 */
package com.zalrilio.apicore;

import com.zalrilio.model.CloseExRate;
import com.zalrilio.model.DecimalHelper;
import com.zalrilio.model.FXBranchCurrency;
import com.zalrilio.model.FXBranchSetting;
import com.zalrilio.model.FXClientProductParam;
import com.zalrilio.model.FXOrderConsolidate;
import com.zalrilio.model.FXOrderOpen;
import com.zalrilio.model.FXProduct;
import com.zalrilio.model.MatrixPL;
import com.zalrilio.model.MatrixRebase;
import com.zalrilio.model.ModelConst;
import com.zalrilio.quote.QuotePriceUpdate;
import com.zalrilio.quote.StreamProductTrading;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class FXCalcWorker {

	/**
	 * Orders Object[] rows by the Timestamp held at index 3, newest first, because the second
	 * argument's stamp is compared against the first's.
	 */
	static class MarginComparator
	implements Comparator {

		@Override
		public final int compare(
				Object _obj,
				Object _objOther) {
			// Any pair where either value is not an Object[] compares as equal, so such entries
			// keep no defined order relative to others.
			if (_obj instanceof Object[] && _objOther instanceof Object[]) {
				return ((java.sql.Timestamp) ((Object[]) _objOther)[3]).compareTo((java.sql.Timestamp) ((Object[]) _obj)[3]);
			}
			return 0;
		}

		/**
		 * Shared instance; the comparator holds no state, so one copy serves every caller.
		 */
		static MarginComparator mc = new MarginComparator();	
	}

	/**  
	 * Calculate necessary margin
	 * @param _clientCode - client code
	 * @param _lstFXProducts - List<FXProduct>
	 * @param _lstOpenOrders - List<FXOrderOpen>
	 * @param _branchCurrency - FXBranchCurrency
	 * @return necessary margin
	 */
	public final static BigDecimal getNecessaryMargin(
			String _clientCode,
			ArrayList<FXProduct> _lstFXProducts,
			ArrayList<FXOrderOpen> _lstOpenOrders,
			FXBranchCurrency _branchCurrency) {
		// Only this client's orders feed the summary, but the product loop below scans every order
		// in the list to trigger each product's contribution, which is computed per market by the
		// summary.
		ProductMarginSummary objMarginSummary = new ProductMarginSummary();
		objMarginSummary.mapProductOpenSizeSummary.clear();
		objMarginSummary.mapProductOrderSummary.clear();
		FXProduct objProduct;
		FXOrderOpen objOrder;
		boolean blnExists;
		// IDs of orders that have already triggered a product's margin, so a second product with
		// the same market code finds that order counted and adds nothing.
		ArrayList<Long> lstOrderID = new ArrayList<Long>();
		for (int nIndex = 0; nIndex < _lstOpenOrders.size(); nIndex++) {
			objOrder = _lstOpenOrders.get(nIndex);
			if (objOrder.getClientCode().equals(_clientCode)) {
				objMarginSummary.addOrderMarginSummary(objOrder);
			}
		}

		BigDecimal decNecessaryMargin = new BigDecimal("0");
		// A client with no open size in any market needs no margin; returns zero at its natural
		// scale, before the setScale applied at the end.
		if (objMarginSummary.mapProductOpenSizeSummary.isEmpty()) {
			return decNecessaryMargin;
		}

		// blnExists resets once per product and is set true after the first uncounted matching
		// order, so each product adds its margin at most once. Example: two orders on market 5 add
		// the market-5 margin a single time.
		for (int nIndex = 0; nIndex < _lstFXProducts.size(); nIndex++) {
			objProduct = _lstFXProducts.get(nIndex);
			blnExists = false;
			for (int nIndex2 = 0; nIndex2 < _lstOpenOrders.size(); nIndex2++) {
				objOrder = _lstOpenOrders.get(nIndex2);
				if (objOrder.getMarketCode().intValue() == objProduct
				.getMarketCode()) {
					for (int nIndex3 = 0; nIndex3 < lstOrderID.size(); nIndex3++) {
						if (lstOrderID.get(nIndex3).equals(objOrder.getID())) {
							blnExists = true;
							break;
						}
					}
					if (!blnExists) {
						// Margin types 2 and 5 take the summary's MBP figure, and only when the
						// market has open size; every other type passes the product's day and
						// day-hedge margins to getProductMargin.
						if (objProduct.getMarginType() != 2
						&& objProduct.getMarginType() != 5) {
							decNecessaryMargin = decNecessaryMargin.add(objMarginSummary
							.getProductMargin(objOrder.getMarketCode()
							.intValue(), objProduct
							.getDayMargin(), objProduct
							.getDayHedgeMargin()));
						}
						else {
							if (objMarginSummary.mapProductOpenSizeSummary
							.containsKey(objProduct.getMarketCode())) {
								decNecessaryMargin = decNecessaryMargin
								.add(objMarginSummary
								.getMBPMargin(objProduct
								.getMarketCode()));
							}
						}
						// Recording the ID and setting the flag stop later orders and later
						// products on the same market from adding the figure again.
						lstOrderID.add(objOrder.getID());
						blnExists = true;
					}
				}
			}
		}

		// The sum stays in the branch currency and is rounded half-up to its calc decimals, e.g.
		// 1234.565 at 2 decimals becomes 1234.57.
		return decNecessaryMargin.setScale(_branchCurrency
		.getCalcDecimal(), BigDecimal.ROUND_HALF_UP); //note : not converting to USD
	}

	/**  
	 * Calculate margin
	 * @param _nMarketCode - int
	 * @param _decLot - BigDecimal
	 * @param _nBuySellFlag - int  
	 * 0 -- using ask to calculate margin  
	 * 1 -- using bid to calculate margin  
	 * @param _objBranchSetting - FXBranchSetting
	 * @param _objBranchCurrency - FXBranchCurrency
	 * @param objQuotePrices - List<StreamProductTrading>  
	 * @param blnRoundFixed -  
	 * true -- round as data fetched from database  
	 * false -- recalculate margin % and round  
	 * @return BigDecimal[0] = buy margin  
	 * BigDecimal[1] = sell margin
	 */
	public static BigDecimal[] getMarginByContractValue(
			int _nMarketCode,
			BigDecimal _decLot,
			int _nBuySellFlag,
			FXClientProductParam _objProductParam,
			FXBranchSetting _objBranchSetting,
			FXBranchCurrency _objBranchCurrency,
			List<StreamProductTrading> objQuotePrices,
			boolean blnRoundFixed,
			ControlManager _objControlManager,
			boolean blnUsingTickerPastPrice) {
		// Without client product parameters no margin can be priced, so the caller gets null
		// rather than an array.
		if (_objProductParam == null) {
			return null;
		}

		BigDecimal decBuyMargin;
		BigDecimal decSellMargin;
		BigDecimal decBuyPrice = new BigDecimal("0");
		BigDecimal decSellPrice = new BigDecimal("0");
		BigDecimal decPrice = new BigDecimal("0");
		StreamProductTrading objProductTrading;
		QuotePriceUpdate objPrice;
		// Takes the first quote whose market code matches; if none matches, every price stays zero
		// and getMargin returns zero for both sides.
		for (int nIndex = 0; nIndex < objQuotePrices.size(); nIndex++) {
			objProductTrading = objQuotePrices.get(nIndex);
			if (objProductTrading.getMarketCode() != _nMarketCode) {
				continue;
			}
			objPrice = objProductTrading.getCurrPrice();
			decBuyPrice = new BigDecimal(objPrice.getBid());
			decSellPrice = new BigDecimal(objPrice.getAsk());
			// Flag 0 prices the buy margin at the ask, any other flag at the bid; the sell margin
			// below is always priced at the ask.
			decPrice = _nBuySellFlag == 0 ? decSellPrice
			: decBuyPrice;

			break;
		}
		//buy margin
		decBuyMargin = getMargin(_nMarketCode,
							_decLot,
							decPrice,
							_objProductParam,
							_objBranchSetting,
							_objBranchCurrency,
							objQuotePrices,
							_objBranchCurrency.getCalcDecimal(),
							new BigDecimal("-1"),
							new BigDecimal("-1"),
							true,
							true,
							_objControlManager,
							blnUsingTickerPastPrice);
		// Both calls pass -1 for the two exchange rates, so getMargin and doMatrixCalculation
		// fetch rates themselves, and true for the advanced flag, so a rebase matrix takes
		// precedence over the PL matrix.
		decSellMargin = getMargin(_nMarketCode,
							_decLot,
							decSellPrice,
							_objProductParam,
							_objBranchSetting,
							_objBranchCurrency,
							objQuotePrices,
							_objBranchCurrency.getCalcDecimal(),
							new BigDecimal("-1"),
							new BigDecimal("-1"),
							true,
							true,
							_objControlManager,
							blnUsingTickerPastPrice);
		// Both entries stay null unless both margins come out positive, so callers must check the
		// entries as well as the array.
		BigDecimal decMargins[] = new BigDecimal[2];
		Object objSetting;

		// The branch parameter arrives as a String: -1 truncates, 1 rounds away from zero, and any
		// other number keeps half-up. A non-numeric value makes parseInt throw.
		int nRoundingMode = BigDecimal.ROUND_HALF_UP;
		objSetting = _objBranchSetting.getBranchParameters()
		.get("nTypeMarginRoundUp");
		if (objSetting != null) {
			//-1 : truncate, 1 : round up, otherwise round half up
			switch (Integer.parseInt((String) objSetting)) {
				case -1:
					nRoundingMode = BigDecimal.ROUND_DOWN;
					break;
				case 1:
					nRoundingMode = BigDecimal.ROUND_UP;
					break;
			}
		}
		//calculate margin pct
		if (decBuyMargin.compareTo(BigDecimal.ZERO) > 0
		&& decSellMargin.compareTo(BigDecimal.ZERO) > 0) {
			// Fixed rounding keeps the raw margins and rounds them to the branch calc decimals;
			// otherwise the buy margin is scaled by the margin percent and the sell margin by the
			// hedge margin percent.
			if (blnRoundFixed) {
				decMargins[0] = DecimalHelper.roundDecimal(decBuyMargin,
				_objBranchCurrency.getCalcDecimal(),
				nRoundingMode);
				decMargins[1] = DecimalHelper.roundDecimal(decSellMargin,
				_objBranchCurrency.getCalcDecimal(),
				nRoundingMode);
			}
			else {
				// The negated MarginPctRoundUp is the decimal count passed to roundDecimal; a
				// setting of 2 passes -2. Worked percent: a margin of 1000 at 50 becomes 1000 * 50
				// / 100 = 500 before rounding.
				int nRoundUpDecimal = -1 * _objProductParam.getMarginPctRoundUp()
				.intValue();
				BigDecimal decHundred = new BigDecimal("100");
				decMargins[0] = DecimalHelper.roundDecimal(decBuyMargin
				.multiply(_objProductParam.getMarginPct())
				.divide(decHundred), nRoundUpDecimal, nRoundingMode);
				decMargins[1] = DecimalHelper.roundDecimal(decSellMargin
				.multiply(_objProductParam.getHedgeMarginPct())
				.divide(decHundred), nRoundUpDecimal, nRoundingMode);
			}

		}

		return decMargins;
	}

	/**  
	 * Calculate margin of a lot at the given price in the branch currency
	 * @return margin, or zero when price, parameters or settings are missing
	 */
	public static BigDecimal getMargin(
			int _nMarketCode,
			BigDecimal _decLot,
			BigDecimal _decPrice,
			FXClientProductParam _objProductParam,
			FXBranchSetting _objBranchSetting,
			FXBranchCurrency _objBranchCurrency,
			List<StreamProductTrading> objQuotePrices,
			int _nRoundDecimal,
			BigDecimal _decCalcUSDExchangeRate,
			BigDecimal _decPastUSDExchangeRate,
			boolean blnReturnUSDByClientBranch,
			boolean blnAdvancedCalcUSDExchangeRate,
			ControlManager _objControlManager,
			boolean blnUsingTickerPastPrice) {
		// A non-positive price or any missing setting object yields zero instead of an exception;
		// this is how an unquoted market ends up with zero margin.
		if (_decPrice.compareTo(BigDecimal.ZERO) <= 0
		|| _objProductParam == null || _objBranchSetting == null
		|| _objBranchCurrency == null) {
			return BigDecimal.ZERO;
		}

		int nTickerType;
		int nConversionType;
		int nCurrencyType;
		double dblLot;
		double dblContractSize;

		// Units held, as a double: lot times contract size, e.g. 2 lots of 10000 gives 20000. All
		// conversion arithmetic below runs in double and returns to BigDecimal only at the end.
		dblLot = _decLot.multiply(
			new BigDecimal(_objProductParam.getContractSize().toString())).doubleValue();

		if (_objProductParam instanceof FXClientProductParam) {
			nCurrencyType = _objProductParam
			.getCurrencyType();
			nConversionType = _objProductParam
			.getConversionType();
			nTickerType = _objProductParam.getMasterType();
		}
		else {
			nCurrencyType = 3;
			nTickerType = 1;
			nConversionType = 0;
		}

		// Master type 3 carries no margin here and always returns zero.
		if (isOption(nTickerType)) {
			return BigDecimal.ZERO;
		}

		//note : currency type for handle convert currency
		if (_objBranchCurrency.equals(ModelConst.BranchCurrency.IDR)
		&& !isCFD(nTickerType)) {
			// IDR branches convert non-CFD products by the USDIDR rate before any matrix step; a
			// positive caller-supplied rate wins, otherwise the rate is looked up.
			dblContractSize = dblLot
			* (_decCalcUSDExchangeRate.compareTo(BigDecimal.ZERO) > 0
			? _decCalcUSDExchangeRate
			.doubleValue()
			: getExchangeRate(_objBranchSetting, _objBranchCurrency,
			objQuotePrices,
			ModelConst.CurrencyPair.USDIDR.getMarketCode()
			.intValue(), null)
			.doubleValue());
		}
		else {
			dblContractSize = dblLot;
		}

		// Lookup keys: conversion type 1 uses the product's currency type and market 0; otherwise
		// CFDs use currency 3 and market 0, and all other products use currency 0 with their own
		// market code.
		MatrixRebase objMatrixRebase = _objControlManager.getMatrixRebase(_objBranchCurrency.getBranchCurrencyType(),
		nConversionType == 1 ? nCurrencyType
		: isCFD(nTickerType) ? 3 : 0,
		nConversionType == 1 ? 0
		: isCFD(nTickerType) ? 0
		: _nMarketCode);

		// The PL matrix is looked up with the same keys as the rebase matrix and is used only when
		// the rebase path is not taken.
		MatrixPL objMatrixPL = _objControlManager.getMatrixPL(_objBranchCurrency.getBranchCurrencyType(),
		nConversionType == 1 ? nCurrencyType
		: isCFD(nTickerType) ? 3 : 0,
		nConversionType == 1 ? 0
		: isCFD(nTickerType) ? 0
		: _nMarketCode);

		// On the rebase path the price is applied only when blnUsingTickerPastPrice is set;
		// otherwise the contract size enters the matrix steps unpriced.
		if (blnAdvancedCalcUSDExchangeRate && objMatrixRebase != null) {
			if (blnUsingTickerPastPrice) {
				dblContractSize = dblContractSize * _decPrice.doubleValue();
			}
			if (objMatrixRebase.getOperator1() > 0) {
				// Only a type-2 close rate is passed on; any other type is dropped so the rate
				// lookup falls through to quotes or settings.
				CloseExRate objCloseExRate = _objControlManager.getCloseExRate(_nMarketCode);
				if (objCloseExRate == null || objCloseExRate.getType() != 2) {
					objCloseExRate = null;
				}
				// The first step uses the calc rate and the second the past rate; a negative rate
				// is sent as -1, and doMatrixCalculation looks the rate up for any value that is
				// not positive.
				dblContractSize = doMatrixCalculation(dblContractSize, _decPrice.doubleValue(),
				objMatrixRebase.getOperator1(),
				objMatrixRebase.getCurrency1(),
				_objBranchSetting,
				_objBranchCurrency,
				objQuotePrices,
				objCloseExRate,
				(_decCalcUSDExchangeRate.compareTo(BigDecimal.ZERO) < 0 ? -1
				: _decCalcUSDExchangeRate.doubleValue())); //-1 for invalid rate
				// The second operator is applied only after a first one; a matrix whose first
				// operator is 0 leaves the size untouched.
				if (objMatrixRebase.getOperator2() > 0) {
					dblContractSize = doMatrixCalculation(dblContractSize, _decPrice.doubleValue(),
					objMatrixRebase.getOperator2(),
					objMatrixRebase.getCurrency2(),
					_objBranchSetting,
					_objBranchCurrency,
					objQuotePrices,
					objCloseExRate,
					(_decPastUSDExchangeRate.compareTo(BigDecimal.ZERO) < 0 ? -1
					: _decPastUSDExchangeRate
					.doubleValue())); //-1 for invalid rate
				}
			}
		}
		else if (objMatrixPL != null) { //PL
			// The PL path always prices the size first and never uses a close rate.
			dblContractSize = dblContractSize * _decPrice.doubleValue();
			if (objMatrixPL.getOperator1() > 0) {
				dblContractSize = doMatrixCalculation(dblContractSize, _decPrice.doubleValue(),
				objMatrixPL.getOperator1(),
				objMatrixPL.getCurrency1(),
				_objBranchSetting,
				_objBranchCurrency,
				objQuotePrices,
				null,
				(_decCalcUSDExchangeRate.compareTo(BigDecimal.ZERO) < 0 ? -1
				: _decCalcUSDExchangeRate.doubleValue()));
				if (objMatrixPL.getOperator2() > 0) {
					dblContractSize = doMatrixCalculation(dblContractSize, _decPrice.doubleValue(),
					objMatrixPL.getOperator2(),
					objMatrixPL.getCurrency2(),
					_objBranchSetting,
					_objBranchCurrency,
					objQuotePrices,
					null,
					(_decPastUSDExchangeRate.compareTo(BigDecimal.ZERO) < 0 ? -1
					: _decPastUSDExchangeRate.doubleValue()));
				}
			}
		}
		else {
			// Without a matrix the size is priced, then converted by branch currency; branches not
			// listed below keep the priced amount unchanged.
			dblContractSize = dblContractSize * _decPrice.doubleValue();
			// Example: 20000 units at price 1.1 with USDJPY at 150 gives 20000 * 1.1 * 150 =
			// 3,300,000.
			if (_objBranchCurrency.equals(ModelConst.BranchCurrency.JPY)) { //note : JPY branch : ContractSize * Lot * Price * USDJPY
				dblContractSize = dblContractSize
				* (_decCalcUSDExchangeRate.compareTo(BigDecimal.ZERO) > 0
				? _decCalcUSDExchangeRate.doubleValue()
				: getExchangeRate(_objBranchSetting, _objBranchCurrency,
				objQuotePrices,
				ModelConst.CurrencyPair.USDJPY
				.getMarketCode().intValue(), null)
				.doubleValue());
			}
			else if (_objBranchCurrency.equals(ModelConst.BranchCurrency.EUR)) { //note : EUR branch : ContractSize * Lot * Price / EURUSD
				// Branches quoted as currency-per-USD divide instead: 22000 with EURUSD at 1.1
				// gives 20000.
				dblContractSize = dblContractSize
				/ (_decCalcUSDExchangeRate.compareTo(BigDecimal.ZERO) > 0
				? _decCalcUSDExchangeRate.doubleValue()
				: getExchangeRate(_objBranchSetting, _objBranchCurrency,
				objQuotePrices,
				ModelConst.CurrencyPair.EURUSD
				.getMarketCode().intValue(), null)
				.doubleValue());
			}
			else if (_objBranchCurrency.equals(ModelConst.BranchCurrency.GBP)) { //note : GBP branch : ContractSize * Lot * Price / GBPUSD
				dblContractSize = dblContractSize
				/ (_decCalcUSDExchangeRate.compareTo(BigDecimal.ZERO) > 0
				? _decCalcUSDExchangeRate.doubleValue()
				: getExchangeRate(_objBranchSetting, _objBranchCurrency,
				objQuotePrices,
				ModelConst.CurrencyPair.GBPUSD
				.getMarketCode().intValue(), null)
				.doubleValue());
			}
			else if (_objBranchCurrency.equals(ModelConst.BranchCurrency.CNY)) { //note : CNY branch : ContractSize * Lot * Price * USDCNY
				dblContractSize = dblContractSize
				* (_decCalcUSDExchangeRate.compareTo(BigDecimal.ZERO) > 0
				? _decCalcUSDExchangeRate.doubleValue()
				: getExchangeRate(_objBranchSetting, _objBranchCurrency,
				objQuotePrices,
				ModelConst.CurrencyPair.USDCNY
				.getMarketCode().intValue(), null)
				.doubleValue());
			}
			else if (_objBranchCurrency.equals(ModelConst.BranchCurrency.TWD)) { //note : TWD branch : ContractSize * Lot * Price * USDTWD
				dblContractSize = dblContractSize
				* (_decCalcUSDExchangeRate.compareTo(BigDecimal.ZERO) > 0
				? _decCalcUSDExchangeRate.doubleValue()
				: getExchangeRate(_objBranchSetting, _objBranchCurrency,
				objQuotePrices,
				ModelConst.CurrencyPair.USDTWD
				.getMarketCode().intValue(), null)
				.doubleValue());
			}
			else if (_objBranchCurrency.equals(ModelConst.BranchCurrency.HKD)) { //note : HKD branch : ContractSize * Lot * Price * USDHKD
				dblContractSize = dblContractSize
				* (_decCalcUSDExchangeRate.compareTo(BigDecimal.ZERO) > 0
				? _decCalcUSDExchangeRate.doubleValue()
				: getExchangeRate(_objBranchSetting, _objBranchCurrency,
				objQuotePrices,
				ModelConst.CurrencyPair.USDHKD
				.getMarketCode().intValue(), null)
				.doubleValue());
			}
			else if (_objBranchCurrency.equals(ModelConst.BranchCurrency.AUD)) { //note : AUD branch : ContractSize * Lot * Price / AUDUSD
				dblContractSize = dblContractSize
				/ (_decCalcUSDExchangeRate.compareTo(BigDecimal.ZERO) > 0
				? _decCalcUSDExchangeRate.doubleValue()
				: getExchangeRate(_objBranchSetting, _objBranchCurrency,
				objQuotePrices,
				ModelConst.CurrencyPair.AUDUSD.getMarketCode()
				.intValue(), null)
				.doubleValue());
			}
		}

		// new BigDecimal(double) keeps the exact binary value, so the half-up rounding to the
		// requested decimals sets the final digits.
		return DecimalHelper.roundDecimal(new BigDecimal(dblContractSize),
		_nRoundDecimal,
		BigDecimal.ROUND_HALF_UP);
	}

	/**
	 * @return HashMap<String, List<Integer>> key : clientcode, value : marketcode
	 */
	public final static HashMap<String, List<Integer>> getHedgeSettleMap(List<FXOrderOpen> objOpenOrders) {
		// Per client, lists each market where an order's side differs from the side of that
		// client's first order on the market. A market code appears once per such order, e.g. buy,
		// sell, sell on market 5 gives [5, 5].
		HashMap<String, List<FXOrderOpen>> mapClientOrders;
		FXOrderOpen objOrder;
		//get split orders by client
		mapClientOrders = new HashMap<String, List<FXOrderOpen>>();
		HashMap<String, List<Integer>> mapClientHedgeSettles = new HashMap<String, List<Integer>>();
		// A null list gives an empty map rather than null.
		if (objOpenOrders == null) {
			return mapClientHedgeSettles;
		}
		List<FXOrderOpen> lstOrder;
		List<Integer> lstHedgeSettle;
		HashMap<Integer, Integer> mapMarketSide;
		// Groups orders by client code, keeping each client's orders in list order, since the
		// first order per market sets the reference side.
		for (Iterator objIterator = objOpenOrders.iterator(); objIterator.hasNext();) {
			objOrder = (FXOrderOpen) objIterator.next();
			lstOrder = mapClientOrders.get(objOrder.getClientCode());
			if (lstOrder == null) {
				lstOrder = new ArrayList<FXOrderOpen>();
				lstOrder.add(objOrder);
				mapClientOrders.put(objOrder.getClientCode(), lstOrder);
			}
			else {
				lstOrder.add(objOrder);
			}
		}
		Map.Entry objEntry;
		for (Iterator objIterator = mapClientOrders.entrySet().iterator(); objIterator.hasNext();) {
			objEntry = (Map.Entry) objIterator.next();
			lstOrder = (List<FXOrderOpen>) objEntry.getValue();
			lstHedgeSettle = new ArrayList<Integer>();
			mapMarketSide = new HashMap<Integer, Integer>();
			// The side map is rebuilt for each client, so only orders of the same client are
			// compared with one another.
			Integer nSide = null;
			for (Iterator objIterator2 = lstOrder.iterator(); objIterator2.hasNext();) {
				objOrder = (FXOrderOpen) objIterator2.next();
				// A null market code is treated as market 0, both for the lookup and in the result
				// list.
				nSide = mapMarketSide.get(objOrder.getMarketCode() == null ? 0
				: objOrder.getMarketCode());
				if (nSide == null) {
					mapMarketSide.put(objOrder.getMarketCode() == null ? 0
					: objOrder.getMarketCode(), objOrder
					.getSide());
				}
				else {
					//need to settle
					if (nSide.intValue() != 2 && !nSide.equals(objOrder.getSide())) {
						// When the first order on a market has side 2, no later order on that
						// market is ever listed.
						lstHedgeSettle.add(objOrder.getMarketCode() == null ? 0
						: objOrder.getMarketCode());
					}
				}
			}
			// Clients without any opposing order are left out of the map entirely.
			if (lstHedgeSettle.size() > 0) { //has order need settle
				mapClientHedgeSettles.put((String) objEntry.getKey(), lstHedgeSettle);
			}
		}

		return mapClientHedgeSettles;
	}

	/**
	 * Same grouping and side comparison as getHedgeSettleMap, applied to consolidated orders.
	 */
	public final static HashMap<String, List<Integer>> getHedgeSettleConsolidateMap(List<FXOrderConsolidate> objOpenOrders) {
		HashMap<String, List<FXOrderConsolidate>> mapClientOrders;
		FXOrderConsolidate objOrder;
		//get split orders by client
		mapClientOrders = new HashMap<String, List<FXOrderConsolidate>>();
		HashMap<String, List<Integer>> mapClientHedgeSettles = new HashMap<String, List<Integer>>();
		if (objOpenOrders == null) {
			return mapClientHedgeSettles;
		}
		List<FXOrderConsolidate> lstOrder;
		List<Integer> lstHedgeSettle;
		HashMap<Integer, Integer> mapMarketSide;
		for (Iterator objIterator = objOpenOrders.iterator(); objIterator.hasNext();) {
			objOrder = (FXOrderConsolidate) objIterator.next();
			lstOrder = mapClientOrders.get(objOrder.getClientCode());
			if (lstOrder == null) {
				lstOrder = new ArrayList<FXOrderConsolidate>();
				lstOrder.add(objOrder);
				mapClientOrders.put(objOrder.getClientCode(), lstOrder);
			}
			else {
				lstOrder.add(objOrder);
			}
		}
		Map.Entry objEntry;
		for (Iterator objIterator = mapClientOrders.entrySet().iterator(); objIterator.hasNext();) {
			objEntry = (Map.Entry) objIterator.next();
			lstOrder = (List<FXOrderConsolidate>) objEntry.getValue();
			lstHedgeSettle = new ArrayList<Integer>();
			mapMarketSide = new HashMap<Integer, Integer>();
			Integer nSide = null;
			for (Iterator objIterator2 = lstOrder.iterator(); objIterator2.hasNext();) {
				objOrder = (FXOrderConsolidate) objIterator2.next();
				nSide = mapMarketSide.get(objOrder.getMarketCode() == null ? 0
				: objOrder.getMarketCode());
				if (nSide == null) {
					mapMarketSide.put(objOrder.getMarketCode() == null ? 0
					: objOrder.getMarketCode(), objOrder
					.getSide());
				}
				else {
					//need to settle
					if (nSide.intValue() != 2 && !nSide.equals(objOrder.getSide())) {
						lstHedgeSettle.add(objOrder.getMarketCode() == null ? 0
						: objOrder.getMarketCode());
					}
				}
			}
			if (lstHedgeSettle.size() > 0) { //has order need settle
				mapClientHedgeSettles.put((String) objEntry.getKey(), lstHedgeSettle);
			}
		}

		return mapClientHedgeSettles;
	}

	/**
	 * @return HedgeSize
	 */
	public final static BigDecimal getHedgeSize(
			String _strClientCode,
			int _nMarketCode,
			List<FXOrderOpen> objOpenOrders) {
		// Sums the client's outstanding lots on one market by side, counting side 0 as buy and
		// every other side as sell.
		BigDecimal decBuyLot = new BigDecimal("0");
		BigDecimal decSellLot = new BigDecimal("0");
		BigDecimal decHedgeSize = new BigDecimal("0");
		for (Iterator objIterator = objOpenOrders.iterator(); objIterator.hasNext();) {
			FXOrderOpen objOrder = (FXOrderOpen) objIterator.next();
			if (objOrder.getClientCode().equals(_strClientCode) && objOrder.getMarketCode().equals(_nMarketCode)) {
				if (objOrder.getSide().equals(0)) {
					decBuyLot = decBuyLot.add(objOrder.getOutstandingLot());
				}
				else {
					decSellLot = decSellLot.add(objOrder.getOutstandingLot());
				}
			}
		}
		// The hedged size is the smaller side: buy 3 against sell 1.5 gives 1.5; when both are
		// equal either total is the same value.
		decHedgeSize = decBuyLot.compareTo(decSellLot) > 0 ? decSellLot : decBuyLot;

		return decHedgeSize;
	}

	private static Double doMatrixCalculation(
			Double _contractSize,
			Double _price,
			int _nOperator,
			int _nCurrency,
			FXBranchSetting _objBranchSetting,
			FXBranchCurrency _objBranchCurrency,
			List<StreamProductTrading> objQuotePrices,
			CloseExRate _objCloseExRate,
			Double _exchangeRate) {
		// Currency 0 means the product's own price is the rate; otherwise a positive supplied rate
		// is used, or the rate for that currency's market code is looked up.
		Double exchangeRate = _nCurrency == 0 ? _price.doubleValue()
		: _exchangeRate.doubleValue() > 0 ? _exchangeRate.doubleValue()
		: getExchangeRate(_objBranchSetting, _objBranchCurrency,
		objQuotePrices, _nCurrency, _objCloseExRate).doubleValue();
		//1 : multiply, 2 : divide
		if (_nOperator == 1) {
			// Operator 1 multiplies and 2 divides; any other operator returns the size unchanged.
			// Example: 20000 with operator 2 at rate 1.25 gives 16000.
			_contractSize = _contractSize * exchangeRate;
		}
		else if (_nOperator == 2) {
			_contractSize = _contractSize / exchangeRate;
		}

		return _contractSize;
	}

	public static BigDecimal getExchangeRate(
			FXBranchSetting _objBranchSetting,
			FXBranchCurrency _objBranchCurrency,
			List<StreamProductTrading> objQuotePrices,
			int _nMarketCode) {
		// Convenience overload with no close rate, so the lookup starts at the live quote step.
		return getExchangeRate(_objBranchSetting, _objBranchCurrency, objQuotePrices, _nMarketCode, null);
	}

	public static BigDecimal getExchangeRate(
			FXBranchSetting _objBranchSetting,
			FXBranchCurrency _objBranchCurrency,
			List<StreamProductTrading> objQuotePrices,
			int _nMarketCode,
			CloseExRate _objCloseExRate) {
		// A type-2 close rate for exactly this market takes priority over live quotes and stored
		// rates.
		if (_objCloseExRate != null
		&& _objCloseExRate.getType() == 2
		&& _objCloseExRate.getMarketCodeExRate() == _nMarketCode) {
			return _objCloseExRate.getExchangeRate();
		}
		//get exchange rate from real time price
		if (_objBranchSetting.isRealtimeExchangeRate()) {
			QuotePriceUpdate objPrice = null;
			// Stops at the first quote for the market: a non-empty bid is returned; an empty bid
			// ends the scan and falls back to the stored rates.
			for (Iterator objIterator = objQuotePrices.iterator(); objIterator.hasNext();) {
				StreamProductTrading objProductTrading = (StreamProductTrading) objIterator.next();
				if (objProductTrading.getMarketCode() == _nMarketCode) {
					objPrice = objProductTrading.getCurrPrice();
				}
				if (objPrice != null) {
					if (objPrice.getBid() != null && objPrice.getBid().length() > 0) {
						return new BigDecimal(objPrice.getBid());
					}
					break;
				}
			}
		}
		FXBranchSetting objSetting = _objBranchSetting instanceof FXBranchSetting ? (FXBranchSetting) _objBranchSetting
		: null;
		// USDJPY returns the branch's USD rate for a JPY branch and its JPY rate for all other
		// branches.
		if (_nMarketCode == ModelConst.CurrencyPair.USDJPY.getMarketCode().intValue()) {
			if (_objBranchCurrency.equals(ModelConst.BranchCurrency.JPY)) {
				return _objBranchSetting.getUSDRate();
			}
			else {
				return _objBranchSetting.getJPYRate();
			}
		}
		else if (_nMarketCode == ModelConst.CurrencyPair.CHFJPY.getMarketCode().intValue()) {
			return _objBranchSetting.getCHFJPYRate();
		}
		else if (_nMarketCode == ModelConst.CurrencyPair.CADJPY.getMarketCode().intValue()) {
			return _objBranchSetting.getCADJPYRate();
		}
		else if (_nMarketCode == ModelConst.CurrencyPair.EURUSD.getMarketCode().intValue()) {
			return _objBranchSetting.getEURRate();
		}
		else if (_nMarketCode == ModelConst.CurrencyPair.GBPUSD.getMarketCode().intValue()) {
			return _objBranchSetting.getGBPRate();
		}
		else if (_nMarketCode == ModelConst.CurrencyPair.EURJPY.getMarketCode().intValue()) {
			return _objBranchSetting.getEURJPYRate();
		}
		else if (_nMarketCode == ModelConst.CurrencyPair.GBPJPY.getMarketCode().intValue()) {
			return _objBranchSetting.getGBPJPYRate();
		}
		else if (_nMarketCode == ModelConst.CurrencyPair.EURGBP.getMarketCode().intValue()) {
			return _objBranchSetting.getEURGBPRate();
		}
		else if (_nMarketCode == ModelConst.CurrencyPair.USDIDR.getMarketCode().intValue()) {
			return _objBranchSetting.getUSDIDRRate();
		}
		else if (_nMarketCode == ModelConst.CurrencyPair.AUDUSD.getMarketCode().intValue()) {
			return _objBranchSetting.getAUDUSDRate();
		}
		else if (_nMarketCode == ModelConst.CurrencyPair.EURAUD.getMarketCode().intValue()) {
			return _objBranchSetting.getEURAUDRate();
		}
		else if (_nMarketCode == ModelConst.CurrencyPair.AUDJPY.getMarketCode().intValue()) {
			return _objBranchSetting.getAUDJPYRate();
		}
		else if (_nMarketCode == ModelConst.CurrencyPair.USDCNY.getMarketCode().intValue()) {
			// Exceptions from the getter are caught, so this pair, like the ones below, then
			// returns null.
			try {
				if (objSetting != null) {
					return objSetting.getUSDCNYRate();
				}
			}
			catch (Exception exc) {
			}
		}
		else if (_nMarketCode == ModelConst.CurrencyPair.USDTWD.getMarketCode().intValue()) {
			try {
				if (objSetting != null) {
					return objSetting.getUSDTWDRate();
				}
			}
			catch (Exception exc) {
			}
		}
		else if (_nMarketCode == ModelConst.CurrencyPair.GBPTWD.getMarketCode().intValue()) {
			try {
				if (objSetting != null) {
					return objSetting.getGBPTWDRate();
				}
			}
			catch (Exception exc) {
			}
		}
		else if (_nMarketCode == ModelConst.CurrencyPair.EURTWD.getMarketCode().intValue()) {
			try {
				if (objSetting != null) {
					return objSetting.getEURTWDRate();
				}
			}
			catch (Exception exc) {
			}
		}
		else if (_nMarketCode == ModelConst.CurrencyPair.TWDJPY.getMarketCode().intValue()) {
			try {
				if (objSetting != null) {
					return objSetting.getTWDJPYRate();
				}
			}
			catch (Exception exc) {
			}
		}
		else if (_nMarketCode == ModelConst.CurrencyPair.USDHKD.getMarketCode().intValue()) {
			try {
				if (objSetting != null) {
					return objSetting.getUSDHKDRate();
				}
			}
			catch (Exception exc) {
			}
		}
		else if (_nMarketCode == ModelConst.CurrencyPair.GBPHKD.getMarketCode().intValue()) {
			try {
				if (objSetting != null) {
					return objSetting.getGBPHKDRate();
				}
			}
			catch (Exception exc) {
			}
		}
		else if (_nMarketCode == ModelConst.CurrencyPair.EURHKD.getMarketCode().intValue()) {
			try {
				if (objSetting != null) {
					return objSetting.getEURHKDRate();
				}
			}
			catch (Exception exc) {
			}
		}
		else if (_nMarketCode == ModelConst.CurrencyPair.HKDJPY.getMarketCode().intValue()) {
			try {
				if (objSetting != null) {
					return objSetting.getHKDJPYRate();
				}
			}
			catch (Exception exc) {
			}
		}

		// Market codes with no stored rate give null.
		return null;
	}

	public static boolean isCFD(int _nMasterTpe) {
		// Master types 1 and 2 count as CFDs, which skip the IDR conversion and use generic matrix
		// keys in getMargin.
		return _nMasterTpe == 1
		|| _nMasterTpe == 2;
	}

	public static boolean isOption(int _nMasterType) {
		// Master type 3 is the one type getMargin prices at zero.
		return _nMasterType == 3;
	}

	public static boolean shouldCalcNM(FXOrderConsolidate _objOrderConsolidate) {
		// Open or SLTP orders count toward necessary margin unless they are options.
		return (_objOrderConsolidate.isOutstandingOrder() || _objOrderConsolidate.isSLTPOrder())
		&& !_objOrderConsolidate.isOption();
	}

	public static boolean shouldCalcOptionNM(FXOrderConsolidate _objOrderConsolidate) {
		// True only for open or SLTP option orders with side 1 and option type 2; a null option
		// type gives false.
		boolean blnOpen = _objOrderConsolidate.isOutstandingOrder() || _objOrderConsolidate.isSLTPOrder();
		boolean blnOption = _objOrderConsolidate.isOption();
		boolean blnSide = _objOrderConsolidate.getnSide().equals(1);
		boolean blnOptionType = _objOrderConsolidate.getnOptionType() != null && _objOrderConsolidate.getnOptionType().equals(2);
		return blnOpen && blnOption && blnSide && blnOptionType;
	}

	/**  
	 * Calculate necessary margin
	 * @param _clientCode - client code
	 * @param _lstFXProducts - List<FXClientProductParam>
	 * @param _lstOpenOrders - List<FXOrderConsolidate>
	 * @param _branchCurrency - FXBranchCurrency
	 * @return necessary margin
	 */
	public static BigDecimal getNecessaryMargin(
			String _clientCode,
			List<FXClientProductParam> _lstFXProducts,
			List<FXOrderConsolidate> _lstOpenOrders,
			FXBranchCurrency _branchCurrency,
			boolean blnUsingTickerPastPrice,
			ControlManager _objControlManager,
			FXBranchSetting _objBranchSetting,
			List<StreamProductTrading> objQuotePrices) {
		// Consolidated-order variant: margin comes from the client's own product parameters, with
		// an open-by-price option for margin type 2.
		ProductMarginSummary objMarginSummary = new ProductMarginSummary();
		FXClientProductParam objProductParam;
		FXOrderConsolidate objOrder;
		List<FXOrderConsolidate> lstOptionOrders = new ArrayList<FXOrderConsolidate>();
		for (int nIndex = 0; nIndex < _lstOpenOrders.size(); nIndex++) {
			objOrder = _lstOpenOrders.get(nIndex);
			if (FXCalcWorker.shouldCalcOptionNM(objOrder)) {
				lstOptionOrders.add(objOrder);
			}
			if (objOrder.getsClientCode().equals(_clientCode)) {
				if (FXCalcWorker.shouldCalcNM(objOrder)) {
					objMarginSummary.addOrderMarginSummary(objOrder);
				}
			}
		}
		// With no open size for this client the result is an unrounded zero.
		if (objMarginSummary.mapProductOpenSizeSummary.size() == 0) {
			return BigDecimal.ZERO;
		}

		BigDecimal decNecessaryMargin = new BigDecimal("0");
		// Walks markets present in the consolidated summary, but only those with open size add a
		// figure below.
		Set<Integer> setMarketCode = objMarginSummary.mapProductOrderConsolidateSummary.keySet();
		for (Iterator objIterator = setMarketCode.iterator(); objIterator.hasNext();) {
			Integer nMarketCode = (Integer) objIterator.next();
			FXClientProductParam objParameter = null;
			for (Iterator objIterator2 = _lstFXProducts.iterator(); objIterator2.hasNext();) {
				objProductParam = (FXClientProductParam) objIterator2.next();
				// Product parameters of other clients are skipped, since rates and margin types
				// are per client.
				if (!objProductParam.getClientCode().equals(_clientCode)) {
					continue;
				}
				if (objProductParam.getMarketCode().equals(nMarketCode)) {
					objParameter = objProductParam;
					// An exception while pricing one product is swallowed, so that product adds
					// nothing and the rest of the sum continues.
					try {

						// Margin type 2 is priced from open prices only when
						// blnUsingTickerPastPrice is set; otherwise it takes the MBP figure like
						// every other type.
						if (blnUsingTickerPastPrice && objParameter.getMarginType().equals(2)) {
							if (objMarginSummary.mapProductOpenSizeSummary.containsKey(objProductParam.getMarketCode())) {
								decNecessaryMargin = decNecessaryMargin
								.add(objMarginSummary
								.getOpenByPriceMargin(objParameter, _branchCurrency, _objBranchSetting, objQuotePrices, _objControlManager));
							}
						}
						else {
							if (objMarginSummary.mapProductOpenSizeSummary.containsKey(objProductParam.getMarketCode())) {
								decNecessaryMargin = decNecessaryMargin
								.add(objMarginSummary
								.getMBPMargin(objParameter));
							}
						}
					}
					catch (Exception exc) {
					}
				}
			}
		}

		// Rounding follows the branch currency's own rule rather than a fixed mode.
		decNecessaryMargin = _branchCurrency.round(decNecessaryMargin);

		for (int nIndex = 0; nIndex < _lstOpenOrders.size(); nIndex++) {
			objOrder = _lstOpenOrders.get(nIndex);
			if (objOrder.getsClientCode().equals(_clientCode)) {
				if (FXCalcWorker.shouldCalcNM(objOrder)) {
					objMarginSummary.addOrderMarginSummary(objOrder);
				}
			}
		}

		return decNecessaryMargin; 
	}

}
