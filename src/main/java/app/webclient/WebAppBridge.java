/*
 * Exposes setAppData to page JavaScript, letting the page close its CommonWebviewActivity host or
 * hand back a picked address as the activity result.
 */
package app.webclient;

import android.content.Intent;
import android.webkit.JavascriptInterface;

import com.fenlemex.dootamall.webview.CommonWebviewActivity;

import util.CommonUtil;

import org.json.JSONException;
import org.json.JSONObject;

public final class WebAppBridge {

    public final CommonWebviewActivity activity;

    //인터페이스 객체생성 메인액티비티
    public  WebAppBridge(CommonWebviewActivity main) {
        activity=main;
    }

    //setResult
    @JavascriptInterface
    public void setAppData(String str) {
        // Expects a JSON object with dataType. BACK finishes the activity; ADDR with an address
        // key returns address and zonecode as RESULT_OK extras. Malformed JSON or a missing key
        // throws JSONException and is ignored.
        if(CommonUtil.isEmpty(str)) return;
        try {
            JSONObject appDataObj = new JSONObject(str);
            String dataType = appDataObj.getString("dataType");
            if ("BACK".equals(dataType)) {
                activity.finish();
            } else if ("ADDR".equals(dataType) && appDataObj.has("address")) {
                //결과값 리턴
                Intent result = new Intent();
                result.putExtra("intentKeyAddr", appDataObj.getString("address"));
                result.putExtra("intentKeyZip", appDataObj.getString("zonecode"));
                activity.setResult(activity.RESULT_OK, result);
                activity.finish();
            }
        } catch (JSONException ex) {
            ex.toString();
        }
    }
}
