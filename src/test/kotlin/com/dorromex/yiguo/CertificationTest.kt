/*
 * Drives the real-person certification and the video certifications, checking both the screens and
 * the user record on the backend. Setup adds a front camera and storage permission. center opens
 * the certification centre from the Me tab. realPerson and selfie walk the steps up to the
 * liveness screen. passCheck and look feed synthetic NV21 frames, built by face, into the camera's
 * preview callback until the check finishes, and pick then hands the check's result back to the
 * screen that started it.
 */
package com.dorromex.yiguo

import android.Manifest
import android.app.Activity
import android.content.pm.PackageManager
import android.hardware.Camera
import android.view.SurfaceView
import android.view.View
import android.widget.ImageView
import com.dorromex.yiguo.ui.activity.Authentication2Activity
import com.dorromex.yiguo.ui.activity.AuthenticationActivity
import com.dorromex.yiguo.ui.activity.AuthenticationOneActivity
import com.dorromex.yiguo.ui.activity.AuthenticationThreeActivity
import com.dorromex.yiguo.ui.activity.AuthenticationTwoActivity
import com.dorromex.yiguo.ui.activity.AuthenticationZR2Activity
import com.dorromex.yiguo.ui.activity.AuthenticationZRActivity
import com.dorromex.yiguo.ui.activity.GoddessActivity
import com.dorromex.yiguo.ui.activity.GoddessSuccessActivity
import com.dorromex.yiguo.ui.activity.MaleGodActivity
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.entity.LocalMedia
import com.torsatra.liveness.FailActivity
import com.torsatra.liveness.LivenessMainActivity
import com.torsatra.liveness.SuccessActivity
import com.torsatra.liveness.utils.CameraHelper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowCamera
import org.robolectric.shadows.ShadowLooper
import java.io.File
import java.util.concurrent.TimeUnit

/** The real-person certification with its liveness check, and the video certification. */
class CertificationTest : AppTest() {
    /**
     * An all-zero NV21 frame for 640x480: 640*480 luma bytes plus half that again for chroma,
     * 460800 bytes in all. Fed alone, it keeps the check waiting until it times out.
     */
    private val blank = ByteArray(640 * 480 * 3 / 2)

    @Before
    fun device() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE)
        // Registers one front camera with orientation 270. That is the turned preview face() draws
        // for; without a registered camera the check has nothing to open.
        ShadowCamera.addCameraInfo(0, Camera.CameraInfo().apply { facing = Camera.CameraInfo.CAMERA_FACING_FRONT; orientation = 270 })
    }

    @Test
    fun aManCertifiesAsARealPersonWithTheLivenessCheck() {
        val user = member("1")
        // Men enter the centre through R.id.zr and reach AuthenticationZRActivity. Women use
        // R.id.ll1 and AuthenticationZR2Activity, as in the next test.
        val three = passCheck(realPerson(center(signIn(user), R.id.zr, AuthenticationActivity::class.java), AuthenticationZRActivity::class.java))
        assertEquals("恭喜您 认证成功", text(three, R.id.rests))
        // isIdentity on the backend user is the stored result: "1" after a pass, "0" after a
        // failure.
        assertEquals("1", user.isIdentity)
    }

    @Test
    fun aCheckThatSeesNoFaceFailsAndIsRetriedFromTheSelfie() {
        val user = member("2")
        val two = realPerson(center(signIn(user), R.id.ll1, Authentication2Activity::class.java), AuthenticationZR2Activity::class.java)
        tap(two, R.id.rz)
        // Tapping return on the fail screen finishes the check, so pick can deliver its result to
        // the liveness step.
        pick(two, LivenessMainActivity::class.java) { check ->
            look(check, blank)
            val fail = next(check, FailActivity::class.java)
            assertEquals("动作检测超时，请重新检测", text(fail, R.id.rezion_tv))
            tap(fail, R.id.btn_return)
        }
        // A failed check still leads on to the result screen, which offers the retry through rz.
        val failed = next(two, AuthenticationThreeActivity::class.java)
        assertEquals("认证失败", text(failed, R.id.rests))
        assertEquals("0", user.isIdentity)
        tap(failed, R.id.rz)
        // The retry begins at the selfie step again, not at the introduction, and a pass then sets
        // isIdentity.
        passCheck(selfie(next(failed, AuthenticationOneActivity::class.java)))
        assertEquals("1", user.isIdentity)
    }

    @Test
    fun aCameraRefusedToTheCheckEndsItWithoutARetry() {
        val two = realPerson(center(signIn(member("1")), R.id.zr, AuthenticationActivity::class.java), AuthenticationZRActivity::class.java)
        // Revoked only after realPerson, so the selfie steps ran with the camera granted and only
        // the liveness check finds it refused.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.CAMERA)
        tap(two, R.id.rz)
        pick(two, LivenessMainActivity::class.java) { check ->
            check.onRequestPermissionsResult(1016, arrayOf(Manifest.permission.CAMERA), intArrayOf(PackageManager.PERMISSION_DENIED))
            // The refusal dialog appears only after the permission result is delivered by hand on
            // the line above.
            dialog("未获得相机和存储权限，请在设置中开启后重试", "返回")
            val fail = next(check, FailActivity::class.java)
            assertEquals("相机、存储授权", text(fail, R.id.tv_result))
            // A refused permission offers no retry button, only the way back.
            assertEquals(View.GONE, fail.findViewById<View>(R.id.btn_again).visibility)
            tap(fail, R.id.btn_return)
        }
        assertEquals("认证失败", text(next(two, AuthenticationThreeActivity::class.java), R.id.rests))
    }

    @Test
    fun aCertifiedManSendsHisMaleGodVideo() {
        // Already certified, so the video certification is open to him.
        val user = member("1").apply { isIdentity = "1" }
        val center = center(signIn(user), R.id.zr, AuthenticationActivity::class.java)
        // The centre loads is_identity from the backend after it opens. Tapping ns before it
        // arrives would meet the refusal for uncertified users, as in the last test.
        await("the certification state") { center.is_identity == "1" }
        tap(center, R.id.ns)
        val video = next(center, MaleGodActivity::class.java)
        sendVideo(video)
        assertEquals("男神认证", text(next(video, GoddessSuccessActivity::class.java), R.id.tv_title))
        // The male video certification leaves isWoman at "3" on the backend.
        assertEquals("3", user.isWoman)
    }

    @Test
    fun aGoddessVideoWaitsForItsReview() {
        val user = member("2").apply { isIdentity = "1" }
        val main = signIn(user)
        val center = center(main, R.id.ll1, Authentication2Activity::class.java)
        await("the certification state") { center.is_identity == "1" }
        tap(center, R.id.nvs)
        val video = next(center, GoddessActivity::class.java)
        sendVideo(video)
        assertEquals("女神认证", text(next(video, GoddessSuccessActivity::class.java), R.id.tv_title))
        // A fresh centre, opened again from the main screen, reads the review state from the
        // backend.
        tap(main, R.id.ll1)
        val again = next(main, Authentication2Activity::class.java)
        // The centre shows the pending review on ns, so tapping nvs must not start a second
        // upload.
        await("the review state") { text(again, R.id.ns) == "女神认证审核中" }
        tap(again, R.id.nvs)
        assertEquals("正在审核中，请耐心等待", toast())
        // The toast is the only answer: no screen was started.
        assertNull(shadowOf(again).nextStartedActivity)
    }

    @Test
    fun theVideoCertificationIsRefusedBeforeTheRealPersonOne() {
        val center = center(signIn(member("1")), R.id.zr, AuthenticationActivity::class.java)
        // The tb image is set once the certification state has loaded. Waiting on it keeps the tap
        // below from racing the load, so the refusal is the loaded answer.
        await("the certification state") { center.findViewById<ImageView>(R.id.tb).drawable != null }
        tap(center, R.id.ns)
        assertEquals("请先通过真人认证再操作", toast())
        assertNull(shadowOf(center).nextStartedActivity)
    }

    /** Opens the certification centre from the Me tab's [entry]. */
    private fun <T : Activity> center(main: MainActivity, entry: Int, type: Class<T>): T {
        // A tab is tapped through its tab_btn_container, the view that takes the click.
        tap(main.findViewById<View>(R.id.tab4).findViewById(R.id.tab_btn_container))
        tap(main, entry)
        return next(main, type)
    }

    /** From the centre through the introduction to the first step, then the selfie, to the liveness step. */
    private fun realPerson(center: Activity, intro: Class<out Activity>): AuthenticationTwoActivity {
        tap(center, R.id.rz)
        val screen = next(center, intro)
        tap(screen, R.id.rz)
        // Both intro screens lead on to the same selfie step through rz.
        return selfie(next(screen, AuthenticationOneActivity::class.java))
    }

    private fun selfie(one: AuthenticationOneActivity): AuthenticationTwoActivity {
        tap(one, R.id.image)
        pickPhoto(one)
        // next is tapped only after the upload has filled image_url, so the step has a photo to
        // send on.
        await("the selfie upload") { one.image_url.isNotEmpty() }
        tap(one, R.id.next)
        return next(one, AuthenticationTwoActivity::class.java)
    }

    /** Passes the liveness check with a face that nods, blinks and opens its mouth, and returns the result screen. */
    private fun passCheck(two: AuthenticationTwoActivity): AuthenticationThreeActivity {
        tap(two, R.id.rz)
        // Steady faces between the actions: a face lowered by 80 px (nod), closed eyes (blink), an
        // open mouth. Each action starts and ends at rest. The frames repeat if the check asks for
        // more.
        pick(two, LivenessMainActivity::class.java) { check ->
            look(check, face(), face(), face(), face(nod = 80), face(), face(eyes = false), face(), face(mouth = true), face())
            tap(next(check, SuccessActivity::class.java), R.id.btn_return)
        }
        // A passed check also leads to the result screen, which then reports success.
        return next(two, AuthenticationThreeActivity::class.java)
    }

    /** A front-camera frame (NV21 640x480, shown turned by 90°): a face, [nod] pixels lower, with open or closed eyes and mouth. */
    private fun face(nod: Int = 0, eyes: Boolean = true, mouth: Boolean = false): ByteArray {
        // The whole luma plane starts at a dark 30. Every chroma byte is -128, that is 0x80, the
        // neutral value, so the picture is grey.
        val frame = ByteArray(640 * 480 * 3 / 2) { if (it < 640 * 480) 30 else -128 }
        fun fill(left: Int, top: Int, w: Int, h: Int, luma: Int) {
            // Point (u, v) of the turned picture is stored at row 479-u, column v of the sensor
            // frame, undoing the 90° turn. For example u=160, v=220 lands at 319*640+220 = 204380.
            for (v in top until top + h) for (u in left until left + w) frame[(479 - u) * 640 + v] = luma.toByte()
        }
        // The face is a bright 160x200 block (luma 180) whose top is at 220, lowered by nod.
        fill(160, 220 + nod, 160, 200, 180)
        // Two dark 24x14 eyes at u=190 and u=266, 60 px below the face's top. Leaving them out is
        // the blink.
        if (eyes) listOf(190, 266).forEach { fill(it, 280 + nod, 24, 14, 20) }
        // A dark 64x34 mouth 150 px below the face's top, drawn only when open.
        if (mouth) fill(208, 370 + nod, 64, 34, 20)
        return frame
    }

    /** Shows [frames] to the camera in turn, each for one detection (every 8th frame), until the check ends. */
    private fun look(check: LivenessMainActivity, vararg frames: ByteArray) {
        // Robolectric creates no real surface, so the fake holder's callbacks are called by hand.
        // That is what lets the check open the camera.
        val surface = shadowOf(check.findViewById<SurfaceView>(R.id.sfv_preview)).fakeSurfaceHolder
        surface.callbacks.toList().forEach { it.surfaceCreated(surface) }
        // CameraHelper keeps the camera it opened in a static field, which is non-null once the
        // check has opened it.
        await("the camera") { camera() != null }
        var i = 0
        // The loop ends only when the check finishes itself, with a pass or a failure. Frames
        // repeat in turn, so blank alone runs until the check times out.
        while (!check.isFinishing) {
            // The check can release the camera while frames are fed; a null camera ends the loop.
            val camera = shadowOf(camera() ?: break)
            // The preview callback hands a buffer back for each frame it handles, so a count 8
            // higher than before means all 8 frames were processed.
            val returned = camera.addedCallbackBuffers.size
            repeat(8) { camera.invokePreviewCallback(frames[i % frames.size]) }
            i++
            await("the detection") { check.isFinishing || camera.addedCallbackBuffers.size >= returned + 8 }
            // A quarter second of looper time between detections lets the check's timed steps
            // advance.
            ShadowLooper.idleMainLooper(250, TimeUnit.MILLISECONDS)
        }
    }

    /**
     * Read by reflection because the field is private and static, hence get(null).
     */
    private fun camera() = CameraHelper::class.java.getDeclaredField("camera").run { isAccessible = true; get(null) as Camera? }

    /** Picks a video for [screen], waits for its upload and sends it. */
    private fun sendVideo(screen: Activity) {
        tap(screen, R.id.add)
        val started = shadowOf(screen).nextStartedActivityForResult
        shadowOf(screen).nextStartedActivity
        // 4096 arbitrary bytes: only the upload is exercised, not playback.
        val file = File(screen.cacheDir, "clip.mp4").apply { writeBytes(ByteArray(4096) { it.toByte() }) }
        val media = LocalMedia().apply { path = file.path }
        shadowOf(screen).receiveResult(started.intent, Activity.RESULT_OK, PictureSelector.putIntentResult(arrayListOf(media)))
        // Each video screen keeps its own video_url, and rz is tapped only once the upload has
        // filled it.
        await("the video upload") { ((screen as? GoddessActivity)?.video_url ?: (screen as MaleGodActivity).video_url).isNotEmpty() }
        tap(screen, R.id.rz)
    }
}
