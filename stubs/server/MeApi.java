// Stand-in for the app's backend server (not in this repository), in-memory, for tests and the start command: the own album and blacklist.
package com.dorromex.yiguo.server;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import static com.dorromex.yiguo.server.ApiReply.obj;

/**
 * The user's own album (uploaded photos and videos, each normal, burn-after-reading or
 * red-packet, which needs the real-person verification), the blacklist (User/black keeps it) and
 * the bound mobile the settings screen shows.
 */
final class MeApi {
    private static final int MAX_ALBUM = 50;

    void register(BackendServer server) {
        server.handle("User/get_album_list", call -> ApiReply.data(Albums.of(call.server()).beans(call.user(), call.user(), MAX_ALBUM)));
        server.handle("User/create_photo", this::createPhoto);
        server.handle("User/edit_photo", this::editPhoto);
        server.handle("User/del_photo", this::deletePhoto);
        server.handle("User/get_black_list", this::blacklist);
        server.handle("User/get_mobile", call -> ApiReply.data(obj("mobile", call.user().mobile)));
    }

    /** img_url: comma-joined uploads; type 1 images, 2 videos. They join the album Albums keeps. */
    private ApiReply createPhoto(ApiCall call) {
        User user = call.user();
        String type = call.param("type");
        if (!"1".equals(type) && !"2".equals(type)) {
            throw ApiReply.fail("上传类型错误");
        }
        List<String> urls = new ArrayList<>();
        for (String url : call.required("img_url", "请选择照片").split(",")) {
            if (call.server().objects().findByUrl(url.trim()) == null) {
                throw ApiReply.fail("上传失败，请重新上传");
            }
            urls.add(url.trim());
        }
        if (user.albumNum + urls.size() > MAX_ALBUM) {
            throw ApiReply.fail("相册最多" + MAX_ALBUM + "张");
        }
        for (String url : urls) {
            Albums.of(call.server()).add(user, url, type);
        }
        return ApiReply.ok("上传成功");
    }

    /** type 0 normal, 1 burn after reading, 2 red packet (real-person verification first). */
    private ApiReply editPhoto(ApiCall call) {
        User user = call.user();
        Albums.Photo photo = photo(call, user);
        String type = call.param("type");
        if (!type.matches("[012]")) {
            throw ApiReply.fail("设置参数错误");
        }
        if ("2".equals(type) && !"1".equals(user.isIdentity)) {
            throw ApiReply.fail("真人认证后可选择红包图片/视频");
        }
        photo.type = type;
        return ApiReply.ok("设置成功");
    }

    private ApiReply deletePhoto(ApiCall call) {
        Albums.of(call.server()).remove(photo(call, call.user()));
        return ApiReply.ok("删除成功");
    }

    private Albums.Photo photo(ApiCall call, User user) {
        Albums.Photo photo = Albums.of(call.server()).find(call.param("id"));
        if (photo == null || photo.owner != user) {
            throw ApiReply.fail("照片不存在");
        }
        return photo;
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
