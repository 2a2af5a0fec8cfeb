/*
 * Accepts a file name only when it starts with the prefix given at construction and ends in
 * ".jpg"; both checks are case-sensitive.
 */
package app.ui2;

import java.io.File;
import java.io.FilenameFilter;

public final class JpgPrefixFilter implements FilenameFilter {

    public final String prefix;

    public JpgPrefixFilter(String prefix)
    {
        this.prefix = prefix;
    }

    @Override
    public final boolean accept(File dir, String name)
    {
        return name.startsWith(prefix) && name.endsWith(".jpg");
    }

}
