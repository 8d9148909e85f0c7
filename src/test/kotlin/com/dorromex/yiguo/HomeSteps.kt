/*
 * Shared steps for the home tests. They seed members with a city and fixed coordinates, and wait
 * until the home tab holds its three child pages. They then pick a page's RecyclerView by its
 * "index" argument, force that list to lay out its rows, and search a view tree for a text.
 */
package com.dorromex.yiguo

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dorromex.yiguo.server.User
import com.dorromex.yiguo.ui.fragment.HomeFragment

/** A member living in Shanghai near the test device, so the home list shows them. */
fun resident(user: User, city: String = "上海市"): User {
    user.locationCity = city
    user.lat = "31.2310"
    user.lng = "121.4740"
    return user
}

/** The home tab once its pages are shown. */
fun AppTest.home(main: MainActivity): HomeFragment {
    var home: HomeFragment? = null
    await("the home tab") {
        home = main.supportFragmentManager.fragments.filterIsInstance<HomeFragment>().firstOrNull()
        home?.childFragmentManager?.fragments?.size == 3
    }
    return home!!
}

/** The list of a home page (0 nearby, 1 online, 2 ranking). */
fun AppTest.homeList(main: MainActivity, page: Int): RecyclerView {
    // A page fragment with no arguments counts as page 2, so the ranking page matches even when it
    // carries none.
    val fragment = home(main).childFragmentManager.fragments.first { (it.arguments?.getInt("index") ?: 2) == page }
    return fragment.requireView().findViewById(R.id.rv)
}

/** The row at [position] of [list] once it is shown. */
fun AppTest.row(list: RecyclerView, position: Int): View {
    await("row $position") {
        // Each retry measures and lays out the list at a fixed 1080 by 1920, so it binds rows
        // before shown is asked for the position.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 1920)
        shown(list, position) != null
    }
    return shown(list, position)!!
}

fun View.text(id: Int) = findViewById<TextView>(id).text.toString()

/** The view under [root] showing [text]. */
fun viewWithText(root: View, text: String): View? = when {
    root is TextView && root.text.toString() == text -> root
    // The search goes depth-first in child order, and the lazy sequence stops at the first match.
    root is ViewGroup -> (0 until root.childCount).asSequence().mapNotNull { viewWithText(root.getChildAt(it), text) }.firstOrNull()
    else -> null
}
