/*
 * A Robolectric test of BaseFragment's view-lookup cache, using a Probe whose view is a
 * FrameLayout with one child of id CHILD. Once the fragment is added, findCachedView returns that
 * child. It keeps returning the child even after the child leaves the hierarchy. After the
 * fragment is removed, the fragment reports isDestroyed and lookups give null.
 */
package com.ss.common.fragment;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BaseFragmentTest {

    private static final int CHILD = 7;

    /**
     * Public, static and with the implicit no-argument constructor, as the fragment manager needs
     * to instantiate a fragment class.
     */
    public static class Probe extends BaseFragment {
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle state) {
            FrameLayout root = new FrameLayout(getContext());
            View child = new View(getContext());
            child.setId(CHILD);
            root.addView(child);
            return root;
        }
    }

    @Test
    public void cachesLookupsUntilItsViewIsDestroyed() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Probe probe = new Probe();
        // commitNow runs the transaction at once, so onCreateView has run and getView is set on
        // the next line.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, probe).commitNow();

        View child = probe.findCachedView(CHILD);
        assertSame(probe.getView().findViewById(CHILD), child);
        ((ViewGroup) probe.getView()).removeView(child);
        assertSame(child, probe.findCachedView(CHILD));
        assertFalse(probe.isDestroyed());

        // Removal destroys the fragment's view, which empties the cache.
        activity.getSupportFragmentManager().beginTransaction().remove(probe).commitNow();
        assertTrue(probe.isDestroyed());
        assertNull(probe.findCachedView(CHILD));
    }
}
