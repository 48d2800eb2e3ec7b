/*
 * Checks three custom views and a dp helper under Robolectric with native graphics.
 * ConsoleTerminalLayout's frame is tested by recording its drawLine calls through an overriding
 * Canvas and testing points against those segments. LayoutTerminal2Layout is tested by walking its
 * view tree and by calling its setTypeface. RoundedCornerLayout is tested by reading pixels from
 * the bitmap it draws into.
 */
package com.ss.terminal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ss.berris.views.parallax.RoundedCornerLayout;
import com.ss.terminal.dos.ConsoleTerminalLayout;
import com.ss.terminal.view.terminal2.DensityUtils;
import com.ss.terminal.view.terminal2.LayoutTerminal2Layout;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * NATIVE graphics mode makes Canvas really paint into Bitmap pixels, which the corner test reads
 * back.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TerminalViewsTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * EXACTLY specs force the view to the given size, so child positions are fixed. measure has to
     * run before layout.
     */
    private static void layOut(View view, int width, int height) {
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, width, height);
    }

    /**
     * A point counts as covered only by a horizontal segment at exactly y, or a vertical one at
     * exactly x, compared as exact floats. Diagonal segments never count. For example,
     * (0,150)-(400,150) covers (200,150) but not (200,150.5).
     */
    private static boolean covered(List<float[]> lines, float x, float y) {
        for (float[] l : lines) {
            if (l[1] == y && l[3] == y && Math.min(l[0], l[2]) <= x && x <= Math.max(l[0], l[2])) return true;
            if (l[0] == x && l[2] == x && Math.min(l[1], l[3]) <= y && y <= Math.max(l[1], l[3])) return true;
        }
        return false;
    }

    @Test
    public void consoleFrameLeavesGapsAtItsThreeLabels() {
        ConsoleTerminalLayout frame = new ConsoleTerminalLayout(context, null);
        layOut(frame, 400, 300);
        List<float[]> lines = new ArrayList<>();
        // The override does not call super, so nothing is painted and only the coordinates are
        // kept. Lines drawn by other Canvas calls are not recorded.
        frame.draw(new Canvas(Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawLine(float x0, float y0, float x1, float y1, Paint paint) {
                lines.add(new float[]{x0, y0, x1, y1});
            }
        });
        View left = frame.getChildAt(0), right = frame.getChildAt(1), bottomRight = frame.getChildAt(2);
        // The top edge runs through the middle of the first label, and the bottom edge sits the
        // same distance from the bottom. getHeight() / 2 is integer division, so a 25 px label
        // gives a top edge at 12. inset is 1 dp in pixels.
        float top = left.getHeight() / 2, bottom = 300 - top, inset = DensityUtils.dpToPx(1, context);

        // Each label's horizontal centre on its edge must be a gap in the line.
        assertFalse(covered(lines, (left.getLeft() + left.getRight()) / 2f, top));
        assertFalse(covered(lines, (right.getLeft() + right.getRight()) / 2f, top));
        assertFalse(covered(lines, (bottomRight.getLeft() + bottomRight.getRight()) / 2f, bottom));
        // Away from the labels, the top and bottom edges are drawn near both corners and at
        // mid-width (x = 200).
        assertTrue(covered(lines, inset, top) && covered(lines, 200, top) && covered(lines, 399 - inset, top));
        assertTrue(covered(lines, inset, bottom) && covered(lines, 200, bottom) && covered(lines, 400 - inset, bottom));
        // The vertical sides are drawn at mid-height (y = 150), inset by 1 dp.
        assertTrue(covered(lines, inset, 150) && covered(lines, 400 - inset, 150));
    }

    @Test
    public void terminal2LayoutHasInfoRowsClockAndProcessHeader() {
        LayoutTerminal2Layout layout = new LayoutTerminal2Layout(context, null);
        // These placeholder texts are expected straight after construction, before any update.
        assertEquals("12:32:12", layout.getTimetv().getText().toString());
        assertEquals("12 August, 2018", layout.getDatetv().getText().toString());
        ViewGroup clock = (ViewGroup) layout.getTimetv().getParent();
        assertTrue(((TextView) clock.getChildAt(2)).getText().toString().contains(": Android"));
        assertSame(layout.getWifititle().getParent(), layout.getWifivalue().getParent());
        assertEquals(4, ((ViewGroup) layout.getBatterytitle().getParent().getParent()).getChildCount());
        // The second child's first child is the process header, which holds four column titles.
        ViewGroup header = (ViewGroup) ((ViewGroup) layout.getChildAt(1)).getChildAt(0);
        String[] names = {"PID", "NAME", "STATUS", "VmRSS"};
        for (int i = 0; i < 4; i++) assertEquals(names[i], ((TextView) header.getChildAt(i)).getText().toString());
        assertEquals(3, layout.getChildCount());

        Typeface mono = Typeface.MONOSPACE;
        // setTypeface is expected to reach the value, clock and header views but not the date,
        // which keeps its own typeface.
        layout.setTypeface(mono);
        assertSame(mono, layout.getMemoryvalue().getTypeface());
        assertSame(mono, layout.getTimetv().getTypeface());
        assertSame(mono, ((TextView) header.getChildAt(3)).getTypeface());
        assertNotSame(mono, layout.getDatetv().getTypeface());
    }

    @Test
    public void roundedCornersAreCoveredInBaseColor() {
        RoundedCornerLayout layout = new RoundedCornerLayout(context, null);
        View child = new View(context);
        child.setBackgroundColor(Color.RED);
        layout.addView(child, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        layOut(layout, 200, 100);
        Bitmap bitmap = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
        layout.draw(new Canvas(bitmap));

        // The two opposite corners must show black while the red child shows everywhere else.
        // (100, 0), on the top edge, stays red, so only the corners are covered and not the whole
        // border.
        assertEquals(Color.BLACK, bitmap.getPixel(0, 0));
        assertEquals(Color.BLACK, bitmap.getPixel(199, 99));
        assertEquals(Color.RED, bitmap.getPixel(100, 50));
        assertEquals(Color.RED, bitmap.getPixel(100, 0));
    }

    @Test
    @Config(qualifiers = "xhdpi")
    public void dpToPxScalesByDensity() {
        // xhdpi has density 2.0, so 7.5 dp × 2 = 15 px.
        assertEquals(15, DensityUtils.dpToPx(7.5f, context));
    }
}
