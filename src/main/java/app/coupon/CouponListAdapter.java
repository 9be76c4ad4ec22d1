/*
 * Feeds a ListView on the coupon main screen with rows read straight from the activity's lists:
 * couponList for type 0 and downloadList for any other type, so the adapter keeps no copy of its
 * own. getView recycles row views through holder objects stored as view tags. Owned-coupon rows
 * are filled differently on the first sub-tab than on the others. Each download row's button gets
 * a CouponClickListener that reads the row index back from the button's tag.
 */
package app.coupon;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenlemex.dootamall.R;
import com.fenlemex.dootamall.model.payco.ResponseCouponDownloadInfo;
import com.fenlemex.dootamall.model.payco.ResponseCouponInfo;
import com.fenlemex.dootamall.mypage.coupon.CouponMainActivity;

import java.util.Date;

import util.CommonUtil;

public final class CouponListAdapter extends BaseAdapter {
    // 0: owned coupons, otherwise: downloadable coupons
    public final int type;
    /**
     * Both the data lists and the context come from this activity, so counts and items always
     * reflect its lists as they are at call time.
     */
    public final CouponMainActivity activity;
    /**
     * Obtained once from the activity's context and reused to inflate every new row.
     */
    public final LayoutInflater inflater;

    /**
     * Any type value is accepted; every method treats a value other than 0 as the
     * downloadable-coupon list.
     */
    public CouponListAdapter(CouponMainActivity couponMainActivity, int type) {
        this.type = type;
        if (type != 1) {
            this.activity = couponMainActivity;
            this.inflater = (LayoutInflater)couponMainActivity.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            return;
        }
        this.activity = couponMainActivity;
        this.inflater = (LayoutInflater)couponMainActivity.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override // android.widget.Adapter
    public final int getCount() {
        CouponMainActivity couponMainActivity = this.activity;
        switch (type) {
            case 0:
                return couponMainActivity.couponList.size();
            default:
                return couponMainActivity.downloadList.size();
        }
    }

    @Override // android.widget.Adapter
    public final Object getItem(int i) {
        CouponMainActivity couponMainActivity = this.activity;
        switch (type) {
            case 0:
                return couponMainActivity.couponList.get(i);
            default:
                return couponMainActivity.downloadList.get(i);
        }
    }

    @Override // android.widget.Adapter
    public final long getItemId(int i) {
        switch (this.type) {
            case 0:
                return i;
            default:
                return i;
        }
    }

    @Override // android.widget.Adapter
    public final View getView(int i, View view, ViewGroup viewGroup) {
        String str = "";
        CouponMainActivity couponMainActivity = this.activity;
        switch (type) {
            case 0:
                CouponRowHolder couponRowHolder = null;
                // A null view means there is nothing to recycle; the holder built here is stored
                // as the tag so later binds of this view skip the findViewById lookups.
                if (view == null) {
                    view = this.inflater.inflate(R.layout.row_coupon_list, viewGroup, false);
                    couponRowHolder = new CouponRowHolder();
                    couponRowHolder.newImage = (ImageView)view.findViewById(R.id.iv_row_new);
                    couponRowHolder.ddayText = (TextView)view.findViewById(R.id.tv_row_dday);
                    couponRowHolder.titleText = (TextView)view.findViewById(R.id.tv_row_title);
                    couponRowHolder.conditionText = (TextView)view.findViewById(R.id.tv_row_condition);
                    couponRowHolder.stateImage = (ImageView)view.findViewById(R.id.iv_row_state);
                    couponRowHolder.typeImage = (ImageView)view.findViewById(R.id.iv_row_type);
                    couponRowHolder.dateText = (TextView)view.findViewById(R.id.tv_row_date);
                    view.setTag(couponRowHolder);
                } else {
                    // All rows of this adapter share one layout per type, so a recycled view's tag
                    // is the holder created above.
                    couponRowHolder = (CouponRowHolder)view.getTag();
                }
                ResponseCouponInfo couponInfo = (ResponseCouponInfo)couponMainActivity.couponList.get(i);
                couponRowHolder.titleText.setText(couponInfo.getCouponName());
                String conditions = "";
                if ("Y".equals(couponInfo.getConditionProductYn())) {
                    conditions = couponMainActivity.context.getString(R.string.txt_coupon_condition_product);
                }
                if ("Y".equals(couponInfo.getConditionAmountYn())) {
                    CommonUtil.isEmpty(conditions);
                    couponMainActivity.getString(R.string.txt_coupon_condition_amount);
                    couponMainActivity.getString(R.string.suffix_up);
                }
                // conditionText is hidden on every owned-coupon row, in both sub-tab branches.
                couponRowHolder.conditionText.setVisibility(View.GONE);
                // Sub-tab 0 shows the validity range, a new marker and a gift or active image; any
                // other sub-tab shows a status label instead. Each branch sets the visibility of
                // every view it uses because a recycled row keeps whatever the previous row set.
                if (couponMainActivity.subTabIndex == 0) {
                    couponRowHolder.ddayText.setVisibility(View.GONE);
                    couponRowHolder.typeImage.setVisibility(View.GONE);
                    // coupons issued within the last 7 days are marked as new
                    if ((new Date().getTime() - CommonUtil.parseDate(couponInfo.getValidStartDate(), "yyyyMMddHHmmss").getTime()) / 1000 / 60 / 60 / 24 <= 7) {
                        // The difference is truncated to whole days, so a start 7 days and 23
                        // hours ago still counts as 7 and shows the marker, while 8 full days
                        // hides it; a start in the future gives a negative count and also shows
                        // it.
                        couponRowHolder.newImage.setVisibility(View.VISIBLE);
                    } else {
                        couponRowHolder.newImage.setVisibility(View.GONE);
                    }
                    // The issue reason is compared ignoring case, so gift or Gift also pick the
                    // gift image.
                    if ("GIFT".equalsIgnoreCase(couponInfo.getIssueReason())) {
                        couponRowHolder.stateImage.setImageResource(R.drawable.btn_my_gift);
                    } else {
                        couponRowHolder.stateImage.setImageResource(R.drawable.bg_coupon_active);
                    }
                    // The range starts empty and each bound is added only when present, so the
                    // text can be a start date alone, " ~ " plus an end date, or empty.
                    String validStartDate = str;
                    if (!CommonUtil.isEmpty(couponInfo.getValidStartDate())) {
                        // substring(0, 8) keeps the yyyyMMdd part of the yyyyMMddHHmmss value
                        // before reformatting to yyyy.MM.dd, and throws if the string is shorter
                        // than eight characters.
                        validStartDate = CommonUtil.convertDateFormat(couponInfo.getValidStartDate().substring(0, 8), "yyyyMMdd", "yyyy.MM.dd");
                    }
                    if (!CommonUtil.isEmpty(couponInfo.getValidEndDate())) {
                        StringBuilder sb = new StringBuilder(validStartDate);
                        sb.append(" ~ ");
                        sb.append(CommonUtil.convertDateFormat(couponInfo.getValidEndDate().substring(0, 8), "yyyyMMdd", "yyyy.MM.dd"));
                        validStartDate = sb.toString();
                    }
                    couponRowHolder.dateText.setText(validStartDate);
                    couponRowHolder.dateText.setVisibility(View.VISIBLE);
                } else {
                    couponRowHolder.newImage.setVisibility(View.GONE);
                    couponRowHolder.dateText.setVisibility(View.GONE);
                    // Any compound drawable a recycled row carried is cleared so it cannot show
                    // beside the status label.
                    couponRowHolder.ddayText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    TextView textView = couponRowHolder.ddayText;
                    textView.setTextColor(couponMainActivity.getResources().getColor(R.color.colorGray));
                    // Gifted or used coupons are checked first, so a coupon also flagged expired
                    // is still labeled as used.
                    if ("Y".equalsIgnoreCase(couponInfo.getCouponGiftYn()) || "Y".equalsIgnoreCase(couponInfo.getCouponUseYn())) {
                        couponRowHolder.typeImage.setVisibility(View.VISIBLE);
                        couponRowHolder.ddayText.setText(couponMainActivity.getString(R.string.txt_used));
                        couponRowHolder.typeImage.setImageResource(R.drawable.ico_coupon_use);
                        couponRowHolder.stateImage.setImageResource(R.drawable.bg_my_coupon_gray);
                    } else if ("Y".equalsIgnoreCase(couponInfo.getCouponExpiredYn())) {
                        couponRowHolder.typeImage.setVisibility(View.GONE);
                        couponRowHolder.ddayText.setText(couponMainActivity.getString(R.string.txt_expired));
                        couponRowHolder.stateImage.setImageResource(R.drawable.btn_my_coupon_fin);
                    } else {
                        couponRowHolder.typeImage.setVisibility(View.VISIBLE);
                        couponRowHolder.typeImage.setImageResource(R.drawable.ico_coupon_use);
                        couponRowHolder.stateImage.setImageResource(R.drawable.bg_my_coupon_gray);
                        couponRowHolder.ddayText.setText(couponMainActivity.getString(R.string.txt_used));
                    }
                    couponRowHolder.ddayText.setVisibility(View.VISIBLE);
                }
                return view;
            default:
                DownloadCouponRowHolder downloadCouponRowHolder = null;
                // Download rows use their own layout and holder, recycled the same way as
                // owned-coupon rows.
                if (view == null) {
                    view = this.inflater.inflate(R.layout.row_down_coupon_list, viewGroup, false);
                    downloadCouponRowHolder = new DownloadCouponRowHolder();
                    downloadCouponRowHolder.titleText = (TextView)view.findViewById(R.id.tv_row_title);
                    downloadCouponRowHolder.dateText = (TextView)view.findViewById(R.id.tv_row_date);
                    downloadCouponRowHolder.downloadImage = (ImageView)view.findViewById(R.id.iv_row_down);
                    view.setTag(downloadCouponRowHolder);
                } else {
                    downloadCouponRowHolder = (DownloadCouponRowHolder)view.getTag();
                }
                ResponseCouponDownloadInfo downloadInfo = (ResponseCouponDownloadInfo)couponMainActivity.downloadList.get(i);
                downloadCouponRowHolder.titleText.setText(downloadInfo.getCouponName());
                // Issue dates are shown as received, without reformatting, and joined by " ~ "
                // when both exist.
                String downloadDate = str;
                if (!CommonUtil.isEmpty(downloadInfo.getIssueStartDate())) {
                    downloadDate = downloadInfo.getIssueStartDate();
                }
                if (!CommonUtil.isEmpty(downloadInfo.getIssueEndDate())) {
                    StringBuilder dateBuilder = new StringBuilder(downloadDate);
                    dateBuilder.append(" ~ ");
                    dateBuilder.append(downloadInfo.getIssueEndDate());
                    downloadDate = dateBuilder.toString();
                }
                // With neither date present, the text view is hidden rather than left blank.
                if (CommonUtil.isEmpty(downloadDate)) {
                    downloadCouponRowHolder.dateText.setVisibility(View.GONE);
                } else {
                    downloadCouponRowHolder.dateText.setText(downloadDate);
                    downloadCouponRowHolder.dateText.setVisibility(View.VISIBLE);
                }
                // the row position is read back by the click listener
                downloadCouponRowHolder.downloadImage.setTag(Integer.valueOf(i));
                // The listener reads the position from the tag at click time, and the tag is
                // rewritten on every bind, so a recycled button acts on the row it currently
                // shows.
                downloadCouponRowHolder.downloadImage.setOnClickListener(new CouponClickListener(1, this));
                return view;
        }
    }
}
