/*
 * Resolves files in the app's cache directory and reads a whole file as UTF-8 text.
 */
package com.base.pinealagland.util.file;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;

public class FileUtils {
    public static File getCacheFile(Context context, String name) {
        return new File(context.getCacheDir(), name);
    }

    public static StringBuilder readFile(File file) throws IOException {
        StringBuilder text = new StringBuilder();
        Reader reader = new InputStreamReader(new FileInputStream(file), "UTF-8");
        try {
            char[] buffer = new char[4096];
            // read returns -1 at the end of the stream, which ends the loop; the finally block
            // closes the reader even when reading throws.
            for (int n; (n = reader.read(buffer)) > 0; ) {
                text.append(buffer, 0, n);
            }
        } finally {
            reader.close();
        }
        // Returns the builder itself so callers can keep appending.
        return text;
    }
}
