/*
 * Wraps an ad view and, after each size change the FrameLayout takes, passes only the new height
 * to one listener, which setListener replaces or clears with null.
 */
package uts.sdk.modules.DCloudUniAd

import android.content.Context
import android.widget.FrameLayout

/** Holds an ad view while it is measured and tells its listener the height that layout gives it. */
open class AdWrapView(context: Context) : FrameLayout(context) {
    private var listener: AdViewSizeChangedListener? = null

    open fun setListener(listener: AdViewSizeChangedListener?) {
        this.listener = listener
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        listener?.onSizeChanged(h)
    }
}
