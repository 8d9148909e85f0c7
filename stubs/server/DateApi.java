// Stand-in for the app's backend server (not in this repository), in-memory, for tests and the start command: dates (appointments) and the gift lists.
package com.dorromex.yiguo.server;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static com.dorromex.yiguo.server.ApiReply.obj;

/**
 * Dates: a man asks a woman with a gift and the answer he wants (album photo, photo or video taken
 * now), a woman asks a man with her photo or video. The asked answers (a woman with that photo or
 * video, a man with a gift), the asker confirms and the woman gets the gift as 果富值. Asking costs
 * the programs' fee (free for members, for certified women); a gift is paid when chosen and comes
 * back on a cancel (less 10% when its giver cancels) or after DAYS unanswered. Photos and videos
 * are seen once.
 */
public final class DateApi {
    static final int DAYS = 3;
    static final String[] STATUS = {"待应约", "待确认", "已完成", "已取消", "已过期"};
    static final String CANCEL_TEXT = "取消约会将扣除礼物" + ShowApi.CANCEL_PERCENT + "%的果币作为手续费";

    /** One date. status: "1" waiting for the answer, "2" answered, "3" confirmed, "4" cancelled, "5" expired. */
    public static final class Ask {
        public final String id;
        public final User asker, asked;
        public final String response, describe, item;
        public final long addedAt = System.currentTimeMillis();
        public String[] gift;
        public String answer = "", status = "1";
        public boolean itemSeen, answerSeen, hiddenByAsker, hiddenByAsked;

        Ask(String id, User asker, User asked, String response, String describe, String item, String[] gift) {
            this.id = id;
            this.asker = asker;
            this.asked = asked;
            this.response = response;
            this.describe = describe;
            this.item = item;
            this.gift = gift;
        }
    }

    private final List<Ask> dates = new ArrayList<>();

    void register(BackendServer server) {
        server.handle("Public/get_filter_gift_list", call -> ApiReply.data(ShowApi.gifts()));
        server.handle("Public/get_gift_list", call -> ApiReply.data(ShowApi.gifts()));
        server.handle("Public/get_appointment_cancel", call -> {
            call.user();
            return ApiReply.data(obj("tasked_cancel_diamond", ShowApi.CANCEL_PERCENT, "tasked_cancel_diamond_text", CANCEL_TEXT));
        });
        server.handle("Appointment/get_appointment_data", this::data);
        server.handle("Appointment/create_appointment", this::create);
        server.handle("Appointment/get_appointment_list", call -> list(call, true));
        server.handle("Appointment/get_reverse_appointment_list", call -> list(call, false));
        server.handle("Appointment/answer_appointment", this::answer);
        server.handle("Appointment/confirm_appointment", this::confirm);
        server.handle("Appointment/cancel_appointment", this::cancel);
        server.handle("Appointment/del_appointment", this::delete);
        server.handle("Appointment/destroy_photo", this::burn);
    }

    /** A date already asked, paid for by whoever asked, for tests. */
    public Ask ask(User asker, User asked, String response, String giftId, String item) {
        Ask d = new Ask(String.valueOf(dates.size() + 1), asker, asked, response, "", item, ShowApi.gift(giftId));
        dates.add(d);
        return d;
    }

    /** The date asked last. */
    public Ask last() {
        return dates.get(dates.size() - 1);
    }

    private ApiReply data(ApiCall call) {
        User user = call.user();
        int fee = ShowApi.fee(user, now());
        String tip = fee == 0 ? "" : "1".equals(user.sex) ? "开通会员可免费约TA" : "真人认证后可免费约TA";
        return ApiReply.data(obj("show_time", String.valueOf(DAYS), "second", fee == 0 ? "7" : "3",
                "diamond_num", String.valueOf(user.diamonds), "is_identity", user.isIdentity,
                "show_diamond", String.valueOf(fee), "tip_text", tip, "is_tip", "1"));
    }

    private ApiReply create(ApiCall call) {
        User user = call.user();
        User other = call.server().users().byId(call.required("object_id", "请选择约会对象"));
        if (other == null || other.sex.equals(user.sex)) {
            throw ApiReply.fail("不能约该用户");
        }
        String response = ShowApi.response(call.param("response"));
        String[] gift = null;
        String item = "";
        if ("1".equals(user.sex)) {
            gift = gift(call, response);
        } else {
            item = upload(call, "item");
        }
        int cost = ShowApi.fee(user, now()) + price(gift);
        if (user.diamonds < cost) {
            throw ApiReply.fail("果币不足");
        }
        user.diamonds -= cost;
        dates.add(new Ask(String.valueOf(dates.size() + 1), user, other, response, call.param("describe"), item, gift));
        other.appointmentNum++;
        MessageApi.of(call.server()).notice(other.id, 4, user.nickName + "向你发起了约会");
        return ApiReply.ok("邀约成功，等待TA应约");
    }

    private ApiReply list(ApiCall call, boolean mine) {
        User user = call.user();
        user.appointmentNum = 0;
        List<Map<String, Object>> list = new ArrayList<>();
        for (int i = dates.size() - 1; i >= 0; i--) {
            Ask d = dates.get(i);
            if ("1".equals(d.status) && now() > d.addedAt + DAYS * 86400000L) {
                d.status = "5";
                refund(d, null);
            }
            if (mine ? d.asker == user && !d.hiddenByAsker : d.asked == user && !d.hiddenByAsked) {
                User o = mine ? d.asked : d.asker;
                list.add(obj("add_time", ShowApi.time(d.addedAt), "birthday", o.age(now()) + "岁", "city_name", o.cityName(),
                        "describe", d.describe, "gift_id", d.gift == null ? "" : d.gift[0], "gift_money", String.valueOf(price(d.gift)),
                        "gift_name", d.gift == null ? "" : d.gift[1], "gift_pic", d.gift == null ? "" : ShowApi.giftImage(d.gift[0]),
                        "tasked_cancel_diamond_text", CANCEL_TEXT, "id", d.id, "is_item_url", (mine ? d.answerSeen : d.itemSeen) ? "1" : "0",
                        "is_state", o.isState(), "is_vip", HomeApi.vip(o) ? "1" : "0", "item_url", mine ? d.answer : d.item,
                        "member_id", o.id, "nick_name", o.nickName, "photo_path", o.photoPath, "response", d.response,
                        "response_name", ShowApi.RESPONSES[Integer.parseInt(d.response) - 1], "sex", o.sex, "show_status", d.status,
                        "show_status_name", STATUS[Integer.parseInt(d.status) - 1], "type", mine ? "1" : "2", "work", o.work));
            }
        }
        return ApiReply.data(ShowApi.page(list, call));
    }

    /** The asked answers a waiting date: a man with a gift he pays now, a woman with the photo or video asked for. */
    private ApiReply answer(ApiCall call) {
        User user = call.user();
        Ask d = date(call, user, "1");
        if (d.asked != user) {
            throw ApiReply.fail("只有被约的人可以应约");
        }
        if ("1".equals(user.sex)) {
            String[] gift = gift(call, d.response);
            if (user.diamonds < price(gift)) {
                throw ApiReply.fail("果币不足");
            }
            user.diamonds -= price(gift);
            d.gift = gift;
        } else {
            d.answer = upload(call, "item_answer");
        }
        d.status = "2";
        d.asker.appointmentNum++;
        MessageApi.of(call.server()).notice(d.asker.id, 4, user.nickName + "应约了你的约会，请确认");
        return ApiReply.ok("应约成功");
    }

    private ApiReply confirm(ApiCall call) {
        User user = call.user();
        Ask d = date(call, user, "2");
        if (d.asker != user) {
            throw ApiReply.fail("只有发起人可以确认");
        }
        d.status = "3";
        MessageApi.of(call.server()).notice(d.asked.id, 4, user.nickName + "确认了约会");
        ("2".equals(d.asker.sex) ? d.asker : d.asked).integral += price(d.gift);
        return ApiReply.ok("约会已确认");
    }

    private ApiReply cancel(ApiCall call) {
        User user = call.user();
        Ask d = date(call, user, null);
        if (!"1".equals(d.status) && !"2".equals(d.status)) {
            throw ApiReply.fail("约会已结束");
        }
        d.status = "4";
        refund(d, user);
        MessageApi.of(call.server()).notice((d.asker == user ? d.asked : d.asker).id, 4, user.nickName + "取消了约会");
        return ApiReply.ok("取消成功");
    }

    private ApiReply delete(ApiCall call) {
        User user = call.user();
        Ask d = date(call, user, null);
        if ("1".equals(d.status) || "2".equals(d.status)) {
            throw ApiReply.fail("进行中的约会不能删除");
        }
        if (d.asker == user) {
            d.hiddenByAsker = true;
        } else {
            d.hiddenByAsked = true;
        }
        return ApiReply.ok("删除成功");
    }

    /** type "0": the asker sees the answer, "1": the asked sees the asker's photo or video; once each. */
    private ApiReply burn(ApiCall call) {
        User user = call.user();
        Ask d = date(call, user, null);
        boolean answer = "0".equals(call.param("type"));
        if ((answer ? d.asker : d.asked) != user || (answer ? d.answer : d.item).isEmpty()) {
            throw ApiReply.fail("照片不存在");
        }
        if (answer ? d.answerSeen : d.itemSeen) {
            throw ApiReply.fail("照片已焚毁");
        }
        if (answer) {
            d.answerSeen = true;
        } else {
            d.itemSeen = true;
        }
        return ApiReply.ok("照片已焚毁");
    }

    /** The caller's date asked_id, in the given status unless null. */
    private Ask date(ApiCall call, User user, String status) {
        String id = call.required("asked_id", "约会不存在");
        for (Ask d : dates) {
            if (d.id.equals(id) && (d.asker == user || d.asked == user)) {
                if (status != null && !status.equals(d.status)) {
                    throw ApiReply.fail("约会状态已变化，请刷新");
                }
                return d;
            }
        }
        throw ApiReply.fail("约会不存在");
    }

    private static String[] gift(ApiCall call, String response) {
        String[] gift = ShowApi.gift(call.required("gift_id", "请选择礼物"));
        if (gift == null) {
            throw ApiReply.fail("礼物不存在");
        }
        if ("0".equals(gift[2 + Integer.parseInt(response)])) {
            throw ApiReply.fail("该礼物不支持此应答方式");
        }
        return gift;
    }

    private static String upload(ApiCall call, String name) {
        String url = call.required(name, "请选择图片/视频");
        if (call.server().objects().findByUrl(url) == null) {
            throw ApiReply.fail("上传失败，请重新上传");
        }
        return url;
    }

    /** The gift back to the man who paid it, less the cancellation charge when he cancels. */
    private static void refund(Ask d, User canceller) {
        User man = "1".equals(d.asker.sex) ? d.asker : d.asked;
        int price = price(d.gift);
        man.diamonds += man == canceller ? price - price * Integer.parseInt(ShowApi.CANCEL_PERCENT) / 100 : price;
    }

    private static int price(String[] gift) {
        return gift == null ? 0 : Integer.parseInt(gift[2]);
    }

    private static long now() {
        return System.currentTimeMillis();
    }
}
