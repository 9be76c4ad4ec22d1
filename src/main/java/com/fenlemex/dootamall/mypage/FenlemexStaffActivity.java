package com.fenlemex.dootamall.mypage;

import android.os.Bundle;

import app.base.BaseActivity;

public class FenlemexStaffActivity extends BaseActivity
{
    @Override
    public final void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
    }

    /**
     * Each return to this screen runs the base resume.
     */
    @Override
    public final void onResume()
    {
        super.onResume();
    }
}
