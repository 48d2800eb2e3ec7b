/*
 * Base fragment that keeps a lazily created id-to-view cache over the fragment's root view. When
 * the view is destroyed it empties the cache and raises a destroyed flag. It also overrides
 * getContext() so it throws instead of returning null.
 */
package com.ss.common.fragment;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.View;

import com.ss.common.Logger;

import java.util.HashMap;

import kotlin.jvm.internal.Intrinsics;

public abstract class BaseFragment extends Fragment {

    /**
     * Keys are view ids.
     */
    private HashMap<Integer, View> viewCache;

    private boolean destroyed;

    /**
     * Returns null without caching when the fragment has no view yet. A lookup that finds nothing
     * stores null, so later calls with that id search the hierarchy again.
     */
    public View findCachedView(int id){

        if(viewCache == null){
            viewCache = new HashMap<>();
        }

        View view  = viewCache.get(id);
        if(view == null) {
            View container = getView();
            if(container == null){
                return null;
            }

            view = container.findViewById(id);
            viewCache.put(id, view);
        }

        return view;
    }

    protected final void logMessage(String msg){

        Intrinsics.checkParameterIsNotNull(msg, "msg");
        Logger.d(getClass().getSimpleName(), msg);
    }

    /**
     * Returns false here; subclasses override it to ask to be kept alive.
     */
    public boolean shouldKeepAlive(){

        return false;
    }

    public void clearViewCache(){

        if(viewCache != null){
            viewCache.clear();
        }
    }

    @Override
    public Context getContext() {

        Context context = super.getContext();
        if(context == null){
            // throwNpe throws a NullPointerException, so callers never receive a null context.
            Intrinsics.throwNpe();
        }

        return context;
    }

    @Override
    public void onDestroyView() {

        super.onDestroyView();
        destroyed = true;
        // Cached views belong to the discarded hierarchy, so they are dropped to avoid handing out
        // stale views after the view is recreated.
        clearViewCache();
    }

    protected final boolean isDestroyed() {
        return destroyed;
    }
}
