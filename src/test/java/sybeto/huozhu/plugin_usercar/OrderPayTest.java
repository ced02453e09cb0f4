/*
 * Walks the order form through pricing per vehicle and weight, the truck amount and its tax
 * choice, the direct-order flow, each pay type, and sharing, then checks what the backend stored
 * and which screen opened next. Every test except the share test builds the form through form() or
 * payable(), which feed it a saved route as a result. To reach the password field, confirm() must
 * run before payWith(). Paid orders are pushed from worker threads, so awaitWorkers() runs before
 * the backend or the announced order is read. shownOrder() takes the code from the
 * "cn.cisdom.show.act" broadcast, and assertDetailsOf() expects the details screen to be the next
 * started activity.
 */
package sybeto.huozhu.plugin_usercar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;
import sybeto.huozhu.core.pay.WxPay;
import sybeto.huozhu.plugin_orderlist.PluginOrderDetailsActivity;
import sybeto.huozhu.plugin_setting.ResetPwdActivity;
import sybeto.huozhu.plugin_usercar.model.OftenRouteLIstModel;
import sybeto.huozhu.plugin_wallet.PluginWalletRechargeActivity;

/**
 * The order form's price, order, payment, hand-offs to other plug-ins and share, as the host
 * opens the form, against the backend stand-in. The route runs 5 km in Beijing, from Tiananmen
 * to the China World offices.
 */
@RunWith(RobolectricTestRunner.class)
public class OrderPayTest {

    @Test
    public void thePriceFollowsTheVehicleAndTheWeightAndOpensItsBreakdown() throws Exception {
        // A plain intent opens the form without the order_enterprise extra, so the carrier-only
        // rows stay hidden.
        UseCarMainActivity form = form(new Intent());
        // The truck page asks the owner for the amount instead of showing a price.
        assertEquals(View.GONE, OrderForm.find(form, R.id.ll_price).getVisibility());

        // One step along the banner reaches the first priced vehicle, 239.80 for this route; a
        // second step gives 130.80.
        nextVehicle(form);
        assertEquals(View.VISIBLE, OrderForm.find(form, R.id.ll_price).getVisibility());
        assertEquals("239.80元", text(form, R.id.tv_price));
        assertEquals("运费预估价，明细查看运费详情", text(form, R.id.tv_price_detail));
        nextVehicle(form);
        assertEquals("130.80元", text(form, R.id.tv_price));

        // Committing a weight of 10 reprices the same vehicle; only a rise above 130.80 is
        // required, not a fixed figure.
        commit(form, R.id.ev_cargo_weight_use_car, "10");
        // The yuan suffix is stripped so the figure can be parsed here and compared with the
        // breakdown's money extra below.
        String price = text(form, R.id.tv_price).replace("元", "");
        assertTrue(Double.parseDouble(price) > 130.80);

        Ui.click(OrderForm.find(form, R.id.tv_price_detail));
        Intent detail = shadowOf(form).getNextStartedActivity();
        assertEquals(UserCarTaxPriceDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(price, detail.getStringExtra("money"));
        // The distance extra is in metres and is checked with a tolerance of 50, so anything from
        // 5195 to 5295 passes.
        assertEquals(5245, Integer.parseInt(detail.getStringExtra("distance")), 50);
        assertEquals("3", detail.getStringExtra("car_type"));
        assertEquals("1", detail.getStringExtra("category"));
    }

    @Test
    public void aTruckAmountIsTaxedWithinTheRangeAndTheTaxChoicePricesAgain() throws Exception {
        UseCarMainActivity form = form(new Intent());
        // One amount here: the carrier's parts (direct orders) stay hidden.
        assertEquals(View.GONE, ((View) OrderForm.find(form, R.id.ev_input_money_1).getParent()).getVisibility());

        // An amount of 100 lies below the allowed range, so the form toasts the range 174.40 to
        // 327.00 instead of pricing it.
        commit(form, R.id.ev_input_money_0, "100");
        assertEquals("请控制金额在174.40~327.00之间", ShadowToast.getTextOfLatestToast());
        // 200 lies in range and shows as 218.00; the later 300 shows as 327.00, so each shown
        // price is 1.09 times the typed amount.
        commit(form, R.id.ev_input_money_0, "200");
        assertEquals("218.00元", text(form, R.id.tv_price));

        ((EditText) OrderForm.find(form, R.id.ev_input_money_0)).setText("300");
        // The 300 is only typed, not committed by a drag, so the tax option's click is what
        // reprices; the 600 ms idle lets that finish.
        Ui.click(((ViewGroup) OrderForm.find(form, R.id.rg_tax)).getChildAt(1));
        Ui.idleFor(600);
        assertEquals("327.00元", text(form, R.id.tv_price));
    }

    @Test
    public void aDirectOrderTakesTheAmountsForItsCarrierAndGoesStraightToItsDetails() throws Exception {
        // Setting order_enterprise to direct shows the carrier amount rows and the timely-arrival
        // option and hides the invoice check.
        UseCarMainActivity form = form(new Intent().putExtra("order_enterprise", "direct"));
        nextVehicle(form);
        fill(form);
        assertEquals(View.VISIBLE, ((View) OrderForm.find(form, R.id.ev_input_money_2).getParent()).getVisibility());
        assertEquals(View.VISIBLE, ((View) OrderForm.find(form, R.id.iv_timely_arrival).getParent()).getVisibility());
        assertEquals(View.GONE, OrderForm.find(form, R.id.ll_check_invoice).getVisibility());

        // Tapping the first amount before any carrier is chosen is refused with a toast asking for
        // the carriage type.
        Ui.click(OrderForm.find(form, R.id.ev_input_money_0));
        assertEquals("请选择承运类型", ShadowToast.getTextOfLatestToast());
        // Choosing a driver starts a screen for a result with is_inside set to 1; the answer gives
        // driver 101 and carriage type 2.
        Ui.click(OrderForm.find(form, R.id.ll_choose_direct_driver));
        Intent choose = shadowOf(form).getNextStartedActivityForResult().intent;
        assertEquals("1", choose.getStringExtra("is_inside"));
        shadowOf(form).receiveResult(choose, Activity.RESULT_OK, new Intent().putExtra("driverIds", "101").putExtra("carriageType", "2"));
        Ui.idleFor(500);

        ((EditText) OrderForm.find(form, R.id.ev_input_money_1)).setText("50");
        ((EditText) OrderForm.find(form, R.id.ev_input_money_2)).setText("50");
        // The two carrier parts are typed first and the first amount is committed last, so pricing
        // sees 100 + 50 + 50 = 200 and shows 218.00 with a 4.00 rebate.
        commit(form, R.id.ev_input_money_0, "100");
        assertEquals("218.00元", text(form, R.id.tv_price));
        assertEquals("返现4.00元", text(form, R.id.tv_rebate));
        // Ticking timely arrival is what makes the published order carry is_timely_arrival 1.
        Ui.click(OrderForm.find(form, R.id.iv_timely_arrival));

        // A direct order goes out without a pay sheet; its push runs on a worker, hence the wait
        // before reading the order.
        Ui.click(OrderForm.find(form, R.id.bt_confirm));
        awaitWorkers();
        JsonObject order = order(shownOrder());
        assertEquals("published", order.get("status").getAsString());
        // The pushed field holds the driver id chosen above.
        assertEquals("101", order.get("pushed").getAsString());
        assertEquals("1", order.get("is_timely_arrival").getAsString());
        assertEquals("50", order.get("pay_back_money").getAsString());
        assertDetailsOf(form, shownOrder());
    }

    @Test
    public void theBalanceWithACouponAndThePasswordPaysAndHandsTheOrderToItsDetails() throws Exception {
        UseCarMainActivity form = payable();
        ((Spinner) OrderForm.find(form, R.id.spinner_main)).setSelection(1);
        // The spinner's second entry changes the cargo unit, so the stored cargoWeight reads 2方
        // rather than a bare 2.
        Dialog pay = confirm(form);
        // The pay sheet lists two usable coupons; picking the second row takes the 239.80 price
        // down to 229.80.
        assertEquals("点击选择代金券（有2张可用）", ((TextView) pay.findViewById(R.id.tv_coupons_title)).getText().toString());
        Ui.click(Ui.row(pay.findViewById(R.id.rv_coupons), 1));
        assertEquals("229.80元", ((TextView) pay.findViewById(R.id.tv_pay_money)).getText().toString());

        payWith(pay, R.id.rb_balance, "123456");

        // The balance drops by the 229.80 paid, to 4770.20, from a starting balance of 5000.00.
        assertEquals("4770.20", BackendServer.account().get("balance"));
        JsonObject order = order(shownOrder());
        assertEquals("paid", order.get("status").getAsString());
        assertEquals("2方", order.get("cargoWeight").getAsString());
        assertTrue(order.has("pushed"));
        assertDetailsOf(form, shownOrder());
    }

    @Test
    public void creditRefusesAWrongPasswordAndPaysWithTheRightOne() throws Exception {
        UseCarMainActivity form = payable();
        // A wrong password is refused with a toast, clears the field, and opens no screen.
        EditText password = payWith(confirm(form), R.id.tv_cash, "111111");
        assertEquals("支付密码错误", ShadowToast.getTextOfLatestToast());
        assertEquals("", password.getText().toString());
        assertNull(shadowOf(form).getNextStartedActivity());

        // The right password goes into the same cleared field without reopening the sheet;
        // credit_used holds the full 239.80, as no coupon was picked.
        password.setText("123456");
        awaitWorkers();
        assertEquals("239.80", BackendServer.account().get("credit_used"));
        assertEquals("paid", order(shownOrder()).get("status").getAsString());
        assertDetailsOf(form, shownOrder());
    }

    @Test
    public void alipayEndsUnpaid() throws Exception {
        UseCarMainActivity form = payable();
        // The rb_ali path must end with the not-completed toast and no hand-off, so no password is
        // typed.
        payWith(confirm(form), R.id.rb_ali, null);
        assertEquals("支付未完成", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(form).getNextStartedActivity());
    }

    @Test
    public void weChatIsPushedOnlyWhenTheHostReportsThePaymentOfThatOrder() throws Exception {
        UseCarMainActivity form = payable();
        payWith(confirm(form), R.id.rb_wx, null);
        assertEquals("微信支付未完成", ShadowToast.getTextOfLatestToast());
        // WxPay.orderCode holds the code of the order sent to pay, which the backend still has as
        // unpaid.
        String code = WxPay.orderCode;
        assertEquals("unpaid", order(code).get("status").getAsString());
        // A success broadcast while the server still reports the order unpaid must neither push
        // the order nor open its details.
        form.sendBroadcast(new Intent("cn.cisdom.wxpay.success"));
        awaitWorkers();
        assertNull(shadowOf(form).getNextStartedActivity());

        // WeChat has the order paid (here the server is told so) and the host broadcasts it.
        Ui.post("pay", "orderCode", code, "orderPwd", "e10adc3949ba59abbe56e057f20f883e");
        // The same broadcast now finds the order paid, so the form pushes it and hands its code to
        // the details screen.
        form.sendBroadcast(new Intent("cn.cisdom.wxpay.success"));
        awaitWorkers();
        assertTrue(order(code).has("pushed"));
        assertDetailsOf(form, code);
    }

    @Test
    public void aForgottenPasswordAndARechargeHandOnToSettingsAndWallet() throws Exception {
        UseCarMainActivity form = payable();
        // At 10.00, below the 239.80 price, the balance option is disabled in the pay sheet.
        BackendServer.account().put("balance", "10.00");
        Dialog pay = confirm(form);
        assertFalse(pay.findViewById(R.id.rb_balance).isEnabled());
        // Paying on credit opens the password dialog, whose forgot-password link leads to the
        // settings reset screen.
        payWith(pay, R.id.tv_cash, null);
        Ui.click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_forget_pwd));
        assertEquals(ResetPwdActivity.class.getName(), shadowOf(form).getNextStartedActivity().getComponent().getClassName());

        // The pay sheet still answers afterwards: its recharge link opens the wallet's recharge
        // screen.
        Ui.click(pay.findViewById(R.id.tv_recharge));
        assertEquals(PluginWalletRechargeActivity.class.getName(), shadowOf(form).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void withoutAPayPasswordSettingsOpenToSetOneAndNothingIsAsked() throws Exception {
        UseCarMainActivity form = payable();
        // With an empty pay_password the form opens settings titled for setting one up, so no
        // password dialog appears and payWith returns null.
        BackendServer.account().put("pay_password", "");
        assertNull(payWith(confirm(form), R.id.tv_cash, null));
        Intent open = shadowOf(form).getNextStartedActivity();
        assertEquals(ResetPwdActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("开通支付密码", open.getStringExtra("title"));
    }

    @Test
    public void shareHandsTheDownloadLinkToThePlatformsShareIntent() throws Exception {
        // Sharing needs no stops, so the form is opened bare.
        UseCarMainActivity form = OrderForm.open(new Intent());
        Ui.click(OrderForm.find(form, R.id.iv_find_share));
        // Row 0 of the share sheet is the target that must produce the system chooser.
        Ui.click(Ui.row(ShadowDialog.getLatestDialog().findViewById(R.id.share_recycler), 0));

        Intent chooser = shadowOf(form).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith(UserCarApi.URL_SHARE_DOWN));
    }

    // ---------------------------------------------------------------- helpers

    /** The form with both stops set from a saved route, as the saved-routes screen returns it. */
    private static UseCarMainActivity form(Intent intent) throws Exception {
        UseCarMainActivity activity = OrderForm.open(intent);
        // The keys are unquoted and the strings single-quoted; Gson's fromJson parses leniently
        // and accepts them.
        OftenRouteLIstModel route = new Gson().fromJson("{route:["
                + "{city:'北京市',address:'东城区 天安门',lat:'39.915',lng:'116.404',codePath:'110101',name:'张三',mobile:'13800000001'},"
                + "{city:'北京市',address:'朝阳区 国贸写字楼',lat:'39.915',lng:'116.4655',codePath:'110105',name:'李四',mobile:'13800000002'}]}",
                OftenRouteLIstModel.class);
        // Request code 5 and a RESULT_OK with the route under "model" are fed to the fragment as
        // the saved-routes answer; the 1500 ms idle gives the form time to act on it.
        OrderForm.fragment(activity).onActivityResult(5, Activity.RESULT_OK, new Intent().putExtra("model", route));
        Ui.idleFor(1500);
        return activity;
    }

    /** Cargo and order contact as the owner types them (the cargo type as its picker shows it). */
    private static void fill(UseCarMainActivity form) {
        ((EditText) OrderForm.find(form, R.id.et_cargo_name)).setText("家具");
        ((TextView) OrderForm.find(form, R.id.tv_goods_type_use_car)).setText("家居用品");
        ((EditText) OrderForm.find(form, R.id.ev_cargo_weight_use_car)).setText("2");
        ((EditText) OrderForm.find(form, R.id.et_link_man_now_use_car)).setText("张三");
        ((EditText) OrderForm.find(form, R.id.et_link_mobile_now_use_car)).setText("13800000001");
    }

    /** Lets the form's worker threads (a paid order is pushed from one) hand on to the main thread. */
    private static void awaitWorkers() throws InterruptedException {
        // Twenty rounds of a 20 ms real sleep then a 100 ms looper idle: each sleep lets worker
        // threads post, and each idle runs what they posted, about 2 s of looper time in all.
        for (int i = 0; i < 20; i++) {
            Thread.sleep(20);
            Ui.idleFor(100);
        }
    }

    /** The form ready to confirm: both stops, the 6.8 m van, cargo and contact. */
    private static UseCarMainActivity payable() throws Exception {
        UseCarMainActivity form = form(new Intent());
        nextVehicle(form);
        fill(form);
        return form;
    }

    /** Types into a field of the form, then drags the form, which commits the field. */
    private static void commit(UseCarMainActivity form, int field, String value) {
        EditText edit = OrderForm.find(form, field);
        // The field takes focus first, since the drag that follows is what commits the focused
        // field.
        edit.requestFocus();
        edit.setText(value);
        View scroll = OrderForm.find(form, R.id.scroll_child);
        int[] origin = new int[2], at = new int[2];
        scroll.getLocationOnScreen(origin);
        OrderForm.find(form, R.id.tv_order_note).getLocationOnScreen(at);
        // The touch point is 5 px inside the note view, measured relative to the scroll view so
        // the event lands within it.
        float x = at[0] - origin[0] + 5, y = at[1] - origin[1] + 5;
        long now = SystemClock.uptimeMillis();
        // One ACTION_DOWN then two ACTION_MOVE events 60 px and 20 ms apart, with no ACTION_UP.
        for (int i = 0; i < 3; i++) {
            scroll.dispatchTouchEvent(MotionEvent.obtain(now, now + i * 20, i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, x, y + i * 60, 0));
        }
        // The 600 ms idle lets the commit and any repricing it triggers run.
        Ui.idleFor(600);
    }

    /** The next vehicle of the banner, and its price. */
    private static void nextVehicle(UseCarMainActivity form) {
        Ui.click(OrderForm.find(form, R.id.slidepager_view_next));
        Ui.settle();
    }

    /** Confirms the order and returns the pay sheet it opens. */
    private static Dialog confirm(UseCarMainActivity form) {
        Ui.click(OrderForm.find(form, R.id.bt_confirm));
        Ui.settle();
        return ShadowDialog.getLatestDialog();
    }

    /** Pays with the pay type and, when given, types the password; returns the password field. */
    private static EditText payWith(Dialog pay, int type, String password) throws InterruptedException {
        Ui.click(pay.findViewById(type));
        Ui.click(pay.findViewById(R.id.bt_pay));
        Ui.settle();
        // The latest dialog after paying is the password dialog; when settings open instead, the
        // latest dialog has no otp_view and null is returned.
        EditText field = ShadowDialog.getLatestDialog().findViewById(R.id.otp_view);
        // No button is pressed after typing: setting the text is what submits, and awaitWorkers
        // gives the check and any push time to finish.
        if (password != null) {
            field.setText(password);
            awaitWorkers();
        }
        return field;
    }


    private static String text(UseCarMainActivity form, int id) {
        return ((TextView) OrderForm.find(form, id)).getText().toString();
    }

    /** The order the form announced ("cn.cisdom.show.act") once it was paid or published. */
    private static String shownOrder() {
        // Scans every broadcast the application sent, in order, and returns the first announced
        // code, so a test announcing two orders sees only the first.
        for (Intent sent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            if ("cn.cisdom.show.act".equals(sent.getAction())) {
                return sent.getStringExtra("orderCode");
            }
        }
        throw new AssertionError("no order was announced");
    }

    /** The form handed the order on to the order-list plug-in's details screen. */
    private static void assertDetailsOf(UseCarMainActivity form, String code) {
        // This consumes the next started activity, so it must be the first start after the order
        // went out.
        Intent details = shadowOf(form).getNextStartedActivity();
        assertEquals(PluginOrderDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals(code, details.getStringExtra("extra_orderid"));
        assertEquals(code, details.getStringExtra("newOrder"));
    }

    /**
     * Reads the backend's stored JSON for the order code and parses it for field checks.
     */
    private static JsonObject order(String code) {
        return new JsonParser().parse(BackendServer.orders().get(code)).getAsJsonObject();
    }
}
