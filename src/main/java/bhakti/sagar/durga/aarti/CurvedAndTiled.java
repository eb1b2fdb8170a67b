/*
 * Fills the drawable's bounds with a bitmap resource repeated in both directions, cut to a
 * rectangle with rounded corners. The constructor decodes the bitmap once and puts it in a
 * repeating shader on the paint. Each draw copies the current bounds into one reused rectangle and
 * paints it with that shader. Alpha and color filter both go to that same paint.
 */
package bhakti.sagar.durga.aarti;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;

/**
 * Tiles a bitmap resource over its bounds, clipped to a rectangle with rounded corners.
 */
public class CurvedAndTiled extends Drawable {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Reused by every draw call, so drawing allocates no rectangle.
     */
    private final RectF rect = new RectF();
    private final float radius;

    public CurvedAndTiled(Context context, int drawableId, float radius) {
        this.radius = radius;
        paint.setShader(new BitmapShader(BitmapFactory.decodeResource(context.getResources(), drawableId),
                Shader.TileMode.REPEAT, Shader.TileMode.REPEAT));
    }

    @Override
    public void draw(Canvas canvas) {
        // Bounds are read on each draw, so a resize takes effect without rebuilding the shader.
        rect.set(getBounds());
        canvas.drawRoundRect(rect, radius, radius, paint);
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        // Translucent because the rounded corners leave part of the bounds unpainted.
        return PixelFormat.TRANSLUCENT;
    }
}
