// Stands in for PtrDefaultHandler2 of the ultra-ptr load-more fork; in.srain.cube:ultra-ptr 1.0.11 lacks it.
package in.srain.cube.views.ptr;

import android.view.View;

/** PtrDefaultHandler plus the bottom check for load-more. */
public abstract class PtrDefaultHandler2 extends PtrDefaultHandler implements PtrHandler2 {

    /** True when the content cannot scroll further down, so pulling up may load more. */
    public static boolean checkContentCanBePulledUp(PtrFrameLayout frame, View content, View footer) {
        return !content.canScrollVertically(1);
    }
}
