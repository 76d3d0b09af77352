// Stand-in price model shared by the AS, QS and MS stand-ins: a deterministic walk per product from stubs/data/products.txt.
package com.zalrilio.stubs;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Prices move once a second. The bid at second s is the start price of products.txt times
 * exp(walk(s)), where walk is a sum of piecewise linear noises of periods from 2 s to 3 days,
 * each drawn from a hash of (product, level, knot); so every stand-in gets the same bid for the
 * same product and time, with no state. The ask is the bid plus the product's spread in points.
 * High and low are those of the bid since 00:00 UTC.
 */
public final class Prices {
	/** One row of products.txt; the columns are named by its first line, see {@link #get}. */
	public static final class Product {
		public final int market;
		public final String qs;
		public final int decimals;
		final BigDecimal price;
		final BigDecimal spread;
		final Map<String, String> columns;
		long day = -1, second;
		double high, low;

		Product(Map<String, String> columns) {
			this.columns = columns;
			market = Integer.parseInt(columns.get("market"));
			qs = columns.get("qs");
			decimals = Integer.parseInt(columns.get("dec"));
			price = new BigDecimal(columns.get("price"));
			spread = new BigDecimal(columns.get("spread")).movePointLeft(decimals);
		}

		/** The value of a column of products.txt, "" for none ("-"). */
		public String get(String column) {
			String v = columns.get(column);
			return v == null || v.equals("-") ? "" : v;
		}
	}

	private static final int[] PERIODS = {2, 10, 60, 600, 3600, 21600, 259200};
	private static final double VOLATILITY = 2e-5;
	private static List<Product> products;
	private static final Map<String, Product> byCode = new HashMap<String, Product>();

	private Prices() {
	}

	/** Loads dataDir/products.txt, once; without a call stubs/data is read. */
	public static synchronized void init(File dataDir) {
		if (products != null)
			return;
		List<Product> list = new ArrayList<Product>();
		try (BufferedReader in = new BufferedReader(new InputStreamReader(new FileInputStream(new File(dataDir, "products.txt")), StandardCharsets.UTF_8))) {
			String[] names = null;
			for (String line; (line = in.readLine()) != null;) {
				line = line.trim();
				if (line.isEmpty() || line.startsWith("#"))
					continue;
				String[] cells = line.split("\\s+");
				if (names == null) {
					names = cells;
					continue;
				}
				Map<String, String> columns = new LinkedHashMap<String, String>();
				for (int i = 0; i < names.length; i++)
					columns.put(names[i], i < cells.length ? cells[i] : "-");
				Product p = new Product(columns);
				list.add(p);
				byCode.put(p.qs, p);
				byCode.put(String.valueOf(p.market), p);
			}
		} catch (Exception e) {
			throw new IllegalStateException("products.txt: " + e, e);
		}
		products = Collections.unmodifiableList(list);
	}

	public static synchronized List<Product> products() {
		init(new File("stubs/data"));
		return products;
	}

	/** The product of a QS description ("EUR/USD") or a market code ("7"); null if unknown. */
	public static synchronized Product product(String productCode) {
		init(new File("stubs/data"));
		return byCode.get(productCode);
	}

	/** {bid, ask} now. */
	public static BigDecimal[] bidAsk(String productCode) {
		return bidAsk(productCode, System.currentTimeMillis());
	}

	/** {bid, ask} at an epoch time in ms. */
	public static BigDecimal[] bidAsk(String productCode, long time) {
		Product p = product(productCode);
		BigDecimal bid = round(p, bid(p, Math.floorDiv(time, 1000L)));
		return new BigDecimal[] {bid, bid.add(p.spread)};
	}

	/** Today's highest bid (since 00:00 UTC) up to now. */
	public static BigDecimal high(String productCode) {
		Product p = product(productCode);
		synchronized (p) {
			advance(p);
			return round(p, p.high);
		}
	}

	/** Today's lowest bid (since 00:00 UTC) up to now. */
	public static BigDecimal low(String productCode) {
		Product p = product(productCode);
		synchronized (p) {
			advance(p);
			return round(p, p.low);
		}
	}

	private static void advance(Product p) {
		long now = Math.floorDiv(System.currentTimeMillis(), 1000L);
		long day = Math.floorDiv(now, 86400L);
		if (day != p.day) {
			p.day = day;
			p.second = day * 86400L;
			p.high = p.low = bid(p, p.second);
		}
		for (; p.second < now; ) {
			double b = bid(p, ++p.second);
			p.high = Math.max(p.high, b);
			p.low = Math.min(p.low, b);
		}
	}

	private static BigDecimal round(Product p, double bid) {
		return new BigDecimal(bid).setScale(p.decimals, RoundingMode.HALF_UP);
	}

	private static double bid(Product p, long second) {
		double walk = 0;
		for (int k = 0; k < PERIODS.length; k++) {
			long knot = Math.floorDiv(second, (long) PERIODS[k]);
			double f = (second - knot * PERIODS[k]) / (double) PERIODS[k];
			double a = noise(p.market, k, knot), b = noise(p.market, k, knot + 1);
			walk += Math.sqrt(PERIODS[k]) * (a + (b - a) * f);
		}
		return p.price.doubleValue() * Math.exp(VOLATILITY * walk);
	}

	/** A uniform number in [-1, 1) from a SplitMix64 hash. */
	private static double noise(int market, int level, long knot) {
		long z = knot * 0x9E3779B97F4A7C15L + market * 0xBF58476D1CE4E5B9L + level * 0x94D049BB133111EBL;
		z = (z ^ (z >>> 30)) * 0xBF58476D1CE4E5B9L;
		z = (z ^ (z >>> 27)) * 0x94D049BB133111EBL;
		z ^= z >>> 31;
		return (z >>> 11) * 0x1.0p-52 - 1.0;
	}
}
