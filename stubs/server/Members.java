// Stand-in for the app's backend server (not in this repository), in-memory, for tests and the start command: members' relations.
package com.dorromex.yiguo.server;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * What members did to each other, per server (see {@link #of}): profile views spent today, follows,
 * likes, blocks, applications to view, chat unlocks, evaluations, reports, and the posts shown on
 * home cards and profiles. Keys are user ids; a pair key is "viewer/member".
 */
public final class Members {
    private static final Map<BackendServer, Members> BY_SERVER = new WeakHashMap<>();

    private final Map<String, Set<String>> viewsToday = new HashMap<>();
    private final Map<String, String> viewDay = new HashMap<>();
    final Map<String, Set<String>> following = new HashMap<>();
    /** When each follow ("user/member") was made. */
    final Map<String, Long> followedAt = new HashMap<>();
    final Map<String, Set<String>> likers = new HashMap<>();
    final Set<String> hasLiked = new LinkedHashSet<>();
    final Map<String, Set<String>> blocked = new HashMap<>();
    /** Application to view a restricted profile: "0" pending, "1" agreed, "2" refused. */
    final Map<String, String> applyStatus = new HashMap<>();
    final Map<String, String> applyPhoto = new HashMap<>();
    final Map<String, Long> chatUnlockedAt = new HashMap<>();
    final Map<String, String> evaluations = new HashMap<>();
    /** Per member: tag id to how often it was given. */
    final Map<String, Map<String, Integer>> tagCounts = new HashMap<>();
    final List<Map<String, Object>> complaints = new ArrayList<>();
    final List<Post> posts = new ArrayList<>();
    private long nextPostId = 1;

    public static Members of(BackendServer server) {
        synchronized (BY_SERVER) {
            Members members = BY_SERVER.get(server);
            if (members == null) {
                members = new Members();
                BY_SERVER.put(server, members);
            }
            return members;
        }
    }

    /** One post as Dynamic/create_dynamic records it: pictures or a video. */
    public static final class Post {
        public final String id;
        public final String memberId;
        public final String content;
        public final List<String> images;
        public final String videoUrl;
        public final String videoThumb;
        public final String address;
        public final long time;
        final Set<String> likers = new LinkedHashSet<>();

        Post(String id, String memberId, String content, List<String> images, String videoUrl, String videoThumb,
             String address, long time) {
            this.id = id;
            this.memberId = memberId;
            this.content = content;
            this.images = images;
            this.videoUrl = videoUrl;
            this.videoThumb = videoThumb;
            this.address = address;
            this.time = time;
        }
    }

    public synchronized Post post(User member, String content, List<String> images, String videoUrl, String videoThumb, String address) {
        Post post = new Post(String.valueOf(nextPostId++), member.id, content, new ArrayList<>(images), videoUrl, videoThumb,
                address, System.currentTimeMillis());
        posts.add(0, post);
        return post;
    }

    public synchronized int likes(Post post) {
        return post.likers.size();
    }

    synchronized List<Post> postsOf(String memberId) {
        List<Post> list = new ArrayList<>();
        for (Post post : posts) {
            if (post.memberId.equals(memberId)) {
                list.add(post);
            }
        }
        return list;
    }

    synchronized Post postById(String id) {
        for (Post post : posts) {
            if (post.id.equals(id)) {
                return post;
            }
        }
        return null;
    }

    /** The members the viewer opened from the home lists today (each costs one view once a day). */
    public synchronized Set<String> viewedToday(String viewerId) {
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
        if (!today.equals(viewDay.get(viewerId))) {
            viewDay.put(viewerId, today);
            viewsToday.put(viewerId, new LinkedHashSet<String>());
        }
        return viewsToday.get(viewerId);
    }

    /** A chat unlock between viewer and member, as Index/unlock_member records it, at the given time. */
    public synchronized void unlockChat(String viewerId, String memberId, long at) {
        chatUnlockedAt.put(viewerId + "/" + memberId, at);
    }

    /** The user follows the member from now on. */
    synchronized void follow(String userId, String memberId) {
        set(following, userId).add(memberId);
        followedAt.put(userId + "/" + memberId, System.currentTimeMillis());
    }

    public synchronized boolean follows(String userId, String memberId) {
        return set(following, userId).contains(memberId);
    }

    public synchronized boolean blocks(String userId, String memberId) {
        return set(blocked, userId).contains(memberId);
    }

    public synchronized String applyStatus(String viewerId, String memberId) {
        return applyStatus.get(viewerId + "/" + memberId);
    }

    /** Reports received through Index/add_complaint, oldest first. */
    public synchronized List<Map<String, Object>> complaints() {
        return new ArrayList<>(complaints);
    }

    synchronized void complain(Map<String, Object> complaint) {
        complaints.add(new LinkedHashMap<>(complaint));
    }

    static Set<String> set(Map<String, Set<String>> map, String key) {
        Set<String> set = map.get(key);
        if (set == null) {
            set = new LinkedHashSet<>();
            map.put(key, set);
        }
        return set;
    }

    /** When each application to view was made ("viewer/member"), in the order first made (Push/get_apply_list_*). */
    final Map<String, Long> appliedAt = new LinkedHashMap<>();

    /** An application to view the member's profile with a photo, as Index/add_member_visit_apply records it. */
    public synchronized void apply(String viewerId, String memberId, String photo) {
        String pair = viewerId + "/" + memberId;
        applyStatus.put(pair, "0");
        applyPhoto.put(pair, photo);
        appliedAt.put(pair, System.currentTimeMillis());
    }
}
