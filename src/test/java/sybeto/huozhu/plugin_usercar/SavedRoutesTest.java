/*
 * Exercises the saved-routes list and the add/edit screen. Routes are seeded by posting routeAdd
 * straight to the backend, the list is driven by taps, drags and long presses, and routeList is
 * read back to check what was stored. The backend is started once and reset before each test, so
 * every test begins with no routes. Started screens are only recorded here, so each test builds
 * the recorded screen itself and then hands the list its result.
 */
package sybeto.huozhu.plugin_usercar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;


import backend.BackendServer;
import sybeto.huozhu.plugin_usercar.model.OftenRouteLIstModel;
import sybeto.huozhu.plugin_usercar.view.OftenRouteEditView;

/**
 * Saved routes: the list (pages, refresh, load more, empty view), choosing one, adding and
 * editing one, deleting one, against the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class SavedRoutesTest {

    /**
     * Two stops shared by every seeded route, so seeded routes differ only in name.
     */
    private static final String STOPS = "[{\"address\":\"北京市 朝阳区望京\",\"city\":\"北京市\",\"codePath\":\"110105\","
            + "\"lat\":\"39.998\",\"lng\":\"116.475\",\"name\":\"张三\",\"mobile\":\"13800000001\"},"
            + "{\"address\":\"天津市 和平区滨江道\",\"city\":\"天津市\",\"codePath\":\"120101\","
            + "\"lat\":\"39.125\",\"lng\":\"117.202\",\"name\":\"李四\",\"mobile\":\"13800000002\"}]";

    @Before
    public void setUp() throws Exception {
        // startOnce keeps one backend across tests, and reset empties it so routes from an earlier
        // test cannot change row counts.
        BackendServer.startOnce();
        BackendServer.reset();
    }

    @Test
    public void listShowsPagesOf20RefreshesAndLoadsMore() throws Exception {
        // 25 routes fill one page of 20 with five left for the second page.
        for (int i = 1; i <= 25; i++) {
            save("路线" + i);
        }
        UserCarOftenRouteActivity list = open(new Intent());
        assertEquals(20, rows(list));
        // Rows run newest first, so the last route saved sits at row 0.
        assertEquals("路线25", name(list, 0));

        // Pulling up at the end loads page two's five routes, putting the oldest at row 24.
        pull(list, false);
        assertEquals(25, rows(list));
        assertEquals("路线1", name(list, 24));

        save("路线26");
        // Pulling down reloads page one only, dropping the second page, so the count falls back to
        // 20 with the new route on top.
        pull(list, true);
        assertEquals(20, rows(list));
        assertEquals("路线26", name(list, 0));
    }

    @Test
    public void loadMoreStopsAfterAnEmptyPageUntilTheNextRefresh() throws Exception {
        // 21 routes give a full page one, a page two of one route, and an empty page three.
        for (int i = 1; i <= 21; i++) {
            save("路线" + i);
        }
        UserCarOftenRouteActivity list = open(new Intent());
        // The two load-more pulls fetch page two and then the empty page three.
        pull(list, false);
        pull(list, false);
        assertEquals(3, list.page);
        // After the empty page a further pull leaves page at 3.
        pull(list, false);
        assertEquals(3, list.page);

        // A refresh starts over at page one, and the next load-more pull brings back the 21st
        // route.
        pull(list, true);
        assertEquals(20, rows(list));
        pull(list, false);
        assertEquals(21, rows(list));
    }

    @Test
    public void anEmptyListShowsTheEmptyView() {
        UserCarOftenRouteActivity list = open(new Intent());
        RecyclerView recycler = list.findViewById(R.id.recycler);
        // With no routes the adapter still reports one item, the empty view, whose first child
        // holds the no-data text.
        assertEquals(1, recycler.getAdapter().getItemCount());
        TextView empty = (TextView) ((ViewGroup) recycler.getChildAt(0)).getChildAt(0);
        assertEquals("暂无数据", empty.getText().toString());
    }

    @Test
    public void chooseModeReturnsTheTickedRoute() throws Exception {
        save("上班");
        save("回家");
        // isChooseModel set to true shows the confirm button that returns a route.
        UserCarOftenRouteActivity list = open(new Intent().putExtra("isChooseModel", true));
        View confirm = list.findViewById(R.id.btn_confirm);
        assertEquals(View.VISIBLE, confirm.getVisibility());
        Ui.click(confirm);
        // Confirming with nothing ticked toasts and keeps the list open.
        assertEquals("请选择路线", ShadowToast.getTextOfLatestToast());
        assertFalse(list.isFinishing());

        // Row 1 is 上班, the earlier save, since rows run newest first.
        Ui.click(row(list, 1).findViewById(R.id.iv_check));
        Ui.click(confirm);
        ShadowActivity shadow = shadowOf(list);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        // The chosen route comes back under "model" as a serializable model that carries its
        // stops.
        OftenRouteLIstModel model = (OftenRouteLIstModel) shadow.getResultIntent().getSerializableExtra("model");
        assertEquals("上班", model.getRoute_name());
        assertEquals("李四", model.getRoute().get(1).getName());
    }

    @Test
    public void addRouteSavesItWithItsDistanceAndTheListShowsIt() throws Exception {
        UserCarOftenRouteActivity list = open(new Intent());
        // The right-hand title text starts the add screen for a result with request code 2.
        Ui.click(list.getRight_txt());
        ShadowActivity.IntentForResult add = shadowOf(list).getNextStartedActivityForResult();
        assertEquals(2, add.requestCode);
        // The add screen is built from the recorded intent, so it sees what the list sent.
        UserCarAddOftenRouteActivity screen = Robolectric.buildActivity(UserCarAddOftenRouteActivity.class, add.intent).setup().get();
        assertEquals("添加路线", screen.getCenter_txt().getText().toString());

        ((TextView) screen.findViewById(R.id.routeName)).setText("送货");
        pick(screen, 0, "北京市 朝阳区望京", "110105", "39.998", "116.475");
        stopField(screen, 0, R.id.ev_contact_name).setText("张三");
        stopField(screen, 0, R.id.ev_contact_phone).setText("13800000001");
        pick(screen, 1, "天津市 和平区滨江道", "120101", "39.125", "117.202");
        stopField(screen, 1, R.id.ev_contact_name).setText("李四");
        stopField(screen, 1, R.id.ev_contact_phone).setText("13800000002");
        // Confirming saves the route; the settle lets the save reply arrive before the result is
        // checked.
        Ui.click(screen.findViewById(R.id.btn_confirm));
        Ui.settle();

        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertTrue(screen.isFinishing());
        JsonObject saved = listed().get(0).getAsJsonObject();
        double metres = saved.get("distance").getAsDouble();
        // The stored distance is in metres and must fall between 100 km and 125 km for these two
        // stops.
        assertTrue("distance " + metres, metres > 100000 && metres < 125000);
        assertEquals("120101", saved.getAsJsonArray("route").get(1).getAsJsonObject().get("codePath").getAsString());

        // Handing the list RESULT_OK for the add request, with no data, is what makes it reload.
        shadowOf(list).receiveResult(add.intent, Activity.RESULT_OK, null);
        Ui.settle();
        assertEquals(1, rows(list));
        assertEquals("送货", name(list, 0));
        // The row's history group holds one child per stop, and the second child's address_shipper
        // view shows that stop's contact.
        ViewGroup stops = row(list, 0).findViewById(R.id.history);
        assertEquals("李四", ((TextView) stops.getChildAt(1).findViewById(R.id.address_shipper)).getText().toString());
    }

    @Test
    public void editRouteSavesUnderItsRid() throws Exception {
        save("旧名");
        UserCarOftenRouteActivity list = open(new Intent());
        // Tapping a row starts the same screen for editing, loaded with the route's name and
        // stops.
        Ui.click(row(list, 0));
        ShadowActivity.IntentForResult edit = shadowOf(list).getNextStartedActivityForResult();
        UserCarAddOftenRouteActivity screen = Robolectric.buildActivity(UserCarAddOftenRouteActivity.class, edit.intent).setup().get();
        assertEquals("编辑路线", screen.getCenter_txt().getText().toString());
        TextView routeName = screen.findViewById(R.id.routeName);
        assertEquals("旧名", routeName.getText().toString());

        routeName.setText("新名");
        // Only the second stop's phone changes; the stops keep the places already saved with the
        // route.
        stopField(screen, 1, R.id.ev_contact_phone).setText("13900000000");
        Ui.click(screen.findViewById(R.id.btn_confirm));
        Ui.settle();
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());

        shadowOf(list).receiveResult(edit.intent, Activity.RESULT_OK, null);
        Ui.settle();
        assertEquals(1, rows(list));
        assertEquals("新名", name(list, 0));
        // A single stored route carrying the new phone shows the edit saved over the same rid
        // instead of adding a route.
        assertEquals("13900000000", listed().get(0).getAsJsonObject().getAsJsonArray("route")
                .get(1).getAsJsonObject().get("mobile").getAsString());
    }

    @Test
    public void aMissingNameOrStopIsRefused() throws Exception {
        // Built with an empty intent, the screen is in add mode with no stops picked.
        UserCarAddOftenRouteActivity screen = Robolectric.buildActivity(UserCarAddOftenRouteActivity.class, new Intent()).setup().get();
        View confirm = screen.findViewById(R.id.btn_confirm);
        ((TextView) screen.findViewById(R.id.routeName)).setText("  ");
        // A name made only of spaces counts as missing.
        Ui.click(confirm);
        assertEquals("请输入路线名称", ShadowToast.getTextOfLatestToast());

        ((TextView) screen.findViewById(R.id.routeName)).setText("送货");
        // With a name but no start place picked, the screen asks for the place of dispatch.
        Ui.click(confirm);
        assertEquals("请选择发货地", ShadowToast.getTextOfLatestToast());
        // Nothing was saved and the screen stays open after the refusals.
        Ui.settle();
        assertFalse(screen.isFinishing());
        assertEquals(0, listed().size());
    }

    @Test
    public void longPressAndConfirmDeletesTheRoute() throws Exception {
        save("留下");
        save("删掉");
        UserCarOftenRouteActivity list = open(new Intent());
        // Row 0 is 删掉, the later save, so it is the one deleted.
        confirmDelete(row(list, 0));
        assertEquals(1, rows(list));
        assertEquals("留下", name(list, 0));
        assertEquals(1, listed().size());
    }

    @Test
    public void aFailedDeleteKeepsTheRowAndShowsTheServersMessage() throws Exception {
        save("别处已删");
        UserCarOftenRouteActivity list = open(new Intent());
        // Resetting the backend after the list loaded removes the route on the server, so the
        // delete fails with the server's message and the row stays.
        BackendServer.reset();
        confirmDelete(row(list, 0));
        assertEquals("路线不存在", ShadowToast.getTextOfLatestToast());
        assertEquals("别处已删", name(list, 0));
    }

    private static UserCarOftenRouteActivity open(Intent intent) {
        // The settle after setup lets the first page load before any row is read.
        UserCarOftenRouteActivity list = Robolectric.buildActivity(UserCarOftenRouteActivity.class, intent).setup().get();
        Ui.settle();
        return list;
    }

    /**
     * The count includes the empty view, so an empty list reports 1.
     */
    private static int rows(UserCarOftenRouteActivity list) {
        return ((RecyclerView) list.findViewById(R.id.recycler)).getAdapter().getItemCount();
    }

    private static View row(UserCarOftenRouteActivity list, int position) {
        return Ui.row(list.findViewById(R.id.recycler), position);
    }

    private static String name(UserCarOftenRouteActivity list, int position) {
        return ((TextView) row(list, position).findViewById(R.id.routeName)).getText().toString();
    }

    /**
     * A finger drag on the refresh layout at the list's top (down) or end (up), then the replies.
     */
    private static void pull(UserCarOftenRouteActivity list, boolean down) {
        // The first or last row is fetched before the drag, so the list is laid out at the side
        // the drag starts from.
        row(list, down ? 0 : rows(list) - 1);
        View refresh = list.findViewById(R.id.refresh);
        // Down starts at y 50 and moves 100 per step to 350; up starts at 350 and ends at 50.
        float from = down ? 50 : 350, step = down ? 100 : -100;
        long time = SystemClock.uptimeMillis();
        refresh.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 10, from, 0));
        // Steps 1 and 2 are moves and step 3 lifts the finger, 10 ms apart.
        for (int i = 1; i <= 3; i++) {
            refresh.dispatchTouchEvent(MotionEvent.obtain(time, time + i * 10, i == 3 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE, 10, from + i * step, 0));
        }
        Ui.settle();
    }

    private static void confirmDelete(View row) {
        // The long press shows an alert, and its positive button confirms the delete.
        row.performLongClick();
        Ui.idle();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        Ui.click(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
        Ui.settle();
    }

    private static TextView stopField(UserCarAddOftenRouteActivity screen, int stop, int id) {
        // OftenRouteEditView holds one child per stop, index 0 being the start.
        return ((OftenRouteEditView) screen.findViewById(R.id.routeEdit)).getChildAt(stop).findViewById(id);
    }

    /**
     * Taps the stop's address, as a person does, and answers the map pick with a place.
     */
    private static void pick(UserCarAddOftenRouteActivity screen, int stop, String address, String adcode, String lat, String lng) {
        Ui.click(stopField(screen, stop, R.id.tv_start_address));
        ShadowActivity.IntentForResult map = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(ChooseAddressMapActivity.class.getName(), map.intent.getComponent().getClassName());
        OftenRouteLIstModel.RouteBean place = new OftenRouteLIstModel.RouteBean();
        place.setAddress(address);
        // The city is the text before the first space of the address, and the stop field is then
        // expected to show the text after it.
        place.setCity(address.split(" ")[0]);
        place.setCodePath(adcode);
        place.setLat(lat);
        place.setLng(lng);
        shadowOf(screen).receiveResult(map.intent, Activity.RESULT_OK, new Intent().putExtra("model", place));
        assertEquals(address.split(" ")[1], stopField(screen, stop, R.id.tv_start_address).getText().toString());
    }

    private static void save(String name) throws Exception {
        // Seeds a route through the backend directly, without any screen.
        Ui.post("routeAdd", "route_name", name, "route", STOPS);
    }

    private static JsonArray listed() throws Exception {
        // One page of 100 from page 1 returns every route these tests save.
        return Ui.post("routeList", "page", "1", "pageSize", "100").getAsJsonObject("data").getAsJsonArray("list");
    }
}
