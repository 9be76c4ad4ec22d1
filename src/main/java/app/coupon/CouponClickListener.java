/*
 * Handles taps on coupon screens by running one of three coupon API calls, chosen by the type
 * fixed at construction. Each branch casts target to the screen or adapter that type expects and
 * reads its input. It then builds RequestParams with the default parameters added first and sends
 * them through ApiClient.request with the owning activity as the callback, so the reply is handled
 * by that activity rather than here.
 */
package app.coupon;

import android.content.Context;
import android.view.View;

import com.fenlemex.dootamall.R;
import com.fenlemex.dootamall.model.payco.ResponseCouponDownloadInfo;
import com.fenlemex.dootamall.mypage.coupon.CouponMainActivity;
import com.fenlemex.dootamall.mypage.coupon.CouponManageUseActivity;

import app.base.BaseActivity;
import api.ApiRequestHelper;
import request.RequestParams;
import util.CommonUtil;
import api.ApiCategory;
import api.ApiClient;

public final class CouponClickListener implements View.OnClickListener {
    // 0: register an event coupon, 1: download a coupon from a list row, otherwise: use a coupon
    public final int type;
    /**
     * Its runtime class must match type: a CouponMainActivity for 0, a CouponListAdapter for 1,
     * and a CouponManageUseActivity for any other value; a mismatch throws ClassCastException on
     * click.
     */
    public final Object target;

    public CouponClickListener(int type, Object target) {
        this.type = type;
        this.target = target;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View v) {
        switch (type) {
            case 0: {
                CouponMainActivity couponMainActivity = (CouponMainActivity)target;
                String couponNo = couponMainActivity.authNumText.getText().toString().trim();
                // An empty or whitespace-only entry shows a toast and returns before showProgress,
                // so no progress indicator is started and no request is sent.
                if (couponNo.length() == 0) {
                    CommonUtil.makeToast(couponMainActivity.context, couponMainActivity.getString(R.string.info_input_event_coupon_num)).show();
                    return;
                }
                couponMainActivity.showProgress(couponMainActivity.context);
                Context context = couponMainActivity.context;
                RequestParams params = new RequestParams(ApiCategory.COUPON_REGISTER);
                ApiRequestHelper.addDefaultParams(params);
                params.put(couponNo, "pinNo");
                ApiClient.request(context, params, couponMainActivity);
                return;
            }
            case 1: {
                // The tag is the row index that CouponListAdapter.getView put on the download
                // button, e.g. tag 3 selects downloadList.get(3); a view without a tag would throw
                // here.
                int position = Integer.parseInt(v.getTag().toString());
                CouponListAdapter couponListAdapter = (CouponListAdapter)target;
                String couponId = ((ResponseCouponDownloadInfo)couponListAdapter.activity.downloadList.get(position)).getCouponId();
                BaseActivity baseActivity = couponListAdapter.activity;
                baseActivity.showProgress(baseActivity.context);
                Context context = baseActivity.context;
                RequestParams params = new RequestParams(ApiCategory.COUPON_DOWNLOAD);
                ApiRequestHelper.addDefaultParams(params);
                params.put(couponId, "couponId");
                ApiClient.request(context, params, baseActivity);
                return;
            }
            default: {
                // Unlike the other two branches, this one starts no progress indicator before the
                // request.
                CouponManageUseActivity couponManageUseActivity = (CouponManageUseActivity)target;
                String authnum = couponManageUseActivity.authNumInput.getText().toString().trim();
                if (authnum.length() == 0) {
                    CommonUtil.makeToast(couponManageUseActivity.context, couponManageUseActivity.getString(R.string.info_input_auth_num)).show();
                    return;
                }
                Context context = couponManageUseActivity.context;
                String couponNo = couponManageUseActivity.couponNo;
                RequestParams params = new RequestParams(ApiCategory.COUPON_USE);
                ApiRequestHelper.addDefaultParams(params);
                params.put(couponNo, "couponNo");
                // The coupon number comes from the activity's own couponNo field while the typed
                // value is sent as password, so couponNo has to be set on the activity before this
                // button is tapped.
                params.put(authnum, "password");
                ApiClient.request(context, params, couponManageUseActivity);
                return;
            }
        }
    }
}
