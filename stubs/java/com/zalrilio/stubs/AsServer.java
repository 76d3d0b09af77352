// Stand-in for the trading server (AS): plain TCP on 127.0.0.1, the app's GMessage framing, one reply per request, state from stubs/data.
package com.zalrilio.stubs;

import static com.zalrilio.stubs.AsRecords.rec;
import static com.zalrilio.stubs.AsRecords.rs;
import static com.zalrilio.stubs.AsRecords.blob;

import com.zalrilio.model.ModelConst;
import com.zalrilio.model.ModelHelper;
import com.zalrilio.msg.GMessage;
import com.zalrilio.msg.rec.NEncoding;
import com.zalrilio.msg.rec.NIntField;
import com.zalrilio.msg.rec.NRecord;
import com.zalrilio.msg.rec.NResultSet;
import com.zalrilio.msg.rec.NStringField;
import com.zalrilio.msg.rec.TRecord;
import com.zalrilio.stubs.AsState.Row;
import com.zalrilio.stubs.AsState.Session;
import com.zalrilio.stubs.AsState.User;

import java.io.DataInputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.sql.Timestamp;
import java.time.LocalDate;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Replies by the app's headers: 1 an untagged int, 2 a result set, 5 an untagged text, 6 a record.
 * Sessions live apart from sockets: a socket belongs to the session of the last login or
 * AUTH_USER_EX on it, which answers the commands that carry no session id.
 */
public class AsServer {
	private static final DateTimeFormatter DATE = DateTimeFormatter.ofPattern("MM/dd/yyyy");
	private final int port;
	private final File dataDir;
	private final Set<Socket> sockets = new HashSet<Socket>();
	private ServerSocket server;
	private AsState st;
	private volatile boolean running;

	public AsServer(int port, File dataDir) {
		this.port = port;
		this.dataDir = dataDir;
	}

	public void start() {
		try {
			st = new AsState(dataDir);
			server = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
		} catch (IOException e) {
			throw new IllegalStateException("AS stand-in: " + e, e);
		}
		running = true;
		daemon(new Runnable() {
			public void run() {
				while (running) {
					try {
						final Socket s = server.accept();
						synchronized (sockets) {
							sockets.add(s);
						}
						daemon(new Runnable() {
							public void run() {
								serve(s);
							}
						});
					} catch (IOException e) {
						return;
					}
				}
			}
		});
		daemon(new Runnable() {
			public void run() {
				while (running) {
					synchronized (st) {
						st.tick();
					}
					try {
						Thread.sleep(1000);
					} catch (InterruptedException e) {
						return;
					}
				}
			}
		});
	}

	public void stop() {
		running = false;
		try {
			server.close();
		} catch (IOException e) {
			// already closed
		}
		synchronized (sockets) {
			for (Socket s : sockets)
				close(s);
		}
	}

	/** The network between the app and the server fails: every open connection breaks, sessions stay. */
	public void drop() {
		synchronized (sockets) {
			for (Socket s : sockets)
				close(s);
		}
	}

	/** The back office books a margin deposit to a client's account. */
	public void deposit(String clientCode, BigDecimal amount) {
		synchronized (st) {
			User u = st.client(clientCode);
			u.ledger.add(new Object[] {AsState.now(), "dep", amount});
			st.changed(u, AsState.ACCOUNT);
		}
	}

	/** The server's clock is set to run this many milliseconds ahead of this machine's. */
	public void setClockAhead(long millis) {
		AsState.clockAhead = millis;
	}

	List<Object> exceptionLog() {
		synchronized (st) {
			return new ArrayList<Object>(st.exceptionLog);
		}
	}

	private static void daemon(Runnable r) {
		Thread t = new Thread(r, "AsServer");
		t.setDaemon(true);
		t.start();
	}

	private static void close(Socket s) {
		try {
			s.close();
		} catch (IOException e) {
			// gone
		}
	}

	/** A request of no valid session: answered "Not Yet Authenticated!". */
	private static final class NotAuthenticated extends RuntimeException {
	}

	private final class Request {
		final TRecord rec;
		Session session;

		Request(TRecord rec) {
			this.rec = rec;
		}

		Object a(int k) {
			try {
				return rec.containsTag(k) ? rec.getFieldByTag(k).getValue() : null;
			} catch (Exception e) {
				return null;
			}
		}

		String s(int k) {
			return (String) a(k);
		}

		int i(int k) {
			Object v = a(k);
			return v == null ? -1 : v instanceof Boolean ? ((Boolean) v ? 1 : 0) : ((Number) v).intValue();
		}

		long l(int k) {
			Object v = a(k);
			return v == null ? -1 : ((Number) v).longValue();
		}

		boolean b(int k) {
			Object v = a(k);
			return v instanceof Boolean ? (Boolean) v : v instanceof Number && ((Number) v).intValue() == 1;
		}

		/** A decimal argument, null when absent or not above zero. */
		BigDecimal d(int k) {
			Object v = a(k);
			return v instanceof BigDecimal && ((BigDecimal) v).signum() > 0 ? (BigDecimal) v : null;
		}

		/** The session a request names in argument k, or else the socket's. */
		Session session(int k) {
			Session s = k < 0 || a(k) == null ? session : st.session(a(k));
			if (s == null || !s.valid)
				throw new NotAuthenticated();
			return s;
		}

		/** A client of the session, or null. */
		User client(Session s, String code) {
			for (User c : s.clients)
				if (c.code.equals(code))
					return c;
			return null;
		}
	}

	private void serve(Socket socket) {
		Session session = null;
		try {
			DataInputStream in = new DataInputStream(socket.getInputStream());
			OutputStream out = socket.getOutputStream();
			while (running) {
				int type = in.read();
				if (type < 0)
					break;
				byte[] head = new byte[(type & 1) != 0 ? 5 : 3];
				head[0] = (byte) type;
				in.readFully(head, 1, head.length - 1);
				int size = head.length == 5 ? ByteBuffer.wrap(head, 1, 4).getInt() : ByteBuffer.wrap(head, 1, 2).getShort();
				byte[] buf = Arrays.copyOf(head, size);
				in.readFully(buf, head.length, size - head.length);
				GMessage msg = new GMessage(1024, 1024, 1024);
				msg.parse(buf, size);
				Request r = new Request(TRecord.readFrom(msg));
				r.session = session;
				Object reply;
				synchronized (st) {
					try {
						reply = handle(r.rec.getStringValueByTag(100), r);
					} catch (NotAuthenticated e) {
						reply = ModelConst.REPLY_NOT_AUTH;
					} catch (Exception e) {
						e.printStackTrace();
						reply = ModelConst.REPLY_ERROR;
					}
				}
				session = r.session;
				out.write(pack(reply));
				out.flush();
			}
		} catch (Exception e) {
			if (running && !(e instanceof IOException))
				e.printStackTrace();
		} finally {
			close(socket);
			synchronized (sockets) {
				sockets.remove(socket);
			}
		}
	}

	private static byte[] pack(Object reply) throws Exception {
		GMessage m = new GMessage(true, false, true, true, 1024, 1024, 1024);
		NEncoding enc = new NEncoding();
		if (reply instanceof Integer) {
			m.setHeader((byte) 1);
			new NIntField("", (Integer) reply).writeTo(m, enc, false);
		} else if (reply instanceof String) {
			m.setHeader((byte) 5);
			new NStringField("", (String) reply).writeTo(m, enc, false);
		} else if (reply instanceof NResultSet) {
			m.setHeader((byte) 2);
			((NResultSet) reply).writeTo(m, enc);
		} else {
			m.setHeader((byte) 6);
			((NRecord) reply).writeTo(m, enc);
		}
		m.pack();
		return m.toByteArray(false);
	}

	private Object handle(String cmd, Request r) throws Exception {
		switch (cmd) {
		case "LOGIN_USER_BY_FRONT_END_EX2":
			return login(r);
		case "LOGIN_USER_BY_AUTO_SWITCH":
			return autoSwitch(r);
		case "LOGIN_USER_CLIENT_BY_AUTO_SWITCH":
			return reactivate(r);
		case "GET_USER_CLIENT_CLUSTER_VIEW_GET":
			return clusters(r.session(0));
		case "AUTH_USER_EX":
			return auth(r);
		case "LOGOUT_USER": {
			Session s = st.session(r.a(0));
			if (s != null)
				st.end(s, -1);
			return 1;
		}
		case "GET_USER_SESSION_OVERRIDE_CHECK_BY_AGENT": {
			int status = -1;
			for (String code : r.s(0).split(";"))
				if (st.client(code) != null)
					status = Math.max(status, st.client(code).overrideStatus);
			return status < 0 ? new NResultSet() : rs(rec("nLoginOverrideStatus", status));
		}
		case "GET_CLIENT_UPDATE_MAP_LT":
			return poll(r);
		case "GET_CLIENT_LIST_WITH_EFFECTIVE_MARGIN_BY_AGENT":
			return agentClients(r.session(0));
		case "LOGIN_CLIENT":
			return loginClient(r);
		case "LOGOUT_CLIENT": {
			Session s = r.session(0);
			User c = r.client(s, r.s(1));
			if (c == null || c.session != s)
				return 0;
			s.clients.remove(c);
			c.session = null;
			return 1;
		}
		case "GET_MMMODE_TYPE": {
			User u = r.session(0).user;
			return u.mmMode > 0 ? rs(rec("nMMMode", u.mmMode)) : new NResultSet();
		}
		case "GET_MMMODE": {
			Session s = r.session(0);
			NResultSet rs = new NResultSet();
			for (User c : agentsClients(s.user))
				rs.add(rec("sClientCode", c.code, "nParam", c.pammParam, "nStatus", c.pammOn ? 1 : 0, "nClientActive", c.session == s ? 1 : 0));
			return rs;
		}
		case "SET_MMMODE": {
			Session s = r.session(0);
			String[] codes = r.s(1).split(";"), params = r.s(2).split(";"), on = r.s(3).split(";");
			int n = 0;
			for (int k = 0; k < codes.length; k++) {
				User c = st.client(codes[k]);
				if (c != null && c.agent.equals(s.user.code)) {
					c.pammParam = Integer.parseInt(params[k]);
					c.pammOn = on[k].equals("1");
					n++;
				}
			}
			return rs(rec("nResult", n));
		}
		case "GET_ACCOUNT_BALANCE":
			return rs(AsRecords.accountOn(st, st.client(r.s(0)), LocalDate.parse(r.s(2).substring(0, 10), DATE)));
		case "GET_FOREX_PRODUCT_LIST": {
			NResultSet rs = new NResultSet();
			for (Prices.Product p : Prices.products())
				rs.add(rec("nMarketCode", p.market, "nContractSize", Integer.parseInt(p.get("contract")), "sForexProductDescription", p.qs,
						"numDayMargin", new BigDecimal(p.get("margin")), "numDayHedgeMargin", new BigDecimal(p.get("margin")), "nMarginType", 1));
			return rs;
		}
		case "GET_PRODUCT_SETTING_LIST":
			r.session(0);
			return rec("matrixPL", AsRecords.matrixPL(st), "closing", blob(prices(true)), "open", blob(prices(false)), "matrixRebase", blob(new NRecord()), "closeExRate", blob(new NRecord()));
		case "GET_LATEST_CLOSING_LIST":
		case "GET_OPEN_PRICE": {
			Timestamp since = (Timestamp) r.a(1), day = st.ts(st.today(), 0);
			if (since != null && !since.before(day))
				return rec("dtMaxUpdate", since);
			NRecord rec = prices(cmd.equals("GET_LATEST_CLOSING_LIST"));
			rec.add("dtLastUpdate", day);
			return rec;
		}
		case "GET_LATEST_CLOSE_EXCHANGE_LIST":
			return rec("dtMaxUpdate", AsState.now());
		case "GET_LATEST_SETTING_LIST":
			return settings(r.session(0));
		case "GET_SECURITY_SETTING": {
			NRecord rec = new NRecord();
			for (Map.Entry<String, String> e : st.params("security.").entrySet())
				rec.add(e.getKey(), Integer.valueOf(e.getValue()));
			return rs(rec);
		}
		case "GET_LATEST_DATA_LIST_EX":
			return orderLists(r.session(0));
		case "GET_ACCOUNT_OUTSTANDING_ORDER":
			return AsRecords.list(select(st.opens, r.s(0), null, 1), AsRecords.OPEN, null, true, st);
		case "GET_ACCOUNT_STATEMENT_SETTLE_ORDER":
			return AsRecords.list(select(st.settles, r.s(0), date(r.s(2)), 0), AsRecords.CLOSE, null, false, st);
		case "GET_CONSOLIDATE_ORDER":
			return consolidated(r.session(0));
		case "GET_ACCOUNT_CONSOLIDATE_OUTSTANDING_ORDER": {
			LocalDate d = date(r.s(2));
			if (d.equals(st.today()))
				return consolidated(null, r.s(0));
			Timestamp end = st.ts(d.plusDays(1), 0);
			NResultSet rs = new NResultSet();
			for (Row o : st.openAt(r.s(0), end)) {
				Row c = new Row();
				c.putAll(o);
				c.set("nOutstandingSize", st.sizeAt(o, end), "nOrderStatusType", 1);
				rs.add(AsRecords.consolidate(st, c, 1, false, end.getTime()));
			}
			return rs;
		}
		case "GET_CONSOLIDATE_HISTORICAL_ORDER":
			return history(r.session(0).clients, utc((Timestamp) r.a(1)), utc((Timestamp) r.a(2)));
		case "GET_ACCOUNT_STATEMENT_CONSOLIDATE_SETTLE_ORDER": {
			NResultSet rs = new NResultSet();
			for (Row s : select(st.settles, r.s(0), date(r.s(2)), 0))
				rs.add(AsRecords.consolidate(st, s, 2, true, 0));
			return rs;
		}
		case "OPEN_MARKET_ORDER":
			return openMarket(r);
		case "SETTLE_MARKET_ORDER":
			return settleMarket(r);
		case "COMBINE_HEDGE_SETTLE_MARKET_ORDER":
			return hedgeSettle(r);
		case "GET_MARKET_ORDER_BATCH":
			r.session(0);
			return rs(rec("nBatchID", st.next()));
		case "SET_LIMIT_OPEN_ORDER_SLTP":
			return limitOpen(r);
		case "CANCEL_LIMIT_OPEN_ORDER": {
			Session s = r.session(0);
			Row lo = st.byId(st.limitOpens, "nLimitOpenID", r.l(2));
			if (lo == null || lo.i("nOrderStatusType") != 9 || r.client(s, lo.s("sClientCode")) == null)
				return 12;
			lo.put("nOrderStatusType", 4);
			st.changed(st.client(lo.s("sClientCode")), AsState.LIMIT_OPEN);
			return 1;
		}
		case "SET_LIMIT_SETTLE_ORDER":
			return limitSettle(r);
		case "CANCEL_LIMIT_SETTLE_ORDER": {
			Session s = r.session(0);
			Row ls = st.byId(st.limitSettles, "nLimitStopID", r.i(3));
			if (ls == null || ls.i("nOrderSettleStatusType") != 1 || r.client(s, ls.s("sClientCode")) == null)
				return 12;
			ls.put("nOrderSettleStatusType", 3);
			st.changed(st.client(ls.s("sClientCode")), AsState.LIMIT_SETTLE);
			return 1;
		}
		case "OPEN_OPTION_ORDER":
			return openOption(r);
		case "GET_PAYOUT_RATE":
			return payoutRates(r);
		case "GENERAL_OPTION_ORDER_PRICING":
			return pricing(r);
		case "OPEN_GENERAL_OPTION_ORDER":
			return openGenOption(r);
		case "GET_GEN_OPTION_PLAN":
		case "GET_GEN_OPTION_DNT_PLAN":
			return plans(r, cmd.equals("GET_GEN_OPTION_DNT_PLAN"));
		case "GET_GEN_OPTION_DNT_RETURN_RATE":
		case "GET_GEN_OPTION_RETURN_RATE":
			return returnRates(r, cmd.equals("GET_GEN_OPTION_DNT_RETURN_RATE"));
		case "GENERAL_OPTION_ORDER_SETTLE_PRICING":
			return settlePricing(r);
		case "GENERAL_OPTION_EARLY_SETTLE":
			return settleOption(r);
		case "SET_USER_PASSWORD": {
			User u = r.session(0).user;
			if (!u.password.equals(r.s(2)))
				return 10;
			if (u.password.equals(r.s(3)))
				return 12;
			u.password = r.s(3);
			u.mustChange = false;
			return 1;
		}
		case "SET_USER_AGENT_PASSWORD": {
			User u = r.session(0).user;
			if (!r.s(1).equals(u.pin))
				return 10;
			u.pin = r.s(2);
			return 1;
		}
		case "VERIFY_OTP": {
			User u = st.users.get(r.s(0));
			boolean ok = u != null && !u.otp.isEmpty() && AsState.totp(u.otp, r.s(2));
			return rs(rec("nResult", ok ? 1 : 0, "sMessage", ok ? "Success" : "Invalid One-Time Password"));
		}
		case "SET_CLIENT_FUND_INTERNAL_TRANSFER":
			return transfer(r);
		case "SET_CLIENT_FUNDEX": {
			User u = r.client(r.session(0), r.s(2));
			BigDecimal amount = r.d(4);
			if (u == null)
				return 10;
			if (amount == null || amount.compareTo(st.num("branch.param.nMarginOutMultiply")) < 0)
				return 12;
			if (amount.compareTo(available(u)) > 0)
				return 14;
			u.ledger.add(new Object[] {AsState.now(), "wd", amount.negate()});
			st.changed(u, AsState.ACCOUNT);
			return 1;
		}
		case "SEND_EXCEPTION_LOG": {
			NResultSet rs = ModelHelper.compressByteToNResultSet((byte[]) r.a(0));
			for (int k = 0; rs != null && k < rs.size(); k++)
				st.exceptionLog.add(new com.zalrilio.model.ELInfo(rs.getRecord(k)));
			return rec("nResult", 1);
		}
		default:
			return ModelConst.REPLY_ERROR;
		}
	}

	// ---- login and sessions

	private Object login(Request r) {
		User u = st.users.get(r.s(0));
		if (u == null || !u.password.equals(r.s(1)))
			return AsRecords.login(st, null, u, ModelConst.LOGIN_WRONG_PASSWORD);
		if (!u.active)
			return AsRecords.login(st, null, u, ModelConst.LOGIN_ACCOUNT_INACTIVE);
		if (u.session != null) {
			if (!r.b(2))
				return AsRecords.login(st, null, u, u.session.user != u ? ModelConst.LOGIN_ALREADY_LOGIN_BY_AGENT : ModelConst.LOGIN_ALREADY_LOGIN);
			if (u.session.user == u)
				st.end(u.session, u.isAgent() ? 0 : 3);
			else
				st.takeOver(u);
		}
		Session s = st.login(u);
		s.sent = counters(s);
		s.sentOverall = st.chgOverall;
		r.session = s;
		return AsRecords.login(st, s, u, u.isAgent() ? ModelConst.LOGIN_AGENT_SUCCESS : ModelConst.LOGIN_CLIENT_SUCCESS);
	}

	/** LOGIN_USER_BY_AUTO_SWITCH: the session moves to the user's account of another type. */
	private Object autoSwitch(Request r) {
		Session old = r.session(0);
		User u = st.users.get(r.s(1));
		if (u == null || !u.group.equals(old.user.group) || !u.active)
			return AsRecords.login(st, null, u, ModelConst.LOGIN_WRONG_PASSWORD);
		st.end(old, -1);
		if (u.session != null)
			st.end(u.session, 3);
		Session s = st.login(u);
		s.sent = counters(s);
		s.sentOverall = st.chgOverall;
		r.session = s;
		return AsRecords.login(st, s, u, u.isAgent() ? ModelConst.LOGIN_AGENT_SUCCESS : ModelConst.LOGIN_CLIENT_SUCCESS);
	}

	/** LOGIN_USER_CLIENT_BY_AUTO_SWITCH: an agent's new session takes its clients back. */
	private Object reactivate(Request r) {
		Session s = r.session(0);
		for (String code : r.s(1).split(";")) {
			User c = st.client(code);
			if (c != null && c.agent.equals(s.user.code) && c.session == null) {
				s.clients.add(c);
				c.session = s;
			}
		}
		return 1;
	}

	private Object clusters(Session s) {
		NResultSet rs = new NResultSet();
		for (User u : st.users.values())
			if (u.group.equals(s.user.group))
				rs.add(rec("nBranchCode", st.branch, "sClientLoginID", u.isAgent() ? "" : u.login, "sClientCode", u.isAgent() ? "" : u.code,
						"sAgentLoginID", u.isAgent() ? u.login : "", "sAgentCode", u.isAgent() ? u.code : u.agent, "sAccountType", u.accountType,
						"sServerName", st.prop("branch.server"), "bCurrent", u == s.user, "sLastAccountType", s.user.accountType));
		return rs;
	}

	private Object auth(Request r) {
		Session s = st.sessions.get(r.s(0));
		if (s == null || !s.valid)
			return rs(rec("sReturn", ModelConst.REPLY_AUTH_INVALID_SESSION, "nLoginOverrideStatus", s == null ? -1 : s.overrideStatus));
		r.session = s;
		return s.user.isAgent() ? AsRecords.clients(st, s.clients) : ModelConst.REPLY_DONE;
	}

	private List<User> agentsClients(User agent) {
		List<User> list = new ArrayList<User>();
		for (User c : st.users.values())
			if (!c.isAgent() && c.agent.equals(agent.code))
				list.add(c);
		return list;
	}

	private Object agentClients(Session s) {
		NResultSet rs = new NResultSet();
		for (User c : agentsClients(s.user)) {
			BigDecimal bal = c.balance(null, st.zone), fpl = st.floating(c.code, null);
			rs.add(rec("sClientCode", c.code, "sAgentCode", c.agent, "numEffMargin", bal.add(fpl), "numNecessaryMargin", st.margin(c.code, null),
					"numFloatingPL", fpl, "numBalance", bal, "nLoginStatus", c.session == s ? 1 : c.session != null ? 2 : 0, "nAgentGroupType", 0));
		}
		return rs;
	}

	private Object loginClient(Request r) {
		Session s = r.session(0);
		User c = st.client(r.s(1));
		if (c == null || !c.agent.equals(s.user.code))
			return 10;
		if (!c.password.equals(r.s(3)))
			return 11;
		if (!c.active)
			return 0;
		if (c.mustChange)
			return 12;
		if (c.session != null && c.session != s)
			return 2;
		s.clients.add(c);
		c.session = s;
		c.overrideStatus = -1;
		return 1;
	}

	private Map<String, long[]> counters(Session s) {
		Map<String, long[]> m = new HashMap<String, long[]>();
		for (User c : s.clients)
			m.put(c.code, c.chg.clone());
		return m;
	}

	/** GET_CLIENT_UPDATE_MAP_LT: the first call says whether anything changed, the second (with full client records) sends it. */
	private Object poll(Request r) {
		Session s = st.sessions.get(r.s(0));
		NRecord rec = rec("serverTime", AsState.now());
		if (s == null || !s.valid) {
			rec.add("isSessionValid", "0");
			if (s != null)
				rec.add("nLoginOverrideStatus", s.overrideStatus);
			return rec;
		}
		rec.add("isSessionValid", "1");
		Map<String, long[]> now = counters(s);
		boolean[] kinds = new boolean[6];
		boolean any = st.chgOverall != s.sentOverall;
		Set<String> codes = new HashSet<String>(now.keySet());
		codes.addAll(s.sent.keySet());
		for (String code : codes)
			for (int k = 0; k < kinds.length; k++) {
				long[] a = now.get(code), b = s.sent.get(code);
				if (a == null || b == null || a[k] != b[k])
					any = kinds[k] = true;
			}
		if (!s.full) {
			s.full = any;
			rec.add("isClientUpdated", any ? 1 : 0);
			return rec;
		}
		s.full = false;
		rec.add("clientList", blob(AsRecords.clients(st, s.clients)));
		if (kinds[AsState.ACCOUNT]) {
			NResultSet rs = new NResultSet();
			for (User c : s.clients)
				rs.add(AsRecords.account(st, c));
			rec.add("clientAccountList", blob(rs));
		}
		if (kinds[AsState.PRODUCT])
			rec.add("clientProductParamList", blob(productParams(s)));
		NRecord lists = orderLists(s);
		String[] keys = {"outstandingOrderList", "limitOpenList", "limitSettleList", "dailyOrderList", "dailyOrderSettleList"};
		int[] kindOf = {AsState.ORDER, AsState.LIMIT_OPEN, AsState.LIMIT_SETTLE, AsState.ORDER, AsState.SETTLE};
		for (int k = 0; k < keys.length; k++)
			if (kinds[kindOf[k]])
				rec.add(keys[k], (byte[]) lists.getFieldByIndex(k).getValue());
		if (st.chgOverall != s.sentOverall)
			rec.add("branchSetting", blob(AsRecords.branch(st)));
		s.sent = now;
		s.sentOverall = st.chgOverall;
		return rec;
	}

	// ---- settings and lists

	/** Closing ("today!@#prev", the bid at the start of the trade date) or open prices by market code. */
	private NRecord prices(boolean closing) {
		NRecord rec = new NRecord();
		long day = st.ts(st.today(), 0).getTime();
		for (Prices.Product p : Prices.products()) {
			String close = Prices.bidAsk(p.qs, day)[0].toPlainString();
			rec.add(String.valueOf(p.market), closing ? close + ModelHelper.SEPARATOR + close : close);
		}
		return rec;
	}

	private NResultSet productParams(Session s) {
		NResultSet rs = new NResultSet();
		if (s.user.isAgent())
			AsRecords.productParams(st, "", rs);
		for (User c : s.clients)
			AsRecords.productParams(st, c.code, rs);
		return rs;
	}

	private Object settings(Session s) {
		NResultSet accounts = new NResultSet();
		for (User c : s.clients)
			accounts.add(AsRecords.account(st, c));
		NRecord agent = s.user.isAgent() ? rec("nBranchCode", st.branch, "sAgentCode", s.user.code, "sLoginID", s.user.login,
				"parameterMap", AsRecords.map(st.params("agent.param."))) : null;
		NRecord rec = rec("branchSetting", blob(AsRecords.branch(st)), "productParam", blob(productParams(s)), "clientAccount", blob(accounts));
		return rec.add("agent", agent == null ? null : blob(agent));
	}

	/** Rows of a client: status 1 = outstanding opens, 0 = any on a trade date (null = all). */
	private List<Row> select(List<Row> rows, String client, LocalDate on, int status) {
		List<Row> list = new ArrayList<Row>();
		for (Row o : rows)
			if (o.s("sClientCode").equals(client) && (status == 0 || AsState.outstanding(o))
					&& (on == null || AsState.day((Timestamp) o.get(o.containsKey("dtExecute") ? "dtExecute" : "dtCreate"), st.zone).equals(on)))
				list.add(o);
		return list;
	}

	private List<Row> select(List<Row> rows, Session s, LocalDate on, int status) {
		List<Row> list = new ArrayList<Row>();
		for (User c : s.clients)
			list.addAll(select(rows, c.code, on, status));
		return list;
	}

	private NRecord orderLists(Session s) {
		List<Row> lo = new ArrayList<Row>(), ls = new ArrayList<Row>();
		for (Row o : select(st.limitOpens, s, null, 0))
			if (o.i("nOrderStatusType") == 9)
				lo.add(o);
		for (Row o : select(st.limitSettles, s, null, 0))
			if (o.i("nOrderSettleStatusType") == 1)
				ls.add(o);
		return rec("outstanding", blob(AsRecords.list(select(st.opens, s, null, 1), AsRecords.OPEN, "FXOrderOpen", true, st)),
				"limitOpen", blob(AsRecords.list(lo, AsRecords.LIMIT_OPEN, "FXLimitOpen", false, st)),
				"limitSettle", blob(AsRecords.list(ls, AsRecords.LIMIT_SETTLE, "FXLimitSettle", false, st)),
				"dailyOpen", blob(AsRecords.list(select(st.opens, s, st.today(), 0), AsRecords.OPEN, "FXOrderOpen", true, st)),
				"dailySettle", blob(AsRecords.list(select(st.settles, s, st.today(), 0), AsRecords.CLOSE, "FXOrderSettle", false, st)));
	}

	private NResultSet consolidated(Session s) {
		NResultSet rs = new NResultSet();
		for (User c : s.clients)
			consolidated(rs, c.code);
		return rs;
	}

	/** The consolidated open view of a client: positions (1), waiting orders (5), limit opens (3) and limit settles (4). */
	private NResultSet consolidated(NResultSet rs, String client) {
		rs = rs == null ? new NResultSet() : rs;
		for (Row o : st.opens)
			if (o.s("sClientCode").equals(client) && (AsState.outstanding(o) || o.i("nOrderStatusType") == 5))
				rs.add(AsRecords.consolidate(st, o, AsState.outstanding(o) ? 1 : 5, false, System.currentTimeMillis()));
		for (Row o : st.limitOpens)
			if (o.s("sClientCode").equals(client) && o.i("nOrderStatusType") == 9)
				rs.add(AsRecords.consolidate(st, o, 3, false, 0));
		for (Row o : st.limitSettles)
			if (o.s("sClientCode").equals(client) && o.i("nOrderSettleStatusType") == 1)
				rs.add(AsRecords.consolidate(st, o, 4, false, System.currentTimeMillis()));
		return rs;
	}

	private static LocalDate utc(Timestamp t) {
		return t.toInstant().atZone(ZoneOffset.UTC).toLocalDate();
	}

	private static LocalDate date(String s) {
		return LocalDate.parse(s.substring(0, 10), DATE);
	}

	/** Opens made and settles executed in a range of trade dates, as consolidated historical rows. */
	private NResultSet history(Iterable<User> clients, LocalDate from, LocalDate to) {
		NResultSet rs = new NResultSet();
		for (User c : clients) {
			for (Row o : st.opens) {
				LocalDate d = AsState.day((Timestamp) o.get("dtCreate"), st.zone);
				if (o.s("sClientCode").equals(c.code) && !d.isBefore(from) && !d.isAfter(to))
					rs.add(AsRecords.consolidate(st, o, o.i("nOrderStatusType") == 5 ? 5 : 1, true, System.currentTimeMillis()));
			}
			for (Row o : st.settles) {
				LocalDate d = AsState.day((Timestamp) o.get("dtExecute"), st.zone);
				if (o.s("sClientCode").equals(c.code) && !d.isBefore(from) && !d.isAfter(to))
					rs.add(AsRecords.consolidate(st, o, 2, true, 0));
			}
		}
		return rs;
	}

	// ---- orders

	/** An order reply: nReply / nResult 1 on success, or the failure code with a text. */
	private static NResultSet reply(int code, String message, Row order, Object... more) {
		Row r = new Row().set("nReply", code, "nResult", code, "sMessage", message, "bManual", order != null && Integer.valueOf(5).equals(order.get("nOrderStatusType")));
		if (order != null)
			r.set("nOrder", order.get("nOrder"), "nTicket", order.get("nTicket"));
		r.set(more);
		return rs(rec(r, String.join(" ", r.keySet())));
	}

	private BigDecimal available(User u) {
		return u.balance(null, st.zone).add(st.floating(u.code, null)).subtract(st.margin(u.code, null));
	}

	/** The failure code of an order of lots of a product for a client, or 0. */
	private int check(User c, Prices.Product p, BigDecimal lots, boolean margin) {
		if (c == null)
			return 10;
		if (p == null || !(p.get("trade").equals("1") || p.get("trade").equals("3")))
			return 11;
		if (lots == null || lots.compareTo(st.num("branch.minSize")) < 0)
			return 12;
		if (lots.compareTo(st.num("branch.maxSize")) > 0)
			return 13;
		if (margin && available(c).compareTo(new BigDecimal(p.get("margin")).multiply(lots)) < 0)
			return 82;
		return 0;
	}

	private Object openMarket(Request r) {
		Session s = r.session(0);
		User c = r.client(s, r.s(2));
		Prices.Product p = Prices.product(String.valueOf(r.i(4)));
		int side = r.i(6);
		BigDecimal lots = r.d(7);
		int fail = check(c, p, lots, true);
		if (fail != 0)
			return reply(fail, "Rejected", null);
		boolean manual = lots.compareTo(st.num("branch.autoSizeLimit")) > 0;
		BigDecimal price = Prices.bidAsk(p.qs)[side == 0 ? 1 : 0];
		Row o = st.open(c, p, side, lots, price, AsState.now(), manual ? 5 : 1);
		o.set("sRefID", r.s(12) == null ? "" : r.s(12), "sRemark", r.s(12) == null ? "" : r.s(12));
		BigDecimal sl = r.d(8), tp = r.d(10);
		if (!manual && (sl != null || tp != null)) {
			o.set("numStopLoss", sl == null ? BigDecimal.ZERO : sl, "numTakeProfit", tp == null ? BigDecimal.ZERO : tp);
			st.limitSettle(o, lots, r.i(9) < 3 ? 5 : r.i(9), tp, sl);
		}
		return reply(1, manual ? "Pending" : String.valueOf(o.get("nOrder")), o, "numOrderPrice", price, "sSettleExecutions", "");
	}

	private Object settleMarket(Request r) {
		Session s = r.session(0);
		Row o = st.byId(st.opens, "nID", r.l(2));
		BigDecimal lots = r.d(8);
		if (o == null || !AsState.outstanding(o) || r.client(s, o.s("sClientCode")) == null)
			return reply(22, "Order not found", null);
		if (lots == null)
			return reply(12, "Invalid size", null);
		if (lots.compareTo(o.d("nOutstandingSize")) > 0)
			return reply(15, "Size exceeds outstanding", null);
		Prices.Product p = Prices.product(String.valueOf(o.i("nMarketCode")));
		BigDecimal price = AsState.closePrice(p, o.i("nSide"), System.currentTimeMillis());
		Row settle = st.settle(o, lots, price, AsState.now(), 1);
		return reply(1, String.valueOf(settle.get("nOrder")), settle, "numSettlePrice", price);
	}

	private Object hedgeSettle(Request r) {
		Session s = r.session(0);
		List<Row> orders = new ArrayList<Row>();
		List<BigDecimal> sizes = new ArrayList<BigDecimal>();
		BigDecimal[] total = {BigDecimal.ZERO, BigDecimal.ZERO};
		String[] ids = r.s(7).split(";"), lots = r.s(8).split(";");
		for (int k = 0; k < ids.length; k++) {
			if (ids[k].isEmpty())
				continue;
			Row o = st.byId(st.opens, "nID", Long.parseLong(ids[k]));
			BigDecimal size = new BigDecimal(lots[k]);
			if (o == null || !AsState.outstanding(o) || r.client(s, o.s("sClientCode")) == null)
				return reply(22, "Order not found", null);
			if (size.compareTo(o.d("nOutstandingSize")) > 0)
				return reply(15, "Size exceeds outstanding", null);
			orders.add(o);
			sizes.add(size);
			total[o.i("nSide")] = total[o.i("nSide")].add(size);
		}
		if (orders.isEmpty() || total[0].compareTo(total[1]) != 0)
			return reply(26, "Buy and sell sizes differ", null);
		Row first = null;
		for (int k = 0; k < orders.size(); k++) {
			Row o = orders.get(k);
			Prices.Product p = Prices.product(String.valueOf(o.i("nMarketCode")));
			Row settle = st.settle(o, sizes.get(k), AsState.closePrice(p, o.i("nSide"), System.currentTimeMillis()), AsState.now(), 1);
			first = first == null ? settle : first;
		}
		return reply(1, String.valueOf(first.get("nOrder")), first, "numSettlePrice", first.get("numPrice"));
	}

	private Object limitOpen(Request r) {
		Session s = r.session(0);
		BigDecimal lots = r.d(7), limit = r.d(9), sl = r.d(10), tp = r.d(11), stop = r.d(12);
		Row lo = r.a(2) == null ? null : st.byId(st.limitOpens, "nLimitOpenID", r.l(2));
		User c = r.client(s, lo == null ? r.s(3) : lo.s("sClientCode"));
		Prices.Product p = Prices.product(String.valueOf(r.i(5)));
		int fail = r.a(2) != null && (lo == null || lo.i("nOrderStatusType") != 9) ? 251 : check(c, p, lots, false);
		if (fail == 0 && limit == null && stop == null)
			fail = 100;
		if (fail != 0)
			return reply(fail, "Rejected", null);
		Timestamp t = AsState.now();
		if (lo == null) {
			lo = new Row().set("nLimitOpenID", (long) st.next(), "nID", 0L, "nOrder", 0, "nTicket", st.next(), "sClientCode", c.code, "sAgentCode", c.agent,
					"nBranchCode", st.branch, "nMarketCode", p.market, "sProductName", p.qs, "nDecimal", p.decimals, "nUnitContractSize",
					Integer.parseInt(p.get("contract")), "nSide", r.i(6), "nFilledSize", BigDecimal.ZERO, "nOrderStatusType", 9, "dtCreate", t,
					"dtOutstanding", t, "dtActivated", t, "dtProcessed", t, "nChangeID", 0);
			st.trade(lo, t);
			st.limitOpens.add(lo);
		} else
			lo.set("nChangeID", lo.i("nChangeID") + 1, "dtProcessed", t);
		lo.set("nSize", lots, "nOrgOrderSize", lots, "nRemainSize", lots, "nOrderType", r.i(8), "numLimitPrice", limit, "numStopPrice", stop,
				"numTakeProfit", tp, "numStopLoss", sl);
		st.changed(c, AsState.LIMIT_OPEN);
		return reply(1, String.valueOf(lo.get("nTicket")), null, "nTicket", lo.get("nTicket"));
	}

	private Object limitSettle(Request r) {
		Session s = r.session(0);
		Row o = st.byId(st.opens, "nID", r.l(2));
		Row ls = r.a(3) == null ? null : st.byId(st.limitSettles, "nLimitStopID", r.i(3));
		BigDecimal lots = r.d(8), limit = r.d(10), stop = r.d(11);
		if (o == null || !AsState.outstanding(o) || r.client(s, o.s("sClientCode")) == null || r.a(3) != null && (ls == null || ls.i("nOrderSettleStatusType") != 1))
			return reply(251, "Order not found", null);
		if (lots == null)
			return reply(12, "Invalid size", null);
		if (lots.compareTo(o.d("nOutstandingSize")) > 0)
			return reply(15, "Size exceeds outstanding", null);
		if (limit == null && stop == null)
			return reply(100, "No price", null);
		if (ls == null)
			ls = st.limitSettle(o, lots, r.i(9), limit, stop);
		else {
			ls.set("nSize", lots, "nRemainSize", lots, "nOrderSettleType", r.i(9), "numLimitPrice", limit, "numStopPrice", stop, "nChangeID", ls.i("nChangeID") + 1);
			st.changed(st.client(o.s("sClientCode")), AsState.LIMIT_SETTLE);
		}
		return reply(1, String.valueOf(ls.get("nTicket")), null, "nTicket", ls.get("nTicket"));
	}

	private Object transfer(Request r) {
		User u = r.client(r.session(0), r.s(2)), to = null;
		BigDecimal amount = r.d(5);
		for (User t : st.users.values())
			if (u != null && t != u && t.group.equals(u.group) && t.accountType.equals(r.s(4)))
				to = t;
		if (u == null)
			return 10;
		if (to == null)
			return 11;
		if (amount == null || amount.compareTo(st.num("branch.param.nMarginOutMultiply")) < 0)
			return 12;
		if (amount.compareTo(available(u)) > 0)
			return 14;
		Timestamp t = AsState.now();
		u.ledger.add(new Object[] {t, "wd", amount.negate()});
		to.ledger.add(new Object[] {t, "dep", amount});
		st.changed(u, AsState.ACCOUNT);
		st.changed(to, AsState.ACCOUNT);
		return 1;
	}

	// ---- options

	private Map<String, String> payoutRow(int optionId, int expiryType, BigDecimal level) {
		for (Map<String, String> p : st.tables.get("payout"))
			if (Integer.parseInt(p.get("optid")) == optionId && Integer.parseInt(p.get("type")) == expiryType
					&& (level == null || new BigDecimal(p.get("level")).compareTo(level) == 0))
				return p;
		return null;
	}

	private Timestamp cut(Map<String, String> p) {
		int cut = Integer.parseInt(p.get("cut"));
		return Timestamp.from(st.today().plusDays(Integer.parseInt(p.get("days"))).atTime(cut / 100, cut % 100).atZone(st.zone).toInstant());
	}

	private Object payoutRates(Request r) {
		r.session(0);
		NResultSet rs = new NResultSet();
		for (Map<String, String> p : st.tables.get("payout"))
			if (Integer.parseInt(p.get("optid")) == r.i(1)) {
				int dec = Integer.parseInt(p.get("dec"));
				rs.add(rec("numStrikeLevel", new BigDecimal(p.get("level")), "sExpiryDesc", p.get("desc"), "numPayoutRate", new BigDecimal(p.get("rate")).setScale(dec),
						"nOptionExpiryType", Integer.parseInt(p.get("type")), "nDecimal", dec, "dtLastUpdate", st.ts(st.today(), 0),
						"dtCut", st.ts(st.today().plusDays(Integer.parseInt(p.get("days"))), 0), "nCutTime", Integer.parseInt(p.get("cut"))));
			}
		return rs;
	}

	/** OPEN_OPTION_ORDER: a classic option (touch, no-touch, call/put) of the product with that option id. */
	private Object openOption(Request r) {
		Session s = r.session(0);
		User c = r.client(s, r.s(2));
		Prices.Product p = null;
		for (Prices.Product q : Prices.products())
			if (Integer.parseInt(q.get("optid")) == r.i(4) && r.i(4) > 0)
				p = q;
		BigDecimal lots = r.d(6), spot = r.d(7), level = (BigDecimal) r.a(9);
		int side = r.i(5);
		Map<String, String> row = p == null ? null : payoutRow(r.i(4), r.i(8), level);
		int fail = row == null ? 11 : check(c, p, lots, false);
		if (fail == 0 && available(c).compareTo(new BigDecimal(p.get("premium")).multiply(lots)) < 0)
			fail = 84;
		if (fail != 0)
			return rs(rec("nReply", fail, "nResult", fail, "bManual", false, "sMessage", "Rejected"));
		boolean manual = lots.compareTo(st.num("branch.autoSizeLimit")) > 0;
		BigDecimal premium = new BigDecimal(p.get("premium")).multiply(lots).setScale(2, RoundingMode.HALF_UP);
		BigDecimal rate = (BigDecimal) r.a(10), strike = (spot == null ? Prices.bidAsk(p.qs)[side == 0 ? 1 : 0] : spot).add(level);
		Row o = st.open(c, p, side, lots, spot, AsState.now(), manual ? 5 : 1);
		o.set("nOrderType", ModelConst.FOREX_ORDER_TYPE_OPTION, "nOptionType", Integer.parseInt(p.get("opttype")), "nOptionStatusType", manual ? 1 : 2, "numPremium", premium,
				"numPayoutRate", rate, "numStrikeLevel", level, "numStrikePrice", strike, "numSpotPrice", spot, "dtOptionExpiry", cut(row),
				"sExpiryDesc", row.get("desc"), "nOptionExpiryType", r.i(8), "numPayout", premium.add(premium.multiply(rate)).setScale(2, RoundingMode.HALF_UP),
				"numInvest", premium, "numOptPremium", premium, "numOptPremiumOpen", premium);
		if (!manual)
			c.ledger.add(new Object[] {o.get("dtCreate"), "pl", premium.negate()});
		st.changed(c, AsState.ACCOUNT);
		return rs(rec("nReply", 1, "nResult", 1, "bManual", manual, "sMessage", manual ? "Pending" : "Success", "nTicket", o.get("nTicket"),
				"nOrder", o.get("nOrder"), "numStrikePrice", strike, "numStrikeLevel", level));
	}

	private Object plans(Request r, boolean pri) {
		r.session(0);
		NResultSet rs = new NResultSet();
		for (Map<String, String> p : st.tables.get("plans")) {
			int struct = Integer.parseInt(p.get("struct")), plan = Integer.parseInt(p.get("plan")), market = Integer.parseInt(p.get("market"));
			if (pri ? plan != 11 : r.i(1) > 0 && r.i(1) != struct || r.i(2) > 0 && r.i(2) != plan
					|| r.s(3) != null && !r.s(3).equals(Prices.product(String.valueOf(market)).qs) && !r.s(3).equals(String.valueOf(market)))
				continue;
			Row row = new Row().set("nStructID", struct, "nMarketCode", market, "nPlanID", plan, "sStructName", p.get("name"),
					"nPeriodDuration", Integer.parseInt(p.get("period")), "sDurationType", p.get("dur"), "nPeriod", 1,
					"dtOptionExpiryTrade", AsState.tradeDate(AsState.day(AsOptions.expiry(st, p), st.zone)), "nCutTime", Integer.parseInt(p.get("cut")));
			rs.add(pri ? rec(row, String.join(" ", row.keySet())) : rec(row.set("nOptionType", plan, "sAvailableStrikePcts", p.get("strikes"),
					"bAllowOpenBuy", true, "bAllowOpenSell", true, "nReturnRateDecimal", 2, "nUnderlyingProduct", market, "nDeliveryType", 0),
					String.join(" ", row.keySet())));
		}
		return rs;
	}

	private Object returnRates(Request r, boolean pri) {
		r.session(0);
		NResultSet rs = new NResultSet();
		int struct = pri ? r.i(1) : r.i(2), plan = pri ? -1 : r.i(1);
		for (Map<String, String> p : st.tables.get(pri ? "pri" : "stb")) {
			if (struct > 0 && Integer.parseInt(p.get("struct")) != struct || plan > 0 && Integer.parseInt(p.get("plan")) != plan)
				continue;
			rs.add(pri ? rec("nPlanID", Integer.parseInt(p.get("plan")), "numUBDelta", new BigDecimal(p.get("ub")), "nUBSeq", 1,
					"numLBDelta", new BigDecimal(p.get("lb")), "nLBSeq", 1, "numReturnRate", new BigDecimal(p.get("rate")), "nReturnRateDecimal", 2,
					"dtReturnUpdate", st.ts(st.today(), 0))
					: rec("nPlanID", Integer.parseInt(p.get("plan")), "nStrategy", Integer.parseInt(p.get("strategy")), "nHour", 0,
					"nMinute", Integer.parseInt(p.get("seconds")) / 60, "nSecond", Integer.parseInt(p.get("seconds")) % 60,
					"nDisallowBeforeCutTimeSecond", 0, "nReturnRateDecimal", 2, "numReturnRate", new BigDecimal(p.get("rate")), "nDisallowTime", 0));
		}
		return rs;
	}

	/**
	 * GENERAL_OPTION_ORDER_PRICING: the premium of the option of a plan (argument 0, nStructID) at a strike
	 * (8, else the spot), for side 0 call / 1 put (3, TradeManager's "direction"): of one unit, or of the lots
	 * in 9 (TradeManager's "amount") in the branch currency; and the return rate of a binary.
	 */
	private Object pricing(Request r) {
		Map<String, String> plan = AsOptions.plan(st, r.i(0));
		if (plan == null)
			return new NResultSet();
		Prices.Product p = Prices.product(plan.get("market"));
		BigDecimal[] q = Prices.bidAsk(p.qs);
		double spot = r.d(6) == null ? q[0].add(q[1]).doubleValue() / 2 : r.d(6).doubleValue();
		double strike = r.d(8) == null ? spot : r.d(8).doubleValue();
		Timestamp expiry = AsOptions.expiry(st, plan);
		double years = (expiry.getTime() - System.currentTimeMillis()) / 3.15576e10;
		int type = Integer.parseInt(plan.get("plan")), side = r.i(3) == 1 ? 1 : 0;
		double premium = type == 2 ? AsOptions.vanilla(side, spot, strike, years) : AsOptions.digital(side, spot, strike, years);
		BigDecimal prem = type != 2 || r.d(9) == null ? AsRecords.scale(premium, type == 2 ? p.decimals : 4)
				: AsOptions.vanilla(p, side, spot, strike, years, r.d(9));
		return rs(rec("dtOptionExpiryTrade", AsState.tradeDate(AsState.day(expiry, st.zone)), "nStrategy", side, "nOptionType", type, "nCalcDecimal", 2,
				"numPrice", AsRecords.scale(spot, p.decimals), "numSettlePrice", AsRecords.scale(spot, p.decimals), "numOptPremium", prem,
				"numPayoutRate", type == 2 ? BigDecimal.ZERO : returnRate(type, plan, side, spot, strike, years),
				"numOutDelta", AsRecords.scale(AsOptions.digital(side, spot, strike, years), 4), "numOutVega", AsRecords.scale(spot * Math.sqrt(Math.max(years, 0)) * 0.4, 4),
				"numOutVolity", AsRecords.scale(AsOptions.VOLATILITY, 4), "numOptPremiumRaw", prem, "numMarkupPct1", BigDecimal.ZERO,
				"numMarkupPct2", BigDecimal.ZERO, "numMarkupPct3", BigDecimal.ZERO, "numExchangeRate1", BigDecimal.ONE, "numExchangeRate2", BigDecimal.ONE));
	}

	/**
	 * OPEN_GENERAL_OPTION_ORDER by RequestManager's argument names: 5 nStructID (the plan row), 6 nPlanID
	 * (the option type), 7 the call/put or up/down strategy (TradeManager's "direction"), 10 nTimeSpan (seconds
	 * of a short-term binary), 11 numStrike, 12 dtExpiry, 13 the buy/sell side, 16 and 17 the PRI range,
	 * 18 numInstrumentAmount (vanilla lots), 20 numInArCurr (the amount invested in the others; 19
	 * numInstrumentAmountInArCurr for a short-term binary), 23 numPurchaseValue (the vanilla premium
	 * accepted) and 33 numMinReturn (the return rate accepted, in percent). A payout rate is 100 plus the
	 * return; a PRI's is its return.
	 */
	private Object openGenOption(Request r) {
		Session s = r.session(0);
		User c = r.client(s, r.s(3));
		Map<String, String> plan = AsOptions.plan(st, r.i(5));
		Row old = r.a(1) == null ? null : st.byId(st.opens, "nID", r.l(1));
		if (plan == null && old != null)
			plan = AsOptions.plan(st, old.i("nStructID"));
		int type = r.i(6) > 0 ? r.i(6) : plan == null ? -1 : Integer.parseInt(plan.get("plan"));
		Prices.Product p = plan == null ? null : Prices.product(plan.get("market"));
		// openVanillaOrder has no way to 18 and puts the lots in 20; openBinOrder fills 20 with the strike and the amount in 19.
		BigDecimal amount = type == 2 ? (r.d(18) != null ? r.d(18) : r.d(20)) : r.d(19) != null ? r.d(19) : r.d(20) != null ? r.d(20) : r.d(18);
		int fail = p == null ? 11 : check(c, p, type == 2 ? amount : BigDecimal.ONE, false);
		if (fail == 0 && (amount == null || type != 2 && amount.compareTo(st.num("branch.minInvest")) < 0))
			fail = 16;
		if (fail != 0)
			return rs(rec("nReply", fail, "sMessage", "Rejected"));
		int side = Math.max(0, r.i(13)), strategy = Math.max(0, r.i(7));
		BigDecimal[] q = Prices.bidAsk(p.qs);
		BigDecimal spot = q[side == 0 ? 1 : 0];
		BigDecimal strike = r.d(11) == null ? spot : r.d(11);
		Timestamp expiry = type == 12 && r.i(10) > 0 ? new Timestamp(System.currentTimeMillis() + r.i(10) * 1000L)
				: r.a(12) instanceof Timestamp && ((Timestamp) r.a(12)).after(AsState.now()) ? (Timestamp) r.a(12) : AsOptions.expiry(st, plan);
		double years = (expiry.getTime() - System.currentTimeMillis()) / 3.15576e10;
		Row o = st.open(c, p, side, type == 2 ? amount : amount.divide(new BigDecimal(st.contract(c.code, p))), spot, AsState.now(), 1);
		o.set("nOrderType", ModelConst.FOREX_ORDER_TYPE_OPTION, "nOptionType", type, "nOptionStatusType", 2, "numStrikePrice", strike, "numSpotPrice", spot, "dtOptionExpiry", expiry,
				"nStructID", Integer.parseInt(plan.get("struct")), "sPeriodDuration", plan.get("period") + plan.get("dur"),
				"nPeriodDuration", Integer.parseInt(plan.get("period")), "sDurationType", plan.get("dur"), "nPeriod", 1, "nReturnRateDecimal", 2,
				"nInvestID", st.next(), "nInvestSeq", 1, "bRenewable", type == 11);
		BigDecimal premium, rate;
		if (type == 2) {
			premium = r.d(23) != null ? r.d(23) : AsOptions.vanilla(p, strategy, spot.doubleValue(), strike.doubleValue(), years, amount);
			rate = BigDecimal.ZERO;
		} else {
			premium = amount.setScale(2, RoundingMode.HALF_UP);
			rate = r.d(33) != null ? r.d(33) : returnRate(type, plan, strategy, spot.doubleValue(), strike.doubleValue(), years);
			if (type == 11) {
				Map<String, String> band = st.tables.get("pri").get(0);
				for (Map<String, String> b : st.tables.get("pri"))
					if (b.get("struct").equals(plan.get("struct")))
						band = b;
				o.set("numHiTrigger", r.d(16) != null ? r.d(16) : spot.add(new BigDecimal(band.get("ub"))),
						"numLoTrigger", r.d(17) != null ? r.d(17) : spot.subtract(new BigDecimal(band.get("lb"))));
			}
		}
		BigDecimal hundred = new BigDecimal(100);
		o.set("numPremium", premium, "numInvest", premium, "numOptPremium", premium, "numOptPremiumOpen", premium,
				"numPayoutRate", type == 11 ? rate : rate.add(hundred), "numPayout", premium.multiply(rate.add(hundred)).divide(hundred, 2, RoundingMode.HALF_UP));
		// Each general option carries its strategy (0 call / up, 1 put / down), which the position lists show.
		o.set("nStrategy", strategy, "nTimeSpanSecond", type != 12 ? 0 : (int) ((expiry.getTime() - System.currentTimeMillis()) / 1000), "numExpirePrice", BigDecimal.ZERO);
		c.ledger.add(new Object[] {o.get("dtCreate"), "pl", premium.negate()});
		st.changed(c, AsState.ACCOUNT);
		return rs(rec("nReply", 1, "sMessage", "Success", "nOrder", o.get("nOrder"), "sClientCode", c.code, "nBranchCode", st.branch, "sAgentCode", c.agent,
				"nID", o.get("nID"), "dtProcessed", o.get("dtCreate"), "dtProcessedTrade", o.get("dtCreateTrade"), "nMarketCode", p.market,
				"numCommission", BigDecimal.ZERO, "sProductName", p.qs, "nDecimal", p.decimals, "nBigDecimal", p.decimals, "numInvestmentAmount", premium,
				"nStructID", o.get("nStructID"), "sPeriodDuration", o.get("sPeriodDuration"), "nInvestID", o.get("nInvestID"), "nInvestSeq", 1,
				"dtOptionExpiry", expiry, "numPayoutRate", o.get("numPayoutRate"), "numPayout", o.get("numPayout"), "numHiTrigger", o.get("numHiTrigger"),
				"numLoTrigger", o.get("numLoTrigger"), "nRenewable", type == 11 ? 1 : 0, "nOptionStatusType", 2, "nOptionType", type,
				"nReturnRateDecimal", 2, "nReturnRateBigDecimal", 2, "numStrikePrice", strike));
	}

	/** The return rate of a binary in percent: from [stb] or [pri] of as-tables.txt, else 90% of the fair rate. */
	private BigDecimal returnRate(int type, Map<String, String> plan, int side, double spot, double strike, double years) {
		for (Map<String, String> b : st.tables.get(type == 11 ? "pri" : "stb"))
			if (type != 8 && b.get("struct").equals(plan.get("struct")) && (type == 11 || Integer.parseInt(b.get("strategy")) == side))
				return new BigDecimal(b.get("rate"));
		return AsRecords.scale(90 / Math.max(AsOptions.digital(side, spot, strike, years), 0.05) - 100, 2);
	}

	private Row optionOf(Request r, Session s, int idArg) {
		Row o = st.byId(st.opens, "nID", r.l(idArg));
		return o == null || o.i("nOrderType") != ModelConst.FOREX_ORDER_TYPE_OPTION || !AsState.outstanding(o) || s != null && r.client(s, o.s("sClientCode")) == null ? null : o;
	}

	/** GENERAL_OPTION_ORDER_SETTLE_PRICING: what lots (argument 3, else all) of an option position are worth now. */
	private Object settlePricing(Request r) {
		Row o = optionOf(r, null, 2);
		if (o == null)
			return rs(rec("nCalcDecimal", 2));
		BigDecimal lots = r.d(3) == null ? o.d("nOutstandingSize") : r.d(3).min(o.d("nOutstandingSize"));
		Prices.Product p = Prices.product(String.valueOf(o.i("nMarketCode")));
		BigDecimal value = AsOptions.value(st, o, lots, System.currentTimeMillis()), spot = AsState.closePrice(p, o.i("nSide"), System.currentTimeMillis());
		return rs(rec("dtOptionExpiryTrade", AsState.tradeDate(AsState.day((Timestamp) o.get("dtOptionExpiry"), st.zone)), "nCalcDecimal", 2, "numPrice", spot,
				"numSettlePrice", spot, "numOptPremium", value, "numFloatingPL", value.subtract(AsState.premium(o, lots)), "numPayoutRate", o.get("numPayoutRate"),
				"numOptPremiumRaw", value, "numMarkupPct1", BigDecimal.ZERO, "numMarkupPct2", BigDecimal.ZERO, "numMarkupPct3", BigDecimal.ZERO,
				"numExchangeRate1", BigDecimal.ONE, "numExchangeRate2", BigDecimal.ONE));
	}

	/** GENERAL_OPTION_EARLY_SETTLE: the lots (argument 5, else all) are settled at their value now. */
	private Object settleOption(Request r) {
		Session s = r.session(0);
		Row o = optionOf(r, s, 4);
		if (o == null)
			return rs(rec("nReply", 22, "sMessage", "Order not found"));
		BigDecimal lots = r.d(5) == null ? o.d("nOutstandingSize") : r.d(5);
		if (lots.compareTo(o.d("nOutstandingSize")) > 0)
			return rs(rec("nReply", 15, "sMessage", "Size exceeds outstanding"));
		Row settle = st.settle(o, lots, AsOptions.value(st, o, lots, System.currentTimeMillis()), AsState.now(), 8);
		return rs(rec("nReply", 1, "sMessage", "Success", "nOrder", settle.get("nOrder"), "nTicket", settle.get("nTicket")));
	}
}
