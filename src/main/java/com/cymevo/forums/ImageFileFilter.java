/*
 * Accepts a file when its lowercased name ends with jpg, png, gif or jpeg, so Photo.PNG passes and
 * notes.txt does not.
 */
package com.cymevo.forums;

import java.io.File;
import java.io.FileFilter;

class ImageFileFilter implements FileFilter {

    private final String[] okFileExtensions = new String[] {"jpg", "png", "gif","jpeg"};

    public ImageFileFilter() {
    }

    public boolean accept(File file)
    {
        for (String extension : okFileExtensions)
        {
            if (file.getName().toLowerCase().endsWith(extension))
            {
                return true;
            }
        }
        return false;
    }

}
