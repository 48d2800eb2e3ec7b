/*
 * Stand-in for Firebase Dynamic Links, which needs Google's servers: here the dynamic link is the
 * data of the intent that opened the app, and there is none without it.
 */
package com.google.firebase.dynamiclinks;

import android.content.Intent;
import android.net.Uri;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class FirebaseDynamicLinks {

    private static final FirebaseDynamicLinks INSTANCE = new FirebaseDynamicLinks();

    public static FirebaseDynamicLinks getInstance() {
        return INSTANCE;
    }

    public Task<PendingDynamicLinkData> getDynamicLink(Intent intent) {
        Uri link = intent.getData();
        // Returns a task already complete, with no server call, unlike Firebase, which resolves
        // the link through its servers.
        return Tasks.forResult(link == null ? null : new PendingDynamicLinkData(link));
    }
}
