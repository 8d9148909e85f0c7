/*
 * Gives every job test its own backend and a prepared device, then drives the app through its
 * screens the way a user would. startBackend runs before each test. It starts the server, points
 * the app at it through system properties, clears the picker's debounce and grants permissions.
 * stopBackend undoes all of that afterwards. The helpers pump the main looper themselves: await
 * polls a condition between idles, next and pick build the activity an intent started, and signIn
 * chains launch, the login form and the SMS code the backend holds into one call.
 */
package com.dorromex.yiguo

import android.Manifest
import android.app.Activity
import android.content.Context
import android.location.LocationManager
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.dorromex.yiguo.server.BackendServer
import com.dorromex.yiguo.server.User
import com.dorromex.yiguo.ui.activity.CodeLoginActivity
import com.dorromex.yiguo.ui.activity.SplashActivity
import com.dorromex.yiguo.utils.ConstantSp
import com.dorromex.yiguo.utils.PreferenceUtils
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.PictureSelectorActivity
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.tools.DoubleUtils
import io.reactivex.plugins.RxJavaPlugins
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import java.util.concurrent.TimeUnit

/**
 * Base of the job tests: each test gets its own replacement backend, which the app reaches through
 * the yiguo.backend setting, and runs the app from its launcher activity as a user would.
 */
@RunWith(RobolectricTestRunner::class)
abstract class AppTest {
    lateinit var server: BackendServer
    /**
     * JUnit builds a new instance for each test, so numbering restarts at 13800000000 in every
     * test and each member made within one test gets a distinct mobile.
     */
    private var nextMobile = 13800000000L

    @Before
    fun startBackend() {
        // Started before the properties are set, because the URL the app is given comes from the
        // running server.
        server = BackendServer.start(0)
        server.setLogging(false)
        // The app is built only after this, in launch, so every screen it opens reaches this
        // server. System properties are JVM-wide, which is why stopBackend clears them again.
        System.setProperty("yiguo.backend", server.baseUrl())
        // A fixed latitude, longitude and city, so screens that need a location get one at once.
        System.setProperty("yiguo.location", "31.2304,121.4737,上海市")
        // Cleared at the start of every test. Otherwise a test that starts within 800 ms of the
        // last pick of the previous test would have its first picker ignored.
        pickerReady()
        val app = RuntimeEnvironment.getApplication()
        // Granted up front so no runtime permission request interrupts a flow. A test that needs a
        // refusal revokes one itself, as CertificationTest does with the camera.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.READ_PHONE_STATE, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)
        // a device has an ANDROID_ID; the sign-in screens send it
        android.provider.Settings.System.putString(app.contentResolver, "android_id", "robolectric-device")
        // The shadow LocationManager starts with GPS off; enabling it lets checks for an enabled
        // provider pass.
        val location = app.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        shadowOf(location).setProviderEnabled(LocationManager.GPS_PROVIDER, true)
    }

    @After
    fun stopBackend() {
        // The server is stopped first, then every property startBackend or a test may have set is
        // cleared. That includes yiguo.phone, which startBackend itself never sets.
        server.stop()
        System.clearProperty("yiguo.backend")
        System.clearProperty("yiguo.location")
        System.clearProperty("yiguo.phone")
        // Drops any RxJava hooks installed during the test so they don't carry over to the next
        // one.
        RxJavaPlugins.reset()
    }

    /** Runs the main looper until [done] holds; answers of the backend arrive on other threads. */
    fun await(what: String = "condition", done: () -> Boolean) {
        // The deadline uses the real clock, not Robolectric's. Backend answers come from real
        // threads, and the paused looper clock would never reach a timeout on its own.
        val end = System.currentTimeMillis() + 15000
        while (true) {
            // Idling first lets callbacks posted by backend threads run before done is checked, so
            // a condition that depends on a network answer can become true.
            ShadowLooper.idleMainLooper()
            if (done()) return
            if (System.currentTimeMillis() > end) throw AssertionError("timed out waiting for $what")
            // A short real sleep gives the backend threads time to answer between polls without
            // spinning.
            Thread.sleep(20)
        }
    }

    /** Lets the main looper run for the given time, as timers and delays need. */
    fun pass(seconds: Long) = ShadowLooper.idleMainLooper(seconds, TimeUnit.SECONDS)

    /** Builds and shows the activity that [from] started last, checking its type. */
    fun <T : Activity> next(from: Activity, type: Class<T>): T {
        // Reading nextStartedActivity removes the intent from the queue, so it is taken once and
        // the loop only asks again while nothing has been taken yet.
        var intent = shadowOf(from).nextStartedActivity
        await("${type.simpleName} to start") {
            intent = intent ?: shadowOf(from).nextStartedActivity
            intent != null
        }
        // Fails with both class names when the screen started something other than the expected
        // one.
        assertEquals(type.name, intent!!.component!!.className)
        // setup runs create, start and resume and makes the window visible, so the returned screen
        // can be tapped straight away.
        return Robolectric.buildActivity(type, intent).setup().get()
    }

    /** Shows the activity [from] started for a result, lets [choose] act on it and hands its result back. */
    fun <T : Activity> pick(from: Activity, type: Class<T>, choose: (T) -> Unit) {
        // The for-result intent is also recorded among the plain started activities. Reading that
        // queue once more removes it, so a later next() does not see this screen again.
        val started = shadowOf(from).nextStartedActivityForResult
        shadowOf(from).nextStartedActivity
        assertEquals(type.name, started.intent.component!!.className)
        val screen = Robolectric.buildActivity(type, started.intent).setup().get()
        choose(screen)
        // Whatever result code and data choose left on the screen are delivered to from, as if the
        // screen had finished.
        shadowOf(from).receiveResult(started.intent, shadowOf(screen).resultCode, shadowOf(screen).resultIntent)
    }

    /** PictureSelector ignores a picker opened within 800 ms of the last, on the real clock; a fresh device or a user who has just picked waits longer. */
    fun pickerReady() = DoubleUtils::class.java.getDeclaredField("lastClickTime").apply { isAccessible = true }.setLong(null, 0)

    /** Answers the photo picker [from] opened with a picked image, as PictureSelector hands it. */
    fun pickPhoto(from: Activity) {
        val started = shadowOf(from).nextStartedActivityForResult
        shadowOf(from).nextStartedActivity
        assertEquals(PictureSelectorActivity::class.java.name, started.intent.component!!.className)
        // A real image copied from the app's own resources, so code that decodes or uploads the
        // picked file gets valid bytes.
        val file = java.io.File(from.cacheDir, "picked.png")
        file.writeBytes(from.resources.openRawResource(R.mipmap.logo_zhu).readBytes())
        // path and compressPath are the same file and the media is marked compressed, so code
        // reading either path finds it.
        val media = LocalMedia().apply { path = file.path; compressPath = file.path; isCompressed = true }
        shadowOf(from).receiveResult(started.intent, Activity.RESULT_OK, PictureSelector.putIntentResult(arrayListOf(media)))
        // This pick counts as a recent click for the picker's debounce, so the debounce is cleared
        // again for the next picker.
        pickerReady()
    }

    /** Waits for a dialog showing [shows] and taps its view with the text [button]. */
    fun dialog(shows: String, button: String) {
        var found: View? = null
        await("a dialog with $shows") {
            // Only the latest dialog is searched, and only while it is showing; a dismissed or
            // older dialog never matches.
            val root = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.window?.decorView
            // The button is looked for only after the dialog's text matches. A different dialog
            // that happens to show the same button label is never tapped.
            found = root?.takeIf { withText(it, shows) != null }?.let { withText(it, button) }
            found != null
        }
        tap(found!!)
    }

    /**
     * Depth-first search for the first view whose whole text equals text; a view that merely
     * contains it does not count.
     */
    private fun withText(view: View, text: String): View? = when {
        view is TextView && view.text.toString() == text -> view
        view is ViewGroup -> (0 until view.childCount).asSequence().mapNotNull { withText(view.getChildAt(it), text) }.firstOrNull()
        else -> null
    }

    /** Taps the item at [position] of a list once it is shown. */
    fun item(activity: Activity, id: Int, position: Int) {
        val list = activity.findViewById<RecyclerView>(id)
        await("item $position") {
            // Robolectric does no layout by itself, so the list is measured and laid out at
            // 1080x1920 on every poll. Without that, no view holders exist and
            // findViewHolderForAdapterPosition stays null.
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
            list.layout(0, 0, 1080, 1920)
            shown(list, position) != null
        }
        // Looked up again after the wait rather than kept from the poll, since the last layout
        // pass may have rebound the holder.
        tap(shown(list, position)!!)
    }

    /** The laid-out view at [position] of [list], unless it is the empty view that stands there until the first page arrives. */
    fun shown(list: RecyclerView, position: Int): View? = list.findViewHolderForAdapterPosition(position)?.itemView
        ?.takeIf { it !== (list.adapter as? BaseQuickAdapter<*, *>)?.emptyView }

    /**
     * Reading does not clear the toast, so a wait for a new message should compare with its
     * expected text rather than test for non-null.
     */
    fun toast(): String? = ShadowToast.getTextOfLatestToast()

    fun tap(view: View) {
        // performClick runs the listener synchronously; the idle afterwards lets anything it
        // posted to the main thread run.
        view.performClick()
        ShadowLooper.idleMainLooper()
    }

    fun tap(activity: Activity, id: Int) = tap(activity.findViewById<View>(id))

    fun type(activity: Activity, id: Int, text: String) {
        // setText fires the field's text watchers just as typing would, and the idle lets their
        // posted work run.
        activity.findViewById<EditText>(id).setText(text)
        ShadowLooper.idleMainLooper()
    }

    fun text(activity: Activity, id: Int) = activity.findViewById<TextView>(id).text.toString()

    /** A member whose profile is complete, as after the three profile steps. */
    fun member(sex: String = "1", nick: String = "会员${nextMobile % 1000}"): User {
        // The default nick is evaluated before the increment, so it comes from the same mobile.
        // For example 13800000007 gives 会员7 and creates the user with that mobile.
        val user = server.users().create((nextMobile++).toString())
        user.sex = sex
        user.nickName = nick
        user.birthday = "1995-05-05"
        user.height = "175cm"
        user.weight = "60kg"
        user.work = "设计师"
        // Marks the profile steps done, to match the fields filled above.
        user.step = User.STEP_DONE
        return user
    }

    /** Starts the app as a returning user (the terms agreed before) and lands on the sign-in screen. */
    fun launch(): Activity {
        // Written before the splash is built, so the splash reads the returning-user value when it
        // starts.
        PreferenceUtils.putBoolean(ConstantSp.FIRSTINTOAPP, false)
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        // Two seconds of looper time let the splash's delay run out, so it starts its next screen.
        pass(2)
        return splash
    }

    /** Signs [user] in by SMS from the start, as they would, and returns the screen it leads to. */
    fun <T : Activity> signIn(user: User, lands: Class<T>): T = signIn(user.mobile, lands)

    /** Signs the holder of [mobile] in by SMS from the start; an unknown mobile is registered. */
    fun <T : Activity> signIn(mobile: String, lands: Class<T>): T {
        // Each signIn builds a fresh splash, so a second sign-in in one test, as another user,
        // goes through the whole start again.
        val login = next(launch(), CodeLoginActivity::class.java)
        type(login, R.id.phone, mobile)
        tap(login, R.id.tv_getCode)
        // Waiting until the backend holds a code for this mobile also confirms that the code
        // request reached the server.
        await("the SMS code") { server.smsCodeFor(mobile) != null }
        type(login, R.id.come, server.smsCodeFor(mobile))
        // Tapped only when unchecked, since tapping a checked box would clear it and block the
        // login.
        if (!login.findViewById<CheckBox>(R.id.desc).isChecked) tap(login, R.id.desc)
        tap(login, R.id.login)
        // next fails if login leads anywhere but lands, such as a profile step for an incomplete
        // user.
        return next(login, lands)
    }

    /** Signs [user] in and returns the main screen. */
    fun signIn(user: User): MainActivity = signIn(user, MainActivity::class.java)
}
