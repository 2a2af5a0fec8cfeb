/*
 * Streams a zip file entry by entry into a target folder, creating folders as needed. It checks
 * each entry's resolved path before writing and stops with an IOException at the first problem.
 * Files written before a failure stay on disk.
 */
package app.archive;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Unpacks zip archives (the downloaded face models).
 */
public final class ZipUtils {
    private ZipUtils() {
    }

    /**
     * Unpacks zipFile into targetDir (created when missing) and gives the paths of the files
     * written. Entries that would land outside targetDir are refused.
     */
    public static List<String> unzip(File zipFile, File targetDir) throws IOException {
        List<String> written = new ArrayList<>();
        if (!targetDir.exists() && !targetDir.mkdirs()) {
            throw new IOException("Can't create " + targetDir);
        }
        // The trailing separator keeps a sibling folder whose name merely starts with the target's
        // name (models2 beside models) from passing the prefix check.
        String root = targetDir.getCanonicalPath() + File.separator;
        byte[] buffer = new byte[8192];
        try (InputStream in = new BufferedInputStream(new FileInputStream(zipFile));
             ZipInputStream zip = new ZipInputStream(in)) {
            ZipEntry entry;
            while ((entry = zip.getNextEntry()) != null) {
                File out = new File(targetDir, entry.getName());
                // The canonical path resolves ".." parts and links, so a name such as ../x is
                // compared by where it really lands.
                if (!out.getCanonicalPath().startsWith(root)) {
                    throw new IOException("Entry outside the target folder: " + entry.getName());
                }
                if (entry.isDirectory()) {
                    if (!out.isDirectory() && !out.mkdirs()) {
                        throw new IOException("Can't create " + out);
                    }
                    continue;
                }
                // Archives may list a file without a separate entry for its folder, so the parent
                // is created here.
                File parent = out.getParentFile();
                if (parent != null && !parent.isDirectory() && !parent.mkdirs()) {
                    throw new IOException("Can't create " + parent);
                }
                try (OutputStream os = new FileOutputStream(out)) {
                    int n;
                    // ZipInputStream reads only the current entry's bytes and returns -1 at its
                    // end, so this loop copies exactly one file.
                    while ((n = zip.read(buffer)) > 0) {
                        os.write(buffer, 0, n);
                    }
                }
                // Only files are recorded; directory entries were skipped above.
                written.add(out.getAbsolutePath());
            }
        }
        return written;
    }
}
