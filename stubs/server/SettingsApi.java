// Stand-in for the app's backend server (not in this repository), in-memory, for tests and the start command: settings and verification.
package com.dorromex.yiguo.server;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static com.dorromex.yiguo.server.ApiReply.obj;

/**
 * Privacy and message settings, the real-person verification (a selfie, then a liveness photo),
 * the video verification (reviewed by the operators: BackendServer.reviewVideoAuthentication) and
 * feedback. The verification images must have been uploaded to the object store; "face detection"
 * is a check that the upload is an image (JPEG, PNG or WebP).
 */
final class SettingsApi {
    private static final String[] SET_FLAGS = {"is_album", "is_distance", "is_apply", "is_auth_video"};
    private static final int MAX_FEEDBACK = 500;
    private static final int MAX_FEEDBACK_IMAGES = 9;

    void register(BackendServer server) {
        server.handle("User/get_set_info", this::getSettings);
        server.handle("User/edit_set", this::editSettings);
        server.handle("User/one_click_recovery", this::recoverBurned);
        server.handle("Push/get_setting_info", this::getPushSettings);
        server.handle("Push/edit_setting", this::editPushSettings);
        server.handle("User/get_auth_info", this::getVerification);
        server.handle("RealAuth/verify_face", this::verifyFace);
        server.handle("RealAuth/create_real_authentication", this::createRealAuthentication);
        server.handle("User/create_authentication", this::createVideoAuthentication);
        server.handle("Feedback/feedback", this::feedback);
    }

    private ApiReply getSettings(ApiCall call) {
        return ApiReply.data(Beans.settings(call.user()));
    }

    /** Any of album_price (coins, 1..9999) and the flags is_album, is_distance, is_apply, is_auth_video ("0"/"1"). */
    private ApiReply editSettings(ApiCall call) {
        User user = call.user();
        boolean any = false;
        String price = user.albumPrice;
        if (call.has("album_price")) {
            price = call.param("album_price");
            if (!price.matches("[1-9]\\d{0,3}")) {
                throw ApiReply.fail("请输入正确的相册价格");
            }
            any = true;
        }
        String[] values = new String[SET_FLAGS.length];
        for (int i = 0; i < SET_FLAGS.length; i++) {
            if (call.has(SET_FLAGS[i])) {
                values[i] = flag(call, SET_FLAGS[i]);
                any = true;
            }
        }
        if (!any) {
            throw ApiReply.fail("没有要修改的设置");
        }
        if ("1".equals(values[0]) && !"1".equals(user.isIdentity)) {
            throw ApiReply.fail("请先完成真人认证");
        }
        user.albumPrice = price;
        if (values[0] != null) {
            user.isAlbum = values[0];
        }
        if (values[1] != null) {
            user.isDistance = values[1];
        }
        if (values[2] != null) {
            user.isApply = values[2];
        }
        if (values[3] != null) {
            user.isAuthVideo = values[3];
        }
        return ApiReply.ok("设置成功");
    }

    /** Restores the user's burned photos and clears the count of people who burned them. */
    private ApiReply recoverBurned(ApiCall call) {
        User user = call.user();
        if (user.burnedCount == 0) {
            throw ApiReply.fail("没有被焚毁的照片");
        }
        user.burnedCount = 0;
        Albums.of(call.server()).restore(user);
        return ApiReply.ok("恢复成功");
    }

    private ApiReply getPushSettings(ApiCall call) {
        return ApiReply.data(Beans.pushSettings(call.user()));
    }

    private ApiReply editPushSettings(ApiCall call) {
        User user = call.user();
        List<String> keys = new ArrayList<>(user.pushSettings.keySet());
        String[] values = new String[keys.size()];
        for (int i = 0; i < keys.size(); i++) {
            values[i] = call.has(keys.get(i)) ? flag(call, keys.get(i)) : null;
        }
        for (int i = 0; i < keys.size(); i++) {
            if (values[i] != null) {
                user.pushSettings.put(keys.get(i), values[i]);
            }
        }
        return ApiReply.ok("设置成功");
    }

    private ApiReply getVerification(ApiCall call) {
        return ApiReply.data(Beans.verification(call.user()));
    }

    /** Step 1 of the real-person verification: the selfie img_url_a must be an uploaded image. */
    private ApiReply verifyFace(ApiCall call) {
        User user = call.user();
        String url = call.required("img_url_a", "请上传本人照片");
        if (!isUploadedImage(call, url)) {
            throw ApiReply.fail("not found face");
        }
        user.faceImage = url;
        return ApiReply.ok("人脸检测通过");
    }

    /** Step 2: the selfie that passed step 1 and the liveness photo img_url_b. */
    private ApiReply createRealAuthentication(ApiCall call) {
        User user = call.user();
        String face = call.required("img_url_a", "请上传本人照片");
        String liveness = call.required("img_url_b", "活体检测失败，请重试");
        if (!face.equals(user.faceImage)) {
            throw ApiReply.fail("请先上传本人照片");
        }
        if (!isUploadedImage(call, liveness)) {
            throw ApiReply.fail("活体检测失败，请重试");
        }
        user.livenessImage = liveness;
        user.isIdentity = "1";
        user.mustReauthenticate = false;
        return ApiReply.ok("认证成功");
    }

    /** Goddess (women) or male god (men) verification by video; it waits for the operators' review. */
    private ApiReply createVideoAuthentication(ApiCall call) {
        User user = call.user();
        if (!"1".equals(user.isIdentity)) {
            throw ApiReply.fail("请先通过真人认证");
        }
        if ("3".equals(user.isWoman)) {
            throw ApiReply.fail("视频认证审核中，请耐心等待");
        }
        String video = call.required("video_url", "请上传认证视频");
        if (call.server().objects().findByUrl(video) == null) {
            throw ApiReply.fail("视频上传失败，请重新上传");
        }
        user.videoUrl = video;
        user.isWoman = "3";
        return ApiReply.ok("提交成功，请等待审核");
    }

    private ApiReply feedback(ApiCall call) {
        User user = call.user();
        String content = call.required("content", "请输入反馈内容");
        if (content.codePointCount(0, content.length()) > MAX_FEEDBACK) {
            throw ApiReply.fail("反馈内容不能超过" + MAX_FEEDBACK + "个字");
        }
        List<String> images = new ArrayList<>();
        for (String url : call.param("img_url").split(",")) {
            if (!url.trim().isEmpty()) {
                images.add(url.trim());
            }
        }
        if (images.size() > MAX_FEEDBACK_IMAGES) {
            throw ApiReply.fail("最多上传" + MAX_FEEDBACK_IMAGES + "张图片");
        }
        Map<String, Object> entry = obj("id", String.valueOf(call.server().feedback().size() + 1),
                "member_id", user.id, "content", content, "img_url", images,
                "add_time", String.valueOf(System.currentTimeMillis() / 1000));
        call.server().addFeedback(entry);
        return ApiReply.ok("反馈成功，感谢您的建议");
    }

    private static String flag(ApiCall call, String name) {
        String value = call.param(name);
        if (!"0".equals(value) && !"1".equals(value)) {
            throw ApiReply.fail("设置参数错误");
        }
        return value;
    }

    private static boolean isUploadedImage(ApiCall call, String url) {
        ObjectStore.StoredObject object = call.server().objects().findByUrl(url);
        if (object == null) {
            return false;
        }
        byte[] b = object.bytes;
        boolean jpeg = b.length > 3 && (b[0] & 0xff) == 0xff && (b[1] & 0xff) == 0xd8 && (b[2] & 0xff) == 0xff;
        boolean png = b.length > 8 && (b[0] & 0xff) == 0x89 && b[1] == 'P' && b[2] == 'N' && b[3] == 'G';
        boolean webp = b.length > 12 && b[0] == 'R' && b[1] == 'I' && b[2] == 'F' && b[3] == 'F'
                && b[8] == 'W' && b[9] == 'E' && b[10] == 'B' && b[11] == 'P';
        return jpeg || png || webp;
    }
}
