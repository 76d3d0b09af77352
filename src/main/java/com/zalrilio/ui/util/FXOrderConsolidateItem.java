/*
 * Wraps one consolidated order model so a list screen can show it, turning the model's raw fields
 * into display values according to the kind of order it is: outstanding, closed, limit, limit
 * settle, SLTP, pending open or close, or option. The constructor stores the control manager and
 * then calls UpdateWithOpenOrder, which swaps in the model and sets the action label, its enabled
 * state, the P/L and the renewable flag. Most getters branch on the model's category checks and
 * pass labels through RS.T. The control manager must be set before any update, because updates and
 * some descriptions query it for pending settle size, floating P/L, local time and branch
 * currency.
 */
package com.zalrilio.ui.util;

import com.zalrilio.feapp.ui.RS;
import com.zalrilio.model.DecimalHelper;
import com.zalrilio.model.FXBranchCurrency;
import com.zalrilio.model.FXGeneralOptionStatusType;
import com.zalrilio.model.FXGeneralOptionType;
import com.zalrilio.model.FXLimitOrderOpenStatusType;
import com.zalrilio.model.FXLimitOrderSettleStatusType;
import com.zalrilio.model.FXOrderCloseStatusType;
import com.zalrilio.model.FXOrderOpenStatusType;
import com.zalrilio.model.abstractmodel.FXConsolidateOrderModel;

import java.io.Serializable;
import java.math.BigDecimal;
import java.sql.Timestamp;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Date;

public class FXOrderConsolidateItem implements Serializable,FXOrderItem
{
	
	
	/**
	 * Model that every getter reads; it is replaced only through setOrder, so it stays non-null
	 * after construction.
	 */
	protected FXConsolidateOrderModel order;
	

	/**
	 * When true, UpdateWithOpenOrder never marks the item renewable.
	 */
	private boolean bAgent;
	/**
	 * Action label from UpdateWithOpenOrder: "Settle" for outstanding orders, "Amend/Cancel" for
	 * limit orders and limit settles; other kinds keep their previous value.
	 */
	private String sAction;
	/**
	 * Realized P/L for closed orders, or floating P/L from the control manager for outstanding and
	 * SLTP orders.
	 */
	private BigDecimal numPL;
	private boolean _bRenewable;
	
	/**
	 * Whether the action in sAction may be used now, as recomputed on each update.
	 */
	private boolean isActionEnabled;
	private int nPos;
	private FEControlManager feControlMgr;
	
	
	
	
	
	public FXConsolidateOrderModel getOrder() {
		return order;
	}

	/**
	 * Rejects null so the getters, which dereference order without checks, cannot fail on a
	 * missing model.
	 */
	public void setOrder(FXConsolidateOrderModel order) {
		if(order == null)
			throw new NullPointerException("Cannot be null");
		this.order = order;
	}
	
	public int getnOrderType() {
		return order.getnOrderType();
	}
	
	public long getnID() {
		return order.getnID();
	}
	
	/**
	 * Limit orders report their open limit ID; every other kind reports the stop ID.
	 */
	public long getnLimitID(){
		if (order.isLimitOrder())
			return order.getnLimitOpenID();
		else
			return order.getnLimitStopID();
	}

	public int getnSettleID() {
		return order.getnSettleID();
	}

	public Integer getnTicket() {
		return order.getnTicket();
	}

	public Integer getnOrder() {
		 return order.getnOrder();
	}
	public BigDecimal getnumSize() {
		return order.getnSize();
	}
	
	public BigDecimal getnumOrgSize() {
		return order.getnOrgOrderSize();
	}
	
	public BigDecimal getnumOutstandingSize() {
		return order.getnOutstandingSize();
	}

	public int getnBranchCode() {
		return order.getnBranchCode();
	}

	public String getsClientCode() {
		return order.getsClientCode();
	}

	public String getsAgentCode() {
		return order.getsAgentCode();
	}

	public Timestamp getdtCreate() {
		return order.getDtCreate();
	}

	public Date getdtCreateTrade() {
		return order.getDtCreateTrade();
	}
	
	/**
	 * SLTP orders may report their creation time instead of the processed time; every other kind
	 * ignores the flag.
	 */
	public Timestamp getdtProcessed(boolean useCreateTime) {
		if(order.isSLTPOrder() && useCreateTime){
			// SLTP order, if useCreateTime, return dtCreate
			return order.getDtCreate();
		}else{
			return order.getDtProcessed();
		}
	}
	
	public Date getdtProcessedTrade() {
		return order.getDtProcessedTrade();
	}

	public String getsProductName() {
		return order.getsProductName();
	}

	public int getnMarketCode() {
		return order.getnMarketCode();
	}

	/**
	 * The first matching category picks the status enum used to decode the status code, so
	 * outstanding and SLTP orders use open statuses even if a later check would also match. The
	 * result is null when no category matches or the code is not found.
	 */
	public String getsOrderStatusDesc()
	{
		String sDesc = null;
		// Process open order
		if(order.isOutstandingOrder() ||order.isSLTPOrder())
		{
			FXOrderOpenStatusType pStatus = FXOrderOpenStatusType.getOpenStatusType(order.getnOrderStatusType());
			if(pStatus != null)
				sDesc = RS.T(pStatus.getsDesc());
		}
		else if(order.isClose() || order.isPendingClose())
		{
			FXOrderCloseStatusType pStatus = FXOrderCloseStatusType.getCloseStatusType(order.getnOrderStatusType());

			if(pStatus != null)
				sDesc = RS.T(pStatus.getsDesc());
		}
		else if(order.isLimitOrder())
		{
			FXLimitOrderOpenStatusType pStatus = FXLimitOrderOpenStatusType.getLimitOpenStatusType(order.getnOrderStatusType());
			if(pStatus != null)
				sDesc = RS.T(pStatus.getsDesc());
		}
		else if(order.isLimitSettle())
		{
			FXLimitOrderSettleStatusType pStatus = FXLimitOrderSettleStatusType.getLimitSettleStatusType(order.getnOrderStatusType());
			if(pStatus != null)
				sDesc = RS.T(pStatus.getsDesc());
		}
		return sDesc;
	}
	
	public BigDecimal getnumPrice() {
		return order.getNumPrice();
	}

	/**
	 * The limit and stop prices apply only to limit orders and limit settles; other kinds get
	 * null.
	 */
	public BigDecimal getnumLimitPrice() {
		if(order.isLimitOrder() || order.isLimitSettle())
			return order.getNumLimitPrice();
		return null;
	}

	public BigDecimal getnumStopPrice() {
		if(order.isLimitOrder() || order.isLimitSettle())
			return order.getNumStopPrice();
		return null;
	}
	
	/**
	 * Take profit and stop loss apply only to limit and SLTP orders; other kinds get null.
	 */
	public BigDecimal getnumTakeProfit() {
		if(order.isLimitOrder() || order.isSLTPOrder())
			return order.getNumTakeProfit();
		return null;
	}

	public BigDecimal getnumStopLoss() {
		if(order.isLimitOrder() || order.isSLTPOrder())
			return order.getNumStopLoss();
		return null;
	}
	
	public BigDecimal getnumMarketPrice(){
		return order.getNumMarketPrice();
	}
	
	public BigDecimal getnumInterest(){
		return order.getNumInterest();
	}
	
	public BigDecimal getnumBackDateFloatingPL(){
		return order.getNumFloatingPL();
	}
	
	/*
	 * Only option types 2 and 8 have floating PL 
	 */
	public BigDecimal getnumOptionFloatingPL(){
		// Returns null for non-options and for every other option type.
		if(order.isOption() && (order.getnOptionType().intValue() == 2 || order.getnOptionType().intValue() == 8))
			return order.getNumFloatingPL();
		return null;
	}
	
	public BigDecimal getnumOrderPL() {
		return order.getNumOrderPL();
	}
	
	public int getnDecimal()
		{return order.getnDecimal();}
	
	public BigDecimal getnumCommission() {
		// The sign is flipped for display, so a stored commission of 5.00 shows as -5.00.
		return order.getNumCommission().multiply(new BigDecimal("-1"));	// Show negative commission
	}
	
	public int getnSide() {
		return order.getnSide();
	}

	public int getnOrderStatus() {
		return order.getnOrderStatusType();
	}
	
	
	public FXPositionGridData.FXPositionType getPositionType()
	{
		// Only limit settle orders count as closing positions.
		if(order.isLimitSettle())
			return FXPositionGridData.FXPositionType.CLOSE_POSITION;
		else
			return FXPositionGridData.FXPositionType.OPEN_POSITION;
	}
	
	/**
	 * Accepted outstanding or closed orders show their order number. Rejected ones, limit, limit
	 * settle, pending and SLTP orders show the ticket negated, so ticket 123 appears as -123. The
	 * result is null when the ticket is null or no category matches.
	 */
	public Integer getnTicketNo()
	{
		if (order.isOutstandingOrder())
		{
			if (getnOrderStatus()!= FXOrderOpenStatusType.REJECTED.getType())
				return getnOrder();
			else
				return (getnTicket()== null)? null : -1*getnTicket();
		}
		else if (order.isClose())
		{
			if (getnOrderStatus()!= FXOrderCloseStatusType.REJECT.getType())
				return getnOrder();
			else
				return (getnTicket()== null)? null :-1*getnTicket();
		}
		else if (order.isLimitOrder() || order.isLimitSettle() || order.isPendingClose() || order.isSLTPOrder()|| order.isPendingOpen() )
			return (getnTicket()== null)? null :-1*getnTicket();
		else
			return null;
		
	}
	
	public  String getsBuySell()
	{
		StringBuilder sbConsolidateOrder = new StringBuilder();
		// The Open/Settle prefix is added when order type is 8 with option type 2, or whenever
		// option type is 8; outstanding and pending-open orders get "Open".
		if(getnOrderType() == 8 && order.getnOptionType().intValue() == 2
				|| order.getnOptionType().intValue() == 8){
			if(order.isOutstandingOrder() || order.isPendingOpen())
				sbConsolidateOrder.append(RS.T("Open") + " ");
			else
				sbConsolidateOrder.append(RS.T("Settle") + " ");
		}
		
		// Side 1 is Sell; any other value is Buy.
		if(getnSide()  == 1)
			sbConsolidateOrder.append(RS.T("Sell"));
		else
			sbConsolidateOrder.append(RS.T("Buy"));
		
		return sbConsolidateOrder.toString();
	}
	
	/**
	 * For non-options, outstanding and SLTP orders report the remaining size and settled kinds
	 * report the order size. Among options only type 2 has a lot: pending close uses the order
	 * size and every other state uses the outstanding size. Everything else returns null.
	 */
	public BigDecimal getnumLot()
	{
		if (!order.isOption()){
			if (order.isOutstandingOrder() || order.isSLTPOrder())
				return getnumOutstandingSize();
			else if (order.isLimitOrder() || order.isLimitSettle() || order.isClose()|| order.isPendingClose())
				return getnumSize();
		}else{
			if(order.getnOptionType().intValue() == 2){
				if(order.isOutstandingOrder() || order.isPendingOpen())
					return getnumOutstandingSize();
				else if(order.isPendingClose())
					return getnumSize();
				else
					return getnumOutstandingSize();
			}
			return null;
		}
			
		return null;
	}

	public BigDecimal getnumSettleLot()
	{
		// Only closing kinds have a settle lot; SLTP orders use their remaining size.
		if (order.isLimitSettle() || order.isClose())
			return getnumSize();
		else if (order.isSLTPOrder())
			return getnumOutstandingSize();
		else
			return null;
	}

	
	public String getsExecuteType(){
		return RS.T(order.getsOrderTypeDesc());
	}


	public Date getdtOpenProcessedTrade(){
		return order.getDtOpenProcessedTrade();
	}

	public Integer getnOpenTicketNo(){
		return order.getnOpenOrder();
	}

	public BigDecimal getnumOpenPrice(){
		return order.getNumOpenPrice();
	}
	
	/**
	 * Builds "<open date> #<open order> <open price rounded to nDecimal> X <open size>" for
	 * closing kinds, dropping the date part when the open date is null. Any exception while
	 * formatting yields "", the same as for other kinds.
	 */
	public String getsToSettle(){
		try {
			if (order.isClose() || order.isLimitSettle() || order.isPendingClose()|| order.isSLTPOrder())
				return new StringBuilder()
				.append((order.getDtOpenProcessedTrade()!=null)? FEConst.serverDateFormat.format(order.getDtOpenProcessedTrade()) + " #" : "#")
				.append(order.getnOpenOrder()).append(" ")
				.append(DecimalHelper.round(order.getNumOpenPrice(),getnDecimal())).append(" X ")
				.append(order.getnOpenSize()).toString();
		} catch (Exception e) {
			
		}
		return "";
	}
	
	public Integer getnInvestID()
	{
		return order.getnInvestID();
	}
	
	public String getsTenor()
	{
		// Option type 12 expresses tenor in seconds, so a span of 60 shows "60s"; other types use
		// the period text.
		if(order.getnOptionType().intValue() == 12) 
			return getsTimeSpanSecond();
		else
			return getsPeriodDuration();		
	}	
	
	public String getsTimeSpanSecond()
	{
		if(order.getnTimeSpanSecond() != null)
			return order.getnTimeSpanSecond()+"s";
		return null;
	}
	
	public String getsPeriodDuration()
	{
		if(order.isOption())
		{
			// Option type 11 also appends the period count, so duration 5, type "D" and period 3
			// give "5DX3"; other options give "5D". Non-options get null.
			if(order.getnOptionType().intValue() == 11) 
				return String.format("%d%sX%d", order.getnPeriodDuration(),order.getsDurationType(),order.getnPeriod());
			else
				return String.format("%d%s", order.getnPeriodDuration(),order.getsDurationType());
		}
		else
			return null;
	}


	public BigDecimal getnumInvest()
	{
		// Option type 2 has no invest amount to show.
		if(order.getnOptionType().intValue() == 2)
			return null;
		else	
			return order.getNumInvest();
	}

	
	public Integer getnInvestSeq()
	{
		return order.getnInvestSeq();
	}


	/**
	 *  Return Option expiry.
	 */
	public Timestamp dtOptionExpiry()
	{
		return order.getDtOptionExpiry();
	}
	
	public BigDecimal numHiTrigger()
	{
		return order.getNumHiTrigger();
	}

	public BigDecimal getnumLoTrigger()
	{
		return order.getNumLoTrigger();
	}
	
	public BigDecimal getnumPayoutRate(){
		return order.getnumPayoutRate();
	}

	public String getsOptionStatusDesc()
	{
		String sDesc = null;

		// Only outstanding orders use the option status; every other kind falls back to the order
		// status text.
		if (order.isOutstandingOrder()) {
			if (order.getnOptionStatusType() != null) {
				FXGeneralOptionStatusType pOptionStatus = FXGeneralOptionStatusType.getOptionStatusType(order.getnOptionStatusType());


				if (pOptionStatus != null) {
					// For type 12, an effective option past its expiry by local time, or a
					// non-effective one with a positive outstanding size, shows "Processing"
					// instead of its status text.
					if (order.getnOptionType().intValue() == 12) {
						if (pOptionStatus.getnType() == FXGeneralOptionStatusType.EFFECTIVE.getnType()) {
							if (feControlMgr.getCurrentLocalTime().compareTo(order.getDtOptionExpiry()) > 0)
								return RS.T("Processing");
						}
						if ((order.getnOutstandingSize() != null && order.getnOutstandingSize().compareTo(new BigDecimal("0"))>0) && pOptionStatus.getnType() != FXGeneralOptionStatusType.EFFECTIVE.getnType())
							return RS.T("Processing");
						else
							return RS.T(pOptionStatus.getsDesc());
					}
					else
						return RS.T(pOptionStatus.getsDesc());
				} //else ret null
			}
		} else
			return getsOrderStatusDesc();

		// Reached only when the option status code is null or unknown, giving null.
		return sDesc;
	}
	
	

	public BigDecimal getnumPayout()
	{
		return order.getNumPayout();
	}
	

	public boolean is_bRenewable() {
		return _bRenewable;
	}

	public void set_bRenewable(Boolean bRenewable) {
		// A null argument counts as not renewable.
		this._bRenewable = (bRenewable == null)? false : bRenewable;
	}
	
	public String getsConsolidateOrderDesc()
	{
		if(order.isOption())
			return getsOptionDesc();
		else
			return getsOptionDesc();
	}
	
	public String getsOptionDesc()
	{
		String sOptionDesc = "";
			// Produces "Position <investID>: <product> (<period>) <amount>" for options, with the
			// invest amount in branch currency; non-options get "".
			if(order.isOption())
			{
				FXBranchCurrency pCurrency = feControlMgr.getBranchCurrency();
				sOptionDesc = RS.T("Position") + " " + order.getnInvestID()+ ": " +  order.getsProductName() + " (" + order.getsPeriodDuration() +	
							") " + DecimalHelper.toCurrencyFormat(pCurrency.getSymbol(), order.getNumInvest(), pCurrency.getCalcDecimal(), true);
			}
			else
				sOptionDesc = "";
	
		return sOptionDesc;
	}
	
	public String getsOrderDesc(boolean bIncludeClientCode,String name)
	{
		String sOrderDescription = "";
			// Only outstanding orders get a description; other kinds return "".
			if(order.isOutstandingOrder())
			{
				DecimalFormat priceFormat = (DecimalFormat) NumberFormat.getInstance();
				// Setting both the minimum and maximum digits fixes the scale, so with nDecimal 3
				// a price of 1.5 prints as "1.500".
				priceFormat.setMaximumFractionDigits(order.getnDecimal());
				priceFormat.setMinimumFractionDigits(order.getnDecimal());
				// The client code, followed by a colon, is included only when requested.
				sOrderDescription = String.format("%s %s %s # %s @ %s (%d)", (bIncludeClientCode)? order.getsClientCode() +  ":" : "",
					name, getsBuySell(), getnumSize().toString(), priceFormat.format(getnumPrice()), getnTicketNo());
			}
			else
				sOrderDescription = "";
		return sOrderDescription;
	}
	
	
	public String getsOptionType()
	{
		return FXGeneralOptionType.getOptionType(order.getnOptionType()).getsDesc();
	}
	
	/**
	 * By default return 2
	 * @return
	 */
	public int getnReturnRateDecimal()
	{
		// Falls back to 2 decimals when the model has none.
		return (order.getnReturnRateDecimal() == null)? 2 : order.getnReturnRateDecimal();
	}
	
	public Timestamp getdtOptionHit()
	{
		return order.getDtOptionHit();
	}
	
	public BigDecimal getnumOptionHitPrice()
	{
		return order.getNumOptionHitPrice();
	}
	
	public String getsStrategy()
	{
		String str = null;
		if(order.getnStrategy() != null)
			str = RS.T((order.getnStrategy() == 0)? "Call" : "Put");

		return str;
	}


	public Integer getnTimeSpanSecond() {
		// A missing span is reported as 0.
		return (order.getnTimeSpanSecond()!=null)? order.getnTimeSpanSecond() : 0;
	}

	
	public BigDecimal getnumStrikePrice()
	{
		return order.getNumStrikePrice();
	}

	
	public BigDecimal getnumPriceWhenExpired()
	{
		return order.getNumExpirePrice();
	}

	public BigDecimal getnumOptPremiumOpen()	//open premium price
	{
		return order.getNumOptPremiumOpen();
	}
	
	public BigDecimal getnumOptPremium()	//settle premium price
	{
		return order.getNumOptPremium();
	}
	
	public String getsDelivery(){
		//0=Position; 1=Cash
		return (order.getnDeliveryType()==1)?"Cash": (order.getnDeliveryType()==0)?"Position" : null;
	}
	
	
	public FXOrderConsolidateItem(FXConsolidateOrderModel newOrder, int Pos, FEControlManager pControlMgr,boolean bUpdateWithViewControlled)
	{
		// Assigned before the update because UpdateWithOpenOrder queries the control manager.
		this.feControlMgr = pControlMgr;

		UpdateWithOpenOrder(newOrder, Pos);
	}
	
	public void UpdateWithOpenOrder(FXConsolidateOrderModel newOrder, int nPos)
	{
		
		boolean bIsStatusChanged = false, bIsStatusChangedInner = false;
		if(order != null)
		{
			// Compares the statuses of the previous model with those of the new one before
			// setOrder replaces it; on the first call there is no previous model, so both flags
			// stay false.
			bIsStatusChanged = (order.getnOrderStatusType() == newOrder.getnOrderStatusType()) ? false : true;
			if (order.getnOptionStatusType()!=null && newOrder.getnOptionStatusType()!=null)
				bIsStatusChangedInner = (order.getnOptionStatusType() == newOrder.getnOptionStatusType()) ? false : true;
		}
		setOrder(newOrder);
		this.nPos = nPos;
		
		
		if (order.isOutstandingOrder())
		{
			// Settling is allowed only while the control manager reports a pending market settle
			// size of exactly zero for this order ID.
			isActionEnabled = (feControlMgr.getMarketSettlePendingSize(newOrder.getnID()).compareTo(new BigDecimal("0")) == 0);
			sAction = RS.T("Settle");
		}
		else if (order.isLimitOrder())
		{
			// Amend/Cancel is disabled while the status is LP_PENDING.
			isActionEnabled =(getnOrderStatus() != FXLimitOrderOpenStatusType.LP_PENDING.getType());
			sAction = RS.T("Amend")+"/"+RS.T("Cancel");
		}
		else if (order.isLimitSettle())
		{
			isActionEnabled = (getnOrderStatus() != FXLimitOrderOpenStatusType.LP_PENDING.getType());
			sAction = RS.T("Amend")+"/"+RS.T("Cancel");
		}
		else if (order.isClose())
		{
			// Closed orders keep their realized P/L and offer no action.
			numPL = order.getNumPL();
			isActionEnabled = false;
		}
		// Runs after the branch so outstanding and SLTP orders take the control manager's floating
		// P/L.
		updateFloatingPL();
		// When the model has no renewable value, the previous flag is kept.
		if(order.isbRenewable() != null)
			set_bRenewable((order.isbRenewable() && !bAgent)? true : false);
	}	
	
	
	public void updateFloatingPL()
	{
		// Other kinds keep the P/L they already have.
		if (order.isOutstandingOrder() || order.isSLTPOrder())
		{
			numPL = feControlMgr.getOrderFloatingPL(order.getnID());
		}
	}

	@Override
	public boolean isSection() {
		// Every consolidated order is a data row, never a section header.
		return false;
	}	
	
}
