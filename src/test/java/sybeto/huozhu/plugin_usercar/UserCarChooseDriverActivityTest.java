/*
 * Tests the driver picker, which lists the server's drivers for the order and returns the chosen
 * ids with carriage type "1". open builds the order form's intent: category 2 with car type 5 for
 * a truck, or category 1 with car type 4 for a small van. It also sets the is_inside flag and the
 * ids already chosen, and adds the carriage type only when it is given. The helpers read rows
 * without scrolling, count the ticked stars of a row's rating bar, and count the list. The tests
 * cover several cases: order and ratings, with offline drivers masked; multi-choice with a running
 * count and select-all; local search; inside orders picking with one tap; which passed-in ids come
 * back ticked; and an empty list.
 */
package sybeto.huozhu.plugin_usercar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;
import sybeto.huozhu.plugin_usercar.view.MyXLHRatingBar;

@RunWith(RobolectricTestRunner.class)
public class UserCarChooseDriverActivityTest {

    @Before
    public void server() throws Exception {
        BackendServer.startOnce();
    }

    /**
     * Opened as the order form opens it, from Beijing: a truck order, or one for a small van (type 4).
     */
    private UserCarChooseDriverActivity open(String isInside, boolean truck, String driverIds, String carriageType) {
        Intent intent = new Intent()
                .putExtra("driverIds", driverIds)
                .putExtra("category", truck ? "2" : "1")
                .putExtra("is_inside", isInside)
                .putExtra("car_type", truck ? "5" : "4")
                .putExtra("send_lng", "116.4074")
                .putExtra("send_lat", "39.9042");
        // A null carriageType leaves the extra absent instead of present with a null value.
        if (carriageType != null) {
            intent.putExtra("carriageType", carriageType);
        }
        UserCarChooseDriverActivity activity = Robolectric.buildActivity(UserCarChooseDriverActivity.class, intent).setup().get();
        Ui.settle();
        return activity;
    }

    private static View row(Activity activity, int position) {
        RecyclerView recycler = activity.findViewById(R.id.recycler_driver);
        return recycler.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String name(Activity activity, int position) {
        return ((TextView) row(activity, position).findViewById(R.id.driver_name)).getText().toString();
    }

    /**
     * The rating bar's children are CheckBoxes, one per star, so the number ticked is the rating
     * shown: 5 for the first row here and 4 for the offline one.
     */
    private static int stars(View row) {
        MyXLHRatingBar bar = row.findViewById(R.id.driver_assess);
        int checked = 0;
        for (int i = 0; i < bar.getChildCount(); i++) {
            checked += ((CheckBox) bar.getChildAt(i)).isChecked() ? 1 : 0;
        }
        return checked;
    }

    /**
     * Reads the adapter's count, which counts rows after filtering, not just those laid out.
     */
    private static int count(Activity activity) {
        return ((RecyclerView) activity.findViewById(R.id.recycler_driver)).getAdapter().getItemCount();
    }

    @Test
    public void listsTheDriversWithRatingsAndReturnsTheTickedOnes() {
        UserCarChooseDriverActivity activity = open("0", true, "", null);
        assertEquals("选择司机", activity.getCenter_txt().getText().toString());
        assertEquals(3, count(activity));
        // Online drivers first, nearest first; the offline one last, masked and not tickable.
        assertEquals("周海", name(activity, 0));
        assertEquals("郑刚", name(activity, 1));
        assertEquals("吴涛", name(activity, 2));
        assertEquals(5, stars(row(activity, 0)));
        assertEquals(4, stars(row(activity, 2)));
        assertEquals(View.VISIBLE, row(activity, 2).findViewById(R.id.mask).getVisibility());
        // The multi-choice bar is shown for an order that is not inside and has drivers.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_mutil_choose).getVisibility());

        Ui.click(row(activity, 2));
        // The offline row is not ticked. Only the tap on row 1 counts, giving the (1) below.
        assertEquals("当前司机不在线", ShadowToast.getTextOfLatestToast());
        Ui.click(row(activity, 1));
        Button confirm = activity.findViewById(R.id.choose_confirm);
        assertEquals("确定(1)", confirm.getText().toString());
        Ui.click(row(activity, 0));
        assertEquals("确定(2)", confirm.getText().toString());
        // Once both online drivers are ticked, the select-all label switches to its cancel form.
        assertEquals("取消全选", ((TextView) activity.findViewById(R.id.choose_tv_all)).getText().toString());

        Ui.click(confirm);
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // The ids of the ticked drivers, joined by commas. Select-all gives the same string in the
        // next test.
        assertEquals("105,107", shadowOf(activity).getResultIntent().getStringExtra("driverIds"));
        assertEquals("1", shadowOf(activity).getResultIntent().getStringExtra("carriageType"));
    }

    @Test
    public void allTicksEveryOnlineDriver() {
        UserCarChooseDriverActivity activity = open("0", true, "", null);
        TextView all = activity.findViewById(R.id.choose_tv_all);
        Ui.click(all);
        assertEquals("取消全选", all.getText().toString());
        assertEquals("确定(2)", ((TextView) activity.findViewById(R.id.choose_confirm)).getText().toString());
        Ui.click(activity.findViewById(R.id.choose_confirm));
        assertEquals("105,107", shadowOf(activity).getResultIntent().getStringExtra("driverIds"));
    }

    @Test
    public void searchFiltersTheListAndCancelRestoresIt() {
        UserCarChooseDriverActivity activity = open("0", true, "", null);
        EditText search = activity.findViewById(R.id.search_edit);
        search.setText("沪A");
        // Only the main looper is run, with no wait for the server, and the list narrows to one
        // driver on a plate prefix.
        Ui.idle();
        assertEquals(1, count(activity));
        assertEquals("郑刚", name(activity, 0));
        // A phone number typed with a space in it still finds one driver.
        search.setText("1390000010 7");
        Ui.idle();
        assertEquals(1, count(activity));
        search.setText("王");
        Ui.idle();
        assertEquals(0, count(activity));
        // Cancelling the search brings back all three rows.
        Ui.click(activity.findViewById(R.id.search_cancel));
        assertEquals(3, count(activity));
    }

    @Test
    public void insideOneTapReturnsThatDriver() {
        // With is_inside "1" the list has a single driver. It shows no tick box, and there is no
        // multi-choice bar.
        UserCarChooseDriverActivity activity = open("1", true, "", null);
        assertEquals(View.GONE, activity.findViewById(R.id.ll_mutil_choose).getVisibility());
        assertEquals(1, count(activity));
        assertEquals(View.GONE, row(activity, 0).findViewById(R.id.driver_checked).getVisibility());
        // One tap finishes with that driver's id, with no confirm step.
        Ui.click(row(activity, 0));
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("105", shadowOf(activity).getResultIntent().getStringExtra("driverIds"));
    }

    @Test
    public void idsPassedInAreTickedOnlyForCarriageTypeOneAndUnknownOnesDrop() {
        // With carriage type "1", id 107 comes back ticked and 999, which is not in the list, is
        // dropped. That gives a count of one and the result "107".
        UserCarChooseDriverActivity activity = open("0", true, "107,999", "1");
        assertEquals("确定(1)", ((TextView) activity.findViewById(R.id.choose_confirm)).getText().toString());
        Ui.click(activity.findViewById(R.id.choose_confirm));
        assertEquals("107", shadowOf(activity).getResultIntent().getStringExtra("driverIds"));

        // With carriage type "4" the ids passed in are ignored, so the confirm label has no count.
        activity = open("0", true, "107", "4");
        assertEquals("确定", ((TextView) activity.findViewById(R.id.choose_confirm)).getText().toString());

        // An offline driver passed in is not ticked: the two online ones are all there is.
        activity = open("0", true, "105,106,107", "1");
        TextView all = activity.findViewById(R.id.choose_tv_all);
        assertEquals("取消全选", all.getText().toString());
        // Tapping the label while it offers cancel unticks everyone, and the confirm label loses
        // its count.
        Ui.click(all);
        assertEquals("确定", ((TextView) activity.findViewById(R.id.choose_confirm)).getText().toString());
    }

    @Test
    public void noDriverHidesTheBar() {
        // A small van order gets no drivers. The screen shows a toast and hides the bar.
        UserCarChooseDriverActivity activity = open("0", false, "", null);
        assertEquals(0, count(activity));
        assertEquals("暂无可选择司机", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, activity.findViewById(R.id.ll_mutil_choose).getVisibility());
    }
}
