/*
 * Shows a form for one contact name, phone number and detailed address, serving as either the
 * shipper or the consignee screen depending on whether a flag extra is present. Incoming extras
 * prefill the fields. The name field drops typed emoji and punctuation, and a contact can be
 * picked from the phone book once the READ_CONTACTS permission is granted. On confirm, name and
 * phone are validated as a pair and the three values go back to the caller with result code 2
 * under the keys linkMan, mobile and detail_address.
 */
package sybeto.huozhu.plugin_usercar;

import android.Manifest;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.tbruyelle.rxpermissions.RxPermissions;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import sybeto.huozhu.core.BaseActivity;
import sybeto.huozhu.core.BasePresenter;
import sybeto.huozhu.core.utils.ToastUtils;

/**
 * 发货人信息和收货人信息页面
 */

public class ShipperAndConsigneeInfoActivity extends BaseActivity {
    @BindView(R.id.et_link_man_use_info)
    EditText etLinkManUseInfo;
    @BindView(R.id.et_link_mobile_use_info)
    EditText etLinkMobileUseInfo;
    @BindView(R.id.button_sure_use_info)
    Button buttonSureUseInfo;
    @BindView(R.id.rl_address_book_use_info)
    RelativeLayout rlAddressBookUseInfo;
    @BindView(R.id.et_detail_address)
    EditText etDetailAddress;

    /**
     * Last contact name and phone number read from the phone book in onActivityResult; they only
     * mirror what was put into the fields.
     */
    private String username;
    private String usernumber;
    /**
     * Extra keys the caller uses to prefill this screen; the result sent back uses different keys,
     * set in onViewClicked.
     */
    public static final String EXTRA_LINKMAN = "extra_linkman";
    public static final String EXTRA_LINKMOBILE = "extra_linkmobile";
    public static final String EXTRA_DETAILADDRESS = "extra_detailaddress";
    /**
     * Any non-empty value selects the shipper wording; an absent or empty value selects the
     * consignee wording.
     */
    public static final String EXTRA_FLAG = "extra_flag";
    private String flag;

    @Override
    public int getResId() {
        return R.layout.plugin_usercar_activity_shipper_info;
    }

    @Override
    public void initView() {
        findViewById(R.id.top_text2).setVisibility(View.GONE);
        flag = getIntent().getStringExtra(EXTRA_FLAG);
        if (!TextUtils.isEmpty(flag)) {
            getCenter_txt().setText("发货人信息");
            etLinkManUseInfo.setHint("发货联系人");
        } else {
            getCenter_txt().setText("收货人信息");
            etLinkManUseInfo.setHint("收货联系人");
        }
        String linkMan = getIntent().getStringExtra(EXTRA_LINKMAN);
        String linkMobile = getIntent().getStringExtra(EXTRA_LINKMOBILE);
        String detailAddress = getIntent().getStringExtra(EXTRA_DETAILADDRESS);
        // A missing extra gives null, so it is turned into an empty string before it reaches the
        // field.
        etLinkManUseInfo.setText(TextUtils.isEmpty(linkMan) ? "" : linkMan);
        etLinkMobileUseInfo.setText(TextUtils.isEmpty(linkMobile) ? "" : linkMobile);
        etDetailAddress.setText(TextUtils.isEmpty(detailAddress) ? "" : detailAddress);

        // Filter run on each edit of the name field; returning an empty string drops the whole
        // inserted text, and returning null keeps it unchanged.
        InputFilter filter = new InputFilter() {
            Pattern emoji = Pattern.compile("[\ud83c\udc00-\ud83c\udfff]|[\ud83d\udc00-\ud83d\udfff]|[\u2600-\u27ff]", Pattern.UNICODE_CASE | Pattern.CASE_INSENSITIVE);

            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                Matcher emojiMatcher = emoji.matcher(source);
                // Emoji-like characters are rejected with a toast, while the punctuation check
                // below drops input silently. Pasting "Li#", for example, inserts nothing, because
                // one match anywhere in the inserted text discards all of it.
                if (emojiMatcher.find()) {
                    ToastUtils.showShort(context, "不支持输入表情");
                    return "";
                }
                String speChat = "[`~!@#$%^&*()+=|{}':;'\\[\\].<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’、？]";
                Pattern pattern = Pattern.compile(speChat);
                Matcher matcher = pattern.matcher(source.toString());

                if (matcher.find())
                    return "";
                else
                    return null;

            }
        };
        etLinkManUseInfo.setFilters(new InputFilter[]{filter});
    }

    @Override
    public BasePresenter initPresenter() {
        return null;
    }


    @OnClick({R.id.button_sure_use_info, R.id.rl_address_book_use_info})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.button_sure_use_info:
                String linkMan = etLinkManUseInfo.getText().toString();
                String linkMobile = etLinkMobileUseInfo.getText().toString();
                // Both fields empty is allowed and falls through to return empty values; only a
                // half-filled pair is rejected. Each rejecting branch breaks out of the switch, so
                // the activity stays open.
                if (TextUtils.isEmpty(linkMan) && TextUtils.isEmpty(linkMobile)) {
                } else if (TextUtils.isEmpty(linkMan)) {
                    ToastUtils.showShort(context, "联系人不能为空");
                    break;
                } else if (TextUtils.isEmpty(linkMobile)) {
                    ToastUtils.showShort(context, "联系电话不能为空");
                    break;
                } else if (linkMobile.length() > 0 && linkMobile.length() <= 5) {
                    ToastUtils.showShort(context, "请完善联系人信息");
                    break;
                }
                Intent intent = new Intent();
                intent.putExtra("linkMan", linkMan);
                intent.putExtra("mobile", linkMobile);
                intent.putExtra("detail_address", etDetailAddress.getText().toString());
                // Result code 2 is used rather than RESULT_OK, so the caller must check for 2 to
                // read these extras.
                setResult(2, intent);
                finish();
                break;
            case R.id.rl_address_book_use_info:
                RxPermissions rxPermission = RxPermissions.getInstance(context);
                // The picker is launched only from the granted callback, so it starts after the
                // permission dialog resolves; a denial just shows a toast.
                rxPermission
                        .request(Manifest.permission.READ_CONTACTS)
                        .subscribe(granted ->
                        {
                            if (granted) {
                                Intent pickIntent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
                                startActivityForResult(pickIntent, 145);
                            } else {
                                ToastUtils.showShort(context, "未能获取读取联系人权限");
                            }
                        });
                break;
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case 145:
                // Cancelling the picker gives a result other than RESULT_OK and leaves the fields
                // untouched.
                if (resultCode == RESULT_OK && data != null) {
                    ContentResolver contentResolver = getContentResolver();
                    Uri contactData = data.getData();
                    @SuppressWarnings("deprecation")
                    Cursor cursor = managedQuery(contactData, null, null, null, null);
                    // The picked URI refers to one contact, whose display name and _id are read
                    // from the first row.
                    cursor.moveToFirst();
                    username = cursor.getString(cursor.getColumnIndex("display_name"));
                    String contactId = cursor.getString(cursor.getColumnIndex("_id"));
                    //得到联系人ID
                    Cursor phone = contentResolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null,
                            ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?", new String[]{contactId}, null);
                    // One row per phone number of the contact. Each row overwrites both fields, so
                    // the last number wins, and a contact with no numbers leaves both fields as
                    // they were, name included.
                    while (phone.moveToNext()) {
                        usernumber = phone.getString(phone.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                        etLinkMobileUseInfo.setText(usernumber);
                        etLinkManUseInfo.setText(username);
                    }
                    phone.close();
                }
                break;
        }
    }
}
