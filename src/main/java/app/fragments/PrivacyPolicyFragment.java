/*
 * Shows the privacy policy page bundled with the app inside a WebView.
 */
package app.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;

import com.galrilio.butterflystepbystep.R;

public class PrivacyPolicyFragment extends Fragment {
    WebView webView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.privacy_policy_layout, null);
        webView = (WebView) view.findViewById(R.id.webView);
        webView.loadUrl("file:///android_asset/Privacy Policy.html");
        return view;
    }
}
