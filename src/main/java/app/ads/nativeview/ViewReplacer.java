/*
 * Swaps one view for another inside the same parent, keeping the old view's position, id and
 * layout params.
 */
package app.ads.nativeview;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

public class ViewReplacer {

    /**
     * 替换子View
     *
     * @param oldView 原有子view
     * @param newView 新的子view
     */
    public static void replaceView(View oldView, View newView) {
        // A null argument, or an old view whose parent is not a ViewGroup, leaves the hierarchy
        // untouched.
        if (oldView == null) {
            return;
        }
        if (newView == null) {
            return;
        }

        // 得到parent
        ViewParent parent = oldView.getParent();
        // 判断parent是不是ViewGroup
        if (!(parent instanceof ViewGroup)) {
            return;
        }
        // 是ViewGroup 的话
        ViewGroup parentView = (ViewGroup) parent;
        //得到oldView 在parent 中的child index，后面addView的时候要保证一致。
        int index = parentView.indexOfChild(oldView);
        // 移除旧View
        parentView.removeView(oldView);
        // newView 要设置一个id，否则findViewById找不到它；还要设置一下 LayoutParams ，否则之前布局中控制它的属性就失去了控制。
        // newView的id，新设置为旧的id
        newView.setId(oldView.getId());
        // 添加到原来的位置上
        parentView.addView(newView, index);

        // 设置LayoutParams
        ViewGroup.LayoutParams layoutParams = oldView.getLayoutParams();
        // The old view's params are applied after addView, so they override whatever params
        // addView left on the new view. If the old view had none, the new view keeps its own.
        if (null != layoutParams) {
            newView.setLayoutParams(layoutParams);
        }
    }
}
