/*
 * Tests four server-backed screens in Robolectric against the local BackendServer: the
 * extra-demand picker, the fee breakdown for a small car and a truck, the protocol page, and a fee
 * request the server refuses. Each test opens its screen through open, which runs the activity's
 * lifecycle and then Ui.settle, so the server's reply has been handled before anything is read.
 * priceIntent supplies the extras the fee screen needs and varies only category, car type and
 * amount. Results are read back through Robolectric shadows: result code and intent, the latest
 * toast, and the data loaded into the WebView.
 */
package sybeto.huozhu.plugin_usercar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;

/**
 * The simple server screens against the backend stand-in: extra demands, fee breakdown,
 * protocol, and a refused request.
 */
@RunWith(RobolectricTestRunner.class)
public class ServerScreensTest {

    @Before
    public void setUp() throws Exception {
        BackendServer.startOnce();
        // Runs before every test in this class, so each test starts after a reset rather than
        // after another test's requests.
        BackendServer.reset();
    }

    @Test
    public void extraDemandsPreCheckToggleAndReturnTheChoice() {
        // As the order form opens it: the ids chosen before in extraId.
        ExtraDemandActivity activity = open(ExtraDemandActivity.class, new Intent().putExtra("extraId", "2,4"));
        // Rows are read through Ui.row, which scrolls a row into view first, because a row that is
        // not laid out has no view holder.
        RecyclerView list = activity.findViewById(R.id.recycler_extra_demand);
        assertEquals(6, list.getAdapter().getItemCount());
        assertEquals("带回单", ((TextView) Ui.row(list, 1).findViewById(R.id.item_name_extra_demand)).getText().toString());

        // The screen opens with ids 2 and 4 ticked, and row i holds id i+1. Tapping row 0 adds id
        // 1, giving 1,2,4. Tapping row 3 removes id 4, giving 1,2.
        Ui.click(Ui.row(list, 0));
        Ui.click(Ui.row(list, 3));
        Ui.click(activity.findViewById(R.id.button_sure_extra_demand));

        // The screen answers with result code 2, not RESULT_OK.
        assertEquals(2, shadowOf(activity).getResultCode());
        Intent data = shadowOf(activity).getResultIntent();
        assertEquals("1,2", data.getStringExtra("extra_extrademand"));
        // The names of the ticked demands come back in id order, joined by " | ".
        assertEquals("需要搬运 | 带回单", data.getStringExtra("extra_extrademandtxt"));
    }

    @Test
    public void feeBreakdownShowsTotalAndLinesAndTheStandardLinkOnlyForSmallCars() {
        // Category 1 is a small car. The total 57.01 is the sum of the two lines, 52.30 and 4.71.
        UserCarTaxPriceDetailActivity car = open(UserCarTaxPriceDetailActivity.class, priceIntent("1", "1", "57.01"));
        assertEquals("57.01元", ((TextView) car.findViewById(R.id.statement_detail_money)).getText().toString());
        RecyclerView lines = car.findViewById(R.id.statement_detail_recycler);
        assertEquals(2, lines.getAdapter().getItemCount());
        View freight = Ui.row(lines, 0);
        assertEquals("运费", ((TextView) freight.findViewById(R.id.statement_detail_title)).getText().toString());
        assertEquals("52.30元", ((TextView) freight.findViewById(R.id.statement_detail_value)).getText().toString());
        // The distance extra of 12000 metres is shown on the freight line as 12.0 km.
        assertTrue(((TextView) freight.findViewById(R.id.extra_waiting_tv)).getText().toString().startsWith("里程12.0公里\n"));
        assertEquals("4.71元", ((TextView) Ui.row(lines, 1).findViewById(R.id.statement_detail_value)).getText().toString());
        // The title bar's right-hand link shows its label only for category 1. For the truck
        // below, the same view is empty.
        assertEquals("收费标准", car.getRight_txt().getText().toString());

        UserCarTaxPriceDetailActivity truck = open(UserCarTaxPriceDetailActivity.class, priceIntent("2", "5", "1449.70"));
        assertEquals("1449.70元", ((TextView) truck.findViewById(R.id.statement_detail_money)).getText().toString());
        assertEquals("", truck.getRight_txt().getText().toString());
    }

    @Test
    public void protocolShowsTheServersText() {
        ProtocolAllActivity activity = open(ProtocolAllActivity.class, new Intent());
        WebView web = activity.findViewById(R.id.mWebView);
        // The page is loaded with loadDataWithBaseURL, so the check looks inside the HTML passed
        // to the last such call.
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("货物托运服务协议"));
    }

    @Test
    public void aRefusedRequestShowsTheServersMessage() {
        // No money: the server refuses the breakdown, the screen stays and tells why.
        Intent intent = priceIntent("1", "1", null);
        // A null amount is put as the money extra, and the server answers with an error instead of
        // a breakdown.
        UserCarTaxPriceDetailActivity activity = open(UserCarTaxPriceDetailActivity.class, intent);
        assertEquals("订单金额有误", ShadowToast.getTextOfLatestToast());
        // The list's adapter is never set when the request fails. The activity stays open and is
        // not finishing.
        assertNull(((RecyclerView) activity.findViewById(R.id.statement_detail_recycler)).getAdapter());
        assertFalse(activity.isFinishing());
    }

    /**
     * The extras the order form sends when its price is tapped (12 km, 2 t, invoiced).
     */
    private static Intent priceIntent(String category, String carType, String money) {
        // The distance is in metres. bus_size is "3,8" only for category "2" and "0" for every
        // other category. Every other extra stays fixed across the tests.
        return new Intent().putExtra("carriageType", "").putExtra("prepaid_money", "0.0")
                .putExtra("cash_on_delivery_money", "0.0").putExtra("pay_back_money", "0.0").putExtra("money", money)
                .putExtra("is_inside", "0").putExtra("is_invoice", "1").putExtra("distance", "12000")
                .putExtra("category", category).putExtra("car_type", carType).putExtra("bus_size", "2".equals(category) ? "3,8" : "0")
                .putExtra("adcode", "110101").putExtra("name", "北京市").putExtra("is_have_tax", "1");
    }

    private static <T extends Activity> T open(Class<T> type, Intent intent) {
        // setup() runs the activity from create through resume. Ui.settle then waits for the
        // requests the screen made on opening.
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        Ui.settle();
        return activity;
    }
}
