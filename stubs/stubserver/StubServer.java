// Stands in for the servers the app talks to, which can't be had here: the shop's API (home banners and
// popups, app version, downloadable coupons), the membership API (members, points, coupons, receipts,
// pushes, sign-in) and the login SDK's ID server. One small HTTP server on 127.0.0.1 and a free port that
// keeps its data in memory and changes it as requests arrive. The app's requests are POST /<request type>
// with form parameters and get {"code","message","data"}; the SDK's calls use their own paths.
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class StubServer {
    public static final String MEMBER_NO = "100001";  // the member who logs in
    public static final String FRIEND_NO = "100002";  // a second member, who receives gifts

    public final Map<String, JSONObject> members = new LinkedHashMap<>();
    public final List<JSONObject> coupons = new ArrayList<>();  // member coupons, owner in "memberNo"
    public final JSONObject appVersion = obj("appVerCode", "2", "appVerName", "1.1.0", "requiredYn", "N");
    public final Map<String, String> snsLinks = new HashMap<>();  // SNS type ":" its access token -> memberNo
    public String thirdPartyYn = "Y";  // the ID server's auth option
    public final Map<String, Map<String, String>> lastParams = new ConcurrentHashMap<>();  // request type -> its last request's params
    final Map<String, JSONObject> kinds = new LinkedHashMap<>();  // coupon kinds by couponId
    final Map<String, String> pins = new HashMap<>();  // pinNo -> couponId, "POINT:<points>" or "USED"
    final List<JSONObject> gifts = new ArrayList<>();
    final List<JSONObject> pushes = new ArrayList<>();
    final List<JSONObject> receipts = new ArrayList<>();
    final List<JSONObject> trades = new ArrayList<>();
    final List<JSONObject> banners = new ArrayList<>();
    final List<JSONObject> popups = new ArrayList<>();
    final Map<String, String> codes = new HashMap<>();  // issued login codes -> memberNo
    final Map<String, String> accessTokens = new HashMap<>();
    final Map<String, String> refreshTokens = new HashMap<>();
    private HttpServer http;
    private int serial = 1000;

    public StubServer start() throws Exception {
        seed();
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/", this::serve);
        http.start();
        return this;
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    /**
     * A login code, as the login page hands the app after a member signs in.
     */
    public synchronized String issueCode(String memberNo) {
        String code = "code-" + (++serial);
        codes.put(code, memberNo);
        return code;
    }

    /**
     * New tokens for a member: access_token, refresh_token, expires_in (s).
     */
    public synchronized JSONObject issueToken(String memberNo) {
        String access = "at-" + memberNo + "-" + (++serial), refresh = "rt-" + memberNo + "-" + serial;
        accessTokens.put(access, memberNo);
        refreshTokens.put(refresh, memberNo);
        // Nothing here ever drops a token once expires_in (3600 s, the access token's lifetime in
        // OAuth 2.0) has passed; only LOGOUT removes an access token, and refresh tokens stay
        // valid.
        return obj("access_token", access, "refresh_token", refresh, "token_type", "bearer", "expires_in", 3600);
    }

    private void serve(HttpExchange ex) throws IOException {
        Map<String, String> p = form(ex.getRequestURI().getRawQuery());
        p.putAll(form(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
        JSONObject reply;
        synchronized (this) {
            lastParams.put(ex.getRequestURI().getPath().substring(1), p);
            try {
                reply = answer(ex.getRequestURI().getPath().substring(1), p);
            } catch (Exception e) {
                reply = err("9999", e.toString());
            }
        }
        byte[] out = reply.toString().getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        ex.sendResponseHeaders(200, out.length);
        ex.getResponseBody().write(out);
        ex.close();
    }

    private JSONObject answer(String type, Map<String, String> p) throws JSONException {
        // The member asking: by the access token it was issued, else by memberNo / memberKey.
        String token = p.get("accessToken");
        JSONObject me = members.get(token != null ? accessTokens.get(token) : p.containsKey("memberKey") ? p.get("memberKey") : p.get("memberNo"));
        String no = me == null ? null : me.getString("memberNo");
        switch (type) {
            case "TOKEN":
                // Unlike an OAuth 2.0 token endpoint, this checks no client credentials or
                // redirect_uri; only the code, the refresh token or the caller's own member
                // decides who gets tokens.
                String grant = p.get("grant_type");
                String who = "refresh_token".equals(grant) ? refreshTokens.get(p.get("refresh_token"))
                        : "authorization_code".equals(grant) ? codes.remove(p.get("code")) : no;
                return ok(who == null || !members.containsKey(who) ? obj("error", "invalid_grant") : issueToken(who));
            case "api/loginInfo":  // the login SDK's ID server: plain JSON, no envelope
                return obj("sessionToken", "session-" + (++serial));
            case "api/thirdPartyYn":
                return obj("thirdPartyYn", thirdPartyYn);
            case "oauth2.0/token":
                String sdkWho = codes.remove(p.get("code"));
                return sdkWho == null || !members.containsKey(sdkWho) ? obj("error", "invalid_grant") : issueToken(sdkWho).put("id", members.get(sdkWho).get("idNo"));
            case "PAYCO_LOGIN":
            case "PAYCO_SEARCH_ID":
            case "PAYCO_SEARCH_PWD":
                String linked = snsLinks.get(p.get("snsType") + ":" + p.get("snsToken"));
                return ok(linked == null ? obj("callbackUrl", "https://id.shop.example/join/sns?snsType=" + p.get("snsType"), "code", "")
                        : obj("callbackUrl", "https://www.shop.example/manage/complete", "code", issueCode(linked)));
            case "MAIN":
                return ok(obj("mainBannerUrl", "", "eventBannerList", new JSONArray(banners)));
            case "MAIN_POPUP":
                return ok(obj("mainPopupList", new JSONArray(popups)));
            case "APP_VERSION":
                return ok(appVersion);
            case "MEMBER_INFO":
                return ok(obj("list", me == null ? new JSONArray() : new JSONArray().put(memberInfo(me))));
            case "CHECK_MEMBER":
                JSONArray found = new JSONArray();
                for (JSONObject m : members.values()) {
                    if (m.getString("phoneNo").equals(p.get("phoneNo"))) {
                        found.put(memberInfo(m));
                    }
                }
                return ok(obj("list", found));
            case "PUSH_LIST":
                List<JSONObject> mine = new ArrayList<>();
                String from = p.getOrDefault("startYmdt", ""), to = p.getOrDefault("endYmdt", "9999");
                for (JSONObject push : pushes) {
                    String at = push.getString("completeYmdt").substring(0, 16);
                    if (push.getString("memberKey").equals(no) && at.compareTo(from) >= 0 && at.compareTo(to) <= 0) {
                        mine.add(push);
                    }
                }
                int size = Integer.parseInt(p.getOrDefault("pageSize", "10"));
                return ok(obj("totalCount", mine.size(), "totalPage", (mine.size() + size - 1) / size, "resultList", page(mine, p)));
            case "RECEIPT_LIST":
                List<JSONObject> found2 = new ArrayList<>();
                for (JSONObject r : receipts) {
                    String day = r.getString("orderYmdt").replace("-", "").substring(0, 8);
                    if (r.getString("memberNo").equals(no) && day.compareTo(p.getOrDefault("startYmd", "")) >= 0 && day.compareTo(p.getOrDefault("endYmd", "9")) <= 0) {
                        found2.add(r);
                    }
                }
                return ok(obj("totalCount", found2.size(), "queryDate", now("yyyyMMddHHmmss", 0), "orderHistory", page(found2, p)));
            case "POINT_HISTORY":
                return ok(obj("totalCount", owned(trades, no).size(), "queryDate", now("yyyyMMddHHmmss", 0), "tradeList", page(owned(trades, no), p)));
            case "GET_COUPON_LIST":
                List<JSONObject> list = new ArrayList<>();
                for (JSONObject c : owned(coupons, no)) {
                    if (usable(c) == "Y".equals(p.get("usableYn"))) {
                        list.add(flat(c));
                    }
                }
                return ok(obj("totalCouponCount", list.size(), "queryDate", now("yyyyMMddHHmmss", 0), "couponList", page(list, p)));
            case "COUPON_DOWNLOAD_LIST":
                JSONArray kindList = new JSONArray();
                for (JSONObject k : kinds.values()) {
                    if (downloadable(k, no)) {
                        kindList.put(k);
                    }
                }
                return ok(obj("list", kindList));
            case "DOWNLOAD_COUPON_INFO":
                return kinds.containsKey(p.get("couponId")) ? ok(flat(obj("couponId", p.get("couponId")))) : err("2", "The coupon does not exist.");
            case "COUPON_INFO":
                JSONObject c = coupon(p.get("couponNo"), null);
                return c == null ? err("2", "The coupon does not exist.") : ok(obj("coupon", kinds.get(c.getString("couponId")), "memberCoupon", c));
            case "COUPON_GIFT_INFO":
            case "GIFT_RECEIVER_INFO":
                for (JSONObject g : gifts) {
                    if (g.getString("couponNo").equals(p.get("couponNo")) || g.getString("senderCouponNo").equals(p.get("couponNo"))) {
                        return ok(g);
                    }
                }
                return ok(new JSONObject());
            case "LOGOUT":
                accessTokens.remove(token);
                return ok(null);
            case "CHANGE_PASSWORD":
            case "CHANGE_PHONE":
            case "CONFIRM_PASSWORD":
                return me == null ? err("401", "Please log in again.") : ok(obj("ticket", "ticket-" + no + "-" + (++serial)));
        }
        return me == null ? err("401", "Please log in again.") : change(type, p, me, no);
    }

    /**
     * The requests that need a member and change what the server holds.
     */
    private JSONObject change(String type, Map<String, String> p, JSONObject me, String no) throws JSONException {
        switch (type) {
            case "MYINFO":
                return ok(null);
            case "REGISTER_PUSH":
                return ok(obj("memberNo", no, "membershipNo", me.get("membershipNo"), "name", me.get("name")));
            case "SAVE_PUSH":
                me.put("pushToken", p.get("pushToken"));
                return ok(null);
            case "PAYCO_UNLINK":
            case "KAKAO_UNLINK":
            case "NAVER_UNLINK":
                String sns = type.substring(0, type.indexOf('_')), snsName = sns.charAt(0) + sns.substring(1).toLowerCase();
                return snsLinks.entrySet().removeIf(e -> e.getKey().startsWith(sns + ":") && e.getValue().equals(no))
                        ? msg("The " + snsName + " account has been unlinked.") : err("2", "No " + snsName + " account is linked.");
            case "PUSH_CONFIG_UPDATE":
                for (String key : Arrays.asList("pushReceiveYn", "adReceiveYn", "nightReceiveYn")) {
                    me.put(key, p.getOrDefault(key, me.getString(key)));
                }
                // then answers the settings as PUSH_CONFIG_INFO does
            case "PUSH_CONFIG_INFO":
                return ok(obj("pushReceiveYn", me.get("pushReceiveYn"), "adReceiveYn", me.get("adReceiveYn"), "nightReceiveYn", me.get("nightReceiveYn")));
            case "STAFF_AUTH":
                String email = p.getOrDefault("email", "");
                return Arrays.asList("staff.example", "city-outlet.example", "department.example", "seoul-design.example", "seoul-junggu.example", "sisul-gongdan.example")
                        .contains(email.substring(email.indexOf('@') + 1)) ? msg("A confirmation mail has been sent to " + email + ".") : err("1", "This is not a staff e-mail address.");
            case "RECEIPT_TOKEN":
                for (JSONObject r : owned(receipts, no)) {
                    if (r.getString("orderNo").equals(p.get("orderNo"))) {
                        return ok(obj("token", "rcpt-" + p.get("orderNo")));
                    }
                }
                return err("2", "The receipt does not exist.");
            case "POINT_BALANCE":
                int plus = 0, minus = 0, expiring = 0, expired = 0;
                JSONArray expiry = new JSONArray();
                String today = now("yyyyMMdd", 0), in30Days = now("yyyyMMdd", 30);
                for (JSONObject t : owned(trades, no)) {
                    int point = t.getInt("tradePoint");
                    String end = t.getString("validEndDate");
                    if (!"PLUS".equals(t.getString("pointTradeMark"))) {
                        minus += point;
                        continue;
                    }
                    plus += point;
                    if (end.compareTo(today) < 0) {
                        expired += point;
                    } else if (end.compareTo(in30Days) <= 0) {
                        expiring += point;
                        expiry.put(obj("date", end.substring(0, 4) + "-" + end.substring(4, 6) + "-" + end.substring(6), "point", point));
                    }
                }
                return ok(obj("queryDate", now("yyyyMMddHHmmss", 0), "pointList", new JSONArray().put(obj("accountTypeCode", "01", "accountTypeName", "Shop point",
                        "cardNo", me.get("membershipNo"), "restPoint", me.getInt("savePointBalance"), "accumulatedPlusPoint", plus, "accumulatedUsePoint", minus,
                        "accumulatedExpirePoint", expired, "extinctionExpectPoint", expiring)), "pointExpiryList", expiry));
            case "LOAD":
                return ok(me);
            case "MODIFY":
                JSONObject edit = new JSONObject(p.get("member"));
                for (JSONObject m : members.values()) {
                    if (m != me && m.getString("email").equals(edit.optString("email"))) {
                        return err("1019", "This e-mail address is already in use.");
                    }
                }
                if (edit.has("additionalInformation")) {
                    me.getJSONObject("additionalInformation").put("extra1", edit.getJSONObject("additionalInformation").optString("extra1"));
                    edit.remove("additionalInformation");
                }
                for (Iterator<String> keys = edit.keys(); keys.hasNext();) {
                    String key = keys.next();
                    me.put(key, edit.get(key));
                }
                return msg("Your information has been saved.");
            case "MEMBER_WITHDRAW":
                members.remove(no);
                return msg("Your membership has been withdrawn.");
            case "COUPON_DOWNLOAD":
                JSONObject kind = kinds.get(p.get("couponId"));
                if (kind == null || !downloadable(kind, no)) {
                    return err("2", "The coupon cannot be downloaded.");
                }
                addCoupon(no, kind.getString("couponId"), "DOWNLOAD", now("yyyyMMddHHmmss", 0), now("yyyyMMddHHmmss", 30));
                return msg("The coupon has been downloaded.");
            case "COUPON_REGISTER":
                String pin = pins.get(p.get("pinNo"));
                if (pin == null || "USED".equals(pin)) {
                    return pin == null ? err("2", "Invalid coupon number.") : err("3", "Already registered PIN.");
                }
                pins.put(p.get("pinNo"), "USED");
                if (pin.startsWith("POINT:")) {
                    int credit = Integer.parseInt(pin.substring(6));
                    me.put("savePointBalance", me.getInt("savePointBalance") + credit);
                    trades.add(0, trade(no, 0, "PLUS", "PIN registration", credit, me.getInt("savePointBalance")));
                    return ok(obj("couponYn", "N"));
                }
                addCoupon(no, pin, "PIN", now("yyyyMMddHHmmss", 0), now("yyyyMMddHHmmss", 30));
                return ok(obj("couponYn", "Y"));
            case "COUPON_USE":
                JSONObject used = coupon(p.get("couponNo"), no);
                if (used == null || !usable(used)) {
                    return err("2", "The coupon cannot be used.");
                }
                JSONObject usedKind = kinds.get(used.getString("couponId"));
                if ("Y".equals(usedKind.getString("passwordUseYn")) && !usedKind.getString("password").equals(p.get("password"))) {
                    return err("4", "The password is incorrect.");
                }
                used.put("couponUseYn", "Y").put("couponUseYmdt", now("yyyyMMddHHmmss", 0)).put("tradeMerchantCode", "M001").put("tradeMerchantName", "Central Store");
                return msg("The coupon has been used.");
            case "SEND_COUPON":
                JSONObject gift = coupon(p.get("couponNo"), no);
                if (gift == null || !usable(gift) || "GIFT".equals(gift.getString("issueReason")) || !"Y".equals(kinds.get(gift.getString("couponId")).getString("giftPossibleYn"))) {
                    return err("2", "The coupon cannot be gifted.");
                }
                JSONObject to = null;
                for (JSONObject m : members.values()) {
                    if (m != me && m.getString("phoneNo").equals(p.getOrDefault("receiverPhoneNo", "").replace("-", ""))
                            && (to == null || m.getString("name").equals(p.get("receiverName")))) {
                        to = m;
                    }
                }
                if (to == null) {
                    return err("5", "Coupons can be gifted to members only.");
                }
                gift.put("couponGiftSendYn", "Y");
                JSONObject got = addCoupon(to.getString("memberNo"), gift.getString("couponId"), "GIFT", gift.getString("validStartDate"), gift.getString("validEndDate"));
                gifts.add(giftRecord(gift, got, me, to, p.get("content")));
                return msg("The coupon has been sent.");
        }
        return err("404", "Unknown request " + type);
    }

    private JSONObject memberInfo(JSONObject m) throws JSONException {
        int count = 0;
        for (JSONObject c : owned(coupons, m.getString("memberNo"))) {
            count += usable(c) ? 1 : 0;
        }
        return new JSONObject(m.toString()).put("couponCount", count);
    }

    private List<JSONObject> owned(List<JSONObject> all, String memberNo) throws JSONException {
        List<JSONObject> mine = new ArrayList<>();
        for (JSONObject o : all) {
            if (o.getString("memberNo").equals(memberNo)) {
                mine.add(o);
            }
        }
        return mine;
    }

    /**
     * One page of a list, by the page (1-based) and pageSize or perPage parameters.
     */
    private static JSONArray page(List<JSONObject> all, Map<String, String> p) {
        int size = Integer.parseInt(p.getOrDefault("pageSize", p.getOrDefault("perPage", "10")));
        int from = (Integer.parseInt(p.getOrDefault("page", "1")) - 1) * size;
        return new JSONArray(all.subList(Math.min(from, all.size()), Math.min(from + size, all.size())));
    }

    private JSONObject coupon(String couponNo, String memberNo) throws JSONException {
        for (JSONObject c : coupons) {
            if (c.getString("couponNo").equals(couponNo) && (memberNo == null || c.getString("memberNo").equals(memberNo))) {
                return c;
            }
        }
        return null;
    }

    private static boolean usable(JSONObject c) throws JSONException {
        return "N".equals(c.getString("couponUseYn")) && "N".equals(c.getString("couponExpiredYn")) && "N".equals(c.getString("couponGiftSendYn"));
    }

    private boolean downloadable(JSONObject kind, String memberNo) throws JSONException {
        for (JSONObject c : owned(coupons, memberNo)) {
            if (c.getString("couponId").equals(kind.getString("couponId"))) {
                return false;
            }
        }
        return "Y".equals(kind.getString("downloadableYn"));
    }

    /**
     * A member coupon in the flat form of the lists: its kind's keys under the list's names, then its own.
     */
    private JSONObject flat(JSONObject c) throws JSONException {
        JSONObject kind = kinds.get(c.getString("couponId")), f = new JSONObject(kind.toString());
        f.put("issueTypeCode", kind.get("issueType")).put("couponInfo", kind.get("direction"));
        for (Iterator<String> keys = c.keys(); keys.hasNext();) {
            String key = keys.next();
            f.put(key, c.get(key));
        }
        return f;
    }

    private JSONObject addCoupon(String memberNo, String couponId, String reason, String start, String end) {
        JSONObject c = obj("memberNo", memberNo, "couponNo", "90000000" + (++serial) + "0000", "couponId", couponId, "validStartDate", start, "validEndDate", end,
                "couponUseYn", "N", "couponUseYmdt", "", "couponExpiredYn", "N", "couponGiftSendYn", "N", "issueReason", reason,
                "tradeMerchantCode", "", "tradeMerchantName", "", "serviceOrderNo", "");
        coupons.add(0, c);
        return c;
    }

    private static JSONObject giftRecord(JSONObject sent, JSONObject got, JSONObject from, JSONObject to, String content) throws JSONException {
        String at = now("yyyyMMddHHmmss", 0);
        return obj("couponId", sent.get("couponId"), "couponNo", got.get("couponNo"), "senderCouponNo", sent.get("couponNo"),
                "senderName", from.get("name"), "senderPhoneNo", from.get("phoneNo"), "receiverName", to.get("name"), "receiverPhoneNo", to.get("phoneNo"),
                "content", content == null ? "" : content, "sendDate", at, "receiveDate", at, "giftStatusCode", "RECEIVED");
    }

    private static JSONObject trade(String memberNo, int daysAgo, String mark, String reason, int point, int rest) {
        return obj("memberNo", memberNo, "tradeDate", now("yyyyMMddHHmmss", -daysAgo), "accountType", "01", "accountTypeName", "Shop point", "cardNo", "",
                "pointTradeNo", daysAgo + 1, "pointTradeMark", mark, "pointTradeTypeName", "PLUS".equals(mark) ? "Earned" : "Used", "detailTradeReasonName", reason,
                "tradePoint", point, "snapshotTotalRestPoint", rest, "validStartDate", now("yyyyMMdd", -daysAgo), "validEndDate", now("yyyyMMdd", 25 - daysAgo),
                "tradeCompanyCode", "YOUR_COMPANY_CODE", "tradeMerchantCode", "M001", "tradeMerchantName", "Central Store", "merchantTypeName", "Store", "serviceTradeNo", "T" + daysAgo);
    }

    private static JSONObject member(String no, String name, String phone, String email, String grade, int points, String nation) {
        return obj("memberNo", no, "membershipNo", "9001" + no + "234567", "name", name, "nickname", name, "nickName", name, "email", email, "birthday", "19900101",
                "phoneNo", phone, "cellphoneNumber", phone, "gradeCode", grade, "gradeName", grade, "dormant", false, "joinYmdt", "20200101120000",
                "savePointBalance", points, "idNo", "id" + no, "id", email, "gender", "MALE",
                "isAllowedSmsPromotion", true, "isAllowedEmailPromotion", false, "isAllowedPushPromotion", true, "isAllowedPostalPromotion", false,
                "address", obj("zipCode", "12345", "address", "10 Sample-ro, Example City", "detailAddress", "Unit 101"),
                "additionalInformation", obj("extra1", "JOB3", "extra2", nation), "pushReceiveYn", "Y", "adReceiveYn", "N", "nightReceiveYn", "N");
    }

    private static JSONObject kind(String id, String name, String useType, String giftYn, String password, String downloadableYn) {
        return obj("couponId", id, "couponName", name, "issueType", "Y".equals(downloadableYn) ? "DOWNLOAD" : "MEMBER", "couponUseTypeCode", useType,
                "giftPossibleYn", giftYn, "passwordUseYn", password == null ? "N" : "Y", "password", password == null ? "" : password,
                "conditionProductYn", "N", "conditionAmountYn", "Y", "conditionAmount", 30000,
                "direction", "Show this coupon at the counter.", "downloadableYn", downloadableYn,
                "issueStartDate", now("yyyyMMddHHmmss", -10), "issueEndDate", now("yyyyMMddHHmmss", 50));
    }

    private static JSONObject banner(long idx, String title, String type, String kind, String key, String url) {
        return obj("idx", idx, "title", title, "imgInfo", "/upload/banner/" + idx + ".jpg", "linkAppType", type, "linkAppKind", kind, "linkAppKey", key, "linkAppUrl", url);
    }

    private void seed() throws JSONException {
        for (JSONObject m : Arrays.asList(member(MEMBER_NO, "Minsu Kim", "01012345678", "minsu@example.com", "VIP", 12500, ""),
                member(FRIEND_NO, "Jiwon Lee", "01098765432", "jiwon@example.com", "NORMAL", 3000, ""),
                member("100003", "Jiwon Park", "01098765432", "park@example.com", "GLOBAL", 800, "COUNTRY3"))) {
            members.put(m.optString("memberNo"), m);
        }
        for (JSONObject k : Arrays.asList(kind("K1", "3,000 won off", "MANUAL", "N", "1234", "N"), kind("K2", "Free drink", "MANUAL", "Y", null, "N"),
                kind("K3", "10% off online", "ONLINE", "Y", null, "N"), kind("K4", "Welcome gift", "MANUAL", "Y", null, "N"),
                kind("K5", "Weekend 5,000 won off", "MANUAL", "Y", null, "Y"), kind("K6", "Birthday 20% off", "ONLINE", "N", null, "Y"),
                kind("K7", "PIN event coupon", "MANUAL", "N", null, "N"))) {
            kinds.put(k.optString("couponId"), k);
        }
        String start = now("yyyyMMddHHmmss", -3), end = now("yyyyMMddHHmmss", 30);
        addCoupon(MEMBER_NO, "K3", "EVENT", start, end);
        addCoupon(MEMBER_NO, "K2", "EVENT", start, end);
        addCoupon(MEMBER_NO, "K1", "EVENT", start, end);
        addCoupon(MEMBER_NO, "K2", "EVENT", now("yyyyMMddHHmmss", -60), now("yyyyMMddHHmmss", -1)).put("couponExpiredYn", "Y");
        JSONObject used = addCoupon(MEMBER_NO, "K3", "EVENT", now("yyyyMMddHHmmss", -20), end);
        used.put("couponUseYn", "Y").put("couponUseYmdt", now("yyyyMMddHHmmss", -2)).put("tradeMerchantCode", "M001").put("tradeMerchantName", "Central Store");
        JSONObject me = members.get(MEMBER_NO), friend = members.get(FRIEND_NO);
        JSONObject sent = addCoupon(MEMBER_NO, "K4", "EVENT", start, end).put("couponGiftSendYn", "Y");
        gifts.add(giftRecord(sent, addCoupon(FRIEND_NO, "K4", "GIFT", start, end), me, friend, "Enjoy!"));
        JSONObject fromFriend = addCoupon(FRIEND_NO, "K2", "EVENT", start, end).put("couponGiftSendYn", "Y");
        gifts.add(giftRecord(fromFriend, addCoupon(MEMBER_NO, "K2", "GIFT", start, end), friend, me, "A drink on me."));
        snsLinks.put("KAKAO:kakao-access-token", MEMBER_NO);
        snsLinks.put("NAVER:naver-access-token", MEMBER_NO);
        pins.put("1234567890123456", "K7");
        pins.put("6543210987654321", "POINT:1500");

        String[][] types = { { "COUPON", "" }, { "EVENT", "" }, { "POINT", "" }, { "RECEIPT", "20240001" }, { "NOTIFICATION", "" }, { "NORMAL", "" } };
        for (int i = 0; i < 12; i++) {
            String[] k = types[i % types.length];
            pushes.add(obj("memberKey", MEMBER_NO, "completeYmdt", now("yyyy-MM-dd HH:mm:ss", -i), "pushContentTypeCd", k[0], "adYn", i % 2 == 0 ? "N" : "Y",
                    "title", "Notice " + (i + 1), "content", "Message " + (i + 1) + " about " + k[0].toLowerCase(), "referenceValue", k[1]));
            boolean cancelled = i == 2;
            receipts.add(obj("memberNo", MEMBER_NO, "orderYmdt", now("yyyy-MM-dd HH:mm:ss", -2 * i), "cancelYmdt", cancelled ? now("yyyy-MM-dd HH:mm:ss", -2 * i + 1) : "",
                    "orderNo", Integer.toString(20240001 + i), "merchantCode", "M001", "merchantName", "Central Store", "orderStatus", cancelled ? "취소" : "승인",
                    "orderAmount", 10000 + 1000 * i));
            trades.add(trade(MEMBER_NO, 3 * i, i % 3 == 2 ? "MINUS" : "PLUS", i % 3 == 2 ? "Purchase" : "Purchase reward", 500 + 100 * i, 12500 - 100 * i));
        }
        receipts.add(obj("memberNo", MEMBER_NO, "orderYmdt", now("yyyy-MM-dd HH:mm:ss", -100), "cancelYmdt", "", "orderNo", "20230100", "merchantCode", "M001",
                "merchantName", "Central Store", "orderStatus", "승인", "orderAmount", 50000));

        banners.add(banner(1, "Spring sale", "APP_VIEW", "EVENT_DETAIL", "11", ""));
        banners.add(banner(2, "New arrivals", "WEB_VIEW", "", "", "https://www.shop.example/m/event/12"));
        banners.add(banner(3, "Store opening", "NONE", "", "", ""));
        popups.add(banner(4, "Welcome", "APP_VIEW", "MY_COUPON_LIST", "", ""));
        popups.add(banner(5, "Point event", "APP_VIEW", "POINT_LIST", "", ""));
    }

    private static JSONObject ok(JSONObject data) {
        return obj("code", "0", "message", "", "data", data);
    }

    private static JSONObject msg(String message) {
        return obj("code", "0", "message", message);
    }

    private static JSONObject err(String code, String message) {
        return obj("code", code, "message", message);
    }

    private static JSONObject obj(Object... keysAndValues) {
        try {
            JSONObject o = new JSONObject();
            for (int i = 0; i < keysAndValues.length; i += 2) {
                o.put((String) keysAndValues[i], keysAndValues[i + 1]);
            }
            return o;
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    private static String now(String pattern, int days) {
        return new SimpleDateFormat(pattern).format(new Date(System.currentTimeMillis() + days * 86400000L));
    }

    private static Map<String, String> form(String text) {
        Map<String, String> p = new HashMap<>();
        for (String pair : text == null || text.isEmpty() ? new String[0] : text.split("&")) {
            int eq = pair.indexOf('=');
            p.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8), eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return p;
    }
}
