// Stand-in for the company's backend: its in-memory data (users, tokens, SMS codes, goods, regions,
// staff, orders, uploads), loaded from stubs/server/seed.json, and the work behind every API path.
// Replies are Gson trees with the field names of the app's model.responseBody classes.
package com.melvozo.yangyi.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

class BackendStore {

    static final String UPLOAD_URL = "http://upload.shopapp.example/app/img/upload/";
    private static final int ROOT_REGION = 1;
    private static final List<String> CHANNELS = Arrays.asList("alipay", "wx", "upacp");
    private static final String[] STATUS_TEXT = {"", "待支付定金", "等待测量师上门", "测量师已上门", "待支付首付款",
            "等待组长上门", "开工前准备", "工地开工", "完工确认（待支付尾款）", "已完工"};

    private final Random random = new Random();
    private final Map<String, JsonObject> users = new LinkedHashMap<>();      // by mobile
    private final Map<String, String> tokens = new HashMap<>();              // token -> mobile
    private final Map<String, String> smsCodes = new HashMap<>();            // mobile -> last code
    private final Map<String, List<JsonObject>> addresses = new HashMap<>(); // mobile -> saved addresses
    private final Map<Integer, JsonObject> skus = new LinkedHashMap<>();     // SKU details by skuId
    private final Map<Integer, JsonObject> regions = new LinkedHashMap<>();
    private final Map<String, JsonObject> staff = new HashMap<>();
    private final Map<String, JsonObject> orders = new LinkedHashMap<>();    // by order number
    private final Map<String, byte[]> uploads = new HashMap<>();
    private final JsonArray categories;
    private final JsonArray provinces;
    private final JsonObject quotations;
    private final JsonObject constructionLogs;
    private int orderSequence;

    BackendStore(File seedFile) throws IOException {
        JsonObject seed;
        Reader reader = new InputStreamReader(new FileInputStream(seedFile), "UTF-8");
        try {
            seed = new JsonParser().parse(reader).getAsJsonObject();
        } finally {
            reader.close();
        }
        for (JsonElement e : seed.getAsJsonArray("users")) {
            users.put(str(e.getAsJsonObject(), "mobile"), e.getAsJsonObject());
        }
        for (JsonElement e : seed.getAsJsonArray("skuDetails")) {
            skus.put(e.getAsJsonObject().get("skuId").getAsInt(), e.getAsJsonObject());
        }
        for (JsonElement e : seed.getAsJsonArray("regions")) {
            regions.put(e.getAsJsonObject().get("regionId").getAsInt(), e.getAsJsonObject());
        }
        for (JsonElement e : seed.getAsJsonArray("staff")) {
            staff.put(str(e.getAsJsonObject(), "id"), e.getAsJsonObject());
        }
        for (JsonElement e : seed.getAsJsonArray("orders")) {
            JsonObject order = e.getAsJsonObject();
            order.add("charges", new JsonArray());
            orders.put(str(order, "orderNumber"), order);
        }
        categories = seed.getAsJsonArray("categories");
        provinces = seed.getAsJsonArray("provinces");
        quotations = seed.getAsJsonObject("quotations");
        constructionLogs = seed.getAsJsonObject("constructionLogs");
    }

    // ---------------------------------------------------------------- replies

    static JsonObject ok(String msg) {
        JsonObject reply = new JsonObject();
        reply.addProperty("code", "1");
        reply.addProperty("msg", msg);
        return reply;
    }

    static JsonObject fail(String msg) {
        JsonObject reply = new JsonObject();
        reply.addProperty("code", "0");
        reply.addProperty("msg", msg);
        return reply;
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static int integer(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? 0 : e.getAsInt();
    }

    private static String yuan(long cents) {
        return String.format(Locale.ROOT, "%d.%02d", cents / 100, cents % 100);
    }

    // ---------------------------------------------------------------- accounts

    synchronized String userOf(String token) {
        return token == null ? null : tokens.get(token);
    }

    synchronized String smsCodeFor(String mobile) {
        return smsCodes.get(mobile);
    }

    synchronized JsonObject sendMsgCode(String mobile) {
        if (mobile.isEmpty()) {
            return fail("手机号不能为空");
        }
        String code = String.format(Locale.ROOT, "%06d", random.nextInt(1000000));
        smsCodes.put(mobile, code);
        System.out.println("[SMS] 验证码 " + code + " 已发送至 " + mobile);
        return ok("验证码已发送");
    }

    private String login(String mobile) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, mobile);
        return token;
    }

    /** The code must be the last one sent to that mobile; a used code is gone. */
    private boolean takeCode(String mobile, String code) {
        if (code.isEmpty() || !code.equals(smsCodes.get(mobile))) {
            return false;
        }
        smsCodes.remove(mobile);
        return true;
    }

    synchronized JsonObject signup(JsonObject body) {
        String mobile = str(body, "mobile");
        String password = str(body, "password");
        if (mobile.isEmpty() || password.isEmpty()) {
            return fail("手机号和密码不能为空");
        }
        if (users.containsKey(mobile)) {
            return fail("该手机号已注册");
        }
        if (!takeCode(mobile, str(body, "msgCode"))) {
            return fail("验证码错误");
        }
        JsonObject user = new JsonObject();
        user.addProperty("mobile", mobile);
        user.addProperty("password", password);
        user.addProperty("nickname", mobile);
        user.addProperty("headImg", "");
        user.addProperty("province", "");
        user.addProperty("city", "");
        user.addProperty("houseAddress", "");
        user.addProperty("houseAge", 0);
        users.put(mobile, user);
        JsonObject reply = ok("注册成功");
        reply.addProperty("accessToken", login(mobile));
        return reply;
    }

    synchronized JsonObject signin(JsonObject body) {
        String mobile = str(body, "mobile");
        JsonObject user = users.get(mobile);
        if (user == null || !str(user, "password").equals(str(body, "password"))) {
            return fail("手机号或密码错误");
        }
        JsonObject reply = ok("登录成功");
        reply.addProperty("accessToken", login(mobile));
        return reply;
    }

    synchronized JsonObject userreset(JsonObject body) {
        String mobile = str(body, "mobile");
        JsonObject user = users.get(mobile);
        if (user == null) {
            return fail("该手机号未注册");
        }
        if (str(body, "password").isEmpty()) {
            return fail("密码不能为空");
        }
        if (!takeCode(mobile, str(body, "msgCode"))) {
            return fail("验证码错误");
        }
        user.addProperty("password", str(body, "password"));
        return ok("密码已重置");
    }

    synchronized JsonObject signout(String token) {
        if (tokens.remove(token) == null) {
            return fail("用户未登录");
        }
        return ok("已退出登录");
    }

    synchronized JsonObject userDetail(String mobile) {
        JsonObject user = users.get(mobile);
        JsonObject reply = ok("成功");
        for (String key : new String[]{"headImg", "nickname", "province", "city", "houseAddress"}) {
            reply.addProperty(key, str(user, key));
        }
        reply.addProperty("houseAge", integer(user, "houseAge"));
        return reply;
    }

    /** Changes only the fields the body carries. */
    synchronized JsonObject updateUser(String mobile, JsonObject body) {
        JsonObject user = users.get(mobile);
        for (String key : new String[]{"headImg", "nickname", "province", "city", "houseAddress"}) {
            if (body.has(key) && !body.get(key).isJsonNull()) {
                user.addProperty(key, body.get(key).getAsString());
            }
        }
        if (body.has("houseAge") && !body.get("houseAge").isJsonNull()) {
            user.addProperty("houseAge", body.get("houseAge").getAsInt());
        }
        return ok("修改成功");
    }

    // ---------------------------------------------------------------- goods and regions

    synchronized JsonObject homepage() {
        JsonArray data = new JsonArray();
        for (JsonElement c : categories) {
            JsonArray skuList = new JsonArray();
            for (JsonElement id : c.getAsJsonObject().getAsJsonArray("skuIds")) {
                JsonObject detail = skus.get(id.getAsInt());
                JsonObject sku = new JsonObject();
                sku.addProperty("skuId", id.getAsInt());
                sku.addProperty("skuName", str(detail, "skuName"));
                sku.addProperty("skuPic", str(detail.getAsJsonArray("pic").get(0).getAsJsonObject(), "url"));
                sku.addProperty("startPrice", startPrice(detail));
                sku.addProperty("designerName", str(detail, "designerName"));
                sku.addProperty("designerPic", str(detail, "designerPic"));
                skuList.add(sku);
            }
            JsonObject category = new JsonObject();
            category.addProperty("categoryName", str(c.getAsJsonObject(), "categoryName"));
            category.add("skuList", skuList);
            data.add(category);
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("code", "1");
        reply.add("data", data);
        return reply;
    }

    /** The lowest price per square of the SKU's commodity types. */
    private static String startPrice(JsonObject detail) {
        String lowest = null;
        for (JsonElement type : detail.getAsJsonArray("commodityType")) {
            String money = str(type.getAsJsonObject(), "money");
            if (lowest == null || Double.parseDouble(money) < Double.parseDouble(lowest)) {
                lowest = money;
            }
        }
        return lowest;
    }

    synchronized JsonObject skuDetails() {
        JsonArray data = new JsonArray();
        for (JsonObject detail : skus.values()) {
            data.add(detail);
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("code", 200);
        reply.addProperty("msg", "success");
        reply.add("data", data);
        return reply;
    }

    synchronized JsonObject provincesAndCities() {
        JsonObject reply = ok("成功");
        reply.add("data", provinces);
        return reply;
    }

    synchronized JsonObject regionChildren(String id) {
        int regionId;
        try {
            regionId = Integer.parseInt(id);
        } catch (NumberFormatException e) {
            return fail("地区不存在");
        }
        if (!regions.containsKey(regionId)) {
            return fail("地区不存在");
        }
        JsonArray children = new JsonArray();
        for (JsonObject region : regions.values()) {
            if (integer(region, "parentId") == regionId) {
                JsonObject child = new JsonObject();
                child.addProperty("regionId", integer(region, "regionId"));
                child.addProperty("regionName", str(region, "regionName"));
                children.add(child);
            }
        }
        JsonObject reply = ok("成功");
        reply.add("regions", children);
        return reply;
    }

    /** The names from the province down to the region, e.g. 广东省深圳市. */
    private String regionPath(int regionId) {
        StringBuilder path = new StringBuilder();
        JsonObject region = regions.get(regionId);
        while (region != null && integer(region, "regionId") != ROOT_REGION) {
            path.insert(0, str(region, "regionName"));
            region = regions.get(integer(region, "parentId"));
        }
        return path.toString();
    }

    // ---------------------------------------------------------------- orders

    synchronized JsonObject saveAddress(String mobile, JsonObject body) {
        int regionId = integer(body, "regionId");
        if (str(body, "address").isEmpty() || str(body, "linkMan").isEmpty() || str(body, "linkPhone").isEmpty()) {
            return fail("请填写完整的地址信息");
        }
        if (regionId == ROOT_REGION || !regions.containsKey(regionId)) {
            return fail("请选择所在地区");
        }
        JsonObject address = new JsonObject();
        address.addProperty("regionId", regionId);
        address.addProperty("address", str(body, "address"));
        address.addProperty("houseAddress", regionPath(regionId) + str(body, "address"));
        address.addProperty("houseAge", integer(body, "houseAge"));
        address.addProperty("linkMan", str(body, "linkMan"));
        address.addProperty("linkPhone", str(body, "linkPhone"));
        if (!addresses.containsKey(mobile)) {
            addresses.put(mobile, new ArrayList<JsonObject>());
        }
        addresses.get(mobile).add(address);
        return ok("地址保存成功");
    }

    /** Books the chosen SKU at the user's last saved address (else the profile's house address). */
    synchronized JsonObject bookOrder(String mobile, JsonObject body) {
        int skuId = integer(body, "productId");
        if (!skus.containsKey(skuId)) {
            return fail("商品不存在");
        }
        JsonObject user = users.get(mobile);
        List<JsonObject> saved = addresses.get(mobile);
        JsonObject address = saved == null ? null : saved.get(saved.size() - 1);
        String number;
        do {
            number = new SimpleDateFormat("yyyyMMdd", Locale.ROOT).format(new Date())
                    + String.format(Locale.ROOT, "%04d", ++orderSequence);
        } while (orders.containsKey(number));
        JsonObject order = new JsonObject();
        order.addProperty("orderNumber", number);
        order.addProperty("user", mobile);
        order.addProperty("skuId", skuId);
        order.addProperty("channelAKA", str(body, "channelAKA"));
        order.addProperty("createDate", System.currentTimeMillis());
        order.addProperty("orderStatus", 1);
        order.addProperty("linkMan", address == null ? str(user, "nickname") : str(address, "linkMan"));
        order.addProperty("mobile", address == null ? mobile : str(address, "linkPhone"));
        order.addProperty("houseAddress", address == null ? str(user, "houseAddress") : str(address, "houseAddress"));
        order.addProperty("orderCommented", 0);
        order.addProperty("orderShared", 0);
        order.add("charges", new JsonArray());
        orders.put(number, order);
        JsonObject reply = ok("预订成功");
        reply.addProperty("orderNumber", number);
        return reply;
    }

    synchronized JsonObject orderList(String mobile) {
        List<JsonObject> own = new ArrayList<>();
        for (JsonObject order : orders.values()) {
            if (mobile.equals(str(order, "user"))) {
                own.add(order);
            }
        }
        Collections.sort(own, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                return Long.compare(b.get("createDate").getAsLong(), a.get("createDate").getAsLong());
            }
        });
        JsonArray list = new JsonArray();
        for (JsonObject order : own) {
            JsonObject item = new JsonObject();
            item.addProperty("orderNumber", str(order, "orderNumber"));
            item.addProperty("createDate", order.get("createDate").getAsLong());
            item.addProperty("orderStatus", STATUS_TEXT[integer(order, "orderStatus")]);
            list.add(item);
        }
        JsonObject reply = ok("成功");
        reply.add("orders", list);
        return reply;
    }

    private JsonObject ownOrder(String mobile, String number) {
        JsonObject order = orders.get(number);
        return order != null && mobile.equals(str(order, "user")) ? order : null;
    }

    /** Total in cents: the sum of the quotation's items; -1 while the order has no quotation. */
    private long orderPriceCents(JsonObject order) {
        if (!order.has("quotation")) {
            return -1;
        }
        long total = 0;
        for (JsonElement project : quotations.getAsJsonObject(str(order, "quotation")).getAsJsonArray("projects")) {
            for (JsonElement group : project.getAsJsonObject().getAsJsonArray("groups")) {
                total += integer(group.getAsJsonObject(), "totalPrice") * 100L;
            }
        }
        return total;
    }

    private long initialPaymentCents(JsonObject order) {
        return Math.round(Double.parseDouble(str(order, "initialPayment")) * 100);
    }

    private boolean paid(JsonObject order, int type) {
        if (order.has("payInfos")) {
            for (JsonElement info : order.getAsJsonArray("payInfos")) {
                if (integer(info.getAsJsonObject(), "type") == type) {
                    return true;
                }
            }
        }
        return false;
    }

    private JsonObject person(String staffId) {
        JsonObject member = staff.get(staffId);
        JsonObject person = new JsonObject();
        for (String key : new String[]{"name", "pic", "mobile", "lastUserName", "lastUserComment"}) {
            person.addProperty(key, str(member, key));
        }
        person.addProperty("starLevel", member.get("starLevel").getAsDouble());
        return person;
    }

    private JsonObject staffComment(String staffId, JsonObject comment) {
        JsonObject member = staff.containsKey(staffId) ? staff.get(staffId) : new JsonObject();
        JsonObject reply = new JsonObject();
        reply.addProperty("name", str(member, "name"));
        reply.addProperty("pic", str(member, "pic"));
        reply.addProperty("starLevel", comment.get("starLevel").getAsDouble());
        reply.addProperty("comment", str(comment, "comment"));
        return reply;
    }

    synchronized JsonObject orderDetail(String mobile, String number) {
        JsonObject order = ownOrder(mobile, number);
        if (order == null) {
            return fail("订单不存在");
        }
        JsonObject reply = ok("成功");
        reply.addProperty("orderNumber", number);
        reply.addProperty("orderStatus", integer(order, "orderStatus"));
        long price = orderPriceCents(order);
        if (price >= 0) {
            reply.addProperty("orderPrice", yuan(price));
            reply.addProperty("initialPayment", yuan(initialPaymentCents(order)));
            reply.addProperty("balancePayment", yuan(price - initialPaymentCents(order)));
            reply.add("quotations", quotations.get(str(order, "quotation")));
        }
        if (order.has("designerId")) {
            reply.add("designer", person(str(order, "designerId")));
        }
        if (order.has("headManId")) {
            reply.add("headMan", person(str(order, "headManId")));
        }
        if (order.has("constructionLogs")) {
            reply.add("constructionLogs", constructionLogs.get(str(order, "constructionLogs")));
        }
        if (order.has("payInfos")) {
            reply.add("payInfos", order.get("payInfos"));
        }
        reply.addProperty("orderCommented", integer(order, "orderCommented"));
        if (integer(order, "orderCommented") == 1) {
            reply.add("designerComment", staffComment(str(order, "designerId"), order.getAsJsonObject("designerComment")));
            reply.add("headManComment", staffComment(str(order, "headManId"), order.getAsJsonObject("headManComment")));
        }
        reply.addProperty("orderShared", integer(order, "orderShared"));
        if (integer(order, "orderShared") == 1) {
            reply.add("orderComment", order.get("orderComment"));
        }
        return reply;
    }

    synchronized JsonObject orderPrice(String mobile, String number) {
        JsonObject order = ownOrder(mobile, number);
        if (order == null) {
            return fail("订单不存在");
        }
        long price = orderPriceCents(order);
        if (price < 0) {
            return fail("订单尚未报价");
        }
        JsonObject reply = ok("成功");
        reply.addProperty("orderPrice", yuan(price));
        reply.addProperty("initialPayment", yuan(initialPaymentCents(order)));
        reply.addProperty("balancePayment", yuan(price - initialPaymentCents(order)));
        reply.addProperty("houseAddress", str(order, "houseAddress"));
        reply.addProperty("mobile", str(order, "mobile"));
        return reply;
    }

    /**
     * Makes a Ping++ style charge for the first payment (payType 1, due once quoted) or the balance
     * (payType 2, due once the work is completed), for the amount due in cents. The status moves on
     * only when the payment provider reports the money, not here.
     */
    synchronized JsonObject pay(String mobile, JsonObject body, String clientIp) {
        JsonObject order = ownOrder(mobile, str(body, "orderNumber"));
        if (order == null) {
            return fail("订单不存在");
        }
        int payType = integer(body, "payType");
        long price = orderPriceCents(order);
        long due;
        if (payType == 1) {
            due = price < 0 ? -1 : initialPaymentCents(order);
        } else if (payType == 2) {
            due = price < 0 || integer(order, "orderStatus") < 8 ? -1 : price - initialPaymentCents(order);
        } else {
            return fail("支付类型错误");
        }
        if (due < 0) {
            return fail("该订单暂无待支付款项");
        }
        if (paid(order, payType)) {
            return fail("该款项已支付");
        }
        if (integer(body, "amount") != due) {
            return fail("支付金额不正确，应付" + yuan(due) + "元");
        }
        String channel = str(body, "channel");
        if (!CHANNELS.contains(channel)) {
            return fail("不支持的支付方式");
        }
        long created = System.currentTimeMillis() / 1000;
        // The charge is built here rather than created through Ping++: its id is made locally,
        // livemode is always false, and the credential under the channel key is an empty object,
        // whereas a real Ping++ charge carries that channel's payment parameters for the client
        // SDK to start the payment.
        JsonObject credential = new JsonObject();
        credential.addProperty("object", "credential");
        credential.add(channel, new JsonObject());
        JsonObject charge = new JsonObject();
        charge.addProperty("id", "ch_" + Long.toHexString(random.nextLong()) + Long.toHexString(created));
        charge.addProperty("object", "charge");
        charge.addProperty("created", created);
        charge.addProperty("livemode", false);
        charge.addProperty("paid", false);
        charge.addProperty("app", "app_yangyi");
        charge.addProperty("channel", channel);
        charge.addProperty("order_no", str(order, "orderNumber"));
        charge.addProperty("client_ip", clientIp);
        charge.addProperty("amount", due);
        charge.addProperty("currency", "cny");
        charge.addProperty("subject", payType == 1 ? "装修首付款" : "装修尾款");
        charge.addProperty("body", str(skus.get(integer(order, "skuId")), "skuName"));
        charge.addProperty("time_expire", created + 3600);
        charge.add("credential", credential);
        JsonObject record = new JsonObject();
        record.addProperty("id", str(charge, "id"));
        record.addProperty("payType", payType);
        record.addProperty("amount", due);
        record.addProperty("channel", channel);
        record.addProperty("state", "created");
        order.getAsJsonArray("charges").add(record);
        JsonObject reply = ok("成功");
        reply.add("data", charge);
        return reply;
    }

    /** Marks the order's last open charge as failed. */
    synchronized JsonObject payFailed(String mobile, JsonObject body) {
        JsonObject order = ownOrder(mobile, str(body, "orderNo"));
        if (order == null) {
            return fail("订单不存在");
        }
        JsonArray charges = order.getAsJsonArray("charges");
        for (int i = charges.size() - 1; i >= 0; i--) {
            JsonObject record = charges.get(i).getAsJsonObject();
            if ("created".equals(str(record, "state"))) {
                record.addProperty("state", "failed");
                record.addProperty("failedAt", System.currentTimeMillis());
                return ok("已记录支付失败");
            }
        }
        return fail("没有待支付的记录");
    }

    /** Keeps the user's comments and stars; they become the staff members' last comments too. */
    synchronized JsonObject comment(String mobile, JsonObject body) {
        JsonObject order = ownOrder(mobile, str(body, "orderNumber"));
        if (order == null) {
            return fail("订单不存在");
        }
        order.add("designerComment", keptComment(body, "designer", str(order, "designerId"), mobile));
        order.add("headManComment", keptComment(body, "headMan", str(order, "headManId"), mobile));
        order.addProperty("orderCommented", 1);
        return ok("评价成功");
    }

    private JsonObject keptComment(JsonObject body, String who, String staffId, String mobile) {
        JsonObject comment = new JsonObject();
        comment.addProperty("starLevel", body.has(who + "StarLevel") ? body.get(who + "StarLevel").getAsDouble() : 0);
        comment.addProperty("comment", str(body, who + "Comment"));
        JsonObject member = staff.get(staffId);
        if (member != null && !str(body, who + "Comment").isEmpty()) {
            member.addProperty("lastUserName", str(users.get(mobile), "nickname"));
            member.addProperty("lastUserComment", str(body, who + "Comment"));
        }
        return comment;
    }

    synchronized JsonObject share(String mobile, JsonObject body) {
        JsonObject order = ownOrder(mobile, str(body, "orderNumber"));
        if (order == null) {
            return fail("订单不存在");
        }
        JsonArray pics = new JsonArray();
        if (body.has("pics") && body.get("pics").isJsonArray()) {
            for (JsonElement e : body.getAsJsonArray("pics")) {
                JsonObject pair = new JsonObject();
                pair.addProperty("beforePic", str(e.getAsJsonObject(), "beforePic"));
                pair.addProperty("afterPic", str(e.getAsJsonObject(), "afterPic"));
                pics.add(pair);
            }
        }
        JsonObject orderComment = new JsonObject();
        orderComment.addProperty("comment", str(body, "comment"));
        orderComment.add("pics", pics);
        order.add("orderComment", orderComment);
        order.addProperty("orderShared", 1);
        return ok("分享成功");
    }

    // ---------------------------------------------------------------- uploads

    synchronized JsonObject upload(String name, byte[] bytes) {
        if (name == null || name.isEmpty() || name.contains("/")) {
            return fail("文件名不正确");
        }
        if (bytes.length == 0) {
            return fail("文件内容为空");
        }
        uploads.put(name, bytes);
        JsonObject reply = ok("上传成功");
        reply.addProperty("data", UPLOAD_URL + name);
        return reply;
    }

    synchronized byte[] uploaded(String name) {
        return uploads.get(name);
    }
}
