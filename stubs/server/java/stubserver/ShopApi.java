// Part of the stand-in server (see StubServer): the shop: products, favourites, cart, checkout and payment.
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

class ShopApi {
    /** The business type of a product order's payment. */
    static final int PAY_PRODUCT = 1;

    static void register(StubServer s) {
        // ---- browsing: the product list (paged, by name, category and price order), ads, categories, a product
        s.route("/item/productlist", c -> productList(c, c.integer("offset", 10)));
        // The products an exchange may swap to: the same list, paged by count.
        s.route("/user/exchangelist", c -> productList(c, c.integer("count", 10)));
        s.route("/item/advertisement", c -> {
            c.user();
            return StubServer.ok("list", c.server.table("ads"));
        });
        s.route("/item/catelog", c -> StubServer.ok("catelog", c.server.table("categories")));
        s.route("/item/productinfo", c -> {
            JSONObject p = product(c, c.str("pid"));
            JSONObject share = new JSONObject(true);
            share.put("title", p.getString("name"));
            share.put("des", p.getString("name") + " ￥" + p.get("discountprice"));
            share.put("url", "http://wd.appdemo.example/retail?pid=" + p.getString("id"));
            share.put("img", p.getString("imageurl"));
            JSONObject answer = StubServer.ok("productdetail", p);
            answer.put("sharedata", share);
            return answer;
        });
        s.route("/user/exchangecart", c -> {
            c.user();
            return StubServer.ok("cartinfo", product(c, c.str("pid")));
        });

        // ---- favourites and browsing history: rows {id, uid, pid}, history with the time of the last view
        s.route("/item/checkfav", c -> StubServer.ok("favrioute", row(c, "favourites", c.str("uid"), c.str("pid")) == null ? 0 : 1));
        s.route("/user/addtofavourite", c -> {
            String uid = c.uid();
            String pid = product(c, c.str("pid")).getString("id");
            if (row(c, "favourites", uid, pid) == null) newRow(c, "favourites", uid, pid);
            return StubServer.ok();
        });
        s.route("/user/addtohistory", c -> {
            String uid = c.uid();
            String pid = product(c, c.str("pid")).getString("id");
            JSONObject row = row(c, "history", uid, pid);
            if (row == null) row = newRow(c, "history", uid, pid);
            row.put("time", System.currentTimeMillis() / 1000);
            return StubServer.ok();
        });

        // ---- the cart: rows {id, uid, pid, cid, size, nums, status 1 selected / 2 not}
        s.route("/item/cartnums", c -> StubServer.ok("count", OrderApi.mine(c, "cart").size()));
        s.route("/item/addtocart", c -> {
            JSONObject row = addTo(c, "cart", OrderApi.mine(c, "cart"));
            if (!row.containsKey("status")) row.put("status", 1);
            return StubServer.ok();
        });
        // The exchange cart of one of the user's orders (OrderChangeActivity lists it).
        s.route("/user/addtoexcart", c -> {
            JSONObject order = OrderApi.own(c, "orders", "id", c.str("oid"), "订单不存在");
            JSONArray rows = new JSONArray();
            for (Object o : OrderApi.mine(c, "excart")) {
                if (order.getString("id").equals(((JSONObject) o).getString("oid"))) rows.add(o);
            }
            addTo(c, "excart", rows).put("oid", order.getIntValue("id"));
            return StubServer.ok();
        });
        s.route("/item/cart", c -> {
            JSONArray list = new JSONArray();
            for (Object o : OrderApi.mine(c, "cart")) {
                JSONObject row = (JSONObject) o;
                JSONObject line = line(c, row, false);
                JSONObject item = OrderApi.pick(row, "id", "status", "nums");
                item.put("price", line.get("sales"));
                item.put("name", line.get("name"));
                item.put("colorname", line.get("colorn"));
                item.put("sizename", line.get("sizen"));
                item.put("img", line.get("url"));
                list.add(item);
            }
            return StubServer.ok("cartinfo", list);
        });
        // One row's selection (id), or every row's (no id).
        s.route("/item/changecartstate", c -> {
            int status = c.integer("status", 0);
            if (status != 1 && status != 2) throw new StubServer.Refused(0, "参数错误");
            if (c.str("id") == null) {
                for (Object o : OrderApi.mine(c, "cart")) ((JSONObject) o).put("status", status);
            } else {
                OrderApi.own(c, "cart", "id", c.str("id"), "商品不存在").put("status", status);
            }
            return StubServer.ok();
        });
        s.route("/item/delcartproduct", c -> {
            List<String> ids = MyApi.ids(c);
            String uid = c.uid();
            c.server.table("cart").removeIf(o -> uid.equals(((JSONObject) o).getString("uid"))
                    && ids.contains(((JSONObject) o).getString("id")));
            return StubServer.ok();
        });

        // ---- checkout: item/confirm keeps the user's pending checkout (row of "checkouts": items, address, invoice),
        // item/chooseasddress picks its address, item/pay makes the order of it
        s.route("/item/confirm", c -> {
            JSONObject user = c.user();
            JSONObject checkout = checkout(c);
            JSONArray items = new JSONArray();
            if (c.str("pid") != null) {
                JSONObject item = new JSONObject(true);
                for (String key : new String[]{"pid", "cid", "size", "nums"}) item.put(key, c.params.get(key));
                items.add(item);
            } else {
                for (Object o : OrderApi.mine(c, "cart")) {
                    JSONObject row = (JSONObject) o;
                    if (row.getIntValue("status") != 1) continue;
                    JSONObject item = OrderApi.pick(row, "pid", "cid", "size", "nums");
                    item.put("cartid", row.getString("id"));
                    items.add(item);
                }
            }
            JSONArray lines = lines(c, items);
            checkout.put("items", items);
            double total = total(lines);
            long now = System.currentTimeMillis();
            JSONArray coupons = new JSONArray();
            for (Object o : OrderApi.mine(c, "coupons")) {
                JSONObject coupon = (JSONObject) o;
                if (coupon.getBooleanValue("used") || coupon.getLongValue("deadline") < now) continue;
                JSONObject send = OrderApi.pick(coupon, "id", "tmoney", "bmoney", "deadline");
                send.put("available", total >= coupon.getDoubleValue("bmoney"));
                coupons.add(send);
            }
            JSONArray redpackets = new JSONArray();
            for (Object o : OrderApi.mine(c, "redpackets")) {
                JSONObject red = (JSONObject) o;
                if ("1".equals(red.getString("state")) && red.getLongValue("deadline") >= now) redpackets.add(red);
            }
            JSONObject address = address(c, checkout);
            JSONObject send = new JSONObject(true);
            send.put("address", address == null ? "" : OrderApi.addressText(address));
            send.put("name", address == null ? "" : address.getString("name"));
            send.put("phone", address == null ? "" : address.getString("phone"));
            JSONObject answer = StubServer.ok("cartinfo", lines);
            answer.put("totalprice", total);
            answer.put("rpmoney", config(c).getIntValue("rpbuy"));
            answer.put("address", send);
            answer.put("coupons", coupons);
            answer.put("redpackage", redpackets);
            answer.put("gift", new JSONArray());
            answer.put("deduct", user.getDoubleValue("balance"));
            answer.put("fapiao", checkout.getString("fapiao") == null ? "" : checkout.getString("fapiao"));
            answer.put("freight", config(c).getDoubleValue("freight"));
            answer.put("token", user.getIntValue("token"));
            return answer;
        });
        s.route("/item/chooseasddress", c -> {
            checkout(c).put("aid", OrderApi.own(c, "addresses", "id", c.str("aid"), "地址不存在").getString("id"));
            return StubServer.ok();
        });
        s.route("/item/pay", c -> {
            JSONObject user = c.user();
            JSONObject checkout = checkout(c);
            JSONArray items = checkout.getJSONArray("items");
            if (items == null || items.isEmpty()) throw new StubServer.Refused(0, "请先确认订单");
            JSONArray lines = lines(c, items);
            JSONObject address = address(c, checkout);
            if (address == null) throw new StubServer.Refused(0, "请选择收货地址");
            if (user.getIntValue("token") <= 0) throw new StubServer.Refused(0, "您的花生令牌不足，暂时无法购买");
            double total = total(lines);
            boolean luck = c.integer("rpmoney", 0) == 1;
            long now = System.currentTimeMillis();
            JSONObject coupon = null;
            JSONObject red = null;
            if (!luck && c.str("did") != null) {
                coupon = OrderApi.own(c, "coupons", "id", c.str("did"), "抵用券不可用");
                if (coupon.getBooleanValue("used") || coupon.getLongValue("deadline") < now
                        || total < coupon.getDoubleValue("bmoney")) throw new StubServer.Refused(0, "抵用券不可用");
            }
            if (!luck && c.str("rid") != null) {
                red = OrderApi.own(c, "redpackets", "id", c.str("rid"), "红包不可用");
                if (!"1".equals(red.getString("state")) || red.getLongValue("deadline") < now) {
                    throw new StubServer.Refused(0, "红包不可用");
                }
            }
            double off = (coupon == null ? 0 : coupon.getDoubleValue("tmoney")) + (red == null ? 0 : red.getDoubleValue("bmoney"));
            double goods = Math.max(0, total - off);
            double balance = !luck && c.integer("deduct", 0) == 1 ? Math.min(Math.max(0, user.getDoubleValue("balance")), goods) : 0;
            double freight = config(c).getDoubleValue("freight");
            double money = round(goods - balance + freight);
            if (coupon != null) coupon.put("used", true);
            if (red != null) red.put("state", "2");
            user.put("balance", round(user.getDoubleValue("balance") - balance));
            if (!luck) user.put("token", user.getIntValue("token") - 1);

            JSONObject order = new JSONObject(true);
            int id = c.server.nextId("orders");
            order.put("id", id);
            order.put("orderid", new SimpleDateFormat("yyyyMMdd").format(new Date()) + String.format("%03d", id));
            order.put("uid", user.getString("uid"));
            order.put("state", money > 0 ? OrderApi.UNPAID : OrderApi.WAITING);
            order.put("total", round(total + freight));
            order.put("payed", "0");
            order.put("deduction", round(total + freight - money));
            order.put("days", now / 1000);
            order.put("name", address.getString("name"));
            order.put("phone", address.getString("phone"));
            order.put("address", OrderApi.addressText(address));
            int detailId = 0;
            for (Object o : c.server.table("orders")) {
                for (Object d : ((JSONObject) o).getJSONArray("odetail")) detailId = Math.max(detailId, ((JSONObject) d).getIntValue("id"));
            }
            JSONArray odetail = new JSONArray();
            for (Object o : lines) {
                JSONObject detail = OrderApi.pick((JSONObject) o, "pid", "name", "colorn", "sizen", "sales", "url", "nums");
                detail.put("id", ++detailId);
                odetail.add(detail);
            }
            order.put("odetail", odetail);
            order.put("thtype", 0);
            order.put("kdmes", new JSONArray());
            order.put("thstr", "");
            order.put("recall", 0);
            order.put("accept", 0);
            order.put("exchange", 0);
            order.put("hidden", false);
            c.server.table("orders").add(order);
            for (Object o : items) {
                String cartid = ((JSONObject) o).getString("cartid");
                if (cartid != null) c.server.table("cart").remove(c.server.find("cart", "id", cartid));
            }
            checkout.put("items", new JSONArray());
            checkout.put("fapiao", c.str("fapiao"));
            JSONObject info = new JSONObject(true);
            info.put("money", money);
            info.put("order", order.getString("orderid"));
            info.put("businesstype", PAY_PRODUCT);
            return StubServer.ok("orderinfo", info);
        });

        // ---- payment: a charge (Ping++) or a bank page (CMB) for one of the user's unpaid orders of any kind
        s.route("/payment/pay", c -> {
            JSONObject charge = new JSONObject(true);
            charge.put("id", "ch_" + c.server.nextId("charges"));
            charge.put("object", "charge");
            charge.put("uid", c.uid());
            charge.put("order_no", unpaid(c));
            charge.put("channel", c.str("channel"));
            charge.put("amount", c.params.get("amount"));
            charge.put("businesstype", c.integer("businesstype", 0));
            charge.put("paid", false);
            // The credential is left empty and paid stays false, unlike a charge created through
            // Ping++, whose credential carries the channel's payment parameters for the client SDK
            // to open the payment.
            charge.put("credential", new JSONObject());
            c.server.table("charges").add(charge);
            return charge;
        });
        s.route("/cmbpay/payurl", c -> {
            String no = unpaid(c);
            String page = "/cmbpay/" + no + ".html";
            c.server.files.put(page, ("<html><body><h3>一网通支付</h3><p>订单 " + no + "</p><p>金额 ￥" + c.params.get("amount")
                    + "</p></body></html>").getBytes(StandardCharsets.UTF_8));
            JSONObject data = new JSONObject(true);
            data.put("payUrl", "http://app.flowers.example" + page);
            return StubServer.ok("data", data);
        });
    }

    /** A page of the products, filtered by name (a part of it) and category, ordered by price if asked. */
    static JSONObject productList(Call c, int count) {
        c.user();
        List<JSONObject> found = new ArrayList<JSONObject>();
        for (Object o : c.server.table("products")) {
            JSONObject p = (JSONObject) o;
            if (c.str("name") != null && !p.getString("name").contains(c.str("name"))) continue;
            if (c.str("type") != null && !c.str("type").equals(p.getString("type"))) continue;
            found.add(p);
        }
        if ("ASC".equals(c.str("orderby"))) {
            found.sort((a, b) -> Double.compare(a.getDoubleValue("discountprice"), b.getDoubleValue("discountprice")));
        } else if ("DESC".equals(c.str("orderby"))) {
            found.sort((a, b) -> Double.compare(b.getDoubleValue("discountprice"), a.getDoubleValue("discountprice")));
        }
        int from = Math.min(found.size(), Math.max(0, c.integer("page", 0)) * Math.max(1, count));
        JSONObject config = config(c);
        JSONObject answer = StubServer.ok("rpbuy", config.getIntValue("rpbuy"));
        answer.put("rpshow", config.getIntValue("rpshow"));
        answer.put("rpvid", config.getString("rpvid"));
        answer.put("productlist", new JSONArray(new ArrayList<Object>(found.subList(from, Math.min(found.size(), from + Math.max(1, count))))));
        return answer;
    }

    static JSONObject config(Call c) {
        return c.server.table("shopconfig").getJSONObject(0);
    }

    static JSONObject product(Call c, String pid) {
        JSONObject p = c.server.find("products", "id", pid);
        if (p == null) throw new StubServer.Refused(0, "商品不存在");
        return p;
    }

    /** The user's row of a table naming the product, or null. */
    static JSONObject row(Call c, String table, String uid, String pid) {
        for (Object o : c.server.table(table)) {
            JSONObject row = (JSONObject) o;
            if (String.valueOf(uid).equals(row.getString("uid")) && String.valueOf(pid).equals(row.getString("pid"))) return row;
        }
        return null;
    }

    static JSONObject newRow(Call c, String table, String uid, String pid) {
        JSONObject row = new JSONObject(true);
        row.put("id", c.server.nextId(table));
        row.put("uid", uid);
        row.put("pid", pid);
        c.server.table(table).add(row);
        return row;
    }

    /** Adds nums of a product's colour and size to a cart (the rows given), as far as the stock allows. */
    static JSONObject addTo(Call c, String table, JSONArray rows) {
        int nums = c.integer("nums", 0);
        if (nums < 1) throw new StubServer.Refused(0, "请选择数量");
        JSONObject item = new JSONObject(true);
        item.put("pid", c.str("pid"));
        item.put("cid", c.integer("cid", 0));
        item.put("size", c.str("size"));
        item.put("nums", nums);
        JSONObject row = null;
        for (Object o : rows) {
            JSONObject r = (JSONObject) o;
            if (r.getString("pid").equals(item.getString("pid")) && r.getIntValue("cid") == item.getIntValue("cid")
                    && r.getString("size").equals(item.getString("size"))) row = r;
        }
        if (row != null) item.put("nums", nums + row.getIntValue("nums"));
        line(c, item, true);
        if (row == null) {
            row = new JSONObject(true);
            row.put("id", c.server.nextId(table));
            row.put("uid", c.uid());
            row.putAll(item);
            c.server.table(table).add(row);
        }
        row.put("nums", item.getIntValue("nums"));
        return row;
    }

    /** An item {pid, cid, size, nums} as the cart and the checkout show it, checking the product's stock if asked. */
    static JSONObject line(Call c, JSONObject item, boolean inStock) {
        JSONObject p = product(c, item.getString("pid"));
        JSONObject colour = null;
        for (Object o : p.getJSONArray("allcolor")) {
            if (((JSONObject) o).getIntValue("cid") == item.getIntValue("cid")) colour = (JSONObject) o;
        }
        JSONArray sizes = p.getJSONArray("allsize");
        int size = -1;
        for (int i = 0; i < sizes.size(); i++) {
            if (sizes.getJSONObject(i).getString("id").equals(item.getString("size"))) size = i;
        }
        if (colour == null || size < 0) throw new StubServer.Refused(0, "请选择颜色和尺码");
        String[] stock = colour.getString("stock_nums").split("_");
        if (item.getIntValue("nums") < 1) throw new StubServer.Refused(0, "请选择数量");
        if (inStock && (size >= stock.length || item.getIntValue("nums") > Integer.parseInt(stock[size].trim()))) {
            throw new StubServer.Refused(0, "库存不足");
        }
        JSONObject line = new JSONObject(true);
        line.put("pid", p.getString("id"));
        line.put("name", p.getString("name"));
        line.put("colorn", colour.getString("cnname"));
        line.put("sizen", sizes.getJSONObject(size).getString("name"));
        line.put("nums", item.getIntValue("nums"));
        line.put("sales", p.getDoubleValue("discountprice"));
        line.put("url", colour.getString("showimg") == null ? p.getString("imageurl") : colour.getString("showimg"));
        return line;
    }

    static JSONArray lines(Call c, JSONArray items) {
        if (items.isEmpty()) throw new StubServer.Refused(0, "您还没选择要结算的商品");
        JSONArray lines = new JSONArray();
        for (Object o : items) lines.add(line(c, (JSONObject) o, true));
        return lines;
    }

    static double total(JSONArray lines) {
        double total = 0;
        for (Object o : lines) total += ((JSONObject) o).getDoubleValue("sales") * ((JSONObject) o).getIntValue("nums");
        return round(total);
    }

    static double round(double money) {
        return Math.round(money * 100) / 100.0;
    }

    /** The user's pending checkout. */
    static JSONObject checkout(Call c) {
        JSONObject row = c.server.find("checkouts", "uid", c.uid());
        if (row == null) {
            row = new JSONObject(true);
            row.put("uid", c.uid());
            c.server.table("checkouts").add(row);
        }
        return row;
    }

    /** The address chosen for the checkout, else the user's default one, else the first; null if none. */
    static JSONObject address(Call c, JSONObject checkout) {
        JSONArray mine = OrderApi.mine(c, "addresses");
        JSONObject found = null;
        for (Object o : mine) {
            JSONObject a = (JSONObject) o;
            if (a.getString("id").equals(checkout.getString("aid"))) return a;
            if (found == null && a.getBooleanValue("is_default")) found = a;
        }
        return found != null || mine.isEmpty() ? found : mine.getJSONObject(0);
    }

    /** The user's unpaid order named by orderNo: a product order, a payment (recharge, equipment...) or an exchange's difference. */
    static String unpaid(Call c) {
        String no = c.str("orderNo");
        for (Object o : OrderApi.mine(c, "orders")) {
            if (((JSONObject) o).getString("orderid").equals(no) && ((JSONObject) o).getIntValue("state") == OrderApi.UNPAID) {
                return no;
            }
        }
        for (Object o : OrderApi.mine(c, "payorders")) {
            if (((JSONObject) o).getString("orderid").equals(no) && !((JSONObject) o).getBooleanValue("paid")) return no;
        }
        for (Object o : OrderApi.mine(c, "aftersales")) {
            if (no != null && no.equals(((JSONObject) o).getString("ornum"))) return no;
        }
        throw new StubServer.Refused(0, "订单不存在或已支付");
    }
}
