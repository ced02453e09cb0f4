/*
 * An EditText for a six-digit numeric password that draws its own boxes in place of its text. The
 * constructor limits input to LENGTH digits and hides the cursor and background. Each text change
 * redraws the view, and onDraw paints a grey frame split into six cells with a dark dot for each
 * digit typed. When the text reaches six characters the completion listener gets it, and reset
 * clears the text so it can be typed again.
 */
package sybeto.huozhu.core.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v7.widget.AppCompatEditText;
import android.text.InputFilter;
import android.text.InputType;
import android.util.AttributeSet;

/**
 * The six-digit pay password: six boxes with a dot for each digit typed. When the sixth digit is
 * in, the listener gets the password.
 */
public class PasswordView extends AppCompatEditText {

    public static final int LENGTH = 6;

    public interface OnCompleteListener {
        void onComplete(String password);
    }

    private OnCompleteListener listener;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public PasswordView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(LENGTH)});
        setCursorVisible(false);
        setBackground(null);
    }

    public void setOnCompleteListener(OnCompleteListener listener) {
        this.listener = listener;
    }

    /**
     * Clears the digits, e.g. after the server refused the password.
     */
    public void reset() {
        setText("");
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        invalidate();
        // This fires on any change that leaves exactly six digits, including a setText of six
        // digits, not only on typing the sixth one.
        if (text.length() == LENGTH && listener != null) {
            listener.onComplete(text.toString());
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Each cell is a sixth of the width: on a 600 px view the cells are 100 px wide and the
        // dividers fall at x = 100, 200 … 500.
        float box = getWidth() / (float) LENGTH;
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.parseColor("#CCCCCC"));
        canvas.drawRect(1, 1, getWidth() - 1, getHeight() - 1, paint);
        for (int i = 1; i < LENGTH; i++) {
            canvas.drawLine(box * i, 0, box * i, getHeight(), paint);
        }
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.parseColor("#333333"));
        for (int i = 0; i < length(); i++) {
            // Each dot sits at the centre of its cell with a radius of one eighth of the smaller
            // of cell width and view height, so 100 px cells on an 80 px tall view give a 10 px
            // radius.
            canvas.drawCircle(box * i + box / 2, getHeight() / 2f, Math.min(box, getHeight()) / 8, paint);
        }
    }
}
