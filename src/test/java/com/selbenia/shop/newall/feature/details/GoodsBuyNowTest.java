package com.selbenia.shop.newall.feature.details;

import static com.selbenia.shop.newall.feature.details.DetailsTestSupport.click;
import static com.selbenia.shop.newall.feature.details.DetailsTestSupport.login;
import static com.selbenia.shop.newall.feature.details.DetailsTestSupport.open;
import static com.selbenia.shop.newall.feature.details.DetailsTestSupport.pickAttributes;
import static com.selbenia.shop.newall.feature.details.DetailsTestSupport.waitStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;

import com.selbenia.shop.R;
import com.selbenia.shop.http.Bean.OrderConfirm;
import com.selbenia.shop.ui.activity.goods.ShopCarActivity;
import com.selbenia.shop.ui.activity.order.ConfirmOrderActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Buy now from the goods details (issue 5 job 4). */
@RunWith(RobolectricTestRunner.class)
public class GoodsBuyNowTest {

    @Test
    public void buyNowSeckillOpensConfirmOrderAndGeneralGoodsOpensTheCart() {
        login();
        GoodsDetailsActivity seckill = open("5");
        click(seckill, R.id.btn_buy);
        pickAttributes(seckill, 0, 1).findViewById(R.id.btn_specification_ok).performClick();
        Intent confirm = waitStarted(ConfirmOrderActivity.class);
        OrderConfirm order = (OrderConfirm) confirm.getSerializableExtra("jiesuan_data");
        assertEquals("279.30", order.cart_list.get(0).goods_list.get(0).goods_price);
        assertEquals("标准装 礼盒装", order.cart_list.get(0).goods_list.get(0).goods_attr);
        assertEquals(279.3, order.money.total_goods_price, 0.001);

        GoodsDetailsActivity general = open("2");
        click(general, R.id.btn_buy);
        pickAttributes(general).findViewById(R.id.btn_specification_ok).performClick();
        assertNotNull(waitStarted(ShopCarActivity.class));
    }

}
