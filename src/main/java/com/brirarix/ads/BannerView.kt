package com.brirarix.ads

import android.content.Context
import android.widget.RelativeLayout

abstract class BannerView(context: Context) : RelativeLayout(context) {
    /**
     * The order matters because firstOrNull takes the first size that fits, so the list must run
     * from largest to smallest.
     */
    private val bannerSizes =
        listOf(BannerSize.LARGE, BannerSize.MEDIUM, BannerSize.SMALL)

    /**
     * The size pick, resize and load run only on the first size change. bannerSize is never reset,
     * so later resizes keep the first choice.
     */
    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)

        // We want to select the biggest size given the available space
        if (bannerSize == null) {
            val biggestBannerSize = getBiggestBannerSizeForView(w, h, context)
            bannerSize = biggestBannerSize

            // Also resize the view to the size of the container's view after the new banner
            // size has been computed
            val params = layoutParams as LayoutParams
            // The parent must supply RelativeLayout.LayoutParams, or the cast above throws.
            params.width = w
            params.height = h
            layoutParams = params

            // Note that onSetBannerSize must be called before onLoadAd
            onSetBannerSize(biggestBannerSize)
            onLoadAd()
        }
    }

    private var bannerSize: BannerSize? = null

    private fun getBiggestBannerSizeForView(
        width: Int,
        height: Int,
        context: Context
    ): BannerSize {
        val displayMetrics = context.resources.displayMetrics
        val density = displayMetrics.density

        // Pixels become dp to match BannerSize units. For example, 1080x150 px at density 3.0
        // gives 360x50 dp. toInt truncates, so a fractional dp never makes a size fit.
        val heightDp = (height / density).toInt()
        val widthDp = (width / density).toInt()

        // When nothing fits, SMALL is returned even if it exceeds the space.
        return bannerSizes.firstOrNull { size -> widthDp >= size.width && heightDp >= size.height }
            ?: BannerSize.SMALL
    }

    abstract fun onSetBannerSize(bannerSize: BannerSize)

    abstract fun onLoadAd()

    abstract fun onDestroyAd()

    fun destroy() {
        this.onDestroyAd()
    }

}
