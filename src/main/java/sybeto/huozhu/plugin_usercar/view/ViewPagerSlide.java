/*
 * Turns a ViewPager into an endlessly looping car-type carousel. setData stores the models,
 * narrows the pager to a third of the screen width, and adds scale and fade page transforms.
 * recreate installs an adapter that reports Integer.MAX_VALUE pages, maps each one back to a car
 * index with modulo, and starts near the middle. Short taps are intercepted: the left, middle or
 * right third of the screen reports the previous, current or next raw position to the OnItemClick
 * listener, which must be set before any tap.
 */
package sybeto.huozhu.plugin_usercar.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.zhy.magicviewpager.transformer.AlphaPageTransformer;
import com.zhy.magicviewpager.transformer.ScaleInTransformer;

import java.util.List;

import sybeto.huozhu.core.utils.ScreenUtils;
import sybeto.huozhu.plugin_usercar.R;
import sybeto.huozhu.plugin_usercar.model.AllCarType;
import sybeto.huozhu.plugin_usercar.model.BannerInfoModel;

public class ViewPagerSlide extends ViewPager {

    /**
     * downX is screen-relative (raw) and downY is view-relative; both are recorded on down and
     * compared on release.
     */
    float downX,downY;
    private List<BannerInfoModel> models;
    public ViewPagerSlide(@NonNull Context context) {
        super(context);
    }

    public ViewPagerSlide(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return super.onTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()){
            case MotionEvent.ACTION_DOWN:
                downX = ev.getRawX();
                downY = ev.getY();
                break;
            case MotionEvent.ACTION_UP:
                // A release counts as a tap only if it moved less than 10 px on both axes. On a
                // 1080 px screen, raw X below 360 is left, above 720 is right, and 360 to 720 is
                // middle; Y must also lie inside the view.
                if (Math.abs(ev.getRawX() - downX) < 10 && Math.abs(ev.getY() - downY) < 10 ){
                    // The position passed is a raw adapter position, not reduced by modulo, so the
                    // listener must map it to a car index itself.
                    if (ev.getRawX() < ScreenUtils.getScreenWidth(getContext())/3 && ev.getRawX() > 0 && ev.getY() > 0 && ev.getY() < getHeight()){
                        //左侧
                        click.click(getCurrentItem() - 1);
                        return true;
                    }else if (ev.getRawX() > ScreenUtils.getScreenWidth(getContext())/3*2 && ev.getRawX() < ScreenUtils.getScreenWidth(getContext()) && ev.getY() > 0 && ev.getY() < getHeight()){
                        click.click(getCurrentItem() + 1);
                        return true;
                    }else if (ev.getRawX() <= ScreenUtils.getScreenWidth(getContext())/3*2 && ev.getRawX() >= ScreenUtils.getScreenWidth(getContext())/3 && ev.getY() > 0 && ev.getY() < getHeight()){
                        click.click(getCurrentItem());
                        return true;
                    }
                }else {
                    // A release that moved 10 px or more is intercepted and consumed here.
                    return true;
                }
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    public int getCurrentReallyItem(){
        // The models must have been set. An empty list gives 0; for example, with 8 models and
        // current item 4003, the result is 3.
        return models.size() == 0?0:super.getCurrentItem() % models.size();
    }

    public int getSingleSize(){
        // Safe before setData; it returns 0 while models is null.
        return models == null?0:models.size();
    }

    public void setData(List<BannerInfoModel> models) {
        this.models = models;
        // The cast requires a FrameLayout parent; any other parent's layout params would throw
        // ClassCastException.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) getLayoutParams();
        layoutParams.width = ScreenUtils.getScreenWidth(getContext()) / 3;
        setLayoutParams(layoutParams);
        // Keeps four pages on each side alive, so neighbouring cards outside the narrow width are
        // already built.
        setOffscreenPageLimit(4);
        // The scale transformer wraps the alpha transformer, and passing true draws pages in
        // reverse order.
        setPageTransformer(true, new ScaleInTransformer(0.68f,new AlphaPageTransformer(0.5f)));


    }

    public void recreate(int current){

        setAdapter(new PagerAdapter() {
            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                // Reduces the huge position to a car index; models must be non-empty, or the
                // modulo divides by zero.
                position = position % models.size();
                View view = View.inflate(getContext(), R.layout.plugin_usercar_v3_view_car,null);
                ImageView view_car_type = view.findViewById(R.id.view_car_type);
                TextView view_car_name = view.findViewById(R.id.view_car_name);
                // The car image and name come from AllCarType.convert of the index; the model
                // contents are not read here, only their count.
                view_car_type.setImageResource(AllCarType.getImageResV3(String.valueOf(AllCarType.convert(position))));
                view_car_name.setText(AllCarType.getNameByIdSimple(getContext(),String.valueOf(AllCarType.convert(position))));
                view.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                });
                container.addView(view);
                return view;
            }

            @Override
            public int getCount() {
                // A near-unbounded count is what lets the pager loop in both directions.
                return Integer.MAX_VALUE;
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
                return view == o;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                container.removeView((View) object);
            }
        });
        // Starts 500 full loops in, so position modulo size equals current for any current smaller
        // than the size; for example, 8 models and current 2 give 4002, and 4002 % 8 = 2.
        setCurrentItem(getSingleSize() * 500 + current,true);
    }

    OnItemClick click;
    public void setOnMenuClickListener(OnItemClick click) {
        this.click = click;
    }

    public interface OnItemClick{
        void click(int position);
    }
}
