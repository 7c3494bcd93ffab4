// Stand-in for MaterialFilePicker's CompositeFilter: keeps files that every filter keeps.
package com.nbsp.materialfilepicker.filter;

import java.io.File;
import java.io.FileFilter;
import java.io.Serializable;
import java.util.ArrayList;

public class CompositeFilter implements FileFilter, Serializable {
    private final ArrayList<FileFilter> filters;

    public CompositeFilter(ArrayList<FileFilter> filters) {
        this.filters = filters;
    }

    @Override
    public boolean accept(File f) {
        for (FileFilter filter : filters) {
            if (!filter.accept(f)) {
                return false;
            }
        }
        return true;
    }
}
