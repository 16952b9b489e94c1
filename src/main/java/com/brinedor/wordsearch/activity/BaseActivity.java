/*
 * Base activity that points PrefUtil at the app's preferences on every create, so that subclasses
 * can read and write them from then on.
 */
package com.brinedor.wordsearch.activity;

import android.app.Activity;
import android.os.Bundle;

import com.brinedor.wordsearch.util.PrefUtil;

public class BaseActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		PrefUtil.init(getApplicationContext());
	}
}
