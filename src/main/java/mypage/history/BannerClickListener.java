package mypage.history;

import com.fenlemex.dootamall.model.doota.ResponseBannerInfo;

/**
 * Receives a tap on a popup banner (BaseActivity.handleBannerLink routes it).
 */
public interface BannerClickListener {

    /**
     * The popup has already dismissed itself when this is called.
     */
    void handleBannerLink(ResponseBannerInfo banner);
}
