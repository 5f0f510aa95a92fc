// Stand-in for cordova-plugin-file's FileUtils plugin (npm's releases lack the two clear calls the
// app makes): the plugin config.xml loads, with the members the app calls to drop it between team
// pages.
package org.apache.cordova.file;

import org.apache.cordova.CordovaInterface;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.CordovaWebView;

public class FileUtils extends CordovaPlugin {
    private static FileUtils sFilePlugin;

    @Override
    public void initialize(CordovaInterface cordova, CordovaWebView webView) {
        super.initialize(cordova, webView);
        // like the plugin, the first one initialized serves every later web view
        if (sFilePlugin == null) {
            sFilePlugin = this;
        }
    }

    public static FileUtils getFilePlugin() {
        return sFilePlugin;
    }

    /**
     * The stand-in registers no file systems, so there are none to drop.
     */
    public void clearFileSystems() {
    }

    public static void clearFilePlugin() {
        sFilePlugin = null;
    }
}
