package com.dalbenia.edify.utils;

/**
 * splits a path into folder, name and extension at the given separators
 */
public class Filename {

    private final String mFullPath;
    private final char mPathSeparator, mExtensionSeparator;

    public Filename(String str, char sep, char ext) {
        mFullPath = str;
        mPathSeparator = sep;
        mExtensionSeparator = ext;
    }

    // the text after the last extension separator of the file name, "" when it has none
    public String extension() {
        String name = mFullPath.substring(mFullPath.lastIndexOf(mPathSeparator) + 1);
        int dot = name.lastIndexOf(mExtensionSeparator);
        return dot < 0 ? "" : name.substring(dot + 1);
    }

    // the file name without its extension
    public String filename() {
        String name = mFullPath.substring(mFullPath.lastIndexOf(mPathSeparator) + 1);
        int dot = name.lastIndexOf(mExtensionSeparator);
        return dot < 0 ? name : name.substring(0, dot);
    }
}
