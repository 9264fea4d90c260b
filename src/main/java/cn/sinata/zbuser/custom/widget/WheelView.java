/*
 * Adds two horizontal lines across the inherited wheel list, at the top and bottom padding edges.
 * TosGallery sets each padding to half the free height, so the lines frame the row that sits in
 * the middle.
 */
package cn.sinata.zbuser.custom.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import cn.sinata.zbuser.R;

/**
 * The vertical wheel of the pickers: a TosGallery with two lines framing the selected middle row.
 */
public class WheelView extends TosGallery {
    private final Paint paint = new Paint();

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(getResources().getColor(R.color.color_button_default));
        paint.setStrokeWidth(2);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Drawn after the rows so the lines stay on top of them.
        super.dispatchDraw(canvas);
        int top = getPaddingTop(), bottom = getHeight() - getPaddingBottom();
        canvas.drawLine(0, top, getWidth(), top, paint);
        canvas.drawLine(0, bottom, getWidth(), bottom, paint);
    }
}
