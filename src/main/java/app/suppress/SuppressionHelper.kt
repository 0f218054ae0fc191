/*
 * Calls Throwable.addSuppressed through reflection and creates a new b_2 as the suppression sink;
 * subclasses may override both methods.
 */
package app.suppress

import Gb.b_2
import Gb.c_2
import java.lang.reflect.Method

abstract class SuppressionHelper {
    open fun addSuppressed(cause: Throwable, exception: Throwable) {
        // When no matching method was found, the reference is null and nothing happens.
        SuppressedMethods.addSuppressedMethod?.invoke(cause, exception)
    }
    open fun createSuppressionSink() : c_2 {
        return b_2()
    }

    // Throwable's suppression methods, looked up by reflection
    private object SuppressedMethods {
        @JvmField
        val addSuppressedMethod: Method? = Throwable::class.java.methods.firstOrNull { method ->
            val params: Array<Class<*>> = method.parameterTypes
            // The name test runs first, so single() only sees addSuppressed's parameters.
            method.name == "addSuppressed" && params.single() == Throwable::class.java
        }
        @JvmField
        val getSuppressedMethod: Method? = Throwable::class.java.methods.firstOrNull { method -> method.name == "getSuppressed" }
    }
}
