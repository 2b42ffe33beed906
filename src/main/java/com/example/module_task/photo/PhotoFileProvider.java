/*
 * Reuses FileProvider unchanged under this module's own class name.
 */
package com.example.module_task.photo;

import androidx.core.content.FileProvider;

public class PhotoFileProvider extends FileProvider {
}
