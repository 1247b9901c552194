/*
 * Collects tabs through the chained setContainer, setTitleBeforeAndAfterColor and addItem calls.
 * build then creates one vertical icon-and-title cell per tab, each of equal width, and selects
 * the first tab. Selecting a tab recolours every icon and title. In one fragment transaction it
 * also hides the fragment shown before and shows the chosen one, creating it by reflection the
 * first time. The view's context must be a FragmentActivity, and containerId must be set before
 * build. The four parallel lists stay index-aligned because addItem appends to all of them
 * together.
 */
package com.selbenia.shop.view;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Bottom tab bar: one icon and title per tab; it creates each tab's fragment once and shows it in the container.
 */
public class BottomBar extends LinearLayout {

    /**
     * When set, it takes over tab clicks, and the caller then decides whether to call switchClick
     * itself.
     */
    public interface ClickInterface {
        void click(int position);
    }

    private int containerId;
    private int titleColorBefore = Color.GRAY;
    private int titleColorAfter = Color.BLACK;
    private final List<Class<? extends Fragment>> fragmentClasses = new ArrayList<>();
    private final List<String> titles = new ArrayList<>();
    private final List<Integer> iconsSelected = new ArrayList<>();
    private final List<Integer> iconsUnselected = new ArrayList<>();
    private final List<ImageView> iconViews = new ArrayList<>();
    private final List<TextView> titleViews = new ArrayList<>();
    /**
     * Sized at build time and filled lazily; a null slot marks a tab whose fragment was never
     * created.
     */
    private Fragment[] fragments;
    private Fragment currentFragment;
    private ClickInterface clickInterface;

    public BottomBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public BottomBar setContainer(int containerId) {
        this.containerId = containerId;
        return this;
    }

    public BottomBar setTitleBeforeAndAfterColor(String beforeColor, String afterColor) {
        titleColorBefore = Color.parseColor(beforeColor);
        titleColorAfter = Color.parseColor(afterColor);
        return this;
    }

    public BottomBar addItem(Class<? extends Fragment> fragmentClass, String title, int iconSelected, int iconUnselected) {
        fragmentClasses.add(fragmentClass);
        titles.add(title);
        iconsSelected.add(iconSelected);
        iconsUnselected.add(iconUnselected);
        return this;
    }

    public void build() {
        // Tabs added after build get no cell and no fragment slot.
        fragments = new Fragment[fragmentClasses.size()];
        float density = getResources().getDisplayMetrics().density;
        for (int i = 0; i < fragmentClasses.size(); i++) {
            final int position = i;
            LinearLayout item = new LinearLayout(getContext());
            item.setOrientation(VERTICAL);
            item.setGravity(Gravity.CENTER);
            ImageView icon = new ImageView(getContext());
            // The icon side is 24 dp converted to pixels with the display density, e.g. 72 px at
            // density 3.
            item.addView(icon, new LayoutParams((int) (24 * density), (int) (24 * density)));
            TextView title = new TextView(getContext());
            title.setText(titles.get(i));
            title.setTextSize(11);
            title.setGravity(Gravity.CENTER);
            item.addView(title);
            item.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (clickInterface != null) {
                        clickInterface.click(position);
                    } else {
                        switchClick(position);
                    }
                }
            });
            // A width of 0 with weight 1 splits the bar evenly among the tabs.
            addView(item, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
            iconViews.add(icon);
            titleViews.add(title);
        }
        // Selecting tab 0 needs at least one addItem before build; with none, fragments[0] is out
        // of range.
        switchClick(0);
    }

    public void setOnClickListener(ClickInterface clickInterface) {
        this.clickInterface = clickInterface;
    }

    /** Selects the tab: updates icons and title colours and shows its fragment, creating it on first use. */
    public void switchClick(int position) {
        for (int i = 0; i < iconViews.size(); i++) {
            iconViews.get(i).setImageResource(i == position ? iconsSelected.get(i) : iconsUnselected.get(i));
            titleViews.get(i).setTextColor(i == position ? titleColorAfter : titleColorBefore);
        }
        FragmentTransaction transaction = ((FragmentActivity) getContext()).getSupportFragmentManager().beginTransaction();
        if (currentFragment != null) {
            transaction.hide(currentFragment);
        }
        // newInstance needs an accessible no-argument constructor; any failure is rethrown as
        // IllegalStateException.
        if (fragments[position] == null) {
            try {
                fragments[position] = fragmentClasses.get(position).newInstance();
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
            // The first showing adds the fragment to the container; later ones only show it, so
            // its state and views are kept across tab switches.
            transaction.add(containerId, fragments[position]);
        } else {
            transaction.show(fragments[position]);
        }
        transaction.commit();
        // Remembered so the next switch knows which fragment to hide.
        currentFragment = fragments[position];
    }
}
