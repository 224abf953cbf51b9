/*
 * Stand-in for FolioReader (the EPUB reader library, not served by Maven Central here): a reader is
 * not rebuilt; it keeps the books that the app asked to open.
 */
package com.folioreader;

import java.util.ArrayList;
import java.util.List;

public class FolioReader {

    private static final FolioReader INSTANCE = new FolioReader();
    private final List<String> mOpenedBooks = new ArrayList<>();

    public static FolioReader get() {
        return INSTANCE;
    }

    public FolioReader openBook(String assetOrSdcardPath) {
        mOpenedBooks.add(assetOrSdcardPath);
        return this;
    }

    public List<String> getOpenedBooks() {
        return mOpenedBooks;
    }
}
