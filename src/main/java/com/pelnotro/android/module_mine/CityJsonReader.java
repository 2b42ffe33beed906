package com.pelnotro.android.module_mine;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

/**
 * Reads the city data (assets/city.json). Each entry's "string" list is [code, name]; a first entry made of
 * digits is the code, so the name is the second one.
 */
public class CityJsonReader {

    public String readAsset(Context context, String fileName) {
        try (InputStream in = context.getAssets().open(fileName)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            return out.toString("UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    public String getJson(Context context, String fileName) {
        return readAsset(context, fileName);
    }

    public static boolean isAlternateName(String first) {
        return first != null && first.matches("\\d+");
    }

    public static boolean needsSecondEntry(String first) {
        return isAlternateName(first);
    }
}
