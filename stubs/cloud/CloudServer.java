/*
 * Stand-in for the cloud server behind LCObject, which is not here. It keeps the objects saved,
 * by class name and object id, in memory, and answers on the main thread as the server's client
 * would. It fails only when a test calls setFailing.
 */
package cloud;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

import indi.shinado.piping.saas.ISucceedCallback;

public final class CloudServer {

    private static final Map<String, Map<String, Object>> objects = new HashMap<>();
    private static boolean failing;

    /** For tests: makes every save fail until called again with false. */
    public static void setFailing(boolean fail) {
        failing = fail;
    }

    /** The fields saved for the object, or null. */
    public static Map<String, Object> get(String className, String objectId) {
        return objects.get(className + "/" + objectId);
    }

    public static void save(String className, String objectId, Map<String, Object> fields, ISucceedCallback callback) {
        final boolean saved = !failing;
        if (saved) {
            String key = className + "/" + objectId;
            if (!objects.containsKey(key)) {
                objects.put(key, new HashMap<String, Object>());
            }
            objects.get(key).putAll(fields);
        }
        new Handler(Looper.getMainLooper()).post(() -> {
            if (saved) {
                callback.onSucceed(objectId);
            } else {
                callback.onFail("cloud unavailable");
            }
        });
    }
}
