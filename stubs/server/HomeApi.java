// Stand-in for the app's backend server (not in this repository), in-memory, for tests and the start command: the home lists.
package com.dorromex.yiguo.server;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import static com.dorromex.yiguo.server.ApiReply.obj;

/**
 * The home tab: the viewer's view quota (get_index_tips), members nearby and online,
 * the ranking, search and the city filter list. Lists show members of the other sex whose profile
 * is complete, neither side having blocked the other. A man who is not a member, or a woman
 * without a verification, may open DAILY_VIEWS profiles a day from the home lists.
 */
final class HomeApi {
    static final int DAILY_VIEWS = 3;
    static final int PAGE = 10;
    private static final int RANKED = 50;

    void register(BackendServer server) {
        server.handle("Index/get_index_tips", this::tips);
        server.handle("Index/get_index_data", this::homeList);
        server.handle("Index/get_home_rank", this::ranking);
        server.handle("Index/get_search_list", this::search);
        server.handle("Show/get_filter_city_list", call -> {
            call.user();
            return ApiReply.data(Lookups.regionTree());
        });
    }

    private ApiReply tips(ApiCall call) {
        User user = call.user();
        int left = viewsLeft(call.server(), user);
        String text = "1".equals(user.sex) ? "开通会员即可无限查看资料" : "完成真人认证即可无限查看资料";
        return ApiReply.data(obj("sex", Integer.parseInt(user.sex), "is_vip", vip(user) ? 1 : 0, "look_num", left,
                "text", text, "certification_type", Integer.parseInt(certification(user))));
    }

    /** type 1 nearby (nearest first), 2 online (latest sign-in first); location_city narrows to a city. */
    private ApiReply homeList(ApiCall call) {
        User user = call.user();
        String city = call.param("location_city");
        boolean online = "2".equals(call.param("type"));
        List<User> found = new ArrayList<>();
        for (User other : others(call.server(), user)) {
            if ((city.isEmpty() || livesIn(other, city)) && (!online || isOnline(other))) {
                found.add(other);
            }
        }
        final double lat = number(call.param("lat"));
        final double lng = number(call.param("lng"));
        found.sort(online ? Comparator.comparingLong((User u) -> -u.lastLoginAt)
                : Comparator.comparingDouble((User u) -> distance(lat, lng, u)));
        return cards(call, page(found, call));
    }

    private ApiReply search(ApiCall call) {
        User user = call.user();
        String keywords = call.required("keywords", "请输入搜索内容");
        List<User> found = new ArrayList<>();
        for (User other : others(call.server(), user)) {
            if (other.nickName.contains(keywords) || other.work.contains(keywords) || other.annualIncome.contains(keywords)) {
                found.add(other);
            }
        }
        return cards(call, page(found, call));
    }

    /** The other sex by charm (women) or wealth (men) value, and the viewer's own place among their sex. */
    private ApiReply ranking(ApiCall call) {
        User user = call.user();
        List<Map<String, Object>> list = new ArrayList<>();
        List<User> ranked = others(call.server(), user);
        ranked.sort(Comparator.comparingInt((User u) -> -u.integral));
        int previous = -1;
        for (User other : ranked.subList(0, Math.min(RANKED, ranked.size()))) {
            list.add(rankEntry(other, list.size() + 1, previous < 0 ? 0 : previous - other.integral));
            previous = other.integral;
        }
        int rank = 1;
        int above = -1;
        for (User same : call.server().users().all()) {
            if (same != user && same.sex.equals(user.sex) && same.step == User.STEP_DONE && same.integral > user.integral) {
                rank++;
                above = above < 0 ? same.integral : Math.min(above, same.integral);
            }
        }
        List<Map<String, Object>> mine = new ArrayList<>();
        mine.add(rankEntry(user, rank, above < 0 ? 0 : above - user.integral));
        return ApiReply.data(obj("list", list, "my_list", mine));
    }

    private static Map<String, Object> rankEntry(User u, int rank, int gap) {
        return obj("id", u.id, "nick_name", u.nickName, "photo_path", u.photoPath, "sex", u.sex,
                "age", u.age(System.currentTimeMillis()), "work", u.work, "location_city", u.locationCity,
                "integral_num", String.valueOf(u.integral), "rank", String.valueOf(rank), "next_number", String.valueOf(gap),
                "is_vip", vip(u) ? 1 : 0, "certification_type", certification(u));
    }

    private ApiReply cards(ApiCall call, List<User> users) {
        Members members = Members.of(call.server());
        DynamicApi dynamics = DynamicApi.of(call.server());
        User viewer = call.user();
        double lat = number(call.param("lat"));
        double lng = number(call.param("lng"));
        long now = System.currentTimeMillis();
        List<Map<String, Object>> list = new ArrayList<>();
        for (User u : users) {
            List<Map<String, Object>> media = new ArrayList<>();
            for (Members.Post post : dynamics.shown(members.postsOf(u.id), viewer)) {
                for (String image : post.images) {
                    media.add(obj("type", "1", "img_url", image, "img_url_thumb", image));
                }
                if (!post.videoUrl.isEmpty()) {
                    media.add(obj("type", "2", "img_url", post.videoUrl, "img_url_thumb", post.videoThumb));
                }
            }
            list.add(obj("id", u.id, "nick_name", u.nickName, "photo_path", u.photoPath, "sex", u.sex, "age", u.age(now),
                    "work", u.work, "location_city", u.locationCity, "distance_text", distanceText(lat, lng, u),
                    "online", isOnline(u) ? "1" : "0", "online_text", isOnline(u) ? "在线" : "离线",
                    "is_vip", vip(u) ? "1" : "0", "is_new", now - u.registeredAt < 7L * 86400000L ? "1" : "0",
                    "certification_type", certification(u), "integral_num", String.valueOf(u.integral),
                    "album_num", String.valueOf(u.albumNum), "album_level", albumLevel(u),
                    "dynamic_list", media.subList(0, Math.min(3, media.size()))));
        }
        return ApiReply.data(list);
    }

    /** 3 apply to view, 1 paid album, 2 verified by video, 0 nothing to show. */
    private static int albumLevel(User u) {
        if (MemberApi.restricts(u)) {
            return 3;
        }
        if ("1".equals(u.isAlbum)) {
            return 1;
        }
        return "1".equals(u.isWoman) ? 2 : 0;
    }

    /** Complete profiles of the other sex, the viewer and blocked pairs left out. */
    static List<User> others(BackendServer server, User viewer) {
        Members members = Members.of(server);
        List<User> list = new ArrayList<>();
        for (User u : server.users().all()) {
            if (u != viewer && u.step == User.STEP_DONE && !u.disabled && !u.sex.equals(viewer.sex)
                    && !members.blocks(viewer.id, u.id) && !members.blocks(u.id, viewer.id)) {
                list.add(u);
            }
        }
        return list;
    }

    static List<User> page(List<User> all, ApiCall call) {
        int p = Math.max(1, (int) number(call.param("p")));
        int from = Math.min(all.size(), (p - 1) * PAGE);
        return all.subList(from, Math.min(all.size(), from + PAGE));
    }

    static int viewsLeft(BackendServer server, User user) {
        return Math.max(0, DAILY_VIEWS - Members.of(server).viewedToday(user.id).size());
    }

    /** Whether the user's profile views are counted: a man without membership, a woman without a verification. */
    static boolean limited(User user) {
        return "1".equals(user.sex) ? !vip(user) : "0".equals(certification(user));
    }

    static boolean vip(User u) {
        return "1".equals(u.isVip(System.currentTimeMillis()));
    }

    /** "2" goddess or male god (video), "1" real person, "0" none. */
    static String certification(User u) {
        return "1".equals(u.isWoman) ? "2" : "1".equals(u.isIdentity) ? "1" : "0";
    }

    static boolean isOnline(User u) {
        return !u.token.isEmpty();
    }

    static boolean livesIn(User u, String city) {
        return city.equals(u.locationCity) || u.cityName().contains(city);
    }

    static String distanceText(double lat, double lng, User u) {
        double km = distance(lat, lng, u);
        if (!"1".equals(u.isDistance)) {
            return "距离保密";
        }
        return km == Double.MAX_VALUE ? "未知" : String.format(Locale.US, "%.1fkm", km);
    }

    /** Great-circle distance in km, MAX_VALUE when either side has no position. */
    static double distance(double lat, double lng, User u) {
        double lat2 = number(u.lat);
        double lng2 = number(u.lng);
        if ((lat == 0 && lng == 0) || (lat2 == 0 && lng2 == 0)) {
            return Double.MAX_VALUE;
        }
        double dLat = Math.toRadians(lat2 - lat);
        double dLng = Math.toRadians(lng2 - lng);
        double a = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(lat)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLng / 2), 2);
        return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    static double number(String text) {
        try {
            return Double.parseDouble(text);
        } catch (NumberFormatException | NullPointerException e) {
            return 0;
        }
    }
}
