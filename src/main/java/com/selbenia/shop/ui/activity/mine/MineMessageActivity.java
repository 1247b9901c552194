/*
 * Shows the logged-in user's system messages in a pull-to-refresh list that the server returns
 * page by page through cur_page, starting at 1. Pulling down reloads page 1 and replaces the list.
 * Pulling up asks for the page after the last one loaded and appends it. The hasmore flag of each
 * successful page decides whether pull-up stays enabled. Tapping a row fetches that message's
 * details, shows them in a dialog and marks the local copy read. The row's delete view asks for
 * confirmation, then posts the delete and removes the item locally. The messages list is shared by
 * the activity and the inner adapter, and each change to it is followed by notifyDataSetChanged.
 */
package com.selbenia.shop.ui.activity.mine;

import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.selbenia.shop.R;
import com.selbenia.shop.base.BaseActivity;
import com.selbenia.shop.constant.URLs;
import com.selbenia.shop.http.Bean.Result;
import com.selbenia.shop.http.Bean.SystemMessage;
import com.selbenia.shop.http.ShopHttpClient;
import com.selbenia.shop.http.exception.ApiException;
import com.selbenia.shop.http.interf.OkHttpCallBack;
import com.selbenia.shop.utils.DialogUtils;
import com.selbenia.shop.utils.TimeUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;

import org.json.JSONObject;

/**
 * System messages (message/system_message_list): a message opens its text
 * (system_message_info) and can be deleted (del_system_message).
 */
public class MineMessageActivity extends BaseActivity {
    private PullToRefreshListView lvMessage;
    /**
     * Backing list read by MessageAdapter; it is changed only inside the response callbacks below.
     */
    private ArrayList<SystemMessage> messages = new ArrayList<>();
    private MessageAdapter adapter;
    /**
     * Last page that loaded successfully. It changes only on a 200 response, so a failed pull-up
     * asks for the same next page again.
     */
    private int page = 1;

    @Override
    protected int setContentView() {
        return R.layout.activity_mine_message;
    }

    @Override
    protected void initView() {
        setTitleText("我的消息");
        lvMessage = findViewById(R.id.lv_message);
        // rl_empty is shown in place of the list while the adapter has no rows.
        lvMessage.setEmptyView(findViewById(R.id.rl_empty));
        adapter = new MessageAdapter();
        lvMessage.setAdapter(adapter);
        lvMessage.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position - 1 turns the list's click position into a messages index; the first
                // message row arrives here as position 1 and maps to index 0.
                showMessage(messages.get(position - 1));
            }
        });
        lvMessage.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-down always restarts at page 1, which clears the list once the response
                // succeeds.
                getData(1);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Asks for the page after the last loaded one; after pages 1 and 2 have loaded,
                // this requests page 3.
                getData(page + 1);
            }
        });
    }

    @Override
    protected void initData() {
        getData(1);
    }

    /**
     * Base parameters shared by the list, detail and delete requests, each carrying the user's
     * key. JSONObject.put can throw a checked JSONException, so callers wrap this in try/catch.
     */
    private JSONObject params() throws Exception {
        JSONObject params = new JSONObject();
        params.put("key", userKey);
        return params;
    }

    private void getData(final int pageNo) {
        // Nothing is requested unless a user is logged in.
        if (!isLogin()) return;
        try {
            JSONObject params = params();
            params.put("cur_page", pageNo);
            ShopHttpClient.getOnUi(URLs.MESSAGE_LIST, params, new OkHttpCallBack() {
                @Override
                public void onFailure(Request request, ApiException e) {
                    // Both callbacks end the refresh animation first, so the indicator stops
                    // whether the call fails or succeeds.
                    lvMessage.onRefreshComplete();
                    showErrorMessage("请检查网络");
                }

                @Override
                public void onResponse(String s) {
                    lvMessage.onRefreshComplete();
                    // The TypeReference keeps the generic Result<List<SystemMessage>> type, so
                    // data is parsed into SystemMessage objects rather than plain maps.
                    Result<List<SystemMessage>> result = JSON.parseObject(s, new TypeReference<Result<List<SystemMessage>>>() {
                    }.getType());
                    if (result.code == 200) {
                        // The page number is recorded only after the server accepts it.
                        page = pageNo;
                        // Page 1 replaces the content and later pages append. A pull-down after
                        // three pages therefore leaves only page 1's items.
                        if (pageNo == 1) messages.clear();
                        messages.addAll(result.data);
                        adapter.notifyDataSetChanged();
                        // When hasmore is true, BOTH keeps pull-up enabled. When it is false, only
                        // pull-down remains, so no further page can be requested.
                        lvMessage.setMode(result.hasmore ? PullToRefreshBase.Mode.BOTH : PullToRefreshBase.Mode.PULL_FROM_START);
                    } else {
                        // A non-200 result is handed to BaseActivity's errorMsg, and the list
                        // stays as it was.
                        errorMsg(result);
                    }
                }
            });
        } catch (Exception e) {
            // A failure while building the parameters is only logged, and no request is sent.
            e.printStackTrace();
        }
    }

    /** Fetches the message's text and shows it; the message then counts as read. */
    private void showMessage(final SystemMessage message) {
        try {
            JSONObject params = params();
            params.put("message_id", message.message_id);
            ShopHttpClient.getOnUi(URLs.MESSAGE_INFO, params, new OkHttpCallBack() {
                @Override
                public void onFailure(Request request, ApiException e) {
                    showErrorMessage("请检查网络");
                }

                @Override
                public void onResponse(String s) {
                    Result<SystemMessage> result = JSON.parseObject(s, new TypeReference<Result<SystemMessage>>() {
                    }.getType());
                    if (result.code == 200) {
                        // The read flag is set on the local object only after the details load.
                        // The adapter refresh then hides this row's unread dot.
                        message.is_read = 1;
                        adapter.notifyDataSetChanged();
                        // The dialog shows the fetched content and title; the OK button has no
                        // listener, so it only closes the dialog.
                        DialogUtils.getAlertDialog(MineMessageActivity.this, result.data.content)
                                .setTitle(result.data.title)
                                .setPositiveButton(getString(R.string.ok), null).show();
                    } else {
                        errorMsg(result);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void deleteMessage(final SystemMessage message) {
        // The delete request is sent only from the positive button; cancel just closes the dialog.
        DialogUtils.getAlertDialog(this, "确定删除这条消息吗？")
                .setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        try {
                            JSONObject params = params();
                            params.put("message_id", message.message_id);
                            ShopHttpClient.postOnUi(URLs.MESSAGE_DEL, params, new OkHttpCallBack() {
                                @Override
                                public void onFailure(Request request, ApiException e) {
                                    showErrorMessage("请检查网络");
                                }

                                @Override
                                public void onResponse(String s) {
                                    Result<String> result = JSON.parseObject(s, new TypeReference<Result<String>>() {
                                    }.getType());
                                    if (result.code == 200) {
                                        // Removes the exact object the row was bound to, then
                                        // shows the server's msg as a toast.
                                        messages.remove(message);
                                        adapter.notifyDataSetChanged();
                                        showShortToast(result.msg);
                                    } else {
                                        errorMsg(result);
                                    }
                                }
                            });
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                })
                .setNegativeButton(getString(R.string.cancel), null).show();
    }

    private class MessageAdapter extends BaseAdapter {
        /**
         * One formatter is created per adapter and reused for every row's time.
         */
        private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");

        @Override
        public int getCount() {
            return messages.size();
        }

        @Override
        public Object getItem(int position) {
            return messages.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row position doubles as the item id; ids are not stable across deletes.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled row view is reused as is; a new one is inflated only when none is passed
            // in.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.item_mine_message, parent, false);
            }
            // This row's message is captured as final, so the delete listener acts on it. Its
            // add_time is multiplied by 1000 before being formatted with dateFormat.
            final SystemMessage message = messages.get(position);
            ((TextView) convertView.findViewById(R.id.tv_message_title)).setText(message.title);
            ((TextView) convertView.findViewById(R.id.tv_message_time)).setText(TimeUtils.getTime(message.add_time * 1000, dateFormat));
            // INVISIBLE rather than GONE keeps the dot's space, so read and unread rows keep the
            // same layout.
            convertView.findViewById(R.id.iv_message_unread).setVisibility(message.is_read == 0 ? View.VISIBLE : View.INVISIBLE);
            // The listener is set again on every bind, so a recycled view never deletes the
            // message of the row it showed before.
            convertView.findViewById(R.id.tv_message_del).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    deleteMessage(message);
                }
            });
            return convertView;
        }
    }
}
