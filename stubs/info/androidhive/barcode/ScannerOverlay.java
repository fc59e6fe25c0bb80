// Stand-in for the androidhive barcode reader's ScannerOverlay (info.androidhive.barcode; not
// served by any registry): darkens the preview around a centred square where a code is to be held,
// and outlines that square.
package info.androidhive.barcode;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class ScannerOverlay extends View {

    private final Paint shade = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint frame = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private final RectF window = new RectF();

    public ScannerOverlay(Context context, AttributeSet attrs) {
        super(context, attrs);
        shade.setColor(0x99000000);
        frame.setColor(0xFFFFFFFF);
        frame.setStyle(Paint.Style.STROKE);
        frame.setStrokeWidth(4 * context.getResources().getDisplayMetrics().density);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float side = Math.min(getWidth(), getHeight()) * 0.7f;
        window.set((getWidth() - side) / 2f, (getHeight() - side) / 2f, (getWidth() + side) / 2f, (getHeight() + side) / 2f);
        path.reset();
        path.setFillType(Path.FillType.EVEN_ODD);
        path.addRect(0, 0, getWidth(), getHeight(), Path.Direction.CW);
        path.addRect(window, Path.Direction.CW);
        canvas.drawPath(path, shade);
        canvas.drawRect(window, frame);
    }
}
