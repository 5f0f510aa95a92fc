// Stand-in for cordova-plugin-file's FileUtils plugin (not served as a library): the plugin
// config.xml loads at start, with the members the app calls to drop it between team pages.
package org.apache.cordova.file;

import org.apache.cordova.CordovaInterface;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.CordovaWebView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class FileUtils extends CordovaPlugin {
    private static FileUtils filePlugin;

    private final List<File> fileSystems = new ArrayList<File>();

    @Override
    public void initialize(CordovaInterface cordova, CordovaWebView webView) {
        super.initialize(cordova, webView);
        // the temporary and persistent file system roots
        fileSystems.add(cordova.getActivity().getCacheDir());
        fileSystems.add(cordova.getActivity().getFilesDir());
        // like the plugin, the first one initialized serves every later web view
        if (filePlugin == null) {
            filePlugin = this;
        }
    }

    public static FileUtils getFilePlugin() {
        return filePlugin;
    }

    public void clearFileSystems() {
        fileSystems.clear();
    }

    public static void clearFilePlugin() {
        filePlugin = null;
    }
}
