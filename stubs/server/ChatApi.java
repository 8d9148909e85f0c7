// Stand-in for the app's backend server (not in this repository), in-memory, for tests and the start command: chat.
package com.dorromex.yiguo.server;

import java.util.Map;

import static com.dorromex.yiguo.server.ApiReply.obj;

/**
 * The chat's side of the backend: the peer's card and the flags the chat screen
 * reads (dialog_box, get_object_info), the gate of each message (send_message: only
 * between members one of whom unlocked the chat, neither blocking the other) and coin gifts
 * (gifts). member_id is the peer's chat user name (or id). The messages themselves stay in the
 * chat stand-in.
 */
final class ChatApi {
    void register(BackendServer server) {
        server.handle("Chat/dialog_box", call -> ApiReply.data(box(call, peer(call))));
        server.handle("Chat/get_object_info", call -> ApiReply.data(box(call, peer(call))));
        server.handle("Chat/send_message", this::send);
        server.handle("Chat/gifts", this::gift);
        if (!server.endpoints().contains("Public/get_gift_list")) {
            server.handle("Public/get_gift_list", call -> ApiReply.data(ShowApi.gifts()));
        }
    }

    /** BoxBean. */
    private static Map<String, Object> box(ApiCall call, User peer) {
        User me = call.user();
        Members m = Members.of(call.server());
        return obj("nick_name", peer.nickName, "photo_path", peer.photoPath, "birthday", peer.birthday,
                "is_vip", HomeApi.vip(peer) ? "1" : "0", "is_state", peer.isState(), "sex", peer.sex, "work", peer.work,
                "is_unlock", unlocked(m, me, peer) ? 1 : 0, "is_black", m.blocks(me.id, peer.id) ? 1 : 0,
                "is_black_he", m.blocks(peer.id, me.id) ? 1 : 0, "my_photo_path", me.photoPath, "city_name", peer.cityName(),
                "member_diamond_num", String.valueOf(me.diamonds), "object_id", peer.id,
                "dialog_box", peer.disabled ? "1" : "0", "is_abnormal", "0", "is_abnormal_text", "");
    }

    private ApiReply send(ApiCall call) {
        User me = call.user();
        User peer = peer(call);
        check(call, me, peer);
        String type = call.param("type");
        String content = call.param("content");
        if (!"0".equals(type) && !"1".equals(type) && !"2".equals(type) || content.isEmpty()) {
            throw ApiReply.fail("消息不能为空");
        }
        return ApiReply.ok("发送成功");
    }

    /** GiftBean with status 1 (sent, diamond_num the balance left) or 2 (too few coins). */
    private ApiReply gift(ApiCall call) {
        User me = call.user();
        User peer = peer(call);
        check(call, me, peer);
        String[] gift = ShowApi.gift(call.param("gift_id"));
        if (gift == null) {
            throw ApiReply.fail("礼物不存在");
        }
        int price = Integer.parseInt(gift[2]);
        boolean enough = me.diamonds >= price;
        if (enough) {
            me.diamonds -= price;
            peer.integral += price;
        }
        return ApiReply.data(enough ? "赠送成功" : "果币不足", obj("id", gift[0], "name", gift[1], "diamond_num",
                String.valueOf(me.diamonds), "status", enough ? 1 : 2));
    }

    private static void check(ApiCall call, User me, User peer) {
        Members m = Members.of(call.server());
        if (m.blocks(peer.id, me.id)) {
            throw ApiReply.fail("对方已将你拉黑");
        }
        if (m.blocks(me.id, peer.id)) {
            throw ApiReply.fail("你已拉黑对方");
        }
        if (!unlocked(m, me, peer)) {
            throw ApiReply.fail("请先解锁私聊");
        }
    }

    private static boolean unlocked(Members m, User me, User peer) {
        synchronized (m) {
            return m.chatUnlockedAt.containsKey(me.id + "/" + peer.id) || m.chatUnlockedAt.containsKey(peer.id + "/" + me.id);
        }
    }

    private static User peer(ApiCall call) {
        String name = call.param("member_id");
        for (User u : call.server().users().all()) {
            if (u.step == User.STEP_DONE && (u.emchatUsername.equals(name) || u.id.equals(name))) {
                return u;
            }
        }
        throw ApiReply.fail("用户不存在");
    }
}
