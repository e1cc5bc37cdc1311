package com.jalsarix.myungsun;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class ZipUtils {

    /**
     * Unpacks every entry of zipFile, folders included, under location. An entry whose name would
     * lead outside location is refused with an IOException.
     *
     * @param deleteZip true deletes zipFile once it is unpacked (GetNewJoobo2 deletes it itself)
     */
    public static void unzip(String zipFile, String location, boolean deleteZip) throws IOException {
        File base = new File(location);
        base.mkdirs();
        ZipFile zip = new ZipFile(zipFile);
        try {
            Enumeration<? extends ZipEntry> entries = zip.entries();
            while (entries.hasMoreElements()) {
                ZipEntry entry = entries.nextElement();
                File target = new File(base, entry.getName());
                if (!FileDown.isInside(base, target)) {
                    throw new IOException("zip entry outside " + location + ": " + entry.getName());
                }
                if (entry.isDirectory()) {
                    target.mkdirs();
                    continue;
                }
                target.getParentFile().mkdirs();
                InputStream in = zip.getInputStream(entry);
                OutputStream out = new FileOutputStream(target);
                byte[] buffer = new byte[8192];
                int count;
                while ((count = in.read(buffer)) != -1) {
                    out.write(buffer, 0, count);
                }
                out.close();
                in.close();
            }
        } finally {
            zip.close();
        }
        if (deleteZip) {
            new File(zipFile).delete();
        }
    }
}
