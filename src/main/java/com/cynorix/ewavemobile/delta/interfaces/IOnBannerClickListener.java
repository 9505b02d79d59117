/*
 * Callback for a banner click that carries a request code and the banner.
 */
package com.cynorix.ewavemobile.delta.interfaces;

import com.cynorix.ewavemobile.delta.services.objects.response.Banner;

public interface IOnBannerClickListener {
    void onBannerClick(int iReqCode, Banner iBanner);

}
