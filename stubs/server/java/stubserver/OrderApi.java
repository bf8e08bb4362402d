// Part of the stand-in server (see StubServer): addresses, feedback, orders, returns and exchanges, red packets, crowdfunding.
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class OrderApi {
    /** Order states: 0 closed, 1 waiting shipment, 2 in transit, 3 signed, 10 unpaid. */
    static final int CLOSED = 0, WAITING = 1, ON_THE_WAY = 2, SIGNED = 3, UNPAID = 10;
    /** The business type of a payment for an exchange's price difference (GotoPayActivity goes back to the orders). */
    static final int PAY_EXCHANGE = 4;

    static void register(StubServer s) {
        // ---- addresses ----
        s.route("/user/address", c -> StubServer.ok("address", mine(c, "addresses")));
        s.route("/user/addaddress", c -> {
            String uid = c.uid();
            JSONObject row = new JSONObject(true);
            row.put("id", c.server.nextId("addresses"));
            row.put("uid", uid);
            fillAddress(c, row);
            // The first address of a user is the default one.
            row.put("is_default", mine(c, "addresses").isEmpty());
            c.server.table("addresses").add(row);
            return StubServer.ok();
        });
        // Saving an address (the form, or the list's "set default" tap) makes it the user's default.
        s.route("/user/editaddress", c -> {
            JSONObject row = own(c, "addresses", "id", c.str("aid"), "地址不存在");
            fillAddress(c, row);
            for (Object o : mine(c, "addresses")) {
                ((JSONObject) o).put("is_default", o == row);
            }
            return StubServer.ok();
        });
        s.route("/user/deladdress", c -> {
            c.server.table("addresses").remove(own(c, "addresses", "id", c.str("aid"), "地址不存在"));
            return StubServer.ok();
        });
        s.route("/user/country", c -> StubServer.ok("contry", c.server.table("countries")));
        // param "<level>_<parent code>": 1_1 the provinces, 2_<province> its cities, 3_<city> its districts.
        s.route("/user/addressformat", c -> {
            String[] param = String.valueOf(c.str("param")).split("_", 2);
            JSONArray list = new JSONArray();
            for (Object o : c.server.table("regions")) {
                JSONObject region = (JSONObject) o;
                if (param.length == 2 && param[1].equals(region.getString("parent"))) {
                    JSONObject item = new JSONObject(true);
                    item.put("name", region.getString("name"));
                    item.put("code", region.getString("code"));
                    list.add(item);
                }
            }
            return StubServer.ok("address", list);
        });

        // ---- feedback ----
        s.route("/feedback/index", c -> {
            for (String key : new String[]{"content", "name", "phone"}) {
                if (blank(c.str(key))) throw new StubServer.Refused(0, "请填写完整的反馈");
            }
            JSONObject row = new JSONObject(true);
            row.put("id", c.server.nextId("feedback"));
            row.put("uid", c.str("uid"));
            row.put("name", c.str("name"));
            row.put("phone", c.str("phone"));
            row.put("content", c.str("content"));
            row.put("imgs", c.str("imgs") == null ? "" : c.str("imgs"));
            row.put("days", now());
            row.put("replies", new JSONArray());
            c.server.table("feedback").add(row);
            return StubServer.ok();
        });
        s.route("/feedback/reply", c -> {
            JSONArray data = new JSONArray();
            for (Object o : mine(c, "feedback")) {
                data.add(pick((JSONObject) o, "id", "content", "days"));
            }
            return StubServer.ok("data", data);
        });
        // The thread of one feedback: the user's own message, then the replies.
        s.route("/feedback/replydetail", c -> {
            JSONObject feedback = own(c, "feedback", "id", c.str("fid"), "反馈不存在");
            JSONArray data = new JSONArray();
            data.add(pick(feedback, "name", "content", "days"));
            data.addAll(feedback.getJSONArray("replies"));
            return StubServer.ok("data", data);
        });

        // ---- orders ----
        // status: 1 after-sales, 2 being shipped, 3 signed, 4 all, 5 unpaid; newest first, a page at a time.
        s.route("/user/orderlist", c -> {
            int status = c.integer("status", 4);
            List<JSONObject> found = new ArrayList<JSONObject>();
            for (Object o : mine(c, "orders")) {
                JSONObject order = (JSONObject) o;
                int state = order.getIntValue("state");
                boolean in = status == 1 ? order.getIntValue("thtype") != 0
                        : status == 2 ? state == WAITING || state == ON_THE_WAY
                        : status == 3 ? state == SIGNED
                        : status == 5 ? state == UNPAID : true;
                if (in && !order.getBooleanValue("hidden")) found.add(order);
            }
            found.sort((a, b) -> Long.compare(b.getLongValue("days"), a.getLongValue("days")));
            int offset = Math.max(1, c.integer("offset", 10));
            int from = Math.min(found.size(), Math.max(0, c.integer("page", 0)) * offset);
            return StubServer.ok("order", new JSONArray(new ArrayList<Object>(found.subList(from, Math.min(found.size(), from + offset)))));
        });
        s.route("/user/closeorder", c -> {
            JSONObject order = own(c, "orders", "orderid", c.str("orderid"), "订单不存在");
            int state = order.getIntValue("state");
            if (state != WAITING && state != UNPAID) throw new StubServer.Refused(0, "该订单不能取消");
            order.put("state", CLOSED);
            return StubServer.ok();
        });
        s.route("/user/hideorder", c -> {
            JSONObject order = own(c, "orders", "orderid", c.str("orderid"), "订单不存在");
            if (order.getIntValue("state") != CLOSED) throw new StubServer.Refused(0, "只能删除已关闭的订单");
            order.put("hidden", true);
            return StubServer.ok();
        });
        // oid is the order number from the list and the row id from the detail screen.
        s.route("/user/orderaccept", c -> {
            JSONObject order = c.server.find("orders", "orderid", c.str("oid"));
            if (order == null || !c.uid().equals(order.getString("uid"))) {
                order = own(c, "orders", "id", c.str("oid"), "订单不存在");
            }
            if (order.getIntValue("state") != SIGNED || order.getIntValue("accept") != 1) {
                throw new StubServer.Refused(0, "该订单不能确认收货");
            }
            order.put("accept", 0);
            return StubServer.ok();
        });
        // The return or exchange form of a signed order: where to send the goods, its lines, the couriers.
        s.route("/user/exchange", c -> {
            JSONObject order = own(c, "orders", "orderid", c.str("orderid"), "订单不存在");
            if (order.getIntValue("state") != SIGNED) throw new StubServer.Refused(0, "订单未签收");
            JSONArray lines = new JSONArray();
            for (Object o : order.getJSONArray("odetail")) {
                JSONObject line = (JSONObject) o;
                JSONObject item = pick(line, "id", "name", "nums", "sales");
                item.put("color", line.getString("colorn"));
                item.put("size", line.getString("sizen"));
                item.put("imgurl", line.getString("url"));
                lines.add(item);
            }
            JSONObject answer = StubServer.ok("address", c.server.table("returnaddress").getJSONObject(0));
            answer.put("orderinfo", lines);
            answer.put("express", c.server.table("express"));
            return answer;
        });
        // The replacements chosen for an order (its exchange cart), the user's address and the price.
        s.route("/user/getexprolist", c -> {
            JSONObject order = own(c, "orders", "id", c.str("oid"), "订单不存在");
            JSONArray products = new JSONArray();
            for (JSONObject cart : cart(c, order)) {
                products.add(replacement(c, cart));
            }
            JSONObject answer = StubServer.ok("productlist", products);
            JSONObject address = null;
            for (Object o : mine(c, "addresses")) {
                if (((JSONObject) o).getBooleanValue("is_default")) address = (JSONObject) o;
            }
            if (address == null) {
                answer.put("address", "");
            } else {
                JSONObject send = pick(address, "name", "phone");
                send.put("id", address.getString("id"));
                send.put("address", addressText(address));
                answer.put("address", send);
            }
            double difference = difference(c, order, c.str("detailid"));
            double deduct = Math.min(Math.max(0, c.user().getDoubleValue("balance")), difference);
            answer.put("deduct", deduct);
            answer.put("freight", 0.0);
            answer.put("money", difference - deduct);
            answer.put("difference", difference);
            return answer;
        });
        s.route("/user/delfromexcart", c -> {
            c.server.table("excart").remove(own(c, "excart", "id", c.str("cartid"), "商品不存在"));
            return StubServer.ok();
        });
        // An exchange request: the lines sent back, the replacements of the cart, the price difference to pay.
        s.route("/user/replacement", c -> {
            JSONObject order = own(c, "orders", "orderid", c.str("orderid"), "订单不存在");
            if (order.getIntValue("state") != SIGNED || order.getIntValue("exchange") != 1) {
                throw new StubServer.Refused(0, "该订单不能换货");
            }
            List<JSONObject> cart = cart(c, order);
            if (cart.isEmpty()) throw new StubServer.Refused(0, "您还未选择要换的产品");
            JSONObject request = afterSale(c, order, "exchange");
            double difference = difference(c, order, c.str("detailid"));
            double used = 0;
            if (c.integer("deduct", 0) == 1) {
                JSONObject user = c.user();
                used = Math.min(Math.max(0, user.getDoubleValue("balance")), difference);
                user.put("balance", user.getDoubleValue("balance") - used);
            }
            JSONArray replacements = new JSONArray();
            for (JSONObject row : cart) {
                replacements.add(replacement(c, row));
                c.server.table("excart").remove(row);
            }
            request.put("products", replacements);
            request.put("addid", c.integer("addid", 0));
            request.put("deduct", used);
            request.put("money", difference - used);
            request.put("ornum", "EX" + order.getString("orderid") + request.getIntValue("id"));
            order.put("thtype", 2);
            order.put("thstr", "换货申请已提交");
            JSONObject answer = StubServer.ok("money", difference - used);
            answer.put("businesstype", PAY_EXCHANGE);
            answer.put("ornum", request.getString("ornum"));
            return answer;
        });
        // A return request: the money back is the lines' worth less 20 for the carriage.
        s.route("/user/recall", c -> {
            JSONObject order = own(c, "orders", "orderid", c.str("orderid"), "订单不存在");
            if (order.getIntValue("state") != SIGNED || order.getIntValue("recall") != 1) {
                throw new StubServer.Refused(0, "该订单不能退货");
            }
            JSONObject request = afterSale(c, order, "return");
            request.put("refund", Math.max(0, worth(lines(order, c.str("detailid"))) - 20));
            order.put("thtype", 1);
            order.put("thstr", "退货申请已提交");
            return StubServer.ok();
        });

        // ---- red packets (deadline in milliseconds; state 1 unused, 2 used, 3 expired) ----
        s.route("/user/redpackage", c -> {
            JSONArray list = new JSONArray();
            for (Object o : mine(c, "redpackets")) {
                list.add(redPacket((JSONObject) o, "bmoney"));
            }
            return StubServer.ok("redpackage", list);
        });
        // The red packets the user sent.
        s.route("/user/redrecord", c -> {
            String uid = c.uid();
            JSONArray list = new JSONArray();
            for (Object o : c.server.table("redpackets")) {
                if (uid.equals(((JSONObject) o).getString("sender"))) list.add(redPacket((JSONObject) o, "usemoney"));
            }
            return StubServer.ok("sendinfo", list);
        });
        // Who sent the most in red packets, and who received the most (used ones); both under "redtoplist".
        s.route("/user/redtoplist", c -> ranking(c, "sender", false));
        s.route("/user/incometoplist", c -> ranking(c, "uid", true));

        // ---- crowdfunding ----
        s.route("/user/zhongchou", c -> {
            String uid = c.uid();
            JSONArray my = new JSONArray();
            JSONArray support = new JSONArray();
            for (Object o : c.server.table("zhongchou")) {
                JSONObject row = (JSONObject) o;
                JSONObject item = pick(row, "pimgurl", "title", "days", "zcmoney", "sales");
                if (uid.equals(row.getString("uid"))) my.add(item);
                if (row.getJSONArray("supporters") != null && row.getJSONArray("supporters").contains(uid)) support.add(item);
            }
            JSONObject answer = StubServer.ok("myzhongchou", my);
            answer.put("supportzhongchou", support);
            return answer;
        });
    }

    /** The signed-in user's rows of a table. */
    static JSONArray mine(Call c, String table) {
        String uid = c.uid();
        JSONArray rows = new JSONArray();
        for (Object o : c.server.table(table)) {
            if (uid.equals(((JSONObject) o).getString("uid"))) rows.add(o);
        }
        return rows;
    }

    /** The user's row of a table whose field has the value, or a refusal. */
    static JSONObject own(Call c, String table, String field, String value, String missing) {
        for (Object o : mine(c, table)) {
            if (value != null && value.equals(((JSONObject) o).getString(field))) return (JSONObject) o;
        }
        throw new StubServer.Refused(0, missing);
    }

    static JSONObject pick(JSONObject row, String... keys) {
        JSONObject o = new JSONObject(true);
        for (String key : keys) {
            o.put(key, row.get(key));
        }
        return o;
    }

    static boolean blank(String s) {
        return s == null || s.trim().isEmpty();
    }

    static long now() {
        return System.currentTimeMillis() / 1000;
    }

    /** Fills an address from the form: the mainland ("default" 1) names its province_city_district codes, another country its name. */
    static void fillAddress(Call c, JSONObject row) {
        if (blank(c.str("name")) || blank(c.str("phone")) || blank(c.str("address"))) {
            throw new StubServer.Refused(0, "请填写完整的地址");
        }
        row.put("name", c.str("name"));
        row.put("phone", c.str("phone"));
        row.put("detail", c.str("address"));
        String country = c.str("default");
        String province = String.valueOf(c.str("province"));
        for (String key : new String[]{"province", "city", "county", "provinceid", "cityid", "countyid"}) {
            row.remove(key);
        }
        if ("1".equals(country)) {
            String[] codes = province.split("_");
            String[] names = {"province", "city", "county"};
            String parent = "1";
            for (int i = 0; i < names.length; i++) {
                JSONObject region = i < codes.length ? c.server.find("regions", "code", codes[i]) : null;
                if (region == null || !parent.equals(region.getString("parent"))) {
                    throw new StubServer.Refused(0, "请选择省市区");
                }
                row.put(names[i], region.getString("name"));
                row.put(names[i] + "id", codes[i]);
                parent = codes[i];
            }
            row.put("countryname", c.server.find("countries", "id", 1).getString("nation"));
        } else {
            if (c.server.find("countries", "id", country) == null) throw new StubServer.Refused(0, "请选择国家");
            row.put("countryname", province);
        }
        row.put("countrycode", country);
    }

    static String addressText(JSONObject a) {
        return "1".equals(a.getString("countrycode"))
                ? a.getString("province") + a.getString("city") + a.getString("county") + a.getString("detail")
                : a.getString("countryname") + a.getString("detail");
    }

    /** The order's lines whose ids are in "id_id_..." (none for an empty text). */
    static List<JSONObject> lines(JSONObject order, String detailid) {
        List<String> ids = Arrays.asList(String.valueOf(detailid).split("_"));
        List<JSONObject> lines = new ArrayList<JSONObject>();
        for (Object o : order.getJSONArray("odetail")) {
            if (ids.contains(((JSONObject) o).getString("id"))) lines.add((JSONObject) o);
        }
        return lines;
    }

    static double worth(List<JSONObject> rows) {
        double sum = 0;
        for (JSONObject row : rows) {
            sum += row.getDoubleValue("sales") * row.getIntValue("nums");
        }
        return sum;
    }

    /** The exchange cart of an order: rows {id, uid, oid, pid, cid, size, nums} that the shop's exchange mode adds. */
    static List<JSONObject> cart(Call c, JSONObject order) {
        List<JSONObject> rows = new ArrayList<JSONObject>();
        for (Object o : mine(c, "excart")) {
            if (order.getString("id").equals(((JSONObject) o).getString("oid"))) rows.add((JSONObject) o);
        }
        return rows;
    }

    /** A cart row as the screen shows it, with its product's name, picture, price, colour and size names. */
    static JSONObject replacement(Call c, JSONObject cart) {
        JSONObject product = c.server.find("products", "id", cart.getString("pid"));
        JSONObject item = pick(cart, "id", "nums");
        item.put("name", product == null ? "" : product.getString("name"));
        item.put("url", product == null || product.getString("imageurl") == null ? "" : product.getString("imageurl"));
        item.put("sales", product == null ? 0 : product.getDoubleValue("discountprice"));
        item.put("colorn", named(product, "allcolor", "cid", cart.getString("cid"), "cnname"));
        item.put("size", named(product, "allsize", "id", cart.getString("size"), "name"));
        return item;
    }

    static String named(JSONObject product, String list, String key, String value, String name) {
        if (product != null && product.getJSONArray(list) != null) {
            for (Object o : product.getJSONArray(list)) {
                if (String.valueOf(value).equals(((JSONObject) o).getString(key))) return ((JSONObject) o).getString(name);
            }
        }
        return value;
    }

    /** What the replacements cost more than the lines sent back (never below 0). */
    static double difference(Call c, JSONObject order, String detailid) {
        List<JSONObject> replacements = new ArrayList<JSONObject>();
        for (JSONObject cart : cart(c, order)) {
            replacements.add(replacement(c, cart));
        }
        return Math.max(0, worth(replacements) - worth(lines(order, detailid)));
    }

    /** Records a return or exchange request of the lines chosen, with its reason, courier, waybill and photos. */
    static JSONObject afterSale(Call c, JSONObject order, String type) {
        List<JSONObject> lines = lines(order, c.str("detailid"));
        if (lines.isEmpty()) throw new StubServer.Refused(0, "您还未选择换的产品");
        if (blank(c.str("waybill"))) throw new StubServer.Refused(0, "请输入快递单号");
        JSONObject request = new JSONObject(true);
        request.put("id", c.server.nextId("aftersales"));
        request.put("uid", c.uid());
        request.put("orderid", order.getString("orderid"));
        request.put("type", type);
        request.put("detailid", c.str("detailid"));
        request.put("problem", c.integer("problem", 0));
        request.put("delivery", c.integer("delivery", 0));
        request.put("waybill", c.str("waybill"));
        request.put("img", c.str("img") == null ? "" : c.str("img"));
        request.put("days", now());
        c.server.table("aftersales").add(request);
        order.put("recall", 0);
        order.put("exchange", 0);
        return request;
    }

    static JSONObject redPacket(JSONObject row, String moneyKey) {
        JSONObject o = new JSONObject(true);
        o.put("id", row.get("id"));
        o.put(moneyKey, row.getString("bmoney"));
        o.put("deadline", row.getLongValue("deadline"));
        boolean expired = "1".equals(row.getString("state")) && row.getLongValue("deadline") < System.currentTimeMillis();
        o.put("state", expired ? "3" : row.getString("state"));
        return o;
    }

    /** Users ranked by the money of the red packets they are the "by" of (only used ones if asked), largest first. */
    static JSONObject ranking(Call c, String by, boolean usedOnly) {
        String me = c.uid();
        Map<String, Double> sums = new HashMap<String, Double>();
        for (Object o : c.server.table("redpackets")) {
            JSONObject row = (JSONObject) o;
            if (c.server.find("users", "uid", row.getString(by)) == null) continue;
            if (usedOnly && !"2".equals(row.getString("state"))) continue;
            sums.merge(row.getString(by), row.getDoubleValue("bmoney"), Double::sum);
        }
        List<Map.Entry<String, Double>> entries = new ArrayList<Map.Entry<String, Double>>(sums.entrySet());
        entries.sort((a, b) -> Double.compare(b.getValue(), a.getValue()));
        JSONArray list = new JSONArray();
        for (Map.Entry<String, Double> e : entries) {
            JSONObject user = c.server.find("users", "uid", e.getKey());
            JSONObject item = pick(user, "uid", "nickname", "headimg");
            item.put("money", new BigDecimal(String.valueOf(e.getValue())).stripTrailingZeros().toPlainString());
            list.add(item);
        }
        JSONObject top = new JSONObject(true);
        top.put("list", list);
        top.put("me", pick(c.user(), "uid"));
        return StubServer.ok("redtoplist", top);
    }
}
