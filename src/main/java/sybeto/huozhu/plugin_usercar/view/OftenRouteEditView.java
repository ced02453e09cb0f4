/*
 * Lays out a vertical list of editable route stops: row 0 is the sending stop and every later row
 * is a receiving stop, each holding an address, a detail address and a contact name and phone. The
 * list of RouteBean models is the single source of truth, and any structural or picked-value
 * change goes through setModels/createView, which throws away and re-inflates every row. Text
 * edits are written straight into the bean at the row's position. Map and contact picks are
 * started on the hosting activity, with currentHandlePosition remembering the row, so that
 * activity must forward its results to onActivityResult here.
 */
package sybeto.huozhu.plugin_usercar.view;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.support.annotation.Nullable;
import android.support.v4.content.CursorLoader;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tbruyelle.rxpermissions.RxPermissions;

import java.util.ArrayList;
import java.util.List;

import sybeto.huozhu.core.BaseActivity;
import sybeto.huozhu.core.utils.StringUtils;
import sybeto.huozhu.core.utils.ToastUtils;
import sybeto.huozhu.plugin_usercar.ChooseAddressMapActivity;
import sybeto.huozhu.plugin_usercar.R;
import sybeto.huozhu.plugin_usercar.Utils;
import sybeto.huozhu.plugin_usercar.model.OftenRouteLIstModel;

public class OftenRouteEditView extends LinearLayout {

    /**
     * Backing list for the rows; index 0 is the sending stop and the last index is the final
     * receiving stop, and init guarantees at least these two entries exist.
     */
    List<OftenRouteLIstModel.RouteBean> models = new ArrayList<>();

    /**
     * Row index that the pending map or contact pick belongs to; set on click and read when the
     * result arrives, so only one pick can be pending at a time.
     */
    private int currentHandlePosition;

    /**
     * Returns the live list itself, including edits typed into the rows, not a snapshot.
     */
    public List<OftenRouteLIstModel.RouteBean> getModels() {
        return models;
    }

    public OftenRouteEditView(Context context) {
        super(context);
        init();
    }

    public OftenRouteEditView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public OftenRouteEditView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setOrientation(LinearLayout.VERTICAL);
        // Two empty beans give the initial sending row and one receiving row, which checkAvailable
        // and addOnEmptyData index into as first and last.
        models.add(new OftenRouteLIstModel.RouteBean());
        models.add(new OftenRouteLIstModel.RouteBean());
        createView();
    }

    /**
     * Validates only the first and the last entries, in order: city, coordinates, contact name,
     * then phone for each; the first empty field shows its toast and returns false, and middle
     * receiving stops are never checked.
     */
    public boolean checkAvailable(){
        if (StringUtils.isEmpty(models.get(0).getCity())){
            ToastUtils.showShort(getContext(), "请选择发货地");
            return  false;
        }else if (StringUtils.isEmpty(models.get(0).getLat())){
            ToastUtils.showShort(getContext(), "请选择发货地");
            return  false;
        } else if (StringUtils.isEmpty(models.get(0).getName())){
            ToastUtils.showShort(getContext(), "请输入发货人联系姓名");
            return  false;
        }else if (StringUtils.isEmpty(models.get(0).getMobile())){
            ToastUtils.showShort(getContext(), "请输入发货人联系方式");
            return  false;
        }else if (StringUtils.isEmpty(models.get(models.size()-1).getCity())){
            ToastUtils.showShort(getContext(), "请选择发货地");
            return  false;
        }else if (StringUtils.isEmpty(models.get(models.size()-1).getLat())){
            ToastUtils.showShort(getContext(), "请选择发货地");
            return  false;
        }else if (StringUtils.isEmpty(models.get(models.size()-1).getName())){
            ToastUtils.showShort(getContext(), "请输入收货人联系姓名");
            return  false;
        }else if (StringUtils.isEmpty(models.get(models.size()-1).getMobile())){
            ToastUtils.showShort(getContext(), "请输入收货人联系方式");
            return  false;
        }else if (StringUtils.isEmpty(models.get(models.size()-1).getCity())){
            ToastUtils.showShort(getContext(), "请完善地址信息");
            return  false;
        }else if (StringUtils.isEmpty(models.get(models.size()-1).getLat())){
            ToastUtils.showShort(getContext(), "请完善地址信息");
            return  false;
        }
        return true;
    }

    /**
     * Appends a blank receiving row only when the current last row already has a name, phone and
     * city; otherwise, or when the size limit is hit, it just shows a toast and leaves the list
     * unchanged.
     */
    public void addOnEmptyData(){
        if (StringUtils.isEmpty(models.get(models.size()-1).getName())){
            ToastUtils.showShort(getContext(), "请输入收货人联系姓名");
        }else if (StringUtils.isEmpty(models.get(models.size()-1).getMobile())){
            ToastUtils.showShort(getContext(), "请输入收货人联系方式");
        }else if (TextUtils.isEmpty(models.get(models.size()-1).getCity())){
            ToastUtils.showShort(getContext(), "请完善地址信息");
        }else if (models.size()>5){
            ToastUtils.showShort(getContext(), "最多添加5个收货地");
        }else {
            models.add(new OftenRouteLIstModel.RouteBean());
            createView();
        }
    }

    /**
     * The passed list becomes the backing list (the reference is stored, so later outside changes
     * to it show up on the next rebuild), then every row is re-inflated.
     */
    public void setModels(List<OftenRouteLIstModel.RouteBean> models) {
        this.models = models;
        createView();
    }

    private void createView() {
        // Clearing all children first keeps one row per model; the old rows and their listeners
        // are dropped with them.
        removeAllViews();
        for (int i = 0; i < models.size(); i++) {
            View view = View.inflate(getContext(), R.layout.plugin_user_car_view_edit_often_route, null);
            setViewData(view, i);
            addView(view);
        }
    }

    /**
     * Binds one inflated row to models.get(position); position is captured by every listener
     * below, which stays correct because any add or remove rebuilds all rows with fresh indices.
     */
    private void setViewData(View view, final int position) {
        final OftenRouteLIstModel.RouteBean routeBean = models.get(position);

        TextView start_address_title = view.findViewById(R.id.start_address_title);
        TextView contact_name_title = view.findViewById(R.id.contact_name_title);
        TextView contact_phone_title = view.findViewById(R.id.contact_phone_title);

        TextView tv_start_address = view.findViewById(R.id.tv_start_address);
        EditText tv_detail_address = view.findViewById(R.id.tv_detail_address);
        EditText ev_contact_name = view.findViewById(R.id.ev_contact_name);
        EditText ev_contact_phone = view.findViewById(R.id.ev_contact_phone);

        // Only the labels and hints differ: row 0 gets the sending-side texts, all other rows the
        // receiving-side texts.
        if (position == 0){
            tv_start_address.setHint("请选择发货地");
            start_address_title.setText("发货地");
            contact_name_title.setText("发货人");
            contact_phone_title.setText("发货人联系方式");
            ev_contact_name.setHint("请输入发货人姓名");
            ev_contact_phone.setHint("请输入发货人电话");

        }else {
            tv_start_address.setHint("请选择收货地");
            start_address_title.setText("收货地");
            contact_name_title.setText("收货人");
            contact_phone_title.setText("收货人联系方式");
            ev_contact_name.setHint("请输入收货人姓名");
            ev_contact_phone.setHint("请输入收货人电话");
        }

        try {
            // Shows the second space-separated token of the address, e.g. "A B C" gives "B"; a
            // null address or one without a space throws, the exception is swallowed and the field
            // keeps its hint.
            String showName = routeBean.getAddress().split(" ")[1];
            tv_start_address.setText(Utils.getNotNullString(showName));
        } catch (Exception e) {
            e.printStackTrace();
        }
        tv_detail_address.setText(Utils.getNotNullString(routeBean.getOrderAddress()));
        ev_contact_name.setText(Utils.getNotNullString(routeBean.getName()));
        ev_contact_phone.setText(Utils.getNotNullString(routeBean.getMobile()));

        // Watchers are attached after the setText calls above, so filling the row does not write
        // back into the model; from here on each edit updates the bean at this position.
        tv_detail_address.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                models.get(position).setOrderAddress(s.toString());
            }
        });

        ev_contact_name.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                models.get(position).setName(s.toString());
            }
        });

        ev_contact_phone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                models.get(position).setMobile(s.toString());
            }
        });

        // Opens the map picker for this row with request code 1; the context must be a
        // BaseActivity or the cast throws.
        tv_start_address.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                currentHandlePosition = position;
                Intent intent = new Intent(getContext(), ChooseAddressMapActivity.class);
                // The current location is passed to the picker only when the bean already has a
                // code path, i.e. after an earlier pick; a fresh row opens the picker with no
                // extras.
                if (!StringUtils.isEmpty(models.get(currentHandlePosition).getCodePath())) {
                    intent.putExtra("lng",models.get(currentHandlePosition).getLng());
                    intent.putExtra("lat",models.get(currentHandlePosition).getLat());
                    intent.putExtra("adcode",models.get(currentHandlePosition).getCodePath());
                    intent.putExtra("address",models.get(currentHandlePosition).getAddress());
                    intent.putExtra("city",models.get(currentHandlePosition).getCity());
                }
                ((BaseActivity) getContext()).startActivityForResult(intent, 1);
            }
        });

        // Map icon does exactly the same as tapping the address text.
        view.findViewById(R.id.iv_choose_map).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                currentHandlePosition = position;
                Intent intent = new Intent(getContext(), ChooseAddressMapActivity.class);
                if (!StringUtils.isEmpty(models.get(currentHandlePosition).getCodePath())) {
                    intent.putExtra("lng",models.get(currentHandlePosition).getLng());
                    intent.putExtra("lat",models.get(currentHandlePosition).getLat());
                    intent.putExtra("adcode",models.get(currentHandlePosition).getCodePath());
                    intent.putExtra("address",models.get(currentHandlePosition).getAddress());
                    intent.putExtra("city",models.get(currentHandlePosition).getCity());
                }
                ((BaseActivity) getContext()).startActivityForResult(intent, 1);
            }
        });

        // Asks for READ_CONTACTS first and only then opens the system contact picker with request
        // code 2; a refusal only shows a toast.
        view.findViewById(R.id.choose_book_phone).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                currentHandlePosition = position;
                RxPermissions rxPermission = RxPermissions.getInstance(getContext());
                rxPermission
                        .request(Manifest.permission.READ_CONTACTS)//权限名
                        .subscribe(granted -> {
                            if (granted) {
                                ((Activity) getContext()).startActivityForResult(new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI), 2);
                            } else { // 未获取权限
                                ToastUtils.showShort(getContext(), "未能获取读取联系人权限");
                            }
                        });
            }
        });

        // Returning true consumes the long press; whether the row may actually be removed is
        // decided in showDelDialog.
        view.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                showDelDialog(position);
                return true;
            }
        });
    }

    private void showDelDialog(final int position) {
        // Rows 0 and 1 can never be removed, so the sending row and at least one receiving row
        // always remain.
        if (position<2){
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setTitle("提示");
        builder.setMessage("确定移除该项?");
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // Removing shifts the later rows down by one, so the rebuild through setModels is
                // needed to give every row its new position.
                models.remove(position);
                setModels(models);
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    /**
     * Receives the results the hosting activity got for request codes 1 and 2; anything but
     * RESULT_OK is ignored, leaving the model untouched.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 1) {
                int position = currentHandlePosition;
                // The picker returns a whole RouteBean under "model"; only its location fields are
                // copied, so name, mobile and detail address typed into the row survive.
                OftenRouteLIstModel.RouteBean routeBean = (OftenRouteLIstModel.RouteBean) data.getSerializableExtra("model");
                models.get(position).setCodePath(routeBean.getCodePath());
                models.get(position).setCity(routeBean.getCity());
                models.get(position).setAddress(routeBean.getAddress());
                models.get(position).setCounty(routeBean.getCounty());
                models.get(position).setLat(routeBean.getLat());
                models.get(position).setLng(routeBean.getLng());
                models.get(position).setProvince(routeBean.getProvince());
                setModels(models);
            } else if (requestCode == 2) {
                Cursor cursor = null;
                Cursor phone = null;
                try {
                    ContentResolver contentResolver = getContext().getContentResolver();
                    Uri contactData = data.getData();
                    CursorLoader cursorLoader = new CursorLoader(getContext());
                    cursorLoader.setUri(contactData);
                    // loadInBackground is called directly, so the contact lookup runs on the
                    // calling thread.
                    cursor = cursorLoader.loadInBackground();
                    // The picked contact row is read for its display name and _ID, and the _ID
                    // then filters the phone table below.
                    cursor.moveToFirst();
                    String username = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
                    String contactId = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts._ID));
                    phone = contentResolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                            null,
                            ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?",
                            new String[]{contactId},
                            null);
                    // Each phone number found has its spaces stripped and overwrites the row's
                    // name and mobile, re-rendering every time; with several numbers the last one
                    // returned wins, and with none the row is left as it was.
                    while (phone.moveToNext()) {
                        String usernumber = phone.getString(phone.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                        usernumber = usernumber.replace(" ", "");
                        models.get(currentHandlePosition).setName(username);
                        models.get(currentHandlePosition).setMobile(usernumber);
                        setModels(models);
                    }
                } catch (Exception e) {
                    // Any failure, such as missing result data, a null cursor or a missing column,
                    // ends here with a toast and no model change.
                    e.printStackTrace();
                    ToastUtils.showShort(getContext(), "没有获取到读取联系人数据！");
                } finally {
                    // Both cursors are closed whether the lookup succeeded or failed.
                    if (cursor != null) {
                        cursor.close();
                    }
                    if (phone != null) {
                        phone.close();
                    }
                }

            }
        }
    }
}
