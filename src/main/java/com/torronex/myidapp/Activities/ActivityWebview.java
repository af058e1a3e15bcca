/*
 * Opens the page named by the "url" extra in a WebView, and the back button finishes the screen.
 */
package com.torronex.myidapp.Activities;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.torronex.myidapp.R;

/**
 * Muestra dentro de la aplicación la página del extra "url" (los términos y condiciones).
 */
public class ActivityWebview extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_webview);
		WebView wbextras = (WebView) findViewById(R.id.wbextras);
		// With a WebViewClient set, links followed from the page load inside this WebView instead
		// of an external browser.
		wbextras.setWebViewClient(new WebViewClient());
		wbextras.loadUrl(getIntent().getStringExtra("url"));
	}

	public void clickEvent(View v) {
		switch (v.getId()) {
			case R.id.btn_anterior:
				finish();
				break;
		}
	}
}
