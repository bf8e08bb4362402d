// Part of the stand-in server (see StubServer): the "my" hub and personal screens: profile and avatar,
// rankings, browsing history, favourites, the vault, store appointments, ledgers, brothers, the luck page,
// recharge and equipment orders, the share card.
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

class MyApi {
    /** Where the OSS stand-in keeps the avatars the app uploads (key app/image/avatar/aly<ms>.png). */
    static final String AVATAR_BASE = "http://oss-cn-beijing.aliyuncs.com/husenji/app/image/avatar";
    /** Payment order kinds (GotoPayActivity treats 1, product orders, and 4 apart). */
    static final int RECHARGE = 2, HONESTY = 3, EQUIPMENT = 5;

    static void register(StubServer s) {
        // ---- profile
        s.route("/user/index", c -> {
            JSONObject u = c.user();
            JSONObject data = new JSONObject(true);
            for (String key : new String[]{"uid", "hsjid", "cndiscount", "token", "balance", "mtitle", "headimg", "nickname", "consume"}) {
                data.put(key, u.get(key));
            }
            data.put("friendsnum", brothers(c.server, u).size());
            data.put("goldnum", mine(c.server, "wardrobe", u).size());
            return StubServer.ok("data", data);
        });
        s.route("/user/headpic", c -> {
            JSONObject u = c.user();
            String url = c.str("url");
            if (url == null || url.isEmpty()) throw new StubServer.Refused(0, "头像地址不能为空");
            u.put("headimg", AVATAR_BASE + url);
            return StubServer.ok();
        });
        s.route("/user/myinfo", c -> {
            JSONObject u = c.user();
            JSONObject info = new JSONObject(true);
            for (String key : new String[]{"name", "phone", "email", "birthday", "nickname"}) info.put(key, u.get(key));
            return StubServer.ok("userinfo", info);
        });
        // Sent after the phone passed login/checkvcode.
        s.route("/user/updatemyinfo", c -> {
            JSONObject u = c.user();
            if (c.str("phone") == null || c.str("phone").trim().isEmpty()) throw new StubServer.Refused(0, "手机号码不能为空");
            for (String key : new String[]{"name", "nickname", "birthday", "email"}) u.put(key, c.str(key));
            u.put("phone", c.str("phone").trim());
            return StubServer.ok();
        });
        // Rankings: money spent on paid orders, and influence (how many brothers one brought in).
        s.route("/user/toplist", c -> ranking(c, u -> {
            double sum = 0;
            for (JSONObject o : mine(c.server, "orders", u)) {
                int state = o.getIntValue("state");
                if (state >= 1 && state <= 3) sum += o.getDoubleValue("payed");
            }
            return sum;
        }));
        s.route("/user/influencetoplist", c -> ranking(c, u -> (double) brothers(c.server, u).size()));

        // ---- browsing history, favourites and the vault: rows name products; the app knows them by product id
        s.route("/user/history", c -> {
            List<JSONObject> rows = mine(c.server, "history", c.user());
            rows.sort((a, b) -> Long.compare(b.getLongValue("time"), a.getLongValue("time")));
            // no records: the string "false", as the app reads it
            return StubServer.ok("history", rows.isEmpty() ? "false" : products(c.server, rows));
        });
        // The vault (JinKuActivity) deletes its goods through this call too.
        s.route("/user/delhistory", c -> {
            JSONObject u = c.user();
            List<String> pids = ids(c);
            remove(c.server, "history", u, pids);
            remove(c.server, "wardrobe", u, pids);
            return StubServer.ok();
        });
        s.route("/user/favourite", c -> StubServer.ok("favourite", products(c.server, mine(c.server, "favourites", c.user()))));
        s.route("/user/delfav", c -> {
            remove(c.server, "favourites", c.user(), ids(c));
            return StubServer.ok();
        });
        s.route("/user/wardrobe", c -> {
            JSONArray goods = new JSONArray();
            for (JSONObject row : mine(c.server, "wardrobe", c.user())) {
                JSONObject p = c.server.find("products", "id", row.getString("pid"));
                if (p == null) continue;
                JSONObject g = product(p);
                g.put("sales", row.get("sales"));
                goods.add(g);
            }
            return StubServer.ok("goods", goods);
        });

        // ---- store appointments
        s.route("/shop/timelist", c -> {
            JSONObject shop = shop(c.server, c.integer("sid", 0));
            JSONArray days = new JSONArray();
            Calendar day = startOfDay(System.currentTimeMillis());
            for (int i = 0; i < 3; i++) {
                JSONObject d = new JSONObject(true);
                d.put("day", day.getTimeInMillis());
                d.put("hourlist", freeHours(c.server, shop, c.str("uid"), day));
                days.add(d);
                day.add(Calendar.DAY_OF_MONTH, 1);
            }
            return StubServer.ok("timelist", days);
        });
        s.route("/shop/retail", c -> {
            JSONObject u = c.user();
            JSONObject shop = shop(c.server, c.integer("sid", 0));
            String name = c.str("name"), phone = c.str("phone");
            if (name == null || name.isEmpty() || phone == null || phone.isEmpty() || c.integer("nums", 0) < 1) {
                throw new StubServer.Refused(0, "请填写预约人、手机号和人数");
            }
            long rtime = c.params.getLongValue("rtime");
            Calendar when = Calendar.getInstance();
            when.setTimeInMillis(rtime * 1000);
            if (when.get(Calendar.MINUTE) != 0 || !freeHours(c.server, shop, u.getString("uid"), startOfDay(rtime * 1000))
                    .contains(when.get(Calendar.HOUR_OF_DAY))) {
                throw new StubServer.Refused(0, "该时段不可预约");
            }
            JSONObject row = new JSONObject(true);
            row.put("id", c.server.nextId("appointments"));
            row.put("uid", u.getString("uid"));
            row.put("sid", shop.getIntValue("id"));
            row.put("name", name);
            row.put("phone", phone);
            row.put("nums", c.integer("nums", 0));
            row.put("rtime", rtime);
            row.put("state", "1");
            c.server.table("appointments").add(row);
            JSONObject answer = new JSONObject(true);
            answer.put("username", name);
            answer.put("shopname", shop.getString("name"));
            answer.put("nums", row.get("nums"));
            answer.put("rtime", rtime);
            return StubServer.ok("appointment", answer);
        });
        s.route("/shop/appointment", c -> {
            List<JSONObject> rows = mine(c.server, "appointments", c.user());
            JSONArray list = new JSONArray();
            for (int i = rows.size() - 1; i >= 0; i--) {
                JSONObject row = rows.get(i);
                JSONObject shop = c.server.find("shops", "id", row.get("sid"));
                JSONObject a = new JSONObject(true);
                a.put("id", row.getString("id"));
                for (String key : new String[]{"name", "phone", "nums", "rtime", "state"}) a.put(key, row.get(key));
                a.put("shopname", shop == null ? "" : shop.getString("name"));
                a.put("address", shop == null ? "" : shop.getString("address"));
                a.put("img", shop == null ? "" : shop.getString("picture"));
                list.add(a);
            }
            return StubServer.ok("list", list);
        });
        s.route("/shop/cancelretail", c -> {
            JSONObject row = appointment(c);
            if (!"1".equals(row.getString("state"))) throw new StubServer.Refused(0, "该预约不能取消");
            row.put("state", "4");
            return StubServer.ok();
        });
        s.route("/shop/delretail", c -> {
            c.server.table("appointments").remove(appointment(c));
            return StubServer.ok();
        });
        // A visit (state 5) is rated once; the rating stays with the appointment.
        s.route("/shop/comment", c -> {
            JSONObject row = appointment(c);
            if (!"5".equals(row.getString("state"))) throw new StubServer.Refused(0, "该预约不能评价");
            for (String key : new String[]{"dp", "fw", "cp"}) {
                int stars = c.integer(key, 0);
                if (stars < 1 || stars > 5) throw new StubServer.Refused(0, "请为门店、服务和感受打分");
                row.put(key, stars);
            }
            row.put("comment", c.str("comment"));
            row.put("state", "6");
            return StubServer.ok();
        });

        // ---- ledgers
        s.route("/user/property", c -> {
            JSONObject u = c.user();
            JSONObject balance = new JSONObject(true);
            balance.put("gold", u.getDoubleValue("balance"));
            balance.put("giftgold", u.getDoubleValue("giftgold"));
            balance.put("point", u.getDoubleValue("point"));
            JSONObject answer = StubServer.ok("property", newestFirst(mine(c.server, "ledger", u)));
            answer.put("balance", balance);
            return answer;
        });
        s.route("/user/tokenhistory", c -> StubServer.ok("tokenhistory", newestFirst(mine(c.server, "tokens", c.user()))));

        // ---- brothers: who brought me in (bigbrother) and whom I brought in
        s.route("/user/friends", c -> {
            JSONObject u = c.user();
            JSONArray brother = new JSONArray();
            for (JSONObject b : brothers(c.server, u)) brother.add(brotherOf(b));
            JSONObject big = u.getString("bigbrother") == null ? null : c.server.find("users", "uid", u.getString("bigbrother"));
            JSONObject data = new JSONObject(true);
            data.put("brother", brother);
            data.put("bigbrother", big == null ? "false" : brotherOf(big));
            return StubServer.ok("data", data);
        });

        // ---- the luck page: activities, honesty value, photo entries for review
        s.route("/user/spiritedlist", c -> {
            JSONObject u = c.user();
            JSONObject answer = StubServer.ok("spiritedactivity", c.server.table("spirited"));
            answer.put("headimg", u.getString("headimg"));
            answer.put("counthonesty", u.get("honesty") == null ? "" : u.get("honesty"));
            answer.put("rpvalue", u.getIntValue("honesty"));
            return answer;
        });
        s.route("/user/savespirited", c -> {
            JSONObject u = c.user();
            if (c.server.find("spirited", "sid", c.str("sid")) == null) throw new StubServer.Refused(0, "请选择要选择的活动类型");
            String imgs = c.str("imgs");
            if (imgs == null || imgs.isEmpty()) throw new StubServer.Refused(0, "请至少需要上传一张照片");
            JSONObject row = new JSONObject(true);
            row.put("id", c.server.nextId("spiritedposts"));
            row.put("uid", u.getString("uid"));
            row.put("sid", c.integer("sid", 0));
            row.put("imgs", new JSONArray(new ArrayList<Object>(Arrays.asList(imgs.split(",")))));
            row.put("state", "0");
            row.put("time", System.currentTimeMillis() / 1000);
            c.server.table("spiritedposts").add(row);
            return StubServer.ok();
        });

        // ---- payments made in GotoPayActivity: a recharge, honesty money, an equipment
        s.route("/user/initpay", c -> {
            JSONObject u = c.user();
            JSONArray list = new JSONArray();
            for (Object o : c.server.table("chargeplans")) list.add(o);
            JSONObject general = new JSONObject(true);
            general.put("com", "普通充值");
            general.put("sure", "充多少到账多少");
            general.put("title", "普通充值");
            JSONObject baoji = new JSONObject(true);
            baoji.put("com", "暴击充值");
            baoji.put("sure", "充值即送");
            baoji.put("title", "暴击充值");
            baoji.put("list", list);
            JSONObject payway = new JSONObject(true);
            payway.put("general", general);
            payway.put("baoji", baoji);
            JSONObject answer = StubServer.ok("balance", (int) u.getDoubleValue("balance"));
            answer.put("payway", payway);
            return answer;
        });
        s.route("/user/paymoney", c -> {
            JSONObject u = c.user();
            String payway = c.str("payway");
            int type = "general".equals(payway) ? RECHARGE : "honesty".equals(payway) ? HONESTY : 0;
            if (type == 0) throw new StubServer.Refused(0, "不支持的支付方式");
            double money;
            try {
                money = Double.parseDouble(c.str("money"));
            } catch (RuntimeException e) {
                money = 0;
            }
            if (money <= 0) throw new StubServer.Refused(0, "请输入正确的金额");
            return StubServer.ok("payinfo", payOrder(c.server, u, type, money, null));
        });
        s.route("/user/equipment", c -> {
            JSONObject u = c.user();
            JSONArray list = new JSONArray();
            for (Object o : c.server.table("equipments")) {
                JSONObject e = (JSONObject) ((JSONObject) o).clone();
                e.put("type", owns(c.server, u, e.getIntValue("vid")) ? 1 : 0);
                list.add(e);
            }
            return StubServer.ok("equipment", list);
        });
        s.route("/user/buyequipment", c -> {
            JSONObject u = c.user();
            JSONObject e = c.server.find("equipments", "vid", c.str("vid"));
            if (e == null) throw new StubServer.Refused(0, "装备不存在");
            if (owns(c.server, u, e.getIntValue("vid"))) throw new StubServer.Refused(0, "已购买过该装备");
            return StubServer.ok("buyequipment", payOrder(c.server, u, EQUIPMENT, e.getDoubleValue("price"), e.getInteger("vid")));
        });

        // ---- the share card: a code picture of the user's invitation link, and what a share sends
        s.route("/user/shareqrcode", c -> {
            JSONObject u = c.user();
            String link = "http://wd.appdemo.example/retail?hsjid=" + u.getString("hsjid");
            String path = "/qrcode/" + u.getString("uid") + ".png";
            c.server.files.put(path, codePicture(link));
            JSONObject share = new JSONObject(true);
            share.put("title", "花笙记");
            share.put("des", u.getString("nickname") + "邀请您加入花笙记");
            share.put("url", link);
            share.put("img", u.getString("headimg"));
            JSONObject answer = StubServer.ok("shareqrcode", "http://img.shop.example" + path);
            answer.put("sharedata", share);
            return answer;
        });
    }

    /** Rows of a table that belong to the user. */
    static List<JSONObject> mine(StubServer server, String table, JSONObject user) {
        List<JSONObject> rows = new ArrayList<JSONObject>();
        for (Object o : server.table(table)) {
            JSONObject row = (JSONObject) o;
            if (user.getString("uid").equals(row.getString("uid"))) rows.add(row);
        }
        return rows;
    }

    static List<JSONObject> brothers(StubServer server, JSONObject user) {
        List<JSONObject> rows = new ArrayList<JSONObject>();
        for (Object o : server.table("users")) {
            JSONObject row = (JSONObject) o;
            if (user.getString("uid").equals(row.getString("bigbrother"))) rows.add(row);
        }
        return rows;
    }

    static JSONObject brotherOf(JSONObject user) {
        JSONObject b = new JSONObject(true);
        b.put("wxheadimgurl", user.getString("headimg"));
        for (String key : new String[]{"name", "hsjid", "nickname", "detail", "birthday", "address"}) b.put(key, user.get(key));
        return b;
    }

    interface Score {
        double of(JSONObject user);
    }

    static JSONObject ranking(Call c, Score score) {
        JSONObject me = c.user();
        Map<JSONObject, Double> scores = new HashMap<JSONObject, Double>();
        List<JSONObject> users = new ArrayList<JSONObject>();
        for (Object o : c.server.table("users")) {
            users.add((JSONObject) o);
            scores.put((JSONObject) o, score.of((JSONObject) o));
        }
        users.sort((a, b) -> Double.compare(scores.get(b), scores.get(a)));
        JSONArray list = new JSONArray();
        for (JSONObject u : users.subList(0, Math.min(10, users.size()))) {
            JSONObject row = new JSONObject(true);
            row.put("uid", u.getString("uid"));
            row.put("nickname", u.getString("nickname"));
            row.put("headimg", u.getString("headimg"));
            double value = scores.get(u);
            row.put("money", value == Math.floor(value) ? String.valueOf((long) value) : String.valueOf(value));
            list.add(row);
        }
        JSONObject mine = new JSONObject(true);
        mine.put("uid", me.getString("uid"));
        JSONObject toplist = new JSONObject(true);
        toplist.put("list", list);
        toplist.put("me", mine);
        return StubServer.ok("toplist", toplist);
    }

    /** A product as the history, favourite and vault lists show it: id is the product's id. */
    static JSONObject product(JSONObject p) {
        JSONObject g = new JSONObject(true);
        g.put("id", p.getString("id"));
        g.put("pid", p.getString("id"));
        for (String key : new String[]{"name", "imageurl", "discountprice", "originprice", "degree"}) g.put(key, p.get(key));
        return g;
    }

    /** The products the rows name (field pid), each once, in the rows' order. */
    static JSONArray products(StubServer server, List<JSONObject> rows) {
        JSONArray list = new JSONArray();
        List<String> seen = new ArrayList<String>();
        for (JSONObject row : rows) {
            JSONObject p = server.find("products", "id", row.getString("pid"));
            if (p == null || seen.contains(p.getString("id"))) continue;
            seen.add(p.getString("id"));
            list.add(product(p));
        }
        return list;
    }

    /** The ids the app sends comma-joined ("3,7" or "3,7,"). */
    static List<String> ids(Call c) {
        List<String> ids = new ArrayList<String>();
        for (String id : String.valueOf(c.str("id")).split(",")) {
            if (!id.trim().isEmpty()) ids.add(id.trim());
        }
        if (ids.isEmpty()) throw new StubServer.Refused(0, "请选择要删除的商品");
        return ids;
    }

    static void remove(StubServer server, String table, JSONObject user, List<String> pids) {
        server.table(table).removeIf(o -> user.getString("uid").equals(((JSONObject) o).getString("uid"))
                && pids.contains(((JSONObject) o).getString("pid")));
    }

    static List<JSONObject> newestFirst(List<JSONObject> rows) {
        rows.sort((a, b) -> Long.compare(b.getLongValue("days"), a.getLongValue("days")));
        return rows;
    }

    static JSONObject shop(StubServer server, int sid) {
        JSONObject shop = server.find("shops", "id", sid);
        if (shop == null) throw new StubServer.Refused(0, "门店不存在");
        return shop;
    }

    static Calendar startOfDay(long millis) {
        Calendar day = Calendar.getInstance();
        day.setTimeInMillis(millis);
        day.set(Calendar.HOUR_OF_DAY, 0);
        day.set(Calendar.MINUTE, 0);
        day.set(Calendar.SECOND, 0);
        day.set(Calendar.MILLISECOND, 0);
        return day;
    }

    /** The whole hours (9..20, the app's slots) of a day that lie within the store's opening hours, are not
     * past, and the user has not booked at this store yet. */
    static List<Integer> freeHours(StubServer server, JSONObject shop, String uid, Calendar day) {
        List<Integer> hours = new ArrayList<Integer>();
        long now = System.currentTimeMillis();
        for (int h = 9; h <= 20; h++) {
            long start = day.getTimeInMillis() + h * 3600000L;
            if (h < shop.getIntValue("start_at") || h + 1 > shop.getIntValue("end_at") || start <= now) continue;
            boolean taken = false;
            for (Object o : server.table("appointments")) {
                JSONObject a = (JSONObject) o;
                taken |= a.getString("uid").equals(uid) && a.getIntValue("sid") == shop.getIntValue("id")
                        && "1".equals(a.getString("state")) && a.getLongValue("rtime") * 1000 == start;
            }
            if (!taken) hours.add(h);
        }
        return hours;
    }

    /** The user's appointment named by rid. */
    static JSONObject appointment(Call c) {
        JSONObject u = c.user();
        JSONObject row = c.server.find("appointments", "id", c.str("rid"));
        if (row == null || !u.getString("uid").equals(row.getString("uid"))) throw new StubServer.Refused(0, "预约不存在");
        return row;
    }

    static JSONObject payOrder(StubServer server, JSONObject user, int type, double money, Integer vid) {
        JSONObject row = new JSONObject(true);
        int id = server.nextId("payorders");
        row.put("id", id);
        row.put("orderid", String.format("9%s%04d", new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()), id));
        row.put("uid", user.getString("uid"));
        row.put("businesstype", type);
        row.put("money", money);
        if (vid != null) row.put("vid", vid);
        row.put("paid", false);
        server.table("payorders").add(row);
        JSONObject info = new JSONObject(true);
        info.put("money", money);
        info.put("orderid", row.getString("orderid"));
        info.put("businesstype", type);
        return info;
    }

    static boolean owns(StubServer server, JSONObject user, int vid) {
        for (JSONObject o : mine(server, "payorders", user)) {
            if (o.getIntValue("vid") == vid && o.getBooleanValue("paid")) return true;
        }
        return false;
    }

    /** A square picture of the link's bits, eight pixels a bit, black on white. */
    static byte[] codePicture(String link) {
        byte[] bytes = link.getBytes(StandardCharsets.UTF_8);
        int side = (int) Math.ceil(Math.sqrt(bytes.length * 8));
        BufferedImage img = new BufferedImage(side * 8 + 16, side * 8 + 16, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < img.getWidth(); x++) {
            for (int y = 0; y < img.getHeight(); y++) img.setRGB(x, y, 0xFFFFFF);
        }
        for (int bit = 0; bit < bytes.length * 8; bit++) {
            if ((bytes[bit / 8] >> (7 - bit % 8) & 1) == 0) continue;
            int bx = 8 + bit % side * 8, by = 8 + bit / side * 8;
            for (int x = 0; x < 8; x++) {
                for (int y = 0; y < 8; y++) img.setRGB(bx + x, by + y, 0);
            }
        }
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(img, "png", out);
            return out.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
