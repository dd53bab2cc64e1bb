/*
 * Answers the app's HTTP calls from one in-memory model built from seed.json, so every restart
 * returns to the seed. The constructor gives each seeded card, coupon, loan and period an id from
 * the shared seq counter and dates them from the current time. serve() handles each request under
 * the object's lock, the same lock the test helpers take, so a test reads a settled state. api()
 * maps the Bearer token to a login made by fastLogin or loginUser and turns any Fail into retCode
 * and retMsg. Repayment runs getPayVerifyCode or smsPay, then a test's setPaid.
 */
package cn.com.garravo.stub.server;

import cn.com.garravo.library_data.djd.entityview.*;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.*;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.*;
import java.util.function.Function;
import java.util.zip.*;

/**
 * Stand-in for the lender's backend: the server behind library_master/api/ApiService (one HTTP POST per
 * method to {@code <baseUrl><methodName>}, form fields as ApiClient.toParamMap sends them, header
 * {@code Authorization: Bearer <token>}) and the web pages, images and APK the app opens. It also stands in
 * for the SMS gateway (codes are logged and read by tests with {@link #lastCode}). It listens on 127.0.0.1
 * only and keeps its state in memory, seeded from seed.json beside this file. It takes no money: a
 * repayment order stays unpaid until a test calls {@link #setPaid}.
 * Answers are {"retCode":1 (success) | other (failed, retMsg says why) | -104 (not logged in), "retMsg", "data"}
 * where data is built from the library_data entity views.
 */
public class BackendStub {

	private static final long DAY = 86400000L;
	private static final String SEED_FILE = "stubs/server/cn/com/garravo/stub/server/seed.json";
	/** Methods of ApiService that need no session. */
	private static final Set<String> PUBLIC = new HashSet<>(Arrays.asList(("sendVerifyCode fastLogin loginUser forgetPwd forgetPass"
			+ " registerUser getActivityList getActivityTheme checkUpdate getInviteContent feedback testHttp getSupportedIsp"
			+ " getSupportedProvince getSupportedCity getCalculatorInvestorList getSupportBankList").split(" ")));
	/** Methods of ApiService that no job of the app reads anything from: they answer a plain success. */
	private static final Set<String> PLAIN = new HashSet<>(Arrays.asList(("testHttp addContacts forgetPass getAccountInfo getAuthInfo"
			+ " getAuthStatus getBorrowAuditStatus getCreditScoreSecondsCount getLoanStatus getRealNameAuditStatus registerUser"
			+ " updateTxPwd fuyouDaikouIsOnline submitCreditStartLine getApplyAuth getZhimaConfig requestZhimaConfig"
			+ " syncConversation syncSms getActivityTheme findRealNameState getHomeData"
			+ " getInvestorDetailInfoCalculator getInvestorInfo queryConsumeResult").split(" ")));
	private static final Set<String> METHODS = new HashSet<>(Arrays.asList(("activateCouponEdu addCustomerBankCard getAuditStatusList"
			+ " changePassword checkAuthDone checkUpdate creditStartLine1 creditStartLine2 fastLogin feedback forgetPwd getActivityList"
			+ " getCardListByCid getConsumeProducts getConsumeRepaymentDetailList getConsumeRepaymentOverview getContactsInfo"
			+ " getCouponList getCustomerRepaymentList getCustomerRepaymentOverview getFamilyInfo getHomeRepayAmount getIdCardPic getInviteContent"
			+ " getPayMethod getPayVerifyCode getPersonalHead getProfessionInfo getSupportBankList getUserIdentityInfo getUserInfo"
			+ " getUserRealNameAuthStatus identifyOcrBack identifyOcrFront isFuyouSupport loginUser ocrIdentifyCount"
			+ " querySuccessPage savePhoto sendFuyouSignSms sendVerifyCode setContactsInfo setFamilyInfo smsPay"
			+ " supplementCreditStartLine syncLocation syncDeviceInfo updateOccupationInfo updatePhoto xinshengQuery authLoginAgain"
			+ " authLogin getAuthCaptchaAgain getAuthCaptcha getAuthToken getCustomerGrantAuth getPbccrcQuestionFlag getSupportedCity"
			+ " getSupportedIsp getSupportedProvince applyConsumeCheck calculateAmount getCalculatorInvestorList getConsumeIndex"
			+ " getCreditStartLineStatus getCustomerCreditAmount listStakeholdersByCustomer submitLoan getZhimaAuthUrl").split(" ")));
	private static final String[] PHOTOS = {"personHead", "face", "idcardHand", "idcardFront", "idcardReverse", "bankcard",
			"bankSalary", "socialSecurity", "tax", "hourseFund", "acdamicTranscript", "stuIdCardInfo", "stuRegPage"};
	private static final String[] FONT = {"111101101101111", "010110010010111", "111001111100111", "111001111001111",
			"101101111001001", "111100111001111", "111100111101111", "111001001001001", "111101111101111", "111101111001111"};

	private final Gson gson = new Gson();
	private final SecureRandom random = new SecureRandom();
	private final Seed seed;
	private final Map<String, User> users = new LinkedHashMap<>();
	private final Map<String, User> tokens = new HashMap<>();
	/** Last code sent per "phone|flag" (what tests read), and the codes not yet used. */
	private final Map<String, String> codes = new HashMap<>(), live = new HashMap<>();
	private final Map<String, AuthToken> authTokens = new HashMap<>();
	private final Map<String, Order> orders = new LinkedHashMap<>();
	private final Map<String, byte[]> files = new HashMap<>();
	private final List<Map<String, String>> feedbacks = new ArrayList<>();
	/** "item|account" of the third-party accounts whose authorization went through (a PBOC account there has answered its questions). */
	private final Set<String> accounts = new HashSet<>();
	private long seq = 1000;
	private volatile HttpServer server;
	private volatile long lastServed;
	private String base = "/";

	public BackendStub() throws IOException {
		InputStream in = BackendStub.class.getResourceAsStream("seed.json");
		if (in == null) in = new FileInputStream(SEED_FILE);
		try (Reader r = new InputStreamReader(in, StandardCharsets.UTF_8)) {
			seed = gson.fromJson(r, Seed.class);
		}
		// Seeded dates count from start-up. A coupon with days 10 expires ten days from now and
		// started twenty days ago: its expiry less 30 days, never later than now. A loan with
		// daysAgo 40 was made 40 days ago, so its first monthly period fell due about ten days ago
		// and shows overdue unless paid covers it.
		long now = now();
		for (User u : seed.users) {
			users.put(u.phone, u);
			for (Card c : u.cards) c.id = ++seq;
			for (Coupon c : u.coupons) {
				c.id = ++seq;
				c.expire = now + c.days * DAY;
				c.start = Math.min(now, c.expire - 30 * DAY);
			}
			for (Loan l : u.loans) {
				l.id = ++seq;
				l.created = now - l.daysAgo * DAY;
				l.cardId = u.cards.isEmpty() ? null : u.cards.get(0).id;
				build(l, product(l.productId));
				// The first paid periods count as repaid on their own due dates, so none of them
				// shows as late; a paid above term stops at term.
				for (int k = 0; k < l.paid && k < l.term; k++) l.periods.get(k).paidAt = l.periods.get(k).due;
			}
		}
	}

	public static void main(String[] args) throws IOException {
		System.out.println(new BackendStub().start(args.length > 0 ? Integer.parseInt(args[0]) : 0));
	}

	/** Starts listening on 127.0.0.1 at the port (0 = any free port); returns the base URL, ending in "/". */
	public synchronized String start(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/", this::serve);
		server.start();
		// The URL is built from the bound port, so with port 0 it names the port the system chose;
		// URLs built later from base (banners, head picture, download) carry it.
		base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
		return base;
	}

	public void stop() {
		HttpServer s = server;
		server = null;
		if (s != null) s.stop(0);
	}

	public synchronized String baseUrl() {
		return base;
	}

	public int port() {
		HttpServer s = server;
		return s == null ? -1 : s.getAddress().getPort();
	}

	/** The last code sent to the phone for the flag (the app's sendVerifyCode flag, or "fuyou.sign", "pay.sms", "auth.sms", "auth.image"). */
	public synchronized String lastCode(String phone, String flag) {
		return codes.get(phone + "|" + flag);
	}

	/** The last repayment order made for the user (getPayVerifyCode or smsPay), or null. */
	public synchronized String lastOrderNo(String phone) {
		String no = null;
		for (Order o : orders.values()) if (o.phone.equals(phone)) no = o.no;
		return no;
	}

	/** The parameters of the user's last syncLocation or syncDeviceInfo report, or null. */
	public synchronized String lastReport(String phone, String method) {
		return users.get(phone).info.get(method);
	}

	/** A test's own call: the payment of the order arrived. Marks its period repaid; false for an unknown order. */
	public synchronized boolean setPaid(String orderNo) {
		Order o = orders.get(orderNo);
		if (o == null) return false;
		Object[] lp = period(users.get(o.phone), o.repaymentId);
		Period q = (Period) lp[1];
		o.paid = true;
		q.order = o.no;
		if (q.paidAt == null) q.paidAt = now();
		if (o.couponId != null) use(coupon(users.get(o.phone), o.couponId));
		return true;
	}

	// ---- HTTP ----

	private void serve(HttpExchange ex) throws IOException {
		try {
			synchronized (this) {
				// Runs of slashes collapse to one, so a base URL joined to a path starting with a
				// slash still matches; query fields are parsed first, so a body field of the same
				// name replaces them.
				String path = ex.getRequestURI().getPath().replaceAll("/+", "/");
				Map<String, String> p = new HashMap<>();
				parse(ex.getRequestURI().getRawQuery(), p);
				String name = path.substring(path.lastIndexOf('/') + 1);
				if (METHODS.contains(name) || PLAIN.contains(name)) {
					parse(new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8), p);
					String auth = ex.getRequestHeaders().getFirst("Authorization");
					String token = auth != null && auth.startsWith("Bearer ") ? auth.substring(7).trim() : null;
					send(ex, 200, "application/json;charset=UTF-8", api(name, p, token).getBytes(StandardCharsets.UTF_8));
				} else if (path.endsWith(".html")) {
					page(ex, path, p);
				} else if (path.endsWith(".png") || path.endsWith(".jpg")) {
					byte[] b = files.get(path);
					// Uploaded photos come back as their stored JPEG bytes; any other .png or .jpg
					// path, such as a banner or logo, gets a 16×16 square of one colour taken from
					// the path's hash in place of a real picture, so no image path gives 404.
					send(ex, 200, b != null ? "image/jpeg" : "image/png", b != null ? b : png(null, path.hashCode() & 0xFFFFFF));
				} else if (path.endsWith(".apk")) {
					send(ex, 200, "application/vnd.android.package-archive", apk());
				} else {
					send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
		} finally {
			ex.close();
			// Set even when the request failed, so quietFor counts from the last answer of any
			// kind.
			lastServed = System.currentTimeMillis();
		}
	}

	/** True when no request has come for the given time (tests wait for the app's calls to settle). */
	public boolean quietFor(long millis) {
		return System.currentTimeMillis() - lastServed >= millis;
	}

	private String api(String m, Map<String, String> p, String token) {
		User u = token == null ? null : tokens.get(token);
		JsonObject out = new JsonObject();
		try {
			if (u == null && !PUBLIC.contains(m)) throw new Fail(-104, "用户未登录");
			// A PLAIN method never reaches call(): it answers success without data and stores
			// nothing, whatever fields it gets; one that is not also in PUBLIC still needs a
			// session first.
			Object data = PLAIN.contains(m) ? null : call(m, p, u, out);
			out.addProperty("retCode", 1);
			out.addProperty("retMsg", "执行成功");
			if (data != null) out.add("data", data instanceof JsonElement ? (JsonElement) data : gson.toJsonTree(data));
		} catch (Fail f) {
			out = new JsonObject();
			out.addProperty("retCode", f.code);
			out.addProperty("retMsg", f.getMessage());
		}
		return out.toString();
	}

	private void page(HttpExchange ex, String path, Map<String, String> p) throws IOException {
		String title = seed.pages.containsKey(path) ? seed.pages.get(path) : path.substring(path.lastIndexOf('/') + 1, path.length() - 5);
		if (path.equals("/appLogin.html")) {
			User u = tokens.get(p.get("accessToken"));
			if (u != null && p.get("returnUrl") != null) {
				ex.getResponseHeaders().set("Location", p.get("returnUrl"));
				send(ex, 302, "text/html", new byte[0]);
				return;
			}
			title = u == null ? "请先登录" : "已登录";
		}
		// the PBOC question and weibo pages end by calling the app's JS bridge, as its pages do
		String call = path.equals("/credit/pbccrc_auth.html") ? "pbccrcAuth" : path.equals("/credit/sina_auth.html") ? "sinaAuth" : null;
		String done = call == null ? "" : "<button onclick=\"APP.callNative(btoa(JSON.stringify({method:'" + call + "'})))\">完成</button>";
		String html = "<html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h3>" + title + "</h3>" + done + "</body></html>";
		send(ex, 200, "text/html;charset=UTF-8", html.getBytes(StandardCharsets.UTF_8));
	}

	private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
		if (body.length > 0) try (OutputStream o = ex.getResponseBody()) {
			o.write(body);
		}
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		for (int n; (n = in.read(buf)) > 0; ) b.write(buf, 0, n);
		return b.toByteArray();
	}

	private static void parse(String s, Map<String, String> m) throws UnsupportedEncodingException {
		if (s == null || s.isEmpty()) return;
		for (String kv : s.split("&")) {
			int e = kv.indexOf('=');
			if (e > 0) m.put(URLDecoder.decode(kv.substring(0, e), "UTF-8"), URLDecoder.decode(kv.substring(e + 1), "UTF-8"));
		}
	}

	// ---- the API ----

	private Object call(String m, Map<String, String> p, User u, JsonObject out) {
		switch (m) {
			// login and password
			case "sendVerifyCode": {
				String phone = phone(need(p, "mobilePhone", "请输入手机号码"));
				String flag = need(p, "flag", "参数错误");
				if (flag.equals("msg.getback.password") && !users.containsKey(phone)) throw fail("该手机号未注册");
				sms(phone, flag, 6);
				return null;
			}
			case "fastLogin": {
				String phone = phone(need(p, "phone", "请输入手机号码"));
				check(phone, "msg.regist.validate", s(p, "verifyCode"));
				User n = users.get(phone);
				LoginUserView v = new LoginUserView();
				v.newCustomer = n == null;
				if (n == null) {
					n = new User();
					n.phone = phone;
					users.put(phone, n);
				}
				v.accessToken = login(n);
				return v;
			}
			case "loginUser": {
				User n = users.get(need(p, "phone", "请输入手机号码"));
				if (n == null) throw fail("该手机号未注册");
				if (n.password == null || !n.password.equals(s(p, "password"))) throw fail("手机号或密码错误");
				LoginUserView v = new LoginUserView();
				v.newCustomer = false;
				v.accessToken = login(n);
				return v;
			}
			case "forgetPwd": {
				User n = users.get(need(p, "phone", "请输入手机号码"));
				if (n == null) throw fail("该手机号未注册");
				String pass = password(s(p, "newPassword"));
				check(n.phone, opt(s(p, "flag"), "msg.getback.password"), s(p, "code"));
				n.password = pass;
				return null;
			}
			case "changePassword": {
				String pass = password(s(p, "newPassword"));
				check(u.phone, opt(s(p, "flag"), "msg.getback.password"), s(p, "code"));
				u.password = pass;
				return null;
			}
			// home and credit steps
			case "getActivityList": {
				List<ActivityView> list = new ArrayList<>();
				for (Activity a : seed.activities) {
					ActivityView v = new ActivityView();
					v.id = a.id;
					v.name = a.name;
					v.description = a.description;
					v.url = a.url;
					v.imageUrl = base + a.image;
					v.type = 1;
					list.add(v);
				}
				return list;
			}
			case "getCreditStartLineStatus": {
				GetCreditStartLineStatusView v = new GetCreditStartLineStatusView();
				v.creditStartLineStatus = u.rank;
				return v;
			}
			case "getCustomerCreditAmount": {
				GetCustomerCreditAmountView v = new GetCustomerCreditAmountView();
				v.amount = u.credit;
				return Collections.singletonList(v);
			}
			case "getUserInfo": {
				UserInfoView v = new UserInfoView();
				v.auth = u.auths.contains("identity_auth");
				v.status = v.auth ? 1 : 0;
				v.name = u.name;
				v.idCard = u.idCard;
				v.phone = u.phone;
				v.email = u.email;
				v.idcardEndDate = u.idcardEndDate == null ? null : fmt(day(u.idcardEndDate));
				v.isOld = u.isOld;
				v.ocrStatus = u.ocr;
				v.remark = u.ocr == 1 ? "请上传身份证反面" : u.ocr == 2 ? "请上传身份证正面" : null;
				return v;
			}
			case "getUserIdentityInfo": {
				GetUserIdentityInfoView v = new GetUserIdentityInfoView();
				v.status = u.auths.contains("identity_auth") ? 1 : 0;
				v.name = u.name;
				v.phone = u.phone;
				v.idCard = u.idCard;
				v.email = u.email;
				return v;
			}
			case "getUserRealNameAuthStatus": {
				GetUserRealNameAuthStatusView v = new GetUserRealNameAuthStatusView();
				v.auth = u.auths.contains("identity_auth");
				return v;
			}
			case "getPersonalHead": {
				GetPersonalHeadView v = new GetPersonalHeadView();
				v.picUrl = base + (u.photos.containsKey("personHead") ? u.photos.get("personHead").substring(1) : "img/head_default.png");
				return v;
			}
			case "creditStartLine1": {
				String name = need(p, "name", "请输入姓名");
				String idcard = need(p, "idcard", "请输入身份证号码");
				if (!idcard.matches("\\d{17}[\\dXx]|\\d{15}")) throw fail("身份证号码格式错误");
				String end = need(p, "idcardEndDate", "请选择身份证有效期");
				day(end);
				String contact = need(p, "contactName", "请输入联系人姓名");
				String number = contactPhone(need(p, "contactNumber", "请选择联系人手机号"));
				if (number.equals(u.phone)) throw fail("联系人不能是本人");
				Integer type = need(i(p, "contactType"), "请选择与联系人的关系");
				u.name = name;
				u.idCard = idcard.toUpperCase();
				u.idcardEndDate = end;
				u.info.put("contactName", contact);
				u.info.put("contactNumber", number);
				u.info.put("contactType", type.toString());
				u.rank = Math.max(u.rank, 1);
				return new CreditStartLine1View();
			}
			case "creditStartLine2": {
				if (u.rank < 1) throw fail("请先完成身份信息");
				Integer edu = need(i(p, "educationType"), "请选择学历");
				Integer type = need(i(p, "customerType"), "请选择职业");
				String school = s(p, "schoolName"), company = s(p, "companyName");
				if (school == null && company == null) throw fail("请输入单位或学校名称");
				String city = need(p, "city", "请选择地址"), address = need(p, "address", "请输入详细地址");
				String email = email(s(p, "email"));
				u.info.put("educationType", edu.toString());
				occupation(u, type, school, company, city, address, email);
				u.rank = 2;
				if (u.credit <= 0) u.credit = seed.startLineAmount;
				return new CreditStartLine2View();
			}
			case "supplementCreditStartLine": {
				String end = need(p, "idcardEndDate", "请选择身份证有效期");
				if (day(end) < now()) throw fail("身份证已过期");
				u.idcardEndDate = end;
				u.isOld = 0;
				return new SupplementCreditStartLineView();
			}
			case "syncLocation":
			case "syncDeviceInfo":
				u.info.put(m, new TreeMap<>(p).toString());
				return null;
			// loan products
			case "listStakeholdersByCustomer": {
				List<StakeholdersView> list = new ArrayList<>();
				for (Product pr : seed.products) {
					StakeholdersView v = new StakeholdersView();
					v.id = pr.id;
					v.code = pr.code;
					v.productName = pr.name;
					v.productDescription = pr.desc;
					v.description = pr.description;
					v.logoUrl = "img/product_" + pr.id + ".png";
					v.popLogoUrl = v.logoUrl;
					v.quotaMin = pr.quotaMin;
					v.quotaMax = pr.quotaMax;
					v.rate = pr.rate;
					v.status = 1;
					v.cashQuota = avail(u);
					v.currentAvailQuota = Math.min(avail(u), pr.quotaMax);
					list.add(v);
				}
				return list;
			}
			case "getCalculatorInvestorList": {
				List<CalculatorInvestorView> list = new ArrayList<>();
				for (Product pr : seed.products) {
					CalculatorInvestorView v = new CalculatorInvestorView();
					v.productId = pr.id;
					v.productName = pr.name;
					v.quotaMin = pr.quotaMin;
					v.quotaMax = pr.quotaMax;
					StringBuilder t = new StringBuilder();
					for (Integer n : pr.terms) t.append(t.length() > 0 ? "," : "").append(n);
					v.terms = t.toString();
					list.add(v);
				}
				return list;
			}
			case "applyConsumeCheck": {
				Product pr = product(need(l(p, "productId"), "请选择借款产品"));
				if (u.rank < 2) throw fail("请先完成授信");
				if (pr.requires.contains("credit_report") && !u.auths.contains("credit_report")) throw new Fail(6018, "请先授权人行征信");
				ApplyConsumeCheckView v = new ApplyConsumeCheckView();
				v.currentCreditQuota = avail(u);
				v.minQuota = pr.quotaMin;
				v.minCreditQuota = pr.quotaMin;
				AuhtRequireView g = new AuhtRequireView();
				g.required = true;
				g.needCount = pr.requires.size();
				g.doCount = 0;
				g.grants = new ArrayList<>();
				for (String code : pr.requires) {
					AuthItem it = item(code);
					GrandView gv = new GrandView();
					gv.grantId = (long) it.id;
					gv.grantCode = it.code;
					gv.grantName = it.name;
					gv.auth = u.auths.contains(code);
					gv.grantStatus = gv.auth ? 2 : 0;
					gv.isRepeat = it.repeat;
					gv.logoUrl = "img/auth_" + code + ".png";
					gv.must = true;
					if (gv.auth) g.doCount++;
					g.grants.add(gv);
				}
				v.grantGroups = Collections.singletonList(g);
				return v;
			}
			case "getConsumeIndex": {
				Product pr = product(need(l(p, "productId"), "请选择借款产品"));
				ConsumeIndexView v = new ConsumeIndexView();
				v.productId = pr.id;
				v.productCode = pr.code;
				v.availQuota = Math.min(avail(u), pr.quotaMax);
				v.minQuota = pr.quotaMin;
				v.terms = pr.terms;
				v.redPacketSupport = pr.redPacket;
				v.bindBank = !u.cards.isEmpty();
				if (v.bindBank) {
					Card c = u.cards.get(0);
					v.bankCardId = c.id;
					v.cardNumber = tail(c.cardNo);
					v.logoUrl = logo(bank(c.bankId));
				}
				return v;
			}
			case "calculateAmount": {
				Product pr = product(need(l(p, "productId"), "请选择借款产品"));
				double amount = need(d(p, "rentAmount"), "请输入借款金额");
				int term = term(pr, i(p, "term"));
				if (amount <= 0) throw fail("请输入借款金额");
				CalculateAmountView v = new CalculateAmountView();
				v.termAmount = termAmount(amount, term, pr.rate);
				v.totalAmount = r2(v.termAmount * term);
				v.rate = pr.rate;
				return v;
			}
			case "submitLoan": {
				Product pr = product(need(l(p, "productId"), "请选择借款产品"));
				if (u.rank < 2) throw fail("请先完成授信");
				for (String code : pr.requires)
					if (!u.auths.contains(code)) throw code.equals("credit_report") ? new Fail(6018, "请先授权人行征信") : fail("请先完成" + item(code).name);
				double amount = need(d(p, "consumeAmount"), "请输入借款金额");
				int term = term(pr, i(p, "term"));
				if (amount < pr.quotaMin || amount > pr.quotaMax) throw fail("借款金额须在" + (long) pr.quotaMin + "到" + (long) pr.quotaMax + "元之间");
				if (amount > avail(u)) throw fail("您的可用额度不足");
				Card card = card(u, need(l(p, "bankCardId"), "请选择银行卡"));
				if (s(p, "verifyCode") != null) check(u.phone, "msg.consume.validate", s(p, "verifyCode"));
				Long couponId = l(p, "couponId");
				if (couponId != null) {
					Coupon c = coupon(u, couponId);
					if (state(c) != 1 || c.couponType != 1 || !pr.redPacket) throw fail("该优惠券不可用");
					if (amount < c.usedAmount) throw fail("借款金额未达到红包使用条件");
					use(c);
				}
				Loan l = new Loan();
				l.id = ++seq;
				l.productId = pr.id;
				l.amount = amount;
				l.term = term;
				l.created = now();
				l.cardId = card.id;
				l.couponId = couponId;
				build(l, pr);
				u.loans.add(l);
				return new SubmitLoanView();
			}
			case "querySuccessPage": {
				if (u.loans.isEmpty()) throw fail("暂无借款记录");
				Loan l = u.loans.get(u.loans.size() - 1);
				Card c = l.cardId == null ? null : card(u, l.cardId);
				SuccessPageView v = new SuccessPageView();
				v.name = u.name;
				v.phone = u.phone;
				v.consumeMoney = l.amount;
				v.consumePeriods = String.valueOf(l.term);
				v.amount = l.termAmount;
				v.bankName = c == null ? null : bank(c.bankId).name;
				v.bankNo = c == null ? null : tail(c.cardNo);
				v.consumeId = l.id;
				v.productId = l.productId;
				v.message = product(l.productId).message;
				return v;
			}
			case "getConsumeProducts": {
				List<ConsumeProductsView> list = new ArrayList<>();
				for (int k = u.loans.size() - 1; k >= 0; k--) {
					Loan l = u.loans.get(k);
					ConsumeProductsView v = new ConsumeProductsView();
					v.id = l.id;
					v.consumeId = l.id;
					v.productId = l.productId;
					v.productName = product(l.productId).name;
					v.consumeDate = fmt(l.created);
					v.consumeAmount = l.amount;
					v.consumePeriods = l.term;
					v.status = 1;
					v.type = 4;
					list.add(v);
				}
				return page(list, p, out);
			}
			case "getAuditStatusList": {
				Long id = l(p, "consumeId");
				AuthStatusView v = new AuthStatusView();
				if (id == null && u.loans.isEmpty()) {
					v.status = 3;
					v.message = "暂无提现申请";
					return v;
				}
				Loan l = id == null ? u.loans.get(u.loans.size() - 1) : loan(u, id);
				v.status = 1;
				v.message = "审核成功";
				v.approvalProgress = new ArrayList<>();
				String[] steps = {"提交申请", "资料审核", "审核通过", "放款成功"};
				for (int k = 0; k < steps.length; k++) {
					AuthStatusItemView s = new AuthStatusItemView();
					s.step = k + 1;
					s.stepName = steps[k];
					s.status = 1;
					s.stepStatusText = steps[k];
					s.createTime = fmt(l.created + k * 60000L);
					v.approvalProgress.add(s);
				}
				return v;
			}
			// bank cards
			case "getSupportBankList": {
				Double amount = d(p, "singleRepaymentAmount");
				List<BankCardView> list = new ArrayList<>();
				for (Bank b : seed.banks) {
					if (amount != null && amount > b.singleLimit) continue;
					BankCardView v = new BankCardView();
					v.id = b.id;
					v.bankCode = b.code;
					v.bankName = b.name;
					v.logoUrl = logo(b);
					v.grayLogoUrl = v.logoUrl;
					list.add(v);
				}
				return list;
			}
			case "getCardListByCid": {
				Double amount = d(p, "singleRepaymentAmount");
				List<CustomerBankCardView> list = new ArrayList<>();
				for (Card c : u.cards) {
					Bank b = bank(c.bankId);
					CustomerBankCardView v = new CustomerBankCardView();
					v.id = c.id;
					v.bankConfigId = b.id;
					v.bankId = (int) b.id;
					v.bankCode = b.code;
					v.bankName = b.name;
					v.logoUrl = logo(b);
					v.grayLogoUrl = v.logoUrl;
					v.cardType = c.cardType;
					v.cardNo = c.cardNo;
					v.identNumber = u.idCard;
					v.bankCity = c.bankCity;
					v.branchBank = c.branchBank;
					v.telephone = c.telephone;
					v.isValid = 1;
					v.validateResult = c.validateResult;
					v.singleStatus = amount != null && amount > b.singleLimit ? 2 : 1;
					v.maintainStatus = b.maintain ? 2 : 1;
					list.add(v);
				}
				return list;
			}
			case "isFuyouSupport":
				return bank(need(p, "bankName", "请选择银行")).fuyou;
			case "sendFuyouSignSms": {
				Bank b = bank(need(p, "bankName", "请选择银行"));
				if (!b.fuyou) throw fail("该银行不支持短信签约");
				cardNo(need(p, "cardNo", "请输入银行卡号"));
				sms(phone(need(p, "phone", "请输入手机号码")), "fuyou.sign", 6);
				FuyouSignSmsView v = new FuyouSignSmsView();
				v.signStatus = 0;
				return v;
			}
			case "addCustomerBankCard": {
				Long bankId = l(p, "bankId");
				Bank b = bankId != null ? bank(bankId) : bank(need(p, "bankName", "请选择银行"));
				String no = cardNo(need(p, "cardNo", "请输入银行卡号"));
				String phone = phone(need(p, "phone", "请输入手机号码"));
				String city = need(p, "bankCity", "请选择开户地区");
				for (Card c : u.cards) if (c.cardNo.equals(no)) throw fail("该银行卡已绑定");
				String code = s(p, "sms");
				if (code != null) check(phone, "fuyou.sign", code);
				Card c = new Card();
				c.id = ++seq;
				c.bankId = b.id;
				c.cardNo = no;
				c.bankCity = city;
				c.branchBank = s(p, "branchBank");
				c.telephone = phone;
				c.validateResult = code != null ? 1 : 0;
				u.cards.add(c);
				return new AddBankCardView();
			}
			// coupons
			case "getCouponList": {
				Integer status = i(p, "couponStatus"), type = i(p, "couponType");
				List<CouponView> list = new ArrayList<>();
				for (Coupon c : u.coupons) {
					int st = state(c);
					if (status != null && (status == 1 ? st != 1 : st == 1)) continue;
					if (type != null && c.couponType != type) continue;
					CouponView v = new CouponView();
					v.id = c.id;
					v.name = c.name;
					v.amount = c.amount;
					v.usedAmount = c.usedAmount;
					v.couponType = c.couponType;
					v.status = st;
					v.startTime = fmt(c.start);
					v.createTime = v.startTime;
					v.expireTime = fmt(c.expire);
					v.useTime = c.used == null ? null : fmt(c.used);
					v.updateTime = v.useTime;
					v.remark = c.remark;
					list.add(v);
				}
				return page(list, p, out);
			}
			case "activateCouponEdu": {
				Coupon c = coupon(u, need(l(p, "couponId"), "请选择优惠券"));
				if (c.couponType != 4 || state(c) != 1) throw fail("该优惠券不可激活");
				use(c);
				u.credit += c.amount;
				return new ActiveCouponView();
			}
			// bills and repayment
			case "getCustomerRepaymentOverview": {
				CustomerRepaymentOverviewView v = new CustomerRepaymentOverviewView();
				v.notPayOffCount = v.overdueCount = v.payOffCount = 0;
				for (Loan l : u.loans) {
					Period q = current(l);
					if (q == null) v.payOffCount++;
					else if (status(q) == 1) v.overdueCount++;
					else v.notPayOffCount++;
				}
				return v;
			}
			case "getHomeRepayAmount": {
				// the unpaid periods of the user's loans: the earliest one's date, how late it is, what falls due this month
				HomeRepayAmountView v = null;
				for (Loan l : u.loans) {
					Period q = current(l);
					if (q == null) continue;
					if (v == null) {
						v = new HomeRepayAmountView();
						v.overdueDay = 0;
						v.currentMonthRemainAmount = v.realAmount = 0D;
					}
					if (v.shouldDate == null || fmt(q.due).compareTo(v.shouldDate) < 0) v.shouldDate = fmt(q.due);
					v.overdueDay = Math.max(v.overdueDay, overdueDays(q));
					if (q.due < now() + 30 * DAY) v.currentMonthRemainAmount = r2(v.currentMonthRemainAmount + remain(q));
					v.realAmount = r2(v.realAmount + remain(q));
				}
				return v;
			}
			case "getCustomerRepaymentList": {
				Integer status = i(p, "repaymentStatus");
				List<CustomRepaymentView> list = new ArrayList<>();
				for (Loan l : u.loans) {
					Period q = current(l);
					boolean show = status == null ? q != null : status == 2 ? q == null : q != null && status(q) == status;
					if (show) list.add(bill(l, q == null ? l.periods.get(l.term - 1) : q));
				}
				return list;
			}
			case "getConsumeRepaymentOverview": {
				Loan l = loan(u, need(l(p, "consumeId"), "参数错误"));
				ConsumeRepaymentOverviewView v = new ConsumeRepaymentOverviewView();
				v.consumeId = (int) l.id;
				v.consumeAmount = l.amount;
				v.periodsCount = l.term;
				double left = 0;
				int periods = 0;
				for (Period q : l.periods) if (q.paidAt == null) {
					left += remain(q);
					periods++;
				}
				v.remainAmount = v.leftAmount = r2(left);
				v.leftPeriods = periods;
				return v;
			}
			case "getConsumeRepaymentDetailList": {
				Loan l = loan(u, need(l(p, "consumeId"), "参数错误"));
				List<ConsumeRepaymentDetailView> list = new ArrayList<>();
				double fees = 0, left = 0;
				for (Period q : l.periods) {
					fees += q.fee;
					left += remain(q);
				}
				for (Period q : l.periods) {
					ConsumeRepaymentDetailView v = new ConsumeRepaymentDetailView();
					v.orderNo = q.order;
					v.repaymentId = q.id;
					v.consumeId = l.id;
					v.consumeAmount = l.amount;
					v.consumeDate = fmt(l.created);
					v.periods = q.no;
					v.periodsCount = l.term;
					v.shouldDate = fmt(q.due);
					v.shouldAmount = q.amount;
					v.periodPrincipal = q.principal;
					v.periodFee = v.periodsFees = q.fee;
					v.totalFees = r2(fees);
					v.totalRemainAmount = r2(left);
					v.remainAmount = remain(q);
					v.repaymentStatus = status(q);
					v.overdueDay = overdueDays(q);
					v.overdueAmount = penalty(q);
					v.historyIsOverdue = (q.paidAt != null && q.paidAt > q.due) || v.repaymentStatus == 1 ? 1 : 0;
					v.endDate = q.paidAt == null ? null : fmt(q.paidAt);
					v.paidInterest = q.paidAt == null ? 0D : q.fee;
					v.playStatusId = processing(q) ? 1 : 0;
					v.tableSource = 1;
					v.consumeStatus = current(l) == null ? 2 : 1;
					v.interestDeductSupport = true;
					list.add(v);
				}
				return list;
			}
			case "getPayMethod": {
				List<PayMethod> list = new ArrayList<>();
				for (PayM pm : seed.payMethods) {
					PayMethod v = new PayMethod();
					v.payMethodId = pm.id;
					v.payMethodName = pm.name;
					list.add(v);
				}
				return list;
			}
			// Only makes the order and sends a pay.sms code; nothing is charged.
			case "getPayVerifyCode": {
				Order o = order(u, p);
				sms(u.phone, "pay.sms", 6);
				PayVerifyCodeView v = new PayVerifyCodeView();
				v.orderNo = o.no;
				return v;
			}
			// Confirming marks the order submitted and moves no money. For methods other than 3
			// and 6 the period is linked to the order and shows as in process (playStatusId 1);
			// every period stays unpaid until setPaid. Without an orderNo, only pay methods 3 and
			// 6 may make the order here, and no SMS code is asked.
			case "smsPay": {
				String no = s(p, "orderNo");
				Integer method = i(p, "payMethod");
				Order o;
				if (no != null) {
					o = orders.get(no);
					if (o == null || !o.phone.equals(u.phone)) throw fail("订单不存在");
					if (o.confirmed) throw fail("该订单已提交");
					check(u.phone, "pay.sms", s(p, "smsCode"));
				} else if (method != null && (method == 3 || method == 6)) {
					o = order(u, p);
				} else {
					throw fail("请先获取验证码");
				}
				o.confirmed = true;
				Object[] lp = period(u, o.repaymentId);
				Loan l = (Loan) lp[0];
				if (o.method != 3 && o.method != 6) ((Period) lp[1]).order = o.no;
				int left = 0;
				for (Period q : l.periods) if (q.paidAt == null && q.id != o.repaymentId) left++;
				JsonObject v = new JsonObject();
				v.addProperty("submitTime", fmt(o.created));
				v.addProperty("amount", o.amount);
				v.addProperty("remainPeriods", left);
				Card c = card(u, o.cardId);
				// && binds before ||: method 3 always gets NewPay parameters, method 6 gets them
				// only for a bank marked newpay and LianLian parameters otherwise, and other
				// methods get neither.
				if (o.method == 3 || o.method == 6 && bank(c.bankId).newpay) {
					XinShengPayParaVview x = new XinShengPayParaVview();
					x.merOrderNum = o.no;
					x.tranAmt = String.valueOf(o.amount);
					x.tranDateTime = fmt(o.created, "yyyyMMddHHmmss");
					x.merUserId = u.phone;
					x.buyerName = u.name;
					x.idNumber = u.idCard;
					x.cardNo = c.cardNo;
					x.phone = c.telephone;
					x.goodsName = "还款";
					x.returnUrl = base + "xinsheng/return.html";
					v.add("xinshengRequestData", gson.toJsonTree(x));
				} else if (o.method == 6) {
					JsonObject ll = new JsonObject();
					ll.addProperty("no_order", o.no);
					ll.addProperty("dt_order", fmt(o.created, "yyyyMMddHHmmss"));
					ll.addProperty("money_order", String.valueOf(o.amount));
					ll.addProperty("name_goods", "还款");
					ll.addProperty("user_id", u.phone);
					ll.addProperty("acct_name", u.name);
					ll.addProperty("id_no", u.idCard);
					ll.addProperty("card_no", c.cardNo);
					v.add("lianlianintegrationView", ll);
				}
				return v;
			}
			case "xinshengQuery": {
				Order o = orders.get(need(p, "innerOrderNo", "参数错误"));
				if (o == null || !o.phone.equals(u.phone)) throw fail("订单不存在");
				Object[] lp = period(u, o.repaymentId);
				Period q = (Period) lp[1];
				XinshengQueryView v = new XinshengQueryView();
				// 2 once a test's setPaid ran, else 3; while the order is unpaid, endDate is the
				// current time.
				v.status = o.paid ? 2 : 3;
				v.repaymentStatus = status(q);
				v.amount = v.shouldAmount = o.amount;
				v.endDate = fmt(o.paid ? q.paidAt : now());
				v.remainPeriods = 0;
				for (Period r : ((Loan) lp[0]).periods) if (r.paidAt == null) v.remainPeriods++;
				v.remark = o.paid ? "还款成功" : "支付未完成";
				return v;
			}
			// real name and photos
			case "ocrIdentifyCount": {
				OcrIdentifyCountView v = new OcrIdentifyCountView();
				v.ocrIdentifyCount = u.ocrCount;
				return v;
			}
			// No picture is read here: the name and number the app sends stand as the recognised
			// ones. ocrCount rises before the match test, so a rejected side still counts, and a
			// user with no idCard yet takes the card's details.
			case "identifyOcrFront": {
				String name = need(p, "name", "未识别到姓名"), idCard = need(p, "idCard", "未识别到身份证号码");
				u.ocrCount++;
				if (u.idCard != null && (!u.idCard.equalsIgnoreCase(idCard) || !name.equals(u.name))) throw new Fail(1020, "身份证信息与您填写的信息不一致");
				u.name = name;
				u.idCard = idCard.toUpperCase();
				u.ocr |= 1;
				OcrIdentifyFrontResultView v = new OcrIdentifyFrontResultView();
				v.status = 1; // this side passed: a mismatch or an expired card fails above
				return v;
			}
			case "identifyOcrBack": {
				String end = need(p, "idCardEndDate", "未识别到有效期");
				if (day(end) < now()) throw fail("身份证已过期");
				u.idcardEndDate = end;
				u.ocr |= 2;
				OcrIdentifyBackResultView v = new OcrIdentifyBackResultView();
				v.status = 1; // this side passed: a mismatch or an expired card fails above
				return v;
			}
			case "updatePhoto": {
				UpdatePhotoView v = new UpdatePhotoView();
				for (String f : PHOTOS) {
					String data = s(p, f);
					if (data == null) continue;
					byte[] b;
					try {
						// Text up to the first comma is dropped, so a data: URL and bare Base64
						// both work; each upload gets a new path under /img/u/<phone>/, and the
						// bytes stay in memory.
						b = Base64.getMimeDecoder().decode(data.substring(data.indexOf(',') + 1));
					} catch (IllegalArgumentException e) {
						throw fail("图片格式错误");
					}
					String path = "/img/u/" + u.phone + "/" + f + "-" + (++seq) + ".jpg";
					files.put(path, b);
					u.photos.put(f, path);
					v.picUrl = base + path.substring(1);
				}
				if (v.picUrl == null) throw fail("请选择图片");
				return v;
			}
			case "savePhoto": {
				for (String f : new String[]{"idcardFront", "idcardReverse", "idcardHand"})
					if (!u.photos.containsKey(f)) throw fail("请上传完整的身份证照片");
				if (u.ocr != 3) throw fail("请先完成身份证识别");
				u.auths.add("identity_auth");
				return new SavePhotoView();
			}
			case "getIdCardPic": {
				IdCardPicView v = new IdCardPicView();
				v.idCardFront = url(u.photos.get("idcardFront"));
				v.idCardReverse = url(u.photos.get("idcardReverse"));
				v.idCardHand = url(u.photos.get("idcardHand"));
				v.isExist = v.idCardFront != null && v.idCardReverse != null && v.idCardHand != null ? 1 : 0;
				return v;
			}
			// personal information
			case "getContactsInfo":
				return gson.fromJson(gson.toJsonTree(u.info), ContactsInfoView.class);
			case "setContactsInfo": {
				String[] suffix = {"", "2nd", "3rd"};
				Map<String, String> set = new HashMap<>();
				for (int k = 1; k <= 3; k++) {
					String name = s(p, "contact" + k + "Name"), number = s(p, "contact" + k + "Number");
					Integer type = i(p, "contact" + k + "Type");
					if (name == null || number == null || type == null) {
						if (k == 1) throw fail("请填写第一联系人");
						continue;
					}
					set.put("contactName" + suffix[k - 1], name);
					set.put("contactNumber" + suffix[k - 1], contactPhone(number));
					set.put("contactType" + suffix[k - 1], type.toString());
				}
				u.info.putAll(set);
				return new SetContactsInfoView();
			}
			case "getFamilyInfo":
				return gson.fromJson(gson.toJsonTree(u.info), GetFamilyInfoResultView.class);
			case "setFamilyInfo": {
				Integer marriage = need(i(p, "marriageStatus"), "请选择婚姻状况");
				String city = need(p, "familyCity", "请选择居住地址"), address = need(p, "address", "请输入详细地址");
				u.info.put("marriageStatus", marriage.toString());
				u.info.put("familyCity", city);
				u.info.put("familyAddress", address);
				return new SetFamilyInfoView();
			}
			case "getProfessionInfo": {
				GetProfessionInfoView v = gson.fromJson(gson.toJsonTree(u.info), GetProfessionInfoView.class);
				v.email = u.email;
				return v;
			}
			case "updateOccupationInfo": {
				Integer type = need(i(p, "customerType"), "请选择职业");
				String school = s(p, "schoolName"), company = s(p, "companyName");
				if (school == null && company == null) throw fail("请输入单位或学校名称");
				occupation(u, type, school, company, need(p, "city", "请选择地址"), need(p, "address", "请输入详细地址"), email(s(p, "email")));
				return new UpdateOccupationInfoView();
			}
			// about us
			case "feedback": {
				need(p, "content", "请输入反馈内容");
				feedbacks.add(new TreeMap<>(p));
				return new FeedbackView();
			}
			case "getInviteContent": {
				InviteContentView v = new InviteContentView();
				v.title = seed.invite.get("title");
				v.content = seed.invite.get("content");
				v.url = base + "active/inviteFriend/index.html" + (u == null ? "" : "?inviter=" + u.phone);
				return v;
			}
			case "checkUpdate": {
				Integer old = i(p, "oldVersion");
				if (old != null && old >= seed.version.versionCode) throw new Fail(4010, "当前已经是最新版本");
				VersionView v = new VersionView();
				v.versionCode = seed.version.versionCode;
				v.versionName = seed.version.versionName;
				v.updateType = seed.version.updateType;
				v.introduction = seed.version.introduction;
				v.downloadUrl = base + seed.version.apk;
				return v;
			}
			// credit authorizations
			case "checkAuthDone": {
				CheckAuthDoneView v = new CheckAuthDoneView();
				v.auth = 1;
				for (AuthItem it : seed.authItems) if (it.required && !u.auths.contains(it.code)) v.auth = 0;
				return v;
			}
			case "getCustomerGrantAuth": {
				List<GetCustomerGrantAuthView> list = new ArrayList<>();
				for (Group g : seed.groups) {
					GetCustomerGrantAuthView v = new GetCustomerGrantAuthView();
					v.fightCode = g.code;
					v.fightName = g.name;
					v.fightOrder = g.order;
					v.creditScore = u.credit;
					v.authInfoViews = new ArrayList<>();
					for (AuthItem it : seed.authItems) {
						if (it.group != g.order) continue;
						CustomerGrantAuthItem a = new CustomerGrantAuthItem();
						a.grantId = it.id;
						a.grantCode = it.code;
						a.grantName = it.name;
						a.grantOrder = v.authInfoViews.size() + 1;
						a.grantStatus = u.auths.contains(it.code) ? 2 : 0;
						a.isUse = 1;
						a.isRepeat = it.repeat;
						a.isReturn = 0;
						a.authUrl = it.url;
						a.logoUrl = "img/auth_" + it.code + ".png";
						a.logoUrlNo = a.logoUrl;
						a.logoUrlYes = a.logoUrl;
						v.authInfoViews.add(a);
					}
					list.add(v);
				}
				return list;
			}
			case "getSupportedIsp": {
				List<GetSupportedIspView> list = new ArrayList<>();
				for (Region r : seed.isps) {
					GetSupportedIspView v = new GetSupportedIspView();
					v.value = r.value;
					v.message = r.message;
					list.add(v);
				}
				return list;
			}
			case "getSupportedProvince":
			case "getSupportedCity": {
				boolean cities = m.equals("getSupportedCity");
				String province = s(p, "provinceCode");
				List<SupportedProvinceView> list = new ArrayList<>();
				for (Region r : seed.regions) {
					if (cities != (r.parent != null) || (cities && province != null && !province.equals(r.parent))) continue;
					SupportedProvinceView v = new SupportedProvinceView();
					v.value = r.value;
					v.message = r.message;
					v.parent = r.parent;
					list.add(v);
				}
				return list;
			}
			// seed aliases maps the app's item codes to authItems codes; an item without a captcha
			// type cannot be authorized here.
			case "getAuthToken": {
				String code = need(p, "authItem", "请选择授权项");
				AuthItem it = item(seed.aliases.containsKey(code) ? seed.aliases.get(code) : code);
				if (it == null || it.captcha == null) throw fail("暂不支持该授权项");
				if (it.code.equals("security") && s(p, "provinceCode") == null) throw fail("请选择城市");
				AuthToken t = new AuthToken();
				t.token = UUID.randomUUID().toString().replace("-", "");
				t.phone = u.phone;
				t.item = it;
				authTokens.put(t.token, t);
				GetAuthTokenView v = new GetAuthTokenView();
				v.token = t.token;
				return v;
			}
			case "getAuthCaptcha": {
				AuthToken t = authToken(u, p);
				t.stage = "login";
				return captcha(t, t.item.captcha);
			}
			case "getAuthCaptchaAgain": {
				AuthToken t = authToken(u, p);
				if (!"again".equals(t.stage)) throw fail("请先完成授权登录");
				return captcha(t, "sms");
			}
			// Any account name passes with any password of six or more characters, whereas a real
			// provider login checks the password against the account. Codes from getAuthCaptcha
			// must match unless the item's captcha is none; the item's again field then chooses
			// between finishing now and a second round.
			case "authLogin": {
				AuthToken t = authToken(u, p);
				if (!"login".equals(t.stage)) throw fail("请重新获取验证码");
				t.account = need(p, "username", "请输入账号");
				String pass = need(p, "password", "请输入密码");
				if (pass.length() < 6) throw fail("账号或密码错误");
				if (t.sms == null && t.image == null && !"none".equals(t.item.captcha)) throw fail("请先获取验证码");
				codes(t, p);
				AuthLoginView v = new AuthLoginView();
				boolean again = "yes".equals(t.item.again) || "new".equals(t.item.again) && !accounts.contains(t.item.code + "|" + t.account);
				v.authAgain = again ? "yes" : "no";
				if (!again && !"code".equals(t.item.again)) {
					done(u, t);
				} else {
					t.stage = "again";
					if ("code".equals(t.item.again)) t.sms = sms(u.phone, "auth.sms", 6);
				}
				return v;
			}
			case "authLoginAgain": {
				AuthToken t = authToken(u, p);
				if (!"again".equals(t.stage)) throw fail("请先完成授权登录");
				if (t.sms == null && t.image == null) throw fail("请先获取验证码");
				codes(t, p);
				done(u, t);
				AuthLoginAgainView v = new AuthLoginAgainView();
				v.authAgain = "no";
				v.authStep = "done";
				return v;
			}
			case "getZhimaAuthUrl": {
				ZhimaAuthUrlView v = new ZhimaAuthUrlView();
				v.url = base + "credit/zhima_auth.html?certNo=" + enc(need(p, "certNo", "请先完成实名认证")) + "&name=" + enc(need(p, "name", "请先完成实名认证"));
				return v;
			}
			case "getPbccrcQuestionFlag": {
				AuthToken t = authToken(u, p);
				if (t.stage.equals("login")) throw fail("请先登录征信中心");
				PbccrcQuestionFlagView v = new PbccrcQuestionFlagView();
				v.questionFlag = accounts.contains(t.item.code + "|" + t.account) ? "no" : "yes";
				return v;
			}
			default:
				throw new IllegalStateException(m);
		}
	}

	// ---- state helpers ----

	private String login(User u) {
		tokens.values().removeIf(x -> x == u);
		String t = UUID.randomUUID().toString().replace("-", "");
		tokens.put(t, u);
		return t;
	}

	/**
	 * Nothing is sent to a phone: the code is len decimal digits from SecureRandom, printed to
	 * standard output and stored under phone|flag in both maps, with a newer code replacing the
	 * older one.
	 */
	private String sms(String phone, String flag, int len) {
		StringBuilder b = new StringBuilder();
		for (int k = 0; k < len; k++) b.append(random.nextInt(10));
		codes.put(phone + "|" + flag, b.toString());
		live.put(phone + "|" + flag, b.toString());
		System.out.println("[code] " + phone + " " + flag + " " + b);
		return b.toString();
	}

	private static String enc(String s) {
		try {
			return java.net.URLEncoder.encode(s, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * A code stays good until it is used once or replaced by a newer one for that phone and flag.
	 * None expires with time, and lastCode can still read a code after it is used.
	 */
	private void check(String phone, String flag, String code) {
		if (code == null) throw fail("请输入验证码");
		if (!code.equals(live.get(phone + "|" + flag))) throw fail("验证码错误或已失效");
		live.remove(phone + "|" + flag);
	}

	private GetAuthCaptchaView captcha(AuthToken t, String type) {
		GetAuthCaptchaView v = new GetAuthCaptchaView();
		v.captchaType = type;
		t.sms = type.contains("sms") ? sms(t.phone, "auth.sms", 6) : null;
		t.image = type.contains("image") ? sms(t.phone, "auth.image", 4) : null;
		if (t.image != null) v.imageData = Base64.getEncoder().encodeToString(png(t.image, 0));
		return v;
	}

	private void codes(AuthToken t, Map<String, String> p) {
		if (t.sms != null && !t.sms.equals(s(p, "smsCode"))) throw fail("短信验证码错误");
		if (t.image != null && !t.image.equals(s(p, "imageCode"))) throw fail("图片验证码错误");
		t.sms = t.image = null;
	}

	private void done(User u, AuthToken t) {
		t.stage = "done";
		accounts.add(t.item.code + "|" + t.account);
		if (u.auths.add(t.item.code)) u.credit += t.item.raise;
	}

	private AuthToken authToken(User u, Map<String, String> p) {
		AuthToken t = authTokens.get(need(p, "token", "授权令牌为空"));
		if (t == null || !t.phone.equals(u.phone) || t.stage.equals("done")) throw fail("授权令牌无效，请重新授权");
		return t;
	}

	private AuthItem item(String code) {
		for (AuthItem it : seed.authItems) if (it.code.equals(code)) return it;
		return null;
	}

	private Product product(long id) {
		for (Product pr : seed.products) if (pr.id == id) return pr;
		throw fail("借款产品不存在");
	}

	private Bank bank(long id) {
		for (Bank b : seed.banks) if (b.id == id) return b;
		throw fail("不支持该银行");
	}

	private Bank bank(String name) {
		for (Bank b : seed.banks) if (b.name.equals(name)) return b;
		throw fail("不支持该银行");
	}

	private String logo(Bank b) {
		return "img/bank_" + b.code.toLowerCase() + ".png";
	}

	private Card card(User u, long id) {
		for (Card c : u.cards) if (c.id == id) return c;
		throw fail("银行卡不存在");
	}

	private Coupon coupon(User u, long id) {
		for (Coupon c : u.coupons) if (c.id == id) return c;
		throw fail("优惠券不存在");
	}

	/** 1 usable, 2 used, 3 expired. */
	private int state(Coupon c) {
		return c.used != null ? 2 : c.expire < now() ? 3 : 1;
	}

	private void use(Coupon c) {
		if (c.used == null) c.used = now();
	}

	private Loan loan(User u, long id) {
		for (Loan l : u.loans) if (l.id == id) return l;
		throw fail("借款不存在");
	}

	private Object[] period(User u, long repaymentId) {
		for (Loan l : u.loans) for (Period q : l.periods) if (q.id == repaymentId) return new Object[]{l, q};
		throw fail("还款计划不存在");
	}

	/** Equal principal each period plus interest on the amount at the monthly rate; the last period takes the rounding rest. */
	private void build(Loan l, Product pr) {
		l.rate = pr.rate;
		l.termAmount = termAmount(l.amount, l.term, l.rate);
		l.periods = new ArrayList<>();
		double principal = r2(l.amount / l.term);
		for (int k = 1; k <= l.term; k++) {
			Period q = new Period();
			q.id = ++seq;
			q.no = k;
			Calendar c = Calendar.getInstance();
			c.setTimeInMillis(l.created);
			c.add(Calendar.MONTH, k);
			q.due = c.getTimeInMillis();
			q.principal = k < l.term ? principal : r2(l.amount - principal * (l.term - 1));
			q.fee = r2(l.amount * l.rate);
			q.amount = r2(q.principal + q.fee);
			l.periods.add(q);
		}
	}

	private static double termAmount(double amount, int term, double rate) {
		return r2(amount / term + amount * rate);
	}

	private int term(Product pr, Integer term) {
		if (term == null) throw fail("请选择借款期限");
		if (!Arrays.asList(pr.terms).contains(term)) throw fail("不支持该借款期限");
		return term;
	}

	/** Credit line minus the principal not yet repaid. */
	private double avail(User u) {
		double owed = 0;
		for (Loan l : u.loans) for (Period q : l.periods) if (q.paidAt == null) owed += q.principal;
		return Math.max(0, r2(u.credit - owed));
	}

	private Period current(Loan l) {
		for (Period q : l.periods) if (q.paidAt == null) return q;
		return null;
	}

	/** 0 not yet due, 1 overdue, 2 repaid. */
	private int status(Period q) {
		return q.paidAt != null ? 2 : q.due < now() ? 1 : 0;
	}

	/**
	 * Status, overdue days and penalty read the clock at each call, so a period turns overdue and
	 * its penalty grows as real time passes. Amount 343.33 at overdueDailyRate 0.001, three days
	 * late, gives r2(1.02999) = 1.03. A period past due by less than a day is overdue with 0 days
	 * and no penalty.
	 */
	private int overdueDays(Period q) {
		return status(q) == 1 ? (int) ((now() - q.due) / DAY) : 0;
	}

	private double penalty(Period q) {
		return r2(q.amount * seed.overdueDailyRate * overdueDays(q));
	}

	private double remain(Period q) {
		return q.paidAt != null ? 0D : r2(q.amount + penalty(q));
	}

	private boolean processing(Period q) {
		Order o = q.order == null ? null : orders.get(q.order);
		return q.paidAt == null && o != null && o.confirmed && !o.paid;
	}

	private CustomRepaymentView bill(Loan l, Period q) {
		Product pr = product(l.productId);
		CustomRepaymentView v = new CustomRepaymentView();
		v.productId = l.productId;
		v.consumeId = l.id;
		v.code = "DJD";
		double total = 0, paid = 0;
		for (Period r : l.periods) {
			total += r.amount;
			if (r.paidAt != null) paid += r.amount;
		}
		v.totalShouldAmount = r2(total);
		v.totalRealAmount = r2(paid);
		v.consumeDate = fmt(l.created);
		v.consumeDays = (int) ((now() - l.created) / DAY);
		v.periodsCount = l.term;
		v.periods = q.no;
		v.shouldDate = fmt(q.due);
		v.repaymentStatus = status(q);
		v.leftDays = v.repaymentStatus == 1 ? -overdueDays(q) : (int) ((q.due - now()) / DAY);
		v.shouldAmount = q.amount;
		v.remainAmount = remain(q);
		v.overdueAmount = penalty(q);
		v.playStatusId = processing(q) ? 1 : 0;
		v.tableSource = 1;
		v.kkstatus = 0;
		v.popLogoUrl = "img/product_" + pr.id + ".png";
		return v;
	}

	/** A repayment order for the period: what is due, less an interest coupon up to the period's interest. */
	private Order order(User u, Map<String, String> p) {
		Object[] lp = period(u, need(l(p, "repaymentId"), "参数错误"));
		Period q = (Period) lp[1];
		if (q.paidAt != null) throw fail("该期已还款");
		if (processing(q)) throw fail("该期还款处理中");
		Card c = card(u, need(l(p, "cardId"), "请选择银行卡"));
		Bank b = bank(c.bankId);
		if (b.maintain) throw fail("银行正在维护中，请更换银行卡");
		Order o = new Order();
		o.no = "R" + (++seq) + System.currentTimeMillis() % 100000;
		o.phone = u.phone;
		o.repaymentId = q.id;
		o.cardId = c.id;
		o.method = opt(i(p, "payMethod"), 0);
		o.created = now();
		o.amount = remain(q);
		o.couponId = l(p, "reduceCouponId");
		if (o.couponId != null) {
			Coupon k = coupon(u, o.couponId);
			if (state(k) != 1 || (k.couponType != 2 && k.couponType != 3)) throw fail("该优惠券不可用");
			o.amount = r2(o.amount - Math.min(k.amount, q.fee));
		}
		if (o.amount > b.singleLimit) throw fail("超出银行单笔限额，请更换银行卡");
		orders.put(o.no, o);
		return o;
	}

	private void occupation(User u, Integer type, String school, String company, String city, String address, String email) {
		u.info.put("customerType", type.toString());
		u.info.remove("schoolName");
		u.info.remove("companyName");
		if (school != null) u.info.put("schoolName", school);
		if (company != null) u.info.put("companyName", company);
		u.info.put("workCity", city);
		u.info.put("workAddress", address);
		if (email != null) u.email = email;
	}

	private <T> List<T> page(List<T> all, Map<String, String> p, JsonObject out) {
		int no = Math.max(1, opt(i(p, "pageNo"), 1)), size = Math.max(1, opt(i(p, "pageSize"), 10));
		out.addProperty("totalCount", all.size());
		out.addProperty("hasMore", no * size < all.size());
		return new ArrayList<>(all.subList(Math.min(all.size(), (no - 1) * size), Math.min(all.size(), no * size)));
	}

	private String url(String path) {
		return path == null ? null : base + path.substring(1);
	}

	// ---- parameters and formats ----

	private static Fail fail(String msg) {
		return new Fail(0, msg);
	}

	private static String s(Map<String, String> p, String k) {
		String v = p.get(k);
		return v == null || v.trim().isEmpty() ? null : v.trim();
	}

	private static String need(Map<String, String> p, String k, String msg) {
		return need(s(p, k), msg);
	}

	private static <T> T need(T v, String msg) {
		if (v == null) throw fail(msg);
		return v;
	}

	private static <T> T opt(T v, T dflt) {
		return v == null ? dflt : v;
	}

	private static <T> T num(Map<String, String> p, String k, Function<String, T> parse) {
		try {
			return s(p, k) == null ? null : parse.apply(s(p, k));
		} catch (NumberFormatException e) {
			throw fail("参数格式错误: " + k);
		}
	}

	private static Long l(Map<String, String> p, String k) {
		return num(p, k, Long::valueOf);
	}

	private static Integer i(Map<String, String> p, String k) {
		return num(p, k, Integer::valueOf);
	}

	private static Double d(Map<String, String> p, String k) {
		return num(p, k, Double::valueOf);
	}

	private static String phone(String v) {
		if (!v.matches("1\\d{10}")) throw fail("手机号码格式错误");
		return v;
	}

	private static String contactPhone(String v) {
		String digits = v.replaceAll("\\D", "");
		return phone(digits.length() == 13 && digits.startsWith("86") ? digits.substring(2) : digits);
	}

	private static String cardNo(String v) {
		String no = v.replaceAll("\\s", "");
		if (!no.matches("\\d{12,19}")) throw fail("银行卡号格式错误");
		return no;
	}

	private static String email(String v) {
		if (v != null && !v.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) throw fail("邮箱格式错误");
		return v;
	}

	private static String password(String v) {
		if (v == null || v.length() < 6 || v.length() > 20) throw fail("密码须为6-20位");
		return v;
	}

	private static String tail(String no) {
		return no.substring(Math.max(0, no.length() - 4));
	}

	private static long day(String v) {
		try {
			SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd");
			f.setLenient(false);
			return f.parse(v).getTime();
		} catch (ParseException e) {
			throw fail("日期格式错误");
		}
	}

	private static long now() {
		return System.currentTimeMillis();
	}

	private static String fmt(long t) {
		return fmt(t, "yyyy-MM-dd HH:mm:ss");
	}

	private static String fmt(long t, String pattern) {
		return new SimpleDateFormat(pattern).format(new Date(t));
	}

	private static double r2(double v) {
		return Math.round(v * 100) / 100D;
	}

	// ---- generated files ----

	/** A PNG: the digits drawn dark on white (captcha images), or a plain square of the colour (banners, logos). */
	static byte[] png(String digits, int color) {
		// For 4 digits the image is (4·4+1)·4 = 68 by 7·4 = 28 pixels. Each digit spans 4 cells of
		// 4×4 pixels: one blank cell, then its 3×5 pattern from FONT below one blank row.
		int s = 4, w = digits == null ? 16 : (digits.length() * 4 + 1) * s, h = digits == null ? 16 : 7 * s;
		ByteArrayOutputStream raw = new ByteArrayOutputStream();
		for (int y = 0; y < h; y++) {
			raw.write(0);
			for (int x = 0; x < w; x++) {
				int c = color;
				if (digits != null) {
					int cx = x / s, cy = y / s - 1, k = cx / 4, dx = cx % 4 - 1;
					boolean on = cy >= 0 && cy < 5 && dx >= 0 && k < digits.length() && FONT[digits.charAt(k) - '0'].charAt(cy * 3 + dx) == '1';
					c = on ? 0x333333 : 0xFFFFFF;
				}
				raw.write(c >> 16 & 255);
				raw.write(c >> 8 & 255);
				raw.write(c & 255);
			}
		}
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream(), z = new ByteArrayOutputStream();
			DataOutputStream d = new DataOutputStream(out);
			d.write(new byte[]{(byte) 137, 80, 78, 71, 13, 10, 26, 10});
			chunk(d, "IHDR", ByteBuffer.allocate(13).putInt(w).putInt(h).put((byte) 8).put((byte) 2).array());
			try (DeflaterOutputStream dz = new DeflaterOutputStream(z)) {
				dz.write(raw.toByteArray());
			}
			chunk(d, "IDAT", z.toByteArray());
			chunk(d, "IEND", new byte[0]);
			return out.toByteArray();
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	private static void chunk(DataOutputStream d, String type, byte[] data) throws IOException {
		byte[] t = type.getBytes(StandardCharsets.US_ASCII);
		CRC32 crc = new CRC32();
		crc.update(t);
		crc.update(data);
		d.writeInt(data.length);
		d.write(t);
		d.write(data);
		d.writeInt((int) crc.getValue());
	}

	/** The file served as the update APK: a small archive naming the version. */
	private byte[] apk() throws IOException {
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		try (ZipOutputStream z = new ZipOutputStream(b)) {
			z.putNextEntry(new ZipEntry("version.txt"));
			z.write((seed.version.versionCode + " " + seed.version.versionName).getBytes(StandardCharsets.UTF_8));
			// a package is never under 10 KB (the app's downloader refuses smaller answers): code bytes of the version
			z.putNextEntry(new ZipEntry("classes.dex"));
			byte[] code = new byte[16 * 1024];
			new Random(seed.version.versionCode).nextBytes(code);
			z.write(code);
		}
		return b.toByteArray();
	}

	// ---- state classes (seed.json uses the same field names) ----

	static final class Fail extends RuntimeException {
		final int code;

		Fail(int code, String msg) {
			super(msg);
			this.code = code;
		}
	}

	static class Seed {
		Version version;
		Map<String, String> invite, aliases, pages;
		double startLineAmount, overdueDailyRate;
		List<Activity> activities;
		List<Bank> banks;
		List<PayM> payMethods;
		List<Product> products;
		List<Group> groups;
		List<AuthItem> authItems;
		List<Region> isps, regions;
		List<User> users;
	}

	static class User {
		String phone, password, name, idCard, idcardEndDate, email;
		int rank, isOld, ocr, ocrCount;
		double credit;
		Set<String> auths = new LinkedHashSet<>();
		Map<String, String> info = new HashMap<>(), photos = new HashMap<>();
		List<Card> cards = new ArrayList<>();
		List<Coupon> coupons = new ArrayList<>();
		List<Loan> loans = new ArrayList<>();
	}

	static class Card {
		long id, bankId;
		String cardNo, bankCity, branchBank, telephone;
		int cardType = 1, validateResult = 1;
	}

	static class Coupon {
		long id, start, expire;
		Long used;
		String name, remark;
		double amount, usedAmount;
		int couponType, days;
	}

	static class Loan {
		long id, productId, created;
		Long cardId, couponId;
		double amount, rate, termAmount;
		int term, daysAgo, paid;
		List<Period> periods;
	}

	static class Period {
		long id, due;
		Long paidAt;
		int no;
		double principal, fee, amount;
		String order;
	}

	static class Order {
		String no, phone;
		long repaymentId, cardId, created;
		Long couponId;
		int method;
		double amount;
		boolean confirmed, paid;
	}

	static class AuthToken {
		String token, phone, sms, image, account, stage = "login";
		AuthItem item;
	}

	static class Product {
		long id;
		String code, name, desc, description, message;
		double quotaMin, quotaMax, rate;
		Integer[] terms;
		boolean redPacket;
		List<String> requires;
	}

	static class Bank {
		long id;
		String code, name;
		double singleLimit;
		/** newpay: LianLian doesn't take its cards, so their LianLian orders are paid through NewPay */
		boolean maintain, fuyou, newpay;
	}

	static class AuthItem {
		int id, group, repeat;
		/** again: "yes" a second round always, "new" for an account's first login, "code" a code sent for the app's next page */
		String code, name, captcha, again, url;
		double raise;
		boolean required;
	}

	static class Group {
		int order;
		String code, name;
	}

	static class Region {
		String value, message, parent;
	}

	static class Activity {
		int id;
		String name, description, url, image;
	}

	static class PayM {
		int id;
		String name;
	}

	static class Version {
		int versionCode, updateType;
		String versionName, introduction, apk;
	}
}
