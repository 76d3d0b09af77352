// Stand-in for the trading server (AS): option plans and payout rates from stubs/data, and a Black-Scholes value of option positions.
package com.zalrilio.stubs;

import com.zalrilio.stubs.AsState.Row;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.sql.Timestamp;
import java.time.LocalDate;
import java.util.Map;

/**
 * Option types (nOptionType): classic 0 no-touch, 1 touch, 10 call/put (GET_PAYOUT_RATE,
 * OPEN_OPTION_ORDER); general 2 vanilla, 8 binary, 12 short-term binary, 11 PRI (a double
 * no-touch range). The strategy (nStrategy of a general option, nSide of a classic one) 0 is call/up,
 * 1 put/down. A vanilla is worth its Black-Scholes value of lots x contract; the others pay numPayout
 * when they win and are worth it times the chance of winning.
 */
final class AsOptions {
	/** Option tags that a settle row takes over from its position. */
	static final String[] TAGS = {"nOptionType", "nOptionStatusType", "numPremium", "numPayoutRate", "numStrikeLevel",
			"numStrikePrice", "dtOptionExpiry", "sExpiryDesc", "nOptionExpiryType", "numSpotPrice", "numInvest", "sPeriodDuration",
			"numHiTrigger", "numLoTrigger", "numPayout", "nStructID", "nReturnRateDecimal", "numOptPremium", "numOptPremiumOpen",
			"nPeriod", "nPeriodDuration", "sDurationType", "nStrategy", "nTimeSpanSecond"};
	static final double VOLATILITY = 0.10;

	private AsOptions() {
	}

	/** The plan row of a structure id ([plans] of as-tables.txt), or null. */
	static Map<String, String> plan(AsState st, int struct) {
		for (Map<String, String> r : st.tables.get("plans"))
			if (Integer.parseInt(r.get("struct")) == struct)
				return r;
		return null;
	}

	/** The expiry of a plan bought now: period x D days or W weeks at its cut time, or period x S seconds. */
	static Timestamp expiry(AsState st, Map<String, String> plan) {
		int period = Integer.parseInt(plan.get("period"));
		String unit = plan.get("dur");
		if (unit.equals("S"))
			return new Timestamp(System.currentTimeMillis() / 1000L * 1000L + period * 1000L);
		int cut = Integer.parseInt(plan.get("cut"));
		LocalDate d = st.today().plusDays(unit.equals("W") ? 7L * period : period);
		return Timestamp.from(d.atTime(cut / 100, cut % 100).atZone(st.zone).toInstant());
	}

	static double cdf(double x) {
		double t = 1 / (1 + 0.2316419 * Math.abs(x));
		double y = t * (0.319381530 + t * (-0.356563782 + t * (1.781477937 + t * (-1.821255978 + t * 1.330274429))));
		double n = 1 - Math.exp(-x * x / 2) / Math.sqrt(2 * Math.PI) * y;
		return x >= 0 ? n : 1 - n;
	}

	/** The chance that the price ends above (side 0) or below (side 1) the strike. */
	static double digital(int side, double spot, double strike, double years) {
		if (years <= 0)
			return side == 0 ? (spot > strike ? 1 : 0) : (spot < strike ? 1 : 0);
		double d2 = (Math.log(spot / strike) - VOLATILITY * VOLATILITY / 2 * years) / (VOLATILITY * Math.sqrt(years));
		return cdf(side == 0 ? d2 : -d2);
	}

	/** Black-Scholes value of one unit of a call (side 0) or put (side 1), rates zero. */
	static double vanilla(int side, double spot, double strike, double years) {
		if (years <= 0)
			return Math.max(0, side == 0 ? spot - strike : strike - spot);
		double d1 = (Math.log(spot / strike) + VOLATILITY * VOLATILITY / 2 * years) / (VOLATILITY * Math.sqrt(years));
		double d2 = d1 - VOLATILITY * Math.sqrt(years);
		return side == 0 ? spot * cdf(d1) - strike * cdf(d2) : strike * cdf(-d2) - spot * cdf(-d1);
	}

	/** What lots of a vanilla are worth, lots x contract at its Black-Scholes value, in the branch currency. */
	static BigDecimal vanilla(Prices.Product p, int side, double spot, double strike, double years, BigDecimal lots) {
		double v = vanilla(side, spot, strike, years) * lots.doubleValue() * Double.parseDouble(p.get("contract"));
		return AsState.toBranch(p, new BigDecimal(v), BigDecimal.valueOf(spot));
	}

	/** The chance that a win pays: the digital one, a touch before expiry (reflection), or staying inside the PRI range. */
	static double chance(Row o, double spot, double years) {
		int type = o.i("nOptionType"), side = o.containsKey("nStrategy") ? o.i("nStrategy") : o.i("nSide");
		double strike = o.d("numStrikePrice").doubleValue();
		if (type == 11) {
			double hi = o.d("numHiTrigger").doubleValue(), lo = o.d("numLoTrigger").doubleValue();
			return spot >= hi || spot <= lo ? 0 : years <= 0 ? 1 : Math.max(0, 1 - digital(0, spot, hi, years) * 2 - digital(1, spot, lo, years) * 2);
		}
		if (type == 0 || type == 1) {
			double touch = years <= 0 ? digital(side, spot, strike, 0) : Math.min(1, 2 * digital(side, spot, strike, years));
			return type == 1 ? touch : 1 - touch;
		}
		return digital(side, spot, strike, years);
	}

	/** What some lots of an option position are worth at a time, in the branch currency. */
	static BigDecimal value(AsState st, Row o, BigDecimal lots, long time) {
		Prices.Product p = Prices.product(String.valueOf(o.i("nMarketCode")));
		BigDecimal[] q = Prices.bidAsk(p.qs, time);
		double spot = q[0].add(q[1]).doubleValue() / 2;
		double years = Math.max(0, ((Timestamp) o.get("dtOptionExpiry")).getTime() - time) / 3.15576e10;
		double part = lots.doubleValue() / o.d("nSize").doubleValue();
		if (o.i("nOptionType") == 2)
			return vanilla(p, o.i("nStrategy"), spot, o.d("numStrikePrice").doubleValue(), years, lots);
		return new BigDecimal(o.d("numPayout").doubleValue() * part * chance(o, spot, years)).setScale(2, RoundingMode.HALF_UP);
	}
}
