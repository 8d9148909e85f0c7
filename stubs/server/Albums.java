// Stand-in for the app's backend server (not in this repository), in-memory, for tests and the start command: members' albums and unlocks.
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
 * Members' album photos and what viewers unlocked: the album as a viewer sees it
 * (get_member_album_list), unlocking a locked album or a chat (unlock_member: free for a member or a
 * certified woman while the month's FREE_UNLOCKS last, else album_price coins), and one photo
 * (unlock_member_photo: a burn-after-reading photo is seen once, a red-packet one costs its coins).
 */
public final class Albums {
    public static final int FREE_UNLOCKS = 10;
    static final int PROFILE_PHOTOS = 8;
    private static final Map<BackendServer, Albums> BY_SERVER = new WeakHashMap<>();

    private final List<Photo> photos = new ArrayList<>();
    private final Set<String> albumUnlocked = new LinkedHashSet<>();
    private final Set<String> burned = new LinkedHashSet<>();
    private final Set<String> paid = new LinkedHashSet<>();
    /** Per viewer: the months ("yyyy-MM") of each free unlock. */
    private final Map<String, List<String>> freeUnlocks = new HashMap<>();
    private long nextId = 1;

    public static Albums of(BackendServer server) {
        synchronized (BY_SERVER) {
            return BY_SERVER.computeIfAbsent(server, k -> new Albums());
        }
    }

    /** A photo (item_type "1") or video ("2"); type "0" normal, "1" burn after reading, "2" red packet. */
    public static final class Photo {
        public final String id;
        public final User owner;
        public final String url;
        public final String itemType;
        public String type = "0";
        public int redPacketMoney;

        Photo(String id, User owner, String url, String itemType) {
            this.id = id;
            this.owner = owner;
            this.url = url;
            this.itemType = itemType;
        }
    }

    void register(BackendServer server) {
        server.handle("Index/get_member_album_list", this::list);
        server.handle("Index/unlock_member", this::unlockMember);
        server.handle("Index/unlock_member_photo", this::unlockPhoto);
    }

    /** Adds a photo to the owner's album, newest first. */
    public synchronized Photo add(User owner, String url, String itemType) {
        Photo photo = new Photo(String.valueOf(nextId++), owner, url, itemType);
        photos.add(0, photo);
        owner.albumNum++;
        return photo;
    }

    public synchronized Photo find(String id) {
        for (Photo p : photos) {
            if (p.id.equals(id)) {
                return p;
            }
        }
        return null;
    }

    synchronized void remove(Photo photo) {
        if (photos.remove(photo)) {
            photo.owner.albumNum--;
        }
    }

    /** An unlock as unlock_member records it ("1" album, "2" chat); a free one spends one of the month's. */
    public synchronized void unlocked(String viewerId, String memberId, String type, boolean free, BackendServer server) {
        if ("1".equals(type)) {
            albumUnlocked.add(viewerId + "/" + memberId);
        } else {
            Members.of(server).unlockChat(viewerId, memberId, System.currentTimeMillis());
        }
        if (free) {
            freeUnlocks.computeIfAbsent(viewerId, k -> new ArrayList<>()).add(month());
        }
    }

    /** The viewer sees a burn-after-reading photo once: false if it is burned for them already. */
    public synchronized boolean burn(User viewer, Photo photo) {
        if (!burned.add(viewer.id + "/" + photo.id)) {
            return false;
        }
        photo.owner.burnedCount++;
        return true;
    }

    public synchronized boolean burned(User viewer, Photo photo) {
        return burned.contains(viewer.id + "/" + photo.id);
    }

    /** Every viewer may see the owner's burn-after-reading photos once more (User/one_click_recovery). */
    synchronized void restore(User owner) {
        for (Photo p : photos) {
            if (p.owner == owner) {
                burned.removeIf(key -> key.endsWith("/" + p.id));
            }
        }
    }

    synchronized int freeLeft(User viewer) {
        List<String> used = freeUnlocks.get(viewer.id);
        int n = 0;
        for (String m : used == null ? new ArrayList<String>() : used) {
            n += m.equals(month()) ? 1 : 0;
        }
        return Math.max(0, FREE_UNLOCKS - n);
    }

    /** album_status: 1 the viewer may open the album, 0 it is locked. */
    synchronized int albumStatus(User viewer, User u) {
        return viewer == u || !"1".equals(u.isAlbum) || albumUnlocked.contains(viewer.id + "/" + u.id) ? 1 : 0;
    }

    /** The owner's album as AlbumListBeans for the viewer, at most max items. */
    synchronized List<Map<String, Object>> beans(User viewer, User u, int max) {
        List<Map<String, Object>> list = new ArrayList<>();
        String seconds = String.valueOf(ShowApi.viewSeconds(viewer));
        for (Photo p : photos) {
            if (p.owner == u && list.size() < max) {
                list.add(obj("id", p.id, "img_url", p.url, "img_url_thumb", p.url, "img_status", status(viewer, p),
                        "is_show", "1", "item_type", p.itemType, "label", label(u), "type", p.type, "burn_time", seconds,
                        "vip_burn_time", "7", "red_packet_money", String.valueOf(p.redPacketMoney)));
            }
        }
        return list;
    }

    private ApiReply list(ApiCall call) {
        User viewer = call.user();
        User u = member(call, call.param("member_id"));
        if (albumStatus(viewer, u) == 0) {
            throw ApiReply.fail("相册已上锁，请先解锁");
        }
        return ApiReply.data(beans(viewer, u, Integer.MAX_VALUE));
    }

    private ApiReply unlockMember(ApiCall call) {
        User viewer = call.user();
        User u = member(call, call.param("member_id"));
        String type = call.param("unlock_type");
        if (!"1".equals(type) && !"2".equals(type) || u == viewer) {
            throw ApiReply.fail("无法解锁");
        }
        boolean done = "1".equals(type) ? albumStatus(viewer, u) == 1
                : Members.of(call.server()).chatUnlockedAt.containsKey(viewer.id + "/" + u.id);
        if (done) {
            return ApiReply.ok("已解锁");
        }
        boolean free = "2".equals(call.param("unlock_way"));
        if (free) {
            boolean man = "1".equals(viewer.sex);
            if (man ? !HomeApi.vip(viewer) : "0".equals(HomeApi.certification(viewer))) {
                throw ApiReply.fail(man ? "开通会员后可免费解锁" : "真人认证后可免费解锁");
            }
            if (freeLeft(viewer) == 0) {
                throw ApiReply.fail("本月免费解锁次数已用完");
            }
        } else {
            pay(viewer, u, Integer.parseInt(u.albumPrice));
        }
        unlocked(viewer.id, u.id, type, free, call.server());
        return ApiReply.ok("解锁成功");
    }

    private ApiReply unlockPhoto(ApiCall call) {
        User viewer = call.user();
        Photo photo = find(call.param("album_id"));
        if (photo == null || albumStatus(viewer, photo.owner) == 0) {
            throw ApiReply.fail(photo == null ? "照片不存在" : "相册已上锁，请先解锁");
        }
        String key = viewer.id + "/" + photo.id;
        if ("1".equals(photo.type)) {
            if (!burn(viewer, photo)) {
                throw ApiReply.fail("照片已焚毁");
            }
        } else if ("2".equals(photo.type) && !paid.contains(key)) {
            pay(viewer, photo.owner, photo.redPacketMoney);
            paid.add(key);
        }
        return ApiReply.ok("解锁成功");
    }

    /** The viewer gives the owner the coins. */
    private static void pay(User viewer, User owner, int coins) {
        if (viewer.diamonds < coins) {
            throw ApiReply.fail("果币不足");
        }
        viewer.diamonds -= coins;
        owner.integral += coins;
    }

    /** img_status: 0 viewable, 1 burn after reading, 2 burned, 3 behind a red packet, 4 red packet paid. */
    private String status(User viewer, Photo p) {
        String key = viewer.id + "/" + p.id;
        if (viewer == p.owner || "0".equals(p.type)) {
            return "0";
        }
        return "1".equals(p.type) ? (burned.contains(key) ? "2" : "1") : (paid.contains(key) ? "4" : "3");
    }

    /** 1 real person, 2 goddess, 3 male god, 0 none. */
    private static String label(User u) {
        String c = HomeApi.certification(u);
        return "2".equals(c) && "1".equals(u.sex) ? "3" : c;
    }

    static User member(ApiCall call, String id) {
        User u = call.server().users().byId(id);
        if (u == null || u.step != User.STEP_DONE) {
            throw ApiReply.fail("用户不存在");
        }
        if (Members.of(call.server()).blocks(u.id, call.user().id)) {
            throw ApiReply.fail("对方已将你拉黑");
        }
        return u;
    }

    private static String month() {
        return new SimpleDateFormat("yyyy-MM", Locale.US).format(new Date());
    }
}
