// Stand-in for the app's backend server (not in this repository), in-memory, for tests and the start command: a member's profile.
package com.dorromex.yiguo.server;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import static com.dorromex.yiguo.server.ApiReply.obj;

/**
 * A member's profile: the profile itself (home_page_member_detail, which spends a
 * view when opened from the home lists), their posts, applying to view a restricted profile with a
 * photo, evaluating after a chat unlock, follow, like (a man pays LIKE_DIAMOND coins a like), block
 * and report. A profile is restricted when its owner turned is_apply off.
 */
final class MemberApi {
    static final int LIKE_DIAMOND = 10;
    static final int COMMENT_AFTER_HOURS = 24;
    private static final int APPLY_VIEW_SECONDS = 5;
    /** Charm value an evaluation adds or takes (Public/get_fruit_value good / bad). */
    private static final int EVALUATION_VALUE = 5;
    private static final int MAX_COMPLAINT = 200;
    static final String[][] TAGS = {{"1", "颜值高", "0"}, {"2", "身材好", "0"}, {"3", "性格好", "0"}, {"4", "真实靠谱", "0"},
            {"5", "聊得来", "0"}, {"6", "照片不符", "1"}, {"7", "态度冷淡", "1"}, {"8", "索要礼物", "1"}};
    static final String[] COMPLAINT_TYPES = {"色情低俗", "虚假资料", "骚扰广告", "欺诈骗钱", "其他"};
    private static final String[] SIGNS = {"摩羯座", "水瓶座", "双鱼座", "白羊座", "金牛座", "双子座", "巨蟹座", "狮子座",
            "处女座", "天秤座", "天蝎座", "射手座"};
    private static final int[] SIGN_START = {20, 19, 21, 20, 21, 22, 23, 23, 23, 24, 23, 22};

    void register(BackendServer server) {
        server.handle("Index/home_page_member_detail", this::detail);
        server.handle("Index/get_home_member_dynamic_list", this::posts);
        server.handle("Index/add_member_visit_apply", this::apply);
        server.handle("Index/get_comment_tag", this::tags);
        server.handle("Index/member_chat_comment", this::evaluate);
        server.handle("Follow/follow", this::follow);
        server.handle("Dynamic/create_dynamic_like", this::like);
        server.handle("User/black", this::block);
        server.handle("Index/get_complaint_type", this::complaintTypes);
        server.handle("Index/add_complaint", this::complain);
    }

    private ApiReply detail(ApiCall call) {
        User viewer = call.user();
        User u = member(call, "member_id");
        Members m = Members.of(call.server());
        if (m.blocks(u.id, viewer.id)) {
            throw ApiReply.fail("对方已将你拉黑");
        }
        if ("1".equals(call.param("use_visited")) && u != viewer && HomeApi.limited(viewer)) {
            Set<String> viewed = m.viewedToday(viewer.id);
            if (!viewed.contains(u.id) && viewed.size() >= HomeApi.DAILY_VIEWS) {
                throw ApiReply.fail("您的查看次数已用完");
            }
            viewed.add(u.id);
        }
        long now = System.currentTimeMillis();
        List<Map<String, Object>> comments = new ArrayList<>();
        Map<String, Integer> counts = m.tagCounts.get(u.id);
        for (String[] tag : TAGS) {
            if (counts != null && counts.containsKey(tag[0])) {
                comments.add(obj("tag_name", tag[1], "tag_num", String.valueOf(counts.get(tag[0])), "tag_type", tag[2]));
            }
        }
        String pair = viewer.id + "/" + u.id;
        boolean man = "1".equals(viewer.sex);
        int likes = Members.set(m.likers, u.id).size();
        ShowApi.Show show = call.server().shows().running(u);
        return ApiReply.data(obj("id", u.id, "nick_name", u.nickName, "photo_path", u.photoPath, "sex", u.sex,
                "age", u.age(now), "constellation", constellation(u.birthday), "height", u.height, "weight", u.weight,
                "body", "1".equals(u.sex) ? u.annualIncome : u.body, "work", u.work, "city_name", u.cityName(),
                "location_city", u.locationCity,
                "distance_text", HomeApi.distanceText(HomeApi.number(call.param("lat")), HomeApi.number(call.param("lng")), u),
                "online_text", HomeApi.isOnline(u) ? "在线" : "离线", "slogan", u.slogan, "program_type", u.programType,
                "expected_object", u.expectedObject, "show_id", show == null ? "0" : show.id,
                "show_type_name", show == null ? "" : Lookups.SHOW_TYPES.get(Integer.parseInt(show.typeId) - 1),
                "emchat_username", u.emchatUsername,
                "is_vip", HomeApi.vip(u) ? "1" : "0", "user_is_vip", HomeApi.vip(viewer) ? "1" : "0",
                "certification_type", HomeApi.certification(u), "member_certification_type", HomeApi.certification(viewer),
                "is_first", m.hasLiked.contains(viewer.id) ? "1" : "0", "like_num", String.valueOf(likes),
                "like_diamond", man ? String.valueOf(LIKE_DIAMOND) : "0", "diamond_num", String.valueOf(viewer.diamonds),
                "integral_num", String.valueOf(u.integral), "month_unlock_num", String.valueOf(Albums.FREE_UNLOCKS), "album_price", u.albumPrice,
                "album_number", String.valueOf(u.albumNum), "album_text", "1".equals(u.isAlbum) ? "相册已上锁" : "",
                "dynamic_count", String.valueOf(DynamicApi.of(call.server()).shown(m.postsOf(u.id), viewer).size()), "unlock_comment_money", "0",
                "unlock_comment_time", String.valueOf(COMMENT_AFTER_HOURS), "apply_view_time", String.valueOf(APPLY_VIEW_SECONDS),
                "unlock_num", Albums.of(call.server()).freeLeft(viewer), "chat_status", u == viewer || m.chatUnlockedAt.containsKey(pair) ? 1 : 0,
                "is_black", m.blocks(viewer.id, u.id) ? 1 : 0, "comment_status", commentStatus(m, pair, now),
                "apply_status", applyStatus(m, viewer, u), "like_status", Members.set(m.likers, u.id).contains(viewer.id) ? 1 : 0,
                "follow_status", m.follows(viewer.id, u.id) ? 1 : 0, "album_status", Albums.of(call.server()).albumStatus(viewer, u),
                "album_list", Albums.of(call.server()).beans(viewer, u, Albums.PROFILE_PHOTOS), "comment_list", comments));
    }

    /** The member's posts, newest first, once the viewer may see the profile. */
    private ApiReply posts(ApiCall call) {
        User viewer = call.user();
        User u = member(call, "member_id");
        Members m = Members.of(call.server());
        List<Map<String, Object>> list = new ArrayList<>();
        if (applyStatus(m, viewer, u) != 1) {
            return ApiReply.data(list);
        }
        DynamicApi dynamics = DynamicApi.of(call.server());
        List<Members.Post> posts = dynamics.shown(m.postsOf(u.id), viewer);
        int p = Math.max(1, (int) HomeApi.number(call.param("p")));
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US);
        for (Members.Post post : posts.subList(Math.min(posts.size(), (p - 1) * HomeApi.PAGE), Math.min(posts.size(), p * HomeApi.PAGE))) {
            Map<String, Object> bean = obj("id", post.id, "content", post.content, "img_url", post.images, "video_url", post.videoUrl,
                    "video_url_thumb", post.videoThumb, "address", post.address,
                    "is_address", post.address.isEmpty() ? "0" : "1", "audit_time", format.format(new Date(post.time)),
                    "like_num", String.valueOf(post.likers.size()), "is_like", post.likers.contains(viewer.id) ? 1 : 0);
            bean.putAll(dynamics.comments(post.id, viewer));
            list.add(bean);
        }
        return ApiReply.data(list);
    }

    private ApiReply apply(ApiCall call) {
        User viewer = call.user();
        User u = member(call, "apply_member_id");
        Members m = Members.of(call.server());
        String photo = call.required("apply_photo", "请上传照片");
        if (u == viewer || !restricts(u)) {
            throw ApiReply.fail("无需申请查看");
        }
        String pair = viewer.id + "/" + u.id;
        String status = m.applyStatus.get(pair);
        if ("0".equals(status) || "1".equals(status)) {
            throw ApiReply.fail("0".equals(status) ? "已发送申请，请等待对方确认" : "对方已同意你的申请");
        }
        if (call.server().objects().findByUrl(photo) == null) {
            throw ApiReply.fail("照片上传失败，请重新上传");
        }
        m.apply(viewer.id, u.id, photo);
        return ApiReply.ok("申请已发送");
    }

    private ApiReply tags(ApiCall call) {
        call.user();
        User u = member(call, "member_id");
        Map<String, Integer> counts = Members.of(call.server()).tagCounts.get(u.id);
        List<Map<String, Object>> list = new ArrayList<>();
        for (String[] tag : TAGS) {
            Integer n = counts == null ? null : counts.get(tag[0]);
            list.add(obj("id", tag[0], "tag_name", tag[1], "comment_num", String.valueOf(n == null ? 0 : n), "tag_type", tag[2]));
        }
        return ApiReply.data(list);
    }

    /** Tags of one kind (tag_type 0 good, 1 bad) for a member whose chat was unlocked long enough ago. */
    private ApiReply evaluate(ApiCall call) {
        User viewer = call.user();
        User u = member(call, "member_id");
        Members m = Members.of(call.server());
        String pair = viewer.id + "/" + u.id;
        switch (commentStatus(m, pair, System.currentTimeMillis())) {
            case 0:
                throw ApiReply.fail("你还没有私聊解锁TA，无法评价");
            case 2:
                throw ApiReply.fail("你已评价");
            case 3:
                throw ApiReply.fail("解锁" + COMMENT_AFTER_HOURS + "小时之后才能评价");
            default:
        }
        String type = call.param("tag_type");
        List<String> ids = new ArrayList<>();
        for (String id : call.param("tag_id").split(",")) {
            String[] tag = tag(id.trim());
            if (tag == null || !tag[2].equals(type)) {
                throw ApiReply.fail("请选择评价标签");
            }
            ids.add(tag[0]);
        }
        Map<String, Integer> counts = m.tagCounts.computeIfAbsent(u.id, k -> new HashMap<>());
        for (String id : ids) {
            counts.merge(id, 1, Integer::sum);
        }
        m.evaluations.put(pair, type + ":" + String.join(",", ids));
        u.integral = Math.max(0, u.integral + ("0".equals(type) ? EVALUATION_VALUE : -EVALUATION_VALUE));
        MessageApi.of(call.server()).notice(u.id, 4, viewer.nickName + "评价了你");
        return ApiReply.ok("评价成功");
    }

    /** type is the current state: "0" follows, "1" unfollows. */
    private ApiReply follow(ApiCall call) {
        User viewer = call.user();
        User u = member(call, "member_id");
        if (u == viewer) {
            throw ApiReply.fail("不能关注自己");
        }
        Members m = Members.of(call.server());
        if ("1".equals(call.param("type"))) {
            Members.set(m.following, viewer.id).remove(u.id);
            return ApiReply.ok("已取消关注");
        }
        m.follow(viewer.id, u.id);
        return ApiReply.ok("关注成功");
    }

    /** type 1 likes the member be_member_id, 0 the post dynamic_id; a man pays LIKE_DIAMOND coins. */
    private ApiReply like(ApiCall call) {
        User viewer = call.user();
        Members m = Members.of(call.server());
        Set<String> likers;
        if ("1".equals(call.param("type"))) {
            User u = member(call, "be_member_id");
            if (u == viewer) {
                throw ApiReply.fail("不能给自己点赞");
            }
            likers = Members.set(m.likers, u.id);
        } else {
            Members.Post post = m.postById(call.param("dynamic_id"));
            if (post == null) {
                throw ApiReply.fail("动态不存在");
            }
            likers = post.likers;
        }
        if (likers.contains(viewer.id)) {
            throw ApiReply.fail("你已经点过赞了");
        }
        if ("1".equals(viewer.sex)) {
            if (viewer.diamonds < LIKE_DIAMOND) {
                throw ApiReply.fail("果币不足");
            }
            viewer.diamonds -= LIKE_DIAMOND;
        }
        likers.add(viewer.id);
        m.hasLiked.add(viewer.id);
        return ApiReply.ok("点赞成功");
    }

    /** type is the current state: "0" blocks, "1" unblocks. */
    private ApiReply block(ApiCall call) {
        User viewer = call.user();
        User u = member(call, "member_id");
        if (u == viewer) {
            throw ApiReply.fail("不能拉黑自己");
        }
        Set<String> set = Members.set(Members.of(call.server()).blocked, viewer.id);
        if ("1".equals(call.param("type"))) {
            set.remove(u.id);
            return ApiReply.ok("已移除黑名单");
        }
        set.add(u.id);
        return ApiReply.ok("拉黑成功");
    }

    private ApiReply complaintTypes(ApiCall call) {
        call.user();
        List<Map<String, Object>> list = new ArrayList<>();
        for (int i = 0; i < COMPLAINT_TYPES.length; i++) {
            list.add(obj("id", String.valueOf(i + 1), "name", COMPLAINT_TYPES[i]));
        }
        return ApiReply.data(list);
    }

    /** A report of a member: a reason, optional text and at least one uploaded picture. */
    private ApiReply complain(ApiCall call) {
        User viewer = call.user();
        User u = member(call, "member_id");
        int type = (int) HomeApi.number(call.param("complaint_type_id"));
        if (type < 1 || type > COMPLAINT_TYPES.length) {
            throw ApiReply.fail("请选择举报类型");
        }
        String content = call.param("content");
        if (content.codePointCount(0, content.length()) > MAX_COMPLAINT) {
            throw ApiReply.fail("举报内容不能超过" + MAX_COMPLAINT + "个字");
        }
        List<String> images = new ArrayList<>();
        for (String url : call.param("complaint_img").split(",")) {
            if (!url.trim().isEmpty()) {
                if (call.server().objects().findByUrl(url.trim()) == null) {
                    throw ApiReply.fail("图片上传失败，请重新上传");
                }
                images.add(url.trim());
            }
        }
        if (images.isEmpty()) {
            throw ApiReply.fail("请补充举报照片");
        }
        Members.of(call.server()).complain(obj("reporter", viewer.id, "member_id", u.id,
                "type", COMPLAINT_TYPES[type - 1], "content", content, "images", images, "time", System.currentTimeMillis()));
        return ApiReply.ok("举报成功，我们会尽快处理");
    }

    /** Whether the owner asks viewers to apply before they see the profile. */
    static boolean restricts(User u) {
        return "0".equals(u.isApply);
    }

    /** 1 may view, 0 applied and waiting, 2 refused, 3 must apply first. */
    private static int applyStatus(Members m, User viewer, User u) {
        if (u == viewer || !restricts(u)) {
            return 1;
        }
        String status = m.applyStatus.get(viewer.id + "/" + u.id);
        return status == null ? 3 : Integer.parseInt(status);
    }

    /** 0 chat not unlocked, 1 may evaluate, 2 evaluated, 3 unlocked less than COMMENT_AFTER_HOURS ago. */
    private static int commentStatus(Members m, String pair, long now) {
        Long unlocked = m.chatUnlockedAt.get(pair);
        if (unlocked == null) {
            return 0;
        }
        if (m.evaluations.containsKey(pair)) {
            return 2;
        }
        return now - unlocked < COMMENT_AFTER_HOURS * 3600000L ? 3 : 1;
    }

    private static String[] tag(String id) {
        for (String[] tag : TAGS) {
            if (tag[0].equals(id)) {
                return tag;
            }
        }
        return null;
    }

    private static User member(ApiCall call, String param) {
        User u = call.server().users().byId(call.param(param));
        if (u == null || u.step != User.STEP_DONE) {
            throw ApiReply.fail("用户不存在");
        }
        return u;
    }

    static String constellation(String birthday) {
        Date born = User.parseDate(birthday);
        if (born == null) {
            return "";
        }
        Calendar c = Calendar.getInstance();
        c.setTime(born);
        int month = c.get(Calendar.MONTH);
        return SIGNS[c.get(Calendar.DAY_OF_MONTH) < SIGN_START[month] ? month : (month + 1) % 12];
    }
}
