// Stand-in for the ReLinker bundled with the chat SDK (not served on its own): loads a native
// library the plain way.
package internal.com.getkeepsafe.relinker;

import android.content.Context;

public class ReLinker {
    public static void loadLibrary(Context context, String library) {
        // Only calls System.loadLibrary; ReLinker also unpacks the library from the APK when that
        // fails.
        System.loadLibrary(library);
    }
}
