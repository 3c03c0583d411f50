/*
 * Inherits androidx FileProvider unchanged, so all content-URI handling comes from the parent
 * class.
 */
package com.ralnetra.smartbus.utils.update;

import androidx.core.content.FileProvider;

public class MNUpdateApkFileProvider extends FileProvider {
}
