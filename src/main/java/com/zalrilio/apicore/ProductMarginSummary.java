/*
 * Totals open positions per market code by side, then turns them into a margin figure. Opposing
 * buy and sell size is charged at a hedged rate, and the unmatched rest at a day rate. Both
 * addOrderMarginSummary overloads feed one shared buy/sell size array per code, while open orders
 * and consolidated orders go into separate per-code lists. Every margin method reads these maps,
 * so orders must be added before a margin is requested. Matching shrinks or marks per-call
 * SimpleMBPOrder copies, though getMBPMargin(int) also reorders the stored open-order list.
 */
package com.zalrilio.apicore;

import com.zalrilio.model.FXBranchCurrency;
import com.zalrilio.model.FXBranchSetting;
import com.zalrilio.model.FXClientProductParam;
import com.zalrilio.model.FXOrderConsolidate;
import com.zalrilio.model.FXOrderOpen;
import com.zalrilio.quote.StreamProductTrading;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class ProductMarginSummary {
    /**
     * Side codes double as indexes into the two-element size arrays, so every order side must be 0
     * or 1.
     */
    final public static int BUY = 0;
    final public static int SELL = 1;
    /**
     * Keyed by market code; element BUY holds the summed outstanding buy size and element SELL the
     * sell size, with open and consolidated orders of that code counted together.
     */
    public HashMap<Integer, BigDecimal[]> mapProductOpenSizeSummary = new HashMap<Integer, BigDecimal[]> ();
    /**
     * Open orders per market code, read by getMBPMargin(int).
     */
    public HashMap<Integer, ArrayList<FXOrderOpen>> mapProductOrderSummary = new HashMap<Integer, ArrayList<FXOrderOpen>> ();
    /**
     * Consolidated orders per market code, read by getOpenByPriceMargin and
     * getMBPMargin(FXClientProductParam).
     */
    public HashMap<Integer, ArrayList<FXOrderConsolidate>> mapProductOrderConsolidateSummary = new HashMap<Integer, ArrayList<FXOrderConsolidate>> ();
    
    /**
     * Adds an open order's outstanding lot to its code's side total and appends the order to that
     * code's open-order list; adding the same order twice counts it twice.
     */
    public void addOrderMarginSummary(FXOrderOpen o){
        int nMarketCode = o.getMarketCode();
        if (mapProductOpenSizeSummary.containsKey(nMarketCode)) {
            BigDecimal[] nSizes = mapProductOpenSizeSummary.get(nMarketCode);
            // The array held by the map is updated in place, so no put is needed here.
            nSizes[o.getSide()] = nSizes[o.getSide()].add(o.getOutstandingLot());
        }
        else {
            // The first order for a code starts both sides at zero, so the opposite side later
            // reads as zero rather than null.
            BigDecimal[] nSizes = {BigDecimal.ZERO, BigDecimal.ZERO};
            nSizes[o.getSide()] = o.getOutstandingLot();
            mapProductOpenSizeSummary.put(nMarketCode, nSizes);
        }
        if (mapProductOrderSummary.containsKey(nMarketCode))
            mapProductOrderSummary.get(nMarketCode).add(o);
        else{
            ArrayList<FXOrderOpen> arrOdrs = new ArrayList<FXOrderOpen> ();
            arrOdrs.add(o);
            mapProductOrderSummary.put(nMarketCode, arrOdrs);
        }
    }
    
    /**
     * Same bookkeeping for a consolidated order, using its outstanding size; the total lands in
     * the same array as the open orders of that code.
     */
    public void addOrderMarginSummary(FXOrderConsolidate o){
        int nMarketCode = o.getMarketCode();
        if (mapProductOpenSizeSummary.containsKey(nMarketCode)){
            BigDecimal[] size = mapProductOpenSizeSummary.get(nMarketCode);
            size[o.getSide()] = size[o.getSide()].add(o.getOutstandingSize());
        } else{
            BigDecimal[] newSize = {BigDecimal.ZERO, BigDecimal.ZERO};
            newSize[o.getSide()] = o.getOutstandingSize();
            mapProductOpenSizeSummary.put(nMarketCode, newSize);
        }
        if (mapProductOrderConsolidateSummary.containsKey(nMarketCode))
            mapProductOrderConsolidateSummary.get(nMarketCode).add(o);
        else{
            ArrayList<FXOrderConsolidate> arrOdrs = new ArrayList<FXOrderConsolidate> ();
            arrOdrs.add(o);
            mapProductOrderConsolidateSummary.put(nMarketCode, arrOdrs);
        }
    }
    
    /**
     * Charges the gap between the buy and sell totals at nDayMargin per lot, and the crossed
     * amount at nUXLsize per lot on both legs. Example: buy 5, sell 3, nDayMargin 100 and nUXLsize
     * 20 give a cross of 3, so 100 × 2 = 200 plus 20 × 3 × 2 = 120, for 320 in total.
     */
    public BigDecimal getProductMargin(int nMarketCode, BigDecimal nDayMargin, BigDecimal nUXLsize){
        // Null when no order was added for this code, so callers must add orders first.
        BigDecimal[] nOnhandSize = mapProductOpenSizeSummary.get(nMarketCode);
        // find cross lot 
        BigDecimal nBuy = nOnhandSize[BUY];
        BigDecimal nSell = nOnhandSize[SELL];
        // With equal totals the buy total is kept, which equals the sell total, so the cross lot
        // is always the smaller side.
        BigDecimal nCrossLot = nBuy;
        if (nBuy.compareTo(nSell) == 1){
            nCrossLot = nSell;
        }
        // find out the large number between Buy and Sell
        BigDecimal nLargeVal = nSell;
        if (nBuy.compareTo(nSell) == 1){
            nLargeVal = nBuy;
        }
        // compute margin 
        BigDecimal nMarginLot = nDayMargin.multiply(nLargeVal.subtract(nCrossLot));
        // The factor 2 charges the hedged rate on both the buy leg and the sell leg of each
        // crossed lot.
        BigDecimal nHedgeMargin = nUXLsize.multiply(nCrossLot).multiply(new BigDecimal(2));
        BigDecimal nTotalMargin = nMarginLot.add(nHedgeMargin);
        
        return nTotalMargin;
    }
    
    /**
     * Price differential Margin calculation
     * @param productParam
     * @param brcurr
     * @param branchInfo
     * @param arrStreamInfo
     * @param controlManager
     * @return BigDecimal
     */
    public BigDecimal getOpenByPriceMargin(FXClientProductParam productParam, FXBranchCurrency brcurr, FXBranchSetting branchInfo, List<StreamProductTrading> arrStreamInfo, ControlManager controlManager){
    	// When both sides hold size, buy and sell orders are matched by remaining size. Each
    	// matched quantity is charged twice at the higher of two per-unit rates from FXCalcWorker,
    	// and what is left on the larger side is then charged at that side's per-unit rate. With
    	// no crossing, each order is charged on its own. Example: a buy of 2 against sells of 1
    	// and 3 matches 1 and then 1, leaving 2 on the sell side for the day rate.
    	BigDecimal totalMargin = new BigDecimal("0");
    	int productId = productParam.getMarketCode();
    	// Null unless consolidated orders were added for this product; the code below reads it in
    	// both branches.
    	List<FXOrderConsolidate> arrOrd = (List<FXOrderConsolidate>) mapProductOrderConsolidateSummary.get(productId);
    	
    	// These totals also include open orders added under the same code, so they can differ from
    	// the sizes in arrOrd.
    	BigDecimal[] openSizes = mapProductOpenSizeSummary.get(productId);
        BigDecimal numBuy = openSizes[0];
        BigDecimal numSell = openSizes[1];
        
        // if found cross lot, use price differential calculation, otherwise call normal margin calculation
        BigDecimal numCrossLotSize = new BigDecimal("0");
        // The cross lot is the smaller of the two totals; with equal totals it is the sell total.
        if(numBuy.compareTo(numSell) < 0) numCrossLotSize = numBuy;
        else numCrossLotSize = numSell;
        
        BigDecimal nRemainLot = new BigDecimal("0");
        if(numBuy.compareTo(numSell) >= 0) nRemainLot = numBuy.subtract(numCrossLotSize);
        else nRemainLot = numSell.subtract(numCrossLotSize);
        
        // A zero cross lot means one side holds nothing, so no pairing is possible and each order
        // is charged alone.
        if (numCrossLotSize.compareTo(BigDecimal.ZERO) != 0){
        	
        	// Each list holds per-call copies sorted ascending by hedged MBP margin, so pairing
        	// starts from the lowest hedged orders; numSizeLeft is what the loops consume.
        	List arrOrdBuyList = sortAndBreakOrderList(arrOrd, BUY);
            List arrOrdSellList = sortAndBreakOrderList(arrOrd, SELL);
            
            BigDecimal numAddUpCrossLotSize = new BigDecimal("0");
            for (int currentIndex = 0; currentIndex < arrOrdBuyList.size(); currentIndex++){
            	SimpleMBPOrder nod1 = (SimpleMBPOrder) arrOrdBuyList.get(currentIndex);
            	
            	
            	// Buys already used up by earlier pairs are skipped.
            	if(nod1.numSizeLeft.compareTo(BigDecimal.ZERO) > 0){
                for (int mchIndex = 0; mchIndex < arrOrdSellList.size(); mchIndex++)
                {
                	SimpleMBPOrder nod2 = (SimpleMBPOrder) arrOrdSellList.get(mchIndex);
                    // Per-unit (quantity 1) results are fetched for a buy and for a sell with the
                    // same arguments on every pair; index 1 of each result is compared below.
                    BigDecimal[] nDayMarginArr1 = FXCalcWorker.getMarginByContractValue(productId, new BigDecimal("1"), BUY, productParam, branchInfo, brcurr, arrStreamInfo, false, controlManager, false);
                    BigDecimal buyFixMarg = nDayMarginArr1[0];
                    BigDecimal[] nDayMarginArr2 = FXCalcWorker.getMarginByContractValue(productId, new BigDecimal("1"), SELL, productParam, branchInfo, brcurr, arrStreamInfo, false, controlManager, false);
                    BigDecimal sellFixMarg1 = nDayMarginArr1[1];
                    BigDecimal sellFixMarg2 = nDayMarginArr2[1];
                    BigDecimal aQty = new BigDecimal("0");
                    
                    // The matched quantity is the smaller remaining size, so at least one of the
                    // two orders drops to zero. Example: buy left 2 and sell left 1 give 1,
                    // leaving buy 1 and sell 0.
                    if(nod1.numSizeLeft.compareTo(nod2.numSizeLeft) <= 0){
                    	aQty = nod1.numSizeLeft;
                    }else{
                    	aQty = nod2.numSizeLeft;
                    }
                    
                    BigDecimal decHigherMarg = sellFixMarg1;
                    if(sellFixMarg1.compareTo(sellFixMarg2) > 0) decHigherMarg = sellFixMarg1;
                    else decHigherMarg = sellFixMarg2;
                    
                    // A pair in which either side is already spent gives a zero quantity and adds
                    // nothing, so the scan over spent sells has no effect on the total.
                    BigDecimal crossLotPrice = decHigherMarg.multiply(aQty).multiply(new BigDecimal("2"));
                    totalMargin = totalMargin.add(crossLotPrice);
                    numAddUpCrossLotSize = numAddUpCrossLotSize.add(aQty);
                    nod1.numSizeLeft = nod1.numSizeLeft.subtract(aQty);
                    nod2.numSizeLeft = nod2.numSizeLeft.subtract(aQty);
                    
                    // The inner scan stops on a spent buy only when the buy-result rate exceeds
                    // the sell-result rate; otherwise it keeps going and adds zero quantities.
                    if(sellFixMarg1.compareTo(sellFixMarg2) > 0){
                    	if(nod1.numSizeLeft.compareTo(BigDecimal.ZERO) <= 0) break;
                    }
                    
                }
            	
            	// Once the matched total reaches the cross lot, no further buy can pair, so the
            	// outer loop ends.
            	if(numAddUpCrossLotSize.compareTo(numCrossLotSize) >= 0) break;
            	}
            }
            
            BigDecimal[] fixMargArrAtIndex = {new BigDecimal("0"), new BigDecimal("0")};
            BigDecimal nDayMargin = new BigDecimal("0");
            
            
            // The larger side keeps the unmatched size; with equal totals the sell list is used.
            List arrOrdRemain = arrOrdBuyList;
            if(numBuy.compareTo(numSell) > 0){
            	fixMargArrAtIndex = FXCalcWorker.getMarginByContractValue(productId, new BigDecimal("1"), BUY, productParam, branchInfo, brcurr, arrStreamInfo, false, controlManager, false);
            	// Index 0 of the larger side's per-unit result serves as the day rate for every
            	// leftover order.
            	nDayMargin = fixMargArrAtIndex[BUY];
            }else{
            	fixMargArrAtIndex = FXCalcWorker.getMarginByContractValue(productId, new BigDecimal("1"), SELL, productParam, branchInfo, brcurr, arrStreamInfo, false, controlManager, false);
            	nDayMargin = fixMargArrAtIndex[BUY];
            	arrOrdRemain = arrOrdSellList;
            }
            
            // Handle remaining, from Fixed Margin
            int y = 0;
            for (y = 0; y < arrOrdRemain.size(); y++)
            {
            	// Orders fully consumed by pairing contribute nothing.
            	if(((SimpleMBPOrder)arrOrdRemain.get(y)).numSizeLeft.compareTo(BigDecimal.ZERO)<= 0) continue;
            	
            	// Each leftover is charged rate × remaining size; for example, rate 50 with 2 left
            	// gives 100.
            	BigDecimal decTotalMargin = nDayMargin.multiply(((SimpleMBPOrder)arrOrdRemain.get(y)).numSizeLeft);
                if (decTotalMargin == null)
                    decTotalMargin = BigDecimal.ZERO;

                totalMargin =totalMargin.add(decTotalMargin);
            }
        }else {             
        	
        	// Without crossing, every consolidated order pays index 0 of its own side's per-unit
        	// result times its full outstanding size.
        	Iterator<FXOrderConsolidate> it = arrOrd.iterator();
            while(it.hasNext()){
            	FXOrderConsolidate order = it.next();
            			
                BigDecimal nDayMarginArr[] = FXCalcWorker.getMarginByContractValue(productId, new BigDecimal("1"), order.getnSide(), productParam, branchInfo, brcurr, arrStreamInfo, false, controlManager, false);
                BigDecimal nDayMargin = nDayMarginArr[BUY];

                BigDecimal totalOrderMargin = nDayMargin.multiply(order.getnOutstandingSize());
                if (totalOrderMargin == null)
                        totalOrderMargin = BigDecimal.ZERO;
                
                totalMargin =totalMargin.add(totalOrderMargin);
            }
        }
                                
		return  totalMargin;
    }
    
    /**
     * MBP Margin
     * @param prodInfo
     * @return BigDecimal
     */
    public BigDecimal getMBPMargin(FXClientProductParam prodInfo){
        // Uses the same size matching as getOpenByPriceMargin, but the rates come from the
        // product's margin type and the orders' stored MBP margins rather than from FXCalcWorker.
        BigDecimal totalMargin = new BigDecimal("0");
        // Null unless consolidated orders were added for this product.
        List<FXOrderConsolidate> arrOrd = mapProductOrderConsolidateSummary.get(prodInfo.getMarketCode());
        
        // check the remaining lot, if got then only apply margin for remaining lot
        BigDecimal[] marketOrder = mapProductOpenSizeSummary.get(prodInfo.getMarketCode());
        BigDecimal numBuy = marketOrder[BUY];
        BigDecimal numSell = marketOrder[SELL];
        BigDecimal numCrossLotSize = new BigDecimal("0");
        if(numBuy.compareTo(numSell) < 0){
        	numCrossLotSize = numBuy;
        }else{
        	numCrossLotSize = numSell;
        }
        
        BigDecimal nRemainLot = new BigDecimal("0");
        if(numBuy.compareTo(numSell) >= 0){
        	nRemainLot = numBuy.subtract(numCrossLotSize);
        }else{
        	nRemainLot = numSell.subtract(numCrossLotSize);
        }
        
        if (numCrossLotSize.compareTo(BigDecimal.ZERO) != 0){
        	
        	// Per-call copies sorted ascending by hedged MBP margin; pairing lowers their
        	// numSizeLeft, not the stored orders.
        	List arrOrdBuyList = sortAndBreakOrderList(arrOrd, BUY);
            List arrOrdSellList = sortAndBreakOrderList(arrOrd, SELL);
            
            BigDecimal numAddUpCrossLotSize = new BigDecimal("0");
            for (int currentIndex = 0; currentIndex < arrOrdBuyList.size(); currentIndex++){
            	SimpleMBPOrder nod1 = (SimpleMBPOrder) arrOrdBuyList.get(currentIndex);
            	
            	
            	if(nod1.numSizeLeft.compareTo(BigDecimal.ZERO) > 0){
                for (int mchIndex = 0; mchIndex < arrOrdSellList.size(); mchIndex++)
                {
                	SimpleMBPOrder nod2 = (SimpleMBPOrder) arrOrdSellList.get(mchIndex);
                    
                	BigDecimal buyFixMarg = new BigDecimal("0");
                	BigDecimal sellFixMarg = new BigDecimal("0");
                	// Margin types 0, 1, 3 and 4 use the product's single day hedge margin for
                	// both legs, and types 2, 5, 6 and 7 use each order's own hedged MBP margin.
                	// Any other type leaves both rates at zero, so its pairs add nothing.
                	if(prodInfo.getMarginType().intValue() == 0 || prodInfo.getMarginType().intValue() == 1 ||
                			prodInfo.getMarginType().intValue() == 3 || prodInfo.getMarginType().intValue() == 4){
                		buyFixMarg = prodInfo.getDayHedgeMargin();
                		sellFixMarg = prodInfo.getDayHedgeMargin();
                	}
                	else if (prodInfo.getMarginType().intValue() == 2 || prodInfo.getMarginType().intValue() == 5 || 
                			prodInfo.getMarginType().intValue() == 6 || prodInfo.getMarginType().intValue() == 7){
                		buyFixMarg = nod1.numDayHedgedMargin;
                		sellFixMarg = nod2.numDayHedgedMargin;
                	}
                	
                    BigDecimal aQty = new BigDecimal("0");
                    
                    // The matched quantity is the smaller remaining size of the two orders.
                    if(nod1.numSizeLeft.compareTo(nod2.numSizeLeft) <= 0){
                    	aQty = nod1.numSizeLeft;
                    }else{
                    	aQty = nod2.numSizeLeft;
                    }
                    
                    BigDecimal decHigherMarg = buyFixMarg;
                    if(buyFixMarg.compareTo(sellFixMarg) > 0) decHigherMarg = buyFixMarg;
                    else decHigherMarg = sellFixMarg;
                    
                    // Example: rates 10 and 12 with a matched quantity of 3 give 12 × 3 × 2 = 72.
                    BigDecimal crossLotPrice = decHigherMarg.multiply(aQty).multiply(new BigDecimal("2"));
                    totalMargin = totalMargin.add(crossLotPrice);
                    numAddUpCrossLotSize = numAddUpCrossLotSize.add(aQty);
                    nod1.numSizeLeft = nod1.numSizeLeft.subtract(aQty);
                    nod2.numSizeLeft = nod2.numSizeLeft.subtract(aQty);
                    
                    // As in the price path, a spent buy ends the inner scan only when its rate
                    // exceeds the sell's rate.
                    if(buyFixMarg.compareTo(sellFixMarg) > 0){
                    	if(nod1.numSizeLeft.compareTo(BigDecimal.ZERO) <= 0) break;
                    }
                    
                }
            	
            	// Pairing ends once the matched total covers the cross lot.
            	if(numAddUpCrossLotSize.compareTo(numCrossLotSize) >= 0) break;
            	}
            }
            
            // Handle remaining, if got 
            List arrOrdRemain = arrOrdSellList;
            // With equal totals the sell list is scanned.
            if(numBuy.compareTo(numSell) > 0) arrOrdRemain = arrOrdBuyList;

            for (int y = 0; y < arrOrdRemain.size(); y++)
            {
            	if(((SimpleMBPOrder)arrOrdRemain.get(y)).numSizeLeft.compareTo(BigDecimal.ZERO)<= 0) continue;
                
            	BigDecimal decTotalMargin = new BigDecimal("0");
                // Each leftover order uses its own MBP day margin when set, otherwise the
                // product's day margin, times its remaining size.
                decTotalMargin = (((SimpleMBPOrder)arrOrdRemain.get(y)).numDayMargin != null ? ((SimpleMBPOrder)arrOrdRemain.get(y)).numDayMargin : prodInfo.getDayMargin()).multiply(((SimpleMBPOrder)arrOrdRemain.get(y)).numSizeLeft);
                if (decTotalMargin == null)
                    decTotalMargin = BigDecimal.ZERO;
                
                totalMargin =totalMargin.add(decTotalMargin);
            }
        }
        else{
            // Without crossing, every order is charged on its full outstanding size.
            Iterator<FXOrderConsolidate> it = arrOrd.iterator();
            while(it.hasNext()){
            	FXOrderConsolidate order = it.next();
            	
                BigDecimal nDayMargin = new BigDecimal("0");
                // Types 0, 1, 3 and 4 take the product day margin, and types 2, 5, 6 and 7 take
                // the order's MBP day margin when it is not null. Other types, or a null order
                // value, keep the rate at zero.
                if( prodInfo.getMarginType().intValue() == 0 || prodInfo.getMarginType().intValue() == 1 ||
                		prodInfo.getMarginType().intValue() == 3 || prodInfo.getMarginType().intValue() == 4)
                	nDayMargin = prodInfo.getDayMargin();
                else if (prodInfo.getMarginType().intValue() == 2 || prodInfo.getMarginType().intValue() == 5 || 
                			prodInfo.getMarginType().intValue() == 6 || prodInfo.getMarginType().intValue() == 7){
                	if (order.getNumDayMarginMBP() != null)
                		nDayMargin = order.getNumDayMarginMBP();
                }

                BigDecimal totalOrderMargin = nDayMargin.multiply(order.getnOutstandingSize());
                if (totalOrderMargin == null)
                        totalOrderMargin = BigDecimal.ZERO;
                
                totalMargin =totalMargin.add(totalOrderMargin);
            }
        }
                                
		return  totalMargin;
    }
    
    /**
     * Works at unit granularity. Every open order is cut into 0.01-lot units, and opposite-side
     * units are paired one to one until the smaller side total is covered. Each pair pays the
     * higher of its two hedged MBP margins on 0.02 lot, and each unpaired unit pays its own MBP
     * day margin on 0.01 lot.
     */
    public BigDecimal getMBPMargin(int nMarketCode){
        BigDecimal nTotalMBPMargin = new BigDecimal("0");
        // Null unless open orders were added for this code.
        ArrayList<FXOrderOpen> arrOrd = mapProductOrderSummary.get(nMarketCode);
        
        // check the remaining lot, if got then only apply margin for remaining lot
        BigDecimal[] nOnhandSize = mapProductOpenSizeSummary.get(nMarketCode);
        BigDecimal nBuy = nOnhandSize[BUY];
        BigDecimal nSell = nOnhandSize[SELL];
        // Holds the smaller of the two side totals (the buy total when they are equal): the amount
        // of lot that can be paired.
        BigDecimal nRemainLot = nBuy;
        if (nBuy.compareTo(nSell) == 1)
            nRemainLot = nSell;
        if (nRemainLot.compareTo(BigDecimal.ZERO) != 0){
            // The stored open-order list for this code is sorted in place by this call, so its
            // order changes.
            ArrayList<SimpleMBPOrder> arrOrdMBPLot = sortAndBreakOrderList(arrOrd, nBuy.add(nSell));
            
            // Factor 2 covers both legs of a pair.
            BigDecimal nNumHedgedLot = new BigDecimal("2");
            BigDecimal nNumHedgedChanged = new BigDecimal("0");
            // Unit size used both for splitting orders and for charging each unit.
            BigDecimal nChLot = new BigDecimal("0.01");
            // The index i advances before the inner search, so a unit is paired only with units
            // after it. A unit already paired is skipped.
            for (int i = 0; i < arrOrdMBPLot.size();){
                SimpleMBPOrder nod1 = arrOrdMBPLot.get(i);
                int nSide = arrOrdMBPLot.get(i).nSide;
                i++;
                if (nod1.bCalculated)
                    continue;
                for (int j = i; j < arrOrdMBPLot.size(); j++){
                    SimpleMBPOrder nod2 = arrOrdMBPLot.get(j);
                    if ((nod2.nSide != nSide) && (!nod2.bCalculated)){
                        BigDecimal nMaxHedgedMargin = getMaxMargin(nod1.numDayHedgedMargin,nod2.numDayHedgedMargin);
                        // Each pair adds the higher hedged margin × 0.02; for example, hedged
                        // margins of 300 and 250 add 300 × 0.02 = 6.
                        BigDecimal nTotalMarginLot = nNumHedgedLot.multiply(nChLot);
                        nTotalMBPMargin = nTotalMBPMargin.add(nMaxHedgedMargin.multiply(nTotalMarginLot));
                        // Progress is counted in lots, one 0.01 unit per pair.
                        nNumHedgedChanged = nNumHedgedChanged.add(nChLot);
                        nod1.bCalculated = true;
                        nod2.bCalculated = true;
                        break;
                    }
                }
                // Pairing stops once the paired lot reaches the smaller side total. Example: buy
                // 0.03 and sell 0.01 stop after one pair, leaving two buy units unpaired.
                if (nNumHedgedChanged.compareTo(nRemainLot) >= 0)
                    break;
            }
            
            // Handle remaining, if got 
            for (int i = 0; i < arrOrdMBPLot.size(); i++){
                // Units never paired, on either side, are charged their own MBP day margin per
                // 0.01 lot.
                if (!arrOrdMBPLot.get(i).bCalculated){
                    nTotalMBPMargin = nTotalMBPMargin.add(arrOrdMBPLot.get(i).numDayMargin.multiply(nChLot));
                }
            }
        }
        else{
            // With nothing to hedge, each order pays its MBP day margin times its outstanding lot.
            for (int i = 0; i < arrOrd.size(); i++) {
                FXOrderOpen od = arrOrd.get(i);
                BigDecimal s1 = od.getDayMarginMBP();
                BigDecimal s2 = od.getOutstandingLot();
                s1 = s1.multiply(s2);
                nTotalMBPMargin = nTotalMBPMargin.add(s1);
            }
        }
        return nTotalMBPMargin;
    }
    
    // collect the orders of one side, sorted by hedged margin
    private List<SimpleMBPOrder> sortAndBreakOrderList(List<FXOrderConsolidate> arrOrds, int nMatchedSide){
        // Orders whose side matches are wrapped in working copies whose numSizeLeft starts at the
        // full outstanding size.
        List<SimpleMBPOrder> temp_sort = new ArrayList<SimpleMBPOrder>();
        Iterator<FXOrderConsolidate> it = arrOrds.iterator();
        while(it.hasNext()){
        	FXOrderConsolidate order = it.next();

            if(order.getnSide() == nMatchedSide){
                temp_sort.add(new SimpleMBPOrder(order, nMatchedSide));
            }
        }
        // Ascending by hedged MBP margin, with null values placed first.
        Collections.sort(temp_sort, new SimpleMBPOrderComparator());
        return temp_sort;
    }
    
    // to sort list, this include split lot size from 2.3 -> 2.3xlot * 0.01
    private ArrayList<SimpleMBPOrder> sortAndBreakOrderList(ArrayList<FXOrderOpen> arrOrds, BigDecimal nStepLot){
        // Sorts the caller's list in place with FXCalcWorker's margin comparator before splitting.
        Collections.sort(arrOrds, FXCalcWorker.MarginComparator.mc);
        ArrayList<SimpleMBPOrder> arrTempSort = new ArrayList<SimpleMBPOrder>();
        BigDecimal nMinLot = new BigDecimal("0.01");
        
        for (int i = 0 ; i < arrOrds.size(); i++){
            FXOrderOpen od = arrOrds.get(i);
            // Each order becomes one unit per whole 0.01 lot; intValue drops any fraction below
            // 0.01, so 2.3 gives 230 units and 0.015 gives 1.
            int nLot = od.getOutstandingLot().divide(nMinLot).intValue();
            for (int j = 0; j < nLot; j++)
                arrTempSort.add(new SimpleMBPOrder(od));
        }
        return arrTempSort;
    }
    
    /**
     * Working copy of an order for matching. numSizeLeft is the shrinking size used by the
     * consolidated-order paths, and bCalculated marks a paired 0.01 unit in the open-order path.
     */
    private class SimpleMBPOrder{
        public boolean bCalculated = false;
        public int nSide;
        public BigDecimal numDayMargin;
        public BigDecimal numDayHedgedMargin;
        
        public BigDecimal numSize;
        public BigDecimal numSizeLeft;
        
        public SimpleMBPOrder(FXOrderConsolidate od, int nMatchedSide){
            nSide = od.getSide();
            numDayMargin = od.getNumDayMarginMBP();
            numDayHedgedMargin = od.getNumDayHedgeMarginMBP();
            
            numSize = od.getnOutstandingSize();
            numSizeLeft = numSize;
        }
        
        /**
         * Unit copies carry only the side and the two MBP margins; the caller treats each unit as
         * 0.01 lot.
         */
        public SimpleMBPOrder(FXOrderOpen od){
            nSide = od.getSide();
            numDayMargin = od.getDayMarginMBP();
            numDayHedgedMargin = od.getDayHedgeMarginMBP();
        }
    }
    
    /**
     * Orders by numDayHedgedMargin ascending; a null margin in the first argument always compares
     * smaller, and one in the second always larger.
     */
    class SimpleMBPOrderComparator implements Comparator<SimpleMBPOrder> {

        @Override
        public int compare(SimpleMBPOrder o1, SimpleMBPOrder o2) {
            if(o1.numDayHedgedMargin == null) return -1;
            if(o2.numDayHedgedMargin == null) return 1;
            if(o1.numDayHedgedMargin.compareTo(o2.numDayHedgedMargin) > 0) return 1;
            else if(o1.numDayHedgedMargin.compareTo(o2.numDayHedgedMargin) < 0) return -1;
            else return 0;
        }       
    } 
    
    /**
     * Returns the larger value, and nv2 when the two compare equal.
     */
    private BigDecimal getMaxMargin(BigDecimal nv1, BigDecimal nv2){
        BigDecimal nRet = nv1;
        if (nv1.compareTo(nv2) > 0)
            nRet = nv1;
        else
            nRet = nv2;
        return nRet;
    }
}
