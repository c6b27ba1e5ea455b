/*
 * Opens the web screen on the address from LocalConfig, put into the intent before the parent's
 * onCreate runs, under the title 关于我们.
 */
package com.jalvinor.radio.activity;

import android.os.Bundle;

import com.peltenia.base.persistence.LocalConfig;

/**
 * 关于我们: the about page in the web screen.
 */
public class AboutActivity extends WebViewActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		getIntent().putExtra("url", LocalConfig.getAPPUS());
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void initActionNavBar() {
		setTitle("关于我们", null);
	}
}
