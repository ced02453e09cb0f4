/*
 * Opens OrderNoteActivity with a prefilled remark and a length limit. It checks the counter text,
 * truncation at the limit, refusal of emoji and punctuation, and the result sent back on confirm.
 * The counter reads 最多输入N字 while the field is empty and 还可输入N字 for the characters left.
 */
package sybeto.huozhu.plugin_usercar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class OrderNoteActivityTest {

    /**
     * Both extras are passed as the form passes them: the remark to prefill and the maximum
     * length.
     */
    private OrderNoteActivity open(String remark, int length) {
        Intent intent = new Intent().putExtra(OrderNoteActivity.EXTRA_REMARK, remark)
                .putExtra(OrderNoteActivity.EXTRA_MAX_LENGTH, length);
        return Robolectric.buildActivity(OrderNoteActivity.class, intent).setup().get();
    }

    @Test
    public void aTypedRemarkIsReturnedWithCodeOne() {
        OrderNoteActivity activity = open("", 50);
        EditText content = activity.findViewById(R.id.et_content_order_note);
        TextView count = activity.findViewById(R.id.tv_font_count);
        assertEquals("最多输入50字", count.getText().toString());

        content.setText("带两个人跟车");
        // The remark has 6 characters, so 50 - 6 = 44 remain.
        assertEquals("还可输入44字", count.getText().toString());
        Ui.click(activity.findViewById(R.id.button_sure_order_note));

        assertTrue(activity.isFinishing());
        // Result code 1 with the text under ordernote is the reply the order form reads.
        assertEquals(1, shadowOf(activity).getResultCode());
        assertEquals("带两个人跟车", shadowOf(activity).getResultIntent().getStringExtra("ordernote"));
    }

    @Test
    public void thePrefilledRemarkCountsAndTheLimitHolds() {
        OrderNoteActivity activity = open("易碎", 5);
        EditText content = activity.findViewById(R.id.et_content_order_note);
        // 易碎 uses 2 of the 5 characters, leaving 3.
        assertEquals("还可输入3字", ((TextView) activity.findViewById(R.id.tv_font_count)).getText().toString());

        content.setText("易碎品请轻放好吗");
        // An 8-character text is cut to its first 5 characters.
        assertEquals("易碎品请轻", content.getText().toString());
    }

    @Test
    public void emojiAndPunctuationAreRefused() {
        // A null remark opens an empty field.
        OrderNoteActivity activity = open(null, 300);
        EditText content = activity.findViewById(R.id.et_content_order_note);
        // The whole insertion is refused, not only the emoji: 好 is dropped too, and a toast
        // explains why.
        content.setText("好\uD83D\uDE00");
        assertEquals("不支持输入表情", ShadowToast.getTextOfLatestToast());
        assertEquals("", content.getText().toString());
        // A full-width exclamation mark likewise causes the whole text to be refused.
        content.setText("小心！");
        assertEquals("", content.getText().toString());
    }
}
