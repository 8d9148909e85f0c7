// Stand-in for the app's backend server (not in this repository), in-memory, for tests and the start command: follows, blocks, evaluation lists.
package com.dorromex.yiguo.server;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.WeakHashMap;

import static com.dorromex.yiguo.server.ApiReply.obj;

/**
 * Who follows and who blocks whom (Follow/follow and User/black take the current state as type:
 * "1" undoes), the follow and fan lists, and the evaluation lists of chat unlocks: the one who
 * unlocked a chat may evaluate the other COMMENT_AFTER_HOURS later, and the other may invite them to.
 * Chat unlocks and evaluations are recorded by their endpoints through {@link #recordUnlock} and
 * {@link #recordEvaluation}.
 */
public final class FollowApi {
    static final int COMMENT_AFTER_HOURS = 24;
    private static final Map<BackendServer, FollowApi> BY_SERVER = new WeakHashMap<>();

    /** A chat that [by] unlocked with [of]. */
    public static final class Unlock {
        public final String id;
        public final User by;
        public final User of;
        public final long time;
        public boolean evaluated;
        public boolean invited;

        Unlock(String id, User by, User of, long time) {
            this.id = id;
            this.by = by;
            this.of = of;
            this.time = time;
        }

        boolean early(long now) {
            return now - time < COMMENT_AFTER_HOURS * 3600000L;
        }
    }

    private final Map<String, Map<String, Long>> following = new HashMap<>();
    private final Map<String, Map<String, Long>> blocked = new HashMap<>();
    private final List<Unlock> unlocks = new ArrayList<>();
    private BackendServer server;

    public static FollowApi of(BackendServer server) {
        synchronized (BY_SERVER) {
            return BY_SERVER.get(server);
        }
    }

    void register(BackendServer server) {
        this.server = server;
        synchronized (BY_SERVER) {
            BY_SERVER.put(server, this);
        }
        on("Follow/follow", call -> toggle(call, following, "不能关注自己", "已取消关注", "关注成功"));
        on("User/black", call -> toggle(call, blocked, "不能拉黑自己", "已移除黑名单", "拉黑成功"));
        on("Follow/get_follow_list", call -> follows(call, true));
        on("Follow/get_fans_list", call -> follows(call, false));
        on("Push/get_comment_list_man", call -> evaluations(call, true));
        on("Push/get_comment_list_woman", call -> evaluations(call, false));
        on("Push/invite_comment", this::invite);
    }

    private void on(String endpoint, BackendServer.Handler handler) {
        server.handle(endpoint, call -> {
            synchronized (this) {
                return handler.handle(call);
            }
        });
    }

    public synchronized void follow(User user, User member) {
        map(following, user.id).put(member.id, System.currentTimeMillis());
    }

    public synchronized boolean follows(String userId, String memberId) {
        return map(following, userId).containsKey(memberId);
    }

    public synchronized boolean blocks(String userId, String memberId) {
        return map(blocked, userId).containsKey(memberId);
    }

    public synchronized Unlock recordUnlock(User by, User of, long at) {
        Unlock unlock = new Unlock(String.valueOf(unlocks.size() + 1), by, of, at);
        unlocks.add(0, unlock);
        return unlock;
    }

    public synchronized void recordEvaluation(User by, User of) {
        for (Unlock unlock : unlocks) {
            if (unlock.by == by && unlock.of == of) {
                unlock.evaluated = true;
            }
        }
    }

    private ApiReply toggle(ApiCall call, Map<String, Map<String, Long>> relation, String self, String undone, String done) {
        User u = call.user();
        User member = call.server().users().byId(call.param("member_id"));
        if (member == null) {
            throw ApiReply.fail("用户不存在");
        }
        if (member == u) {
            throw ApiReply.fail(self);
        }
        if ("1".equals(call.param("type"))) {
            map(relation, u.id).remove(member.id);
            return ApiReply.ok(undone);
        }
        map(relation, u.id).put(member.id, System.currentTimeMillis());
        return ApiReply.ok(done);
    }

    /** The members I follow, or who follow me, latest first. */
    private ApiReply follows(ApiCall call, boolean mine) {
        User u = call.user();
        Map<String, Long> found = new LinkedHashMap<>();
        if (mine) {
            found.putAll(map(following, u.id));
        } else {
            for (Map.Entry<String, Map<String, Long>> entry : following.entrySet()) {
                if (entry.getValue().containsKey(u.id)) {
                    found.put(entry.getKey(), entry.getValue().get(u.id));
                }
            }
        }
        List<Map.Entry<String, Long>> entries = new ArrayList<>(found.entrySet());
        entries.sort((a, b) -> Long.compare(b.getValue(), a.getValue()));
        List<Map<String, Object>> list = new ArrayList<>();
        long now = System.currentTimeMillis();
        for (Map.Entry<String, Long> entry : page(entries, call, mine ? 10 : 20)) {
            User m = server.users().byId(entry.getKey());
            boolean mutual = mine ? follows(m.id, u.id) : follows(u.id, m.id);
            list.add(obj("member_id", m.id, "nick_name", m.nickName, "photo_path", m.photoPath, "sex", m.sex,
                    "birthday", m.birthday, "city_name", m.cityName(), "work", m.work,
                    "is_vip", "1".equals(m.isVip(now)) ? "1" : "0", "is_state", m.isState(), "is_mutual", mutual ? "1" : "0",
                    "add_time", time(entry.getValue())));
        }
        return ApiReply.data(list);
    }

    /**
     * The chats I unlocked (mine) or that were unlocked with me, evaluated or not as is_comment asks.
     * comment_status: to evaluate, 0 too early, 1 may, 2 done; to invite, 0 too early, 1 may, 2 invited.
     */
    private ApiReply evaluations(ApiCall call, boolean mine) {
        User u = call.user();
        boolean evaluated = "1".equals(call.param("is_comment"));
        long now = System.currentTimeMillis();
        List<Unlock> found = new ArrayList<>();
        for (Unlock unlock : unlocks) {
            if ((mine ? unlock.by : unlock.of) == u && unlock.evaluated == evaluated) {
                found.add(unlock);
            }
        }
        List<Map<String, Object>> list = new ArrayList<>();
        for (Unlock unlock : page(found, call, 20)) {
            User other = mine ? unlock.of : unlock.by;
            int status = unlock.evaluated ? 2 : unlock.early(now) ? 0 : mine || !unlock.invited ? 1 : 2;
            list.add(obj("id", unlock.id, "unlock_member_id", unlock.of.id, "member_id", unlock.by.id,
                    "nick_name", other.nickName, "photo_path", other.photoPath, "add_time", time(unlock.time),
                    "format_time", time(unlock.time), "is_invite", unlock.invited ? "1" : "0",
                    "is_comment", unlock.evaluated ? "1" : "0",
                    "comment_time", time(unlock.time + COMMENT_AFTER_HOURS * 3600000L), "comment_money", "0",
                    "comment_status", status));
        }
        return ApiReply.data(list);
    }

    /** The member whose chat with me was unlocked is asked to evaluate me. */
    private ApiReply invite(ApiCall call) {
        User u = call.user();
        for (Unlock unlock : unlocks) {
            if (unlock.id.equals(call.param("asked_id")) && unlock.of == u) {
                if (unlock.evaluated || unlock.invited) {
                    throw ApiReply.fail(unlock.evaluated ? "TA已评价" : "已邀请");
                }
                if (unlock.early(System.currentTimeMillis())) {
                    throw ApiReply.fail("解锁" + COMMENT_AFTER_HOURS + "小时之后才能邀请评价");
                }
                unlock.invited = true;
                return ApiReply.ok("邀请成功");
            }
        }
        throw ApiReply.fail("记录不存在");
    }

    /** The page p of the list, at the page size the screen reads. */
    private static <T> List<T> page(List<T> all, ApiCall call, int size) {
        int p;
        try {
            p = Math.max(1, Integer.parseInt(call.param("p")));
        } catch (NumberFormatException e) {
            p = 1;
        }
        return all.subList(Math.min(all.size(), (p - 1) * size), Math.min(all.size(), p * size));
    }

    private static Map<String, Long> map(Map<String, Map<String, Long>> relation, String key) {
        return relation.computeIfAbsent(key, k -> new LinkedHashMap<>());
    }

    private static String time(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US).format(new Date(millis));
    }
}
