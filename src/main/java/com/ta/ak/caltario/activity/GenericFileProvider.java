/*
 * An empty subclass of FileProvider, so all its behavior is inherited.
 */
package com.ta.ak.caltario.activity;

import androidx.core.content.FileProvider;

public class GenericFileProvider extends FileProvider {
}
