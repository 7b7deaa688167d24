/*
 * Filename filter that accepts only names beginning with the prefix given at construction;
 * matching is case-sensitive.
 */
package com.dalrito.sdk;

import java.io.File;
import java.io.FilenameFilter;

class PrefixFilter implements FilenameFilter {

    private final String prefix;


    PrefixFilter(String prefix) {

        this.prefix = prefix;
    }


    @Override
    public boolean accept(File file, String s) {

        return s.startsWith(prefix);
    }
}
