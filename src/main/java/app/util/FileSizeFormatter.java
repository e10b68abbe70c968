/*
 * Formats a file's length in binary units with up to two decimals, and throws for anything that is
 * not a regular file.
 */
package app.util;

import java.io.File;
import java.text.DecimalFormat;

public class FileSizeFormatter {

    private final static DecimalFormat decimalFormat = new DecimalFormat("#.##");

    public static String formatFileSize(File file) {
        if (!file.isFile()) throw new IllegalArgumentException("Expected a file");

        double length = file.length();
        double result;

        // The thresholds are strict: exactly 1024 bytes prints "1024 B", and 1536 bytes prints
        // "1.5 KiB".
        if (length > 1024 * 1024) {
            result = length / (1024 * 1024);
            return decimalFormat.format(result) + " MiB";
        } else if (length > 1024) {
            result = length / 1024;
            return decimalFormat.format(result) + " KiB";
        }

        result = length;
        return decimalFormat.format(result) + " B";
    }
}
