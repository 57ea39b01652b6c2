/*
 * Reads a stream or an asset fully into a UTF-8 string; readAssetsString opens and closes the
 * asset and delegates to readString.
 */
package com.tornemex.usrcck.util;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class AssetsUtils {

    /**
     * The whole asset as UTF-8 text. Throws when the asset does not exist.
     */
    public static String readAssetsString(Context context, String fileName) throws IOException {
        try (InputStream in = context.getAssets().open(fileName)) {
            return readString(in);
        }
    }

    /**
     * The rest of the stream as UTF-8 text; the caller closes it.
     */
    public static String readString(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        // Decoding happens once, after all bytes are gathered, so a multi-byte character split
        // across two 4096-byte reads still decodes correctly.
        return out.toString("UTF-8");
    }
}
