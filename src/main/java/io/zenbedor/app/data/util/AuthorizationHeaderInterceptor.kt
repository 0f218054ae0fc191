/*
 * OkHttp interceptor that rebuilds each outgoing request with device and app headers and then
 * passes it down the chain. A Bearer Authorization header is added only when the locally stored
 * user exists and has a non-empty token.
 */
package io.zenbedor.app.data.util

import android.os.Build
import android.provider.Settings
import android.text.TextUtils
import io.zenbedor.app.MyApplication
import io.zenbedor.app.data.datasource.LocalDataSource
import java.io.IOException
import okhttp3.Interceptor
import okhttp3.Response

class AuthorizationHeaderInterceptor : Interceptor {

    /**
     * Resolved once, when the interceptor is constructed, so the application component must
     * already exist at that point.
     */
    private val mLocalDataSource: LocalDataSource = (MyApplication.getInstance()).appComponent.localDataSource

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val original = chain.request()

        val androidId = Settings.Secure.getString(MyApplication.getInstance().contentResolver, Settings.Secure.ANDROID_ID)

        val osVersion = android.os.Build.VERSION.RELEASE
        val deviceModel = Build.MANUFACTURER
        val deviceName = Build.MODEL

        // USED FOR SANDBOX PURPOSES
        val requestBuilder = original.newBuilder()
                .addHeader("sandbox","0")

        requestBuilder
                .addHeader("deviceId", androidId)
                .addHeader("osVersion", osVersion)
                .addHeader("deviceName", deviceName)
                .addHeader("appVersion", "3.2.2.0")
                .addHeader("deviceModel", deviceModel)

        // Read on every request, so a token saved or cleared after login applies to the next call
        // without rebuilding the client.
        val user = mLocalDataSource.getUser()
        if (user != null) {
            val token = user.token
            // TextUtils.isEmpty treats null and empty tokens alike, so neither produces an
            // Authorization header.
            if (!TextUtils.isEmpty(token)) {
                requestBuilder.addHeader("Authorization", "Bearer $token")
            }
        }

        val request = requestBuilder.build()
        return chain.proceed(request)
    }
}
