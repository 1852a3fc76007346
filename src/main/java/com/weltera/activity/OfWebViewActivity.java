/*
 * Shows a web page whose address and title come from the intent extras, with a progress dialog
 * open until the page finishes loading. On API level 19 and later the page is fetched through
 * ContentTask with an aid parameter; older versions load the URL directly into the WebView.
 * MyWebViewClient closes the dialog in onPageFinished.
 */
package com.weltera.activity;

import android.os.Build;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.weltera.R;
import com.weltera.app.BaseActivity;
import com.weltera.ui.OfMyProgressDialog;
import com.weltera.utils.ContentTask;
import com.weltera.utils.OfViewUtil;
import com.weltera.utils.Utils;

import java.util.ArrayList;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;
import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

@EActivity(R.layout.activity_webview)
public class OfWebViewActivity extends BaseActivity {

    /**
     * Extra keys that callers use to pass the page address and the title bar text.
     */
    public static final String OF_TARENT_URL = "of_tarent_url";
    public static final String OF_TARENT_NAME = "of_tarent_name";

    @ViewById(R.id.tv_title_bar)
    TextView tv_title_bar;

    @Extra(OF_TARENT_URL)
    String url;
    @Extra(OF_TARENT_NAME)
    String name;

    @ViewById(R.id.ft_webview)
    WebView ft_webview;

    @AfterViews
    void afterViews() {
        OfViewUtil.bindView(tv_title_bar, name);
        Utils.setWebSeting(ft_webview, this);
        ft_webview.setWebViewClient(new MyWebViewClient());
        ArrayList<NameValuePair> nvps = new ArrayList<NameValuePair>();
        nvps.add(new BasicNameValuePair("aid", "1734"));

        if (Build.VERSION.SDK_INT >= 19) {
            new ContentTask(ft_webview, nvps, url).execute();
        } else {
            ft_webview.loadUrl(url);
        }

        // Opened after loading has started; onPageFinished in MyWebViewClient closes it.
        OfMyProgressDialog.show(this, "加载中...");
    }

    @Click(R.id.rl_back)
    void close() {
        finish();
    }

    class MyWebViewClient extends WebViewClient {
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            OfMyProgressDialog.close();
        }
    }
}
