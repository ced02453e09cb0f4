/*
 * Tests the carrier picker, whose three tabs each hold a ContractorListFragment that the activity
 * exposes as fragment0 to fragment2 and that loads its list from BackendServer. open builds the
 * intent the way the order form does for a truck order sent from Beijing, then settles so every
 * tab's first load has arrived. The tests cover several cases: tab contents, and a tap returning
 * the carrier's id and carriage type; search waiting half a second and reloading only the tab on
 * show; and a carriage type passed in choosing the tab and marking the carriers already chosen.
 */
package sybeto.huozhu.plugin_usercar;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.liang.widget.JTabLayout;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class UserCarChooseContractorActivityTest {

    @Before
    public void server() throws Exception {
        // Only starts the server. There is no reset here, so these tests read the server's data as
        // they find it.
        BackendServer.startOnce();
    }

    /**
     * Opened as the order form's startChoose(1) opens it, for a truck order from Beijing.
     */
    private UserCarChooseContractorActivity open(String carriageType, String driverIds) {
        // Empty carriageType and driverIds mean that nothing has been chosen yet.
        Intent intent = new Intent()
                .putExtra("carriageType", carriageType)
                .putExtra("driverIds", driverIds)
                .putExtra("category", "2")
                .putExtra("is_inside", "0")
                .putExtra("car_type", "5")
                .putExtra("send_lng", "116.4074")
                .putExtra("send_lat", "39.9042");
        UserCarChooseContractorActivity activity = Robolectric.buildActivity(UserCarChooseContractorActivity.class, intent).setup().get();
        Ui.settle();
        return activity;
    }

    private static RecyclerView list(ContractorListFragment fragment) {
        return fragment.getView().findViewById(R.id.recycler);
    }

    private static View row(ContractorListFragment fragment, int position) {
        // findViewHolderForAdapterPosition returns null for a row that is not laid out. Unlike
        // Ui.row, this does not scroll, so it reads only rows already shown.
        return list(fragment).findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void threeTabsListTheirCarriersAndATapReturnsOne() {
        UserCarChooseContractorActivity activity = open("", "");
        JTabLayout tabs = activity.findViewById(R.id.tabLayout);
        assertEquals(3, tabs.getTabCount());
        assertEquals("企业承运人", tabs.getTabAt(1).getText().toString());
        // With no carriage type passed in, the pager starts on the first tab.
        assertEquals(0, ((ViewPager) activity.findViewById(R.id.viewpager)).getCurrentItem());

        assertEquals(2, list(activity.fragment0).getAdapter().getItemCount());
        assertEquals("马超个人运输", text(row(activity.fragment0, 0), R.id.company_name));
        assertEquals("恒远供应链有限公司", text(row(activity.fragment1, 0), R.id.company_name));
        assertEquals("联系人：何磊", text(row(activity.fragment1, 1), R.id.contact));
        // Nearest first; a carrier without a name is shown as the app's user.
        assertEquals("顺达物流有限公司", text(row(activity.fragment2, 0), R.id.company_name));
        assertEquals("联系人：货运宝用户", text(row(activity.fragment2, 1), R.id.contact));
        assertEquals("电话：13700000202", text(row(activity.fragment2, 1), R.id.phone));

        // Tapping the tab's view switches the pager. settle lets anything the switch starts finish
        // before the row is tapped.
        Ui.click(tabs.getTabAt(1).view);
        Ui.settle();
        Ui.click(row(activity.fragment1, 1));
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("302", shadowOf(activity).getResultIntent().getStringExtra("driverIds"));
        // The tab at index 1 answers with carriage type "3", and the row tapped is carrier 302.
        assertEquals("3", shadowOf(activity).getResultIntent().getStringExtra("carriageType"));
    }

    @Test
    public void searchReloadsOnlyTheShownTab() {
        UserCarChooseContractorActivity activity = open("", "");
        EditText search = activity.findViewById(R.id.search_edit);
        search.setText("林");
        // Typing waits half a second before the search.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        Ui.settle();
        assertEquals(2, list(activity.fragment0).getAdapter().getItemCount());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        Ui.settle();
        assertEquals(1, list(activity.fragment0).getAdapter().getItemCount());
        assertEquals("林峰个人运输", text(row(activity.fragment0, 0), R.id.company_name));
        // The second tab was not on show, so it keeps its two rows.
        assertEquals(2, list(activity.fragment1).getAdapter().getItemCount());

        search.setText("马");
        // The keyboard's search action searches at once, without the half-second wait.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Ui.settle();
        assertEquals("马超个人运输", text(row(activity.fragment0, 0), R.id.company_name));
    }

    @Test
    public void theCallersCarriageTypeChoosesTheTabAndMarksItsCarriers() {
        UserCarChooseContractorActivity activity = open("3", "301");
        // Carriage type "3" opens the tab at index 1, the same mapping as the result in the first
        // test.
        assertEquals(1, ((ViewPager) activity.findViewById(R.id.viewpager)).getCurrentItem());
        // Only the carrier whose id was passed in, 301, shows the tick. The second row, 302, has
        // none.
        assertEquals(View.VISIBLE, row(activity.fragment1, 0).findViewById(R.id.inside_checked).getVisibility());
        assertEquals(View.GONE, row(activity.fragment1, 1).findViewById(R.id.inside_checked).getVisibility());
    }
}
