package http;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import api.ApiClient;
import api.PaycoIdApi;

import parser.ResponseParser;

import request.ApiRequest;

import java.io.IOException;

/**
 * Sends a login SDK request off the main thread and hands the parsed reply (or the failure) to the callback
 * on the main thread.
 */
public final class HttpClient {
    public final String baseUrl;

    public HttpClient(String baseUrl) {
        // A base on the ID server's host keeps the scheme of the server setting.
        String setting = PaycoIdApi.getBaseUrl();
        // Hosts are compared by authority, meaning host and port; when they differ, baseUrl is
        // used as given.
        this.baseUrl = Uri.parse(setting).getAuthority().equals(Uri.parse(baseUrl).getAuthority()) ? setting : baseUrl;
    }

    public void execute(final ApiRequest request, final ResponseParser parser, final ApiCallback callback) {
        final Handler handler = new Handler(Looper.getMainLooper());
        // Each request gets a new thread, with no pool and no cancellation.
        new Thread(() -> {
            final ApiResult result = new ApiResult();
            Exception error = null;
            try {
                // Any exception from the send or the parser goes to onFailure and is not thrown.
                result.data = parser.parse(send(request));
            } catch (Exception e) {
                error = e;
            }
            final Exception failure = error;
            // Both outcomes are posted to the main looper, so callbacks always run on the main
            // thread.
            handler.post(() -> {
                if (failure == null) {
                    callback.onSuccess(result);
                } else {
                    callback.onFailure(failure);
                }
            });
        }).start();
    }

    private String send(ApiRequest request) throws IOException {
        // path is joined with a single slash, so baseUrl shouldn't end with one and path shouldn't
        // start with one.
        return ApiClient.post(baseUrl + "/" + request.path, request.method, request.params);
    }
}
