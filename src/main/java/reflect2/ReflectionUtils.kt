/*
 * Wraps class lookup, method lookup and method invocation in guards that return null instead of
 * throwing. Every call first asks CrashGuard whether this class is marked as crashing and skips
 * the work if so. Expected misses, such as a missing class or method, give null quietly. Any other
 * Throwable is reported to CrashGuard before null is returned.
 */
package reflect2

import android.content.Context
import crashguard.CrashGuard
import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Method

object ReflectionUtils {
    @JvmStatic
    fun findClass(className: String): Class<*>? {
        // Returns null at once while CrashGuard reports this class as crashing, so no reflection
        // runs.
        if (CrashGuard.isObjectCrashing(ReflectionUtils::class.java)) {
            return null
        }
        return try {
            Class.forName(className)
        } catch (ignore: ClassNotFoundException) {
            null
        } catch (t: Throwable) {
            CrashGuard.handleThrowable(t, ReflectionUtils::class.java)
            null
        }
    }

    @JvmStatic
    fun findClassInLoader(context: Context, className: String): Class<*>? {
        if (CrashGuard.isObjectCrashing(ReflectionUtils::class.java)) {
            return null
        }
        return try {
            // Loads through the context's class loader instead of the loader that Class.forName
            // would use from this class.
            context.classLoader.loadClass(className)
        } catch (ignore: ClassNotFoundException) {
            null
        } catch (t: Throwable) {
            CrashGuard.handleThrowable(t, ReflectionUtils::class.java)
            null
        }
    }

    @JvmStatic
    fun findDeclaredMethod(clazz: Class<*>, methodName: String, vararg args: Class<*>): Method? {
        if (CrashGuard.isObjectCrashing(ReflectionUtils::class.java)) {
            return null
        }
        return try {
            clazz.getDeclaredMethod(methodName, *args)
        } catch (ignore: NoSuchMethodException) {
            null
        } catch (t: Throwable) {
            CrashGuard.handleThrowable(t, ReflectionUtils::class.java)
            null
        }
    }

    @JvmStatic
    fun findPublicMethod(clazz: Class<*>, methodName: String, vararg args: Class<*>): Method? {
        if (CrashGuard.isObjectCrashing(ReflectionUtils::class.java)) {
            return null
        }
        return try {
            clazz.getMethod(methodName, *args)
        } catch (ignore: NoSuchMethodException) {
            null
        } catch (t: Throwable) {
            CrashGuard.handleThrowable(t, ReflectionUtils::class.java)
            null
        }
    }

    @JvmStatic
    fun invokeMethod(clazz: Class<*>, method: Method, thisObject: Any?, vararg args: Any?): Any? {
        if (CrashGuard.isObjectCrashing(ReflectionUtils::class.java)) {
            return null
        }
        return try {
            // A non-null receiver is cast to clazz first. A mismatched object throws
            // ClassCastException, which reaches the Throwable branch. A null receiver passes
            // through, which suits static methods.
            method.invoke(thisObject?.let(clazz::cast), *args)
        } catch (ignore: IllegalAccessException) {
            null
        } catch (ignore: InvocationTargetException) {
            null
        } catch (t: Throwable) {
            CrashGuard.handleThrowable(t, ReflectionUtils::class.java)
            null
        }
    }
}
