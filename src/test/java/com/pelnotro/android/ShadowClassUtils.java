/*
 * Stands in for ClassUtils.getFileNameByPackageName in tests. getResources yields one URL for each
 * class-path root that holds the package's folder. Folder roots are listed by file name, and jar
 * roots are walked entry by entry. The fully qualified names of classes sitting directly in that
 * package are collected.
 */
package com.pelnotro.android;

import android.content.Context;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.File;
import java.io.IOException;
import java.net.JarURLConnection;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Set;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

/**
 * The host's part of ARouter under Robolectric: there are no dex files to scan, so the classes of
 * a package (the route tables) are listed from the class path, folders and jars.
 */
@Implements(className = "com.alibaba.android.arouter.utils.ClassUtils", isInAndroidSdk = false)
public class ShadowClassUtils {

    @Implementation
    public static Set<String> getFileNameByPackageName(Context context, String packageName)
            throws IOException, URISyntaxException {
        // A set, so a class found under two roots is listed once.
        Set<String> names = new HashSet<>();
        String path = packageName.replace('.', '/');
        Enumeration<URL> roots = ShadowClassUtils.class.getClassLoader().getResources(path);
        while (roots.hasMoreElements()) {
            URL url = roots.nextElement();
            if ("file".equals(url.getProtocol())) {
                String[] files = new File(url.toURI()).list();
                for (String name : files == null ? new String[0] : files) {
                    if (name.endsWith(".class")) {
                        // Cutting the six-character .class suffix turns X.class into
                        // packageName.X; nested classes such as X$1.class are kept, and subfolders
                        // never end in .class.
                        names.add(packageName + "." + name.substring(0, name.length() - 6));
                    }
                }
            } else if ("jar".equals(url.getProtocol())) {
                JarFile jar = ((JarURLConnection) url.openConnection()).getJarFile();
                for (Enumeration<JarEntry> e = jar.entries(); e.hasMoreElements(); ) {
                    String name = e.nextElement().getName();
                    // For path com/a/r, com/a/r/X.class passes, while com/a/r/sub/Y.class fails
                    // because a slash follows the package folder.
                    if (name.startsWith(path + "/") && name.endsWith(".class") && name.indexOf('/', path.length() + 1) < 0) {
                        names.add(name.substring(0, name.length() - 6).replace('/', '.'));
                    }
                }
            }
        }
        return names;
    }
}
