package row;

import android.content.Intent;
import android.view.View;

import com.fenlemex.dootamall.model.payco.ResponsePointHistoryInfo;
import com.fenlemex.dootamall.webview.PaycoWebViewActivity;

import mypage.history.HistoryAdapter;

/**
 * A point row opens the e-receipt of the trade that gave or used the points.
 */
public final class PointRowClickListener implements View.OnClickListener {
    public final HistoryAdapter adapter;
    public final ResponsePointHistoryInfo item;

    public PointRowClickListener(HistoryAdapter adapter, ResponsePointHistoryInfo item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        // Trades without a service trade number (e.g. expiry) have no receipt.
        if (item.getServiceTradeNo() == null || item.getServiceTradeNo().length() == 0) {
            return;
        }
        // The adapter's host starts the receipt page.
        Intent intent = new Intent(adapter.host, PaycoWebViewActivity.class);
        intent.putExtra("type", 9);
        intent.putExtra("orderNo", item.getServiceTradeNo());
        // CLEAR_TOP reuses a PaycoWebViewActivity already in the task and closes the screens above
        // it.
        adapter.host.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
    }
}
