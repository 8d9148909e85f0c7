// Stand-in for the app's backend server (not in this repository), in-memory, for tests and the start command: programs (shows).
package com.dorromex.yiguo.server;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import static com.dorromex.yiguo.server.ApiReply.obj;

/**
 * Programs: a member publishes one (a man adds a gift for the entry he picks), members of the other
 * sex sign up (with a photo or video when it carries a gift), the publisher sees the entries once
 * each, burn after reading, and picks the one who gets the gift. Publishing costs the fee (free for
 * members, for real-person certified women), the gift is paid when it is given; a program runs 7 days.
 */
public final class ShowApi {
    static final int FEE = 10;
    static final int DAYS = 7;
    static final String CANCEL_PERCENT = "10";
    static final String[] RESPONSES = {"相册照片", "现拍照片", "现拍视频"};
    /** Gift id, name, price, and whether it fits an album photo, a photo taken now, a video taken now. */
    static final String[][] GIFTS = {{"1", "玫瑰", "5", "1", "1", "0"}, {"2", "棒棒糖", "10", "1", "1", "0"},
            {"3", "香水", "20", "1", "1", "1"}, {"4", "口红", "50", "0", "1", "1"}, {"5", "钻戒", "100", "0", "0", "1"}};

    private final Map<String, Show> shows = new LinkedHashMap<>();
    private final Map<String, Entry> entries = new LinkedHashMap<>();
    private int nextId = 1;
    private Members members;

    /** One program. status: "0" running, "2" cancelled (and "1" ended, once its days are over). */
    public static final class Show {
        public final String id;
        public final User owner;
        public final String typeId, response, describe, item, itemType, city;
        public final String[] gift;
        public final long addedAt;
        public String status = "0";
        public boolean deleted;
        public int feePaid;

        Show(String id, User owner, String typeId, String response, String describe, String item, String itemType,
             String city, String[] gift, long addedAt) {
            this.id = id;
            this.owner = owner;
            this.typeId = typeId;
            this.response = response;
            this.describe = describe;
            this.item = item;
            this.itemType = itemType;
            this.city = city;
            this.gift = gift;
            this.addedAt = addedAt;
        }

        public String status(long now) {
            return "0".equals(status) && now > addedAt + DAYS * 86400000L ? "1" : status;
        }
    }

    /** One sign-up. status: "0" waiting, "1" picked, "4" cancelled; seen "1" once the photo was viewed. */
    public static final class Entry {
        public final String id;
        public final Show show;
        public final User member;
        public final String item;
        public final long addedAt;
        public String status = "0";
        public String seen = "0";
        public boolean hiddenByOwner, hiddenByMember;

        Entry(String id, Show show, User member, String item, long addedAt) {
            this.id = id;
            this.show = show;
            this.member = member;
            this.item = item;
            this.addedAt = addedAt;
        }
    }

    void register(BackendServer server) {
        members = Members.of(server);
        server.handle("Public/get_banner_list", call -> ApiReply.data(banners()));
        server.handle("Public/get_show_cancel", this::cancelFee);
        server.handle("Show/get_show_data", this::showData);
        server.handle("Show/get_show_list", this::list);
        server.handle("Show/create_show", this::create);
        server.handle("Show/get_my_show_list", this::myList);
        server.handle("Show/cancel_show", this::cancel);
        server.handle("Show/del_show", this::delete);
        server.handle("Show/create_show_record", this::signUp);
        server.handle("Show/get_attend_show_list", this::attendList);
        server.handle("Show/cancel_registration", this::cancelEntry);
        server.handle("Show/del_registration", this::deleteEntry);
        server.handle("Show/get_show_record", this::entryList);
        server.handle("Show/edit_show_record", this::pick);
        server.handle("Show/del_show_record", this::deleteFromList);
        server.handle("Show/browse_photo", this::burnConfig);
        server.handle("Show/destroy_photo", this::burn);
    }

    /** A program with a photo cover already on the list (published earlier), for tests. */
    public Show publish(User owner, String typeId, String response, String giftId, String item, String city) {
        Show show = new Show(String.valueOf(nextId++), owner, typeId, response, "", item, "1", city, gift(giftId),
                System.currentTimeMillis());
        shows.put(show.id, show);
        return show;
    }

    /** A sign-up already made to the program, for tests. */
    public Entry enter(Show show, User member, String item) {
        Entry entry = new Entry(String.valueOf(nextId++), show, member, item, System.currentTimeMillis());
        entries.put(entry.id, entry);
        return entry;
    }

    public Show show(String id) {
        return shows.get(id);
    }

    /** The owner's newest program still running (not deleted, not over), else null. */
    Show running(User owner) {
        for (Show show : newestFirst()) {
            if (show.owner == owner && !show.deleted && "0".equals(show.status(now()))) {
                return show;
            }
        }
        return null;
    }

    public List<Entry> entries(Show show) {
        List<Entry> list = new ArrayList<>();
        for (Entry entry : entries.values()) {
            if (entry.show == show) {
                list.add(entry);
            }
        }
        return list;
    }

    static int fee(User user, long now) {
        boolean free = "1".equals(user.sex) ? "1".equals(user.isVip(now)) : "1".equals(user.isIdentity);
        return free ? 0 : FEE;
    }

    private ApiReply showData(ApiCall call) {
        User user = call.user();
        List<Map<String, Object>> types = new ArrayList<>();
        for (int i = 1; i <= Lookups.SHOW_TYPES.size(); i++) {
            types.add(obj("id", String.valueOf(i), "img_url", typeImage(String.valueOf(i))));
        }
        String tip = fee(user, now()) == 0 ? "" : "1".equals(user.sex) ? "开通会员可免费发布节目" : "真人认证后可免费发布节目";
        return ApiReply.data(obj("show_diamond", String.valueOf(fee(user, now())), "show_time", String.valueOf(DAYS),
                "show_type_list", types, "show_time_text", "节目有效期" + DAYS + "天",
                "diamond_num", String.valueOf(user.diamonds), "tip_text", tip));
    }

    private ApiReply create(ApiCall call) {
        User user = call.user();
        String typeId = call.required("show_type_id", "节目类型不能为空");
        if (!typeId.matches("\\d+") || Integer.parseInt(typeId) < 1 || Integer.parseInt(typeId) > Lookups.SHOW_TYPES.size()) {
            throw ApiReply.fail("节目类型不存在");
        }
        String response = response(call.param("response"));
        String describe = call.param("describe");
        if (describe.codePointCount(0, describe.length()) > 50) {
            throw ApiReply.fail("节目描述不能超过50个字");
        }
        String[] gift = null;
        if ("1".equals(user.sex)) {
            gift = gift(call.required("gift_id", "请选择礼物"));
            if (gift == null) {
                throw ApiReply.fail("礼物不存在");
            }
            if ("0".equals(gift[2 + Integer.parseInt(response)])) {
                throw ApiReply.fail("该礼物不支持此应答方式");
            }
        }
        String item = call.required("item", "封面不能为空");
        if (call.server().objects().findByUrl(item) == null) {
            throw ApiReply.fail("封面上传失败，请重新上传");
        }
        String itemType = call.param("item_type");
        if (!"1".equals(itemType) && !"2".equals(itemType)) {
            throw ApiReply.fail("封面类型错误");
        }
        String city = call.required("city", "请开启定位");
        int fee = fee(user, now());
        if (user.diamonds < fee + (gift == null ? 0 : Integer.parseInt(gift[2]))) {
            throw ApiReply.fail("果币不足");
        }
        user.diamonds -= fee;
        Show show = new Show(String.valueOf(nextId++), user, typeId, response, describe, item, itemType, city, gift, now());
        show.feePaid = fee;
        shows.put(show.id, show);
        return ApiReply.data("发布成功", obj("status", "1"));
    }

    private ApiReply list(ApiCall call) {
        User user = call.user();
        String city = call.param("city");
        String sex = call.param("sex");
        String type = call.param("show_type");
        List<Map<String, Object>> list = new ArrayList<>();
        for (Show show : newestFirst()) {
            if (!show.deleted && "0".equals(show.status(now())) && (city.isEmpty() || city.equals(show.city))
                    && (sex.isEmpty() || "0".equals(sex) || sex.equals(show.owner.sex))
                    && (type.isEmpty() || type.equals(show.typeId))) {
                list.add(showBean(show, user, null));
            }
        }
        return ApiReply.data(page(list, call));
    }

    private ApiReply myList(ApiCall call) {
        User user = call.user();
        user.showNum = 0;
        List<Map<String, Object>> list = new ArrayList<>();
        for (Show show : newestFirst()) {
            if (show.owner == user && !show.deleted) {
                list.add(showBean(show, user, null));
            }
        }
        return ApiReply.data(page(list, call));
    }

    private ApiReply cancelFee(ApiCall call) {
        call.user();
        return ApiReply.data(obj("show_cancel_diamond", CANCEL_PERCENT,
                "show_cancel_diamond_text", "取消节目会扣除" + CANCEL_PERCENT + "%手续费"));
    }

    /** The publisher stops a running program: the fee comes back less the cancellation charge. */
    private ApiReply cancel(ApiCall call) {
        Show show = ownShow(call);
        if (!"0".equals(show.status(now()))) {
            throw ApiReply.fail("节目已结束或已取消");
        }
        show.status = "2";
        show.owner.diamonds += show.feePaid - show.feePaid * Integer.parseInt(CANCEL_PERCENT) / 100;
        for (Entry entry : entries(show)) {
            if (!"4".equals(entry.status)) {
                MessageApi.of(call.server()).notice(entry.member.id, 6, show.owner.nickName + "取消了你报名的节目");
            }
        }
        return ApiReply.ok("节目已取消");
    }

    private ApiReply delete(ApiCall call) {
        Show show = ownShow(call);
        if ("0".equals(show.status(now()))) {
            throw ApiReply.fail("请先取消节目");
        }
        show.deleted = true;
        return ApiReply.ok("删除成功");
    }

    private ApiReply signUp(ApiCall call) {
        User user = call.user();
        Show show = show(call);
        if (show.owner == user) {
            throw ApiReply.fail("不能报名自己的节目");
        }
        if (show.owner.sex.equals(user.sex)) {
            throw ApiReply.fail("同性不能报名");
        }
        if (!"0".equals(show.status(now()))) {
            throw ApiReply.fail("节目已结束");
        }
        for (Entry entry : entries.values()) {
            if (entry.show == show && entry.member == user && !"4".equals(entry.status)) {
                throw ApiReply.fail("你已经报名");
            }
        }
        String item = call.param("item");
        if (show.gift != null && call.server().objects().findByUrl(item) == null) {
            throw ApiReply.fail("请上传" + RESPONSES[Integer.parseInt(show.response) - 1] + "应答");
        }
        Entry entry = new Entry(String.valueOf(nextId++), show, user, item, now());
        entries.put(entry.id, entry);
        show.owner.showNum++;
        MessageApi.of(call.server()).notice(show.owner.id, 6, user.nickName + "报名了你的节目");
        return ApiReply.ok("报名成功");
    }

    private ApiReply attendList(ApiCall call) {
        User user = call.user();
        List<Map<String, Object>> list = new ArrayList<>();
        List<Entry> all = new ArrayList<>(entries.values());
        for (int i = all.size() - 1; i >= 0; i--) {
            Entry entry = all.get(i);
            if (entry.member == user && !entry.hiddenByMember) {
                list.add(showBean(entry.show, user, entry));
            }
        }
        return ApiReply.data(page(list, call));
    }

    private ApiReply cancelEntry(ApiCall call) {
        Entry entry = ownEntry(call);
        if (!"0".equals(entry.status)) {
            throw ApiReply.fail("1".equals(entry.status) ? "对方已选择你，不能取消" : "报名已取消");
        }
        entry.status = "4";
        return ApiReply.ok("已取消报名");
    }

    private ApiReply deleteEntry(ApiCall call) {
        Entry entry = ownEntry(call);
        if ("0".equals(entry.status) && "0".equals(entry.show.status(now()))) {
            throw ApiReply.fail("请先取消报名");
        }
        entry.hiddenByMember = true;
        return ApiReply.ok("删除成功");
    }

    private ApiReply entryList(ApiCall call) {
        Show show = ownShow(call);
        List<Map<String, Object>> list = new ArrayList<>();
        for (Entry entry : entries(show)) {
            if (!entry.hiddenByOwner) {
                User m = entry.member;
                list.add(obj("add_time", time(entry.addedAt), "birthday", m.age(now()) + "岁", "city_name", m.cityName(),
                        "id", entry.id, "is_item", entry.seen, "is_state", m.isState(), "is_vip", vip(m), "item", entry.item,
                        "member_id", m.id, "nick_name", m.nickName, "photo_path", m.photoPath,
                        "record_status", entry.status, "response", show.response,
                        "response_name", RESPONSES[Integer.parseInt(show.response) - 1], "sex", m.sex,
                        "show_id", show.id, "work", m.work));
            }
        }
        return ApiReply.data(page(list, call));
    }

    /** The publisher picks an entry: it gets the program's gift, paid now from the publisher's coins. */
    private ApiReply pick(ApiCall call) {
        Entry entry = ownersEntry(call);
        if (!"0".equals(entry.status)) {
            throw ApiReply.fail("该报名不可选择");
        }
        Show show = entry.show;
        if (show.gift != null) {
            for (Entry other : entries(show)) {
                if ("1".equals(other.status)) {
                    throw ApiReply.fail("节目礼物已送出");
                }
            }
            int price = Integer.parseInt(show.gift[2]);
            if (show.owner.diamonds < price) {
                throw ApiReply.fail("果币不足");
            }
            show.owner.diamonds -= price;
            entry.member.integral += price;
        }
        entry.status = "1";
        MessageApi.of(call.server()).notice(entry.member.id, 6, show.owner.nickName + "选择了你的报名");
        return ApiReply.ok(show.gift == null ? "已确认" : "礼物已送出");
    }

    private ApiReply deleteFromList(ApiCall call) {
        ownersEntry(call).hiddenByOwner = true;
        return ApiReply.ok("删除成功");
    }

    /** FSBean: how long the viewer may look at an entry photo (longer for members, certified women). */
    private ApiReply burnConfig(ApiCall call) {
        User user = call.user();
        return ApiReply.data(obj("is_state", user.isIdentity, "is_vip", vip(user), "vip_burn_time", "7",
                "second", String.valueOf(viewSeconds(user))));
    }

    /** Seconds the user may look at a burn-after-reading photo (also the album's, see Albums). */
    static int viewSeconds(User user) {
        boolean longer = "1".equals(user.sex) ? "1".equals(user.isVip(now())) : "1".equals(user.isIdentity);
        return longer ? 7 : 3;
    }

    private ApiReply burn(ApiCall call) {
        Entry entry = ownersEntry(call);
        if ("1".equals(entry.seen)) {
            throw ApiReply.fail("照片已焚毁");
        }
        entry.seen = "1";
        return ApiReply.ok("照片已焚毁");
    }


    /** JMListBean, or CyBean with the entry's record_id and record_status. */
    private Map<String, Object> showBean(Show show, User viewer, Entry entry) {
        User o = show.owner;
        int applied = 0;
        String isApply = show.owner == viewer ? "2" : "0";
        for (Entry e : entries(show)) {
            if (!"4".equals(e.status)) {
                applied++;
                if (e.member == viewer && "0".equals(isApply)) {
                    isApply = "1";
                }
            }
        }
        Map<String, Object> bean = obj("add_time", time(show.addedAt), "apply_num", String.valueOf(applied),
                "city", show.city, "describe", show.describe, "gift_id", show.gift == null ? "" : show.gift[0],
                "gift_money", show.gift == null ? "0" : show.gift[2], "gift_name", show.gift == null ? "" : show.gift[1],
                "item_type", show.itemType, "gift_pic", show.gift == null ? "" : giftImage(show.gift[0]), "id", show.id,
                "is_state", o.isState(), "is_black", members.blocks(viewer.id, o.id) ? "1" : "0", "is_vip", vip(o),
                "item", show.item, "member_id", o.id,
                "nick_name", o.nickName, "photo_path", o.photoPath, "response", show.response, "is_apply", isApply,
                "response_name", RESPONSES[Integer.parseInt(show.response) - 1], "sex", o.sex,
                "show_status", show.status(now()), "show_time", time(show.addedAt + DAYS * 86400000L),
                "show_type_id", show.typeId, "show_type_img", typeImage(show.typeId), "audit_status", "1",
                "type", show.gift == null ? "0" : "1");
        if (entry != null) {
            bean.put("record_id", entry.id);
            bean.put("record_status", entry.status);
        }
        return bean;
    }

    private Show show(ApiCall call) {
        Show show = shows.get(call.param("show_id"));
        if (show == null || show.deleted) {
            throw ApiReply.fail("节目不存在");
        }
        return show;
    }

    private Show ownShow(ApiCall call) {
        User user = call.user();
        Show show = show(call);
        if (show.owner != user) {
            throw ApiReply.fail("无权操作该节目");
        }
        return show;
    }

    private Entry entry(ApiCall call) {
        Entry entry = entries.get(call.param("record_id"));
        if (entry == null) {
            throw ApiReply.fail("报名不存在");
        }
        return entry;
    }

    private Entry ownEntry(ApiCall call) {
        User user = call.user();
        Entry entry = entry(call);
        if (entry.member != user) {
            throw ApiReply.fail("无权操作该报名");
        }
        return entry;
    }

    private Entry ownersEntry(ApiCall call) {
        User user = call.user();
        Entry entry = entry(call);
        if (entry.show.owner != user) {
            throw ApiReply.fail("无权操作该报名");
        }
        return entry;
    }

    private List<Show> newestFirst() {
        List<Show> list = new ArrayList<>(shows.values());
        java.util.Collections.reverse(list);
        return list;
    }

    /** Page p (from 1) of 10. */
    static List<Map<String, Object>> page(List<Map<String, Object>> all, ApiCall call) {
        int p = call.param("p").matches("\\d+") ? Math.max(1, Integer.parseInt(call.param("p"))) : 1;
        int from = Math.min(all.size(), (p - 1) * 10);
        return new ArrayList<>(all.subList(from, Math.min(all.size(), from + 10)));
    }

    static String response(String response) {
        if (!"1".equals(response) && !"2".equals(response) && !"3".equals(response)) {
            throw ApiReply.fail("请选择应答方式");
        }
        return response;
    }

    static String[] gift(String id) {
        for (String[] gift : GIFTS) {
            if (gift[0].equals(id)) {
                return gift;
            }
        }
        return null;
    }

    /** LWBean / GiftBean. */
    static List<Map<String, Object>> gifts() {
        List<Map<String, Object>> list = new ArrayList<>();
        for (String[] g : GIFTS) {
            list.add(obj("id", g[0], "name", g[1], "diamond_num", g[2], "pic", giftImage(g[0]),
                    "photo_album", g[3], "take_photo", g[4], "take_video", g[5]));
        }
        return list;
    }

    private static List<Map<String, Object>> banners() {
        List<Map<String, Object>> list = new ArrayList<>();
        list.add(obj("id", "1", "img", "https://img.example/yiguo/banner/1.jpg", "jump_url", Lookups.articleUrl("3"),
                "title", "常见问题"));
        list.add(obj("id", "2", "img", "https://img.example/yiguo/banner/2.jpg", "jump_url", Lookups.articleUrl("5"),
                "title", "联系客服"));
        return list;
    }

    private static String vip(User user) {
        return "1".equals(user.isVip(now())) ? "1" : "0";
    }

    private static String typeImage(String id) {
        return "https://img.example/yiguo/show_type/" + id + ".png";
    }

    static String giftImage(String id) {
        return "https://img.example/yiguo/gift/" + id + ".png";
    }

    static String time(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US).format(new Date(millis));
    }

    private static long now() {
        return System.currentTimeMillis();
    }
}
