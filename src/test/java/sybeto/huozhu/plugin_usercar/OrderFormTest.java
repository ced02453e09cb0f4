/*
 * Exercises the order form through OrderForm.open, each test on a freshly reset backend and a
 * planted fix near Tiananmen. Views are found inside the order fragment and driven with Ui clicks,
 * text changes and dispatched touches. Screens the form launches are checked by their started
 * intent, and their replies are fed straight into the fragment's onActivityResult instead of
 * running those screens. Checks read the stops from the fragment's models list and everything else
 * from the views.
 */
package sybeto.huozhu.plugin_usercar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.baidu.mapapi.map.MapView;
import com.google.gson.Gson;

import java.util.Calendar;
import java.util.TimeZone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import sybeto.huozhu.plugin_usercar.model.OftenRouteLIstModel;
import sybeto.huozhu.plugin_usercar.view.AddressStepView;
import sybeto.huozhu.plugin_usercar.view.SearchAddressView;
import sybeto.huozhu.plugin_usercar.view.TunckTimePicker.WheelView;
import sybeto.huozhu.plugin_usercar.view.ViewPagerSlide;

@RunWith(RobolectricTestRunner.class)
public class OrderFormTest {

    /**
     * Child i of the AddressStepView is stop i, with 0 being the first stop.
     */
    private static View stop(UseCarMainActivity activity, int index) {
        return ((ViewGroup) OrderForm.<AddressStepView>find(activity, R.id.address_view)).getChildAt(index);
    }

    /**
     * Swipes the map by dy pixels from (300, 300): a down, a 200 ms pause, five moves of dy/5 each
     * (for dy 600: y 420, 540, 660, 780, 900), and an up at 300 + dy. It then allows 2000 ms of
     * idle time before the caller reads the stop.
     */
    private static void drag(MapView map, float dy) {
        long t = SystemClock.uptimeMillis();
        map.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 300, 300, 0));
        Ui.idleFor(200);
        for (int i = 1; i <= 5; i++) {
            map.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, MotionEvent.ACTION_MOVE, 300, 300 + dy * i / 5, 0));
        }
        map.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, 300, 300 + dy, 0));
        Ui.idleFor(2000);
    }

    @Test
    public void theFormOpensLocatedWithTheVehicleBanner() throws Exception {
        UseCarMainActivity activity = OrderForm.open(new Intent());
        FragmentKuaiYunNew fragment = OrderForm.fragment(activity);

        // The first stop is filled from the planted fix, with code path 110101 and the label 天安门;
        // the banner holds 8 vehicle kinds.
        assertEquals("110101", fragment.models.get(0).getCode_path());
        assertEquals("天安门", ((TextView) OrderForm.find(activity, R.id.tv_adderss)).getText().toString());
        assertEquals(8, ((ViewPagerSlide) OrderForm.find(activity, R.id.slidepager_view)).getSingleSize());
    }

    @Test
    public void draggingTheMapPicksTheStopThere() throws Exception {
        UseCarMainActivity activity = OrderForm.open(new Intent());
        FragmentKuaiYunNew fragment = OrderForm.fragment(activity);
        String before = fragment.models.get(0).getAddressMore();

        // mWebView is the map's id here, typed as MapView through find's inferred type.
        drag(OrderForm.find(activity, R.id.mWebView), 600);

        assertNotEquals(before, fragment.models.get(0).getAddressMore());
        // The label shows the part after the space in addressMore; for example, 东城区景山前街4号 故宫博物院
        // shows 故宫博物院.
        assertEquals(fragment.models.get(0).getAddressMore().split(" ")[1],
                ((TextView) OrderForm.find(activity, R.id.tv_adderss)).getText().toString());
    }

    @Test
    public void aSearchedPlaceSetsTheStopThenStopsAreAddedDeletedAndGetTheirContact() throws Exception {
        UseCarMainActivity activity = OrderForm.open(new Intent());
        FragmentKuaiYunNew fragment = OrderForm.fragment(activity);

        // Tapping stop 1 opens the search view.
        Ui.click(stop(activity, 1));
        SearchAddressView search = OrderForm.find(activity, R.id.search_address);
        assertEquals(View.VISIBLE, search.getVisibility());
        ((EditText) search.findViewById(R.id.et_search)).setText("故宫");
        // Idle time lets the search run on the typed text before the result list is laid out and
        // its first row tapped.
        Ui.idleFor(600);
        RecyclerView list = search.findViewById(R.id.rv_address_list);
        Ui.layout(list);
        Ui.click(list.getChildAt(0));
        Ui.idleFor(2000);
        assertEquals("东城区景山前街4号 故宫博物院", fragment.models.get(1).getAddressMore());

        // address_add on stop 1 inserts a stop, making 3; address_dot on the new stop 2 removes it
        // again.
        Ui.click(stop(activity, 1).findViewById(R.id.address_add));
        assertEquals(3, fragment.models.size());
        Ui.click(stop(activity, 2).findViewById(R.id.address_dot));
        assertEquals(2, fragment.models.size());

        Ui.click(stop(activity, 0).findViewById(R.id.address_edit));
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.ev_name)).setText("王师傅");
        ((EditText) dialog.findViewById(R.id.ev_phone)).setText("13900002222");
        Ui.click(dialog.findViewById(R.id.layout_edit_person_submit));
        assertFalse(dialog.isShowing());
        assertEquals("王师傅", fragment.models.get(0).getLinkman());
        assertEquals("13900002222", fragment.models.get(0).getLinkMobile());
        // The last stop's contact dialog is titled for the consignee, unlike the first stop's.
        Ui.click(stop(activity, 1).findViewById(R.id.address_edit));
        assertEquals("收货人信息", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_title)).getText().toString());
    }

    @Test
    public void aSavedRouteFillsTheStops() throws Exception {
        UseCarMainActivity activity = OrderForm.open(new Intent());
        FragmentKuaiYunNew fragment = OrderForm.fragment(activity);

        Ui.click(stop(activity, 0).findViewById(R.id.view_history));
        // The route list is opened for a result with isChooseModel true.
        Intent started = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(UserCarOftenRouteActivity.class.getName(), started.getComponent().getClassName());
        assertTrue(started.getBooleanExtra("isChooseModel", false));

        // Gson reads this leniently, so unquoted names and single quotes are accepted.
        OftenRouteLIstModel route = new Gson().fromJson("{route:["
                + "{city:'上海市',address:'黄浦区 外滩',lat:'31.2400',lng:'121.4900',codePath:'310101'},"
                + "{city:'上海市',address:'浦东新区 东方明珠',lat:'31.2397',lng:'121.4998',codePath:'310115'}]}",
                OftenRouteLIstModel.class);
        // Request code 5 and RESULT_OK are passed directly as the route screen's reply; the two
        // route points replace the stops.
        fragment.onActivityResult(5, Activity.RESULT_OK, new Intent().putExtra("model", route));
        Ui.idleFor(1000);

        assertEquals(2, fragment.models.size());
        assertEquals("黄浦区 外滩", fragment.models.get(0).getAddressMore());
        assertEquals("310115", fragment.models.get(1).getCode_path());
    }

    @Test
    public void sendTimeIsNowPlusTenMinutesOrPickedForLater() throws Exception {
        UseCarMainActivity activity = OrderForm.open(new Intent());
        TextView sendTime = OrderForm.find(activity, R.id.user_car_send_time_value);
        // Choosing a later time clears the send time until one is picked.
        Ui.click(OrderForm.find(activity, R.id.tv_time_future));
        assertEquals("", sendTime.getText().toString());

        Ui.click(OrderForm.find(activity, R.id.ll_send_time));
        android.app.Dialog picker = ShadowDialog.getLatestDialog();
        Ui.click(picker.findViewById(R.id.sendorder_sure_textview));
        assertFalse(sendTime.getText().toString().isEmpty());

        ViewPagerSlide banner = OrderForm.find(activity, R.id.slidepager_view);
        // With the next vehicle kind, the picker closes with tx_finish and yields a full date and
        // time in MM月dd日 HH:mm form.
        banner.setCurrentItem(banner.getCurrentItem() + 1);
        Ui.settle();
        Ui.click(OrderForm.find(activity, R.id.ll_send_time));
        Ui.click(ShadowDialog.getLatestDialog().findViewById(R.id.tx_finish));
        assertTrue(sendTime.getText().toString().matches("\\d\\d月\\d\\d日 \\d\\d:\\d\\d"));

        Ui.click(OrderForm.find(activity, R.id.tv_time_now));
        java.util.Calendar soon = java.util.Calendar.getInstance();
        soon.add(java.util.Calendar.MINUTE, 10);
        assertEquals(new java.text.SimpleDateFormat("MM月dd日 HH:mm").format(soon.getTime()), sendTime.getText().toString());
    }

    @Test
    public void todaysPeriodsFollowTheDevicesClockInAnyZone() throws Exception {
        UseCarMainActivity activity = OrderForm.open(new Intent());
        Ui.click(OrderForm.find(activity, R.id.tv_time_future));
        TimeZone zone = TimeZone.getDefault();
        // The current hour in UTC; since Beijing is UTC+8, (utc + 8) % 24 is Beijing's hour.
        int utc = Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.HOUR_OF_DAY);
        // A zone where it is now 01:xx, or 20:xx while it is 00:00 to 03:00 in Beijing as well.
        int local = (utc + 8) % 24 < 3 ? 20 : 1;
        try {
            // The offset brings the default zone's hour to local and stays within -12..11. For utc
            // 5 and local 1, ((1 - 5) % 24 + 36) % 24 - 12 = -4, giving GMT-4; for utc 17 and
            // local 20 it gives GMT+3.
            TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%+d", ((local - utc) % 24 + 36) % 24 - 12)));
            Ui.click(OrderForm.find(activity, R.id.ll_send_time));
            android.app.Dialog picker = ShadowDialog.getLatestDialog();
            ((WheelView) picker.findViewById(R.id.sendorder_time_wheelview)).setSeletion(1);
            Ui.click(picker.findViewById(R.id.sendorder_sure_textview));
        } finally {
            // The default zone is restored even if the picker throws, so later tests run in the
            // original zone.
            TimeZone.setDefault(zone);
        }
        String sendTime = ((TextView) OrderForm.find(activity, R.id.user_car_send_time_value)).getText().toString();
        assertTrue(sendTime, sendTime.endsWith(local == 1 ? "(今天)凌晨(00:00--06:00)" : "(今天)晚上(18:00--24:00)"));
    }

    @Test
    public void theBannerChangesTheVehicleAndShowsItsDetailAndTrucksPickLengthAndType() throws Exception {
        UseCarMainActivity activity = OrderForm.open(new Intent());
        ViewPagerSlide banner = OrderForm.find(activity, R.id.slidepager_view);
        View truck = OrderForm.find(activity, R.id.ll_truck_attribute);
        // The next vehicle kind hides the truck length and type; going back to the first shows
        // them again.
        banner.setCurrentItem(banner.getCurrentItem() + 1);
        Ui.settle();
        assertEquals(View.GONE, truck.getVisibility());
        banner.setCurrentItem(banner.getCurrentItem() - 1);
        Ui.settle();
        assertEquals(View.VISIBLE, truck.getVisibility());

        View panel = OrderForm.find(activity, R.id.scroll_child);
        // Scrolls the panel by the tops of the banner's parent and grandparent, so the banner is
        // in view and a tap at its centre lands on it.
        panel.scrollTo(0, ((View) banner.getParent()).getTop() + ((View) banner.getParent().getParent()).getTop());
        Ui.idle();
        int[] at = new int[2];
        banner.getLocationInWindow(at);
        float x = at[0] + banner.getWidth() / 2f, y = at[1] + banner.getHeight() / 2f;
        View window = activity.getWindow().getDecorView();
        long t = SystemClock.uptimeMillis();
        // The tap goes to the decor view at window coordinates, so it reaches the banner through
        // normal touch dispatch rather than a direct click.
        window.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        window.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        Ui.idle();
        // The tapped vehicle's detail dialog shows its load range.
        assertEquals("2-32吨", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.load)).getText().toString());
        Ui.click(OrderForm.find(activity, R.id.ll_car_length_type));
        android.app.Dialog lengths = ShadowDialog.getLatestDialog();
        RecyclerView grid = lengths.findViewById(R.id.pop_recycler);
        Ui.layout(grid);
        // Picks the second and the last entries of the grid, then confirms; the summary then
        // includes a length in metres.
        Ui.click(grid.getChildAt(1));
        Ui.click(grid.getChildAt(grid.getChildCount() - 1));
        Ui.click(lengths.findViewById(R.id.pop_confirm));
        assertTrue(((TextView) OrderForm.find(activity, R.id.tv_car_length_type_use_car)).getText().toString().contains("米"));
    }

    @Test
    public void cargoTypeBusinessTypeAndWeight() throws Exception {
        UseCarMainActivity activity = OrderForm.open(new Intent());
        for (int id : new int[]{R.id.ll_cargo_type, R.id.rl_business_type}) {
            Ui.click(OrderForm.find(activity, id));
            android.app.Dialog sheet = ShadowDialog.getLatestDialog();
            RecyclerView first = sheet.findViewById(R.id.pop_recycler);
            Ui.layout(first);
            Ui.click(first.getChildAt(0));
            RecyclerView second = sheet.findViewById(R.id.pop_recycler_second);
            // Only sheets that show a second level need a pick there before confirming.
            if (second.isShown()) {
                Ui.layout(second);
                Ui.click(second.getChildAt(0));
            }
            Ui.click(sheet.findViewById(R.id.pop_confirm));
        }
        assertFalse(((TextView) OrderForm.find(activity, R.id.tv_goods_type_use_car)).getText().toString().isEmpty());
        assertFalse(((TextView) OrderForm.find(activity, R.id.tv_business_type)).getText().toString().isEmpty());

        EditText weight = OrderForm.find(activity, R.id.ev_cargo_weight_use_car);
        // The field keeps at most two decimals, so 12.345 becomes 12.34: cut, not rounded.
        weight.setText("12.345");
        assertEquals("12.34", weight.getText().toString());
    }

    @Test
    public void extraDemandsAndTheOrderNoteComeBackToTheForm() throws Exception {
        UseCarMainActivity activity = OrderForm.open(new Intent());
        FragmentKuaiYunNew fragment = OrderForm.fragment(activity);
        Ui.click(OrderForm.find(activity, R.id.ll_extra_demand_now_use_car));
        org.robolectric.shadows.ShadowActivity.IntentForResult demand = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(ExtraDemandActivity.class.getName(), demand.intent.getComponent().getClassName());
        // requestCode & 0xffff recovers the code the fragment itself used, since FragmentActivity
        // keeps the fragment's index in the upper bits; result code 2 carries the chosen ids and
        // their display text.
        fragment.onActivityResult(demand.requestCode & 0xffff, 2,
                new Intent().putExtra("extra_extrademand", "1,3").putExtra("extra_extrademandtxt", "装卸 | 回单"));
        assertEquals("装卸 | 回单", ((TextView) OrderForm.find(activity, R.id.tv_demand_txt)).getText().toString());

        Ui.click(OrderForm.find(activity, R.id.rl_order_note_now_use_car));
        org.robolectric.shadows.ShadowActivity.IntentForResult note = shadowOf(activity).getNextStartedActivityForResult();
        // The note screen is opened with a 50-character limit; its reply uses result code 1, as
        // OrderNoteActivityTest checks.
        assertEquals(50, note.intent.getIntExtra(OrderNoteActivity.EXTRA_MAX_LENGTH, 0));
        fragment.onActivityResult(note.requestCode & 0xffff, 1, new Intent().putExtra("ordernote", "轻放"));
        assertEquals("轻放", ((TextView) OrderForm.find(activity, R.id.tv_order_note)).getText().toString());
    }

    @Test
    public void theOrderContactIsPrefilledAndComesFromTheAddressBook() throws Exception {
        // A saved order_linkman preference is prefilled as the order contact.
        sybeto.huozhu.core.utils.SharedPreferencesUtil.saveData(org.robolectric.RuntimeEnvironment.getApplication(), "order_linkman", "李经理");
        UseCarMainActivity activity = OrderForm.open(new Intent());
        assertEquals("李经理", ((TextView) OrderForm.find(activity, R.id.et_link_man_now_use_car)).getText().toString());

        // The contacts permission is granted before the tap, so the tap starts the pick intent.
        shadowOf(activity.getApplication()).grantPermissions(android.Manifest.permission.READ_CONTACTS);
        Ui.click(OrderForm.find(activity, R.id.user_car_send_linker_iv));
        org.robolectric.shadows.ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        // FakeContacts answers the form's lookups for the picked contact, which fills the name and
        // number fields.
        OrderForm.fragment(activity).onActivityResult(pick.requestCode & 0xffff, Activity.RESULT_OK, new Intent().setData(FakeContacts.install()));
        assertEquals(FakeContacts.NAME, ((TextView) OrderForm.find(activity, R.id.et_link_man_now_use_car)).getText().toString());
        assertEquals(FakeContacts.NUMBER, ((TextView) OrderForm.find(activity, R.id.et_link_mobile_now_use_car)).getText().toString());
    }

    /**
     * A previous order as passed in detailModel, written loosely for Gson; the form maps its
     * category, type and size codes to names, as the checks below show.
     */
    private static final String AGAIN = "{cargoWeight:'5吨',cargo:'大米',cargoCategory:'1',cargoType:'101',business_type:'1',"
            + "category:'2',car_type:'6',busSize:'3',contactser:'赵六',conMobile:'13700003333',route:["
            + "{city:'北京市',address:'东城区东长安街 天安门',codePath:'110101',lat:'39.915',lng:'116.404',name:'钱七',mobile:'13600004444'},"
            + "{city:'北京市',address:'朝阳区建国门外大街1号 国贸写字楼',codePath:'110105',lat:'39.9150',lng:'116.4655',name:'孙八',mobile:'13500005555'}]}";

    @Test
    public void orderAgainFillsStopsCargoVehicleAndContact() throws Exception {
        UseCarMainActivity activity = OrderForm.open(new Intent().putExtra("detailModel", AGAIN));
        FragmentKuaiYunNew fragment = OrderForm.fragment(activity);

        assertEquals(2, fragment.models.size());
        assertEquals("孙八", fragment.models.get(1).getLinkman());
        assertEquals("110105", fragment.models.get(1).getCode_path());
        // 5吨 is shown without its unit; cargoCategory 1 and business_type 1 appear as names;
        // busSize 3 maps to Utils.carLength[2], one index lower.
        assertEquals("5", ((TextView) OrderForm.find(activity, R.id.ev_cargo_weight_use_car)).getText().toString());
        assertEquals("大米", ((TextView) OrderForm.find(activity, R.id.et_cargo_name)).getText().toString());
        assertEquals("食品饮料", ((TextView) OrderForm.find(activity, R.id.tv_goods_type_use_car)).getText().toString());
        assertEquals("整车运输", ((TextView) OrderForm.find(activity, R.id.tv_business_type)).getText().toString());
        assertTrue(((TextView) OrderForm.find(activity, R.id.tv_car_length_type_use_car)).getText().toString().startsWith(Utils.carLength[2] + "米"));
        assertEquals("赵六", ((TextView) OrderForm.find(activity, R.id.et_link_man_now_use_car)).getText().toString());
    }

    @Test
    public void confirmingWithoutACargoWeightIsRefusedAndSendsNothing() throws Exception {
        UseCarMainActivity activity = OrderForm.open(new Intent().putExtra("detailModel", AGAIN));
        // Choosing now sets a send time, so the cleared weight is what the confirm rejects.
        Ui.click(OrderForm.find(activity, R.id.tv_time_now));
        ((EditText) OrderForm.find(activity, R.id.ev_cargo_weight_use_car)).setText("");
        Ui.click(OrderForm.find(activity, R.id.bt_confirm));
        Ui.settle();

        assertEquals("\u8bf7\u9009\u586b\u5199\u8d27\u7269\u91cd\u91cf", ShadowToast.getTextOfLatestToast());
        // No order reached the backend.
        assertTrue(backend.BackendServer.orders().isEmpty());
    }
}
