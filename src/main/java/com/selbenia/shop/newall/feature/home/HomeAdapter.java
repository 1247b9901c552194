/*
 * Multi-type adapter for the home feed, where every MultipleItem carries a HomeModel and its type
 * picks the section to bind. convert sends banner, menu and goods items to helper methods and
 * builds the seckill and group strips inline. Each bind creates a fresh nested adapter. Banner
 * taps ask the server for a target through bannerInfo, and both banners and ads end in redirect,
 * which maps a type string to a screen. Call getIvListener before rows bind so the host receives
 * the views it wants.
 */
package com.selbenia.shop.newall.feature.home;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.selbenia.shop.R;
import com.selbenia.shop.newall.feature.details.GoodsDetailsActivity;
import com.selbenia.shop.newall.feature.details.GoodsDetailsGroupActivity;
import com.selbenia.shop.newall.network.CatkingClient;
import com.selbenia.shop.newall.network.entity.Response;
import com.selbenia.shop.newall.network.entity.response.Advert;
import com.selbenia.shop.newall.network.entity.response.BannerAd;
import com.selbenia.shop.newall.network.entity.response.BannerGo;
import com.selbenia.shop.newall.network.entity.response.CenterGoods;
import com.selbenia.shop.newall.network.entity.response.SeckillMain;
import com.selbenia.shop.newall.network.entity.response.group.GroupMain;
import com.selbenia.shop.ui.GlideImageLoader;
import com.selbenia.shop.ui.activity.WebViewActivity;
import com.selbenia.shop.ui.activity.WebViewContentActivity;
import com.selbenia.shop.ui.activity.goods.GoodsListPinTuanActivity;
import com.selbenia.shop.ui.activity.goods.HomeItemGoodsActivity;
import com.selbenia.shop.ui.activity.goods.QiangActivity;
import com.selbenia.shop.ui.activity.home.ArticleDetailActivity;
import com.selbenia.shop.ui.activity.main.MainActivity;
import com.selbenia.shop.ui.activity.mine.JiFenShopNewActivity;
import com.selbenia.shop.ui.bean.MineData;
import com.selbenia.shop.ui.old.CenterItemGoodsAdapter;
import com.selbenia.shop.utils.myUtils.image.ImageLoaderProxy;
import com.selbenia.shop.view.CountDownView;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

/**
 * The home feed: banner (with search, sign-in and QR code), menu, seckill, group-buys and recommend pages.
 * Clicks on et_search, iv_scan, iv_code and tv_more go to the item-child listener; the sign-in icon and the
 * seckill countdown are handed over through onListener.
 */
public class HomeAdapter extends BaseMultiItemQuickAdapter<MultipleItem, BaseViewHolder> {

    /** Hands the sign-in icon and the seckill countdown to the host. */
    public interface onListener {
        /**
         * Receives the banner row's iv_scan view each time the banner binds.
         */
        void getIvSignin(ImageView ivSignIn);

        /**
         * Receives the seckill row's cd_time view once for each different SeckillMain object, not
         * on every rebind.
         */
        void getTimer(CountDownView countTime);
    }

    /** Tab of the shops in MainActivity's bottom bar. */
    private static final int TAB_SHOPS = 3;
    /**
     * Used only by the brand menu entry, which switches this activity's bottom bar, so set it
     * before that entry can be tapped.
     */
    private MainActivity mainActivity;
    private onListener listener;
    /** The seckill whose countdown went to the host: handed over once per load, not on each rebind. */
    private SeckillMain timedSeckill;

    public HomeAdapter() {
        // Starts with no data. Each section type is registered here with its row layout before any
        // data arrives through the base class setters.
        super(null);
        addItemType(MultipleItem.BANNER, R.layout.item_home_banner);
        addItemType(MultipleItem.MENU, R.layout.item_home_menu);
        addItemType(MultipleItem.SECKILL, R.layout.item_home_seckill);
        addItemType(MultipleItem.GROUP, R.layout.item_home_group);
        addItemType(MultipleItem.GOODS, R.layout.item_home_goods);
    }

    public void setMainActivity(MainActivity mainActivity) {
        this.mainActivity = mainActivity;
    }

    /**
     * A listener set after rows are bound gets nothing until those rows bind again.
     */
    public void getIvListener(onListener listener) {
        this.listener = listener;
    }

    @Override
    protected void convert(BaseViewHolder helper, MultipleItem item) {
        HomeModel model = item.getModel();
        switch (item.getItemType()) {
            case MultipleItem.BANNER:
                bindBanner(helper, model.getBanners());
                break;
            case MultipleItem.MENU:
                bindMenu(helper, model.getMineData());
                break;
            case MultipleItem.SECKILL:
                // tv_more is a child click in both strip sections, so the host's item-child
                // listener handles "more" for seckill and groups alike.
                helper.addOnClickListener(R.id.tv_more);
                // Compared by reference: a different SeckillMain object hands the countdown over
                // again, while scrolling the same row back does not. While no listener is set,
                // timedSeckill stays unchanged, so a listener set later still gets the next bind.
                if (listener != null && timedSeckill != model.getSeckillMain()) {
                    timedSeckill = model.getSeckillMain();
                    listener.getTimer(helper.getView(R.id.cd_time));
                }
                RecyclerView rvSeckill = strip(helper);
                // A new adapter per bind keeps the strip in step with the current model. The click
                // handler reads from this same adapter, so positions match its data.
                final SeckillAdapter seckillAdapter = new SeckillAdapter(R.layout.item_main_group_seckill, rvSeckill);
                seckillAdapter.setNewData(model.getSeckillMain().getSeckillList());
                seckillAdapter.setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                        // Seckill items open the ordinary goods details by goods id.
                        GoodsDetailsActivity.start(view.getContext(), seckillAdapter.getItem(position).getGoodsId());
                    }
                });
                rvSeckill.setAdapter(seckillAdapter);
                break;
            case MultipleItem.GROUP:
                helper.addOnClickListener(R.id.tv_more);
                RecyclerView rvGroup = strip(helper);
                final GroupAdapter groupAdapter = new GroupAdapter(R.layout.item_main_group_seckill, rvGroup);
                groupAdapter.setNewData(model.getGroupMain().getGroups());
                groupAdapter.setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                        GroupMain.Group group = groupAdapter.getItem(position);
                        // Group items open the group details with both the goods id and the group
                        // id.
                        GoodsDetailsGroupActivity.start(view.getContext(), group.getGoodsId(), group.getGroupId());
                    }
                });
                rvGroup.setAdapter(groupAdapter);
                break;
            case MultipleItem.GOODS:
                bindGoods(helper, model.getCenterGoods());
                break;
        }
    }

    private void bindBanner(BaseViewHolder helper, final List<BannerAd> banners) {
        // Registers the three header views for child clicks; the host's item-child listener tells
        // them apart by view id.
        helper.addOnClickListener(R.id.et_search, R.id.iv_scan, R.id.iv_code);
        if (listener != null) {
            listener.getIvSignin(helper.getView(R.id.iv_scan));
        }
        final Banner banner = helper.getView(R.id.banner);
        List<String> images = new ArrayList<>();
        // Only image URLs go to the banner, while the full list is kept so a click position maps
        // back to its banner id.
        for (BannerAd ad : banners) {
            images.add(ad.getImgUrl());
        }
        banner.setImageLoader(new GlideImageLoader());
        banner.setImages(images);
        banner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                bannerInfo(banner.getContext(), banners.get(position).getId());
            }
        });
        banner.start();
    }

    private void bindMenu(BaseViewHolder helper, List<MineData> menu) {
        RecyclerView rvMenu = helper.getView(R.id.rv_list);
        // Four columns, with nested scrolling off so the outer feed scrolls rather than this grid.
        rvMenu.setLayoutManager(new GridLayoutManager(rvMenu.getContext(), 4));
        rvMenu.setNestedScrollingEnabled(false);
        final BaseQuickAdapter<MineData, BaseViewHolder> menuAdapter =
                new BaseQuickAdapter<MineData, BaseViewHolder>(R.layout.item_home_menu_entry, menu) {
                    @Override
                    protected void convert(BaseViewHolder helper, MineData item) {
                        helper.setText(R.id.tv_menu, item.getName());
                        ((ImageView) helper.getView(R.id.iv_menu)).setImageResource(item.getIconRes());
                    }
                };
        menuAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                menuClick(view.getContext(), menuAdapter.getItem(position));
            }
        });
        rvMenu.setAdapter(menuAdapter);
    }

    private void bindGoods(BaseViewHolder helper, CenterGoods goods) {
        helper.setText(R.id.tv_title, goods.getTitle());
        ImageView ivAd = helper.getView(R.id.iv_ad);
        final Advert advert = goods.getAdvert();
        // The ad shows only when it exists with a non-empty id. Otherwise the view is hidden,
        // which also hides any ad a recycled row showed before.
        if (advert != null && !TextUtils.isEmpty(advert.getAdId())) {
            ivAd.setVisibility(View.VISIBLE);
            ImageLoaderProxy.getInstance().loadImage(advert.getAdUrl(), ivAd);
            ivAd.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Ads use the same redirect as banners but take type and value from the ad
                    // itself, with no request.
                    redirect(v.getContext(), advert.getAdType(), advert.getAdVale());
                }
            });
        } else {
            ivAd.setVisibility(View.GONE);
        }
        RecyclerView rvGoods = helper.getView(R.id.rv_list);
        rvGoods.setLayoutManager(new GridLayoutManager(rvGoods.getContext(), 2));
        rvGoods.setNestedScrollingEnabled(false);
        CenterItemGoodsAdapter goodsAdapter = new CenterItemGoodsAdapter();
        goodsAdapter.reset(goods.getGoodsList());
        rvGoods.setAdapter(goodsAdapter);
    }

    /**
     * Shared by the seckill and group sections, both of which use rv_list as a horizontal strip.
     */
    private RecyclerView strip(BaseViewHolder helper) {
        RecyclerView rv = helper.getView(R.id.rv_list);
        rv.setLayoutManager(new LinearLayoutManager(rv.getContext(), LinearLayoutManager.HORIZONTAL, false));
        return rv;
    }

    /** Each menu entry goes where the old home's entry with the same icon went. */
    private void menuClick(Context context, MineData data) {
        // Entries are matched by icon resource, so an icon not listed here does nothing on tap.
        int icon = data.getIconRes();
        if (icon == R.drawable.icon_seckill) {
            context.startActivity(new Intent(context, QiangActivity.class));
        } else if (icon == R.drawable.icon_business) {
            Intent intent = goodsList(context, HomeItemGoodsActivity.TYPE_FREEBUY);
            intent.putExtra(HomeItemGoodsActivity.TITLE_NAME, "店主特惠");
            context.startActivity(intent);
        } else if (icon == R.drawable.icon_group) {
            context.startActivity(new Intent(context, GoodsListPinTuanActivity.class));
        } else if (icon == R.drawable.icon_store) {
            context.startActivity(goodsList(context, HomeItemGoodsActivity.TYPE_SHOP_GOODS));
        } else if (icon == R.drawable.icon_integral) {
            context.startActivity(new Intent(context, JiFenShopNewActivity.class));
        } else if (icon == R.drawable.icon_league) {
            context.startActivity(goodsList(context, HomeItemGoodsActivity.TYPE_AGENCY_GOODS));
        } else if (icon == R.drawable.icon_brand) {
            // Switches MainActivity's bottom bar to the shops tab instead of starting an activity;
            // mainActivity must be set.
            mainActivity.mBottomBar.switchClick(TAB_SHOPS);
        } else if (icon == R.drawable.icon_swap_store) {
            context.startActivity(goodsList(context, HomeItemGoodsActivity.TYPE_VCOIN));
        }
    }

    /**
     * Puts the list type under HomeItemGoodsActivity.TAG; callers may add more extras, like the
     * title, before starting it.
     */
    private static Intent goodsList(Context context, String type) {
        Intent intent = new Intent(context, HomeItemGoodsActivity.class);
        intent.putExtra(HomeItemGoodsActivity.TAG, type);
        return intent;
    }

    /** Asks where a banner leads, then goes there. */
    private static void bannerInfo(final Context context, String id) {
        // Runs the request on the IO scheduler and handles the reply on the main thread, where
        // redirect starts activities.
        CatkingClient.getsInstance().getCatkingApi().bannerInfo(id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Response<BannerGo>>() {
                    @Override
                    public void accept(Response<BannerGo> response) {
                        // Only status 200 leads anywhere; other statuses and request errors leave
                        // the tap without effect.
                        if (response.getStatus() == 200) {
                            redirect(context, response.getData().getType(), response.getData().getValeId());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable e) {
                    }
                });
    }

    /** Opens what a banner or an ad points at: goods, rich text, a web page or an article ("none": nothing). */
    static void redirect(Context context, String type, String value) {
        Intent intent;
        // Switching on a null String would throw, so null is mapped to a value no case matches; it
        // opens nothing, like any unlisted type.
        switch (type == null ? "" : type) {
            // goods passes value to GoodsDetailsActivity.start as the goods id; the other cases
            // put value into an extra read by their target screen.
            case "goods":
                GoodsDetailsActivity.start(context, value);
                break;
            case "content":
                intent = new Intent(context, WebViewContentActivity.class);
                intent.putExtra("web_content", value);
                context.startActivity(intent);
                break;
            case "url":
                intent = new Intent(context, WebViewActivity.class);
                intent.putExtra("web_url", value);
                context.startActivity(intent);
                break;
            case "article":
                intent = new Intent(context, ArticleDetailActivity.class);
                intent.putExtra("article_id", value);
                context.startActivity(intent);
                break;
            default:
                break;
        }
    }
}
