/*
 * Turns activity results from the auth screens into outcomes. Success hands stored extra info on
 * and notifies the ResultCallback. Failure wipes the session and shows a toast. Cancel only ends
 * the flow. One-time code or provision token results are exchanged for tokens through the ID API.
 * The static currentActivity is the screen these flows run from, and handleAuthResult and
 * handleCancel reset it to null. Token fetches first post an ActivityTask to the UI thread, and an
 * unset silent-auth preference is requested before fetching.
 */
package auth;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.util.Log;

import api.PaycoIdApi;

import app.base.BaseActivity;

import callbacks.OnetimeCodeTokenCallback;

import checks.CoreUtils;

import text.StringUtil;

import com.fenlemex.dootamall.R;

import util.CommonUtil;

import payco.PaycoIdManager;

import helpers.AppHelper;

import holder.CallbackHolder;

import logging.Logger;

import callback.ResultCallback;

import model.ProvisionTokenInfo;

import prefs.UserPreferences;

import task.ActivityTask;

import session.ExtraInfoHandler;

import tasks.ResultTask;

import java.util.Hashtable;

public final class LoginSessionManager {

    /**
     * Static, so LoginStartClickListener and every instance share it; dialogs and relaunch intents
     * are built from it, so it must be set before a zone error arrives.
     */
    public static Activity currentActivity = null;

    /**
     * Its callback is cast to ResultCallback on every outcome, so it must be set and hold one
     * before results arrive.
     */
    public CallbackHolder callbackHolder;

    /**
     * Shows a localized zone-mismatch dialog whose single button runs clickListener; it returns
     * silently without an intent, without currentActivity, or for any resultCode other than 5
     * (login) or 2 (join).
     */
    public static void showZoneErrorDialog(int resultCode, Intent intent, LoginStartClickListener clickListener) {
        if (intent == null) {
            return;
        }
        Activity activity = currentActivity;
        if (activity == null) {
            return;
        }
        // The zone reported back in the result, shown beside the configured zone's name so the
        // user sees both.
        String phase = intent.getStringExtra("paycoIdEnvType");
        PaycoIdManager paycoIdConfiguration = PaycoIdManager.getInstance();
        // prepare() runs before each config read, as at every config access in this class.
        paycoIdConfiguration.prepare();
        String phaseStr = StringUtil.phaseName(paycoIdConfiguration.config.envType);
        PaycoIdManager paycoIdConfiguration2 = PaycoIdManager.getInstance();
        paycoIdConfiguration2.prepare();
        String serviceNameStr = paycoIdConfiguration2.config.appName;
        String message;
        if (5 == resultCode) {
            // Format arguments in order: configured app name, the intent's zone, the configured
            // zone's name.
            message = String.format(CoreUtils.getString(activity, CommonUtil.getLocale(), R.string.com_pridalio_android_paycologin_server_login_zone_error_msg), serviceNameStr, phase, phaseStr);
        } else if (2 == resultCode) {
            message = String.format(CoreUtils.getString(activity, CommonUtil.getLocale(), R.string.com_pridalio_android_paycologin_server_join_zone_error_msg), serviceNameStr, phase, phaseStr);
        } else {
            return;
        }
        String confirmStr = CoreUtils.getString(activity, CommonUtil.getLocale(), R.string.com_pridalio_android_paycologin_confirm);
        AlertDialog.Builder dialog = new AlertDialog.Builder(activity);
        dialog.setMessage(message);
        dialog.setPositiveButton(confirmStr, clickListener).create().show();
    }

    /**
     * Success forwards stored extra info to ExtraInfoHandler, then calls onLoginSuccess. Failure
     * wipes the stored session and toasts a localized failure message in the callback activity's
     * context. Both paths end the flow by clearing currentActivity. The intent may be null only on
     * failure, since only the success path reads it.
     */
    public final void handleAuthResult(boolean success, Activity activity, Intent intent) {
        CallbackHolder holder = this.callbackHolder;
        if (success) {
            intent.getStringExtra("refresh_token");
            OAuthSessionManager.getInstance().getClass();
            ExtraInfoHandler.handle(OAuthSessionManager.extraInfo);
            OAuthSessionManager.getInstance().getClass();
            OAuthSessionManager.getInstance().getClass();
            new Hashtable<>();
            ((ResultCallback) holder.callback).onLoginSuccess();
        } else {
            OAuthSessionManager.getInstance().getClass();
            // Tokens go from memory and preferences alike, so a failed login leaves no earlier
            // session behind.
            OAuthSessionManager.clearSession();
            ResultCallback listener = (ResultCallback) holder.callback;
            String errorMsg = CoreUtils.getString(activity, CommonUtil.getLocale(), R.string.com_pridalio_android_paycologin_auth_login_fail_msg);
            BaseActivity loginActivity = listener.activity;
            CommonUtil.makeToast(loginActivity.context, errorMsg).show();
        }
        currentActivity = null;
    }

    /**
     * Cancel leaves the stored session untouched and only ends the flow.
     */
    public final void handleCancel() {
        ResultCallback listener = (ResultCallback) this.callbackHolder.callback;
        listener.getClass();
        currentActivity = null;
    }

    /**
     * Hands the outcome to a ResultTask on the UI thread; one-time code validation failures call
     * this with a null token and cancelled false.
     */
    public final void postResult(String refreshToken, boolean cancelled) {
        AppHelper.runOnUiThread(new ResultTask(this, cancelled, refreshToken));
    }

    /**
     * Uses the stored silent-auth choice when present. When it is null, the request fields are
     * stored on a ThirdPartyYnCallback passed to requestAuthOption, and no fetch happens here.
     */
    public final void startOnetimeLogin(String onetimeCode, String userId, String serviceProviderCode, String clientId, String clientPackageName, String appName) {
        UserPreferences settings = UserPreferences.getInstance();
        Boolean silentAuth = settings.getSilentAuth();
        if (silentAuth == null) {
            ThirdPartyYnCallback pendingRequest = new ThirdPartyYnCallback();
            pendingRequest.sessionManager = this;
            pendingRequest.settings = settings;
            pendingRequest.onetimeCode = onetimeCode;
            pendingRequest.userId = userId;
            pendingRequest.clientId = clientId;
            pendingRequest.clientPackageName = clientPackageName;
            pendingRequest.appName = appName;
            PaycoIdApi.requestAuthOption(CommonUtil.getAppContext(), CommonUtil.getClientId(), pendingRequest);
            return;
        }
        // Unboxed only after the null case has returned.
        fetchTokenByOnetimeCode(onetimeCode, userId, clientId, clientPackageName, appName, silentAuth);
    }

    /**
     * Posts an ActivityTask for currentActivity first. It fetches only when userId is non-empty
     * and clientId, package name and app name all match this app; otherwise it logs a warning and
     * posts a null result. clientPackageName and appName must be non-null because equals is called
     * on them.
     */
    public final void fetchTokenByOnetimeCode(String onetimeCode, String userId, String clientId, String clientPackageName, String appName, boolean isSilentAuth) {
        Activity activity = currentActivity;
        AppHelper.runOnUiThread(new ActivityTask(activity, 1));
        if (!AppHelper.isEmpty(userId) && CommonUtil.getClientId().equals(clientId) && clientPackageName.equals(AppHelper.getPackageName())) {
            PaycoIdManager paycoIdConfiguration = PaycoIdManager.getInstance();
            paycoIdConfiguration.prepare();
            // For example, matching ids with an appName that differs from the configured one still
            // falls through to the warning.
            if (appName.equals(paycoIdConfiguration.config.appName)) {
                PaycoIdApi.getTokenByOnetimeCode(CommonUtil.getAppContext(), CommonUtil.getClientId(), onetimeCode, isSilentAuth, new OnetimeCodeTokenCallback(this, userId, onetimeCode, isSilentAuth));
                return;
            }
        }
        Logger.warn("g", "getTokenByOnetimeCode() call:params is invalid");
        postResult(null, false);
    }

    /**
     * Like the one-time path but without validation: the provision code serves as the one-time
     * code and no user id is passed.
     */
    public final void fetchProvisionToken(ProvisionTokenInfo provisionTokenInfo, boolean isSilentAuth) {
        Activity activity = currentActivity;
        AppHelper.runOnUiThread(new ActivityTask(activity, 1));
        PaycoIdApi.getTokenByOnetimeCode(CommonUtil.getAppContext(), CommonUtil.getClientId(), provisionTokenInfo.code, isSilentAuth, new OnetimeCodeTokenCallback(this, null, provisionTokenInfo.code, isSilentAuth));
    }

    /**
     * Dispatches first on requestCode, where each branch accepts requestCodeOf(n) or a literal
     * alternative, then on resultCode. In every matched branch RESULT_CANCELED goes to
     * handleCancel, and result codes that match nothing are ignored.
     */
    public final void handleActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        String serviceProviderCode;
        try {
            String message = "PaycoLoginSessionManager onActivityResult():requestCode=" + requestCode + "|resultCode=" + resultCode;
            Log.i(Logger.tag("g"), "-------------------");
            Log.i(Logger.tag("g"), Logger.label(2) + ":" + message);
            // The negated tests nest, so the innermost branch handles requestCodeOf(2)/101 (JOIN).
            // Each else then handles its own level's code: requestCodeOf(3)/102, then
            // requestCodeOf(5)/1000, then requestCodeOf(1)/100 (LOGIN).
            if (requestCode != StringUtil.requestCodeOf(1) && requestCode != 100) {
                if (requestCode != StringUtil.requestCodeOf(5) && requestCode != 1000) {
                    if (requestCode != StringUtil.requestCodeOf(3) && requestCode != 102) {
                        if (requestCode != StringUtil.requestCodeOf(2) && requestCode != 101) {
                            // Any request code outside these four pairs is left alone.
                            return;
                        }
                        if (resultCode != Activity.RESULT_CANCELED) {
                            if (resultCode == Activity.RESULT_OK) {
                                handleAuthResult(true, activity, data);
                            } else if (resultCode == StringUtil.resultCodeOf(8) || resultCode == 2001) {
                                // A missing or empty provider extra falls back to a fixed code
                                // before the one-time login starts.
                                if (AppHelper.isEmpty(data.getStringExtra("serviceProviderCode"))) {
                                    serviceProviderCode = "FRIENDS";
                                } else {
                                    serviceProviderCode = data.getStringExtra("serviceProviderCode");
                                }
                                startOnetimeLogin(data.getStringExtra("onetimeCode"), data.getStringExtra("id"), serviceProviderCode, data.getStringExtra("clientId"), data.getStringExtra("clientPackageName"), data.getStringExtra("appName"));
                            } else if (resultCode == StringUtil.resultCodeOf(3) || resultCode == 202) {
                                handleAuthResult(false, activity, data);
                            } else if (resultCode == StringUtil.resultCodeOf(10) || resultCode == 2003) {
                                // Join-zone mismatch: confirming relaunches the JOIN flow through
                                // mode 1.
                                showZoneErrorDialog(2, data, new LoginStartClickListener(this, 1));
                            }
                        } else {
                            handleCancel();
                        }
                    } else if (resultCode != Activity.RESULT_CANCELED) {
                        // Only resultCodeOf(4) or 203 carries provision token info; other
                        // non-cancel results are ignored.
                        if (resultCode != StringUtil.resultCodeOf(4) && resultCode != 203) {
                            return;
                        }
                        ProvisionTokenInfo provisionTokenInfo = (ProvisionTokenInfo) data.getSerializableExtra("provisionTokenInfo");
                        UserPreferences settings = UserPreferences.getInstance();
                        Boolean silentAuth = settings.getSilentAuth();
                        // Same silent-auth deferral as startOnetimeLogin, with a CallbackHolder
                        // carrying the token info and settings.
                        if (silentAuth == null) {
                            CallbackHolder callbackHolder = new CallbackHolder(this, provisionTokenInfo, settings);
                            PaycoIdApi.requestAuthOption(CommonUtil.getAppContext(), CommonUtil.getClientId(), callbackHolder);
                            return;
                        }
                        fetchProvisionToken(provisionTokenInfo, silentAuth.booleanValue());
                    } else {
                        handleCancel();
                    }
                } else if (resultCode != Activity.RESULT_CANCELED) {
                    if (resultCode != StringUtil.resultCodeOf(2) && resultCode != 201) {
                        if (resultCode == StringUtil.resultCodeOf(7) || resultCode == 2000) {
                            if (AppHelper.isEmpty(data.getStringExtra("serviceProviderCode"))) {
                                serviceProviderCode = "FRIENDS";
                            } else {
                                serviceProviderCode = data.getStringExtra("serviceProviderCode");
                            }
                            startOnetimeLogin(data.getStringExtra("onetimeCode"), data.getStringExtra("id"), serviceProviderCode, data.getStringExtra("clientId"), data.getStringExtra("clientPackageName"), data.getStringExtra("appName"));
                        } else if (resultCode == StringUtil.resultCodeOf(10) || resultCode == 2003) {
                            // Login-zone mismatch: confirming relaunches the LOGIN flow through
                            // mode 0.
                            showZoneErrorDialog(5, data, new LoginStartClickListener(this, 0));
                        }
                    } else {
                        // Failure passes no intent, which handleAuthResult reads only on success.
                        handleAuthResult(false, activity, null);
                    }
                } else {
                    handleCancel();
                }
            } else {
                if (resultCode == Activity.RESULT_CANCELED) {
                    handleCancel();
                } else if (resultCode == Activity.RESULT_OK) {
                    handleAuthResult(true, activity, data);
                } else if (resultCode == StringUtil.resultCodeOf(2) || resultCode == 201) {
                    handleAuthResult(false, activity, null);
                }
            }
        } catch (Exception e) {
            // Exceptions from missing extras or failed casts are logged here and do not propagate
            // to the caller.
            Logger.error("g", "PaycoLoginSessionManager onActivityResult() error:" + e.getMessage(), e);
        }
    }
}
