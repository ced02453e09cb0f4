package sybeto.huozhu.plugin_usercar;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import sybeto.huozhu.plugin_usercar.model.OftenRouteLIstModel;

@RunWith(RobolectricTestRunner.class)
public class OrderPayTest {

    static UseCarMainActivity form(Intent intent) throws Exception {
        UseCarMainActivity activity = OrderForm.open(intent);
        OftenRouteLIstModel route = new Gson().fromJson("{route:["
                + "{city:'北京市',address:'东城区 天安门',lat:'39.915',lng:'116.404',codePath:'110101',name:'张三',mobile:'13800000001'},"
                + "{city:'北京市',address:'朝阳区 国贸写字楼',lat:'39.915',lng:'116.4655',codePath:'110105',name:'李四',mobile:'13800000002'}]}",
                OftenRouteLIstModel.class);
        OrderForm.fragment(activity).onActivityResult(5, Activity.RESULT_OK, new Intent().putExtra("model", route));
        Ui.idleFor(1500);
        return activity;
    }

    static String text(UseCarMainActivity activity, int id) {
        return ((TextView) OrderForm.find(activity, id)).getText().toString();
    }

    @Test
    public void explore() throws Exception {
        UseCarMainActivity activity = form(new Intent());
        System.out.println("MODELS " + new Gson().toJson(OrderForm.fragment(activity).models));
        System.out.println("PRICE " + text(activity, R.id.tv_price) + " toast " + ShadowToast.getTextOfLatestToast());
        Ui.click(OrderForm.find(activity, R.id.slidepager_view_next));
        Ui.idleFor(500);
        System.out.println("PRICE " + text(activity, R.id.tv_price) + " vis " + OrderForm.find(activity, R.id.ll_price).getVisibility());
        System.out.println("DETAIL " + text(activity, R.id.tv_price_detail));
    }
}
