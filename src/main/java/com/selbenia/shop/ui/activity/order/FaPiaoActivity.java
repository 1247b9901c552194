/*
 * Invoice form: initData fills the radio groups and title field from intent extras, and the two
 * listeners show or hide the sections that depend on the choices. Confirming builds a FaPiao from
 * the current selections and posts it inside an EventBusBody whose fromActivity is Tag, then
 * closes the screen. The receiving screen tells this result apart from other EventBusBody posts by
 * that Tag.
 */
package com.selbenia.shop.ui.activity.order;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.selbenia.shop.R;
import com.selbenia.shop.base.BaseActivity;
import com.selbenia.shop.http.Bean.EventBusBody;
import com.selbenia.shop.http.Bean.FaPiao;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;

/**
 * 发票信息：开不开发票、抬头类型（个人/单位）、抬头和发票内容；确定后以 Tag 发出 FaPiao 并返回。
 */
public class FaPiaoActivity extends BaseActivity implements View.OnClickListener {
    /**
     * The value put in EventBusBody.fromActivity; receivers compare against it.
     */
    public static final String Tag = "FaPiaoActivity";
    private RadioGroup rgHave, rgLeiXing, rgContents;
    private EditText etName;
    /**
     * Options passed in by the caller; the index of each one decides its generated RadioButton id.
     */
    private ArrayList<String> contents;

    @Override
    protected int setContentView() {
        return R.layout.activity_fa_piao;
    }

    @Override
    protected void initView() {
        setTitleText("发票信息");
        rgHave = findViewById(R.id.rg_fapiao_have);
        rgLeiXing = findViewById(R.id.rg_fapiao_leixing);
        rgContents = findViewById(R.id.rg_fapiao_contents);
        etName = findViewById(R.id.et_fapiao_name);
        findViewById(R.id.btn_fapiao_ok).setOnClickListener(this);
        rgHave.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // The detail section appears only when the yes option is checked.
                findViewById(R.id.ll_fapiao_detail).setVisibility(checkedId == R.id.rb_fapiao_yes ? View.VISIBLE : View.GONE);
            }
        });
        rgLeiXing.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // The title field appears only for the unit title type; the personal type uses a
                // fixed title.
                etName.setVisibility(checkedId == R.id.rb_fapiao_unit ? View.VISIBLE : View.GONE);
            }
        });
    }

    @Override
    protected void initData() {
        // When CONTENTS is absent, contents is null, the loop below adds no buttons, and onClick
        // sends an empty contents_select.
        contents = (ArrayList<String>) getIntent().getSerializableExtra("CONTENTS");
        String select = getIntent().getStringExtra("SELECT_CONTENTS");
        // LEI_XING 1 selects the unit type; any other value, 0 by default, selects the personal
        // type.
        rgLeiXing.check(getIntent().getIntExtra("LEI_XING", 0) == 1 ? R.id.rb_fapiao_unit : R.id.rb_fapiao_person);
        etName.setText(getIntent().getStringExtra("NAME"));
        for (int i = 0; contents != null && i < contents.size(); i++) {
            RadioButton rb = new RadioButton(context);
            // Ids start at 1, so the button for contents index i has id i + 1, and onClick maps it
            // back with id - 1.
            rb.setId(i + 1);
            rb.setText(contents.get(i));
            rgContents.addView(rb);
            // Index 0 is checked first, and a match for select then moves the check. With contents
            // [a, b, c] and select b, the check goes to id 1 and then to id 2, leaving b selected.
            if (contents.get(i).equals(select) || i == 0) {
                rgContents.check(i + 1);
            }
        }
        // Checked after the listeners are set, so the detail section's visibility is applied; the
        // form always starts with an invoice requested.
        rgHave.check(R.id.rb_fapiao_yes);
    }

    @Override
    public void onClick(View v) {
        FaPiao faPiao = new FaPiao();
        faPiao.have = rgHave.getCheckedRadioButtonId() == R.id.rb_fapiao_yes;
        faPiao.leixing = rgLeiXing.getCheckedRadioButtonId() == R.id.rb_fapiao_unit ? 1 : 0;
        // For the personal type the entered text is ignored and a fixed personal title is used.
        faPiao.name_fapiao = faPiao.leixing == 1 ? etName.getText().toString().trim() : "个人";
        int content = rgContents.getCheckedRadioButtonId();
        // getCheckedRadioButtonId returns -1 when nothing is checked, which gives an empty string.
        // Id 3 gives contents.get(2).
        faPiao.contents_select = content > 0 ? contents.get(content - 1) : "";
        // A title is required only when an invoice is wanted and the type is unit; with no
        // invoice, an empty title still passes.
        if (faPiao.have && faPiao.leixing == 1 && TextUtils.isEmpty(faPiao.name_fapiao)) {
            showErrorMessage("请输入发票抬头");
            return;
        }
        EventBusBody body = new EventBusBody();
        body.fromActivity = Tag;
        body.faPiao = faPiao;
        // Posted before finish, so a registered receiver gets the result as this screen closes.
        EventBus.getDefault().post(body);
        finish();
    }
}
