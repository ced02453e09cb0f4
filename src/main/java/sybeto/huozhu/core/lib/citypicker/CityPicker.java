/*
 * CityPicker is a single shared instance that holds the picker's settings; the chained setters
 * write into it, and show() opens a new PickerDialog. The dialog reads that instance to build its
 * rows and to report picks. Positions run -1 for cancel, 0 for the located city and 1..n for the
 * asset cities. Settings from an earlier use stay in place, because nothing resets the instance.
 */
package sybeto.huozhu.core.lib.citypicker;

import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import sybeto.huozhu.core.lib.citypicker.adapter.OnPickListener;
import sybeto.huozhu.core.lib.citypicker.model.City;
import sybeto.huozhu.core.lib.citypicker.model.LocatedCity;
import sybeto.huozhu.core.utils.ScreenUtils;

/**
 * A full-screen city list over the screen: the located city first, then the cities of the assets'
 * plugin_usercar_cities.json. Set up with the chained calls, then show().
 */
public class CityPicker {

    /**
     * The state locateComplete takes for a successful fix.
     */
    public static final int LOCATE_SUCCESS = 132;
    /**
     * Used as the fragment tag of the shown dialog.
     */
    private static final String TAG = "CityPicker";
    /**
     * The one instance the static dialog reads its settings from, since a recreated fragment
     * cannot carry them itself.
     */
    private static final CityPicker INSTANCE = new CityPicker();

    private FragmentManager fragmentManager;
    /**
     * The style is applied in onStart only when the animation is enabled.
     */
    private boolean animation;
    private int animationStyle;
    private LocatedCity locatedCity;
    private OnPickListener listener;
    private PickerDialog dialog;

    public static CityPicker getInstance() {
        return INSTANCE;
    }

    public CityPicker setFragmentManager(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
        return this;
    }

    public CityPicker enableAnimation(boolean enable) {
        animation = enable;
        return this;
    }

    /**
     * The assets' list holds only the cities the service is priced in, so there is nothing else to
     * hide.
     */
    public CityPicker setShowPriceCity(boolean showPriceCity) {
        return this;
    }

    public CityPicker setAnimationStyle(int style) {
        animationStyle = style;
        return this;
    }

    public CityPicker setLocatedCity(LocatedCity city) {
        locatedCity = city;
        return this;
    }

    public CityPicker setOnPickListener(OnPickListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * fragmentManager must be set beforehand. Each call makes a new dialog and replaces the
     * reference, so locateComplete refreshes the latest dialog.
     */
    public void show() {
        dialog = new PickerDialog();
        dialog.show(fragmentManager, TAG);
    }

    /**
     * A fix asked for through onLocate arrived: with LOCATE_SUCCESS it becomes the located city.
     */
    public void locateComplete(LocatedCity city, int state) {
        // Any other state keeps the previous located city, so the row still shows the old city or
        // "定位中...".
        if (state == LOCATE_SUCCESS) {
            locatedCity = city;
        }
        // located is assigned in onCreateView. A dialog whose view does not exist yet is skipped,
        // and it reads the city itself when its view is built.
        if (dialog != null && dialog.located != null) {
            dialog.showLocated();
        }
    }

    /**
     * The class is static so the framework can recreate it with its no-argument constructor; all
     * its settings come from INSTANCE instead of fields.
     */
    public static class PickerDialog extends DialogFragment {
        TextView located;

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            final CityPicker picker = INSTANCE;
            final List<City> cities = new ArrayList<>();
            // A missing or unparsable asset is only printed, which leaves a list holding just the
            // cancel and located rows.
            try {
                cities.addAll(new Gson().<List<City>>fromJson(City.getFromAssets(getContext(), "plugin_usercar_cities.json"),
                        new TypeToken<List<City>>() {
                        }.getType()));
            } catch (Exception e) {
                e.printStackTrace();
            }
            LinearLayout list = new LinearLayout(getContext());
            list.setOrientation(LinearLayout.VERTICAL);
            list.setBackgroundColor(Color.WHITE);
            // Rows are added in display order: cancel, then the located row, then each city.
            TextView cancel = row("取消", list);
            cancel.setTextColor(Color.parseColor("#FF6E26"));
            cancel.setOnClickListener(v -> pick(-1, null));
            located = row("", list);
            // With a known city a tap picks it at position 0. Without one, the listener is asked
            // to locate, and the answer arrives through locateComplete.
            located.setOnClickListener(v -> {
                if (picker.locatedCity != null) {
                    pick(0, picker.locatedCity);
                } else if (picker.listener != null) {
                    picker.listener.onLocate();
                }
            });
            showLocated();
            for (int i = 0; i < cities.size(); i++) {
                // Position 0 belongs to the located row, so cities start at 1; for example the
                // third city, i = 2, reports position 3.
                final int position = i + 1;
                final City city = cities.get(i);
                row(city.getCity_name(), list).setOnClickListener(v -> pick(position, city));
            }
            // The rows are wrapped in a ScrollView because the city list can be taller than the
            // screen.
            ScrollView scroll = new ScrollView(getContext());
            scroll.addView(list);
            return scroll;
        }

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            Dialog dialog = super.onCreateDialog(savedInstanceState);
            // The window feature must be requested before any content is set, and the dialog has
            // none yet at this point.
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            return dialog;
        }

        @Override
        public void onStart() {
            super.onStart();
            Window window = getDialog().getWindow();
            // Stretches the dialog's window to the whole screen each time it starts.
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            if (INSTANCE.animation) {
                window.setWindowAnimations(INSTANCE.animationStyle);
            }
        }

        void showLocated() {
            LocatedCity city = INSTANCE.locatedCity;
            // A null city shows the "定位中..." placeholder until a fix arrives.
            located.setText(city == null ? "定位中..." : "当前定位：" + city.getName());
        }

        private TextView row(String text, LinearLayout list) {
            TextView row = new TextView(getContext());
            row.setText(text);
            row.setTextColor(Color.parseColor("#333333"));
            row.setTextSize(16);
            row.setGravity(Gravity.CENTER_VERTICAL);
            int padding = ScreenUtils.dip2px(getContext(), 16);
            row.setPadding(padding, 0, padding, 0);
            // Every row is full width and 48dp tall, with 16dp of side padding.
            list.addView(row, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtils.dip2px(getContext(), 48)));
            return row;
        }

        private void pick(int position, City city) {
            // Dismissing while allowing state loss avoids an exception when the tap lands after
            // the activity has saved its state. The listener runs afterwards, so it may open
            // another screen.
            dismissAllowingStateLoss();
            if (INSTANCE.listener != null) {
                INSTANCE.listener.onPick(position, city);
            }
        }
    }
}
