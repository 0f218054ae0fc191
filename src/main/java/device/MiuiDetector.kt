/*
 * Reads a system property reflectively via android.os.SystemProperties and reports whether it
 * holds a value.
 */
package device

import android.text.TextUtils

object MiuiDetector {
    // MIUI builds set the "ro.miui.ui.version.code" system property
    fun isMiui(): Boolean {
        val clazz = Class.forName("android.os.SystemProperties")
        val getMethod = clazz.getMethod("get", String::class.java)

        val `val` = getMethod.invoke(clazz, "ro.miui.ui.version.code") as String
        // A null or empty value counts as not MIUI.
        return !TextUtils.isEmpty(`val`)
    }
}
