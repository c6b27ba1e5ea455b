/*
 * Activity base that acts as its own click listener; onClick does nothing by default.
 */
package com.jalvinor.radio.app;

import android.view.View;

import com.peltenia.base.app.BaseActivity;

public class BaseRadioActivity extends BaseActivity implements View.OnClickListener {
    @Override
    public void onClick(View v) {
    }
}
