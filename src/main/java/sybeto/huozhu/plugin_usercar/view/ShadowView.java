/*
 * Paints a vertical two-color gradient over the whole view and then erases a top area shaped as a
 * rectangle with rounded bottom corners, leaving it transparent. The gradient and the erased shape
 * both end at the same height, so the color fades in around the cut-out. Colors, the gradient
 * ratio and that height come from XML attributes, and the height can be changed later with
 * setNoShadowHeight.
 */
package sybeto.huozhu.plugin_usercar.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.View;

import com.apkfuns.logutils.LogUtils;

import sybeto.huozhu.plugin_usercar.R;

public class ShadowView extends View {

    int startColor;
    int endColor;
    int noshadowColor;

    /**
     * Gradient stop offset in 0 to 1; with ratio 0.2 the start color holds until 20% of height and
     * reaches the end color at 80%, then clamps.
     */
    float ratio;
    /**
     * Pixel height of the erased area and of the gradient's span.
     */
    float height;

    Paint mPaint = new Paint();

    /**
     * CLEAR mode wipes the pixels under the path regardless of its color.
     */
    private Paint eraser =new Paint(Paint.ANTI_ALIAS_FLAG);

    private Path path = new Path();

    public ShadowView(Context context) {
        this(context, null);
    }

    public ShadowView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.plugin_usercar_shadow_view);
        startColor = typedArray.getColor(R.styleable.plugin_usercar_shadow_view_start_color, 0xFF0000FF);
        endColor  = typedArray.getColor(R.styleable.plugin_usercar_shadow_view_end_color, 0xFFFF0000);
        noshadowColor = typedArray.getColor(R.styleable.plugin_usercar_shadow_view_no_shadow_color, 0xFFFFFFFF);
        ratio = typedArray.getFloat(R.styleable.plugin_usercar_shadow_view_ratio,0.f);
        height = typedArray.getDimension(R.styleable.plugin_usercar_shadow_view_no_shadow_height,200);
        typedArray.recycle();
        init();
    }

    private void init() {
        setBackground(new ColorDrawable());
        // A software layer gives the view its own bitmap, so the CLEAR path leaves transparent
        // pixels rather than drawing a color.
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);

        int mColors[] = new int[]{startColor, endColor};
        float mRatio[] = new float[]{ratio, 1-ratio};//渐变的位置，范围 0~1
        LinearGradient lg = new LinearGradient(0, 0, 0, height, mColors, mRatio, Shader.TileMode.CLAMP);

        eraser.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        eraser.setColor(noshadowColor);

        mPaint.setShader(lg);

    }

    /**
     * Rounds to the nearest pixel, e.g. 10dp at density 3 gives (int)(30.5) = 30; a null context
     * gives 0.
     */
    public static int dip2px(Context context, float dpValue){
        if (context == null) return 0;
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }


    int margin;

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The erased shape is inset by 10dp on each side and uses 10dp corner radii.
        margin = dip2px(getContext(),10);


        // With width 200, margin 10 and height 100 the path corners are (10,0), (190,0), (190,90),
        // curve to (180,100), (20,100), curve to (10,90).
        fillRectRound(margin,0,getWidth()-margin,height,margin,margin);



        canvas.drawRect(0, 0, getWidth(), getHeight(), mPaint);
        // 用清除模式擦掉无阴影区域
        canvas.drawPath(path,eraser);
    }

    // 顶边平直、底部两角为圆角的矩形路径
    private void fillRectRound(float left, float top, float right, float bottom,float rx, float ry) {
        // Walks clockwise from the top-left: across the flat top, down the right side, a quadratic
        // curve into the bottom edge, back along the bottom, a curve up, and up the left side; the
        // curves round by rx horizontally and ry vertically.
        path.reset();
        float width = right - left;
        float height = bottom - top;
        float lineWidth = width-2f* rx;
        float lineHeight = height-2f* ry;
        path.moveTo(left, top);
        path.rLineTo(2f* ry +lineWidth, 0f);
        path.rLineTo(0f, lineHeight + ry);
        path.rQuadTo(0.0f, ry, -rx, ry);
        path.rLineTo(-lineWidth, 0f);
        path.rQuadTo(-rx, 0.0f, -rx, -ry);
        path.rLineTo(0f, -lineHeight-ry);
        path.close();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Takes pixels and updates both the erased height and, through init, the gradient end, then
     * requests a redraw.
     */
    public void setNoShadowHeight(int height_px){
        height = height_px;
        LogUtils.e("---------------"+height_px);
        // The gradient is rebuilt so that it ends at the new height as well.
        init();
        invalidate();
    }
}
