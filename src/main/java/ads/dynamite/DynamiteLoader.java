/*
 * Loads a named dynamite module through DynamiteModule and either returns its context or
 * instantiates a class inside it. Any failure, including one from the converter, is rethrown as
 * LoadException. Each call loads the module again, because nothing is cached here.
 */
package ads.dynamite;

import android.content.Context;

import com.google.android.gms.dynamite.DynamiteModule;

public abstract class DynamiteLoader {
    private static DynamiteModule loadModule(Context context) throws LoadException {
        try {
            return DynamiteModule.load(context, DynamiteModule.b, "com.google.android.gms.ads.dynamite");
        } catch (Exception e) {
            throw new LoadException(e);
        }
    }

    public static Context getRemoteContext(Context context) throws LoadException {
        return loadModule(context).getModuleContext();
    }

    /**
     * str names the class that the module instantiates. The converter then adapts the returned
     * object to the type the caller needs.
     */
    public static Object loadRemoteInterface(Context context, String str, Converter converter) throws LoadException {
        try {
            return converter.convert(loadModule(context).instantiate(str));
        } catch (Exception e) {
            throw new LoadException(e);
        }
    }
}
