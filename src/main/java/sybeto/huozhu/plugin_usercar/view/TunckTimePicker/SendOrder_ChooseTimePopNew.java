/*
 * Shows a bottom-sheet dialog with a date wheel and a time-slot wheel. It reports the choice as a
 * display string, a start and end text in yyyy-MM-dd HH:mm form, and the end time in milliseconds.
 * onCreate calls SendOrder_ChooseTime, which builds parallel arrays of day labels and server
 * dates: three days before 21:00, two from then on. That method also wires both wheels and the
 * buttons, then fills the slot wheel once for the first day. The date wheel's listener refills the
 * slot wheel through initFourLength or initThreeLength, chosen by the number of days. Both methods
 * share the rightDatas list and the isAllDate flag with the confirm handler.
 */
package sybeto.huozhu.plugin_usercar.view.TunckTimePicker;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import sybeto.huozhu.core.view.BottomSheetDialogCircle;
import sybeto.huozhu.plugin_usercar.R;

public class SendOrder_ChooseTimePopNew extends BottomSheetDialogCircle {
    Context context;

    // 获取现在时间
    private Date nowDate;
    /**
     * Hour of day captured once while the dialog is built; initFourLength filters today's slots
     * against it, not against the live clock.
     */
    private int initHour;
    private int minute;
    private int am_pm;
    private Calendar cal;
    private TextView cancle_textview;
    private TextView sure_textview;
    private WheelView date_wheelview;
    private WheelView time_wheelview;
    /**
     * Index i of STR_DAY and STR_UP_DAYS is the same day, so the date wheel's selected index picks
     * the server date on confirm.
     */
    private String[] STR_DAY;//选择的显示的时间
    private String[] STR_UP_DAYS;//选择上传到服务器的日期
    /**
     * The slot wheel is given this same list object; the init methods clear and refill it, and the
     * confirm handler reads the selected label back from the wheel.
     */
    private List<String> rightDatas = new ArrayList<String>();
    private OnChooseTimeListener chooseTimeListener;
    /**
     * When true, the slot listener snaps the wheel back to its first item.
     */
    private boolean isAllDate = false;

    public SendOrder_ChooseTimePopNew(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SendOrder_ChooseTime();
        setCanSwipeClose(false);
    }

    // 选择时间
    public void SendOrder_ChooseTime(){
        //时间格式转换
        rightDatas.add("全天");
        SimpleDateFormat sdf_to_local = new SimpleDateFormat("MM月dd日");//界面显示的
        SimpleDateFormat sdf_to_net = new SimpleDateFormat("yyyy-MM-dd");//上传到服务器的

        Date date = new Date();
        // From 21:00 on, only tomorrow and the day after are offered. One day is 24*3600*1000 =
        // 86,400,000 ms, and doubled it gives 172,800,000, which still fits in int arithmetic.
        if (date.getHours() >= 21){
            STR_DAY = new String[2];
            STR_UP_DAYS = new String[2];
            STR_DAY[0] = sdf_to_local.format(new Date(date.getTime() + 24*3600*1000))+ "(明天)";
            STR_UP_DAYS[0] = sdf_to_net.format(new Date(date.getTime() + 24*3600*1000));
            STR_DAY[1] = sdf_to_local.format(new Date(date.getTime() + 24*3600*1000*2))+ "(后天)";
            STR_UP_DAYS[1] = sdf_to_net.format(new Date(date.getTime() + 24*3600*1000*2));

        }else{
            STR_DAY = new String[3];
            STR_UP_DAYS = new String[3];
            STR_DAY[0] = sdf_to_local.format(date) + "(今天)";
            STR_UP_DAYS[0] = sdf_to_net.format(date);
            STR_DAY[1] = sdf_to_local.format(new Date(date.getTime() + 24*3600*1000))+"(明天)";
            STR_UP_DAYS[1] = sdf_to_net.format(new Date(date.getTime() + 24*3600*1000));
            STR_DAY[2] = sdf_to_local.format(new Date(date.getTime() + 24*3600*1000*2)) + "(后天)";
            STR_UP_DAYS[2] = sdf_to_net.format(new Date(date.getTime() + 24*3600*1000*2));

        }

        cancle_textview = findViewById(R.id.sendorder_cancle_textview);
        sure_textview = findViewById(R.id.sendorder_sure_textview);
        date_wheelview = findViewById(R.id.sendorder_date_wheelview);
        time_wheelview = findViewById(R.id.sendorder_time_wheelview);
        date_wheelview.setOffset(1);
        // The wheel shows the display labels, and setSeletion(0) preselects the first day.
        date_wheelview.setItems(Arrays.asList(STR_DAY));
        date_wheelview.setSeletion(0);

        date_wheelview.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
            @Override
            public void onSelected(int selectedIndex, String item) {
                // Three days are handled by initFourLength and two by initThreeLength; both
                // receive the index the wheel reports.
                if (STR_DAY.length == 3) {
                    initFourLength(selectedIndex);
                }
                if (STR_DAY.length == 2) {
                    initThreeLength(selectedIndex);
                }
            }
        });
        /*
        * 时间滚动监听，全天模式下回到第一项
        * */
        time_wheelview.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
            @Override
            public void onSelected(int selectedIndex, String item) {
                if(isAllDate){
                    time_wheelview.setSeletion(0);
                }
            }
        });

        // 点击取消按钮
        cancle_textview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SendOrder_ChooseTimePopNew.this.dismiss();
            }
        });

        // 点击确定按钮
        sure_textview.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("SimpleDateFormat")
            @Override
            public void onClick(View v){
                // dataIndex is used directly as an index into STR_UP_DAYS, and -1 is handled on
                // its own branch.
                int dataIndex = date_wheelview.getSeletedIndex();
                time_wheelview.getSeletedIndex();
                // The display string joins both labels, for example "MM月dd日(明天)上午(06:00--12:00)".
                String times = date_wheelview.getSeletedItem() + time_wheelview.getSeletedItem();
                // With no day index, the handler sends the current moment as the start, "0" as the
                // end, and 0 for endLong.
                if(dataIndex == -1){
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    String startTime = sdf.format(new Date());
                    chooseTimeListener.getChooseTime(times, new String[]{startTime,"0"},0);
                }else {
                    if (time_wheelview.getSeletedItem().contains("全天")) {
                        // 全天 covers 00:00 to 23:59 of the chosen date; endLong is 23:59 of that
                        // date in the device time zone, and it stays 0 if parsing fails.
                        String date = STR_UP_DAYS[dataIndex];
                        long endLong = 0;
                        try {
                            endLong = new SimpleDateFormat("yyyy-MM-dd HH:mm").parse(date + " 23:59").getTime();
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }

                        chooseTimeListener.getChooseTime(times, new String[]{date + " 00:00", date + " 23:59"}, endLong);
                    } else {
                        // 这里取这个时间的左右时间
                        String[] chooseTime = new String[2];
                        String startTime = "0";
                        String endTime = "0";
                        try {
                            // For example "上午(06:00--12:00)" splits on "--" into "上午(06:00" and
                            // "12:00)", and cutting at the brackets yields 06:00 and 12:00; if the
                            // label has no such form, both stay "0".
                            startTime = time_wheelview.getSeletedItem().split("--")[0].split("\\(")[1];
                            endTime = time_wheelview.getSeletedItem().split("--")[1].split("\\)")[0];
                            // Keeps the end on the chosen date; a lenient SimpleDateFormat would
                            // read 24:00 as 00:00 of the next day.
                            if(endTime.equals("24:00")){
                                endTime = "23:59";
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        chooseTime[0] = startTime;
                        chooseTime[1] = endTime;
                        long endLong = 0;
                        String date = STR_UP_DAYS[dataIndex];
                        Log.i("date","onClick: ---->>选择的时间是date="+date);
                        try {
                            // endLong is the slot's end on the chosen date in milliseconds, or 0
                            // if the text does not parse.
                            endLong = new SimpleDateFormat("yyyy-MM-dd HH:mm").parse(date+" " + endTime).getTime();
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        Log.i("选择的时间是=",chooseTime[0]+"-"+chooseTime[1]);
                        // Start and end are sent as "yyyy-MM-dd HH:mm" texts; chooseTimeListener
                        // must be set before confirm is tapped.
                        chooseTimeListener.getChooseTime(times, new String[]{date + " "+chooseTime[0], date + " "+chooseTime[1]},endLong);
                    }
                }
                // Every branch above reports to the listener, and then the dialog closes.
                SendOrder_ChooseTimePopNew.this.dismiss();
            }
        });
        /** 判断是哪个位置来更新时间list 每天几小时 */
        nowDate = new Date(); /* 获取现在时间 */


        cal = Calendar.getInstance();
        cal.setTime(nowDate);

        // Only initHour is read later, by initFourLength.
        initHour = cal.get(Calendar.HOUR_OF_DAY);
        minute = cal.get(Calendar.MINUTE);
        am_pm = cal.get(Calendar.AM_PM);

        // The first fill uses index 1, the branch for the first day; in the three-day case that is
        // the branch that drops slots by the current hour.
        if (STR_DAY.length == 3) {
            initFourLength(1);
        } else if (STR_DAY.length == 2) {
            initThreeLength(1);
        }
    }

    /**
     * Two-day case: index 1 and index 2 both get 全天 plus all four six-hour slots; -1 turns on
     * all-day mode and empties the list.
     */
    private void initThreeLength(int selectedIndex) {
        if(selectedIndex == -1){
            isAllDate = true;
            rightDatas.clear();
            time_wheelview.setOffset(1);
            time_wheelview.setItems(rightDatas);
            time_wheelview.setSeletion(0);
        }else if (selectedIndex == 1) {
            isAllDate =false;
            rightDatas.clear();
            rightDatas.add("全天");
            rightDatas.add("凌晨(00:00--06:00)");
            rightDatas.add("上午(06:00--12:00)");
            rightDatas.add("下午(12:00--18:00)");
            rightDatas.add("晚上(18:00--24:00)");
            time_wheelview.setOffset(1);
            time_wheelview.setItems(rightDatas);
            time_wheelview.setSeletion(0);
        } else if (selectedIndex == 2) {
            isAllDate =false;
            rightDatas.clear();
            rightDatas.add("全天");
            rightDatas.add("凌晨(00:00--06:00)");
            rightDatas.add("上午(06:00--12:00)");
            rightDatas.add("下午(12:00--18:00)");
            rightDatas.add("晚上(18:00--24:00)");
            time_wheelview.setOffset(1);
            time_wheelview.setItems(rightDatas);
            time_wheelview.setSeletion(0);
        }
    }

    /**
     * Three-day case: index 1 drops today's slots based on initHour, index 2 and index 3 get 全天
     * plus all four slots, and -1 leaves only 全天 and turns on all-day mode.
     */
    private void initFourLength(int selectedIndex) {
        if(selectedIndex == -1){
            isAllDate = true;
            rightDatas.clear();
            rightDatas.add("全天");
            time_wheelview.setOffset(1);
            time_wheelview.setItems(rightDatas);
            time_wheelview.setSeletion(0);
        }else if (selectedIndex == 1) {
            isAllDate =false;
            // A block is dropped once initHour is at least 3 hours into it, or once it has ended.
            // For example, 4 drops 凌晨, 10 also drops 上午, and 16 leaves only 晚上.
            if (initHour < 6) { //  0-6
                if (initHour >= 3) { // 3-6点
                    rightDatas.clear();
                    rightDatas.add("全天");
                    rightDatas.add("上午(06:00--12:00)");
                    rightDatas.add("下午(12:00--18:00)");
                    rightDatas.add("晚上(18:00--24:00)");
                    time_wheelview.setOffset(1);
                    time_wheelview.setItems(rightDatas);
                    time_wheelview.setSeletion(0);
                } else {// 0-3点
                    rightDatas.clear();
                    rightDatas.add("全天");
                    rightDatas.add("凌晨(00:00--06:00)");
                    rightDatas.add("上午(06:00--12:00)");
                    rightDatas.add("下午(12:00--18:00)");
                    rightDatas.add("晚上(18:00--24:00)");
                    time_wheelview.setOffset(1);
                    time_wheelview.setItems(rightDatas);
                    time_wheelview.setSeletion(0);

                }
            } else if (initHour >= 6 && initHour <= 12) { //6-12点
                if (initHour - 6 >= 3) { // 9-12点
                    rightDatas.clear();
                    rightDatas.add("全天");
                    rightDatas.add("下午(12:00--18:00)");
                    rightDatas.add("晚上(18:00--24:00)");
                    time_wheelview.setOffset(1);
                    time_wheelview.setItems(rightDatas);
                    time_wheelview.setSeletion(0);
                } else { // 6-9点
                    rightDatas.clear();
                    rightDatas.add("全天");
                    rightDatas.add("上午(06:00--12:00)");
                    rightDatas.add("下午(12:00--18:00)");
                    rightDatas.add("晚上(18:00--24:00)");
                    time_wheelview.setOffset(1);
                    time_wheelview.setItems(rightDatas);
                    time_wheelview.setSeletion(0);

                }
            } else if (initHour > 12 && initHour <= 18) { //12---18点
                if (initHour - 12 >= 3) { // 15-18点
                    rightDatas.clear();
                    rightDatas.add("全天");
                    rightDatas.add("晚上(18:00--24:00)");
                    time_wheelview.setOffset(1);
                    time_wheelview.setItems(rightDatas);
                    time_wheelview.setSeletion(0);
                } else { // 12-15点
                    rightDatas.clear();
                    rightDatas.add("全天");
                    rightDatas.add("下午(12:00--18:00)");
                    rightDatas.add("晚上(18:00--24:00)");
                    time_wheelview.setOffset(1);
                    time_wheelview.setItems(rightDatas);
                    time_wheelview.setSeletion(0);

                }
            } else if (initHour > 18 && initHour <= 24) { // 18---24点
                if (initHour - 18 < 3) {// 18点-21点
                    rightDatas.clear();
                    rightDatas.add("全天");
                    rightDatas.add("晚上(18:00--24:00)");
                    time_wheelview.setOffset(1);
                    time_wheelview.setItems(rightDatas);
                    time_wheelview.setSeletion(0);
                }
            }
        } else if (selectedIndex == 2) {
            isAllDate =false;
            rightDatas.clear();
            rightDatas.add("全天");
            rightDatas.add("凌晨(00:00--06:00)");
            rightDatas.add("上午(06:00--12:00)");
            rightDatas.add("下午(12:00--18:00)");
            rightDatas.add("晚上(18:00--24:00)");
            time_wheelview.setOffset(1);
            time_wheelview.setItems(rightDatas);
            time_wheelview.setSeletion(0);
        } else if (selectedIndex == 3) {
            isAllDate =false;
            rightDatas.clear();
            rightDatas.add("全天");
            rightDatas.add("凌晨(00:00--06:00)");
            rightDatas.add("上午(06:00--12:00)");
            rightDatas.add("下午(12:00--18:00)");
            rightDatas.add("晚上(18:00--24:00)");
            time_wheelview.setOffset(1);
            time_wheelview.setItems(rightDatas);
            time_wheelview.setSeletion(0);
        }
    }

    /**
     * Returns this for chaining.
     */
    public SendOrder_ChooseTimePopNew setOnChooseTimeListener(OnChooseTimeListener onChooseTimeListener){
        this.chooseTimeListener = onChooseTimeListener;
        return this;
    }

    /**
     * time is the joined display text, chooseTime holds the start and end texts, and endLong is
     * the end in milliseconds, or 0 when no day is selected or parsing fails.
     */
    public interface OnChooseTimeListener{
       void getChooseTime(String time, String[] chooseTime,long endLong);
    }

}
