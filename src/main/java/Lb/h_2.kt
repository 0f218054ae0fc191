package Lb

import java.io.IOException

// Appends a value, using the transform when one is given, else the value itself or its string form.
internal abstract class h_2 {
    companion object {
        @JvmStatic
        @Throws(IOException::class)
        fun a(appendable: Appendable, value: Any?, transform: ((Any?) -> CharSequence)?) {
            // A given transform is used for every value, null included.
            if (transform != null) {
                appendable.append(transform(value))
            } else if (value == null || value is CharSequence) {
                // A null value with no transform goes through append(CharSequence), which writes
                // "null".
                appendable.append(value as CharSequence?)
            } else if (value is Char) {
                // Char uses append(Char), skipping toString.
                appendable.append(value)
            } else {
                appendable.append(value.toString())
            }
        }
    }
}
