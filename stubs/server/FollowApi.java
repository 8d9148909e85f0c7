// Stand-in for the app's backend server (not in this repository), in-memory, for tests and the start command: follow and evaluation lists.
package com.dorromex.yiguo.server;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

import static com.dorromex.yiguo.server.ApiReply.obj;

/**
 * The follow and fan lists and the evaluation lists of chat unlocks, over the follows, unlocks and
 * evaluations that {@link Members} keeps: whoever unlocked a chat may evaluate the other
 * MemberApi.COMMENT_AFTER_HOURS later, and the other may then invite them to (Push/invite_comment,
 * here while its owner has none).
 */
public final class FollowApi {
    private static final Map<BackendServer, Set<String>> INVITED = new WeakHashMap<>();

    void register(BackendServer server) {
        server.handle("Follow/get_follow_list", call -> follows(call, true));
        server.handle("Follow/get_fans_list", call -> follows(call, false));
        server.handle("Push/get_comment_list_man", call -> evaluations(call, true));
        server.handle("Push/get_comment_list_woman", call -> evaluations(call, false));
        server.handle("Push/invite_comment", this::invite);
    }

    /** The user follows the member, as Follow/follow does; for tests and the start command. */
    public static void follow(BackendServer server, User user, User member) {
        Members.of(server).follow(user.id, member.id);
    }

    /** The members I follow, or who follow me, latest first. */
    private ApiReply follows(ApiCall call, boolean mine) {
        User u = call.user();
        Members m = Members.of(call.server());
        List<String> found = new ArrayList<>();
        synchronized (m) {
            if (mine) {
                found.addAll(Members.set(m.following, u.id));
            } else {
                for (Map.Entry<String, Set<String>> entry : m.following.entrySet()) {
                    if (entry.getValue().contains(u.id)) {
                        found.add(entry.getKey());
                    }
                }
            }
        }
        Collections.reverse(found);
        List<Map<String, Object>> list = new ArrayList<>();
        for (String id : page(found, call, mine ? 10 : 20)) {
            User f = call.server().users().byId(id);
            boolean mutual = mine ? m.follows(f.id, u.id) : m.follows(u.id, f.id);
            Long at = m.followedAt.get(mine ? u.id + "/" + f.id : f.id + "/" + u.id);
            list.add(obj("member_id", f.id, "nick_name", f.nickName, "photo_path", f.photoPath, "sex", f.sex,
                    "birthday", f.birthday, "city_name", f.cityName(), "work", f.work, "is_vip", HomeApi.vip(f) ? "1" : "0",
                    "is_state", f.isState(), "is_mutual", mutual ? "1" : "0", "add_time", at == null ? "" : time(at)));
        }
        return ApiReply.data(list);
    }

    /**
     * The chats I unlocked (mine) or that were unlocked with me, evaluated or not as is_comment asks;
     * the id is the pair "unlocker/member". comment_status: 0 too early, 1 may evaluate (mine) or
     * invite, 2 evaluated (mine) or invited.
     */
    private ApiReply evaluations(ApiCall call, boolean mine) {
        User u = call.user();
        Members m = Members.of(call.server());
        boolean evaluated = "1".equals(call.param("is_comment"));
        Set<String> invited = invited(call.server());
        long now = System.currentTimeMillis();
        List<Map.Entry<String, Long>> found = new ArrayList<>();
        synchronized (m) {
            for (Map.Entry<String, Long> unlock : m.chatUnlockedAt.entrySet()) {
                String[] pair = unlock.getKey().split("/");
                if (pair[mine ? 0 : 1].equals(u.id) && m.evaluations.containsKey(unlock.getKey()) == evaluated) {
                    found.add(unlock);
                }
            }
        }
        found.sort((a, b) -> Long.compare(b.getValue(), a.getValue()));
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map.Entry<String, Long> unlock : page(found, call, 20)) {
            String[] pair = unlock.getKey().split("/");
            User other = call.server().users().byId(pair[mine ? 1 : 0]);
            boolean early = now - unlock.getValue() < MemberApi.COMMENT_AFTER_HOURS * 3600000L;
            boolean done = evaluated || !mine && invited.contains(unlock.getKey());
            String time = time(unlock.getValue());
            list.add(obj("id", unlock.getKey(), "member_id", pair[0], "unlock_member_id", pair[1], "nick_name", other.nickName,
                    "photo_path", other.photoPath, "add_time", time, "format_time", time,
                    "is_invite", invited.contains(unlock.getKey()) ? "1" : "0", "is_comment", evaluated ? "1" : "0",
                    "comment_time", time(unlock.getValue() + MemberApi.COMMENT_AFTER_HOURS * 3600000L),
                    "comment_money", "0", "comment_status", done ? 2 : early ? 0 : 1));
        }
        return ApiReply.data(list);
    }

    /** The member asked_id names, who unlocked a chat with me, is asked to evaluate me. */
    private ApiReply invite(ApiCall call) {
        User u = call.user();
        String pair = call.param("asked_id");
        Members m = Members.of(call.server());
        Long unlocked = m.chatUnlockedAt.get(pair);
        if (unlocked == null || !pair.endsWith("/" + u.id)) {
            throw ApiReply.fail("记录不存在");
        }
        if (m.evaluations.containsKey(pair) || invited(call.server()).contains(pair)) {
            throw ApiReply.fail(m.evaluations.containsKey(pair) ? "TA已评价" : "已邀请");
        }
        if (System.currentTimeMillis() - unlocked < MemberApi.COMMENT_AFTER_HOURS * 3600000L) {
            throw ApiReply.fail("解锁" + MemberApi.COMMENT_AFTER_HOURS + "小时之后才能邀请评价");
        }
        invited(call.server()).add(pair);
        return ApiReply.ok("邀请成功");
    }

    private static Set<String> invited(BackendServer server) {
        synchronized (INVITED) {
            return INVITED.computeIfAbsent(server, s -> Collections.synchronizedSet(new HashSet<>()));
        }
    }

    /** The page p of the list, at the page size the screen reads. */
    private static <T> List<T> page(List<T> all, ApiCall call, int size) {
        int p = Math.max(1, (int) HomeApi.number(call.param("p")));
        return all.subList(Math.min(all.size(), (p - 1) * size), Math.min(all.size(), p * size));
    }

    private static String time(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US).format(new Date(millis));
    }
}
