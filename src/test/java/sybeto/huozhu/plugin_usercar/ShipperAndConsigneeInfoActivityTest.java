/*
 * Tests the contact screen used for both the shipper and the consignee, without waiting on any
 * server. open passes a name, a mobile number and a flag through the screen's own extra keys. Flag
 * "1" titles the screen as the shipper's, and a null flag as the consignee's. The tests check
 * several things: confirming returns the contact with result code 2; an empty name and a short
 * number each get their own toast; the name field's input filter; and the address book path, which
 * first asks for the contacts permission and then fills both fields from the picked contact.
 */
package sybeto.huozhu.plugin_usercar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ShipperAndConsigneeInfoActivityTest {

    /**
     * Returns straight after setup. Unlike the server-backed tests, it does not call Ui.settle.
     */
    private ShipperAndConsigneeInfoActivity open(String flag) {
        Intent intent = new Intent()
                .putExtra(ShipperAndConsigneeInfoActivity.EXTRA_LINKMAN, "张三")
                .putExtra(ShipperAndConsigneeInfoActivity.EXTRA_LINKMOBILE, "13800001111")
                .putExtra(ShipperAndConsigneeInfoActivity.EXTRA_FLAG, flag);
        ActivityController<ShipperAndConsigneeInfoActivity> controller =
                Robolectric.buildActivity(ShipperAndConsigneeInfoActivity.class, intent);
        return controller.setup().get();
    }

    @Test
    public void confirmReturnsTheContactWithCodeTwo() {
        ShipperAndConsigneeInfoActivity activity = open("1");
        assertEquals("发货人信息", activity.getCenter_txt().getText().toString());
        ((EditText) activity.findViewById(R.id.et_detail_address)).setText("3号门");
        // Ui.click runs the main looper after the tap, so the result and finish have taken effect
        // before the asserts.
        Ui.click(activity.findViewById(R.id.button_sure_use_info));

        assertTrue(activity.isFinishing());
        // Code 2, the same code the extra-demand screen uses, not RESULT_OK. The detail address is
        // sent back along with the name and mobile number.
        assertEquals(2, shadowOf(activity).getResultCode());
        Intent data = shadowOf(activity).getResultIntent();
        assertEquals("张三", data.getStringExtra("linkMan"));
        assertEquals("13800001111", data.getStringExtra("mobile"));
        assertEquals("3号门", data.getStringExtra("detail_address"));
    }

    @Test
    public void anEmptyNameWithAPhoneIsRefused() {
        ShipperAndConsigneeInfoActivity activity = open(null);
        assertEquals("收货人信息", activity.getCenter_txt().getText().toString());
        ((EditText) activity.findViewById(R.id.et_link_man_use_info)).setText("");
        Ui.click(activity.findViewById(R.id.button_sure_use_info));

        // The phone is still the valid one from open, so the name alone causes the refusal.
        assertEquals("联系人不能为空", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void aShortNumberIsRefused() {
        ShipperAndConsigneeInfoActivity activity = open("1");
        ((EditText) activity.findViewById(R.id.et_link_mobile_use_info)).setText("12345");
        Ui.click(activity.findViewById(R.id.button_sure_use_info));

        // A five-digit number gets a general message, not one specific to the phone.
        assertEquals("请完善联系人信息", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void theNameFieldDropsEmojiAndPunctuation() {
        ShipperAndConsigneeInfoActivity activity = open("1");
        EditText name = activity.findViewById(R.id.et_link_man_use_info);
        // The pair of surrogate chars is a single emoji. The field's filter runs on setText and
        // shows a toast.
        name.setText("李四\uD83D\uDE00");
        assertEquals("不支持输入表情", ShadowToast.getTextOfLatestToast());
        name.setText("李四!");
        // A punctuation mark empties the whole field rather than removing just the mark.
        assertEquals("", name.getText().toString());
    }

    @Test
    public void theAddressBookAsksForContactsThenFillsThePickedOne() {
        ShipperAndConsigneeInfoActivity activity = open("1");
        Ui.click(activity.findViewById(R.id.rl_address_book_use_info));
        // The first tap without the permission shows a toast and requests READ_CONTACTS instead of
        // opening the picker.
        assertEquals("未能获取读取联系人权限", ShadowToast.getTextOfLatestToast());
        assertTrue(shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]
                .equals(Manifest.permission.READ_CONTACTS));

        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        Ui.click(activity.findViewById(R.id.rl_address_book_use_info));
        // Once the permission is granted, the tap starts an ACTION_PICK for a result.
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // FakeContacts.install() gives the URI of a contact, which is delivered as the picker's
        // answer. The screen reads its name and number into the two fields.
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(FakeContacts.install()));
        assertEquals(FakeContacts.NAME, ((EditText) activity.findViewById(R.id.et_link_man_use_info)).getText().toString());
        assertEquals(FakeContacts.NUMBER, ((EditText) activity.findViewById(R.id.et_link_mobile_use_info)).getText().toString());
    }
}
