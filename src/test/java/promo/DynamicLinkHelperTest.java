/*
 * Tests the Kotlin DynamicLinkHelper, reached from Java mostly through its Companion object and
 * once through an instance. It checks the follow-us items, the "more" dialog and its links, Play
 * Store referrer links, dynamic-link message handling and debug messaging setup. The Firebase
 * classes come from this document's stubs: the link is the opening intent's data, and topic
 * subscriptions are kept in a set the test can read.
 */
package promo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.ViewGroup;
import android.widget.Button;

import com.google.firebase.messaging.FirebaseMessaging;
import com.ss.aris.hacker.R;
import com.ss.berris.configs.ConfigItem2;
import com.ss.berris.impl.DebugFlags;
import com.ss.berris.impl.PremiumStore;

import billing.BillingHelper;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class DynamicLinkHelperTest {

    private final FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    private final DynamicLinkHelper.Companion helper = DynamicLinkHelper.Companion;

    @Test
    public void followUsListsHeaderThreeLinksAndDivider() {
        // Expected layout: one header, three links, then a divider.
        List<ConfigItem2> items = helper.buildFollowUsItems(activity);

        assertEquals(5, items.size());
        assertEquals(ConfigItem2.TYPE_HEADER, items.get(0).getType());
        assertEquals(R.string.title_config_follow_us, items.get(0).getTitleRes());
        // Each row holds a link's title, summary and icon resources, in list order.
        int[][] links = {
                {R.string.twitter, R.string.follow_me_on_twitter, R.drawable.ic2_twitter},
                {R.string.facebook, R.string.follow_me_on_facebook, R.drawable.ic2_facebook},
                {R.string.whatsapp, R.string.follow_me_on_whatsapp, R.drawable.ic2_whatsapp}};
        for (int i = 0; i < 3; i++) {
            ConfigItem2 link = items.get(i + 1);
            assertEquals(ConfigItem2.TYPE_LINK, link.getType());
            assertEquals(links[i][0], link.getTitleRes());
            assertEquals(links[i][1], link.getSummaryRes());
            assertEquals(links[i][2], link.getIconRes());
        }
        assertEquals(ConfigItem2.TYPE_DIVIDER, items.get(4).getType());
    }

    @Test
    public void moreButtonOpensListWhoseLinksOpenSitesAndDismissalClosesIt() {
        // The button must be in the dialog's content before bindMoreButton, so that it can be
        // found by R.id.btn_more.
        Dialog dialog = new Dialog(activity);
        Button more = new Button(activity);
        more.setId(R.id.btn_more);
        dialog.setContentView(more);
        dialog.show();
        helper.bindMoreButton(dialog);

        more.performClick();
        // The click opens a second dialog, which is now the latest one.
        Dialog list = ShadowDialog.getLatestDialog();
        assertNotSame(dialog, list);
        assertTrue(list.isShowing());
        // The first row is skipped, so links are at rows 1 to 3.
        ViewGroup rows = (ViewGroup) ((ViewGroup) list.findViewById(android.R.id.content)).getChildAt(0);
        rows = (ViewGroup) rows.getChildAt(0);
        String[] sites = {"https://twitter.com", "https://www.facebook.com", "https://www.whatsapp.com"};
        for (int i = 0; i < 3; i++) {
            rows.getChildAt(i + 1).performClick();
            // Each click must start a VIEW intent for its site. getNextStartedActivity removes it
            // from the queue, so each click is checked on its own.
            Intent opened = shadowOf(activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, opened.getAction());
            assertEquals(Uri.parse(sites[i]), opened.getData());
        }

        dialog.dismiss();
        // idle() runs any work queued on the main looper, which lets the dismissal of the first
        // dialog also close the list.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(list.isShowing());
    }

    @Test
    public void storeLinkRefersThisInstallsOriginAndConfigs() throws Exception {
        String origin = new PremiumStore(activity).getOriginId();
        String base = "https://play.google.com/store/apps/details?id=com.ss.x&referrer=";

        // null and "" configs both leave out the configs parameter. The whole referrer is
        // URL-encoded once, so "original=O&pkg=com.ss.x" becomes "original%3DO%26pkg%3Dcom.ss.x".
        assertEquals(base + URLEncoder.encode("original=" + origin + "&pkg=com.ss.x", "utf-8"),
                helper.buildPlayStoreLink(activity, "com.ss.x", null));
        assertEquals(base + URLEncoder.encode("original=" + origin + "&pkg=com.ss.x", "utf-8"),
                helper.buildPlayStoreLink(activity, "com.ss.x", ""));
        assertEquals(base + URLEncoder.encode("original=" + origin + "&pkg=com.ss.x&configs=c1", "utf-8"),
                helper.buildPlayStoreLink(activity, "com.ss.x", "c1"));
    }

    @Test
    public void linkHandsOnItsMessageAndNoLinkHandsNothing() {
        List<String> messages = new ArrayList<>();
        Function1<String, Unit> then = msg -> {
            messages.add(msg);
            return Unit.INSTANCE;
        };
        // Only the first intent has data, so only it yields a link, and its msg value is passed
        // on. The intent without data passes nothing. idle() runs any listeners queued on the main
        // looper before the check.
        helper.handleDynamicLink(activity, new Intent(Intent.ACTION_VIEW, Uri.parse("https://x.page.link/?msg=hi")), then);
        helper.handleDynamicLink(activity, new Intent(), then);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("hi"), messages);
    }

    @Test
    public void messagingSubscribesTestTopicInDebugBuild() {
        // The static flag is reset in finally, so later tests run with debug off even if
        // initMessaging throws.
        DebugFlags.debug = true;
        try {
            new DynamicLinkHelper(activity, new BillingHelper()).initMessaging();
        } finally {
            DebugFlags.debug = false;
        }
        assertTrue(FirebaseMessaging.getInstance().getTopics().contains("test"));
    }

    @Test
    public void smallCalls() {
        // Only the "GPA." form counts as a GPA id, not the numeric form.
        assertTrue(helper.isGpaId("GPA.3312-1234"));
        assertFalse(helper.isGpaId("12999763169054705758.1"));
        assertTrue(helper.isSupported());
        assertEquals("com.ss.aris", helper.packageName());
    }
}
