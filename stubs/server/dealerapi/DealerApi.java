/*
 * Stand-in for the dealer API, for local runs and tests of the dealer app; not the real backend.
 * The state (loaded from seed.json) and one method per endpoint. Every answer is computed from the
 * state; changes (passwords, OTPs, blocks, enquiries, device ids) live in memory for the server's life.
 */
package dealerapi;

import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.time.format.ResolverStyle;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.function.Predicate;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class DealerApi {
    static final DateTimeFormatter DMY = DateTimeFormatter.ofPattern("dd-MM-uuuu").withResolverStyle(ResolverStyle.STRICT);
    private static final String[] BLOCK_TYPES = {"bike", "ebike", "scooty", "cycle"};

    /** A 101 answer (field set) or a 102 answer (field null), thrown by the checks. */
    static final class ApiError extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final String field;

        ApiError(String field, String message) {
            super(message);
            this.field = field;
        }

        JSONObject toJson() throws JSONException {
            JSONObject messages = field == null ? new JSONObject().put("error_msg", getMessage())
                    : new JSONObject().put(field, new JSONArray().put(getMessage()));
            return new JSONObject().put("code", field == null ? 102 : 101).put("success", false).put("messages", messages);
        }
    }

    private static ApiError field(String field, String message) {
        return new ApiError(field, message);
    }

    private final String base;
    private final int seedLatestVersion;
    private final List<JSONObject> dealers, vehicles, blocks, bookings, reviews, incentives, payments, notifications, enquiries;
    private final Random random = new SecureRandom();
    private int nextBlockId = 1;

    DealerApi(JSONObject seed, String base) throws JSONException {
        this.base = base;
        resolveDates(seed, LocalDate.now());
        seedLatestVersion = seed.getInt("latest_version");
        dealers = list(seed, "dealers");
        vehicles = list(seed, "vehicles");
        blocks = list(seed, "blocks");
        bookings = list(seed, "bookings");
        reviews = list(seed, "reviews");
        incentives = list(seed, "incentives");
        payments = list(seed, "payments");
        notifications = list(seed, "notifications");
        enquiries = list(seed, "enquiries");
        for (JSONObject b : blocks) nextBlockId = Math.max(nextBlockId, b.getInt("id") + 1);
    }

    private static List<JSONObject> list(JSONObject seed, String key) throws JSONException {
        List<JSONObject> out = new ArrayList<>();
        JSONArray a = seed.optJSONArray(key);
        for (int i = 0; a != null && i < a.length(); i++) out.add(a.getJSONObject(i));
        return out;
    }

    /** Turns every "X_days_ago": n into "X": the dd-MM-yyyy date n days before today. */
    private static void resolveDates(Object node, LocalDate today) throws JSONException {
        if (node instanceof JSONArray) {
            for (int i = 0; i < ((JSONArray) node).length(); i++) resolveDates(((JSONArray) node).get(i), today);
        } else if (node instanceof JSONObject) {
            JSONObject o = (JSONObject) node;
            List<String> keys = new ArrayList<>();
            o.keys().forEachRemaining(keys::add);
            for (String k : keys) {
                if (k.endsWith("_days_ago")) {
                    o.put(k.substring(0, k.length() - "_days_ago".length()), today.minusDays(o.getInt(k)).format(DMY));
                    o.remove(k);
                } else {
                    resolveDates(o.get(k), today);
                }
            }
        }
    }

    // ---- dispatch -------------------------------------------------------------------------

    /** Answers POST /api/v2/dealer/{name}, e.g. name "account/login"; null when there is no such endpoint. */
    synchronized JSONObject call(String name, Map<String, String> p) throws JSONException {
        try {
            JSONObject out;
            switch (name) {
                case "account/login": out = login(p); break;
                case "account/forget_password": out = forgetPassword(p); break;
                case "account/submit_enquiry": out = enquiry(p); break;
                case "extra/fetchAppLatestVersion": {
                    // The app reads latestappv at the top level; it is also given inside output.
                    int latest = latestVersion();
                    return ok(new JSONObject().put("latestappv", latest)).put("latestappv", latest);
                }
                case "account/information": out = information(dealer(p)); break;
                case "company/information": out = company(dealer(p)); break;
                case "account/change_password": out = changePassword(dealer(p), p); break;
                case "account/create_new_password": out = createNewPassword(dealer(p), p); break;
                case "account/resend_fpass_otp": out = new JSONObject().put("otp_code", newOtp(dealer(p))); break;
                case "account/fcm_reg_id_update": out = fcmUpdate(dealer(p), p); break;
                case "account/homenumberdata": out = home(dealer(p)); break;
                case "account/customer_bookings": out = customerBookings(dealer(p), p); break;
                case "account/get_booking_data": out = bookingData(dealer(p), p); break;
                case "account/received_reviews": out = reviews(dealer(p)); break;
                case "account/loyalty_incentives": out = incentives(dealer(p), p); break;
                case "account/evdaza_pays": out = payments(dealer(p), p); break;
                case "account/notifications": out = notifications(dealer(p)); break;
                case "account/mybikes": out = myBikes(dealer(p), p); break;
                case "account/blockedbikes": out = blockedBikes(dealer(p)); break;
                case "account/bikes_for_block": out = bikesForBlock(dealer(p)); break;
                case "account/block_a_bike": out = blockBikes(dealer(p), p); break;
                case "account/unblock_a_bike": out = unblock(dealer(p), p); break;
                default: return null;
            }
            return ok(out);
        } catch (ApiError e) {
            return e.toJson();
        }
    }

    private static JSONObject ok(JSONObject output) throws JSONException {
        return new JSONObject().put("code", 100).put("success", true).put("output", output);
    }

    private static JSONObject status(int status) throws JSONException {
        return new JSONObject().put("status", status);
    }

    private static String arg(Map<String, String> p, String key) {
        return p.getOrDefault(key, "");
    }

    /** The signed-in dealer: user_id must name a dealer and api_key must be that dealer's. */
    private JSONObject dealer(Map<String, String> p) throws JSONException {
        JSONObject d = dealerById(arg(p, "user_id"));
        if (d == null) throw field("user_id", "Invalid user");
        if (!d.getString("api_key").equals(arg(p, "api_key"))) throw field("api_key", "Invalid API key");
        return d;
    }

    JSONObject dealerById(String id) {
        for (JSONObject d : dealers) if (String.valueOf(d.optInt("id")).equals(id.trim())) return d;
        return null;
    }

    private JSONObject byUsername(String name) {
        for (JSONObject d : dealers) {
            if (d.optString("username").equalsIgnoreCase(name) || d.optString("email").equalsIgnoreCase(name)) return d;
        }
        return null;
    }

    private JSONObject vehicle(int id) {
        for (JSONObject v : vehicles) if (v.optInt("id") == id) return v;
        return null;
    }

    private boolean owns(JSONObject d, JSONObject vehicle) {
        return vehicle != null && vehicle.optInt("dealer_id") == d.optInt("id");
    }

    private List<JSONObject> owned(JSONObject d, List<JSONObject> rows) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject r : rows) {
            boolean mine = r.has("dealer_id") ? r.optInt("dealer_id") == d.optInt("id")
                    : r.has("vehicle_id") ? owns(d, vehicle(r.optInt("vehicle_id")))
                    : owns(d, vehicle(booking(r.optString("booking_id")).optInt("vehicle_id")));
            if (mine) out.add(r);
        }
        return out;
    }

    private JSONObject booking(String bookingId) {
        for (JSONObject b : bookings) if (b.optString("booking_id").equals(bookingId)) return b;
        return new JSONObject();
    }

    private String image(String name) {
        return base + "/images/" + name;
    }

    /** A new object with the given keys of src, each as a string. */
    private static JSONObject pick(JSONObject src, String... keys) throws JSONException {
        JSONObject out = new JSONObject();
        for (String k : keys) out.put(k, src.optString(k, ""));
        return out;
    }

    private static JSONObject rows(String key, List<JSONObject> rows) throws JSONException {
        if (rows.isEmpty()) return new JSONObject().put("not_found", 1);
        return new JSONObject().put("not_found", 0).put(key, new JSONArray(rows));
    }

    // ---- computed values ------------------------------------------------------------------

    private static int netAmount(JSONObject booking) {
        return booking.optInt("booking_amount") - booking.optInt("evdaza_amount");
    }

    private static int finalIncentive(JSONObject incentive) {
        return incentive.optInt("total_incentive") - incentive.optInt("deduction");
    }

    private static List<String> paidBookings(JSONObject payment) {
        List<String> ids = new ArrayList<>();
        JSONArray a = payment.optJSONArray("booking_ids");
        for (int i = 0; a != null && i < a.length(); i++) ids.add(a.optString(i));
        return ids;
    }

    private int paymentAmount(JSONObject payment) {
        int sum = 0;
        for (String id : paidBookings(payment)) sum += netAmount(booking(id));
        return sum;
    }

    /** The overall rating of the booking's review, 0 when not rated. */
    private int bookingRating(JSONObject booking) {
        for (JSONObject r : reviews) if (r.optString("booking_id").equals(booking.optString("booking_id"))) return r.optInt("overall");
        return 0;
    }

    private int latestVersion() {
        return Integer.getInteger("dealerapi.latestVersion", seedLatestVersion);
    }

    private String newOtp(JSONObject d) throws JSONException {
        String otp = String.valueOf(1000 + random.nextInt(9000));
        d.put("otp_code", otp);
        return otp;
    }

    // ---- endpoints without a session --------------------------------------------------------

    private JSONObject login(Map<String, String> p) throws JSONException {
        String username = arg(p, "username").trim(), password = arg(p, "password");
        if (username.isEmpty()) throw field("username", "Please enter username");
        if (password.isEmpty()) throw field("password", "Please enter password");
        JSONObject d = byUsername(username);
        if (d == null || !d.getString("password").equals(password)) throw new ApiError(null, "Invalid username or password");
        if (p.containsKey("fcm_reg_id")) d.put("fcm_reg_id", p.get("fcm_reg_id"));
        return new JSONObject().put("user_id", d.getInt("id")).put("api_key", d.getString("api_key"))
                .put("name", d.getString("name")).put("email", d.getString("email"))
                .put("checkinrequired", d.getInt("checkinrequired"));
    }

    private JSONObject forgetPassword(Map<String, String> p) throws JSONException {
        JSONObject d = byUsername(arg(p, "username").trim());
        if (d == null) throw field("username", "Please enter valid username");
        return new JSONObject().put("user_id", d.getInt("id")).put("api_key", d.getString("api_key")).put("otp_code", newOtp(d));
    }

    private JSONObject enquiry(Map<String, String> p) throws JSONException {
        String name = arg(p, "name").trim(), email = arg(p, "email").trim();
        String mobile = arg(p, "mobile").trim(), location = arg(p, "location").trim();
        if (name.isEmpty()) throw field("name", "Please enter your name");
        if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) throw field("email", "Please enter a valid email address");
        if (!mobile.matches("\\d{10}")) throw field("mobile", "Please enter a valid 10-digit mobile number");
        if (location.isEmpty()) throw field("location", "Please enter your location");
        for (JSONObject e : enquiries) {
            if (e.optString("email").equalsIgnoreCase(email) || e.optString("mobile").equals(mobile)) return status(2);
        }
        enquiries.add(new JSONObject().put("name", name).put("email", email).put("mobile", mobile)
                .put("location", location).put("in_business", arg(p, "in_business")));
        return status(1);
    }

    // ---- account --------------------------------------------------------------------------

    private JSONObject information(JSONObject d) throws JSONException {
        return pick(d, "account_id", "mobile", "username", "join_date").put("photo", image(d.getString("photo")));
    }

    private JSONObject company(JSONObject d) throws JSONException {
        JSONObject c = d.getJSONObject("company");
        return pick(c, "company_name", "pan_no", "gst_no", "address", "latitude", "longitude", "bank_name",
                "account_holder", "account_no", "account_type", "ifsc_code").put("logo", image(c.getString("logo")));
    }

    private static void checkNewPassword(String pass) {
        if (pass.isEmpty()) throw field("new_pass", "Please enter new password");
        if (pass.length() < 6) throw field("new_pass", "Password must be at least 6 characters");
    }

    private JSONObject changePassword(JSONObject d, Map<String, String> p) throws JSONException {
        if (!d.getString("password").equals(arg(p, "current_pass"))) throw field("current_pass", "Current password is incorrect");
        checkNewPassword(arg(p, "new_pass"));
        d.put("password", arg(p, "new_pass"));
        return status(1);
    }

    private JSONObject createNewPassword(JSONObject d, Map<String, String> p) throws JSONException {
        checkNewPassword(arg(p, "new_pass"));
        d.put("password", arg(p, "new_pass"));
        d.remove("otp_code");
        return status(1);
    }

    private JSONObject fcmUpdate(JSONObject d, Map<String, String> p) throws JSONException {
        if (arg(p, "fcm_reg_id").trim().isEmpty()) throw field("fcm_reg_id", "Device registration id is required");
        d.put("fcm_reg_id", arg(p, "fcm_reg_id"));
        return status(1);
    }

    private JSONObject home(JSONObject d) throws JSONException {
        int sales = 0, blocked = 0, ratings = 0, incentive = 0;
        List<JSONObject> mine = owned(d, bookings), myReviews = owned(d, reviews);
        for (JSONObject b : mine) sales += netAmount(b);
        for (JSONObject b : owned(d, blocks)) if (!end(b).isBefore(LocalDateTime.now())) blocked++;
        for (JSONObject r : myReviews) ratings += r.optInt("overall");
        for (JSONObject i : owned(d, incentives)) incentive += finalIncentive(i);
        double rating = myReviews.isEmpty() ? 0 : Math.round(2.0 * ratings / myReviews.size()) / 2.0;
        return new JSONObject().put("total_bookings", mine.size()).put("sales", sales)
                .put("total_bikes", owned(d, vehicles).size()).put("blocked_bikes", blocked).put("rating", rating)
                .put("total_reviews", myReviews.size()).put("incentive_amount", incentive);
    }

    // ---- lists ----------------------------------------------------------------------------

    private static LocalDate date(Map<String, String> p, String key) {
        String s = arg(p, key).trim();
        if (s.isEmpty()) return null;
        try {
            return LocalDate.parse(s, DMY);
        } catch (DateTimeParseException e) {
            throw field(key, "Please select a valid date (dd-MM-yyyy)");
        }
    }

    /**
     * from_date..to_date (inclusive) of the request; an absent or empty end is open. A request with neither
     * date lists the screen's default period: the last defaultDays days up to today.
     */
    private static Predicate<JSONObject> inRange(Map<String, String> p, String dateKey, int defaultDays) {
        LocalDate today = LocalDate.now(), asked = date(p, "from_date"), until = date(p, "to_date");
        boolean neither = asked == null && until == null;
        LocalDate from = neither ? today.minusDays(defaultDays) : asked, to = neither ? today : until;
        return row -> {
            LocalDate day = LocalDate.parse(row.optString(dateKey), DMY);
            return (from == null || !day.isBefore(from)) && (to == null || !day.isAfter(to));
        };
    }

    private JSONObject customerBookings(JSONObject d, Map<String, String> p) throws JSONException {
        Predicate<JSONObject> range = inRange(p, "booking_date", 7);
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject b : owned(d, bookings)) {
            if (!range.test(b)) continue;
            JSONObject v = vehicle(b.getInt("vehicle_id"));
            int net = netAmount(b);
            out.add(pick(b, "booking_id", "customer", "from_date", "from_time", "to_date", "to_time", "duration",
                    "booking_amount", "evdaza_amount", "paid_status", "status", "booking_date")
                    .put("id", b.getInt("id")).put("pro_type", v.getInt("pro_type")).put("item", v.getString("title"))
                    .put("net_amount", String.valueOf(net))
                    .put("payable_amount", String.valueOf("Paid".equals(b.optString("paid_status")) ? 0 : net))
                    .put("view_booking", v.getString("product_id")));
        }
        return rows("bookings", out);
    }

    private JSONObject bookingData(JSONObject d, Map<String, String> p) throws JSONException {
        JSONObject b = booking(arg(p, "booking_id").trim());
        JSONObject v = b.has("vehicle_id") ? vehicle(b.getInt("vehicle_id")) : null;
        String productId = arg(p, "product_id").trim();
        if (!owns(d, v) || !(productId.isEmpty() || productId.equals(v.optString("product_id")))) {
            throw new ApiError(null, "Booking not found");
        }
        JSONObject data = pick(b, "book_type", "customer", "email", "mobile", "address", "invoice_no", "booking_id",
                "payment_mode", "booking_date", "week_price", "weekend_price", "additonal_items", "from_date",
                "from_time", "to_date", "to_time", "duration", "booking_amount", "evdaza_amount", "cop_text", "status")
                .put("booking_rating", String.valueOf(bookingRating(b))).put("invoice_date", b.optString("booking_date"))
                .put("image", image(v.getString("image"))).put("bike", v.getString("title"))
                .put("net_amount", String.valueOf(netAmount(b)));
        return new JSONObject().put("data", data);
    }

    private JSONObject reviews(JSONObject d) throws JSONException {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject r : owned(d, reviews)) {
            out.add(pick(r, "id", "overall", "dealer", "bike", "review_date", "comments")
                    .put("customer_name", booking(r.optString("booking_id")).optString("customer"))
                    .put("image", image(r.getString("image"))));
        }
        return rows("reviews", out);
    }

    private JSONObject incentives(JSONObject d, Map<String, String> p) throws JSONException {
        Predicate<JSONObject> range = inRange(p, "payment_date", 60);
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject i : owned(d, incentives)) {
            if (range.test(i)) {
                out.add(pick(i, "reason", "incentive_type", "total_incentive", "deduction", "status", "payment_mode",
                        "payment_date", "added_on", "comments").put("final_incentive", String.valueOf(finalIncentive(i))));
            }
        }
        return rows("payments", out);
    }

    private JSONObject payments(JSONObject d, Map<String, String> p) throws JSONException {
        Predicate<JSONObject> range = inRange(p, "payment_date", 30);
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject pay : owned(d, payments)) {
            if (!range.test(pay)) continue;
            out.add(pick(pay, "txn_id", "mode", "status", "payment_date").put("bookings", String.join(", ", paidBookings(pay)))
                    .put("amount", String.valueOf(paymentAmount(pay)))
                    .put("view_receipt", base + "/receipts/" + pay.getString("txn_id")));
        }
        return rows("payments", out);
    }

    private JSONObject notifications(JSONObject d) throws JSONException {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject n : owned(d, notifications)) {
            JSONObject row = pick(n, "id", "title", "message", "sub_title", "notify_type", "notify_date")
                    .put("value1", "").put("value2", "");
            if ("booking".equals(n.optString("notify_type"))) {
                JSONObject b = booking(n.optString("booking_id"));
                row.put("value1", b.optString("booking_id")).put("value2", vehicle(b.optInt("vehicle_id")).optString("product_id"));
            }
            out.add(row);
        }
        return rows("data", out);
    }

    private JSONObject myBikes(JSONObject d, Map<String, String> p) throws JSONException {
        String type = arg(p, "pro_type").trim();
        if (!type.isEmpty() && !type.matches("[0-3]")) throw field("pro_type", "Invalid product type");
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject v : owned(d, vehicles)) {
            if (type.isEmpty() || type.equals(v.optString("pro_type"))) {
                out.add(pick(v, "pro_type", "product_id", "title", "rc_number", "per_hour", "per_day", "weekly_price",
                        "monthly_price", "weekend_per_hour", "weekend_per_day", "status", "approved", "added_on")
                        .put("id", v.getInt("id")).put("image", image(v.getString("image"))));
            }
        }
        return rows("bikes", out);
    }

    // ---- blocks ---------------------------------------------------------------------------

    private static LocalDateTime end(JSONObject block) {
        return LocalDateTime.of(LocalDate.parse(block.optString("to_date"), DMY), LocalTime.parse(block.optString("to_time")));
    }

    private JSONObject blockedBikes(JSONObject d) throws JSONException {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject b : owned(d, blocks)) {
            JSONObject v = vehicle(b.getInt("vehicle_id"));
            out.add(pick(b, "from_date", "from_time", "to_date", "to_time", "comments").put("id", b.getInt("id"))
                    .put("image", image(v.getString("image"))).put("title", v.getString("title"))
                    .put("rc_number", v.optString("rc_number")));
        }
        return rows("bikes", out);
    }

    private JSONObject bikesForBlock(JSONObject d) throws JSONException {
        JSONObject out = new JSONObject();
        for (String type : BLOCK_TYPES) out.put(type, new JSONArray());
        for (JSONObject v : owned(d, vehicles)) {
            if (v.has("block_type")) {
                out.getJSONArray(BLOCK_TYPES[v.getInt("block_type")]).put(new JSONObject().put("id", v.getInt("id"))
                        .put("title", v.getString("title")).put("rc_number", v.optString("rc_number")));
            }
        }
        return out;
    }

    private static LocalDateTime dateTime(Map<String, String> p, String dateKey, String timeKey) {
        LocalDate day = date(p, dateKey);
        if (day == null) throw field(dateKey, "Please select the " + dateKey.replace('_', ' '));
        String time = arg(p, timeKey).trim();
        if (!time.matches("([01]\\d|2[0-3]):[0-5]\\d")) throw field(timeKey, "Please select the " + timeKey.replace('_', ' '));
        return LocalDateTime.of(day, LocalTime.parse(time));
    }

    private JSONObject blockBikes(JSONObject d, Map<String, String> p) throws JSONException {
        if (!arg(p, "bike_type").trim().matches("[0-3]")) throw field("bike_type", "Please select a vehicle type");
        List<Integer> ids = new ArrayList<>();
        for (String s : arg(p, "bike_ids").split(",")) {
            if (s.trim().isEmpty()) continue;
            JSONObject v = s.trim().matches("\\d{1,9}") ? vehicle(Integer.parseInt(s.trim())) : null;
            if (!owns(d, v) || !v.has("block_type")) throw field("bike_ids", "Invalid vehicle selected");
            ids.add(v.getInt("id"));
        }
        if (ids.isEmpty()) throw field("bike_ids", "Please select at least one vehicle");
        LocalDateTime from = dateTime(p, "from_date", "from_time"), to = dateTime(p, "to_date", "to_time");
        if (!to.isAfter(from)) throw field("to_date", "End date and time must be after the start");
        for (int id : ids) {
            blocks.add(new JSONObject().put("id", nextBlockId++).put("vehicle_id", id)
                    .put("from_date", from.toLocalDate().format(DMY)).put("from_time", from.toLocalTime().toString())
                    .put("to_date", to.toLocalDate().format(DMY)).put("to_time", to.toLocalTime().toString())
                    .put("comments", arg(p, "remarks").trim()));
        }
        return status(1);
    }

    private JSONObject unblock(JSONObject d, Map<String, String> p) throws JSONException {
        String id = arg(p, "block_id").trim();
        for (JSONObject b : owned(d, blocks)) {
            if (String.valueOf(b.optInt("id")).equals(id)) {
                blocks.remove(b);
                return status(1);
            }
        }
        throw field("block_id", "Invalid block id");
    }

    // ---- pages ----------------------------------------------------------------------------

    private static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private static String page(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width,"
                + " initial-scale=1\"><title>" + esc(title) + "</title></head><body style=\"font-family:sans-serif;"
                + "text-align:center\">" + body + "</body></html>";
    }

    /** The daily check-in page for GET /mobappdealercheckin/{userId}; null for an unknown dealer. */
    synchronized String checkInPage(String userId) throws JSONException {
        JSONObject d = dealerById(userId);
        if (d == null) return null;
        return page("Daily Check-In", "<h2>Daily Check-In</h2><p>Welcome, " + esc(d.getString("name")) + "</p><p>"
                + LocalDate.now().format(DMY) + "</p><p><button id=\"checkin\" onclick=\"Android.dailyCheckInDone()\">"
                + "Check In</button></p><p><button id=\"block\" onclick=\"Android.openBlockABikeActivity()\">"
                + "Block a Vehicle</button></p>");
    }

    /** The receipt page for GET /receipts/{txn}; null for an unknown transaction. */
    synchronized String receiptPage(String txn) throws JSONException {
        for (JSONObject pay : payments) {
            if (!pay.getString("txn_id").equals(txn)) continue;
            JSONObject d = dealerById(String.valueOf(pay.getInt("dealer_id")));
            StringBuilder table = new StringBuilder("<table style=\"margin:auto;text-align:left\">");
            String[][] rows = {{"Dealer", d.getJSONObject("company").getString("company_name")},
                    {"Transaction", txn}, {"Date", pay.getString("payment_date")}, {"Mode", pay.getString("mode")},
                    {"Bookings", String.join(", ", paidBookings(pay))},
                    {"Amount", "Rs. " + paymentAmount(pay)}, {"Status", pay.getString("status")}};
            for (String[] r : rows) table.append("<tr><th>").append(esc(r[0])).append("</th><td>").append(esc(r[1])).append("</td></tr>");
            return page("Payment Receipt " + txn, "<h2>Payment Receipt</h2>" + table + "</table>");
        }
        return null;
    }
}
