package device

import android.content.Context
import app.prefs.SubscriptionManager2

/**
 * Whether the user holds an active subscription, as last stored from the server.
 */
object SubscriptionGate {
    fun isSubscribed(context: Context): Boolean = SubscriptionManager2.getInstance().isActive
}
