// Stand-in for the app's backend server (not in this repository), in-memory, for tests and the start command: posts (动态).
package com.dorromex.yiguo.server;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

import static com.dorromex.yiguo.server.ApiReply.obj;

/**
 * Posts (api.md 3.4): publishing (pictures face-checked first; a post with pictures or a video waits
 * for the operators' review, see {@link #review}), the feed by city and the author's sex, my posts and
 * the posts I took part in (liked or commented), comments as the post allows (is_comment 0 public,
 * 1 private: a comment is seen only by the author and its writer, 2 closed), likes (a man pays
 * LIKE_DIAMOND coins a like; create_dynamic_like with type 1 likes a member) and deleting.
 */
public final class DynamicApi {
    public static final int LIKE_DIAMOND = 10;
    private static final int PAGE = 10;
    private static final Map<BackendServer, DynamicApi> BY_SERVER = new WeakHashMap<>();

    /** One post; audit "0" waiting for review, "1" shown, "2" refused. */
    public static final class Post {
        public final String id;
        public final User author;
        public final String content;
        public final List<String> images;
        public final String videoUrl;
        public final String city;
        public final String address;
        public final String isComment;
        public final long time;
        public String audit;
        public final Set<String> likers = new LinkedHashSet<>();
        public final List<String[]> comments = new ArrayList<>();

        Post(String id, User author, String content, List<String> images, String videoUrl, String city, String address,
             String isComment, long time) {
            this.id = id;
            this.author = author;
            this.content = content;
            this.images = images;
            this.videoUrl = videoUrl;
            this.city = city;
            this.address = address;
            this.isComment = isComment;
            this.time = time;
            this.audit = images.isEmpty() && videoUrl.isEmpty() ? "1" : "0";
        }
    }

    private final List<Post> posts = new ArrayList<>();
    private final Map<String, Set<String>> leftPosts = new HashMap<>();
    private final Map<String, Set<String>> memberLikers = new HashMap<>();
    private final Set<String> hasLiked = new LinkedHashSet<>();
    private BackendServer server;
    private int nextId = 1;

    public static DynamicApi of(BackendServer server) {
        synchronized (BY_SERVER) {
            return BY_SERVER.get(server);
        }
    }

    void register(BackendServer server) {
        this.server = server;
        synchronized (BY_SERVER) {
            BY_SERVER.put(server, this);
        }
        on("Dynamic/get_dynamic_list", this::feed);
        on("Dynamic/get_my_dynamic_list", call -> list(call, call.user(), "mine"));
        on("Dynamic/get_attend_dynamic_list", call -> list(call, call.user(), "joined"));
        on("Dynamic/get_dynamic_info", call -> ApiReply.data(bean(post(call, call.user()), call.user())));
        on("Dynamic/get_dynamic_comment_list", this::comments);
        on("Dynamic/create_dynamic_comment", this::comment);
        on("Dynamic/create_dynamic", this::publish);
        on("RealAuth/dynamic_face_recognition", this::faceCheck);
        on("Dynamic/create_dynamic_like", this::like);
        on("Dynamic/set_like", this::toggleLike);
        on("Dynamic/is_first", this::isFirst);
        on("Dynamic/del_dynamic", this::delete);
        on("Dynamic/delete_dynamic", this::delete);
        on("Dynamic/del_partake_dynamic", this::leave);
        on("Show/get_filter_city_list", call -> {
            call.user();
            return ApiReply.data(Lookups.regionTree());
        });
    }

    private void on(String endpoint, BackendServer.Handler handler) {
        server.handle(endpoint, call -> {
            synchronized (this) {
                return handler.handle(call);
            }
        });
    }

    /** A post the author published earlier, already reviewed when it has media; for tests and the start command. */
    public synchronized Post post(User author, String content, List<String> images, String videoUrl, String isComment) {
        Post post = add(author, content, images, videoUrl, "", "", isComment);
        post.audit = "1";
        return post;
    }

    /** The writer comments on the post. */
    public synchronized void comment(Post post, User writer, String content) {
        post.comments.add(0, new String[]{String.valueOf(nextId++), writer.id, content, time(System.currentTimeMillis())});
        if (post.author != writer) {
            post.author.dynamicNum++;
        }
    }

    /** The operators pass or refuse a post waiting for review. */
    public synchronized void review(String postId, boolean passed) {
        find(postId).audit = passed ? "1" : "2";
    }

    public synchronized List<Post> posts() {
        return new ArrayList<>(posts);
    }

    public synchronized Post find(String id) {
        for (Post post : posts) {
            if (post.id.equals(id)) {
                return post;
            }
        }
        return null;
    }

    private Post add(User author, String content, List<String> images, String videoUrl, String city, String address,
                     String isComment) {
        Post post = new Post(String.valueOf(nextId++), author, content, images, videoUrl, city, address, isComment,
                System.currentTimeMillis());
        posts.add(0, post);
        return post;
    }

    /** Shown posts whose author neither side blocked, by city (the post's, else the author's) and sort 1 men, 2 women. */
    private ApiReply feed(ApiCall call) {
        User viewer = call.user();
        String city = call.param("city");
        String sort = call.param("sort");
        FollowApi follows = FollowApi.of(server);
        List<Post> found = new ArrayList<>();
        for (Post post : posts) {
            boolean inCity = city.isEmpty() || city.equals(post.city)
                    || post.city.isEmpty() && post.author.cityName().contains(city);
            boolean ofSex = !"1".equals(sort) && !"2".equals(sort) || sort.equals(post.author.sex);
            if ("1".equals(post.audit) && inCity && ofSex && !follows.blocks(viewer.id, post.author.id)
                    && !follows.blocks(post.author.id, viewer.id)) {
                found.add(post);
            }
        }
        return page(call, viewer, found);
    }

    private ApiReply list(ApiCall call, User viewer, String which) {
        List<Post> found = new ArrayList<>();
        for (Post post : posts) {
            if ("mine".equals(which) ? post.author == viewer : post.author != viewer && "1".equals(post.audit)
                    && (post.likers.contains(viewer.id) || wrote(post, viewer))
                    && !set(leftPosts, viewer.id).contains(post.id)) {
                found.add(post);
            }
        }
        if ("mine".equals(which)) {
            viewer.dynamicNum = 0;
        }
        return page(call, viewer, found);
    }

    private ApiReply page(ApiCall call, User viewer, List<Post> found) {
        int p = Math.max(1, parse(call.param("p")));
        List<Map<String, Object>> list = new ArrayList<>();
        for (Post post : found.subList(Math.min(found.size(), (p - 1) * PAGE), Math.min(found.size(), p * PAGE))) {
            list.add(bean(post, viewer));
        }
        return ApiReply.data(list);
    }

    /** DynamicBeanItem of the post for the viewer. */
    private Map<String, Object> bean(Post post, User viewer) {
        User a = post.author;
        long now = System.currentTimeMillis();
        List<Map<String, Object>> preview = new ArrayList<>();
        for (String[] c : visibleComments(post, viewer)) {
            if (preview.size() < 3) {
                preview.add(obj("id", c[0], "member_id", c[1], "nick_name", nick(c[1]), "content", c[2]));
            }
        }
        boolean man = "1".equals(viewer.sex);
        return obj("id", post.id, "member_id", a.id, "nick_name", a.nickName, "photo_path", a.photoPath, "sex", a.sex,
                "birthday", a.birthday, "work", a.work, "city", post.city, "city_name", a.cityName(), "address", post.address,
                "is_address", post.city.isEmpty() ? "0" : "1", "content", post.content, "img_url", post.images,
                "video_url", post.videoUrl, "type", post.images.isEmpty() ? post.videoUrl.isEmpty() ? "0" : "2" : "1",
                "audit_status", post.audit, "audit_time", time(post.time), "is_comment", post.isComment,
                "is_like", post.likers.contains(viewer.id) ? "1" : "0", "like_num", String.valueOf(post.likers.size()),
                "like_diamond", String.valueOf(man ? LIKE_DIAMOND : 0), "diamond_num", String.valueOf(viewer.diamonds),
                "comment_num", String.valueOf(visibleComments(post, viewer).size()), "comment_list", preview,
                "is_first", hasLiked.contains(viewer.id) ? "1" : "0",
                "is_black", FollowApi.of(server).blocks(viewer.id, a.id) ? "1" : "0", "is_state", a.isState(),
                "is_vip", "1".equals(a.isVip(now)) ? "1" : "0");
    }

    /** A post the user may open: shown, or their own; else the post is gone. */
    private Post post(ApiCall call, User viewer) {
        Post post = find(call.param("dynamic_id"));
        if (post == null || !"1".equals(post.audit) && post.author != viewer) {
            throw ApiReply.fail("动态不存在");
        }
        return post;
    }

    private ApiReply comments(ApiCall call) {
        User viewer = call.user();
        List<String[]> visible = visibleComments(post(call, viewer), viewer);
        int p = Math.max(1, parse(call.param("p")));
        List<Map<String, Object>> list = new ArrayList<>();
        for (String[] c : visible.subList(Math.min(visible.size(), (p - 1) * PAGE), Math.min(visible.size(), p * PAGE))) {
            User w = server.users().byId(c[1]);
            list.add(obj("id", c[0], "member_id", w.id, "nick_name", w.nickName, "photo_path", w.photoPath, "sex", w.sex,
                    "content", c[2], "add_time", c[3]));
        }
        return ApiReply.data(list);
    }

    /** Comments newest first; a private post's comment only for the author and its writer. */
    private static List<String[]> visibleComments(Post post, User viewer) {
        List<String[]> list = new ArrayList<>();
        for (String[] c : post.comments) {
            if (!"1".equals(post.isComment) || post.author == viewer || c[1].equals(viewer.id)) {
                list.add(c);
            }
        }
        return list;
    }

    private ApiReply comment(ApiCall call) {
        User viewer = call.user();
        Post post = post(call, viewer);
        String content = call.required("content", "评论内容不能为空");
        if ("2".equals(post.isComment)) {
            throw ApiReply.fail("该动态已关闭评论");
        }
        comment(post, viewer, content);
        return ApiReply.ok("评论成功");
    }

    /** The pictures that are uploaded images; none fails. */
    private ApiReply faceCheck(ApiCall call) {
        call.user();
        List<String> kept = new ArrayList<>();
        for (String url : urls(call.param("img_url"))) {
            if (isImage(call.server().objects().findByUrl(url))) {
                kept.add(url);
            }
        }
        if (kept.isEmpty()) {
            throw ApiReply.fail("图片上传失败，请重新上传");
        }
        return ApiReply.data(obj("img_data", String.join(",", kept)));
    }

    private ApiReply publish(ApiCall call) {
        User u = call.user();
        String content = call.required("content", "请输入内容");
        List<String> images = urls(call.param("img_url"));
        String video = call.param("video_url");
        for (String url : images) {
            if (!isImage(server.objects().findByUrl(url))) {
                throw ApiReply.fail("图片上传失败，请重新上传");
            }
        }
        if (!video.isEmpty() && server.objects().findByUrl(video) == null) {
            throw ApiReply.fail("视频上传失败，请重新上传");
        }
        String isComment = call.param("is_comment").matches("[012]") ? call.param("is_comment") : "0";
        Post post = add(u, content, images, video, call.param("city"), call.param("address"), isComment);
        return ApiReply.data("发布成功", obj("status", "1".equals(post.audit) ? "1" : "2"));
    }

    /** type 1 likes the member be_member_id, any other type the post dynamic_id. */
    private ApiReply like(ApiCall call) {
        User viewer = call.user();
        if ("1".equals(call.param("type"))) {
            User member = server.users().byId(call.param("be_member_id"));
            if (member == null) {
                throw ApiReply.fail("用户不存在");
            }
            return like(viewer, member, set(memberLikers, member.id), false);
        }
        Post post = post(call, viewer);
        return like(viewer, post.author, post.likers, true);
    }

    private ApiReply like(User viewer, User liked, Set<String> likers, boolean onPost) {
        if (liked == viewer) {
            throw ApiReply.fail("不能点赞自己");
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
        hasLiked.add(viewer.id);
        if (onPost) {
            liked.dynamicNum++;
        }
        return ApiReply.ok("点赞成功");
    }

    /** The detail page's like: takes a like back, else likes as create_dynamic_like does. */
    private ApiReply toggleLike(ApiCall call) {
        User viewer = call.user();
        Post post = post(call, viewer);
        if (post.likers.remove(viewer.id)) {
            return ApiReply.ok("取消点赞成功");
        }
        return like(viewer, post.author, post.likers, true);
    }

    private ApiReply isFirst(ApiCall call) {
        User u = call.user();
        return ApiReply.data(obj("diamond_num", String.valueOf(u.diamonds), "is_first", hasLiked.contains(u.id) ? "1" : "0",
                "like_diamond", String.valueOf("1".equals(u.sex) ? LIKE_DIAMOND : 0)));
    }

    private ApiReply delete(ApiCall call) {
        User u = call.user();
        Post post = find(call.param("dynamic_id"));
        if (post == null || post.author != u) {
            throw ApiReply.fail("只能删除自己的动态");
        }
        posts.remove(post);
        return ApiReply.ok("删除成功");
    }

    /** Takes a post off the list of posts the user took part in. */
    private ApiReply leave(ApiCall call) {
        User u = call.user();
        set(leftPosts, u.id).add(post(call, u).id);
        return ApiReply.ok("删除成功");
    }

    private static boolean wrote(Post post, User u) {
        for (String[] c : post.comments) {
            if (c[1].equals(u.id)) {
                return true;
            }
        }
        return false;
    }

    private String nick(String userId) {
        User u = server.users().byId(userId);
        return u == null ? "" : u.nickName;
    }

    private static boolean isImage(ObjectStore.StoredObject object) {
        if (object == null) {
            return false;
        }
        byte[] b = object.bytes;
        boolean jpeg = b.length > 3 && (b[0] & 0xff) == 0xff && (b[1] & 0xff) == 0xd8;
        boolean png = b.length > 8 && (b[0] & 0xff) == 0x89 && b[1] == 'P' && b[2] == 'N' && b[3] == 'G';
        return jpeg || png;
    }

    private static List<String> urls(String joined) {
        List<String> list = new ArrayList<>();
        for (String url : joined.split(",")) {
            if (!url.trim().isEmpty()) {
                list.add(url.trim());
            }
        }
        return list;
    }

    static Set<String> set(Map<String, Set<String>> map, String key) {
        return map.computeIfAbsent(key, k -> new LinkedHashSet<>());
    }

    private static int parse(String number) {
        try {
            return Integer.parseInt(number);
        } catch (NumberFormatException e) {
            return 1;
        }
    }

    private static String time(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US).format(new Date(millis));
    }
}
