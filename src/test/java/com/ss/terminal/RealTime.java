/*
 * Test helper. waitFor alternates real sleeps with advances of the paused main looper until a
 * condition holds or time runs out; stopTyping uses it to end the console's typing.
 */
package com.ss.terminal;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.ss.aris.hacker.R;
import com.ss.aris.open.console.text.TypingOption;
import com.ss.terminal.view.AutoTypeTextView;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/** Lets real time pass, for typing threads that sleep for real, while the main looper runs. */
public final class RealTime {

    public static void waitFor(BooleanSupplier done, long maxMillis) throws InterruptedException {
        // The deadline is real wall-clock time, not looper time.
        long end = System.currentTimeMillis() + maxMillis;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            // Each round is 20 ms of real sleep plus 20 ms of looper time, so a 5000 ms limit
            // allows about 250 rounds. On timeout waitFor just returns, leaving the caller's
            // assertions to fail.
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
    }

    /** Interrupts the home screen's boot typing and waits for its last message, so none reaches a later test. */
    public static void stopTyping(Activity activity) throws InterruptedException {
        AutoTypeTextView console = activity.findViewById(R.id.console);
        // Typing an empty text with a default option takes over from the boot typing.
        console.type("", new TypingOption(), null, null);
        waitFor(() -> console.getText().toString().endsWith("version 1.0"), 5000);
    }
}
