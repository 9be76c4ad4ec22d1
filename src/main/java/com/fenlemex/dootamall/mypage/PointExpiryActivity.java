/*
 * Shows the expiring points list that PointActivity put in the intent. onCreate reads the list
 * from the extra, then calls init. The adapter is attached in onReady, and an empty list switches
 * to the no-data layout.
 */
package com.fenlemex.dootamall.mypage;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.fenlemex.dootamall.R;
import com.fenlemex.dootamall.model.payco.ResponsePointExpiryInfo;

import java.util.ArrayList;

import app.base.BaseActivity;
import mypage.history.HistoryAdapter;

/**
 * 소멸예정 포인트: the points about to expire, handed over by PointActivity as "expiryList".
 */
public class PointExpiryActivity extends BaseActivity {
    public ArrayList<ResponsePointExpiryInfo> expiryList;

    @Override
    @SuppressWarnings("unchecked")
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_point_expiry);
        // The cast is unchecked. onReady calls isEmpty on this value, so the extra has to be
        // present.
        expiryList = (ArrayList<ResponsePointExpiryInfo>) getIntent().getSerializableExtra("expiryList");

        init(this, getString(R.string.title_point_expiry), false);
    }

    /**
     * The adapter needs context, which init sets.
     */
    @Override
    public final void onReady() {
        ListView listView = findViewById(R.id.lv_list);
        listView.setAdapter(new HistoryAdapter(this));
        // An empty list hides the list view and shows the base class's no-data layout instead.
        listView.setVisibility(expiryList.isEmpty() ? View.GONE : View.VISIBLE);
        noDataLayout.setVisibility(expiryList.isEmpty() ? View.VISIBLE : View.GONE);
    }
}
