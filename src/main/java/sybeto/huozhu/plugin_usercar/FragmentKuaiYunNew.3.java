package sybeto.huozhu.plugin_usercar;
import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.support.constraint.ConstraintLayout;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.BindView;
import com.apkfuns.logutils.LogUtils;
import com.baidu.location.BDLocation;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.model.LatLng;
import com.tbruyelle.rxpermissions.RxPermissions;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import sybeto.huozhu.core.BaseFragment;
import sybeto.huozhu.core.lib.citypicker.model.LocatedCity;
import sybeto.huozhu.core.utils.BdLocationUtil;
import sybeto.huozhu.core.utils.NoDoubleClickListener;
import sybeto.huozhu.core.utils.ScreenUtils;
import sybeto.huozhu.core.utils.SharedPreferencesUtil;
import sybeto.huozhu.core.utils.ToastUtils;
import sybeto.huozhu.core.utils.click.AntiShake;
import sybeto.huozhu.plugin_usercar.model.ChooseCityModel;
import sybeto.huozhu.plugin_usercar.view.MyScrollView;

public class FragmentKuaiYunNew extends BaseFragment {

	Context context;
	@BindView(R.id.mWebView)
	MapView mMapView;
	@BindView(R.id.tv_time_now) TextView mNowTime;// 用车时间
	@BindView(R.id.tv_time_future) TextView mFutureTime;// 用车时间
	@BindView(R.id.user_car_send_time_value) TextView mSendTime;// 发车时间
	@BindView(R.id.et_link_man_now_use_car)	EditText et_link_man_now_use_car;// 联系人
	@BindView(R.id.et_link_mobile_now_use_car) EditText et_link_mobile_now_use_car;// 联系人手机号
	@BindView(R.id.spinner_main) Spinner spinnerMain;// 货物单位
	@BindView(R.id.ev_cargo_weight_use_car)	EditText evCargoWeightUseCar;// 货物重量显示
	@BindView(R.id.tv_str1_now_use_car)	TextView tvStr1NowUseCar;
	@BindView(R.id.tv_str2_now_use_car) TextView tvStr2NowUseCar;
	// 即时到达
	@BindView(R.id.iv_timely_arrival) ImageView iv_timely_arrival;
	@BindView(R.id.ev_input_money_0) EditText evInputMoney;
	@BindView(R.id.tv_input_money_0) TextView tv_input_title;
	@BindView(R.id.ev_input_money_1) EditText evInputMoney1;
	@BindView(R.id.ev_input_money_2) EditText evInputMoney2;

	@BindView(R.id.scroll_child) MyScrollView scrollChild;
	@BindView(R.id.tax_checked) RadioButton taxChecked;
	// 是否直接下单
	boolean isDirect;
	private Marker point0;
	private Marker point1;
	int pointY;
	LocatedCity locatedCity = null;
	List<ChooseCityModel> models = new ArrayList<>();
	private boolean is_timely_arrival = false;
	private int currentMapPosition = 0;
	private String type = "1";
	private String unit = "吨";
	private String extraId = "";
	private String remark = "";
	private String entType = "";
	private boolean isTruck = true;
	private String startAdcode = "";
	private String driverIds = "";
	
	public void canLoadData(BDLocation bdLocation){

		locatedCity = new LocatedCity(bdLocation.getCity(), bdLocation.getAdCode(), bdLocation.getLatitude(), bdLocation.getLongitude());
		BaiduMap baiduMap = mMapView.getMap();
		LatLng latLng = new LatLng(bdLocation.getLatitude(), bdLocation.getLongitude());
		// Both coordinates equal to Double.MIN_VALUE is taken as a failed fix. The map then falls
		// back to fixed coordinates and a fixed adcode, and the car info is reloaded on every
		// failed fix.
		if (bdLocation.getLatitude() == Double.MIN_VALUE && bdLocation.getLongitude() == Double.MIN_VALUE) {
			latLng = new LatLng(39.926867706119495,116.40351805097255);//北京天安门广场
			startAdcode = "110101";
			initCarInfo();
		} else if (startAdcode.equals("")) {
			startAdcode = bdLocation.getAdCode();
			initCarInfo();
		}
		// 设置地图初始位置
		MapStatus.Builder builder1 = new MapStatus.Builder();
		builder1.target(latLng);
		// Map target height is 0.382 of the screen height plus 20dp, cast to int before the dp
		// part is added. For example, a 1920px screen at density 3 gives 733 + 60 = 793.
		pointY =(int) (ScreenUtils.getScreenHeight(getActivity()) * 0.382)+ ScreenUtils.dip2px(getContext(),20);
		builder1.targetScreen(new Point(ScreenUtils.getScreenWidth(getContext()) / 2, pointY));
		builder1.zoom(17);
		baiduMap.setMapStatus(MapStatusUpdateFactory.newMapStatus(builder1.build()));
		// The 100 ms delay lets the layout settle before the shadow's margin is changed and the
		// address bar is shown.
		mMapView.postDelayed(new Runnable() {
			@Override
			public void run() {
				// 将地址阴影移到定位点的高度并显示地址栏
				ConstraintLayout.LayoutParams addressParam = (ConstraintLayout.LayoutParams)view.findViewById(R.id.mAdderss_shadow).getLayoutParams();
				// The address shadow's top margin uses the same pointY as the map target, so the
				// address ball sits exactly over the located point.
				addressParam.topMargin=pointY;
				view.findViewById(R.id.mAdderss_shadow).setLayoutParams(addressParam);
				view.findViewById(R.id.cl_address).setVisibility(View.VISIBLE);
				((ImageView)view.findViewById(R.id.mAddress_ball)).setImageResource(currentMapPosition == 0 ? R.drawable.ic_address_green_ball : R.drawable.ic_end_address_ball);
			}
		},100);
		mHandler.sendEmptyMessageDelayed(1, 100);
		view.findViewById(R.id.my_location).setOnClickListener(new NoDoubleClickListener(3000) {
			@Override
			public void onNoDoubleClick(View v) {
				// AntiShake is checked in addition to the 3000 ms NoDoubleClickListener window, so
				// either guard can swallow a tap.
				if (AntiShake.check(v)){
					return;
				}
				RxPermissions rxPermission = RxPermissions.getInstance(getActivity());
				rxPermission.request(Manifest.permission.ACCESS_FINE_LOCATION).subscribe(granted -> {
					if (granted) {
						// The first fix only triggers chooseMapStart. The map is recentred with
						// the location from the second request.
						BdLocationUtil.getInstance().requestLocation(context, new BdLocationUtil.MyLocationListener() {
							@Override
							public void myLocation(BDLocation location) {
								chooseMapStart();
								BdLocationUtil.getInstance().requestLocation(getActivity(), new BdLocationUtil.MyLocationListener() {
									@Override
									public void myLocation(BDLocation location) {
										mHandler.sendEmptyMessageDelayed(2, 500);
										// Only the marker at the current map position is removed
										// before reloading, and only when both addresses are
										// complete.
										if (isCompleteAddress() && models.size() == 2) {
											if (currentMapPosition == 0 && point0 != null) {
												point0.remove();
											}
											if (currentMapPosition == 1 && point1 != null) {
												point1.remove();
											}

										}
										// Calling canLoadData again also replaces this click
										// listener with a fresh one.
										canLoadData(location);
									}
								});
							}
						});
					} else {
						ToastUtils.showShort(getActivity(), "未能获取到定位权限，请到应用设置中打开位置权限");
					}
				});

			}
		});
	}

	@SuppressLint("ClickableViewAccessibility")
	@Override
	public void initView() {
		context = getActivity();
		taxChecked.setChecked(true);
		// getArguments() must be non-null, so this fragment has to be created with an arguments
		// bundle.
		isDirect = getArguments().getBoolean("isDirect", false);
		if(isDirect){
			tvStr1NowUseCar.setVisibility(View.INVISIBLE);
		}
		LogUtils.e("-------------------isDirect "+isDirect);
		registerReceiver(new String[]{"cn.cisdom.wxpay.success", "cn.cisdom.add.again.order", "android.net.conn.CONNECTIVITY_CHANGE"});
		initTitle();
		initAddress();
		initScroll();
		initMap();
		initDetail();

		
	}

	public void onDestroy() {
		if (mMapView != null) {
			// The MapView is destroyed before the fragment itself. onResume and onPause below
			// forward the lifecycle the same way, which the Baidu MapView requires.
			mMapView.onDestroy();
		}
		super.onDestroy();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		if (mMapView != null) {
			mMapView.onResume();
		}
	}
	
	@Override
	public void onPause() {
		super.onPause();
		if (mMapView != null) {
			mMapView.onPause();
		}
	}

	private void initDetail(){
		Utils.SoftKeyBoardListener.setListener(getActivity(), onSoftKeyBoardChangeListener);

		Calendar calendar = Calendar.getInstance();
		// Calendar is lenient, so adding 10 minutes past the hour rolls over. For example, 14:55
		// becomes 15:05.
		calendar.set(Calendar.MINUTE, calendar.get(Calendar.MINUTE)+10);
		String str = formatDate(calendar.getTime());
		mSendTime.setText(str);
		mNowTime.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				Calendar calendar = Calendar.getInstance();
				calendar.set(Calendar.MINUTE, calendar.get(Calendar.MINUTE)+10);
				String str = formatDate(calendar.getTime());
				mSendTime.setText(str);
				setType("1");
			}
		});
		mFutureTime.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				mSendTime.setText("");
				setType("2");
			}
		});
		view.findViewById(R.id.ll_send_time).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				// Type "1" (now) always resets to now + 10 minutes, and type "2" opens the time
				// picker.
				if(type.equals("1")){
					Calendar calendar = Calendar.getInstance();
					calendar.set(Calendar.MINUTE, calendar.get(Calendar.MINUTE)+10);
					String str = formatDate(calendar.getTime());
					mSendTime.setText(str);
				}else{
					showTimeDialog();
				}
			}
		});
		view.findViewById(R.id.user_car_send_linker_iv).setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View view) {
				chooseContact(146);
			}
		});
		// 车长车型
		view.findViewById(R.id.ll_car_length_type).setOnClickListener(new NoDoubleClickListener() {
			@Override
			public void onNoDoubleClick(View v) {
				initCarLengthPop();
			}
		});
		// 业务类型
		view.findViewById(R.id.rl_business_type).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				initBusinessPopup(v, Utils.getBusinessListBean(getActivity()));
			}
		});
		// 选择吨和立方米

		ArrayAdapter adapterSpinner = new ArrayAdapter(getActivity(),R.layout.plugin_usercar_dropdown_stytle ,R.id.tv_ton_pop);
		adapterSpinner.setDropDownViewResource(R.layout.plugin_usercar_dropdown_stytle);
		adapterSpinner.add("吨");
		adapterSpinner.add("方");
		spinnerMain.setAdapter(adapterSpinner);
		spinnerMain.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				unit = position==0?"吨":"方";
			}
			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});
		// unit starts as "吨", so position 0 is selected unless unit was changed before this runs.
		spinnerMain.setSelection(unit.equals("吨")?0:1);
		// 货物类型
		view.findViewById(R.id.ll_cargo_type).setOnClickListener(new NoDoubleClickListener() {
			@Override
			public void onNoDoubleClick(View v) {
				initCargoPopup();
			}
		});
		// 货物重量
		evCargoWeightUseCar.addTextChangedListener(new TextWatcher(){
			@Override
			public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

			}
			@Override
			public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

			}
			@Override
			public void afterTextChanged(Editable editable) {
				// A leading "." is dropped, so the value always starts with a digit.
				if(editable.toString().startsWith(".")){
					editable.delete(0,1);
				}
				// A two-character value starting with "0" keeps only the "0" unless the second
				// character is ".". For example, "05" becomes "0".
				if(editable.length()==2&&editable.toString().startsWith("0")&&!editable.toString().substring(1,2).equals(".")){
					editable.delete(1,2);
				}
				// With a dot, only two decimals are kept. For "12.345" the dot is at 2 and 6-2-1 =
				// 3 > 2, so the character at 5 is deleted, giving "12.34". Each delete re-enters
				// this watcher.
				if(editable.toString().indexOf(".")>0){
					if(editable.toString().length()-editable.toString().indexOf(".")-1>2){
						editable.delete(editable.toString().indexOf(".")+3,editable.toString().indexOf(".")+4);
					}
				}else{
					// Without a dot, the integer part is capped at 9 digits.
					if (editable.length() > 9) {
						editable.delete(9, editable.length());
					}
				}
			}
		});
		// 其他信息
		view.findViewById(R.id.ll_extra_demand_now_use_car).setOnClickListener(new NoDoubleClickListener() {
			@Override
			public void onNoDoubleClick(View v) {
				Intent intent = new Intent();
				intent.setClass(getActivity(), ExtraDemandActivity.class);
				intent.putExtra("extraId", extraId);
				// This request code must match the one checked when the extra-demand result
				// returns.
				startActivityForResult(intent, 0x93);
			}
		});
		// 备注
		view.findViewById(R.id.rl_order_note_now_use_car).setOnClickListener(new NoDoubleClickListener() {
			@Override
			public void onNoDoubleClick(View v) {
				Intent intent = new Intent();
				intent.setClass(getActivity(), OrderNoteActivity.class);
				intent.putExtra("extra_remark", remark);
				// The note screen receives a length limit of 50.
				intent.putExtra("extra_length", 50);
				startActivityForResult(intent, 0x94);
			}
		});

		tvStr2NowUseCar.setMovementMethod(LinkMovementMethod.getInstance());
		String str2 = "我已阅读并同意《货物托运服务协议》";
		SpannableStringBuilder ssb2 = new SpannableStringBuilder(str2);
		// Index 7 skips the seven characters "我已阅读并同意", so colour and click cover the bracketed
		// agreement title.
		ssb2.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.blue)), 7, str2.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		ssb2.setSpan(new ClickableSpan() {
			@Override
			public void onClick(View view) {
				startActivity(new Intent(getActivity(),ProtocolAllActivity.class));
			}
			@Override
			public void updateDrawState(TextPaint ds) {
				super.updateDrawState(ds);
				ds.setColor(getResources().getColor(R.color.blue));
				ds.setUnderlineText(false);
			}
		}, 7, str2.length(), 0);
		tvStr2NowUseCar.setText(ssb2);
		et_link_man_now_use_car.setText(SharedPreferencesUtil.getData(getActivity(),"order_linkman","").toString());
		et_link_mobile_now_use_car.setText(SharedPreferencesUtil.getData(getActivity(),"order_mobile","").toString());
		et_link_man_now_use_car.setFilters(new InputFilter[] {filter});
		tvStr1NowUseCar.setMovementMethod(LinkMovementMethod.getInstance());
		String str1 = "若产生高速费、停车费、搬运费及逾时等候费，请与司机按 收费标准 结算";
		SpannableStringBuilder ssb = new SpannableStringBuilder(str1);
		ssb.setSpan(new ClickableSpan(){
			@Override
			public void onClick(View view) {
				try {
					// The activity is resolved by name at run time. If the class is absent, the
					// exception is only printed and nothing opens.
					startActivity(new Intent(context,Class.forName("sybeto.huozhu.ep.PriceDetailsActivity")));
				} catch (ClassNotFoundException e) {
					e.printStackTrace();
				}
			}
			@Override
			public void updateDrawState(TextPaint ds) {
				super.updateDrawState(ds);
				ds.setColor(context.getResources().getColor(R.color.blue));
				ds.setUnderlineText(false);
			}
		}, str1.length()-7, str1.length()-3, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		ssb.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.blue)), str1.length()-7, str1.length()-3, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		tvStr1NowUseCar.setText(ssb);
		// entType defaults to "1" when nothing is stored.
		entType = (String) SharedPreferencesUtil.getData(context, "type", "1");
	}

	private void setUpDirect() {
		// All three money fields are cleared before the mode-specific layout is applied, so no
		// amount carries over between modes.
		evInputMoney.setText("");
		evInputMoney1.setText("");
		evInputMoney2.setText("");
		// Direct orders show the timely-arrival row and both extra price inputs and hide the
		// invoice check. Other orders use only the first field, titled as the order amount.
		if (isDirect) {
			((LinearLayout)iv_timely_arrival.getParent()).setVisibility(View.VISIBLE);
			((LinearLayout)evInputMoney1.getParent()).setVisibility(View.VISIBLE);
			((LinearLayout)evInputMoney2.getParent()).setVisibility(View.VISIBLE);
			view.findViewById(R.id.ll_check_invoice).setVisibility(View.GONE);
			view.findViewById(R.id.divier_invoice).setVisibility(View.VISIBLE);
			view.findViewById(R.id.ll_input_money).setVisibility(View.VISIBLE);
			view.findViewById(R.id.price_divider).setVisibility(View.VISIBLE);
			view.findViewById(R.id.ll_choose_direct_driver).setVisibility(View.VISIBLE);
			view.findViewById(R.id.ll_choose_push_driver).setVisibility(View.GONE);

			checkeIsHasDriver(evInputMoney);
			checkeIsHasDriver(evInputMoney1);
			checkeIsHasDriver(evInputMoney2);
			iv_timely_arrival.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					if (is_timely_arrival) {
						iv_timely_arrival.setImageResource(R.drawable.checkbox_false);
						is_timely_arrival = false;
					} else {
						iv_timely_arrival.setImageResource(R.drawable.checkbox_true);
						is_timely_arrival = true;
					}
				}
			});
		} else {
			tv_input_title.setText("订单金额");
			evInputMoney.setHint("请输入订单金额");
			InputFilter[] inputFilter = new InputFilter[]{new CashierInputFilter()};
			evInputMoney.setFilters(inputFilter);
			((LinearLayout) iv_timely_arrival.getParent()).setVisibility(View.GONE);
			((LinearLayout)evInputMoney1.getParent()).setVisibility(View.GONE);
			((LinearLayout)evInputMoney2.getParent()).setVisibility(View.GONE);
			// Only trucks show the price input and the tax choice. Otherwise the price row is
			// hidden entirely.
			if(isTruck){
				view.findViewById(R.id.ll_input_money).setVisibility(View.VISIBLE);
				view.findViewById(R.id.price_divider).setVisibility(View.VISIBLE);
				view.findViewById(R.id.ll_choose_direct_driver).setVisibility(View.GONE);
				view.findViewById(R.id.ll_choose_push_driver).setVisibility(View.VISIBLE);
				RadioGroup rg_tax = (RadioGroup) view.findViewById(R.id.rg_tax);
				rg_tax.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(RadioGroup radioGroup, int i) {
						// Removing any pending message 100 before resending means rapid tax
						// changes produce a single message 500 ms after the last one.
						if (mHandler.hasMessages(100)) {
							mHandler.removeMessages(100);
						}
						mHandler.sendEmptyMessageDelayed(100, 500);
					}
				});
			}else{
				view.findViewById(R.id.ll_input_money).setVisibility(View.GONE);
				view.findViewById(R.id.price_divider).setVisibility(View.GONE);
				view.findViewById(R.id.ll_choose_direct_driver).setVisibility(View.GONE);
				view.findViewById(R.id.ll_choose_push_driver).setVisibility(View.VISIBLE);
			}
		}
	}
	/**
	 * 检查是否有选择司机
	 */
	private void checkeIsHasDriver(final EditText evInputMoney) {
		// Without a chosen driver, the money field cannot take focus, a tap only shows a toast,
		// and any text that gets in is cleared at once.
		if (driverIds.equals("")) {
			evInputMoney.setFocusable(false);
			evInputMoney.setFocusableInTouchMode(false);
			evInputMoney.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if(AntiShake.check(v)){
						return;
					}
					ToastUtils.showShort(context,"请选择承运类型");
				}
			});
			evInputMoney.addTextChangedListener(new TextWatcher() {
				@Override
				public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

				}
				@Override
				public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

				}
				@Override
				public void afterTextChanged(Editable editable) {
					// driverIds is read when the text changes, not when the watcher is added, so
					// this stops clearing once a driver is chosen.
					if(driverIds.equals("")){
						editable.delete(0, editable.length());
					}
				}
			});
		}else{
			evInputMoney.setFocusable(true);
			// Once a driver is chosen, CashierInputFilter replaces every earlier filter on the
			// field.
			InputFilter[] inputFilter = new InputFilter[]{new CashierInputFilter()};
			evInputMoney.setFilters(inputFilter);
			evInputMoney.setFocusableInTouchMode(true);
			evInputMoney.setOnClickListener(null);
		}
	}

	private void updateScrollBottomPosition(String from){
		if(scrollChild != null) {
			if (isCompleteAddress()) {
				scrollChild.initPosition(true, false);
			} else {
				scrollChild.initPosition(false, false);
			}
		}
	}


}
