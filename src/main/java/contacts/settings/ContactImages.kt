package contacts.settings

import android.content.ContentUris
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.LayerDrawable
import android.net.Uri
import android.provider.ContactsContract
import android.view.View

/** Pictures and ticks of the contact picker's rows. */
object ContactImages {
    @JvmStatic
    fun showTick(view: View) {
        view.visibility = View.VISIBLE
    }

    @JvmStatic
    fun hideTick(view: View) {
        view.visibility = View.INVISIBLE
    }

    /** A grey circle with the first letters of the first two words of name. */
    @JvmStatic
    fun getInitialsDrawable(name: String): Drawable {
        val initials = name.trim().split(Regex("\\s+")).filter { it.isNotEmpty() }.take(2)
                .joinToString("") { it.substring(0, 1).uppercase() }
        return LayerDrawable(arrayOf(GradientDrawable().apply {
            shape = GradientDrawable.OVAL
            setColor(Color.GRAY)
        }, InitialsDrawable(initials)))
    }

    @JvmStatic
    fun getContactPhotoUri(contactId: Long): Uri = Uri.withAppendedPath(
            ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, contactId),
            ContactsContract.Contacts.Photo.CONTENT_DIRECTORY)

    private class InitialsDrawable(private val text: String) : Drawable() {
        private val paint = android.graphics.Paint(android.graphics.Paint.ANTI_ALIAS_FLAG).apply {
            color = Color.WHITE
            textAlign = android.graphics.Paint.Align.CENTER
        }

        override fun draw(canvas: android.graphics.Canvas) {
            paint.textSize = bounds.height() / 2.5f
            canvas.drawText(text, bounds.exactCenterX(), bounds.exactCenterY() - (paint.descent() + paint.ascent()) / 2, paint)
        }

        override fun setAlpha(alpha: Int) {
            paint.alpha = alpha
        }

        override fun setColorFilter(colorFilter: android.graphics.ColorFilter?) {
            paint.colorFilter = colorFilter
        }

        @Deprecated("Deprecated in Java")
        override fun getOpacity() = android.graphics.PixelFormat.TRANSLUCENT
    }
}
