/*
 * An ImageView whose measured height is always derived from its measured width at a fixed 1.06
 * ratio, whatever height the parent allows.
 */
package bhakti.sagar.durga.aarti;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class IdolImageView extends ImageView {

    /**
     * Height multiplier; for example, a 500 px width measures 530 px tall.
     */
    float factor = 1.06f;

    public IdolImageView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public IdolImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public IdolImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public IdolImageView(Context context) {
        super(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The cast truncates: a 333 px width gives 352.98, so the height is 352 px.
        setMeasuredDimension(getMeasuredWidth(), (int) (getMeasuredWidth() * factor));
    }
}
