package com.brareno.turtleland.android;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brareno.android.utils.BusProvider;
import com.brareno.turtleland.android.plugin.AppPermission;

import org.apache.cordova.ConfigXmlParser;
import org.apache.cordova.CordovaInterfaceImpl;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.CordovaWebView;
import org.apache.cordova.CordovaWebViewImpl;

/**
 * Hosts the Turtleland web app in a Cordova web view (plugins and start page from
 * res/xml/config.xml) and is the Cordova host of its plugins: they see the hosting activity, and
 * activity results come back to them through this fragment.
 */
public class TurtlelandFragment extends Fragment {

    private CordovaWebView mWebView;
    private CordovaInterfaceImpl mCordovaInterface;
    private ProgressDialog mProgressDialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mCordovaInterface = new CordovaInterfaceImpl(getActivity()) {
            @Override
            public void startActivityForResult(CordovaPlugin command, Intent intent, int requestCode) {
                // Started from the fragment, so the result comes back to onActivityResult below
                setActivityResultCallback(command);
                TurtlelandFragment.this.startActivityForResult(intent, requestCode);
            }
        };

        ConfigXmlParser parser = new ConfigXmlParser();
        parser.parse(getResources().getXml(R.xml.config));
        mWebView = new CordovaWebViewImpl(CordovaWebViewImpl.createEngine(getActivity(), parser.getPreferences()));
        mWebView.init(mCordovaInterface, parser.getPluginEntries(), parser.getPreferences());
        mCordovaInterface.onCordovaInit(mWebView.getPluginManager());
        mWebView.loadUrl(parser.getLaunchUrl());
        return mWebView.getView();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        mCordovaInterface.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * The hosting activity hands its permission results here: AppConfigCordovaPlugin hears on the
     * bus whether all were granted.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // No results means the request was cancelled
        int setting = grantResults.length > 0 ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED;
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                setting = result;
            }
        }
        BusProvider.getInstance().post(new AppPermission(setting));
    }

    @Override
    public void onDestroy() {
        if (mWebView != null) {
            mWebView.handleDestroy();
        }
        hideProgressDialog();
        super.onDestroy();
    }

    public void showProgressDialog() {
        if (mProgressDialog == null || !mProgressDialog.isShowing()) {
            mProgressDialog = ProgressDialog.show(getActivity(), null, getString(R.string.loading), true);
        }
    }

    public void hideProgressDialog() {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    /**
     * Takes a whole "javascript:" URL.
     */
    public void loadUrl(String url) {
        // Only a web view that is up can run it
        if (mWebView != null) {
            mWebView.loadUrl(url);
        }
    }

    /**
     * Takes bare JavaScript, e.g. "BrareNo.MainController.onBackKeyDown()".
     */
    public void runJavascriptMethod(String js) {
        loadUrl("javascript:" + js);
    }
}
