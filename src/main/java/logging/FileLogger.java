package logging;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.time.LocalDateTime;

/**
 * Appends each alert, with its time, to the log file in the plugin's data folder.
 */
public final class FileLogger {

    /**
     * Set when the plugin starts.
     */
    public static File file;

    public static void log(String message) {
        try (FileWriter writer = new FileWriter(file, true)) {
            writer.write("[" + LocalDateTime.now().withNano(0) + "] " + message + System.lineSeparator());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
