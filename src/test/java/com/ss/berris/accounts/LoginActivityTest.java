/*
 * A Robolectric test of LoginActivity, opened through LoginActivity.start with flag 1 as a caller
 * would. It collects every UserLoginEvent posted on the default EventBus. A filled account must
 * post one event with that flag and close the screen; a blank one must only show the empty-account
 * toast.
 */
package com.ss.berris.accounts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;

import com.ss.aris.hacker.R;

import indi.shinado.piping.account.UserLoginEvent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    private final List<UserLoginEvent> events = new ArrayList<>();
    private LoginActivity activity;

    /**
     * The default thread mode delivers on the posting thread, so events are in the list as soon as
     * performClick returns.
     */
    @Subscribe
    public void onLogin(UserLoginEvent event) {
        events.add(event);
    }

    @Before
    public void setUp() {
        // A set-up host activity gives start a context, and its shadow records the Intent instead
        // of launching it.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        LoginActivity.start(host, true, 1);
        // Building from the recorded Intent keeps the flag extra that the activity reads.
        activity = Robolectric.buildActivity(LoginActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        // The default EventBus outlives each test, so unregistering keeps this instance from
        // collecting events of later tests.
        EventBus.getDefault().unregister(this);
    }

    @Test
    public void signInPostsEventWithStartFlagAndCloses() {
        ((EditText) activity.findViewById(R.id.account)).setText("ann@example.com");
        activity.findViewById(R.id.btn_sign_in).performClick();

        assertEquals(1, events.size());
        assertEquals(1, events.get(0).getFlag());
        // The id comes from the sign-in service; only its presence is checked.
        assertNotNull(events.get(0).getUser().getId());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void emptyAccountIsRefusedWithMessage() {
        ((EditText) activity.findViewById(R.id.account)).setText("  ");
        activity.findViewById(R.id.btn_sign_in).performClick();

        assertTrue(events.isEmpty());
        // The screen stays open, so the name can be corrected.
        assertFalse(activity.isFinishing());
        assertEquals(activity.getString(R.string.empty_account), ShadowToast.getTextOfLatestToast());
    }
}
