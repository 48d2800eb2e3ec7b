/*
 * Drives MainActivity under Robolectric to check the launcher's sign-in handling. A returning
 * user, marked by firstTime false in the piping preferences, sees a letter dialog once; its login
 * button leads through LoginActivity to a stored purchase. A UserLoginEvent with flag 1 and a user
 * saves isVIP true on that user's Users object, stores premium and posts one PurchaseEvent. A
 * failing save is retried with toasts and stores nothing, and other flags or no user save nothing.
 */
package com.ss.terminal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.ss.aris.hacker.R;
import com.ss.berris.accounts.LoginActivity;
import com.ss.berris.events.PurchaseEvent;

import cloud.CloudServer;
import indi.shinado.piping.account.UserInfo;
import indi.shinado.piping.account.UserLoginEvent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The letter to returning users and the purchase restored on their sign-in. */
@RunWith(RobolectricTestRunner.class)
public class ArisTerminalTest {

    /**
     * The application context shares preferences with the activity, so the test can seed and read
     * the same files.
     */
    private final Context context = RuntimeEnvironment.getApplication();
    private final List<PurchaseEvent> purchases = new ArrayList<>();
    private ActivityController<MainActivity> controller;

    /**
     * Each test registers only after start, so events posted while starting are not counted.
     */
    @Subscribe
    public void onPurchase(PurchaseEvent event) {
        purchases.add(event);
    }

    /**
     * setup takes MainActivity through create, start and resume, so the launcher's onCreate has
     * run and any dialog it opens is showing.
     */
    private void start() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
    }

    /**
     * Posts the event straight to the launcher; a null userId posts an event without a user, and
     * idling runs the work queued on the main looper.
     */
    private void signedIn(String userId, int flag) {
        start();
        EventBus.getDefault().register(this);
        EventBus.getDefault().post(new UserLoginEvent(userId == null ? null : new UserInfo(userId), flag));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The same file and key that PremiumStore.setPremium writes; an absent value reads false.
     */
    private boolean premium() {
        return context.getSharedPreferences("premium", 0).getBoolean("premium", false);
    }

    /**
     * Typing is stopped before destroy, which then unregisters the launcher and stops the widget.
     */
    private void stop() throws InterruptedException {
        RealTime.stopTyping(controller.get());
        controller.destroy();
    }

    @After
    public void tearDown() throws InterruptedException {
        // The CloudServer failure switch is reset, and unregistering is guarded because
        // newUserNeverSeesLetter never registers.
        stop();
        CloudServer.setFailing(false);
        if (EventBus.getDefault().isRegistered(this)) EventBus.getDefault().unregister(this);
    }

    @Test
    public void letterShowsOnceToReturningUserAndLeadsThroughLoginToRestoredPurchase() throws InterruptedException {
        // commit writes synchronously, so the returning-user flag is in place before the activity
        // starts.
        context.getSharedPreferences("piping", 0).edit().putBoolean("firstTime", false).commit();
        start();
        EventBus.getDefault().register(this);
        Dialog letter = ShadowDialog.getLatestDialog();
        assertTrue(letter.isShowing());

        // The login button must close the letter and start LoginActivity; the shadow keeps that
        // Intent instead of starting it.
        letter.findViewById(R.id.btn_login).performClick();
        assertFalse(letter.isShowing());
        Intent intent = shadowOf(controller.get()).getNextStartedActivity();
        // Running LoginActivity from that Intent keeps the flag the letter gave it.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
        ((EditText) login.findViewById(R.id.account)).setText("ann@example.com");
        login.findViewById(R.id.btn_sign_in).performClick();
        // Lets the launcher finish its main-looper work before premium and the event are checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(premium());
        assertEquals(1, purchases.size());

        // After a restart the latest dialog is still the old one, so no second letter was created.
        stop();
        start();
        assertSame(letter, ShadowDialog.getLatestDialog());
    }

    @Test
    public void newUserNeverSeesLetter() {
        start();
        // Without a firstTime entry in the piping preferences, no dialog appears at all.
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void signInWithFlagOneSavesPurchaseAndStoresPremium() {
        signedIn("user-1", 1);

        // The saved object is of class Users, keyed by the user id, with isVIP true.
        assertEquals(true, CloudServer.get("Users", "user-1").get("isVIP"));
        assertTrue(premium());
        assertEquals(1, purchases.size());
        assertTrue(purchases.get(0).getPurchased());
    }

    @Test
    public void failedSaveShowsToastAndRetriesFiveTimes() {
        // Every save fails from here on.
        CloudServer.setFailing(true);
        signedIn("user-2", 1);

        // Five failed tries give five toasts, and the last one's format argument is 4; nothing is
        // stored and no event is posted.
        assertEquals(5, ShadowToast.shownToastCount());
        assertEquals(context.getString(R.string.retry_on_failure_to_write_purchase_info, 4), ShadowToast.getTextOfLatestToast());
        assertFalse(premium());
        assertTrue(purchases.isEmpty());
    }

    @Test
    public void otherFlagOrNoUserSavesNothing() {
        signedIn("user-3", 2);
        // An event with flag 1 but no user also saves nothing.
        EventBus.getDefault().post(new UserLoginEvent(null, 1));
        shadowOf(Looper.getMainLooper()).idle();

        assertNull(CloudServer.get("Users", "user-3"));
        assertFalse(premium());
    }
}
