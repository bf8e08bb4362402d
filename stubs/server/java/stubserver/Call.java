// Part of the stand-in server (see StubServer): one call, its fields and the user who made it.
package stubserver;

import com.alibaba.fastjson.JSONObject;

public class Call {
    public final StubServer server;
    public final String path;
    /** The JSON body (and query fields) the app sent. */
    public final JSONObject params;

    Call(StubServer server, String path, JSONObject params) {
        this.server = server;
        this.path = path;
        this.params = params;
    }

    public String str(String key) {
        return params.getString(key);
    }

    public int integer(String key, int otherwise) {
        try {
            Integer value = params.getInteger(key);
            return value == null ? otherwise : value;
        } catch (RuntimeException e) {
            return otherwise;
        }
    }

    /** The signed-in user (row of "users" whose uid the call carries), or a refusal the app sends to login. */
    public JSONObject user() {
        JSONObject user = server.find("users", "uid", params.getString("uid"));
        if (user == null) {
            throw new StubServer.Refused(StubServer.ERROR_TOLOGIN, "请先登录");
        }
        return user;
    }

    public String uid() {
        return user().getString("uid");
    }
}
