// Stand-in for the app's backend server (not in this repository), in-memory, for tests and the start command: messages and notices.
package com.dorromex.yiguo.server;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.WeakHashMap;

import static com.dorromex.yiguo.server.ApiReply.obj;

/**
 * Messages: notices by type (0 official, 4 evaluation, 5 wallet, 6 program), sent with
 * {@link #notice}; the applications to view a woman's profile (see Members), which she agrees to,
 * refuses, or whose photo she views once and so burns; the applications a man had agreed to; the
 * comments and likes on my posts (DynamicApi's); and how many of each arrived since the member last
 * opened its list. Push itself delivers nothing.
 */
public final class MessageApi {
    private static final int PAGE = 20;
    private static final Map<BackendServer, MessageApi> BY_SERVER = new WeakHashMap<>();

    private static final class Notice {
        final String userId;
        final String type;
        final String content;
        final long time = System.currentTimeMillis();

        Notice(String userId, String type, String content) {
            this.userId = userId;
            this.type = type;
            this.content = content;
        }
    }

    private final List<Notice> notices = new ArrayList<>();
    /** "user/list" (a notice type, "apply" or "comment") to when the user last opened that list. */
    private final Map<String, Long> readAt = new HashMap<>();
    /** Application ("viewer/member") to when she agreed. */
    private final Map<String, Long> agreedAt = new HashMap<>();
    /** Application to the photo she burnt by viewing it. */
    private final Map<String, String> burnt = new HashMap<>();

    public static MessageApi of(BackendServer server) {
        synchronized (BY_SERVER) {
            MessageApi api = BY_SERVER.get(server);
            if (api == null) {
                api = new MessageApi();
                BY_SERVER.put(server, api);
            }
            return api;
        }
    }

    void register(BackendServer server) {
        server.handle("Push/get_push_list", this::notices);
        server.handle("Push/get_apply_list_woman", call -> applies(call, false));
        server.handle("Push/get_apply_list_man", call -> applies(call, true));
        server.handle("Push/agree_apply", call -> answer(call, true));
        server.handle("Push/del_apply", call -> answer(call, false));
        server.handle("Push/burning_photo_apply", this::burn);
        server.handle("Push/get_push_number", this::numbers);
        server.handle("Push/get_comment_push_list", call -> acts(call, true));
        server.handle("Push/get_like_push_list", call -> acts(call, false));
    }

    /** A notice of the type (0, 4, 5 or 6) to the user, as the operators or the server's events send it. */
    public synchronized void notice(String userId, int type, String content) {
        notices.add(0, new Notice(userId, String.valueOf(type), content));
    }

    private synchronized ApiReply notices(ApiCall call) {
        User me = call.user();
        String type = call.required("type", "参数错误");
        List<Map<String, Object>> list = new ArrayList<>();
        for (Notice n : of(me, type)) {
            list.add(obj("content", n.content, "add_time", time(n.time)));
        }
        readAt.put(me.id + "/" + type, System.currentTimeMillis());
        return ApiReply.data(page(list, call));
    }

    /** A woman's applications from others (pending or agreed), or a man's applications she agreed to; newest first. */
    private synchronized ApiReply applies(ApiCall call, boolean man) {
        User me = call.user();
        Members m = Members.of(call.server());
        List<Map<String, Object>> list = new ArrayList<>();
        for (String pair : applies(m, me, man)) {
            String[] ids = pair.split("/");
            User other = call.server().users().byId(man ? ids[1] : ids[0]);
            String photo = m.applyPhoto.get(pair);
            list.add(obj("id", applyId(m, pair), "member_id", other.id, "nick_name", other.nickName, "photo_path", other.photoPath,
                    "add_time", time(when(m, pair, man)), "apply_photo", photo, "audit_status", m.applyStatus.get(pair),
                    "is_destroyed", photo.equals(burnt.get(pair)) ? "1" : "0"));
        }
        readAt.put(me.id + "/apply", System.currentTimeMillis());
        return ApiReply.data(page(list, call));
    }

    /** Others' comments or likes on my posts (DynamicApi's records), newest first. */
    private synchronized ApiReply acts(ApiCall call, boolean comments) {
        User me = call.user();
        List<Map<String, Object>> list = new ArrayList<>();
        for (DynamicApi.Act act : acts(call.server(), me, comments)) {
            list.add(obj("member_id", act.by.id, "nick_name", act.by.nickName, "photo_path", act.by.photoPath,
                    "add_time", time(act.time), "text", comments ? " 评论了你的动态：" + act.content : " 赞了你的动态"));
        }
        if (comments) {
            readAt.put(me.id + "/comment", System.currentTimeMillis());
        }
        return ApiReply.data(page(list, call));
    }

    private static List<DynamicApi.Act> acts(BackendServer server, User me, boolean comments) {
        return comments ? DynamicApi.of(server).commentsOn(me.id) : DynamicApi.of(server).likesOn(me.id);
    }

    /** She agrees to a pending application, or refuses (deletes) it, agreed or not. */
    private synchronized ApiReply answer(ApiCall call, boolean agree) {
        Members m = Members.of(call.server());
        String pair = toMe(call, m);
        if (agree) {
            if (!"0".equals(m.applyStatus.get(pair))) {
                throw ApiReply.fail("已同意过该申请");
            }
            agreedAt.put(pair, System.currentTimeMillis());
        }
        m.applyStatus.put(pair, agree ? "1" : "2");
        return ApiReply.ok(agree ? "已同意" : "删除成功");
    }

    /** She viewed the application's photo: it is burnt and shows only blurred from now on. */
    private synchronized ApiReply burn(ApiCall call) {
        Members m = Members.of(call.server());
        String pair = toMe(call, m);
        String photo = m.applyPhoto.get(pair);
        if (photo.equals(burnt.get(pair))) {
            throw ApiReply.fail("照片已焚毁");
        }
        burnt.put(pair, photo);
        return ApiReply.ok("照片已焚毁");
    }

    /** For each kind of message: how many arrived since its list was last opened, the newest text and its time. */
    private synchronized ApiReply numbers(ApiCall call) {
        User me = call.user();
        Map<String, Object> counts = new HashMap<>();
        String[][] kinds = {{"sys", "0"}, {"money", "5"}, {"show", "6"}};
        for (String[] kind : kinds) {
            List<Object[]> items = new ArrayList<>();
            for (Notice n : of(me, kind[1])) {
                items.add(new Object[]{n.time, n.content});
            }
            count(counts, kind[0], items, read(me, kind[1]));
        }
        Members m = Members.of(call.server());
        boolean man = !"2".equals(me.sex);
        List<Object[]> items = new ArrayList<>();
        for (String pair : applies(m, me, man)) {
            String[] ids = pair.split("/");
            items.add(new Object[]{when(m, pair, man),
                    call.server().users().byId(man ? ids[1] : ids[0]).nickName + (man ? " 通过了你的查看申请" : " 申请查看你的资料")});
        }
        count(counts, "apply", items, read(me, "apply"));
        items = new ArrayList<>();
        for (DynamicApi.Act act : acts(call.server(), me, true)) {
            items.add(new Object[]{act.time, act.by.nickName + " 评论了你的动态"});
        }
        count(counts, "comment", items, read(me, "comment"));
        return ApiReply.data(counts);
    }

    /** items: {time, text}, newest first; those after read are unread. */
    private static void count(Map<String, Object> counts, String kind, List<Object[]> items, long read) {
        int unread = 0;
        for (Object[] item : items) {
            unread += (Long) item[0] > read ? 1 : 0;
        }
        counts.put(kind + "_number", String.valueOf(unread));
        counts.put(kind + "_text", items.isEmpty() ? "" : items.get(0)[1]);
        counts.put(kind + "_time", items.isEmpty() ? "" : time((Long) items.get(0)[0]));
    }

    private List<Notice> of(User me, String type) {
        List<Notice> list = new ArrayList<>();
        for (Notice n : notices) {
            if (n.userId.equals(me.id) && n.type.equals(type)) {
                list.add(n);
            }
        }
        return list;
    }

    private long read(User me, String list) {
        Long at = readAt.get(me.id + "/" + list);
        return at == null ? 0 : at;
    }

    private List<String> applies(Members m, User me, boolean man) {
        List<String> list = new ArrayList<>();
        synchronized (m) {
            for (String pair : m.appliedAt.keySet()) {
                String status = m.applyStatus.get(pair);
                if (man ? pair.startsWith(me.id + "/") && "1".equals(status) : pair.endsWith("/" + me.id) && !"2".equals(status)) {
                    list.add(pair);
                }
            }
        }
        list.sort((a, b) -> Long.compare(when(m, b, man), when(m, a, man)));
        return list;
    }

    private long when(Members m, String pair, boolean agreed) {
        return agreed && agreedAt.containsKey(pair) ? agreedAt.get(pair) : m.appliedAt.get(pair);
    }

    private static String applyId(Members m, String pair) {
        return String.valueOf(new ArrayList<>(m.appliedAt.keySet()).indexOf(pair) + 1);
    }

    /** The application apply_id made to the signed-in member, still standing. */
    private static String toMe(ApiCall call, Members m) {
        User me = call.user();
        String id = call.required("apply_id", "参数错误");
        for (String pair : m.appliedAt.keySet()) {
            if (applyId(m, pair).equals(id) && pair.endsWith("/" + me.id) && !"2".equals(m.applyStatus.get(pair))) {
                return pair;
            }
        }
        throw ApiReply.fail("申请不存在");
    }

    private static List<Map<String, Object>> page(List<Map<String, Object>> list, ApiCall call) {
        int p = Math.max(1, (int) HomeApi.number(call.param("p")));
        return new ArrayList<>(list.subList(Math.min(list.size(), (p - 1) * PAGE), Math.min(list.size(), p * PAGE)));
    }

    private static String time(long at) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US).format(new Date(at));
    }
}
