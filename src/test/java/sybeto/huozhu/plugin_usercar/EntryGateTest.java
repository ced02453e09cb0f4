/*
 * Drives ShowDirectTypeDialog.startAppActivity from a host screen and checks, for each enterprise
 * state set on BackendServer's account, which dialog appears and which activity the host is asked
 * to start. setUp gives every test a reset account and a new host. Each test alters the account
 * before opening the gate, then reads dialogs through ShadowDialog and started intents through the
 * host's shadow. Dialogs and intents are read only after Ui.settle, since the gate's answer
 * depends on the account held by the backend.
 */
package sybeto.huozhu.plugin_usercar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import backend.BackendServer;
import sybeto.huozhu.plugin_driver.AddDriverActivity;
import sybeto.huozhu.plugin_usercar.view.ShowDirectTypeDialog;

/**
 * The host's entry gate to the order form, view.ShowDirectTypeDialog, called as the host calls it
 * from one of its screens, by the enterprise's state on the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class EntryGateTest {

    /**
     * The order passed through as detailModel; both order kinds must carry exactly this JSON on to
     * the form.
     */
    private static final String AGAIN = "{\"cargoWeight\":\"5吨\"}";
    private Activity host;

    @Before
    public void setUp() throws Exception {
        // startOnce keeps one server for the whole run, and reset runs before every test so that
        // account values put by one test (has_protocol, status, ent_drivers) are not seen by the
        // next.
        BackendServer.startOnce();
        BackendServer.reset();
        // OrderNoteActivity only serves as a screen that owns the dialogs and records the intents
        // the gate starts.
        host = Robolectric.buildActivity(OrderNoteActivity.class).setup().get();
    }

    @Test
    public void aSignedEnterpriseChoosesANormalOrADirectOrder() {
        // With the unchanged account the gate shows the two-choice dialog; ll_normal_order leads
        // straight to UseCarMainActivity with order_enterprise set to normal.
        open(host);
        Ui.click(ShadowDialog.getLatestDialog().findViewById(R.id.ll_normal_order));
        Intent normal = shadowOf(host).getNextStartedActivity();
        assertEquals(UseCarMainActivity.class.getName(), normal.getComponent().getClassName());
        assertEquals("normal", normal.getStringExtra("order_enterprise"));
        assertEquals(AGAIN, normal.getStringExtra("detailModel"));

        open(host);
        Ui.click(ShadowDialog.getLatestDialog().findViewById(R.id.ll_direct_order));
        // The direct choice is read only after settling, since that path also consults the
        // enterprise's drivers, as the next test shows.
        Ui.settle();
        Intent direct = shadowOf(host).getNextStartedActivity();
        assertEquals("direct", direct.getStringExtra("order_enterprise"));
        assertEquals(AGAIN, direct.getStringExtra("detailModel"));
    }

    @Test
    public void aDirectOrderWithoutOwnDriversAsksToAddOne() throws Exception {
        // An empty ent_drivers value makes the direct path stop at an alert instead of opening the
        // form; its positive button sends the host to AddDriverActivity with select 1.
        BackendServer.account().put("ent_drivers", "");
        open(host);
        Ui.click(ShadowDialog.getLatestDialog().findViewById(R.id.ll_direct_order));
        Ui.settle();
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("请先添加合作司机", shadowOf(alert).getMessage().toString());
        Ui.click(alert.getButton(DialogInterface.BUTTON_POSITIVE));
        Intent add = shadowOf(host).getNextStartedActivity();
        assertEquals(AddDriverActivity.class.getName(), add.getComponent().getClassName());
        assertEquals(1, add.getIntExtra("select", 0));
    }

    @Test
    public void anEnterpriseWithoutProtocolIsOfferedSigning() {
        // has_protocol 0 replaces the choice dialog with a signing dialog.
        BackendServer.account().put("has_protocol", "0");
        // Host is used instead of the shared host because the signing screen is found by class
        // name through the host's class loader, and only Host maps that name.
        Activity host = Robolectric.buildActivity(Host.class).setup().get();
        new ShowDirectTypeDialog(host, host).startAppActivity(new Intent().putExtra("from", "plugin_usercar"));
        Ui.settle();
        Dialog sign = ShadowDialog.getLatestDialog();
        assertEquals("签约成功后即可开启用车开票等相关业务", ((TextView) sign.findViewById(R.id.tv_tips)).getText().toString());
        Ui.click(sign.findViewById(R.id.tv_sign));
        Ui.settle();

        Intent started = shadowOf(host).getNextStartedActivity();
        // Host's loader maps the signing screen's name to android.app.Activity, so this class name
        // shows the gate resolved the name through the host; the url extra carries sign=1 and the
        // account's license number.
        assertEquals(Activity.class.getName(), started.getComponent().getClassName());
        assertTrue(started.getStringExtra("url").endsWith("sign=1&license_num=91110105MA00000000"));
    }

    @Test
    public void uncertifiedAndPendingEnterprisesSeeTheirMessage() throws Exception {
        // Status 2 shows the certification message, and its button opens a screen in the
        // certification plugin's package.
        BackendServer.account().put("status", "2");
        open(host);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("请先企业认证通过之后再进行此操作", ((TextView) dialog.findViewById(R.id.tv_tips)).getText().toString());
        Ui.click(dialog.findViewById(R.id.tv_sign));
        assertEquals("sybeto.huozhu.plugin_certification", shadowOf(host).getNextStartedActivity().getPackage());

        // Status 3 reuses the same host; the earlier intent was already taken by
        // getNextStartedActivity, so the assertNull below shows the confirm button only closes the
        // dialog.
        BackendServer.account().put("status", "3");
        open(host);
        dialog = ShadowDialog.getLatestDialog();
        assertEquals("企业信息正在认证中，请稍后再试", ((TextView) dialog.findViewById(R.id.tv_tips)).getText().toString());
        assertEquals("确定", ((TextView) dialog.findViewById(R.id.tv_sign)).getText().toString());
        Ui.click(dialog.findViewById(R.id.tv_sign));
        assertFalse(dialog.isShowing());
        assertNull(shadowOf(host).getNextStartedActivity());
    }

    /** A screen of the host, whose class loader knows the host's signing screen. */
    public static class Host extends OrderNoteActivity {
        @Override
        public ClassLoader getClassLoader() {
            // A new loader is built on each call; it delegates to the real loader for every name
            // except the signing screen's.
            return new ClassLoader(super.getClassLoader()) {
                @Override
                protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
                    return name.equals("sybeto.huozhu.ep.sign.SignActivity") ? Activity.class : super.loadClass(name, resolve);
                }
            };
        }
    }

    /** The host opens the order form through the gate, with an order to place again. */
    private static void open(Activity host) {
        // Settling after the call lets the gate finish its backend lookup, so callers can read the
        // latest dialog right away.
        new ShowDirectTypeDialog(host, host).startAppActivity(new Intent().putExtra("from", "plugin_usercar").putExtra("detailModel", AGAIN));
        Ui.settle();
    }
}
