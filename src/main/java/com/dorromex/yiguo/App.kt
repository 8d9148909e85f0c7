/*
 * Sets up process-wide services when the application starts. onCreate first stores the application
 * context in the companion object, then configures the shared OkGo HTTP client, and then
 * initializes the Baidu map, JPush, JVerification, ImageLoader, OpenInstall, DemoHelper and MMKV
 * libraries in that order. getResources pins the font scale to 1, so text sizes ignore the system
 * font setting. attachBaseContext installs MultiDex before onCreate runs.
 */
package com.dorromex.yiguo

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.res.Resources
import android.os.Build
import android.os.Bundle
import android.util.Log
import androidx.multidex.MultiDex
import androidx.multidex.MultiDexApplication
import cn.jiguang.verifysdk.api.JVerificationInterface
import cn.jiguang.verifysdk.api.RequestCallback
import cn.jpush.android.api.JPushInterface
import com.baidu.mapapi.SDKInitializer
import com.fm.openinstall.OpenInstall
import com.dorromex.yiguo.ease.DemoHelper
import com.dorromex.yiguo.utils.PreferenceUtils
import com.lzy.okgo.OkGo
import com.lzy.okgo.cache.CacheMode
import com.lzy.okgo.cookie.CookieJarImpl
import com.lzy.okgo.cookie.store.SPCookieStore
import com.lzy.okgo.interceptor.HttpLoggingInterceptor
import com.nostra13.universalimageloader.core.ImageLoader
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration
import com.tencent.mmkv.MMKV
import internal.com.getkeepsafe.relinker.ReLinker
import java.util.concurrent.TimeUnit
import java.util.logging.Level
import kotlin.properties.Delegates
import okhttp3.HttpUrl
import okhttp3.OkHttpClient

class App:MultiDexApplication() {
    // Logs activity lifecycle events; not registered anywhere
    private val mActivityLifecycleCallbacks: ActivityLifecycleCallbacks = object : ActivityLifecycleCallbacks {
        override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
            Log.d(TAG, "onCreated: " + activity.componentName.className)
        }

        override fun onActivityStarted(activity: Activity) {
            Log.d(TAG, "onStart: " + activity.componentName.className)
        }

        override fun onActivityResumed(activity: Activity) {}
        override fun onActivityPaused(activity: Activity) {}
        override fun onActivityStopped(activity: Activity) {}
        override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
        override fun onActivityDestroyed(activity: Activity) {
            Log.d(TAG, "onDestroy: " + activity.componentName.className)
        }
    }

    override fun onCreate() {
        super.onCreate()
        // Assigned before any other initializer so that code they trigger can read App.context;
        // reading it before this line throws IllegalStateException from the notNull delegate.
        context = applicationContext
        //初始化okgo请求库
        initOkGo()
        SDKInitializer.initialize(applicationContext)
        JPushInterface.setDebugMode(true)
        JPushInterface.init(this)
        // Called only for its side effect; the returned status is discarded.
        PreferenceUtils.getAuthenticationStatus()
        // The callback only logs the result code and message, so a failed init is not acted on.
        JVerificationInterface.init(this, object : RequestCallback<String?> {
            override fun onResult(code: Int, msg: String?) {
                Log.d("tag", "code = $code msg = $msg")
            }
        })

        val config = ImageLoaderConfiguration.createDefault(this)
        ImageLoader.getInstance().init(config)
        OpenInstall.init(this)
        DemoHelper.getInstance().init(applicationContext)
        // Only on API 19 exactly, MMKV gets an explicit root directory under filesDir and loads
        // its native library through ReLinker; every other version uses MMKV's default
        // initialization.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT) {
            MMKV.initialize(filesDir.absolutePath + "/mmkv", object : MMKV.LibLoader {
                override fun loadLibrary(libName: String) {
                    ReLinker.loadLibrary(this@App, libName)
                }
            })

        } else {
            MMKV.initialize(this)
        }
    }

    @SuppressLint("ObsoleteSdkInt")
    override fun getResources(): Resources {
        val res = super.getResources()
        val config = res.configuration
        val dm = res.displayMetrics
        // Any non-default scale, e.g. 1.3 from a large system font, is reset to 1 so that sp-sized
        // text renders at the same size as dp.
        if (res != null && config.fontScale != 1f) {
            config.fontScale = 1f
            if (Build.VERSION.SDK_INT >= 17) {
                // On API 17 and above, the returned resources come from a new configuration
                // context built with the reset scale, and scaledDensity becomes density × 1, so
                // sp-to-pixel conversions through these metrics match dp.
                val localRes = createConfigurationContext(config).resources
                dm.scaledDensity = dm.density * config.fontScale
                return localRes
            } else {
                // Before API 17, the existing Resources object is updated in place instead.
                res.updateConfiguration(config, dm)
            }
        }
        return res
    }
    override fun attachBaseContext(base: Context?) {
        super.attachBaseContext(base)
        // Installs the secondary dex files during attach, which runs before onCreate and so before
        // the libraries there load their classes.
        MultiDex.install(this)
    }

    private fun initOkGo() {
        val builder = OkHttpClient.Builder()
        // Added first, so it sees each request before the backend-rewrite interceptor below
        // changes its URL.
        val loggingInterceptor = HttpLoggingInterceptor("OKGO")
        loggingInterceptor.setPrintLevel(HttpLoggingInterceptor.Level.BODY)
        loggingInterceptor.setColorLevel(Level.OFF)
        builder.addInterceptor(loggingInterceptor)
        // With the system property yiguo.backend (e.g. http://127.0.0.1:8080) set, every request for
        // the app's placeholder hosts goes to that backend instead; without it nothing changes.
        builder.addInterceptor { chain ->
            val backend = System.getProperty("yiguo.backend")?.let { HttpUrl.parse(it) }
            // An unset or unparseable property yields null from HttpUrl.parse, which leaves the
            // request untouched.
            val url = chain.request().url()
            // Only the scheme, host and port are swapped, so the path, query and headers of the
            // original request carry over to the local backend.
            if (backend == null || !url.host().endsWith(".example")) chain.proceed(chain.request())
            else chain.proceed(chain.request().newBuilder().url(url.newBuilder().scheme(backend.scheme())
                .host(backend.host()).port(backend.port()).build()).build())
        }
        //全局的读取超时时长
        builder.readTimeout(60000L, TimeUnit.MILLISECONDS)
        // Write and connect get the same 60-second limit as reads.
        builder.writeTimeout(60000L, TimeUnit.MILLISECONDS)
        builder.connectTimeout(60000L, TimeUnit.MILLISECONDS)
        // Cookies are persisted through SharedPreferences, so they survive app restarts.
        builder.cookieJar(CookieJarImpl(SPCookieStore(this)))
        // All OkGo requests use this client with caching off (NO_CACHE, cache time -1) and a retry
        // count of 3.
        OkGo.getInstance().init(this)
            .setOkHttpClient(builder.build())
            .setCacheMode(CacheMode.NO_CACHE)
            .setCacheTime(-1L)
            .setRetryCount(3)
    }

    companion object {
        private const val TAG = "Crown_App"
        /**
         * The setter is private, so only onCreate sets it, and any read before then throws.
         */
        var context by Delegates.notNull<Context>()
            private set
    }
}
