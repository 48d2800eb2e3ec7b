/*
 * Base of home-screen widgets. onCreate stores the context and console for subclasses, and getView
 * builds what is shown. registerIntervalTask repeats work on one main-thread Handler, and
 * onDestroy clears that Handler, which ends every repeat at once.
 */
package com.ss.aris.open.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.ss.aris.open.console.Console;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * A widget on the terminal's home screen. onCreate comes before getView, onDestroy last.
 */
public abstract class ArisWidget {

    protected Context context;
    protected Console console;

    /**
     * One Handler per widget on the main looper, so tasks run on the UI thread and clearing it
     * touches only this widget's tasks.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    public void onCreate(Context context, Console console) {
        this.context = context;
        this.console = console;
    }

    /**
     * Stops every interval task.
     */
    public void onDestroy() {
        // A null token matches every pending callback, including the ones each task reposts for
        // itself.
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Runs the task on the main thread every interval milliseconds until onDestroy.
     */
    protected void registerIntervalTask(final Runnable task, final long interval) {
        // The first run comes one interval after registering, not at once, and each later wait
        // starts only after the previous run ends.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                task.run();
                // Reposting after the run keeps the loop going; if task throws, this line is not
                // reached and that loop ends.
                handler.postDelayed(this, interval);
            }
        }, interval);
    }

    public abstract View getView(ViewGroup container, String style);

    public abstract void enter(Function0<Unit> callback, boolean first);
}
