/*
 * Shows a bottom-sheet dialog where the user picks one value per goods attribute and a buy
 * quantity. Each pick from the attribute view arrives in onAttrClick and goes to initAttr, which
 * records the chosen value id and extra price per attribute. getAttrIdAndPrice then joins the ids,
 * reports them to the listener and redraws the price. The progress bar and overlay stay up until
 * the caller answers with updateAttrData, which clamps the quantity to the new stock. The caller
 * must pass the attributes through newInstance and call setAttrSelect, and normally setInitData,
 * before the view is created, because onCreateView reads them.
 */
package com.selbenia.shop.newall.feature.details.attr;

import android.app.Dialog;
import android.app.DialogFragment;
import android.graphics.Point;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.selbenia.shop.R;
import com.selbenia.shop.base.BaseActivity;
import com.selbenia.shop.newall.base.utils.TextDealUtils;
import com.selbenia.shop.newall.base.widgets.attr.FlowLayout;
import com.selbenia.shop.newall.base.widgets.attr.GoodsAttrSelectView;
import com.selbenia.shop.newall.network.entity.response.attr.Attribute;
import com.selbenia.shop.newall.network.entity.response.attr.AttributeValue;
import com.selbenia.shop.ui.activity.goods.VgBigPicActivity;
import com.selbenia.shop.utils.myUtils.image.ImageLoaderProxy;

import java.util.ArrayList;

public class AttrDialogFragment extends DialogFragment implements FlowLayout.OnAttrButtonClickListener {
    @BindView(R.id.iv_specification_img)
    ImageView mIvAttImg;
    @BindView(R.id.tv_specification_price)
    TextView mTvPrice;
    @BindView(R.id.tv_specification_repertory)
    TextView mTvRepertory;
    @BindView(R.id.tv_specification_num)
    TextView mTvNum;
    @BindView(R.id.btn_specification_minus)
    Button mBtnMinus;
    @BindView(R.id.btn_specification_add)
    Button mBtnAdd;
    @BindView(R.id.btn_specification_ok)
    Button mBtnOk;
    @BindView(R.id.goods_attr_view)
    GoodsAttrSelectView mGoodsAttr;
    @BindView(R.id.pb_specification)
    ProgressBar mProgressBar;
    @BindView(R.id.layout_not_focus)
    Button mLayoutNotFocus;
    private Unbinder unbinder;

    private static final String ATTR_DATA = "ATTR_DATA";
    private ArrayList<Attribute> attributes = new ArrayList<>();

    private OnAttrClickListener onAttrClickListener;

    private String attrImgUrl;
    private double attrGoodsPrice;
    private int repertoryNum = 0;
    private int buyNum = 1;
    /**
     * One entry per attribute, in the same order as attributes, holding the chosen value index or
     * a negative number for no choice yet; initAttr indexes attributes and the two arrays below
     * with it, so its length must not exceed attributes.size().
     */
    private int[] attrSelect;

    /**
     * Chosen value id and extra price per attribute, sized in onCreate; a slot stays null or 0
     * until its attribute is chosen and keeps its last value afterwards.
     */
    private String[] attrsValueId;
    private double[] attrsPrice;
    /**
     * Chosen ids each followed by a comma, e.g. "a,b,"; empty while nothing is chosen.
     */
    private String attrAllValueId;

    /**
     * The list goes in as a Serializable argument so onCreate can read it back.
     */
    public static AttrDialogFragment newInstance(final ArrayList<Attribute> attributes) {
        AttrDialogFragment attrDialogFragment = new AttrDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(ATTR_DATA, attributes);
        attrDialogFragment.setArguments(bundle);
        return attrDialogFragment;
    }

    public void setOnAttrClickListener(OnAttrClickListener listener) {
        this.onAttrClickListener = listener;
    }

    /**
     * Base price, image and stock used when the view is first built; onCreateView reads these
     * fields once, so call this before the dialog is shown.
     */
    public void setInitData(String imgUrl, double price, int repertoryNum) {
        attrImgUrl = imgUrl;
        attrGoodsPrice = price;
        this.repertoryNum = repertoryNum;
    }

    public void updateAttrData(String imgUrl, int repertoryNum) {
        // The stock answer can come after the user closed the dialog, whose views are unbound.
        if (unbinder == null) {
            return;
        }
        mProgressBar.setVisibility(View.GONE);
        mLayoutNotFocus.setVisibility(View.GONE);
        // Re-enables add when stock grows, since an earlier clamp may have disabled it.
        if (repertoryNum > this.repertoryNum)
            mBtnAdd.setEnabled(true);
        this.repertoryNum = repertoryNum;
        mTvRepertory.setText(String.format("库存 %s 件", this.repertoryNum));
        // Clamps the quantity to the new stock: with buyNum 5 and stock 3 it becomes 3 with add
        // disabled; with stock 0 it resets to 1 and minus, add and ok are all disabled.
        if (repertoryNum <= buyNum) {
            if (repertoryNum == 0) {
                buyNum = 1;
                mBtnMinus.setEnabled(false);
                mBtnAdd.setEnabled(false);
                mBtnOk.setEnabled(false);
            } else {
                buyNum = repertoryNum;
                mBtnAdd.setEnabled(false);
            }
            mTvNum.setText(String.valueOf(buyNum));
        }
        if (!TextUtils.isEmpty(imgUrl))
            ImageLoaderProxy.getInstance().loadImage(
                    imgUrl, mIvAttImg);
        // Rebinds the big-picture click so it opens the newest image, which may be empty.
        setListener(imgUrl);
    }

    /**
     * The array is stored, not copied, and onAttrClick writes into it, so the caller's array sees
     * the user's changes.
     */
    public void setAttrSelect(int[] attrSelect) {
        this.attrSelect = attrSelect;
    }

    public void setBuyNum(int buyNum) {
        this.buyNum = buyNum;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        attributes = (ArrayList<Attribute>) getArguments().getSerializable(ATTR_DATA);
        attrsValueId = new String[attributes.size()];
        attrsPrice = new double[attributes.size()];
        // The selection array and the listener come from the caller and are not kept when the
        // system recreates the dialog (e.g. on rotation); the recreated page reloads its goods,
        // so this dialog closes and the user opens it again from there.
        if (savedInstanceState != null) {
            dismiss();
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity(), R.style.ActionSheetDialogStyle);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);   //去掉框体标题
        dialog.setContentView(R.layout.layout_specification_dialog);    //填充内容
        dialog.setCanceledOnTouchOutside(true); //设置点击外围可以取消
        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.gravity = Gravity.BOTTOM;
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        Point point = new Point();
        // Width fills the screen and the sheet sits at the bottom; height is a fixed fraction of
        // the display height.
        dialogWindow.getWindowManager().getDefaultDisplay().getSize(point);
        lp.height = point.y;
        lp.height = (int) (lp.height * 0.83358324f);
        dialogWindow.setAttributes(lp);
        return dialog;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // unbind throws if it is called a second time. A dialog closed in onCreate bound nothing.
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_specification_dialog, container, false);
        unbinder = ButterKnife.bind(this, view);
        // Registers the callback before setting data and selection; initAttr then fills price, ids
        // and the ok state from the preset selection.
        mGoodsAttr.setOnAttrButtonClickListener(this);
        mGoodsAttr.setData(attributes);
        mGoodsAttr.setAttrSelect(attrSelect);
        mTvRepertory.setText(String.format("库存 %s 件", repertoryNum));
        if (!TextUtils.isEmpty(attrImgUrl))
            ImageLoaderProxy.getInstance().loadImage(
                    attrImgUrl, mIvAttImg);
        setListener(attrImgUrl);
        initAttr(attrSelect);
        return view;
    }

    private void setListener(final String img) {
        mIvAttImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VgBigPicActivity.startBigPicActivity(getActivity(), img);
            }
        });
    }

    @OnClick({R.id.iv_close, R.id.btn_specification_minus, R.id.btn_specification_add, R.id.btn_specification_ok})
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_close:
                // Closing reports the current selection and quantity so the caller can restore
                // them next time.
                onAttrClickListener.onAttrCloseClick(attrSelect, buyNum);
                dismiss();
                break;
            case R.id.btn_specification_minus:
                // At 1 the quantity cannot fall further, so the click only disables minus.
                if (buyNum == 1) {
                    mBtnMinus.setEnabled(false);
                } else {
                    mTvNum.setText(String.valueOf(--buyNum));
                    mBtnAdd.setEnabled(true);
                }
                break;
            case R.id.btn_specification_add:
                // Stops at stock: with buyNum 2 and stock 3 a click gives 3 and disables add.
                if (buyNum >= repertoryNum) return;
                mTvNum.setText(String.valueOf(++buyNum));
                if (buyNum == repertoryNum)
                    mBtnAdd.setEnabled(false);
                mBtnMinus.setEnabled(true);
                break;
            case R.id.btn_specification_ok:
                // Both callbacks fire, close before ok, and the quantity sent is 0 when stock is 0
                // rather than the 1 shown on screen.
                onAttrClickListener.onAttrCloseClick(attrSelect, repertoryNum == 0 ? 0 : buyNum);
                onAttrClickListener.onAttrOkClick(attrAllValueId, repertoryNum == 0 ? 0 : buyNum);
                dismiss();
                break;
        }
    }


    @Override
    public void onAttrClick(String attrValueId, int attrIndex, int valueIndex) {
        // The overlay and progress bar stay visible until updateAttrData hides them with the stock
        // for the new selection.
        mProgressBar.setVisibility(View.VISIBLE);
        mLayoutNotFocus.setVisibility(View.VISIBLE);
        attrSelect[attrIndex] = valueIndex;
        initAttr(attrSelect);
    }

    public void show(BaseActivity activity) {
        // Skips a second show while the fragment is already attached.
        if (isAdded())
            return;
        show(activity.getFragmentManager(), "AttrDialogFragment");
    }

    private void initAttr(int[] attrSelect) {
        for (int i = 0; i < attrSelect.length; i++) {
            // Negative entries mean no choice yet and leave their slots unchanged.
            if (attrSelect[i] >= 0) {
                AttributeValue attributeValue = attributes.get(i).getAttrValue().get(attrSelect[i]);
                attrsValueId[i] = attributeValue.getAttrValueId();
                attrsPrice[i] = attributeValue.getAttrValuePrice();
            }
        }
        getAttrIdAndPrice();
        // Ok is enabled only when every attribute has a value; otherwise the method returns early
        // and leaves ok as it was.
        for (int aSelect : attrSelect) {
            if (aSelect < 0) return;
        }
        mBtnOk.setEnabled(true);
    }

    private void getAttrIdAndPrice() {
        StringBuilder builder = new StringBuilder();
        for (String anAttrsValueId : attrsValueId) {
            // Null and empty slots add nothing, so unchosen attributes are left out of the joined
            // string.
            if (!TextUtils.isEmpty(anAttrsValueId)) {
                builder.append(String.format("%s,", anAttrsValueId));
            }
        }
        attrAllValueId = builder.toString();
        double tempPrice = 0;
        for (double anAttrsPrice : attrsPrice) {
            tempPrice += anAttrsPrice;
        }
        // The listener hears about a change only once at least one value is chosen.
        if (!TextUtils.isEmpty(attrAllValueId))
            onAttrClickListener.onAttrClick(attrAllValueId);
        // Total is base plus every extra, rounded to two decimals: base 10.0 with extras 1.5 and
        // 2.25 gives 13.75.
        mTvPrice.setText(TextDealUtils.addPriceNotSpace(String.valueOf(Math.round((attrGoodsPrice + tempPrice) * 100.0) / 100.0), 0.6f));
        mTvNum.setText(String.valueOf(buyNum));
        // Minus is only ever enabled here, never disabled, so at a quantity of 1 it keeps its
        // earlier state.
        if (buyNum > 1) {
            mBtnMinus.setEnabled(true);
        }
    }

    /**
     * Host callbacks: onAttrClick on each change of chosen ids, onAttrOkClick with joined ids and
     * quantity on confirm, onAttrCloseClick with the selection array and quantity on close or
     * confirm.
     */
    public interface OnAttrClickListener {
        void onAttrClick(String attrAllValueId);

        void onAttrOkClick(String attrValueId, int buyNum);

        void onAttrCloseClick(int[] attrSelect, int buyNum);
    }
}
