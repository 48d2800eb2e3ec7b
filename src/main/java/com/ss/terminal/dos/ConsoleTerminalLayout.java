/*
 * Frames its child views in a terminal-style border. Three green labels sit top-left, top-right
 * and bottom-right. onDraw strokes a rectangle whose top and bottom edges run through the vertical
 * middle of the label height and break wherever a label sits. initViews sets the stroke width and
 * margin, and both the label placement and the border geometry depend on those two values.
 */
package com.ss.terminal.dos;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ss.terminal.view.terminal2.DensityUtils;

public class ConsoleTerminalLayout extends RelativeLayout {
    private Paint paint = new Paint();
    private int margin;
    private TextView leftLabel;
    private TextView rightLabel;
    private TextView bottomRightLabel;


    public ConsoleTerminalLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    private void initViews() {
        // RelativeLayout, like other ViewGroups, skips onDraw by default; clearing this flag is
        // what makes the border get drawn at all.
        setWillNotDraw(false);

        // The stroke width is reused in onDraw as the border inset, so the 1dp lines stay inside
        // the view's bounds instead of being half clipped.
        paint.setStrokeWidth(DensityUtils.dpToPx(1, getContext()));
        // The same 12dp margin places the labels and ends the border segments, so each gap in the
        // line matches a label's position.
        margin = DensityUtils.dpToPx(12, getContext());

        //init self
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        setLayoutParams(params);

        //init views

        leftLabel = new TextView(getContext());
        leftLabel.setTextSize(12);
        params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        leftLabel.setText("[ 14/14 ]");
        leftLabel.setTextColor(Color.parseColor("#00FF00"));
        params.setMargins(margin, 0, 0, 0);
        addView(leftLabel, params);

        rightLabel = new TextView(getContext());
        rightLabel.setTextSize(12);
        params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.addRule(ALIGN_PARENT_RIGHT, TRUE);
        rightLabel.setText("[ console ]");
        rightLabel.setTextColor(Color.parseColor("#00FF00"));
        params.setMargins(0, 0, margin, 0);
        addView(rightLabel, params);


        bottomRightLabel = new TextView(getContext());
        bottomRightLabel.setTextSize(12);
        params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.addRule(ALIGN_PARENT_BOTTOM, TRUE);
        params.addRule(ALIGN_PARENT_RIGHT, TRUE);
        bottomRightLabel.setText("[ e/r/o/p ]");
        bottomRightLabel.setTextColor(Color.parseColor("#00FF00"));
        params.setMargins(0, 0, margin, 0);
        addView(bottomRightLabel, params);

    }


    @Override
    protected void onDraw(Canvas canvas) {
        // With a stroke width of about zero there is no inset to draw with, so the border is
        // skipped.
        if (Math.abs(paint.getStrokeWidth()) < 0.01f) {
            return;
        }
        int inset = (int) paint.getStrokeWidth();
        // Draw surrounding border
        int right = getWidth() - inset;
        // Horizontal edges sit half a label height in from the top and bottom, so the top line
        // passes through the middle of the top labels' text.
        int textCenter = leftLabel.getHeight() / 2;

        // The top edge is split into three pieces: inset to margin, after the left label to before
        // the right label, and margin-from-right to the right edge. For example, with width 400,
        // margin 36 and a right label 80 wide, the middle piece ends at 400 - 80 - 36 = 284.
        canvas.drawLine(inset, textCenter,
                margin, textCenter, paint);
        canvas.drawLine(margin + leftLabel.getWidth(), textCenter,
                getWidth() - rightLabel.getWidth() - margin, textCenter, paint);
        canvas.drawLine(getWidth() - margin, textCenter,
                right, textCenter, paint);
        canvas.drawLine(right, textCenter,
                right, getHeight() - textCenter, paint);
        // The bottom edge is split into two pieces that leave a gap for the bottom-right label,
        // which uses the same right margin.
        canvas.drawLine(right, getHeight() - textCenter,
                getWidth() - margin, getHeight() - textCenter, paint);
        canvas.drawLine(getWidth() - margin - bottomRightLabel.getWidth(), getHeight() - textCenter,
                inset, getHeight() - textCenter, paint);
        canvas.drawLine(inset, getHeight() - textCenter,
                inset, textCenter, paint);
    }
}
