/*
 * Writes text to a path as UTF-8, creating any missing parent directories first.
 */
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

public class FileCreator {
    /**
     * Writes the content to the file, creating it and its missing parent folders, or replacing it.
     */
    public static void createFileAndWriteContent(String filePath, String content) throws IOException {
        Path file = Paths.get(filePath);
        // A bare file name has no parent, and createDirectories would then get null, so this step
        // is skipped.
        if (file.getParent() != null) {
            Files.createDirectories(file.getParent());
        }
        Files.write(file, content.getBytes(StandardCharsets.UTF_8));
    }
}
