// Stand-in for the app's backend server (not in this repository), in-memory, for tests and the start command: posts (动态).
package com.dorromex.yiguo.server;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

import static com.dorromex.yiguo.server.ApiReply.obj;

/**
 * Posts, kept in {@link Members}' posts so profiles show them: publishing (pictures
 * face-checked first; a post with pictures or a video waits for the operators' review, see
 * {@link #review}; is_sync_album "1" also puts them in the author's album), the feed by city and
 * the author's sex, my posts and the posts I took part in, comments as the post allows (is_comment
 * 0 public, 1 private: seen only by the author and its writer, 2 closed), likes (a man pays
 * MemberApi.LIKE_DIAMOND coins; type 1 likes a member, left to MemberApi) and deleting.
 * {@link #likesOn} and {@link #commentsOn} list what others did on a member's posts.
 */
public final class DynamicApi {
    private static final int PAGE = 10;
    private static final Map<BackendServer, DynamicApi> BY_SERVER = new WeakHashMap<>();

    /** A like or a comment (content null for a like) by [by] on [post] at [time]. */
    public static final class Act {
        public final String id;
        public final User by;
        public final Post post;
        public final String content;
        public final long time;

        Act(String id, User by, Post post, String content, long time) {
            this.id = id;
            this.by = by;
            this.post = post;
            this.content = content;
            this.time = time;
        }
    }

    /** One post: its Members record (content, media, address, likers) plus what the feed needs; audit "0" waiting for review, "1" shown, "2" refused. */
    public static final class Post {
        public final Members.Post base;
        public final String id;
        public final User author;
        public final String city;
        public final String isComment;
        public String audit;
        public final Set<String> likers;
        final List<Act> comments = new ArrayList<>();

        Post(Members.Post base, User author, String city, String isComment) {
            this.base = base;
            this.id = base.id;
            this.likers = base.likers;
            this.author = author;
            this.city = city;
            this.isComment = isComment;
            this.audit = base.images.isEmpty() && base.videoUrl.isEmpty() ? "1" : "0";
        }
    }

    private final List<Post> posts = new ArrayList<>();
    private final List<Act> likes = new ArrayList<>();
    private final Map<String, Set<String>> leftPosts = new HashMap<>();
    private BackendServer server;
    private Members members;
    private BackendServer.Handler memberLike;
    private int nextId = 1;

    public static DynamicApi of(BackendServer server) {
        synchronized (BY_SERVER) {
            return BY_SERVER.get(server);
        }
    }

    void register(BackendServer server) {
        this.server = server;
        members = Members.of(server);
        memberLike = server.handler("Dynamic/create_dynamic_like");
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
        post.comments.add(0, new Act(String.valueOf(nextId++), writer, post, content, System.currentTimeMillis()));
        if (post.author != writer) {
            post.author.dynamicNum++;
        }
    }

    /** The operators pass or refuse a post waiting for review. */
    public synchronized void review(String postId, boolean passed) {
        find(postId).audit = passed ? "1" : "2";
    }

    /** The likes on the member's posts, newest first. */
    public synchronized List<Act> likesOn(String memberId) {
        List<Act> list = new ArrayList<>();
        for (Act like : likes) {
            if (like.post.author.id.equals(memberId)) {
                list.add(like);
            }
        }
        return list;
    }

    /** Others' comments on the member's posts, newest first. */
    public synchronized List<Act> commentsOn(String memberId) {
        List<Act> list = new ArrayList<>();
        for (Post post : posts) {
            for (Act c : post.comments) {
                if (post.author.id.equals(memberId) && c.by != post.author) {
                    list.add(c);
                }
            }
        }
        list.sort((a, b) -> Long.compare(b.time, a.time));
        return list;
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
        Members.Post base = members.post(author, content, images, videoUrl, "", address);
        Post post = new Post(base, author, city, isComment);
        posts.add(0, post);
        return post;
    }

    /** Shown posts whose author neither side blocked, by city (the post's, else the author's) and sort 1 men, 2 women. */
    private ApiReply feed(ApiCall call) {
        User viewer = call.user();
        String city = call.param("city");
        String sort = call.param("sort");
        List<Post> found = new ArrayList<>();
        for (Post post : posts) {
            boolean inCity = city.isEmpty() || city.equals(post.city)
                    || post.city.isEmpty() && post.author.cityName().contains(city);
            boolean ofSex = !"1".equals(sort) && !"2".equals(sort) || sort.equals(post.author.sex);
            if ("1".equals(post.audit) && inCity && ofSex && !members.blocks(viewer.id, post.author.id)
                    && !members.blocks(post.author.id, viewer.id)) {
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
                    && !Members.set(leftPosts, viewer.id).contains(post.id)) {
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

    /** Of the member's posts (Members' records), those the viewer may see in lists: shown, or their own; one not published here is shown. */
    synchronized List<Members.Post> shown(List<Members.Post> all, User viewer) {
        List<Members.Post> list = new ArrayList<>();
        for (Members.Post base : all) {
            Post post = find(base.id);
            if (post == null || "1".equals(post.audit) || post.author == viewer) {
                list.add(base);
            }
        }
        return list;
    }

    /** The post's city and the comments the viewer may see: comment_num and the first three as comment_list. */
    synchronized Map<String, Object> comments(String postId, User viewer) {
        Post post = find(postId);
        List<Act> visible = post == null ? new ArrayList<>() : visibleComments(post, viewer);
        List<Map<String, Object>> preview = new ArrayList<>();
        for (Act c : visible.subList(0, Math.min(3, visible.size()))) {
            preview.add(obj("id", c.id, "member_id", c.by.id, "nick_name", c.by.nickName, "content", c.content));
        }
        return obj("city", post == null ? "" : post.city, "comment_num", String.valueOf(visible.size()), "comment_list", preview);
    }

    /** DynamicBeanItem of the post for the viewer. */
    private Map<String, Object> bean(Post post, User viewer) {
        User a = post.author;
        long now = System.currentTimeMillis();
        boolean man = "1".equals(viewer.sex);
        Map<String, Object> bean = obj("id", post.id, "member_id", a.id, "nick_name", a.nickName, "photo_path", a.photoPath, "sex", a.sex,
                "birthday", a.birthday, "work", a.work, "city_name", a.cityName(), "address", post.base.address,
                "is_address", post.city.isEmpty() ? "0" : "1", "content", post.base.content, "img_url", post.base.images,
                "video_url", post.base.videoUrl, "type", post.base.images.isEmpty() ? post.base.videoUrl.isEmpty() ? "0" : "2" : "1",
                "audit_status", post.audit, "audit_time", time(post.base.time), "is_comment", post.isComment,
                "is_like", post.likers.contains(viewer.id) ? "1" : "0", "like_num", String.valueOf(post.likers.size()),
                "like_diamond", String.valueOf(man ? MemberApi.LIKE_DIAMOND : 0), "diamond_num", String.valueOf(viewer.diamonds),
                "is_first", members.hasLiked.contains(viewer.id) ? "1" : "0",
                "is_black", members.blocks(viewer.id, a.id) ? "1" : "0", "is_state", a.isState(),
                "is_vip", "1".equals(a.isVip(now)) ? "1" : "0");
        bean.putAll(comments(post.id, viewer));
        return bean;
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
        List<Act> visible = visibleComments(post(call, viewer), viewer);
        int p = Math.max(1, parse(call.param("p")));
        List<Map<String, Object>> list = new ArrayList<>();
        for (Act c : visible.subList(Math.min(visible.size(), (p - 1) * PAGE), Math.min(visible.size(), p * PAGE))) {
            list.add(obj("id", c.id, "member_id", c.by.id, "nick_name", c.by.nickName, "photo_path", c.by.photoPath,
                    "sex", c.by.sex, "content", c.content, "add_time", time(c.time)));
        }
        return ApiReply.data(list);
    }

    /** Comments newest first; a private post's comment only for the author and its writer. */
    private static List<Act> visibleComments(Post post, User viewer) {
        List<Act> list = new ArrayList<>();
        for (Act c : post.comments) {
            if (!"1".equals(post.isComment) || post.author == viewer || c.by == viewer) {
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
        if ("1".equals(call.param("is_sync_album"))) {
            for (String url : images) {
                Albums.of(server).add(u, url, "1");
            }
            if (!video.isEmpty()) {
                Albums.of(server).add(u, video, "2");
            }
        }
        return ApiReply.data("发布成功", obj("status", "1".equals(post.audit) ? "1" : "2"));
    }

    /** type 1 likes the member be_member_id, any other type the post dynamic_id; MemberApi likes what this class doesn't keep. */
    private ApiReply like(ApiCall call) {
        if ("1".equals(call.param("type")) || find(call.param("dynamic_id")) == null) {
            return memberLike.handle(call);
        }
        User viewer = call.user();
        return like(viewer, post(call, viewer));
    }

    private ApiReply like(User viewer, Post post) {
        if (post.author == viewer) {
            throw ApiReply.fail("不能点赞自己");
        }
        if (post.likers.contains(viewer.id)) {
            throw ApiReply.fail("你已经点过赞了");
        }
        if ("1".equals(viewer.sex)) {
            if (viewer.diamonds < MemberApi.LIKE_DIAMOND) {
                throw ApiReply.fail("果币不足");
            }
            viewer.diamonds -= MemberApi.LIKE_DIAMOND;
        }
        post.likers.add(viewer.id);
        members.hasLiked.add(viewer.id);
        likes.add(0, new Act(String.valueOf(nextId++), viewer, post, null, System.currentTimeMillis()));
        post.author.dynamicNum++;
        return ApiReply.ok("点赞成功");
    }

    /** The detail page's like: takes a like back, else likes as create_dynamic_like does. */
    private ApiReply toggleLike(ApiCall call) {
        User viewer = call.user();
        Post post = post(call, viewer);
        if (post.likers.remove(viewer.id)) {
            likes.removeIf(like -> like.post == post && like.by == viewer);
            return ApiReply.ok("取消点赞成功");
        }
        return like(viewer, post);
    }

    private ApiReply isFirst(ApiCall call) {
        User u = call.user();
        return ApiReply.data(obj("diamond_num", String.valueOf(u.diamonds), "is_first", members.hasLiked.contains(u.id) ? "1" : "0",
                "like_diamond", String.valueOf("1".equals(u.sex) ? MemberApi.LIKE_DIAMOND : 0)));
    }

    private ApiReply delete(ApiCall call) {
        User u = call.user();
        Post post = find(call.param("dynamic_id"));
        if (post == null || post.author != u) {
            throw ApiReply.fail("只能删除自己的动态");
        }
        posts.remove(post);
        likes.removeIf(like -> like.post == post);
        synchronized (members) {
            members.posts.remove(post.base);
        }
        return ApiReply.ok("删除成功");
    }

    /** Takes a post off the list of posts the user took part in. */
    private ApiReply leave(ApiCall call) {
        User u = call.user();
        Members.set(leftPosts, u.id).add(post(call, u).id);
        return ApiReply.ok("删除成功");
    }

    private static boolean wrote(Post post, User u) {
        for (Act c : post.comments) {
            if (c.by == u) {
                return true;
            }
        }
        return false;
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
