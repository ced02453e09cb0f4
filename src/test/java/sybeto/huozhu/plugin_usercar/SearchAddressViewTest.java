/*
 * Tests the address search layer over the map pick screen. Each test opens that screen at one
 * fixed place through ChooseAddressMapActivityTest.openAt, finds the search view and taps the
 * search bar to show it. rows() lays out the result list and reads each shown row's title.
 * waitMillis advances only the main looper clock, which lets a test stop just short of the 500 ms
 * typing pause. The speech tests pause the Choreographer so animation frames arrive only as the
 * clock moves, then check that the recognizer and its listening animators are released.
 */
package sybeto.huozhu.plugin_usercar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.animation.AnimationHandler;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSpeechRecognizer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import backend.BackendServer;
import sybeto.huozhu.plugin_usercar.view.SearchAddressView;

/**
 * The address search over the map pick screen, opened at the China World office tower.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchAddressViewTest {

    private ChooseAddressMapActivity activity;
    private SearchAddressView search;

    @Before
    public void openTheSearch() throws Exception {
        BackendServer.startOnce();
        activity = ChooseAddressMapActivityTest.openAt(39.9150, 116.4655, "110105", "朝阳区建国门外大街1号 国贸写字楼", "北京市");
        search = activity.findViewById(R.id.search_address);
        Ui.click(activity.findViewById(R.id.ll_search));
    }

    private List<String> rows() {
        RecyclerView list = search.findViewById(R.id.rv_address_list);
        // Layout is forced so the recycler has attached children; only rows laid out are returned,
        // not every adapter item.
        Ui.layout(list);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            titles.add(((TextView) list.getChildAt(i).findViewById(R.id.address_title)).getText().toString());
        }
        return titles;
    }

    private static void waitMillis(long millis) {
        // Runs the main looper for the given time without waiting for work off the main thread.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private static View withText(View view, String text) {
        // Depth-first search for the first view whose text matches exactly; returns null if none
        // does.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = withText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void emptyBoxListsNearbyPlacesTypedTextTheServersAndATapPicksIt() {
        assertEquals(View.VISIBLE, search.getVisibility());
        // With an empty box the list shows places near the opening point.
        assertEquals(Arrays.asList("国贸写字楼", "嘉里中心写字楼"), rows());

        ((EditText) search.findViewById(R.id.et_search)).setText("故宫");
        // 400 ms after typing the list is unchanged; the next 100 ms completes the 500 ms pause,
        // and settle lets the search reply arrive.
        waitMillis(400);
        assertEquals("no search before the typing has paused 500 ms", Arrays.asList("国贸写字楼", "嘉里中心写字楼"), rows());
        waitMillis(100);
        Ui.settle();
        assertEquals(Arrays.asList("故宫博物院"), rows());

        // Tapping a result hides the search layer and moves the map to that place.
        Ui.click(search.<RecyclerView>findViewById(R.id.rv_address_list).getChildAt(0));
        assertEquals(View.GONE, search.getVisibility());
        ChooseAddressMapActivityTest.mapSettles();
        assertEquals("故宫博物院", ((TextView) activity.findViewById(R.id.tv_address)).getText().toString());
        LatLng centre = activity.mapView.getMap().getMapStatus().target;
        assertEquals(39.9227, centre.latitude, 1e-6);
        assertEquals(116.4037, centre.longitude, 1e-6);
    }

    @Test
    public void choosingACityInThePickerChangesTheCurrentCity() {
        // The city button opens a picker dialog whose rows are searched by their text.
        Ui.click(search.findViewById(R.id.tv_choose_city));
        View picker = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        View located = withText(picker, "当前定位：北京市");
        View shanghai = withText(picker, "上海");
        assertTrue("the located city comes first", ((ViewGroup) located.getParent()).indexOfChild(located)
                < ((ViewGroup) shanghai.getParent()).indexOfChild(shanghai));

        // Picking a city updates the city label, the nearby list and, once the map settles, the
        // shown address.
        Ui.click(shanghai);
        assertEquals("上海", ((TextView) search.findViewById(R.id.tv_choose_city)).getText().toString());
        assertEquals(Arrays.asList("恒隆广场写字楼", "金茂大厦写字楼", "环球金融中心写字楼"), rows());
        ChooseAddressMapActivityTest.mapSettles();
        assertEquals("人民广场", ((TextView) activity.findViewById(R.id.tv_address)).getText().toString());
    }

    @Test
    public void aSpokenAddressFillsTheBoxAndIsSearched() {
        // RECORD_AUDIO is granted beforehand so the microphone tap goes straight to listening.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        // The listening bars animate for as long as the dialog shows: frames come with the clock.
        ShadowChoreographer.setPaused(true);
        Ui.click(search.findViewById(R.id.ll_address_on_asr));
        Dialog speech = ShadowDialog.getLatestDialog();
        assertTrue(speech.isShowing());
        assertEquals("请说出需要输入的地址信息...", ((TextView) speech.findViewById(R.id.tv_input_status)).getText().toString());

        // The latest recognizer must have been started with the recognize-speech action.
        SpeechRecognizer recognizer = ShadowSpeechRecognizer.getLatestSpeechRecognizer();
        assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, shadowOf(recognizer).getLastRecognizerIntent().getAction());

        Bundle heard = new Bundle();
        heard.putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION, new ArrayList<>(Arrays.asList("故宫")));
        // Delivering a result fills the box with the first recognized phrase.
        shadowOf(recognizer).triggerOnResults(heard);
        assertEquals("故宫", ((EditText) search.findViewById(R.id.et_search)).getText().toString());

        // 500 ms covers the typing pause, so the search is due; settle delivers its reply.
        waitMillis(500);
        Ui.settle();
        // While the bars move, what the main thread is handed waits for the next frame.
        waitMillis(ShadowChoreographer.getFrameDelay().toMillis());
        // The dialog closes once the search is handed on, releasing the recognizer.
        assertFalse(speech.isShowing());
        assertTrue("closing the dialog releases the recognizer", shadowOf(recognizer).isDestroyed());
        Ui.idleFor(2000);
        // After 2 s more no animator is left running.
        assertEquals("and stops the listening bars", 0, AnimationHandler.getAnimationCount());
        assertEquals(Arrays.asList("故宫博物院"), rows());
    }

    @Test
    public void aSpeechErrorOffersTheMicrophoneToTryAgain() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        ShadowChoreographer.setPaused(true);
        Ui.click(search.findViewById(R.id.ll_address_on_asr));
        Dialog speech = ShadowDialog.getLatestDialog();
        SpeechRecognizer recognizer = ShadowSpeechRecognizer.getLatestSpeechRecognizer();
        // After 2 s of frames the running animators are counted as a baseline for after the retry.
        Ui.idleFor(2000);
        int animators = AnimationHandler.getAnimationCount();

        // A speech timeout shows the retry message and the microphone.
        shadowOf(recognizer).triggerOnError(SpeechRecognizer.ERROR_SPEECH_TIMEOUT);
        TextView status = speech.findViewById(R.id.tv_input_status);
        View microphone = speech.findViewById(R.id.iv_input_status);
        assertEquals("没有声音，请点击麦克风重试...", status.getText().toString());
        assertEquals(View.VISIBLE, microphone.getVisibility());

        Intent first = shadowOf(recognizer).getLastRecognizerIntent();
        // Tapping the microphone starts listening again with a new recognizer intent and hides the
        // microphone.
        Ui.click(microphone);
        assertNotSame("listening again", first, shadowOf(recognizer).getLastRecognizerIntent());
        assertEquals("请说出需要输入的地址信息...", status.getText().toString());
        assertEquals(View.GONE, microphone.getVisibility());
        Ui.idleFor(2000);
        // The count matches the baseline, so the retry did not leave the first try's animators
        // running on top of the new ones.
        assertEquals("the first try's bars stopped", animators, AnimationHandler.getAnimationCount());
    }
}
