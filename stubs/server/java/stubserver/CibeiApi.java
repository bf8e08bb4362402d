// Part of the stand-in server (see StubServer): the sutra articles and the questionnaire.
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.TreeSet;

class CibeiApi {
    static void register(StubServer s) {
        // The articles ("花声"), page by page (page from 0, count per page), in the table's order.
        s.route("/articles/getarticles", c -> {
            c.user();
            JSONArray all = c.server.table("articles");
            int count = c.integer("count", 10);
            int from = Math.max(0, c.integer("page", 0) * count);
            JSONArray page = new JSONArray(all.subList(Math.min(from, all.size()), Math.min(from + count, all.size())));
            // each article's page, served at its linkUrl
            for (Object o : page) {
                JSONObject a = (JSONObject) o;
                c.server.files.put(URI.create(a.getString("linkUrl")).getPath(), ("<html><body><h3>" + a.getString("title") + "</h3><p>"
                        + a.getString("description") + "</p></body></html>").getBytes(StandardCharsets.UTF_8));
            }
            return StubServer.ok("data", page);
        });
        // The questionnaire: a user who has answered gets tips; otherwise the questions, without their right answers.
        s.route("/feedback/question", c -> {
            JSONObject user = c.user();
            JSONObject answer = StubServer.ok();
            if (c.server.find("answers", "uid", user.getString("uid")) != null) {
                answer.put("tips", "您已经答过题了");
                return answer;
            }
            JSONArray questions = new JSONArray();
            for (Object o : c.server.table("questions")) {
                JSONObject q = (JSONObject) ((JSONObject) o).clone();
                q.remove("answer");
                questions.add(q);
            }
            answer.put("tips", "");
            answer.put("userquestioninfo", questions);
            return answer;
        });
        // params {questionId: "optionId,optionId"}: answer 1 when every question's chosen options are exactly its right ones.
        s.route("/feedback/answer", c -> {
            JSONObject user = c.user();
            if (c.server.find("answers", "uid", user.getString("uid")) != null) throw new StubServer.Refused(0, "您已经答过题了");
            JSONObject params = c.params.getJSONObject("params");
            if (params == null) params = new JSONObject();
            int right = 1;
            for (Object o : c.server.table("questions")) {
                JSONObject q = (JSONObject) o;
                if (!options(q.getString("answer")).equals(options(params.getString(q.getString("id"))))) right = 0;
            }
            JSONObject row = new JSONObject(true);
            row.put("id", c.server.nextId("answers"));
            row.put("uid", user.getString("uid"));
            row.put("params", params);
            row.put("answer", right);
            c.server.table("answers").add(row);
            return StubServer.ok("answer", right);
        });
    }

    private static TreeSet<String> options(String ids) {
        TreeSet<String> set = new TreeSet<String>();
        if (ids != null) {
            for (String id : Arrays.asList(ids.split(","))) {
                if (!id.trim().isEmpty()) set.add(id.trim());
            }
        }
        return set;
    }
}
