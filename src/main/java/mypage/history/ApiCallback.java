package mypage.history;

import com.fenlemex.dootamall.model.doota.ResponseBannerInfo;

/**
 * Receives a tap on a popup banner (BaseActivity.handleBannerLink routes it).
 */
public interface ApiCallback {

    void handleBannerLink(ResponseBannerInfo banner);
}
