package util

import android.app.Activity
import android.content.Context
import android.util.Log
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

fun View.show() {
    visibility = View.VISIBLE
}

fun View.hide() {
    visibility = View.GONE
}

fun log(message: String) {
    Log.d("KontactPicker", message)
}

/** Colours the status bar; null keeps the theme's colour. */
fun setWindowColor(activity: Activity, color: Int?) {
    if (color != null) activity.window.statusBarColor = color
}

fun setupRecyclerView(recyclerView: RecyclerView, context: Context) {
    recyclerView.layoutManager = LinearLayoutManager(context)
    recyclerView.setHasFixedSize(true)
}
