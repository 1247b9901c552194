/*
 * Shows all comments for one product, with a grid of filter types above a paged list. initData
 * first fetches the filter types; when that succeeds, the first type is selected and page 1 of its
 * comments is requested. Tapping a filter disposes the request in flight, clears the list and
 * starts again at page 1, while the adapter's load-more callback asks for the next page. Only a
 * successful page advances curPage and appends to comments, and every comments request stores its
 * Disposable in commentsRequest. The back and cart icons act only when the host is a
 * GoodsDetailsActivity or a GoodsDetailsGroupActivity.
 */
package com.selbenia.shop.newall.feature.details.comment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.selbenia.shop.R;
import com.selbenia.shop.base.BaseFragment;
import com.selbenia.shop.newall.base.utils.StatusBarUtils;
import com.selbenia.shop.newall.feature.details.GoodsDetailsActivity;
import com.selbenia.shop.newall.feature.details.GoodsDetailsGroupActivity;
import com.selbenia.shop.newall.network.CatkingClient;
import com.selbenia.shop.newall.network.entity.Response;
import com.selbenia.shop.newall.network.entity.response.comment.Comment;
import com.selbenia.shop.newall.network.entity.response.comment.CommentCondition;
import com.selbenia.shop.newall.network.entity.response.comment.CommentInfo;
import com.selbenia.shop.newall.network.entity.response.comment.CommentType;
import com.selbenia.shop.ui.activity.goods.ShopCarActivity;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

/**
 * 所有的评论
 */

public class CommentFragment extends BaseFragment {

    /**
     * 商品id
     */
    public static final String GOODS_ID = "GOODS_ID";
    /**
     * 购物车数量
     */
    public static final String CART_NUM = "CART_NUM";

    @BindView(R.id.tv_title_name)
    TextView mTvTitle;
    @BindView(R.id.tv_title_cart_num)
    TextView mTvCartNum;
    @BindView(R.id.rv_comments_condition)
    RecyclerView mRvCondition;
    @BindView(R.id.rv_comments)
    RecyclerView mRvComment;
    @BindView(R.id.layout_comment_empty)
    View mLayoutEmpty;

    /**
     * Backing list of the comment adapter; it is cleared on a filter change and appended to by
     * each successful page.
     */
    private ArrayList<Comment> comments = new ArrayList<>();
    /**
     * Filter types from the server; each item's select flag marks the current filter, and a tap
     * leaves exactly one flag set.
     */
    private ArrayList<CommentCondition> conditions = new ArrayList<>();
    private CommentAdapter commentAdapter;
    private CommentConditionAdapter conditionAdapter;
    /**
     * onAttach sets only the field that matches the host's type; the other stays null, and onClick
     * skips it.
     */
    private GoodsDetailsActivity goodsDetailsActivity;
    private GoodsDetailsGroupActivity goodsDetailsGroupActivity;
    /**
     * Type id of the current filter. It is taken from the first condition on load and from the
     * tapped one afterwards, and load more reuses it.
     */
    private String commentTypeId;
    private String goodsId;
    /**
     * Last page that arrived for the current filter; pages start at 1, and a filter change resets
     * it to 1.
     */
    private int curPage = 1;
    /**
     * The comments request in flight; a filter change disposes it so its late page is not shown.
     */
    private Disposable commentsRequest;

    /**
     * 构建对象
     */
    public static CommentFragment newInstance(String goodsId, int cartNum) {
        // initData reads both values back from these arguments, so the fragment needs to be built
        // through this method.
        CommentFragment fragment = new CommentFragment();
        Bundle bundle = new Bundle();
        bundle.putString(GOODS_ID, goodsId);
        bundle.putInt(CART_NUM, cartNum);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_comment;
    }

    @Override
    public void initView(View view) {
        // Filter labels are laid out four per row.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(mActivity, 4);
        mRvCondition.setLayoutManager(gridLayoutManager);
        // The adapters are given the fragment's own lists; later code changes those lists and then
        // calls notifyDataSetChanged.
        conditionAdapter = new CommentConditionAdapter(R.layout.item_comment_condition, conditions);
        mRvCondition.setAdapter(conditionAdapter);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mActivity, LinearLayoutManager.VERTICAL, false);
        mRvComment.setLayoutManager(linearLayoutManager);
        commentAdapter = new CommentAdapter(R.layout.item_comment_all, comments);
        mRvComment.setAdapter(commentAdapter);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // This method relies on initView having created both adapters, because the type request
        // started below and the two listeners use them.
        mTvTitle.setText(R.string.comment);
        goodsId = getArguments().getString(GOODS_ID);
        getCommentsType(goodsId);
        mTvCartNum.setText(String.valueOf(getArguments().getInt(CART_NUM)));

        conditionAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Example: tapping position 2 of four filters leaves the flags false, false, true,
                // false.
                for (int i = 0; i < conditionAdapter.getData().size(); i++) {
                    conditionAdapter.getData().get(i).setSelect(i == position);
                }
                conditionAdapter.notifyDataSetChanged();
                commentTypeId = conditionAdapter.getData().get(position).getCommentTypeId();
                // Old results are cleared and the old request disposed before the new request so
                // pages from two filters never mix.
                if (commentsRequest != null) {
                    commentsRequest.dispose();
                }
                comments.clear();
                commentAdapter.notifyDataSetChanged();
                curPage = 1;
                getComments(goodsId, commentTypeId, curPage);
            }
        });

        commentAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // The page count goes up only when the page arrives, so a failed page is asked for
                // again.
                getComments(goodsId, commentTypeId, curPage + 1);
            }
        }, mRvComment);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The two checks are independent; a host of neither type leaves both fields null, and then
        // the title icons do nothing.
        if (getActivity() instanceof GoodsDetailsActivity) {
            goodsDetailsActivity = (GoodsDetailsActivity) getActivity();
        }
        if (getActivity() instanceof GoodsDetailsGroupActivity) {
            goodsDetailsGroupActivity = (GoodsDetailsGroupActivity) getActivity();
        }
    }

    @OnClick({R.id.iv_title_back, R.id.iv_title_cart})
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_title_back:
                if (goodsDetailsActivity != null) {
                    // Back only hides the host's container and makes the status bar transparent
                    // again; the fragment itself is not removed here.
                    goodsDetailsActivity.mLayoutContainer.setVisibility(View.GONE);
                    StatusBarUtils.transparencyBar(goodsDetailsActivity);
                }
                if (goodsDetailsGroupActivity != null) {
                    goodsDetailsGroupActivity.mLayoutContainer.setVisibility(View.GONE);
                    StatusBarUtils.transparencyBar(goodsDetailsGroupActivity);
                }
                break;
            case R.id.iv_title_cart:
                if (goodsDetailsActivity != null) {
                    // When the plain details host is not logged in, the break leaves the switch at
                    // once, so the group host check below is skipped.
                    if (goodsDetailsActivity.isLogin()) {
                        Intent intent = new Intent(goodsDetailsActivity, ShopCarActivity.class);
                        startActivity(intent);
                    } else {
                        break;
                    }
                }
                if (goodsDetailsGroupActivity != null) {
                    if (goodsDetailsGroupActivity.isLogin()) {
                        Intent intent = new Intent(goodsDetailsGroupActivity, ShopCarActivity.class);
                        startActivity(intent);
                    }
                }
                break;
        }
    }

    /**
     * 获取评论类型
     */
    private void getCommentsType(final String goodsId) {
        // Results are observed on the main thread, so the handlers below can touch views and the
        // adapters directly.
        CatkingClient.getsInstance().getCatkingApi().commentsType(goodsId)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<Response<CommentType>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(Response<CommentType> response) {
                        if (response.getStatus() == 200) {
                            // New types are appended to conditions, and the first one is
                            // preselected so that it matches the page about to be loaded.
                            conditions.addAll(response.getData().getCommentTypeItems());
                            if (conditions.size() > 0) {
                                conditions.get(0).setSelect(true);
                            }
                            conditionAdapter.notifyDataSetChanged();

                            // If the first type has no id, no comments are loaded, and the list
                            // stays empty until a filter is tapped.
                            if (conditions.size() > 0 && !TextUtils.isEmpty(conditions.get(0).getCommentTypeId())) {
                                commentTypeId = conditions.get(0).getCommentTypeId();
                                getComments(goodsId, commentTypeId, curPage);
                            }
                        } else {
                            // A non-200 status goes to errorMsg, and nothing further is loaded.
                            errorMsg(response);
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        // A transport failure only shows a message; no comments are requested.
                        showErrorMessage("请检查网络");
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * 获取所有评论
     */
    private void getComments(String goodsId, String typeId, int curPage) {
        // The parameter curPage hides the field of the same name. It is the page being asked for,
        // and the field is updated from it only on success.
        CatkingClient.getsInstance().getCatkingApi().getComments(goodsId, typeId, curPage)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<Response<CommentInfo>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Every comments request, load more included, replaces this handle, so a
                        // filter tap cancels whichever request was started last.
                        commentsRequest = d;
                    }

                    @Override
                    public void onNext(Response<CommentInfo> response) {
                        if (response.getStatus() == 200) {
                            // Records the page just shown. For example, after load more from page
                            // 1 this stores 2, so the next load more asks for page 3.
                            CommentFragment.this.curPage = curPage;
                            CommentInfo data = response.getData();
                            // The empty layout follows the total comment count in the title data,
                            // not the size of this page.
                            if (data.getCommentTitle().getCommentNum() == 0) {
                                mLayoutEmpty.setVisibility(View.VISIBLE);
                            } else {
                                mLayoutEmpty.setVisibility(View.GONE);
                            }
                            // The filter grid is shown once any page holds more than five
                            // comments; nothing here hides it again.
                            if (data.getCommentList().size() > 5) {
                                mRvCondition.setVisibility(View.VISIBLE);
                            }
                            comments.addAll(data.getCommentList());
                            commentAdapter.notifyDataSetChanged();

                            // hasMore keeps the load-more footer ready for the next page;
                            // otherwise loadMoreEnd marks the list as finished.
                            if (response.isHasMore()) {
                                commentAdapter.loadMoreComplete();
                            } else {
                                commentAdapter.loadMoreEnd();
                            }

                        } else {
                            // A failed page leaves comments and curPage untouched and puts the
                            // footer into its failed state.
                            commentAdapter.loadMoreFail();
                            errorMsg(response);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A transport failure is handled like a bad status: the footer shows
                        // failure and curPage stays the same.
                        commentAdapter.loadMoreFail();
                        showErrorMessage("请检查网络");
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Lets the host update the cart count later; before the views are bound, or after unbinding,
     * the call does nothing.
     */
    public void setCartNum(int cartNum){
        if (mTvCartNum != null) {
            mTvCartNum.setText(String.valueOf(cartNum));
        }
    }
}
