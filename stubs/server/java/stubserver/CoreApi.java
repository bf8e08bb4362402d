// Part of the stand-in server (see StubServer): the start's calls: badge counts, the brand cooperation
// form, and the SMS code login.
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.security.SecureRandom;
import java.util.UUID;

class CoreApi {
    private static final SecureRandom random = new SecureRandom();

    static void register(StubServer s) {
        // The counts of new items per module; cid picks the page (0 the home page, 5 the "my" page).
        s.route("/notice/index", c -> {
            JSONArray data = new JSONArray();
            for (Object o : c.server.table("notices")) {
                JSONObject row = (JSONObject) o;
                if (row.getIntValue("cid") == c.integer("cid", 0)) data.add(row);
            }
            data.sort((a, b) -> ((JSONObject) a).getIntValue("pos") - ((JSONObject) b).getIntValue("pos"));
            return StubServer.ok("data", data);
        });
        // A brand cooperation application, kept for the staff to review.
        s.route("/feedback/contact", c -> {
            JSONObject row = new JSONObject(true);
            row.put("id", c.server.nextId("contacts"));
            for (String key : new String[]{"brand", "desc", "industry", "sales", "contact", "phone", "mail"}) {
                row.put(key, c.str(key));
            }
            row.put("uid", c.str("uid"));
            c.server.table("contacts").add(row);
            return StubServer.ok();
        });
        s.route("/login/sendvcode", c -> {
            String phone = c.str("phone");
            if (phone == null || phone.trim().isEmpty()) throw new StubServer.Refused(0, "手机号码不能为空");
            String code = String.format("%06d", random.nextInt(1000000));
            c.server.codes.put(phone.trim(), code);
            StubServer.log("SMS to " + phone.trim() + ": your code is " + code);
            return StubServer.ok();
        });
        // A right code from a signed-in user only verifies the phone (a phone change); from no user it signs
        // the phone's user in (a new phone makes a new user) with a new session.
        s.route("/login/checkvcode", c -> {
            String phone = c.str("phone") == null ? "" : c.str("phone").trim();
            String code = c.server.codes.get(phone);
            if (code == null || !code.equals(c.str("vcode"))) throw new StubServer.Refused(0, "验证码错误");
            c.server.codes.remove(phone);
            JSONObject caller = c.server.find("users", "uid", c.str("uid"));
            if (caller != null) {
                return StubServer.ok();
            }
            JSONObject user = c.server.find("users", "phone", phone);
            if (user == null) {
                user = new JSONObject(true);
                int id = c.server.nextId("users");
                user.put("id", id);
                user.put("uid", String.valueOf(id));
                user.put("phone", phone);
                user.put("nickname", phone);
                // A new user's starting values of the fields user/index answers.
                user.put("hsjid", String.valueOf(100000 + id));
                user.put("cndiscount", "无");
                user.put("token", 0);
                user.put("balance", 0);
                user.put("mtitle", "花苗");
                user.put("headimg", "");
                user.put("consume", "0");
                c.server.table("users").add(user);
            }
            user.put("session", UUID.randomUUID().toString());
            JSONObject answer = StubServer.ok();
            answer.put("uid", user.getString("uid"));
            answer.put("session", user.getString("session"));
            return answer;
        });
    }
}
