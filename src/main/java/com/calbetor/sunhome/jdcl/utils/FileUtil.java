package com.calbetor.sunhome.jdcl.utils;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

/**
 * Reads the UTF-8 text of a raw resource named as "raw://name".
 */
public class FileUtil {
    private static final String RAW_PREFIX = "raw://";

    public static String getString(Context context, String url) throws IOException {
        String name = url.substring(RAW_PREFIX.length());
        int id = context.getResources().getIdentifier(name, "raw", context.getPackageName());
        if (id == 0) {
            throw new FileNotFoundException(url);
        }
        InputStream in = context.getResources().openRawResource(id);
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        } finally {
            in.close();
        }
    }
}
