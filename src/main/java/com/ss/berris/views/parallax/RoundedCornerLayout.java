/*
 * Draws its children normally and then covers them with a mask bitmap the size of the canvas. The
 * mask is filled with the base colour except for a cleared rounded rectangle, so only the four
 * corners stay painted and the content looks rounded. The mask and its corner radius are cached
 * and rebuilt only when the canvas size changes.
 */
package com.ss.berris.views.parallax;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.ss.aris.hacker.R;
import com.ss.common.Logger;

public class RoundedCornerLayout extends RelativeLayout {

    private Bitmap maskBitmap;
    private Paint paint;
    private float cornerRadius;

    public RoundedCornerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0);
    }

    public RoundedCornerLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs, defStyle);
    }

    /**
     * Uses the cornerRadius field as it is when called, so draw() sets the radius first.
     * Bitmap.createBitmap rejects a zero width or height, so this needs a laid-out, non-empty
     * canvas.
     */
    private Bitmap createMaskBitmap(int w, int h) {

        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(getContext().getResources().getColor(R.color.baseColor));
        canvas.drawRect(0, 0, w, h, paint);

        // punch out the rounded area so only the corners stay covered
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));

        RectF rectF = new RectF(0, 0, w, h);
        canvas.drawRoundRect(rectF, cornerRadius, cornerRadius, paint);
        Logger.d("RoundedCorner", "bitmap: " + bitmap.getByteCount());
        return bitmap;
    }

    private void init(Context context, AttributeSet attrs, int defStyle) {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // ViewGroups skip their own drawing by default. Clearing that flag makes the framework
        // call draw(), which is where the mask is painted.
        setWillNotDraw(false);
    }

    @Override
    public void draw(Canvas canvas) {
        // Children are drawn first so the mask lands on top of them.
        super.draw(canvas);

        // The mask is built on the first draw at the canvas size, and built again when that size
        // changes. Other draws reuse it.
        if (maskBitmap == null || maskBitmap.getWidth() != canvas.getWidth()
                || maskBitmap.getHeight() != canvas.getHeight()) {
            // The division is done on ints before widening to float. For example, a height of 205
            // gives a radius of 20, not 20.5.
            cornerRadius = canvas.getHeight() / 10;
            maskBitmap = createMaskBitmap(canvas.getWidth(), canvas.getHeight());
        }

        canvas.drawBitmap(maskBitmap, 0f, 0f, paint);

    }
}
