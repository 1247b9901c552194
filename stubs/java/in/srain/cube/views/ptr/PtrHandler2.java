// Stands in for PtrHandler2 of the ultra-ptr load-more fork; in.srain.cube:ultra-ptr 1.0.11 lacks it.
package in.srain.cube.views.ptr;

import android.view.View;

/** A PtrHandler that can also load more when its content is pulled up at the bottom. */
public interface PtrHandler2 extends PtrHandler {
    boolean checkCanDoLoadMore(PtrFrameLayout frame, View content, View footer);

    void onLoadMoreBegin(PtrFrameLayout frame);
}
