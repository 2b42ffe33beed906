/*
 * Inherits all behaviour from the androidx FileProvider unchanged, under its own class name.
 */
package com.pelnotro.android.lib_common.utils;

import androidx.core.content.FileProvider;

public class BuglyFileProvider extends FileProvider {
}
