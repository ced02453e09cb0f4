/*
 * Draws a five-row wheel from a scroll offset in pixels. The selection is always the row nearest
 * to scroll / itemHeight, wrapped into the item range by index. Each touch move adds the finger's
 * travel to that offset; release snaps it to a whole row and posts the selected index to the
 * listener. The items list is public and read at draw and touch time, so replacing it directly
 * skips the reset of scroll that setItems does.
 */
package sybeto.huozhu.plugin_usercar.view.TimePicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A looping wheel: the items repeat without end and the middle row is the selection. Dragging
 * turns the wheel; on release it settles on the nearest row and reports that item's index.
 */
public class LoopView extends View {

    private static final int ROWS = 5;

    /**
     * getItemString needs at least one item here, because index takes a remainder by the list
     * size.
     */
    public List<String> items = new ArrayList<>();

    private OnItemSelectedListener listener;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int itemHeight;
    /** Pixels turned from the first item; one row is itemHeight. */
    private float scroll;
    private float lastY;

    public LoopView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 40 dp per row, so five rows make the view 200 dp tall.
        itemHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, getResources().getDisplayMetrics());
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, getResources().getDisplayMetrics()));
        paint.setTextAlign(Paint.Align.CENTER);
    }

    /**
     * Replaces the items and turns the wheel back to the first one.
     */
    public void setItems(List<String> items) {
        this.items = items;
        scroll = 0;
        invalidate();
    }

    public void setListener(OnItemSelectedListener listener) {
        this.listener = listener;
    }

    public String getItemString() {
        // Rounds to the nearest row, so a turn of 0.6 rows already returns the next item.
        return items.get(index(Math.round(scroll / itemHeight)));
    }

    private int index(int row) {
        // Wraps negative rows too: with 3 items, row -1 gives (-1 % 3 + 3) % 3 = 2, the last item.
        return (row % items.size() + items.size()) % items.size();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), itemHeight * ROWS);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (items.isEmpty()) {
            return;
        }
        float middle = getHeight() / 2f;
        // Uses the same rounding as getItemString, so the dark row is the item that getItemString
        // returns.
        int selected = Math.round(scroll / itemHeight);
        paint.setColor(Color.parseColor("#DDDDDD"));
        canvas.drawLine(0, middle - itemHeight / 2f, getWidth(), middle - itemHeight / 2f, paint);
        canvas.drawLine(0, middle + itemHeight / 2f, getWidth(), middle + itemHeight / 2f, paint);
        // Starts one row above the top visible row and draws ROWS + 3 rows, so rows entering or
        // leaving during a drag are never blank. E.g. scroll 0 draws rows -3 to 4.
        int first = (int) Math.floor(scroll / itemHeight) - ROWS / 2 - 1;
        for (int row = first; row <= first + ROWS + 2; row++) {
            // Row number row sits row * itemHeight below the middle, shifted up by the turn; the
            // ascent and descent term centres the text vertically on that point.
            float y = middle + row * itemHeight - scroll - (paint.ascent() + paint.descent()) / 2;
            paint.setColor(Color.parseColor(row == selected ? "#333333" : "#AAAAAA"));
            canvas.drawText(items.get(index(row)), getWidth() / 2f, y, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Dragging the finger up makes scroll grow, which brings later items into the
                // middle.
                scroll += lastY - event.getY();
                lastY = event.getY();
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                scroll += lastY - event.getY();
                final int row = Math.round(scroll / itemHeight);
                // Snaps to a whole row without animation; scroll can grow past the item count
                // because index wraps it.
                scroll = row * itemHeight;
                invalidate();
                if (listener != null && !items.isEmpty()) {
                    // Posted, so the listener runs after this touch event has returned; row is
                    // final so the Runnable can capture it.
                    post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onItemSelected(index(row));
                        }
                    });
                }
                break;
        }
        return true;
    }
}
