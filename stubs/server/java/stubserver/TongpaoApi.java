// Part of the stand-in server (see StubServer): 同袍: nearby users, follows, feed, posts, comments, themes, publishing.
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

class TongpaoApi {
    /** Where the OSS stand-in keeps the post pictures the app uploads (key app/image/dynamic/aly<ms>.png). */
    static final String PICTURE_BASE = "http://oss-cn-beijing.aliyuncs.com/husenji/app/image/dynamic";
    /** How far away a fellow wearer is still shown on the map. */
    static final double NEARBY_KM = 5;

    static void register(StubServer s) {
        // ---- the map: who wears today's garment near me and still shows himself
        s.route("/show/myfriend", c -> {
            JSONObject u = c.user();
            String pid = c.str("pid");
            boolean owned = false;
            for (JSONObject row : MyApi.mine(c.server, "wardrobe", u)) owned |= row.getString("pid").equals(pid);
            if (!owned) throw new StubServer.Refused(0, "该功能需购买花笙记服装方可使用");
            double lat = c.params.getDoubleValue("latitude"), lon = c.params.getDoubleValue("longitude");
            JSONObject me = position(c.server, u.getString("uid"));
            me.put("pid", pid);
            me.put("latitude", lat);
            me.put("longitude", lon);
            me.put("days", now());
            List<JSONObject> near = new ArrayList<JSONObject>();
            for (Object o : c.server.table("positions")) {
                JSONObject p = (JSONObject) o;
                if (p == me || !pid.equals(p.getString("pid")) || p.getLongValue("expire") <= now()
                        || p.get("latitude") == null || km(lat, lon, p) > NEARBY_KM) continue;
                near.add(p);
            }
            near.sort((a, b) -> Double.compare(km(lat, lon, a), km(lat, lon, b)));
            JSONArray data = new JSONArray();
            for (JSONObject p : near) {
                JSONObject user = c.server.find("users", "uid", p.getString("uid"));
                JSONObject row = new JSONObject(true);
                row.put("uid", p.getString("uid"));
                row.put("nickname", user == null ? null : user.getString("nickname"));
                row.put("head", user == null ? null : user.getString("headimg"));
                row.put("latitude", p.getString("latitude"));
                row.put("longitude", p.getString("longitude"));
                row.put("days", time(p.getLongValue("days")));
                row.put("expire", time(p.getLongValue("expire")));
                data.add(row);
            }
            return StubServer.ok("data", data);
        });
        // Shows me on the map for the minutes given from now; 0 hides me.
        s.route("/show/setexpire", c -> {
            JSONObject u = c.user();
            int minutes = c.integer("expire", -1);
            if (minutes < 0) throw new StubServer.Refused(0, "浮出时间不正确");
            position(c.server, u.getString("uid")).put("expire", minutes == 0 ? 0 : now() + minutes * 60L);
            return StubServer.ok();
        });

        // ---- the people I follow, 10 a page, found by nickname
        s.route("/show/myinterest", c -> {
            JSONObject u = c.user();
            String keywords = c.str("keywords");
            List<JSONObject> list = new ArrayList<JSONObject>();
            for (JSONObject f : MyApi.mine(c.server, "follows", u)) {
                JSONObject user = c.server.find("users", "uid", f.getString("fid"));
                if (user == null || (keywords != null && !String.valueOf(user.getString("nickname")).contains(keywords))) continue;
                list.add(person(user));
            }
            int size = c.integer("pagesize", 10), from = (c.integer("page", 1) - 1) * size;
            return StubServer.ok("data", new JSONArray(new ArrayList<Object>(
                    list.subList(Math.min(from, list.size()), Math.min(from + size, list.size())))));
        });

        // ---- posts: the feed (type 2, paged) and the posts of one theme (type 1)
        s.route("/show/getfindshow", c -> {
            List<JSONObject> list = new ArrayList<JSONObject>();
            for (Object o : c.server.table("shows")) {
                JSONObject row = (JSONObject) o;
                if (c.integer("type", 2) == 1 && row.getIntValue("zhuti_id") != c.integer("zhuti_id", 0)) continue;
                list.add(row);
            }
            list.sort((a, b) -> Long.compare(b.getLongValue("days"), a.getLongValue("days")));
            int size = c.integer("pagesize", list.size()), from = (c.integer("page", 1) - 1) * size;
            JSONArray data = new JSONArray();
            for (JSONObject row : list.subList(Math.min(from, list.size()), Math.min(from + size, list.size()))) {
                data.add(show(c.server, row));
            }
            return StubServer.ok("data", data);
        });
        s.route("/show/getoneshow", c -> {
            String uid = c.uid();
            JSONObject row = post(c.server, c.integer("id", 0));
            JSONObject data = new JSONObject(true);
            data.put("id", row.getIntValue("id"));
            JSONArray comments = new JSONArray();
            for (JSONObject comment : of(c.server, "showcomments", row)) {
                JSONObject user = c.server.find("users", "uid", comment.getString("uid"));
                JSONObject one = new JSONObject(true);
                one.put("head", user == null ? null : user.getString("headimg"));
                one.put("nickname", user == null ? null : user.getString("nickname"));
                one.put("comments", comment.getString("comments"));
                one.put("days", time(comment.getLongValue("days")));
                comments.add(one);
            }
            data.put("cContent", comments);
            data.put("biaoqian", row.getString("biaoqian"));
            data.put("likecount", of(c.server, "showlikes", row).size());
            data.put("conum", comments.size());
            data.put("like", like(c.server, row, uid) == null ? "0" : "1");
            return StubServer.ok("data", data);
        });
        // Without show_id: the themes. With show_id: type 1 or 2 likes the post, -1 takes the like back.
        s.route("/show/gettype", c -> {
            if (c.str("show_id") == null) return StubServer.ok("data", c.server.table("themes"));
            String uid = c.uid();
            JSONObject row = post(c.server, c.integer("show_id", 0));
            JSONObject like = like(c.server, row, uid);
            int type = c.integer("type", 0);
            if (type == -1) {
                if (like == null) throw new StubServer.Refused(0, "还没有赞过");
                c.server.table("showlikes").remove(like);
            } else if (type == 1 || type == 2) {
                if (like != null) throw new StubServer.Refused(0, "已经赞过了");
                like = new JSONObject(true);
                like.put("id", c.server.nextId("showlikes"));
                like.put("show_id", row.getIntValue("id"));
                like.put("uid", uid);
                c.server.table("showlikes").add(like);
            } else {
                throw new StubServer.Refused(0, "操作类型不正确");
            }
            return StubServer.ok();
        });
        s.route("/show/comments", c -> {
            String uid = c.uid();
            JSONObject row = post(c.server, c.integer("show_id", 0));
            String text = c.str("comments");
            if (text == null || text.trim().isEmpty()) throw new StubServer.Refused(0, "请输入评论内容");
            JSONObject comment = new JSONObject(true);
            comment.put("id", c.server.nextId("showcomments"));
            comment.put("show_id", row.getIntValue("id"));
            comment.put("uid", uid);
            comment.put("comments", text);
            comment.put("days", now());
            c.server.table("showcomments").add(comment);
            return StubServer.ok();
        });
        // A post: pictures by their OSS names (pram) or a video with its picture.
        s.route("/show/publish", c -> {
            String uid = c.uid();
            String des = c.str("des");
            if (des == null || des.trim().isEmpty()) throw new StubServer.Refused(0, "请输入你想说的内容");
            JSONObject row = new JSONObject(true);
            row.put("id", c.server.nextId("shows"));
            row.put("uid", uid);
            row.put("zhuti_id", c.integer("zhuti_id", 0));
            row.put("des", des);
            row.put("days", now());
            JSONArray img = new JSONArray();
            JSONArray pram = c.params.getJSONArray("pram");
            if (pram != null) {
                for (Object name : pram) img.add(PICTURE_BASE + name);
            }
            row.put("img", img);
            row.put("videourl", c.str("video"));
            row.put("videoimg", c.str("videoimg"));
            for (String key : new String[]{"biaoqian", "pid", "localtion", "orderid"}) row.put(key, c.str(key));
            c.server.table("shows").add(row);
            return StubServer.ok();
        });

        // ---- my paid order lines (to attach one to a post)
        s.route("/show/getallpro", c -> {
            JSONArray data = new JSONArray();
            for (JSONObject order : MyApi.mine(c.server, "orders", c.user())) {
                int state = order.getIntValue("state");
                if (state < 1 || state > 3) continue;
                for (Object o : order.getJSONArray("odetail")) {
                    JSONObject d = (JSONObject) o;
                    JSONObject line = new JSONObject(true);
                    line.put("id", d.getString("id"));
                    line.put("pid", d.getString("pid"));
                    line.put("uid", order.getString("uid"));
                    line.put("name", d.getString("name"));
                    line.put("color", d.getString("colorn"));
                    line.put("size", d.getString("sizen"));
                    line.put("sales", d.getString("sales"));
                    line.put("nums", d.getString("nums"));
                    line.put("url", d.getString("url"));
                    line.put("order", order.getString("orderid"));
                    data.add(line);
                }
            }
            return StubServer.ok("data", data);
        });

        // ---- my personal centre: my profile, whom I follow, who liked my posts, my posts, who follows me
        s.route("/show/personalcenter", c -> {
            JSONObject u = c.user();
            String uid = u.getString("uid");
            JSONObject info = new JSONObject(true);
            info.put("whead", u.getString("headimg"));
            info.put("hsjid", u.getString("hsjid"));
            info.put("birthday", u.getString("birthday"));
            info.put("nickname", u.getString("nickname"));
            info.put("bstars", constellation(u.getString("birthday")));
            JSONArray attention = new JSONArray(), fans = new JSONArray(), like = new JSONArray(), published = new JSONArray();
            for (Object o : c.server.table("follows")) {
                JSONObject f = (JSONObject) o;
                if (uid.equals(f.getString("uid"))) addPerson(c.server, attention, f.getString("fid"));
                if (uid.equals(f.getString("fid"))) addPerson(c.server, fans, f.getString("uid"));
            }
            for (JSONObject row : MyApi.mine(c.server, "shows", u)) {
                published.add(show(c.server, row));
                for (JSONObject l : of(c.server, "showlikes", row)) addPerson(c.server, like, l.getString("uid"));
            }
            JSONObject data = new JSONObject(true);
            data.put("userinfo", info);
            data.put("attention", attention);
            data.put("like", like);
            data.put("published", published);
            data.put("fans", fans);
            return StubServer.ok("data", data);
        });
    }

    /** A post as the feed reads it. */
    static JSONObject show(StubServer server, JSONObject row) {
        JSONObject user = server.find("users", "uid", row.getString("uid"));
        JSONObject show = new JSONObject(true);
        show.put("id", row.getIntValue("id"));
        JSONObject userinfo = new JSONObject(true);
        userinfo.put("head", user == null ? null : user.getString("headimg"));
        userinfo.put("nickname", user == null ? null : user.getString("nickname"));
        show.put("userinfo", userinfo);
        show.put("des", row.getString("des"));
        show.put("days", time(row.getLongValue("days")));
        show.put("videourl", row.getString("videourl"));
        show.put("videoimg", row.getString("videoimg"));
        show.put("likecount", of(server, "showlikes", row).size());
        show.put("conum", of(server, "showcomments", row).size());
        show.put("img", row.getJSONArray("img") == null ? new JSONArray() : row.getJSONArray("img"));
        show.put("biaoqian", row.getString("biaoqian"));
        return show;
    }

    static JSONObject post(StubServer server, int id) {
        JSONObject row = server.find("shows", "id", id);
        if (row == null) throw new StubServer.Refused(0, "动态不存在");
        return row;
    }

    /** The rows of a table that belong to a post (field show_id). */
    static List<JSONObject> of(StubServer server, String table, JSONObject post) {
        List<JSONObject> rows = new ArrayList<JSONObject>();
        for (Object o : server.table(table)) {
            JSONObject row = (JSONObject) o;
            if (row.getIntValue("show_id") == post.getIntValue("id")) rows.add(row);
        }
        return rows;
    }

    static JSONObject like(StubServer server, JSONObject post, String uid) {
        for (JSONObject row : of(server, "showlikes", post)) {
            if (row.getString("uid").equals(uid)) return row;
        }
        return null;
    }

    /** My row of the map (made when I have none). */
    static JSONObject position(StubServer server, String uid) {
        JSONObject row = server.find("positions", "uid", uid);
        if (row == null) {
            row = new JSONObject(true);
            row.put("uid", uid);
            row.put("expire", 0);
            server.table("positions").add(row);
        }
        return row;
    }

    static JSONObject person(JSONObject user) {
        JSONObject p = new JSONObject(true);
        p.put("uid", user.getString("uid"));
        p.put("nickname", user.getString("nickname"));
        p.put("head", user.getString("headimg"));
        return p;
    }

    static void addPerson(StubServer server, JSONArray list, String uid) {
        JSONObject user = server.find("users", "uid", uid);
        if (user == null) return;
        for (Object o : list) {
            if (uid.equals(((JSONObject) o).getString("uid"))) return;
        }
        list.add(person(user));
    }

    /** Distance in km from (lat, lon) to a row's position. */
    static double km(double lat, double lon, JSONObject p) {
        double dLat = Math.toRadians(p.getDoubleValue("latitude") - lat), dLon = Math.toRadians(p.getDoubleValue("longitude") - lon);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat))
                * Math.cos(Math.toRadians(p.getDoubleValue("latitude"))) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    /** The star sign of a birthday "yyyy-MM-dd", "" when there is none. */
    static String constellation(String birthday) {
        if (birthday == null || !birthday.matches("\\d{4}-\\d{1,2}-\\d{1,2}")) return "";
        String[] parts = birthday.split("-");
        int month = Integer.parseInt(parts[1]), day = Integer.parseInt(parts[2]);
        String[] signs = {"摩羯座", "水瓶座", "双鱼座", "白羊座", "金牛座", "双子座", "巨蟹座", "狮子座", "处女座", "天秤座", "天蝎座", "射手座", "摩羯座"};
        int[] firstDays = {20, 19, 21, 20, 21, 22, 23, 23, 23, 24, 23, 22};
        return signs[day < firstDays[month - 1] ? month - 1 : month];
    }

    static long now() {
        return System.currentTimeMillis() / 1000;
    }

    static String time(long seconds) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(seconds * 1000));
    }
}
