/*
 * Calls AutoTypeTextView.type and waits in real time with RealTime.waitFor, up to a limit in
 * milliseconds. The per-line and finish callbacks append to calls, so their order can be asserted.
 */
package com.ss.terminal.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ss.aris.open.console.text.TypingOption;
import com.ss.terminal.RealTime;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AutoTypeTextViewTest {

    private final AutoTypeTextView view = new AutoTypeTextView(RuntimeEnvironment.getApplication(), null);
    private final List<String> calls = new ArrayList<>();

    /**
     * Small speed and newline delay keep each test short. appendString switches between typing
     * line by line and typing the text as it is.
     */
    private TypingOption option(long speed, boolean append) {
        TypingOption option = new TypingOption();
        option.speed = speed;
        option.delayOnNewLine = 1;
        option.appendString = append;
        return option;
    }

    private void typeAndWait(String text, TypingOption option) throws InterruptedException {
        view.type(text, option, () -> calls.add("done"), () -> calls.add("line"));
        RealTime.waitFor(() -> calls.contains("done"), 5000);
    }

    @Test
    public void typesEachLineWithBreakBetweenAndReportsLines() throws Exception {
        // In line mode, each newline is expected to appear as "\r\n" between lines, and the
        // trailing newline is dropped. The line callback fires once for each of the two lines,
        // before done.
        typeAndWait("ab\ncde\n", option(1, false));
        assertEquals("ab\r\ncde", view.getText().toString());
        assertEquals(Arrays.asList("line", "line", "done"), calls);
    }

    @Test
    public void appendModeTypesTextAsItIs() throws Exception {
        typeAndWait("ab\ncd", option(1, true));
        assertEquals("ab\ncd", view.getText().toString());
        assertEquals(Arrays.asList("done"), calls);
    }

    @Test
    public void newTextInterruptsOldWhichStopsAtItsLineAndShowsWhole() throws Exception {
        // Slow typing is stopped after its first characters. The next call's 300 start delay
        // leaves room for the interruption, and the old text is then expected whole, with plain
        // "\n", directly followed by "new".
        view.type("one\ntwo\nthree", option(100, false), null, null);
        RealTime.waitFor(() -> view.getText().length() > 0, 2000);
        assertTrue(view.getText().length() < 3);
        TypingOption next = option(1, false);
        next.delayOnStart = 300;
        typeAndWait("new", next);
        assertEquals("one\ntwo\nthreenew", view.getText().toString());
    }
}
