/*
 * Starts the app the way a launcher would and prints its screen as text. It starts a
 * BackendServer, points the yiguo.backend property at its URL, resolves the launch intent's
 * activity class by name and sets that activity up with Robolectric. After idling the main looper,
 * it walks the view tree of the activity, then of every dialog still showing, printing each view
 * that has text or can be tapped. The server is stopped at the end.
 */
package com.dorromex.yiguo

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper

/**
 * The README's start command: Robolectric creates App as the manifest names it, launches the
 * launcher activity against the replacement backend and prints what the screen shows.
 */
@RunWith(RobolectricTestRunner::class)
class StartApp {
    @Test
    fun start() {
        val server = com.dorromex.yiguo.server.BackendServer.start(0)
        System.setProperty("yiguo.backend", server.baseUrl())
        val app = org.robolectric.RuntimeEnvironment.getApplication()
        // The package's launch intent is used rather than a named class, so this follows whichever
        // activity the manifest marks as the launcher.
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        val component = launch.component!!
        @Suppress("UNCHECKED_CAST")
        val type = Class.forName(component.className) as Class<Activity>
        val activity = Robolectric.buildActivity(type, Intent(launch)).setup().get()
        ShadowLooper.idleMainLooper()
        println("== ${app.javaClass.name} started ${activity.javaClass.simpleName}")
        dump(activity.window.decorView, "")
        ShadowDialog.getShownDialogs().filter { it.isShowing }.forEach {
            println("== dialog")
            dump(it.window!!.decorView, "")
        }
        server.stop()
    }

    private fun dump(view: View, indent: String) {
        // A view that is not visible returns before its children are reached, so hidden subtrees
        // print nothing.
        if (view.visibility != View.VISIBLE) return
        val name = view.javaClass.simpleName
        // getResourceEntryName throws for an id with no resource entry, and runCatching turns that
        // into no id shown.
        val id = if (view.id != View.NO_ID) runCatching { view.resources.getResourceEntryName(view.id) }.getOrNull() else null
        val text = (view as? TextView)?.text?.toString()
        val clickable = if (view.isClickable || view.hasOnClickListeners()) " [tap]" else ""
        // A view with neither text nor a click target is not printed, but its children still are,
        // each level indented two more spaces.
        if (text != null && text.isNotEmpty() || clickable.isNotEmpty()) {
            println("$indent$name${id?.let { " #$it" } ?: ""}${text?.let { " \"$it\"" } ?: ""}$clickable")
        }
        if (view is ViewGroup) for (i in 0 until view.childCount) dump(view.getChildAt(i), "$indent  ")
    }
}
