/*
 * Shows a fee rules page in a WebView built in code. newInstance stores the URL in the arguments,
 * and onCreateView reads it back and loads it.
 */
package cn.sinata.zbuser.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * One fee rules page: a web page loaded from the given URL.
 */
public class AccountingRulesFragment extends Fragment {

    public static AccountingRulesFragment newInstance(String url) {
        AccountingRulesFragment fragment = new AccountingRulesFragment();
        Bundle args = new Bundle();
        // Kept in the arguments so the URL survives when the system recreates the fragment.
        args.putString("url", url);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        WebView webView = new WebView(getActivity());
        // With a WebViewClient set, links open inside this WebView and not in an external browser.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getArguments().getString("url"));
        return webView;
    }
}
