/*
 * Loads an asset into a string by copying its bytes into memory in 4 KB chunks and decoding them
 * as UTF-8. Any read failure is logged and returns null, and the stream is closed whenever it was
 * opened.
 */
package com.brareno.android.utils.file;

import android.content.Context;

import com.brareno.android.utils.logging.SNLog;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public final class FileUtil {
    private FileUtil() {
    }

    /**
     * Reads a file from the app's assets as UTF-8 text. Returns null when it cannot be read.
     */
    public static String readAssetsFile(Context context, String fileName) {
        // Declared outside the try so the finally block can close it even when reading fails
        // partway.
        InputStream in = null;
        try {
            in = context.getAssets().open(fileName);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            // Decoding only after every byte is read keeps multi-byte characters that span two
            // chunks intact.
            return out.toString("UTF-8");
        } catch (IOException e) {
            SNLog.e("FileUtil", "Reading asset " + fileName, e);
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    // nothing left to do
                }
            }
        }
    }
}
