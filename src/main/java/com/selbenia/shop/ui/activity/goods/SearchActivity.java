/*
 * Keeps up to ten past keywords, newest first, in a preference as a JSON array and shows them in a
 * list that can fill a search. search trims the keyword, moves it to the top of the history and
 * saves it, then routes by the action extra: the home, classify and old home tabs open
 * HomeItemGoodsActivity for the keyword, while any other action receives it through an
 * EventBusBody naming that action. The screen closes after every search that is not empty.
 */
package com.selbenia.shop.ui.activity.goods;

import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.selbenia.shop.R;
import com.selbenia.shop.base.BaseActivity;
import com.selbenia.shop.http.Bean.EventBusBody;
import com.selbenia.shop.ui.adapter.SearchHistoryAdapter;
import com.selbenia.shop.ui.bean.SearchData;
import com.selbenia.shop.ui.fragment.main.ClassifyFragment;
import com.selbenia.shop.ui.fragment.main.HomeFragment;
import com.selbenia.shop.utils.SharedPreferenceUtil;
import com.selbenia.shop.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Keyword search with a history kept in preferences. From the home or classify tab it opens the search
 * results list; from a list screen it posts the keyword back to the screen named in "action".
 */
public class SearchActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Set as fromActivity on posted events so receivers can tell them apart from other
     * EventBusBody posts.
     */
    public static final String Tag = "SearchActivity";
    /** Preference holding the history, a JSON array of keywords, newest first. */
    private static final String HISTORY = "search_history";
    private static final int HISTORY_MAX = 10;

    private EditText etSearch;
    /**
     * Tag of the screen that opened the search; decides between opening the results list and
     * posting the keyword back.
     */
    private String action;
    private ArrayList<SearchData> history = new ArrayList<>();
    private SearchHistoryAdapter historyAdapter;

    @Override
    protected int setContentView() {
        return R.layout.activity_search;
    }

    @Override
    protected void initView() {
        action = getIntent().getStringExtra("action");
        etSearch = findViewById(R.id.et_search);
        // The search extra pre-fills the box, for example with the keyword of the current list.
        etSearch.setText(getIntent().getStringExtra("search"));
        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action triggers a search; other editor actions are
                // left to the default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    search(etSearch.getText().toString());
                    return true;
                }
                return false;
            }
        });
        findViewById(R.id.tv_search).setOnClickListener(this);
        findViewById(R.id.tv_clear).setOnClickListener(this);
        ListView lvHistory = findViewById(R.id.lv_history);
        historyAdapter = new SearchHistoryAdapter(this, history);
        lvHistory.setAdapter(historyAdapter);
        lvHistory.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                search(history.get(position).getContent());
            }
        });
    }

    @Override
    protected void initData() {
        // With no saved preference the default "[]" yields an empty list.
        List<String> words = JSON.parseArray(SharedPreferenceUtil.getStringData(this, HISTORY, "[]"), String.class);
        for (String word : words) {
            history.add(new SearchData(word));
        }
        historyAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_search:
                search(etSearch.getText().toString());
                break;
            case R.id.tv_clear:
                // Clearing saves the empty list too, so the history stays empty on the next visit.
                history.clear();
                saveHistory();
                historyAdapter.notifyDataSetChanged();
                break;
        }
    }

    private void search(String keyword) {
        keyword = keyword.trim();
        // Blank or whitespace-only input is refused with a toast and the screen stays open.
        if (TextUtils.isEmpty(keyword)) {
            ToastUtils.show(this, "请输入搜索内容");
            return;
        }
        // Walks backwards so removing an item does not shift the ones still to check; for [a, b,
        // c] and keyword b the history becomes [b, a, c].
        for (int i = history.size() - 1; i >= 0; i--) {
            if (keyword.equals(history.get(i).getContent())) {
                history.remove(i);
            }
        }
        history.add(0, new SearchData(keyword));
        // Drops the oldest entries from the end until at most HISTORY_MAX remain.
        while (history.size() > HISTORY_MAX) {
            history.remove(history.size() - 1);
        }
        saveHistory();

        // "HomeOldFragment" is matched as a literal string here.
        if (HomeFragment.TAG.equals(action) || ClassifyFragment.Tag.equals(action) || "HomeOldFragment".equals(action)) {
            Intent intent = new Intent(this, HomeItemGoodsActivity.class);
            intent.putExtra(HomeItemGoodsActivity.TAG, HomeItemGoodsActivity.TYPE_HOME_MORE);
            intent.putExtra(HomeItemGoodsActivity.TITLE_NAME, keyword);
            intent.putExtra(HomeItemGoodsActivity.SEARCH, keyword);
            startActivity(intent);
        } else {
            EventBusBody body = new EventBusBody();
            body.fromActivity = Tag;
            // name carries the action, identifying which screen the keyword is for.
            body.name = action;
            body.search = keyword;
            EventBus.getDefault().post(body);
        }
        finish();
    }

    private void saveHistory() {
        ArrayList<String> words = new ArrayList<>();
        for (SearchData data : history) {
            words.add(data.getContent());
        }
        SharedPreferenceUtil.saveStringData(this, HISTORY, JSON.toJSONString(words));
    }
}
