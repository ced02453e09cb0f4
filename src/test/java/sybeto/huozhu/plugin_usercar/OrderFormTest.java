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

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import sybeto.huozhu.plugin_usercar.model.OftenRouteLIstModel;
import sybeto.huozhu.plugin_usercar.view.AddressStepView;
import sybeto.huozhu.plugin_usercar.view.SearchAddressView;
import sybeto.huozhu.plugin_usercar.view.ViewPagerSlide;

@RunWith(RobolectricTestRunner.class)
public class OrderFormTest {

    private static View stop(UseCarMainActivity activity, int index) {
        return ((ViewGroup) OrderForm.<AddressStepView>find(activity, R.id.address_view)).getChildAt(index);
    }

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

        assertEquals("110101", fragment.models.get(0).getCode_path());
        assertEquals("天安门", ((TextView) OrderForm.find(activity, R.id.tv_adderss)).getText().toString());
        assertEquals(8, ((ViewPagerSlide) OrderForm.find(activity, R.id.slidepager_view)).getSingleSize());
    }

    @Test
    public void draggingTheMapPicksTheStopThere() throws Exception {
        UseCarMainActivity activity = OrderForm.open(new Intent());
        FragmentKuaiYunNew fragment = OrderForm.fragment(activity);
        String before = fragment.models.get(0).getAddressMore();

        drag(OrderForm.find(activity, R.id.mWebView), 600);

        assertNotEquals(before, fragment.models.get(0).getAddressMore());
        assertEquals(fragment.models.get(0).getAddressMore().split(" ")[1],
                ((TextView) OrderForm.find(activity, R.id.tv_adderss)).getText().toString());
    }

    @Test
    public void aSearchedPlaceSetsTheStopThenStopsAreAddedDeletedAndGetTheirContact() throws Exception {
        UseCarMainActivity activity = OrderForm.open(new Intent());
        FragmentKuaiYunNew fragment = OrderForm.fragment(activity);

        Ui.click(stop(activity, 1));
        SearchAddressView search = OrderForm.find(activity, R.id.search_address);
        assertEquals(View.VISIBLE, search.getVisibility());
        ((EditText) search.findViewById(R.id.et_search)).setText("故宫");
        Ui.idleFor(600);
        RecyclerView list = search.findViewById(R.id.rv_address_list);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 2000);
        Ui.click(list.getChildAt(0));
        Ui.idleFor(2000);
        assertEquals("东城区景山前街4号 故宫博物院", fragment.models.get(1).getAddressMore());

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
    }

    @Test
    public void aSavedRouteFillsTheStops() throws Exception {
        UseCarMainActivity activity = OrderForm.open(new Intent());
        FragmentKuaiYunNew fragment = OrderForm.fragment(activity);

        Ui.click(stop(activity, 0).findViewById(R.id.view_history));
        Intent started = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(UserCarOftenRouteActivity.class.getName(), started.getComponent().getClassName());
        assertTrue(started.getBooleanExtra("isChooseModel", false));

        OftenRouteLIstModel route = new Gson().fromJson("{route:["
                + "{city:'上海市',address:'黄浦区 外滩',lat:'31.2400',lng:'121.4900',codePath:'310101'},"
                + "{city:'上海市',address:'浦东新区 东方明珠',lat:'31.2397',lng:'121.4998',codePath:'310115'}]}",
                OftenRouteLIstModel.class);
        fragment.onActivityResult(5, Activity.RESULT_OK, new Intent().putExtra("model", route));
        Ui.idleFor(1000);

        assertEquals(2, fragment.models.size());
        assertEquals("黄浦区 外滩", fragment.models.get(0).getAddressMore());
        assertEquals("310115", fragment.models.get(1).getCode_path());
    }
}
