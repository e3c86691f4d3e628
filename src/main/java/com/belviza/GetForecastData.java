package com.belviza;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.net.Uri;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

class GetForecastData {
  private boolean alreadyLoaded = false;

  private WebView webView;
  private Location location;
  private TextView noInternetText;
  private ImageView windyLogo;

  GetForecastData(WebView wv, Location loc, TextView noInternetText, ImageView windyLogo) {
    webView = wv;
    location = loc;
    this.noInternetText = noInternetText;
    this.windyLogo = windyLogo;
  }

  void loadWebView(Context context) {
    // Runs once per instance; later calls keep the first URL and clients, even if the location
    // changes.
    if (!alreadyLoaded) {
      //set progress bar while loading
      webView.setWebChromeClient(new WebChromeClient() {
        private ProgressDialog mProgress;
        public void onProgressChanged(WebView view, int progress) {
          // Start and show the progress dialog
          if (mProgress == null) {
            mProgress = new ProgressDialog(webView.getContext());
            mProgress.show();
          }
          mProgress.setMessage(webView.getContext().getResources().getString(R.string.loading) + " " + String.valueOf(progress) + "%");
          if (progress == 100) {
            mProgress.dismiss();
            mProgress = null;
          }
        }
      });

      //open every link followed inside the WebView in an external app instead

      webView.setWebViewClient(new WebViewClient() {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
          // Returning true stops the WebView from loading the link itself; ACTION_VIEW hands it to
          // whatever app handles it.
          view.getContext().startActivity(
              new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
          return true;
        }

        @Override
        public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
          // Older callback for failed loads; the overload below serves newer API levels. Both hide
          // the forecast and show the offline text when the page itself fails to load.
          GetForecastData.this.webView.setVisibility(View.GONE);
          GetForecastData.this.windyLogo.setVisibility(View.GONE);
          noInternetText.setVisibility(View.VISIBLE);
        }

        @Override
        public void onReceivedError(WebView webView, WebResourceRequest request, WebResourceError error) {
          // A failed image, script or tile of a loaded page leaves the forecast shown.
          if (!request.isForMainFrame())
            return;
          GetForecastData.this.webView.setVisibility(View.GONE);
          GetForecastData.this.windyLogo.setVisibility(View.GONE);
          noInternetText.setVisibility(View.VISIBLE);
        }
      });
      //setup webView to zoom out to fit the screen
      webView.getSettings().setLoadWithOverviewMode(true);
      webView.getSettings().setUseWideViewPort(true);
      //enable JavaScript
      webView.getSettings().setJavaScriptEnabled(true);
      webView.getSettings().setUserAgentString("Android");

      webView.getSettings().setAppCacheEnabled(true);
      // open the forecast at the current location only if the internet is available and the location is known
      String url;
      if (Utils.isInternetConnectionAvailable(context) && location != null) {
        url = "https://www.windy.com/" + Double.toString(location.getLatitude()) + "/" +
            Double.toString(location.getLongitude());
        webView.loadUrl(url);
      } else {
        url = "https://www.windy.com/";
        webView.loadUrl(url);
      }
      alreadyLoaded = true;
    }
  }

}
