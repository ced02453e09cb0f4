/*
 * Lets the user edit an order note and returns it to the caller. initView reads an optional length
 * limit and an existing note from the launching Intent, shows a character counter and installs
 * input filters. A TextWatcher keeps the counter current as the text changes. Confirming puts the
 * text into a result Intent with result code 1 and finishes. Both back and confirm go through
 * finish, which calls Utils.closeInputMethod first.
 */
package sybeto.huozhu.plugin_usercar;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import sybeto.huozhu.core.BaseActivity;
import sybeto.huozhu.core.BasePresenter;
import sybeto.huozhu.core.utils.ToastUtils;

public class OrderNoteActivity extends BaseActivity {

    /**
     * Intent extra keys: the existing note as a String, and the length limit as an int.
     */
    public static final String EXTRA_REMARK = "extra_remark";
    public static final String EXTRA_MAX_LENGTH = "extra_length";
    /**
     * Default limit used when the caller passes no EXTRA_MAX_LENGTH. It also caps the EditText
     * through the LengthFilter installed below.
     */
    private int maxLength = 300;
    @BindView(R.id.et_content_order_note)
    EditText etContentOrderNote;
    @BindView(R.id.button_sure_order_note)
    Button buttonSureOrderNote;
    @BindView(R.id.tv_font_count)
    TextView tvFontCount;

    @Override
    public int getResId() {
        return R.layout.plugin_usercar_activity_order_note;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fills the @BindView fields and wires the @OnClick handler through
        // OrderNoteActivity_ViewBinding, using the window's decor view as the root.
        ButterKnife.bind(this);
    }

    @Override
    public void initView() {
        getCenter_txt().setText("输入备注");
        // The hasExtra check keeps the default when the extra is absent. getIntExtra also yields
        // 300 when the extra holds a non-int value.
        if (getIntent().hasExtra(EXTRA_MAX_LENGTH)) {
            maxLength = getIntent().getIntExtra(EXTRA_MAX_LENGTH, 300);
        }
        tvFontCount.setText("最多输入" + maxLength + "字");
        String mark = getIntent().getStringExtra(EXTRA_REMARK);
        if (TextUtils.isEmpty(mark)) {
            etContentOrderNote.setHint("输入备注（如货物类别及跟车人数）");
        } else {
            // The filters are installed further down, so this preset text goes in before they
            // exist. The counter shows maxLength minus the note's length; for example, a
            // 20-character note under the default limit shows 280.
            etContentOrderNote.setText(mark);
            tvFontCount.setText("还可输入" + (maxLength - mark.length()) + "字");
        }
        //限制输入的表情
        setEditTextInhibitInputSpeChat(context, etContentOrderNote);
        etContentOrderNote.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Reads the whole field instead of the change arguments, so the count is right for
                // inserts, deletes and pastes alike. With a limit of 300 and 45 characters it
                // shows 255.
                String content = etContentOrderNote.getText().toString();
                tvFontCount.setText("还可输入" + (maxLength - content.length()) + "字");
                // An emptied field switches back to the maximum-length wording instead of showing
                // a remaining count.
                if (content.length() == 0) {
                    tvFontCount.setText("最多输入" + maxLength + "字");
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    public BasePresenter initPresenter() {
        // No presenter: this screen has no logic beyond its view.
        return null;
    }

    @Override
    public void onBackPressed() {
        // Calls finish directly so that leaving by back also goes through the finish override
        // below.
        finish();
    }

    @Override
    public void finish() {
        // Runs before super.finish on both the back exit and the confirm exit.
        Utils.closeInputMethod(context, etContentOrderNote);
        super.finish();
    }

    /**
     * 限制EditText输入表情和特殊字符
     *
     * @param context
     * @param editText
     */
    private void setEditTextInhibitInputSpeChat(Context context, EditText editText) {
        // Rejects an entire inserted chunk rather than single characters. Returning "" discards
        // all of source, so pasting "abc!" inserts nothing.
        InputFilter filter = new InputFilter() {
            // Compiled once per filter instance; it matches characters in the listed surrogate and
            // symbol ranges.
            Pattern emoji = Pattern.compile("[\uD83C\uDC00-\uD83C\uDFFF]|[\uD83D\uDC00-\uD83D\uDFFF]|[\u2600-\u27FF]",
                    Pattern.UNICODE_CASE | Pattern.CASE_INSENSITIVE);

            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {

                Matcher emojiMatcher = emoji.matcher(source);
                // On a match, a short toast is shown and the whole input is discarded.
                if (emojiMatcher.find()) {
                    ToastUtils.showShort(context, "不支持输入表情");
                    return "";
                }
                //过滤特殊字符
                String speChat = "[`~!@#$%^&*()+=|{}':;'\\[\\].<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’、？]";
                // This pattern is compiled again on each call to filter, that is, on every
                // keystroke or paste.
                Pattern pattern = Pattern.compile(speChat);
                Matcher matcher = pattern.matcher(source.toString());
                // Returning null accepts the input unchanged. The LengthFilter that follows in the
                // array still limits it to maxLength.
                if (matcher.find()) return "";
                return null;
            }
        };
        // Order matters: the custom filter runs first, then LengthFilter trims what is left so the
        // text never exceeds maxLength. setFilters replaces any filters the EditText already had.
        editText.setFilters(new InputFilter[]{filter, new InputFilter.LengthFilter(maxLength)});
    }

    @OnClick(R.id.button_sure_order_note)
    public void onViewClicked(View view) {
        Intent data;
        switch (view.getId()) {
            case R.id.button_sure_order_note:
                String content = etContentOrderNote.getText().toString();
                // The target class only travels with the Intent; setResult hands the Intent back
                // to whichever activity started this one.
                data = new Intent(context, UseCarActivity.class);
                data.putExtra(UseCarActivity.ORDERNOTE, content);
                // The caller checks for result code 1 and reads the note from
                // UseCarActivity.ORDERNOTE. A back press finishes with no result set, so the
                // caller receives the default canceled result.
                setResult(1, data);
                finish();
                break;
        }
    }

}
