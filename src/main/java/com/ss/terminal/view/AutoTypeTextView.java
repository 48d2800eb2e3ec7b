/*
 * Shows text with a typewriter effect. type() starts a TypingThread that cuts the text into small
 * chunks and sleeps between them. Each chunk is posted as a message to a MessageHandler, which
 * applies it through HandlerHelper to the shared text field and calls setText. Message codes: 4
 * replaces everything, 5 appends a line break, 6 appends a chunk, 7 reports the end, 8 reports a
 * finished line. If typing is cut short, the full text is posted as a replacement so the view
 * still ends with the whole message.
 */
package com.ss.terminal.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.AppCompatTextView;
import android.text.Spanned;
import android.text.SpannedString;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.ss.aris.open.console.text.OnMessageDisplayedCallback;
import com.ss.aris.open.console.text.TypingOption;
import com.ss.common.Logger;

import java.lang.ref.WeakReference;
import java.util.Random;

public class AutoTypeTextView extends AppCompatTextView {
    /**
     * Accumulated text shown so far; HandlerHelper extends or replaces it and pushes it to
     * setText, all on the handler's thread.
     */
    private CharSequence text = "";
    private TypingThread typingThread = null;
    private HandlerHelper handlerHelper = new HandlerHelper();
    /**
     * A Handler built without a Looper binds to the thread constructing the view, normally the UI
     * thread, so every setText runs there rather than on TypingThread.
     */
    private MessageHandler handler = new MessageHandler(this);

    public AutoTypeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Types text on a new thread, interrupting a typing that is still running.
     */
    public void type(String text, TypingOption option, OnMessageDisplayedCallback callback, OnLineTypedCallback lineCallback) {
        // The earlier thread is only interrupted, not waited for, and the field is then pointed at
        // the new thread.
        if (typingThread != null) {
            typingThread.interrupt();
        }
        typingThread = new TypingThread();
        typingThread.textView = this;
        typingThread.text = text;
        typingThread.option = option;
        typingThread.callback = callback;
        typingThread.lineCallback = lineCallback;
        typingThread.start();
    }

    public interface OnLineTypedCallback {
        void onLineTyped();
    }

    private void requestNewLine() {
        handler.obtainMessage(5).sendToTarget();
    }

    private void requestAppend(CharSequence string) {
        handler.obtainMessage(6, string).sendToTarget();
    }

    private HandlerHelper getHandlerHelper() {
        return this.handlerHelper;
    }

    private static class MessageHandler extends Handler {
        private WeakReference<AutoTypeTextView> viewRef;

        MessageHandler(AutoTypeTextView view) {
            this.viewRef = new WeakReference<AutoTypeTextView>(view);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            // The view is held weakly so queued messages do not keep it alive; messages arriving
            // after it is collected are dropped.
            final AutoTypeTextView view = viewRef.get();
            if (view == null) {
                return;
            }


            HandlerHelper helper = view.getHandlerHelper();

            switch (msg.what) {
                // replace the whole text
                case 4: {
                    helper.replaceText((CharSequence) msg.obj);
                    break;
                }
                // append text
                case 6:
                    helper.appendText((CharSequence) msg.obj);
                    break;

                // append a line break
                case 5:
                    helper.appendNewLine();
                    break;

                // typing finished
                case 7:
                    ((OnMessageDisplayedCallback) msg.obj).onMessageDisplayed();
                    break;

                // one line finished
                case 8:
                    ((OnLineTypedCallback) msg.obj).onLineTyped();
                    break;

            }
        }
    }

    private class HandlerHelper {
        private void appendText(CharSequence string) {
            // TextUtils.concat keeps any spans carried by the pieces being joined.
            text = TextUtils.concat(text, string);
            setText(text);
        }


        private void appendNewLine() {
            text = TextUtils.concat(text, "\r\n");
            setText(text);
        }

        private void replaceText(CharSequence text) {
            AutoTypeTextView.this.text = text;
            setText(AutoTypeTextView.this.text);
        }

    }

    private class TypingThread extends Thread {
        AutoTypeTextView textView;
        private TypingOption option;
        private OnMessageDisplayedCallback callback;
        private OnLineTypedCallback lineCallback;
        private String text;

        /**
         * Returns |nextInt % max| + min, or 0 when max is 0. With max 1 the remainder is always 0,
         * so the call randomStep(1, 2) in typeText always yields 2.
         */
        private int randomStep(int max, int min) {
            if (max == 0) {
                return 0;
            }
            return Math.abs((new Random().nextInt() % max)) + min;
        }

        private boolean typeText(Spanned spanned, TypingOption option, boolean appendNewLine) {

            Logger.d("AutoTypeTextView", "typeText: " + spanned.toString());
            for (int i = 0; i < spanned.length(); ) {
                // Chunks are therefore two characters long: "hello" is typed as "he", "ll", "o".
                int end = i + randomStep(1, 2);

                String appendS;
                // For the last chunk, end (6 for "hello") passes the length, so the substring is
                // clamped to the length and i = end stops the loop.
                if (end >= spanned.length()) {
                    appendS = TextUtils.substring(spanned, i, spanned.length());
                    i = end;
                } else {
                    appendS = TextUtils.substring(spanned, i, end);
                    i = end;
                }
                Logger.d("AutoTypeTextView", "append: " + appendS);

                textView.requestAppend(appendS);
                try {
                    // Pause between chunks, in milliseconds since this is Thread.sleep.
                    sleep(option.speed);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    // Returning false tells run() that typing was cut short, so it posts the full
                    // text as a replacement.
                    return false;
                }
            }

            // A line break is requested only in line-by-line mode, and only when the caller asks
            // for one.
            if (appendNewLine && !option.appendString) {
                textView.requestNewLine();
            }

            return true;
        }

        @Override
        public void run() {
            Logger.d("AutoTypeTextView", "run: " + text);

            // A null text posts nothing and never fires the finish callback.
            if (text == null) {
                return;
            }

            try {
                sleep(option.delayOnStart);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            boolean normalFinish = true;

            // In append mode the whole string is typed as one stream, and any "\n" in it is typed
            // as an ordinary character.
            if (option.appendString) {
                normalFinish = typeText(new SpannedString(text), option, false);
            } else {
                if (text.contains("\n")) {
                    // split drops trailing empty strings, so "a\nb\n" gives two lines and no final
                    // break.
                    String[] lines = text.split("\n");
                    int count = 0;
                    normalFinish = false;
                    for (String line : lines) {
                        Spanned spanned = new SpannedString(line);
                        // ++count != lines.length is true for every line but the last, so "a\nb"
                        // types "a", a break, then "b".
                        normalFinish = typeText(spanned, option, ++count != lines.length);
                        if (!normalFinish) {
                            break;
                        }
                        try {
                            // The pause and the line callback come after each line, including the
                            // last one.
                            sleep(option.delayOnNewLine);
                            if (lineCallback != null) {
                                textView.handler.obtainMessage(8, lineCallback).sendToTarget();
                            }
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                            normalFinish = false;
                            break;
                        }
                    }
                } else {
                    normalFinish = typeText(new SpannedString(text), option, false);
                }
            }

            if (!normalFinish) {
                // The replacement is the raw text, so lines end with "\n" rather than the "\r\n"
                // that appendNewLine adds.
                textView.handler.obtainMessage(4, text).sendToTarget();
            }

            // Cleared so a later type() call has no finished thread to interrupt.
            textView.typingThread = null;

            // The finish callback is posted after delayOnFinish, even when typing was cut short.
            if (callback != null) {
                try {
                    sleep(option.delayOnFinish);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                textView.handler.obtainMessage(7, callback).sendToTarget();
            }
        }
    }

}
