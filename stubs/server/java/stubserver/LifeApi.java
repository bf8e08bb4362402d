// Part of the stand-in server (see StubServer): stores, store pictures, life services and their comments, the almanac and the solar terms.
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.nlf.calendar.EightChar;
import com.nlf.calendar.JieQi;
import com.nlf.calendar.Lunar;
import com.nlf.calendar.Solar;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;

class LifeApi {
    static void register(StubServer s) {
        // ---- the flower stores ("shops") and their pictures
        s.route("/shop/shoplist", c -> StubServer.ok("shoplist", c.server.table("shops")));
        s.route("/shop/shopinfo", c -> StubServer.ok("content", scenery(c, "shops")));
        // ---- the life service shops ("lifeshops"): 衣 食 住 行
        s.route("/shops/getshopscenery", c -> StubServer.ok("data", scenery(c, "lifeshops")));
        // One shop by sid, or the shops of a type, nearest first.
        s.route("/shops/getshops", c -> {
            List<JSONObject> data = new ArrayList<JSONObject>();
            for (Object o : c.server.table("lifeshops")) {
                JSONObject row = (JSONObject) o;
                boolean wanted = c.str("sid") != null ? row.getString("id").equals(c.str("sid"))
                        : row.getString("type").equals(c.str("type"));
                if (wanted) data.add(lifeShop(c, row));
            }
            data.sort((a, b) -> Double.compare(a.getDoubleValue("km"), b.getDoubleValue("km")));
            for (JSONObject shop : data) shop.remove("km");
            return StubServer.ok("data", data);
        });
        // A page of a shop's comments, newest first, each with its replies (oldest first) under secComments.
        s.route("/shops/getshopcomments", c -> {
            List<JSONObject> top = comments(c.server, c.str("sid"), "0");
            Collections.reverse(top);
            int count = c.integer("count", 10), from = c.integer("page", 0) * count;
            JSONArray data = new JSONArray();
            for (JSONObject row : top.subList(Math.min(from, top.size()), Math.min(from + count, top.size()))) {
                JSONObject comment = comment(c.server, row);
                JSONArray replies = new JSONArray();
                for (JSONObject reply : comments(c.server, c.str("sid"), row.getString("id"))) {
                    replies.add(comment(c.server, reply));
                }
                comment.put("secComments", replies);
                data.add(comment);
            }
            return StubServer.ok("data", data);
        });
        // A comment on the shop (cid "0") or a reply to one of its comments.
        s.route("/shops/commentshop", c -> {
            JSONObject user = c.user();
            JSONObject shop = c.server.find("lifeshops", "id", c.str("sid"));
            if (shop == null) throw new StubServer.Refused(0, "商家不存在");
            String content = c.str("content") == null ? "" : c.str("content").trim();
            if (content.isEmpty()) throw new StubServer.Refused(0, "请输入评论内容");
            String cid = c.str("cid") == null ? "0" : c.str("cid");
            if (!"0".equals(cid)) {
                JSONObject parent = c.server.find("lifecomments", "id", cid);
                if (parent == null || !shop.getString("id").equals(parent.getString("sid"))) {
                    throw new StubServer.Refused(0, "评论不存在");
                }
            }
            JSONObject row = new JSONObject(true);
            row.put("id", c.server.nextId("lifecomments"));
            row.put("sid", shop.getString("id"));
            row.put("cid", cid);
            row.put("uid", user.getString("uid"));
            row.put("content", content);
            row.put("comTime", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
            c.server.table("lifecomments").add(row);
            return StubServer.ok();
        });
        // Toggles the user's like of a shop: status "1" liked, "0" no longer liked.
        s.route("/shops/likeshop", c -> {
            JSONObject user = c.user();
            JSONObject shop = c.server.find("lifeshops", "id", c.str("sid"));
            if (shop == null) throw new StubServer.Refused(0, "商家不存在");
            JSONObject like = like(c.server, shop.getString("id"), user.getString("uid"));
            if (like != null) {
                c.server.table("lifelikes").remove(like);
            } else {
                like = new JSONObject(true);
                like.put("id", c.server.nextId("lifelikes"));
                like.put("sid", shop.getString("id"));
                like.put("uid", user.getString("uid"));
                c.server.table("lifelikes").add(like);
            }
            JSONObject data = new JSONObject();
            data.put("status", like(c.server, shop.getString("id"), user.getString("uid")) != null ? "1" : "0");
            return StubServer.ok("data", data);
        });

        // ---- the almanac (老黄历) of a date: lunar date, 宜 and 忌
        s.route("/laohuangli/d", c -> {
            JSONObject answer = new JSONObject(true);
            Date date;
            try {
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
                format.setLenient(false);
                format.setTimeZone(Solar.TIME_ZONE); // the day asked, as Solar.fromDate reads it
                date = format.parse(String.valueOf(c.str("date")));
            } catch (ParseException e) {
                answer.put("error_code", 206301);
                answer.put("reason", "日期格式错误");
                return answer;
            }
            Lunar lunar = Solar.fromDate(date).getLunar();
            JSONObject result = new JSONObject(true);
            result.put("yangli", c.str("date"));
            result.put("yinli", lunar.getYearInGanZhi() + "(" + lunar.getYearShengXiao() + ")年"
                    + lunar.getMonthInChinese() + "月" + lunar.getDayInChinese());
            result.put("yi", String.join(" ", lunar.getDayYi()));
            result.put("ji", String.join(" ", lunar.getDayJi()));
            answer.put("error_code", 0);
            answer.put("reason", "Success");
            answer.put("result", result);
            return answer;
        });
        // ---- the eight characters (八字排盘) of a birth time, with the solar terms around it
        s.route("/bazi/paipan", c -> {
            JSONObject answer = new JSONObject(true);
            int year = c.integer("year", -1), month = c.integer("month", -1), day = c.integer("day", -1);
            if (year < 1900 || year > 2100 || month < 1 || month > 12 || day < 1 || day > 31) {
                answer.put("status", 201);
                answer.put("msg", "日期错误");
                return answer;
            }
            // 24:00 or :60 roll over to the next day or hour.
            Calendar time = Calendar.getInstance();
            time.clear();
            time.set(year, month - 1, day, c.integer("hour", 0), c.integer("minute", 0));
            Lunar lunar = Solar.fromCalendar(time).getLunar();
            JSONObject result = new JSONObject(true);
            for (String key : new String[]{"name", "city", "sex", "istaiyang"}) result.put(key, c.str(key));
            result.put("year", String.valueOf(time.get(Calendar.YEAR)));
            result.put("month", String.valueOf(time.get(Calendar.MONTH) + 1));
            result.put("day", String.valueOf(time.get(Calendar.DAY_OF_MONTH)));
            result.put("hour", String.valueOf(time.get(Calendar.HOUR_OF_DAY)));
            result.put("minute", String.valueOf(time.get(Calendar.MINUTE)));
            result.put("animal", lunar.getYearShengXiaoExact());
            result.put("yearganzhi", lunar.getYearInGanZhiExact());
            result.put("lunaryear", lunar.getYearInChinese());
            result.put("lunarmonth", lunar.getMonthInChinese() + "月");
            result.put("lunarday", lunar.getDayInChinese());
            result.put("lunarhour", lunar.getTimeZhi() + "时");
            EightChar bazi = lunar.getEightChar();
            result.put("bazi", new String[]{bazi.getYear(), bazi.getMonth(), bazi.getDay(), bazi.getTime()});
            result.put("nayin", new String[]{bazi.getYearNaYin(), bazi.getMonthNaYin(), bazi.getDayNaYin(), bazi.getTimeNaYin()});
            result.put("jieqiprev", jieqi(lunar.getPrevJieQi()));
            result.put("jieqinext", jieqi(lunar.getNextJieQi()));
            answer.put("status", 0);
            answer.put("msg", "ok");
            answer.put("result", result);
            return answer;
        });
    }

    /** The pictures of a store or life shop named by sid. */
    private static JSONArray scenery(Call c, String table) {
        JSONObject shop = c.server.find(table, "id", c.str("sid"));
        if (shop == null) throw new StubServer.Refused(0, "门店不存在");
        JSONArray pictures = shop.getJSONArray("scenery");
        return pictures == null ? new JSONArray() : pictures;
    }

    /** A life shop as the app reads it: its distance from the caller, its comments (top level) and likes, and whether the caller likes it. */
    private static JSONObject lifeShop(Call c, JSONObject row) {
        JSONObject shop = new JSONObject(true);
        shop.putAll(row);
        shop.remove("scenery");
        double km = distance(c.params.getDoubleValue("latitude"), c.params.getDoubleValue("longitude"),
                row.getDoubleValue("latitude"), row.getDoubleValue("longitude"));
        shop.put("km", km);
        shop.put("distance", String.format("%.1fkm", km));
        int likes = 0;
        for (Object o : c.server.table("lifelikes")) {
            if (row.getString("id").equals(((JSONObject) o).getString("sid"))) likes++;
        }
        shop.put("comNum", comments(c.server, row.getString("id"), "0").size());
        shop.put("likeNum", likes);
        shop.put("iLike", like(c.server, row.getString("id"), c.str("uid")) != null ? 1 : 0);
        return shop;
    }

    /** Great-circle distance in km. */
    private static double distance(double lat1, double lng1, double lat2, double lng2) {
        double p1 = Math.toRadians(lat1), p2 = Math.toRadians(lat2);
        double a = Math.pow(Math.sin((p2 - p1) / 2), 2)
                + Math.cos(p1) * Math.cos(p2) * Math.pow(Math.sin(Math.toRadians(lng2 - lng1) / 2), 2);
        return 6371 * 2 * Math.asin(Math.sqrt(a));
    }

    /** A shop's comments under one parent ("0" for the top level), oldest first. */
    private static List<JSONObject> comments(StubServer server, String sid, String cid) {
        List<JSONObject> rows = new ArrayList<JSONObject>();
        for (Object o : server.table("lifecomments")) {
            JSONObject row = (JSONObject) o;
            if (row.getString("sid").equals(sid) && row.getString("cid").equals(cid)) rows.add(row);
        }
        rows.sort((a, b) -> a.getIntValue("id") - b.getIntValue("id"));
        return rows;
    }

    /** A comment row with its writer's name and picture. */
    private static JSONObject comment(StubServer server, JSONObject row) {
        JSONObject comment = new JSONObject(true);
        for (String key : new String[]{"id", "uid", "sid", "cid", "content", "comTime"}) {
            comment.put(key, row.getString(key));
        }
        JSONObject user = server.find("users", "uid", row.getString("uid"));
        comment.put("nickName", user == null ? "" : user.getString("nickname"));
        comment.put("headImg", user == null ? "" : user.getString("headimg"));
        return comment;
    }

    private static JSONObject like(StubServer server, String sid, String uid) {
        for (Object o : server.table("lifelikes")) {
            JSONObject row = (JSONObject) o;
            if (row.getString("sid").equals(sid) && row.getString("uid").equals(uid)) return row;
        }
        return null;
    }

    private static JSONObject jieqi(JieQi jieqi) {
        JSONObject o = new JSONObject(true);
        o.put("date", jieqi.getSolar().toYmdHms());
        o.put("jieqiname", jieqi.getName());
        return o;
    }
}
