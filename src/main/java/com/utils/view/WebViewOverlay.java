/*
 * Keeps at most one WebView in a static: create removes any previous one, then adds a new view to
 * the activity's content at the given pixel offset and size and loads the URL.
 */
package com.utils.view;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.hourgames.allianceatwar.AppActivity;

/**
 * One WebView over the game. Call on the UI thread.
 */
public class WebViewOverlay {

	private static WebView webView;

	public static void create(String url, int x, int y, int width, int height) {
		destroy();
		webView = new WebView(AppActivity.instance);
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, height);
		params.leftMargin = x;
		params.topMargin = y;
		AppActivity.instance.addContentView(webView, params);
		webView.loadUrl(url);
	}

	public static void hide(boolean hide) {
		if (webView != null) {
			webView.setVisibility(hide ? View.GONE : View.VISIBLE);
		}
	}

	public static void destroy() {
		if (webView != null) {
			((ViewGroup) webView.getParent()).removeView(webView);
			webView.destroy();
			webView = null;
		}
	}
}
