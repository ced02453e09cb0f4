/*
 * Checks standalone widgets of the order form on a bare Activity. The widgets are the money input
 * filter, the flow layout manager, the code-built shadow and scroll views, and the looping picker
 * wheel. type inserts keys one at a time at the cursor, so CashierInputFilter judges each
 * keystroke as it would when typing, not one whole string. drag sends a down, a halfway move and
 * an up, then runs the looper so the wheel can settle. The layout tests fix sizes, such as a
 * 350-wide list of 100 by 40 items and a wheel whose row is a fifth of its height, so positions
 * can be checked exactly.
 */
package sybeto.huozhu.plugin_usercar.view;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import sybeto.huozhu.core.utils.ScreenUtils;
import sybeto.huozhu.plugin_usercar.CashierInputFilter;
import sybeto.huozhu.plugin_usercar.R;
import sybeto.huozhu.plugin_usercar.Ui;
import sybeto.huozhu.plugin_usercar.view.TimePicker.LoopView;

/**
 * Rules of the order form's parts that its job tests do not reach.
 */
@RunWith(RobolectricTestRunner.class)
public class PartsTest {

    /**
     * Set in a field initialiser, so each test gets a new activity, because JUnit builds a fresh
     * instance for every test method.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    private String type(EditText field, String keys) {
        for (char key : keys.toCharArray()) {
            // Each key goes in at the selection end, which after each accepted insert is the end
            // of the text.
            field.getText().insert(field.getSelectionEnd(), String.valueOf(key));
        }
        return field.getText().toString();
    }

    @Test
    public void moneyInputTakesAtMostTwoDecimalsUpTo999999() {
        EditText field = new EditText(activity);
        field.setFilters(new InputFilter[]{new CashierInputFilter()});
        // The third decimal "5" is refused, and a seventh integer digit is refused below.
        assertEquals("12.34", type(field, "12.345"));
        field.setText("");
        assertEquals("123456", type(field, "1234567"));
        field.setText("");
        // The leading point is refused, so the keys build "0", then "0.", then "0.5". After a
        // leading zero, another digit is refused, so "05" stays "0".
        assertEquals("0.5", type(field, ".0.5"));
        field.setText("");
        assertEquals("0", type(field, "05"));
        field.setText("12.34");
        // Deleting is not blocked. Removing "12." leaves "34".
        field.getText().delete(0, 3);
        assertEquals("34", field.getText().toString());
    }

    @Test
    public void flowLayoutStartsANewRowWhenAnItemDoesNotFit() {
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new FlowLayoutManager());
        list.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                View item = new View(parent.getContext());
                item.setLayoutParams(new RecyclerView.LayoutParams(100, 40));
                return new RecyclerView.ViewHolder(item) {
                };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            }

            @Override
            public int getItemCount() {
                return 5;
            }
        });
        activity.setContentView(list, new ViewGroup.LayoutParams(350, 400));
        Ui.idle();
        // Three 100-wide items fill 300 of the 350 pixels. The fourth would end at 400, so it
        // starts a new row at the item height of 40.
        int[][] places = {{0, 0}, {100, 0}, {200, 0}, {0, 40}, {100, 40}};
        for (int i = 0; i < places.length; i++) {
            View item = list.getLayoutManager().findViewByPosition(i);
            assertEquals("left of " + i, places[i][0], item.getLeft());
            assertEquals("top of " + i, places[i][1], item.getTop());
        }
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aShadowMadeInCodeErasesItsTopAndShadesBelow() {
        ShadowView shadow = new ShadowView(activity);
        shadow.layout(0, 0, 300, 400);
        Bitmap bitmap = Bitmap.createBitmap(300, 400, Bitmap.Config.ARGB_8888);
        shadow.draw(new Canvas(bitmap));
        assertEquals("erased", 0, bitmap.getPixel(150, 100));
        // The upper half of the 400-high view stays fully transparent, and at y=300 the pixel is
        // opaque red.
        assertEquals("the end colour below", 0xFFFF0000, bitmap.getPixel(150, 300));
    }

    @Test
    public void aScrollViewMadeInCodeSizesItsSpacerToTheScreen() {
        MyScrollView scroll = new MyScrollView(activity, null, 0);
        LinearLayout content = new LinearLayout(activity);
        View spacer = new View(activity);
        spacer.setId(R.id.space_view);
        content.addView(spacer, new LinearLayout.LayoutParams(10, 10));
        scroll.addView(content);
        // Given nulls, setDispatchView still looks up the child with id space_view and sets its
        // height to the screen height.
        scroll.setDispatchView(null, null);
        assertEquals(ScreenUtils.getScreenHeight(activity), spacer.getLayoutParams().height);
    }

    private void drag(View view, float dy) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 50, 100, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_MOVE, 50, 100 + dy / 2, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, 50, 100 + dy, 0));
        Ui.idle();
    }

    @Test
    public void loopWheelSettlesOnTheNearestRowAndLoopsPastTheEnds() {
        View dialog = LayoutInflater.from(activity).inflate(R.layout.plugin_usercar_picker_dialog, null);
        LoopView wheel = dialog.findViewById(R.id.loop_starday);
        wheel.setItems(Arrays.asList("今天", "明天", "后天"));
        final List<Integer> selected = new ArrayList<>();
        wheel.setListener(selected::add);
        activity.setContentView(dialog);
        Ui.idle();
        // A fifth of the wheel's height is taken as one row.
        int row = wheel.getHeight() / 5;

        // Dragging up 1.4 rows settles one row on, from index 0 to 1.
        drag(wheel, -row * 1.4f);
        assertEquals("明天", wheel.getItemString());
        // Dragging down 1.6 rows moves two rows back from index 1, to index -1. That loops round
        // to the last item, index 2.
        drag(wheel, row * 1.6f);
        assertEquals("后天", wheel.getItemString());
        // The listener is called once per settled drag, with indexes 1 and then 2.
        assertEquals(Arrays.asList(1, 2), selected);
    }
}
