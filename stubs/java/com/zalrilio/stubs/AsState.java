// Stand-in for the trading server (AS): its state (branch, users, sessions, accounts, orders), loaded from stubs/data and changed by requests.
package com.zalrilio.stubs;

import com.zalrilio.model.ModelConst;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.sql.Timestamp;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.UUID;

/**
 * Everything the AS stand-in knows. Orders are rows of tag -> value named as the app's models name
 * them; AsRecords turns them into records. All access is synchronized on this object.
 */
final class AsState {
	static final BigDecimal ZERO = BigDecimal.ZERO;
	/** Indexes of the change counters of a client; the app echoes them in its polls. */
	static final int ACCOUNT = 0, ORDER = 1, SETTLE = 2, LIMIT_OPEN = 3, LIMIT_SETTLE = 4, PRODUCT = 5;

	/** A row of tag -> value. */
	static final class Row extends LinkedHashMap<String, Object> {
		Row set(Object... kv) {
			for (int i = 0; i < kv.length; i += 2)
				put((String) kv[i], kv[i + 1]);
			return this;
		}

		BigDecimal d(String tag) {
			return (BigDecimal) get(tag);
		}

		int i(String tag) {
			return ((Number) get(tag)).intValue();
		}

		long l(String tag) {
			return ((Number) get(tag)).longValue();
		}

		String s(String tag) {
			return (String) get(tag);
		}
	}

	static final class User {
		final Map<String, String> row;
		final String login, code, agent, kind, accountType, group, otp;
		String password, pin;
		final boolean active;
		boolean mustChange;
		int mmMode, pammParam = 1, overrideStatus = -1;
		boolean pammOn = true;
		/** Entries {Timestamp, kind (dep, wd, pl), amount}; the balance is their sum. */
		final List<Object[]> ledger = new ArrayList<Object[]>();
		final long[] chg = new long[6];
		Timestamp dtChg;
		/** The session that holds this user: its own login, or for a client also its agent's. */
		Session session;

		User(Map<String, String> row) {
			this.row = row;
			login = row.get("login");
			password = row.get("password");
			pin = row.get("pin");
			kind = row.get("kind");
			code = row.get("code");
			agent = row.get("agent");
			accountType = row.get("type");
			group = row.get("group");
			otp = row.get("otp");
			active = row.get("active").equals("1");
			mustChange = row.get("newpw").equals("1");
			mmMode = row.get("mm").isEmpty() ? 0 : Integer.parseInt(row.get("mm"));
		}

		boolean isAgent() {
			return kind.equals("agent");
		}

		BigDecimal balance(LocalDate before, ZoneId zone) {
			BigDecimal b = ZERO;
			for (Object[] e : ledger)
				if (before == null || day((Timestamp) e[0], zone).isBefore(before))
					b = b.add((BigDecimal) e[2]);
			return b;
		}

		BigDecimal sum(String kind, LocalDate on, ZoneId zone) {
			BigDecimal b = ZERO;
			for (Object[] e : ledger)
				if (e[1].equals(kind) && day((Timestamp) e[0], zone).equals(on))
					b = b.add((BigDecimal) e[2]);
			return b;
		}
	}

	static final class Session {
		final String id = UUID.randomUUID().toString();
		final User user;
		/** The clients whose data the session sees: the user itself, or an agent's activated clients. */
		final Set<User> clients = new LinkedHashSet<User>();
		boolean valid = true, full;
		int overrideStatus = -1;
		/** What the last poll reply told the app: client code -> counters, and the branch counter. */
		Map<String, long[]> sent = new HashMap<String, long[]>();
		long sentOverall;

		Session(User user) {
			this.user = user;
		}
	}

	final Properties props = new Properties();
	final Map<String, List<Map<String, String>>> tables;
	final int branch;
	final ZoneId zone;
	final Map<String, User> users = new LinkedHashMap<String, User>();
	final Map<String, Session> sessions = new HashMap<String, Session>();
	final List<Row> opens = new ArrayList<Row>(), settles = new ArrayList<Row>(), limitOpens = new ArrayList<Row>(), limitSettles = new ArrayList<Row>();
	final List<Object> exceptionLog = new ArrayList<Object>();
	private int seq = 1000;
	long chgOverall = 1;
	private long lastChange;

	AsState(File dataDir) throws IOException {
		Prices.init(dataDir);
		try (InputStreamReader in = new InputStreamReader(new FileInputStream(new File(dataDir, "as.properties")), StandardCharsets.UTF_8)) {
			props.load(in);
		}
		tables = tables(new File(dataDir, "as-tables.txt"));
		branch = Integer.parseInt(props.getProperty("branch.code"));
		zone = ZoneId.of(props.getProperty("branch.timeZone"));
		for (Map<String, String> r : tables.get("users")) {
			User u = new User(r);
			users.put(u.login, u);
			if (!r.get("balance").isEmpty())
				u.ledger.add(new Object[] {ts(today().minusDays(30), 9), "dep", new BigDecimal(r.get("balance"))});
			changed(u, ACCOUNT);
		}
		for (Map<String, String> r : tables.get("orders")) {
			User u = client(r.get("client"));
			Prices.Product p = Prices.product(r.get("market"));
			Row o = open(u, p, Integer.parseInt(r.get("side")), new BigDecimal(r.get("lots")), new BigDecimal(r.get("price")), ts(today().plusDays(Integer.parseInt(r.get("opened"))), 10), 1);
			if (!r.get("settled").isEmpty())
				settle(o, o.d("nOutstandingSize"), new BigDecimal(r.get("close")), ts(today().plusDays(Integer.parseInt(r.get("settled"))), 15), 1);
		}
	}

	static Map<String, List<Map<String, String>>> tables(File f) throws IOException {
		Map<String, List<Map<String, String>>> t = new HashMap<String, List<Map<String, String>>>();
		List<Map<String, String>> rows = null;
		String[] names = null;
		for (String line : Files.readAllLines(f.toPath(), StandardCharsets.UTF_8)) {
			line = line.trim();
			if (line.isEmpty() || line.startsWith("#"))
				continue;
			if (line.startsWith("[")) {
				t.put(line.substring(1, line.length() - 1), rows = new ArrayList<Map<String, String>>());
				names = null;
				continue;
			}
			String[] cells = line.split("\\s+");
			if (names == null) {
				names = cells;
				continue;
			}
			Map<String, String> row = new HashMap<String, String>();
			for (int i = 0; i < names.length; i++)
				row.put(names[i], i >= cells.length || cells[i].equals("-") ? "" : cells[i].replace('_', ' '));
			rows.add(row);
		}
		return t;
	}

	String prop(String key) {
		return props.getProperty(key, "");
	}

	BigDecimal num(String key) {
		return new BigDecimal(prop(key));
	}

	/** The branch parameters (branch.param.*), as the app's parameterMap. */
	Map<String, String> params(String prefix) {
		Map<String, String> m = new LinkedHashMap<String, String>();
		for (String k : props.stringPropertyNames())
			if (k.startsWith(prefix))
				m.put(k.substring(prefix.length()), props.getProperty(k));
		return m;
	}

	// ---- time

	LocalDate today() {
		return LocalDate.now(zone);
	}

	static LocalDate day(Timestamp t, ZoneId zone) {
		return t.toInstant().atZone(zone).toLocalDate();
	}

	/** A time of a trade date in the branch zone. */
	Timestamp ts(LocalDate d, int hour) {
		return Timestamp.from(d.atTime(hour, 0).atZone(zone).toInstant());
	}

	/** A trade date as the app reads one: noon UTC, the same calendar date in every device zone. */
	static Timestamp tradeDate(LocalDate d) {
		return Timestamp.from(d.atTime(12, 0).toInstant(ZoneOffset.UTC));
	}

	/** How far the server's clock runs ahead of this machine's. */
	static volatile long clockAhead;

	static Timestamp now() {
		return new Timestamp(System.currentTimeMillis() + clockAhead);
	}

	// ---- users, sessions, change markers

	User client(String code) {
		for (User u : users.values())
			if (u.code.equals(code))
				return u;
		return null;
	}

	/** The contract size of a product for a client: an Option account invests by the unit. */
	int contract(String client, Prices.Product p) {
		User u = client(client);
		return u != null && u.accountType.equals("Option") ? 1 : Integer.parseInt(p.get("contract"));
	}

	int next() {
		return ++seq;
	}

	/** Marks a change of a client's data; its next poll reports it. */
	void changed(User u, int... kinds) {
		long t = Math.max(System.currentTimeMillis(), lastChange + 1);
		lastChange = t;
		u.dtChg = new Timestamp(t);
		for (int k : kinds)
			u.chg[k] = t;
	}

	Session session(Object id) {
		Session s = id == null ? null : sessions.get(id.toString());
		return s != null && s.valid ? s : null;
	}

	Session login(User u) {
		Session s = new Session(u);
		sessions.put(s.id, s);
		u.session = s;
		if (!u.isAgent())
			s.clients.add(u);
		else
			for (User c : users.values())
				if (c != u && c.session != null && c.session.user == u && c.session.valid)
					s.clients.add(c);
		return s;
	}

	/** Ends a session: its user and the clients it held are free again. */
	void end(Session s, int overrideStatus) {
		s.valid = false;
		s.overrideStatus = overrideStatus;
		for (User c : s.clients)
			if (c.session == s)
				c.session = null;
		if (s.user.session == s)
			s.user.session = null;
	}

	/** A client activated by an agent is taken by its own login: the agent's session loses it. */
	void takeOver(User c) {
		Session holder = c.session;
		if (holder.user == c) {
			end(holder, 3);
		} else {
			holder.clients.remove(c);
			c.overrideStatus = 3;
		}
		c.session = null;
	}

	/** RFC 6238 TOTP (HmacSHA1, 30 s, 6 digits) of a base32 secret; the steps before and after count too. */
	static boolean totp(String secret, String code) {
		try {
			byte[] key = new byte[secret.length() * 5 / 8];
			long bits = 0;
			int n = 0, k = 0;
			for (char ch : secret.toUpperCase().toCharArray()) {
				bits = bits << 5 | "ABCDEFGHIJKLMNOPQRSTUVWXYZ234567".indexOf(ch);
				if ((n += 5) >= 8)
					key[k++] = (byte) (bits >> (n -= 8));
			}
			javax.crypto.Mac mac = javax.crypto.Mac.getInstance("HmacSHA1");
			mac.init(new javax.crypto.spec.SecretKeySpec(key, "HmacSHA1"));
			long step = System.currentTimeMillis() / 30000L;
			for (long t = step - 1; t <= step + 1; t++) {
				byte[] h = mac.doFinal(java.nio.ByteBuffer.allocate(8).putLong(t).array());
				int o = h[19] & 15;
				int v = ((h[o] & 127) << 24 | (h[o + 1] & 255) << 16 | (h[o + 2] & 255) << 8 | h[o + 3] & 255) % 1000000;
				if (String.format("%06d", v).equals(code))
					return true;
			}
			return false;
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	// ---- prices and money

	/** The price a position of this side is closed at now: the bid for a buy, the ask for a sell. */
	static BigDecimal closePrice(Prices.Product p, int openSide, long time) {
		return Prices.bidAsk(p.qs, time)[openSide == 0 ? 0 : 1];
	}

	/** A product-currency amount in the branch currency (USD): pairs quoted against USD already are. */
	static BigDecimal toBranch(Prices.Product p, BigDecimal amount, BigDecimal price) {
		return (p.qs.startsWith("USD/") ? amount.divide(price, 10, RoundingMode.HALF_UP) : amount).setScale(2, RoundingMode.HALF_UP);
	}

	static BigDecimal pl(Prices.Product p, int side, BigDecimal lots, BigDecimal open, BigDecimal close) {
		BigDecimal diff = side == 0 ? close.subtract(open) : open.subtract(close);
		return toBranch(p, diff.multiply(lots).multiply(new BigDecimal(p.get("contract"))), close);
	}

	/** Floating P/L of an open position at a time; an option is worth its model value less its premium. */
	BigDecimal floating(Row o, long time) {
		Prices.Product p = Prices.product(String.valueOf(o.i("nMarketCode")));
		if (o.i("nOrderType") == ModelConst.FOREX_ORDER_TYPE_OPTION)
			return AsOptions.value(this, o, o.d("nOutstandingSize"), time).subtract(premium(o, o.d("nOutstandingSize")));
		return pl(p, o.i("nSide"), o.d("nOutstandingSize"), o.d("numPrice"), closePrice(p, o.i("nSide"), time));
	}

	/** The part of an option's premium paid for some of its lots. */
	static BigDecimal premium(Row o, BigDecimal lots) {
		return o.d("numPremium").multiply(lots).divide(o.d("nSize"), 2, RoundingMode.HALF_UP);
	}

	static boolean outstanding(Row o) {
		int st = o.i("nOrderStatusType");
		return st == 1 || st == 2;
	}

	/** Positions of a client that were open at a time (all now, when time is null). */
	List<Row> openAt(String client, Timestamp time) {
		List<Row> list = new ArrayList<Row>();
		for (Row o : opens) {
			if (!o.s("sClientCode").equals(client) || o.i("nOrderStatusType") == 5 || o.i("nOrderStatusType") == 4)
				continue;
			if (time == null ? outstanding(o) : !((Timestamp) o.get("dtOutstanding")).after(time) && sizeAt(o, time).signum() > 0)
				list.add(o);
		}
		return list;
	}

	/** The outstanding lots of a position at a past time: its size less what was settled by then. */
	BigDecimal sizeAt(Row o, Timestamp time) {
		BigDecimal size = o.d("nSize");
		for (Row s : settles)
			if (s.l("nID") == o.l("nID") && !((Timestamp) s.get("dtExecute")).after(time))
				size = size.subtract(s.d("nSize"));
		return size;
	}

	BigDecimal margin(String client, Timestamp time) {
		BigDecimal m = ZERO;
		for (Row o : openAt(client, time))
			if (o.i("nOrderType") != ModelConst.FOREX_ORDER_TYPE_OPTION)
				m = m.add(new BigDecimal(Prices.product(String.valueOf(o.i("nMarketCode"))).get("margin")).multiply(time == null ? o.d("nOutstandingSize") : sizeAt(o, time)));
		return m.setScale(2, RoundingMode.HALF_UP);
	}

	BigDecimal floating(String client, Timestamp time) {
		BigDecimal f = ZERO;
		for (Row o : openAt(client, time))
			f = f.add(time == null ? floating(o, System.currentTimeMillis()) : floatingAt(o, time));
		return f.setScale(2, RoundingMode.HALF_UP);
	}

	private BigDecimal floatingAt(Row o, Timestamp time) {
		if (o.i("nOrderType") == ModelConst.FOREX_ORDER_TYPE_OPTION)
			return ZERO;
		Prices.Product p = Prices.product(String.valueOf(o.i("nMarketCode")));
		return pl(p, o.i("nSide"), sizeAt(o, time), o.d("numPrice"), closePrice(p, o.i("nSide"), time.getTime()));
	}

	// ---- orders

	/** A new position (status 1 outstanding, 5 waiting for the dealer). */
	Row open(User u, Prices.Product p, int side, BigDecimal lots, BigDecimal price, Timestamp time, int status) {
		Row o = new Row().set("nID", (long) next(), "nOrder", next(), "nTicket", next(), "sClientCode", u.code, "sAgentCode", u.agent,
				"nBranchCode", branch, "nAgentGroupType", 0, "nMarketCode", p.market, "sProductName", p.qs, "nDecimal", p.decimals,
				"nUnitContractSize", Integer.parseInt(p.get("contract")), "nSide", side, "nSize", lots, "nOrgOrderSize", lots,
				"nOutstandingSize", status == 1 ? lots : ZERO, "numPrice", price, "numPreRequotePrice", price, "nOrderType", 1,
				"nOrderStatusType", status, "dtCreate", time, "dtOutstanding", time, "dtProcessed", time, "numStopLoss", ZERO,
				"numTakeProfit", ZERO, "numDayMarginMBP", new BigDecimal(p.get("margin")), "numDayHedgeMarginMBP", new BigDecimal(p.get("margin")), "sRefID", "");
		trade(o, time);
		opens.add(o);
		changed(u, ORDER);
		return o;
	}

	/** Sets the trade dates of the time tags of a row. */
	void trade(Row o, Timestamp time) {
		Timestamp d = tradeDate(day(time, zone));
		for (String t : new String[] {"dtCreateTrade", "dtOutstandingTrade", "dtProcessedTrade", "dtOpenOutstandingTrade"})
			if (!o.containsKey(t))
				o.put(t, d);
	}

	Row byId(List<Row> list, String tag, long id) {
		for (Row r : list)
			if (r.l(tag) == id)
				return r;
		return null;
	}

	/** Settles lots of a position at a price and books the P/L; its limit settle orders shrink with it. */
	Row settle(Row o, BigDecimal lots, BigDecimal price, Timestamp time, int type) {
		User u = client(o.s("sClientCode"));
		Prices.Product p = Prices.product(String.valueOf(o.i("nMarketCode")));
		boolean option = o.i("nOrderType") == ModelConst.FOREX_ORDER_TYPE_OPTION;
		BigDecimal pl = option ? price.subtract(premium(o, lots)) : pl(p, o.i("nSide"), lots, o.d("numPrice"), price);
		Row s = new Row().set("nSettleID", next(), "nID", o.get("nID"), "nOrder", next(), "nTicket", next(), "sClientCode", u.code,
				"sAgentCode", u.agent, "nBranchCode", branch, "nAgentGroupType", 0, "nMarketCode", p.market, "sProductName", p.qs,
				"nDecimal", p.decimals, "nUnitContractSize", o.get("nUnitContractSize"), "nSettleSide", 1 - o.i("nSide"),
				"nOpenSide", o.get("nSide"), "nSize", lots, "nOrgOrderSize", o.get("nSize"), "numPrice", price, "numPreRequotePrice", price,
				"nOrderSettleType", type, "nOrderSettleStatusType", 2, "dtCreate", time, "dtExecute", time, "dtProcessed", time,
				"nOpenOrder", o.get("nOrder"), "numOpenPrice", o.get("numPrice"), "dtOpenTrade", o.get("dtOutstandingTrade"),
				"dtOutstanding", o.get("dtOutstanding"), "numPL", pl, "numCommission", ZERO, "nSourceType", 0, "sRefID", "");
		s.put("dtExecuteTrade", tradeDate(day(time, zone)));
		trade(s, time);
		if (type == 8)
			for (String t : AsOptions.TAGS)
				if (o.containsKey(t))
					s.put(t, o.get(t));
		// An option settled before its expiry is closed as exercised, at its expiry as expired.
		if (type == 8)
			s.put("nOptionStatusType", time.before((Timestamp) o.get("dtOptionExpiry")) ? 4 : 6);
		settles.add(s);
		BigDecimal left = o.d("nOutstandingSize").subtract(lots);
		o.set("nOutstandingSize", left, "nOrderStatusType", left.signum() == 0 ? 3 : 2);
		if (type == 8 && left.signum() == 0)
			o.put("nOptionStatusType", 8);
		for (Row ls : limitSettles)
			if (ls.l("nID") == o.l("nID") && ls.i("nOrderSettleStatusType") == 1 && ls.d("nSize").compareTo(left) > 0) {
				if (left.signum() == 0)
					ls.put("nOrderSettleStatusType", 3);
				else
					ls.set("nSize", left, "nRemainSize", left);
				changed(u, LIMIT_SETTLE);
			}
		u.ledger.add(new Object[] {time, "pl", option ? price : pl});
		changed(u, ORDER, SETTLE, ACCOUNT);
		return s;
	}

	/** A limit settle order (take profit and/or stop loss) on a position. */
	Row limitSettle(Row o, BigDecimal lots, int type, BigDecimal limit, BigDecimal stop) {
		Timestamp t = now();
		Row ls = new Row().set("nID", o.get("nID"), "nLimitStopID", next(), "nOrder", o.get("nOrder"), "nTicket", next(),
				"sClientCode", o.get("sClientCode"), "sAgentCode", o.get("sAgentCode"), "nBranchCode", branch, "nAgentGroupType", 0,
				"nMarketCode", o.get("nMarketCode"), "sProductName", o.get("sProductName"), "nDecimal", o.get("nDecimal"),
				"nUnitContractSize", o.get("nUnitContractSize"), "nOpenSide", o.get("nSide"), "nSide", 1 - o.i("nSide"),
				"nSettleSide", 1 - o.i("nSide"), "nSize", lots, "nFilledSize", ZERO, "nRemainSize", lots, "numLimitPrice", limit,
				"numStopPrice", stop, "nOrderSettleStatusType", 1, "nOrderSettleType", type, "numPrice", o.get("numPrice"),
				"nOrderSize", o.get("nOutstandingSize"), "dtOutstanding", o.get("dtOutstanding"), "dtCreate", t, "dtExecute", t,
				"dtActivated", t, "dtProcessed", t, "nChangeID", 0, "nOpenOrder", o.get("nOrder"), "numOpenPrice", o.get("numPrice"));
		trade(ls, t);
		limitSettles.add(ls);
		changed(client(o.s("sClientCode")), LIMIT_SETTLE);
		return ls;
	}

	/** The dealer: fills waiting orders after branch dealer.delay seconds, at most dealer.maxFill lots each, and expires options. */
	void tick() {
		long now = System.currentTimeMillis();
		for (Row o : new ArrayList<Row>(opens)) {
			User u = client(o.s("sClientCode"));
			if (o.i("nOrderStatusType") == 5 && now - ((Timestamp) o.get("dtCreate")).getTime() >= Long.parseLong(prop("dealer.delay")) * 1000L) {
				Prices.Product p = Prices.product(String.valueOf(o.i("nMarketCode")));
				BigDecimal lots = o.d("nSize").min(num("dealer.maxFill"));
				BigDecimal price = o.i("nOrderType") == ModelConst.FOREX_ORDER_TYPE_OPTION ? o.d("numPrice") : Prices.bidAsk(p.qs)[o.i("nSide") == 0 ? 1 : 0];
				Timestamp t = now();
				o.set("nOrderStatusType", 1, "nSize", lots, "nOutstandingSize", lots, "numPrice", price, "dtOutstanding", t, "dtProcessed", t);
				if (o.i("nOrderType") == ModelConst.FOREX_ORDER_TYPE_OPTION) {
					o.set("numPremium", o.d("numPremium").multiply(lots).divide(o.d("nOrgOrderSize"), 2, RoundingMode.HALF_UP), "nOptionStatusType", 2,
							"numPayout", o.d("numPayout").multiply(lots).divide(o.d("nOrgOrderSize"), 2, RoundingMode.HALF_UP));
					u.ledger.add(new Object[] {t, "pl", o.d("numPremium").negate()});
					changed(u, ACCOUNT);
				}
				changed(u, ORDER);
			} else if (o.i("nOrderType") == ModelConst.FOREX_ORDER_TYPE_OPTION && outstanding(o) && ((Timestamp) o.get("dtOptionExpiry")).getTime() <= now) {
				settle(o, o.d("nOutstandingSize"), AsOptions.value(this, o, o.d("nOutstandingSize"), ((Timestamp) o.get("dtOptionExpiry")).getTime()), (Timestamp) o.get("dtOptionExpiry"), 8);
				o.put("nOptionStatusType", 6);
			}
		}
	}
}
