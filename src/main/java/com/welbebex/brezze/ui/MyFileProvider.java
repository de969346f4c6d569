/*
 * Subclasses the AndroidX FileProvider without adding any members.
 */
package com.welbebex.brezze.ui;

import androidx.core.content.FileProvider;

public class MyFileProvider extends FileProvider {
}
