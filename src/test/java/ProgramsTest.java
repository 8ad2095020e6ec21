/*
 * Runs the two main programs on the example input and checks the files they leave under resources.
 * These tests depend on the working directory and share files on disk, so their order matters.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.FileReader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.List;

import com.opencsv.CSVReader;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;
import org.junit.jupiter.api.io.TempDir;

/**
 * Runs both programs from the project root on the example input; Example analyses the files that
 * ExampleProgramatic writes, so it runs second.
 */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class ProgramsTest {
    @Test
    @Order(1)
    void exampleProgramaticWritesFiguresPerStudent() throws Exception {
        // The assertions below read back the entries/<userName>.java files and the output.csv that
        // this run writes.
        ExampleProgramatic.main(new String[0]);

        assertTrue(Files.exists(Paths.get("resources/input/entries/alice.java")));
        List<String[]> rows;
        try (CSVReader reader = new CSVReader(new FileReader("resources/output/output.csv"))) {
            rows = reader.readAll();
        }
        // Columns are found by header name, so a reordered layout still passes. A missing name
        // gives index -1 and then an ArrayIndexOutOfBoundsException.
        List<String> header = Arrays.asList(rows.get(0));
        String[] bob = rows.stream().filter(row -> row[0].equals("bob")).findFirst().get();
        assertEquals("1", bob[header.indexOf("totalExtendedClass")]);
        assertEquals("2", bob[header.indexOf("totalImplementedInterface")]);
        assertEquals("3", bob[header.indexOf("maxCyclomaticComplexity")]);
        assertEquals("16", bob[header.indexOf("maxClassLength")]);
    }

    @Test
    @Order(2)
    void exampleWritesTheReportOfTheStudentFiles() throws Exception {
        Path report = Paths.get("resources/pmd-report.json");
        // Deleting any earlier report ensures the read below sees the file this run wrote.
        Files.deleteIfExists(report);

        Example.main(new String[0]);

        String json = Files.readString(report);
        assertTrue(json.contains("alice.java") && json.contains("bob.java"));
    }

    @Test
    void deleteAllFilesLeavesSubfolders(@TempDir Path dir) throws Exception {
        Files.writeString(dir.resolve("old.java"), "class old {}");
        Path nested = Files.createDirectories(dir.resolve("sub")).resolve("kept.java");
        Files.writeString(nested, "class kept {}");

        // Only files directly in the folder are removed; the sub folder and the file inside it
        // remain.
        ExampleProgramatic.deleteAllFiles(dir.toString());

        assertFalse(Files.exists(dir.resolve("old.java")));
        assertTrue(Files.exists(nested));
    }
}
