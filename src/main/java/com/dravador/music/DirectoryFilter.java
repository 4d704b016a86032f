/*
 * File filter that accepts only directories, so a folder listing made with it leaves out regular
 * files.
 */
package com.dravador.music;

import java.io.File;
import java.io.FileFilter;

final class DirectoryFilter implements FileFilter {
    private DirectoryScanner scanner;

    DirectoryFilter(DirectoryScanner directoryScanner) {
        this.scanner = directoryScanner;
    }

    @Override
    public final boolean accept(File file) {
        return file.isDirectory();
    }
}
