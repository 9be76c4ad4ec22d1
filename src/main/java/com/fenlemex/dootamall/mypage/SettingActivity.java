/*
 * Shows the app version and three push-notification switches, opens this app's system settings
 * page, and sends the user to the store when a newer version exists. requestPushConfig loads the
 * saved push settings; its reply stores them in savedPushConfig, copies them into pushConfig and
 * then asks for the app version. The version reply draws the switches and decides whether the
 * update button is shown. Tapping a switch builds the wanted state in pushConfig from
 * savedPushConfig and sends it through updatePushConfig; only a successful reply copies that state
 * back into savedPushConfig and redraws the switches.
 */
package com.fenlemex.dootamall.mypage;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenlemex.dootamall.R;
import com.fenlemex.dootamall.model.doota.ResponseAppVerInfo;
import com.fenlemex.dootamall.model.payco.ResponsePushConfigInfo;

import analytics.Analytics;
import api.ApiCategory;
import api.ApiClient;
import api.ApiResult;
import api.ApiType;
import app.base.BaseActivity;
import util.CommonUtil;
import api.ApiRequestHelper;
import listener.SettingCallback;
import net.RequestType;
import permission.PermissionHelper;
import request.RequestParams;
import util.AppUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 환경설정
 */
public class SettingActivity extends BaseActivity {
    /**
     * Each ImageView here is tapped as a button; the three push switches show their state by
     * swapping the switch_on and switch_off images.
     */
    public ImageView contactsButton, pushInfoSwitch, pushAdsSwitch, pushNightAdsSwitch, updateButton;
    public String versionName;
    /**
     * savedPushConfig is the state last confirmed by the server, and pushConfig is the state sent
     * in an update. Both stay null until the first push settings reply, and the switch taps need
     * them set.
     */
    public ResponsePushConfigInfo savedPushConfig, pushConfig;
    /**
     * appVerInfo stays null when the version reply cannot be parsed, and the update button then
     * stays hidden.
     */
    public com.fenlemex.dootamall.model.doota.ResponseAppVerInfo appVerInfo;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);

        contactsButton = (ImageView) findViewById(R.id.iv_contacts);
        pushInfoSwitch = (ImageView) findViewById(R.id.iv_push_info);
        pushAdsSwitch = (ImageView) findViewById(R.id.iv_push_ads);
        pushNightAdsSwitch = (ImageView) findViewById(R.id.iv_push_night_ads);
        updateButton = (ImageView) findViewById(R.id.iv_update);

        contactsButton.setOnClickListener(this);
        pushInfoSwitch.setOnClickListener(this);
        pushAdsSwitch.setOnClickListener(this);
        pushNightAdsSwitch.setOnClickListener(this);
        updateButton.setOnClickListener(this);

        // The installed version name is read from the package manager; if that lookup throws,
        // versionName stays null.
        String packageName = this.getPackageName();
        String versionNm = null;
        try {
            PackageInfo pInfo = getPackageManager().getPackageInfo(packageName, 0);
            versionNm = pInfo.versionName;
        } catch (Exception e) {
            e.getLocalizedMessage();
        }
        versionName = versionNm;
        ((TextView) findViewById(R.id.tv_version_nm)).setText(getString(R.string.prefix_app_version) + " v" + versionName);

        init(this, getString(R.string.title_setting), true);
    }

    @Override
    public final void onResume() {
        super.onResume();
    }

    @Override
    public void onClick(View v) {
        // Opens this app's page in the system settings with request code 2001, which
        // onActivityResult uses to check the contacts permission again on return.
        if (v.getId() == R.id.iv_contacts) {
            Intent intent = new Intent();
            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            Uri uri = Uri.fromParts("package", context.getPackageName(), null);
            intent.setData(uri);
            startActivityForResult(intent, 2001);
        } else if (v.getId() == R.id.iv_push_info) {
            // Turning push off also turns ads and night off, while turning it on restores the
            // saved ad and night values. For example, saved Y/Y/N becomes N/N/N, and saved N/Y/N
            // becomes Y/Y/N.
            pushConfig.setPushReceiveYn("Y".equalsIgnoreCase(savedPushConfig.getPushReceiveYn()) ? "N" : "Y");
            if ("Y".equalsIgnoreCase(savedPushConfig.getPushReceiveYn())) {
                pushConfig.setAdReceiveYn("N");
                pushConfig.setNightReceiveYn("N");
            } else {
                pushConfig.setAdReceiveYn(savedPushConfig.getAdReceiveYn());
                pushConfig.setNightReceiveYn(savedPushConfig.getNightReceiveYn());
            }
            updatePushConfig();
        } else if (v.getId() == R.id.iv_push_ads) {
            // Turning ads off also turns night off, while turning ads on keeps the saved night
            // value; push stays as saved.
            pushConfig.setPushReceiveYn(savedPushConfig.getPushReceiveYn());
            pushConfig.setAdReceiveYn("Y".equalsIgnoreCase(savedPushConfig.getAdReceiveYn()) ? "N" : "Y");
            if ("Y".equalsIgnoreCase(savedPushConfig.getAdReceiveYn())) {
                pushConfig.setNightReceiveYn("N");
            } else {
                pushConfig.setNightReceiveYn(savedPushConfig.getNightReceiveYn());
            }
            updatePushConfig();
        } else if (v.getId() == R.id.iv_push_night_ads) {
            // Only the night flag changes. Every toggle starts from savedPushConfig, so an update
            // the server rejected never carries into the next tap.
            pushConfig.setPushReceiveYn(savedPushConfig.getPushReceiveYn());
            pushConfig.setAdReceiveYn(savedPushConfig.getAdReceiveYn());
            pushConfig.setNightReceiveYn("Y".equalsIgnoreCase(savedPushConfig.getNightReceiveYn()) ? "N" : "Y");
            updatePushConfig();
        } else if (v.getId() == R.id.iv_update) {
            try {
                // Tries the store app's market scheme first; if no app can handle it,
                // ActivityNotFoundException leads to the store's web page instead.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName()));
                CommonUtil.prepareIntent(intent);
                startActivity(intent);
            } catch (android.content.ActivityNotFoundException anfe) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName()));
                CommonUtil.prepareIntent(intent);
                startActivity(intent);
            }
        } else {
            super.onClick(v);
        }
    }

    /**
     * Sends all three flags from pushConfig; the progress indicator stays up until the
     * PUSH_CONFIG_UPDATE reply dismisses it.
     */
    public final void updatePushConfig() {
        showProgress(context);
        ResponsePushConfigInfo info = pushConfig;
        RequestParams params = new RequestParams(ApiCategory.PUSH_CONFIG_UPDATE);
        Analytics.getInstance();
        params.put("YOUR_COMPANY_CODE", "companyCd");
        params.put(AppUtils.getPrefString("pref_payco_access_token_no"), "accessToken");
        params.put(info.getPushReceiveYn(), "pushReceiveYn");
        params.put(info.getAdReceiveYn(), "adReceiveYn");
        params.put(info.getNightReceiveYn(), "nightReceiveYn");
        ApiClient.request(context, params, this);
    }

    @Override
    public final void onReady() {
        PermissionHelper.requestContactPermission(context, new SettingCallback(this, 1),
                false, false);
    }

    /**
     * Static, and takes the activity as an argument; the reply is delivered to that activity's
     * handleTokenResponse.
     */
    public static void requestPushConfig(final SettingActivity ctx) {
        ctx.showProgress(ctx.context);

        RequestParams params = new RequestParams(ApiCategory.PUSH_CONFIG_INFO);
        Analytics.getInstance();
        params.put("YOUR_COMPANY_CODE", "companyCd");
        params.put(AppUtils.getPrefString("pref_payco_access_token_no"), "accessToken");
        ApiClient.request(ctx.context, params, ctx);
    }

    @Override
    public final void handleTokenResponse(ApiResult apiResult) {
        super.handleTokenResponse(apiResult);
        RequestType type = apiResult.type;
        JSONObject jsonObject = null;
        ResponsePushConfigInfo responseInfo = null;
        // errMsg starts as the generic error, so an update with no readable reply is reported as
        // that error.
        String errMsg = context.getString(R.string.info_system_error);
        if (type == ApiCategory.PUSH_CONFIG_INFO) {
            String json = new ApiRequestHelper(7, 0).getResponseBody(context, apiResult);
            if (json != null) {
                try {
                    jsonObject = new JSONObject(json);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                responseInfo = new ResponsePushConfigInfo(jsonObject);
            }
            // Without the saved settings the switches can't work, so a failed load is reported and
            // OK closes the screen.
            if (responseInfo == null) {
                dismissProgress();
                CommonUtil.createConfirmDialog(context, new ApiRequestHelper(7, 0).parseErrorMessage(context, apiResult), (dialog, which) -> finish()).show();
                return;
            }
            savedPushConfig = responseInfo;
            // A separate object is built so that taps can change pushConfig without changing
            // savedPushConfig before the server confirms.
            pushConfig = new ResponsePushConfigInfo(responseInfo.getPushReceiveYn(), savedPushConfig.getAdReceiveYn(), savedPushConfig.getNightReceiveYn());

            // The version check is chained after the push settings load, so the progress indicator
            // stays up and the switches are drawn only once both replies have arrived.
            ApiRequestHelper.requestAppVersion(context, this);
        } else if (type == ApiType.APP_VERSION) {   // #. 앱 버전체크 케이스
            JSONObject resJson = new ApiRequestHelper(5).parseJson(apiResult);

            appVerInfo = resJson != null ? new com.fenlemex.dootamall.model.doota.ResponseAppVerInfo(resJson) : null;
            dismissProgress();
            // The switches are drawn from pushConfig, which at this point holds the same values as
            // savedPushConfig.
            pushInfoSwitch.setImageResource("Y".equals(pushConfig.getPushReceiveYn()) ? R.drawable.switch_on : R.drawable.switch_off);
            pushAdsSwitch.setImageResource("Y".equals(pushConfig.getAdReceiveYn()) ? R.drawable.switch_on : R.drawable.switch_off);
            pushNightAdsSwitch.setImageResource("Y".equals(pushConfig.getNightReceiveYn()) ? R.drawable.switch_on : R.drawable.switch_off);

            // The installed version code is compared with the server's code parsed as a long; for
            // example, installed 41 against "42" shows the update button.
            if (appVerInfo != null
                    && CommonUtil.getVersionCode(context) < Long.parseLong(appVerInfo.getAppVerCode())) {
                ((TextView) findViewById(R.id.tv_version_info)).setText(getString(R.string.setting_info_has_new_version));
                updateButton.setVisibility(View.VISIBLE);
            } else {
                ((TextView) findViewById(R.id.tv_version_info)).setText(getString(R.string.setting_info_has_no_new_version));
                updateButton.setVisibility(View.GONE);
            }
        } else if (type == ApiCategory.PUSH_CONFIG_UPDATE) {
            dismissProgress();
            JSONObject resJson = new ApiRequestHelper(7, 0).getResponseJson(apiResult);
            if (resJson != null) {
                // An empty errMsg means success. A missing or nonzero code takes the server
                // message, or a generic error if there is none. No reply keeps the generic error.
                errMsg = "";
                try {
                    if (!resJson.has("code") || resJson.getInt("code") != 0) {
                        errMsg = resJson.has("message") ? resJson.getString("message")
                                : context.getString(R.string.info_system_error);
                    }
                } catch (JSONException e) {
                    e.getMessage();
                }
            }
            // For example, a reply of {"code":0} leaves errMsg empty and is treated as success,
            // while {"code":3,"message":"m"} shows "m".
            if (CommonUtil.isEmpty(errMsg)) {
                // Copying the values into the saved state makes the next toggle start from what
                // the server accepted. On failure, both the saved state and the switch images stay
                // as they were.
                savedPushConfig.setPushReceiveYn(pushConfig.getPushReceiveYn());
                savedPushConfig.setAdReceiveYn(pushConfig.getAdReceiveYn());
                savedPushConfig.setNightReceiveYn(pushConfig.getNightReceiveYn());

                pushInfoSwitch.setImageResource("Y".equals(savedPushConfig.getPushReceiveYn()) ? R.drawable.switch_on : R.drawable.switch_off);
                pushAdsSwitch.setImageResource("Y".equals(savedPushConfig.getAdReceiveYn()) ? R.drawable.switch_on : R.drawable.switch_off);
                pushNightAdsSwitch.setImageResource("Y".equals(savedPushConfig.getNightReceiveYn()) ? R.drawable.switch_on : R.drawable.switch_off);
            } else {
                CommonUtil.createAlertDialog(context, errMsg).show();
            }
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 2001 marks the return from the system app-settings page opened in onClick; the
        // permission request is made again with SettingCallback mode 0.
        if (requestCode == 2001) {
            PermissionHelper.requestContactPermission(context, new SettingCallback(this, 0),
                    false, false);
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }
}
