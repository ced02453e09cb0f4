/*
 * Builds a bottom-anchored dialog with three LoopView wheels for day, hour and minute. The days
 * are today, tomorrow and the day after, but today is left out from 23:40 on. Hours and minutes
 * are two-digit labels, and minutes go in steps of ten. create() fills the wheels and wires
 * listeners: changing the day rebuilds the hour and minute lists, and changing the hour rebuilds
 * the minutes. For today, both lists leave out times that are already past or only a few minutes
 * ahead. The Builder and the dialog share one Params object. create() stores the three wheels
 * there, and the finish button reads their current labels through getCurrDateValues and hands them
 * to the OnDateSelectedListener.
 */
package sybeto.huozhu.plugin_usercar.view.TimePicker;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import sybeto.huozhu.core.view.BottomSheetDialogCircle;
import sybeto.huozhu.plugin_usercar.R;

public class PickerDialog extends BottomSheetDialogCircle
{
    /**
     * The same Params instance the Builder filled, including the three wheels, handed over at the
     * end of create().
     */
    private Params params;

    public PickerDialog(Context context, int themeResId)
    {
        super(context, themeResId);
        setCanSwipeClose(false);
    }

    private void setParams(Params params)
    {
        this.params = params;
    }

    /**
     * Collects options in a fresh Params; the listeners that create() installs call back into this
     * Builder's generate methods each time a wheel changes.
     */
    public static class Builder
    {
        private final Params params;

        private final Context context;

        public Builder(Context context)
        {
            this.context = context;
            params = new Params();
        }

        /**
         * Reads the label each wheel currently shows, for example {"今天", "15时", "10分"}; the wheels
         * are put into params only by create(), so this works only after create().
         */
        private final String[] getCurrDateValues()
        {
            String startDay = params.loopStartDay.getItemString();
            String startHour = params.loopStartHour.getItemString();
            String startMinute = params.loopStartMinute.getItemString();
            return new String[] { startDay, startHour, startMinute};
        }

        /**
         * Returns this for chaining; the finish button calls the callback without a check, so a
         * listener has to be set before it is tapped.
         */
        public Builder setOnDateSelectedListener(OnDateSelectedListener onDateSelectedListener)
        {
            params.callback = onDateSelectedListener;
            return this;
        }

        private List<String> generateDay()
        {
            List<String> items = new ArrayList<>();
            int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
            int min = Calendar.getInstance().get(Calendar.MINUTE);
            // From 23:40 on, today's hour list would have no entries, because 23 + 1 = 24 ends the
            // loop in generateHour at once, so today is not offered.
            if (hour == 23 && min >= 40)
            {
                items.add("明天");
                items.add("后天");
            }
             else
             {
                items.add("今天");
                items.add("明天");
                items.add("后天");
            }
            return items;
        }

        /**
         * For today, hours start at the current hour, or at the next one from minute 40 on; for
         * example 14:45 gives 15时 to 23时, while other days give all 24 labels from 00时 to 23时.
         * generateMinute matches these exact labels.
         */
        private List<String> generateHour(boolean isToday)
        {
            List<String> items = new ArrayList<>();
            if (isToday)
            { //今天
                int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
                if (Calendar.getInstance().get(Calendar.MINUTE) >= 40)
                    hour +=1;
                for (int i = hour; i < 24; i++)
                {
                    items.add(format(i) + "时");
                }
            } else
             { //其他天
                for (int i = 0; i < 24; i++)
                {
                    items.add(format(i) + "时");
                }
            }
            return items;
        }

        /**
         * currentHour is a label such as "15时"; early minutes are dropped only when today is
         * selected and that label is the current or the next hour.
         */
        private List<String> generateMinute(boolean isToday, String currentHour)
        {
            List<String> items = new ArrayList<>();
            if (isToday)
            {   //今天
                int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
                int minute = Calendar.getInstance().get(Calendar.MINUTE);
                if (currentHour.equals(format(hour) + "时"))
                { // 此刻...
                    // Adds 20 minutes and truncates to a multiple of ten, so 14:23 gives 43, then
                    // 40, and offers 40 and 50; 14:35 gives 55, then 50, and offers 50 only.
                    minute = (minute + 20) / 10 * 10;//本次时间以归整到下一个10分钟
                    for (int i = minute; i <= 50; i += 10)
                    {
                        items.add(format(i) + "分");
                    }
                } else if (currentHour.equals(format(hour + 1) + "时"))
                    { // 下一小时
                        int min = 0;
                    // From minute 50 on, the :00 slot of the next hour is under ten minutes away,
                    // so the list starts at :10; for example 14:55 with 15时 gives 10 to 50.
                    if (minute >= 50)
                        min = 10;
                    for (int i = min; i <= 50; i += 10)
                    {
                        items.add(format(i) + "分");
                    }
                } else
                 {
                    for (int i = 0; i <= 50; i += 10)
                    {
                        items.add(format(i) + "分");
                    }
                }
            } else
            {   // 其他天
                for (int i = 0; i <= 50; i += 10)
                {
                    items.add(format(i) + "分");
                }
            }
            return items;
        }

        /**
         * Pads to two digits: 7 gives "07" and 15 gives "15".
         */
        private String format(int value)
        {
            return value < 10 ? "0" + value : value + "";
        }

        public PickerDialog create()
        {
            // The shadow flag picks the theme; Params defaults it to true.
            final PickerDialog dialog = new PickerDialog(context, params.shadow ? R.style.plugin_usercar_Theme_Light_NoTitle_Dialog : R.style.plugin_usercar_Theme_Light_NoTitle_NoShadow_Dialog);
            View view = LayoutInflater.from(context).inflate(R.layout.plugin_usercar_picker_dialog, null);
            final LoopView loopDay = view.findViewById(R.id.loop_starday);
            final LoopView loopHour = view.findViewById(R.id.loop_starthour);
            final LoopView loopMinute = view.findViewById(R.id.loop_startMinute);
            loopDay.setItems(generateDay());
            // The first fill uses the first hour label, so the minutes match the hour shown at the
            // top.
            if (loopDay.items.contains("今天"))
            {
                loopHour.setItems(generateHour(true));
                loopMinute.setItems(generateMinute(true, loopHour.items.get(0)));
            } else
            {
                loopHour.setItems(generateHour(false));
                loopMinute.setItems(generateMinute(false, loopHour.items.get(0)));
            }

            loopDay.setListener(new OnItemSelectedListener()
            {
                @Override
                public void onItemSelected(int index)
                {
                    // For today, the trimmed hour list is set first, and the minutes are rebuilt
                    // 100 ms later from whatever hour label the hour wheel shows by then.
                    if (loopDay.getItemString().equals("今天"))
                    {
                        loopHour.setItems(generateHour(true));
                        loopHour.postDelayed(new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                loopMinute.setItems(generateMinute(true, loopHour.getItemString()));
                            }
                        }, 100);
                    } else
                    {
                        loopHour.setItems(generateHour(false));
                        // Other days never read the hour label, so an empty string is enough here.
                        loopMinute.setItems(generateMinute(false, ""));
                    }
                }
            });
            loopHour.setListener(new OnItemSelectedListener()
            {
                @Override
                public void onItemSelected(int index)
                {
                    // Takes the label at the reported index instead of the wheel's current label,
                    // and checks again whether today is the selected day.
                    loopMinute.setItems(generateMinute(loopDay.getItemString().equals("今天"), loopHour.items.get(index)));
                }
            });

            view.findViewById(R.id.tx_finish).setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // Dismisses first, then reports the three labels; params.callback must be
                    // non-null here.
                    dialog.dismiss();
                    params.callback.onDateSelected(getCurrDateValues());
                }
            });
            view.findViewById(R.id.tx_cancel).setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    dialog.dismiss();
                }
            });
            // Makes the window full width and sized to its content, pinned to the bottom with no
            // decor padding, and gives it the rising animation.
            final Window win = dialog.getWindow();
            win.getDecorView().setPadding(0, 0, 0, 0);
            WindowManager.LayoutParams lp = win.getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            win.setAttributes(lp);
            win.setGravity(Gravity.BOTTOM);
            win.setWindowAnimations(R.style.plugin_usercar_Animation_Bottom_Rising);
            dialog.setContentView(view);
            // canCancel, true by default, controls both touches outside the dialog and the back
            // key.
            dialog.setCanceledOnTouchOutside(params.canCancel);
            dialog.setCancelable(params.canCancel);
            // The wheels are stored only after the listeners are wired; getCurrDateValues reads
            // them through this Params when finish is tapped.
            params.loopStartDay = loopDay;
            params.loopStartMinute = loopMinute;
            params.loopStartHour = loopHour;
            dialog.setParams(params);

            return dialog;
        }

        /**
         * Builds count labels of the form HH:00 starting at startNum; for example (8, 3) gives
         * 08:00, 09:00 and 10:00, in a fixed-size list from Arrays.asList.
         */
        private static List<String> generateHourLabels(int startNum, int count)
        {
            String[] values = new String[count];
            for (int i = startNum; i < startNum + count; i++)
            {
                String tempValue = (i < 10 ? "0" : "") + i;
                values[i - startNum] = tempValue + ":00";
            }
            return Arrays.asList(values);
        }
    }

    /**
     * Mutable state shared by the Builder and the dialog: the two display flags with their
     * defaults, the three wheels once they are created, and the result callback.
     */
    private static final class Params
    {
        private boolean shadow = true;
        private boolean canCancel = true;
        private LoopView loopStartDay, loopStartHour, loopStartMinute;
        private OnDateSelectedListener callback;
    }

    /**
     * Receives the three selected labels in day, hour, minute order, as strings such as 明天, 09时
     * and 30分, not as a parsed date.
     */
    public interface OnDateSelectedListener
    {
        void onDateSelected(String[] values);
    }

}
