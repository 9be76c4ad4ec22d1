package handler;

import android.view.View;

import com.fenlemex.dootamall.rightmenu.RightMenuFragment;

import api.ApiCategory;
import api.ApiClient;
import api.ApiRequestHelper;
import request.RequestParams;

/**
 * Click handlers picked by kind; 3 is the right menu's logout button, which sends LOGOUT with the
 * fragment as the listener.
 */
public final class ClickDispatcher implements View.OnClickListener {

    public final int kind;
    public final RightMenuFragment fragment;

    public ClickDispatcher(int kind, RightMenuFragment fragment) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        // Every kind sends LOGOUT with the auth values added, and the answer goes to the fragment
        // rather than to this object.
        RequestParams params = new RequestParams(ApiCategory.LOGOUT);
        ApiRequestHelper.addAuthParams(params, true);
        // getContext is null once the fragment is detached.
        ApiClient.request(fragment.getContext(), params, fragment);
    }
}
