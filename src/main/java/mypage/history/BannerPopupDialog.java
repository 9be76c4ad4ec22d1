package mypage.history;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.fenlemex.dootamall.R;
import com.fenlemex.dootamall.model.doota.ResponseBannerInfo;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Date;

import util.AppUtils;
import util.CommonUtil;

/**
 * The home screen's intro popup: the server's popup banners side by side; a tap hands the banner to
 * the listener, "don't show today" keeps the popup away until the end of the day.
 */
public class BannerPopupDialog extends Dialog {

    /**
     * context, listener and bannerList must be set before the first show, because onCreate reads
     * them.
     */
    public Context context;
    public BannerClickListener listener;
    public ArrayList bannerList;

    public BannerPopupDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_banner_popup);

        LinearLayout bannerLayout = findViewById(R.id.ll_popup_banner);
        for (Object item : bannerList) {
            // Popups that failed to parse are kept in the list as null and skipped here.
            if (item == null) continue;
            ResponseBannerInfo banner = (ResponseBannerInfo) item;
            ImageView image = new ImageView(context);
            image.setAdjustViewBounds(true);
            image.setBackgroundResource(R.drawable.bg_main_visual);
            // The popup dismisses before the banner is handed on.
            image.setOnClickListener(v -> {
                dismiss();
                listener.handleBannerLink(banner);
            });
            // Each banner is three quarters of the screen width: 1080 px gives 810 px.
            bannerLayout.addView(image, new LinearLayout.LayoutParams(context.getResources().getDisplayMetrics().widthPixels * 3 / 4, LinearLayout.LayoutParams.MATCH_PARENT));
            Picasso.get().load("https://www.storefront.example" + banner.getImgInfo()).into(image);
        }

        findViewById(R.id.tv_popup_noshow).setOnClickListener(v -> {
            // The stored end is the last second of the current local day, as yyyy-MM-dd 23:59:59.
            AppUtils.putString("pref_intropop_noshow_end_time", CommonUtil.formatDate(new Date(), "yyyy-MM-dd") + " 23:59:59");
            dismiss();
        });
        findViewById(R.id.tv_popup_close).setOnClickListener(v -> dismiss());
    }
}
