// Stands in for youth banner 1.4.x's listener.OnBannerListener, which no registry here serves.
package com.youth.banner.listener;

/** A click on a banner page; position indexes the list given to setImages. */
public interface OnBannerListener {
    void OnBannerClick(int position);
}
