// Stand-in for the app's backend server (not in this repository), in-memory, for tests and the start command: the own album and blacklist.
package com.dorromex.yiguo.server;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static com.dorromex.yiguo.server.ApiReply.obj;

/**
 * The user's own album (api.md 3.9: uploaded photos and videos, each normal, burn-after-reading or
 * red-packet, which needs the real-person verification), the blacklist (User/black keeps it) and
 * the bound mobile the settings screen shows.
 */
final class MeApi {
    private static final int MAX_ALBUM = 50;
    private final Map<String, List<Map<String, Object>>> albums = new HashMap<>();
    private long nextPhotoId = 1;

    void register(BackendServer server) {
        server.handle("User/get_album_list", call -> ApiReply.data(album(call.user())));
        server.handle("User/create_photo", this::createPhoto);
        server.handle("User/edit_photo", this::editPhoto);
        server.handle("User/del_photo", this::deletePhoto);
        server.handle("User/get_black_list", this::blacklist);
        server.handle("User/get_mobile", call -> ApiReply.data(obj("mobile", call.user().mobile)));
    }

    private List<Map<String, Object>> album(User user) {
        return albums.computeIfAbsent(user.id, id -> new ArrayList<>());
    }

    /** img_url: comma-joined uploads; type 1 images, 2 videos. The badge (label) is the owner's verification. */
    private ApiReply createPhoto(ApiCall call) {
        User user = call.user();
        String type = call.param("type");
        if (!"1".equals(type) && !"2".equals(type)) {
            throw ApiReply.fail("上传类型错误");
        }
        List<Map<String, Object>> album = album(user);
        List<String> urls = new ArrayList<>();
        for (String url : call.required("img_url", "请选择照片").split(",")) {
            if (call.server().objects().findByUrl(url.trim()) == null) {
                throw ApiReply.fail("上传失败，请重新上传");
            }
            urls.add(url.trim());
        }
        if (album.size() + urls.size() > MAX_ALBUM) {
            throw ApiReply.fail("相册最多" + MAX_ALBUM + "张");
        }
        String label = String.valueOf("134".indexOf(user.isState()) + 1);
        for (String url : urls) {
            album.add(0, obj("id", String.valueOf(nextPhotoId++), "img_url", url, "is_show", "1", "item_type", type,
                    "label", label, "type", "0"));
        }
        user.albumNum = album.size();
        return ApiReply.ok("上传成功");
    }

    /** type 0 normal, 1 burn after reading, 2 red packet (real-person verification first). */
    private ApiReply editPhoto(ApiCall call) {
        User user = call.user();
        Map<String, Object> photo = photo(call, user);
        String type = call.param("type");
        if (!type.matches("[012]")) {
            throw ApiReply.fail("设置参数错误");
        }
        if ("2".equals(type) && !"1".equals(user.isIdentity)) {
            throw ApiReply.fail("真人认证后可选择红包图片/视频");
        }
        photo.put("type", type);
        return ApiReply.ok("设置成功");
    }

    private ApiReply deletePhoto(ApiCall call) {
        User user = call.user();
        album(user).remove(photo(call, user));
        user.albumNum = album(user).size();
        return ApiReply.ok("删除成功");
    }

    private Map<String, Object> photo(ApiCall call, User user) {
        for (Map<String, Object> photo : album(user)) {
            if (photo.get("id").equals(call.param("id"))) {
                return photo;
            }
        }
        throw ApiReply.fail("照片不存在");
    }

    /** The members the user blocked, latest first, 10 a page. */
    private ApiReply blacklist(ApiCall call) {
        User user = call.user();
        List<User> blocked = new ArrayList<>();
        for (String id : Members.set(Members.of(call.server()).blocked, user.id)) {
            blocked.add(call.server().users().byId(id));
        }
        Collections.reverse(blocked);
        List<Map<String, Object>> list = new ArrayList<>();
        for (User u : HomeApi.page(blocked, call)) {
            list.add(obj("id", u.id, "member_id", u.id, "nick_name", u.nickName, "photo_path", u.photoPath, "sex", u.sex,
                    "birthday", u.birthday, "city_name", u.cityName(), "work", u.work,
                    "is_vip", HomeApi.vip(u) ? "1" : "0", "is_state", u.isState()));
        }
        return ApiReply.data(list);
    }
}
