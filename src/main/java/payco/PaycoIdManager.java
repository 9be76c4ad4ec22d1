package payco;

import android.content.Context;

import com.fenlemex.dootamall.R;

import auth.LoginSessionManager;
import auth.OAuthSessionManager;

import holder.CallbackHolder;

import util.CommonUtil;

/**
 * The login SDK's setup: the service's PAYCO client settings and the session manager that takes the login results.
 */
public final class PaycoIdManager {
    private static final PaycoIdManager instance = new PaycoIdManager();

    public LoginSessionManager sessionManager;

    public Config config;

    public static PaycoIdManager getInstance() {
        return instance;
    }

    /**
     * Sets the SDK up once for the application: reads the client settings and loads the stored login session.
     */
    public void prepare() {
        Context context = CommonUtil.getAppContext();
        // Setup is skipped only if config exists and the session manager holds this same app
        // context; otherwise everything is rebuilt and the session reloaded.
        if (config != null && OAuthSessionManager.context == context) {
            return;
        }
        Config settings = new Config();
        settings.clientId = context.getString(R.string.payco_client_id);
        settings.clientSecret = context.getString(R.string.payco_client_secret);
        settings.serviceProviderCode = context.getString(R.string.payco_service_provider_code);
        settings.appName = context.getString(R.string.app_name);
        sessionManager = new LoginSessionManager();
        sessionManager.callbackHolder = new CallbackHolder();
        OAuthSessionManager.getInstance().loadSession(context);
        // Assigned last, so if loadSession throws, config stays null and the next call repeats the
        // whole setup.
        config = settings;
    }

    /**
     * envType defaults to 2, REAL.
     */
    public static final class Config {
        public String clientId;

        public String clientSecret;

        public String serviceProviderCode;

        /**
         * The service name the PAYCO app echoes back.
         */
        public String appName;

        /**
         * The ID server's phase: 0 DEMO, 1 ALPHA, 2 REAL.
         */
        public int envType = 2;
    }
}
