package com.obrevia.assistant.models;

import android.content.Context;
import android.content.res.AssetManager;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;

/**
 * The page scripts (Tatkal booking and wishlist import) ship as assets; they are copied to the
 * app's private files and read back from there when a page is injected.
 */
public class TatkalAPImanager {

    private static final String TAG = "TatkalAPImanager";

    public static void writeAllJsFileFromAssetToPrivateStorage(Context context) {
        AssetManager assets = context.getAssets();
        try {
            String[] names = assets.list("");
            if (names == null) return;
            for (String name : names) {
                if (!name.endsWith(".js")) continue;
                try (InputStream in = assets.open(name);
                     OutputStream out = new FileOutputStream(new File(context.getFilesDir(), name))) {
                    byte[] buffer = new byte[8192];
                    for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
                }
            }
        } catch (IOException e) {
            Log.e(TAG, "copying the scripts failed", e);
        }
    }

    /** The script's bytes, or none when it was never copied. */
    public static byte[] readJSFileFromPrivateStorage(String fileName, Context context) {
        File file = new File(context.getFilesDir(), fileName);
        try {
            return Files.readAllBytes(file.toPath());
        } catch (IOException e) {
            Log.e(TAG, "reading " + fileName + " failed", e);
            return new byte[0];
        }
    }
}
