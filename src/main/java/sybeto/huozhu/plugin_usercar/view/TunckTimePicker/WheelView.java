/*
 * Pads the list so that the first and last real items can reach the middle row, and tracks scroll
 * in pixels, clamped to the real items. A drag only moves the text. On release the scroll is
 * rounded to the nearest row and passed to setSeletion, which sets selectedIndex and snaps scroll;
 * then the listener is told. Call setOffset before setItems: setItems reads offset to add the
 * blank padding, and a later offset change does not re-pad the list.
 */
package sybeto.huozhu.plugin_usercar.view.TunckTimePicker;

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
 * A wheel of offset * 2 + 1 rows whose middle row is the selection. The items are padded with
 * offset blank rows at each end, so the first item sits at index offset: the listener and
 * getSeletedItem use these padded indexes, getSeletedIndex and setSeletion the item's own.
 */
public class WheelView extends View {

    public interface OnWheelViewListener {
        void onSelected(int selectedIndex, String item);
    }

    private final List<String> items = new ArrayList<>();
    /**
     * Blank rows above and below the selection; the default of 1 gives a three-row wheel.
     */
    private int offset = 1;
    /**
     * Index into the padded list; its starting value equals the default offset, so the first real
     * item counts as selected before any setItems.
     */
    private int selectedIndex = 1;
    private OnWheelViewListener onWheelViewListener;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int itemHeight;
    /** Pixels turned from the first item; one row is itemHeight. */
    private float scroll;
    private float lastY;

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        itemHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, getResources().getDisplayMetrics());
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 15, getResources().getDisplayMetrics()));
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setOffset(int offset) {
        this.offset = offset;
        // The height depends on offset, so the view must be measured again.
        requestLayout();
    }

    /**
     * Replaces the items and selects the first one.
     */
    public void setItems(List<String> list) {
        items.clear();
        for (int i = 0; i < offset; i++) {
            items.add("");
        }
        items.addAll(list);
        for (int i = 0; i < offset; i++) {
            items.add("");
        }
        // Selects the first real item, which sits at index offset in the padded list, and turns
        // the wheel back to the top.
        setSeletion(0);
    }

    public void setSeletion(int position) {
        selectedIndex = position + offset;
        // Scroll is position rows, not position + offset rows, because drawing starts with the
        // padding at the top edge: at scroll 0 the padded row at index offset already lies in the
        // middle.
        scroll = position * itemHeight;
        invalidate();
    }

    public int getSeletedIndex() {
        return selectedIndex - offset;
    }

    public String getSeletedItem() {
        return items.get(selectedIndex);
    }

    public void setOnWheelViewListener(OnWheelViewListener onWheelViewListener) {
        this.onWheelViewListener = onWheelViewListener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), itemHeight * (offset * 2 + 1));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        paint.setColor(Color.parseColor("#DDDDDD"));
        // These lines bound the middle row, from offset rows down to one row further.
        canvas.drawLine(0, itemHeight * offset, getWidth(), itemHeight * offset, paint);
        canvas.drawLine(0, itemHeight * (offset + 1), getWidth(), itemHeight * (offset + 1), paint);
        for (int i = 0; i < items.size(); i++) {
            // Row i is centred i rows down, shifted up by scroll. E.g. with offset 1 and a scroll
            // of 40 dp, item index 2 lands at 60 dp, the centre of the middle row.
            float y = i * itemHeight - scroll + itemHeight / 2f - (paint.ascent() + paint.descent()) / 2;
            paint.setColor(Color.parseColor(i == selectedIndex ? "#333333" : "#AAAAAA"));
            canvas.drawText(items.get(i), getWidth() / 2f, y, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The furthest scroll is the real item count minus one, in rows. E.g. offset 1 with 4 real
        // items gives 6 padded rows and a limit of 3 rows; an empty list gives 0.
        int last = Math.max(0, items.size() - offset * 2 - 1) * itemHeight;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Clamped on every event, so the wheel stops at the first and last real items
                // instead of scrolling on into blank rows.
                scroll = Math.max(0, Math.min(last, scroll + lastY - event.getY()));
                lastY = event.getY();
                if (event.getAction() != MotionEvent.ACTION_MOVE) {
                    setSeletion(Math.round(scroll / itemHeight));
                    if (onWheelViewListener != null) {
                        // With offset 1, the second real item is reported here as 2;
                        // getSeletedIndex gives 1 for the same item.
                        onWheelViewListener.onSelected(selectedIndex, items.get(selectedIndex));
                    }
                }
                invalidate();
                break;
        }
        return true;
    }
}
