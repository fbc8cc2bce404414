/*
 * Draws one 1dp dashed line in the peachpuff color. The line runs along the top edge when the view
 * is at least as wide as it is tall, otherwise down the left edge. init builds the paint, path and
 * dash effect once, and onDraw rebuilds the path from the current measured size on every pass.
 */
package com.calbetor.sunhome.jdcl.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.util.AttributeSet;
import android.view.View;

import com.calbetor.sunhome.jdcl.R;

/**
 * 虚线
 */
public class DashedLineView extends View{
    private Paint paint;
    private Path path;
    private PathEffect dashEffect;
    public DashedLineView(Context context) {
        super(context);
        init(context);
    }

    public DashedLineView(Context context, AttributeSet as) {
        super(context, as);
        init(context);
    }

    public DashedLineView(Context context, AttributeSet as, int defStyle) {
        super(context, as, defStyle);
        init(context);
    }

    private void init(Context context){
        paint = new Paint();
        paint.setStyle(Paint.Style.STROKE);
        // Scaling by density keeps the stroke and dashes at 1dp: at density 3 the stroke is 3px.
        paint.setStrokeWidth(1.0f * getResources().getDisplayMetrics().density);
        paint.setColor(getResources().getColor(R.color.peachpuff));
        paint.setAntiAlias(true);
        path = new Path();
        float density = getResources().getDisplayMetrics().density;
        // Alternating on and off intervals of 1dp each; the repeated pair draws the same pattern a
        // single pair would.
        dashEffect = new DashPathEffect(new float[]{density*1, density*1, density*1, density*1}, 0f);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        paint.setPathEffect(dashEffect);
        int height = getMeasuredHeight();
        int width = getMeasuredWidth();
        // Reset so each draw starts a fresh path instead of appending to the previous line.
        path.reset();
        path.moveTo(0f, 0f);
        // A square view takes the horizontal branch: 50x50 draws along the top.
        if(height <= width) {
            path.lineTo(width, 0f);
        } else {
            path.lineTo(0f, height);
        }
        canvas.drawPath(path, paint);
    }
}
