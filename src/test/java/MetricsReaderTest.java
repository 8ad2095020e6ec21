/*
 * Checks that MetricsReader turns a PMD JSON report into MetricsFile objects, taking metric values
 * from messages or from line spans, and that it returns null when the report file is missing.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class MetricsReaderTest {
    @Test
    void readsMetricValuesFromMessagesAndLineSpans(@TempDir Path dir) throws Exception {
        Path report = dir.resolve("pmd-report.json");
        // The JSON uses PMD's lowercase keys such as "filename" and "beginline"; only the files
        // array carries data.
        Files.writeString(report, "{\"formatVersion\": 0, \"pmdVersion\": \"6.55.0\", \"files\": [{"
                + "\"filename\": \"alice.java\", \"violations\": ["
                + violation(3, 9, "The method 'f2(int)' has an NPath complexity of 3, current threshold is 1", "NPathComplexity")
                + ", " + violation(10, 13, "Comment is too large: Too many lines", "CommentSize")
                + "]}], \"suppressedViolations\": [], \"processingErrors\": [], \"configurationErrors\": []}");

        List<MetricsFile> files = MetricsReader.getInstance().readFile(report.toString());

        assertEquals("alice.java", files.get(0).fileName);
        // The digit inside 'f2(int)' is ignored, so the NPath message gives 3.
        assertEquals(3, files.get(0).violations.get(0).metricValue);
        assertEquals("NPathComplexity", files.get(0).violations.get(0).rule);
        assertEquals(4, files.get(0).violations.get(1).metricValue);
    }

    @Test
    void missingReportGivesNull(@TempDir Path dir) {
        assertNull(MetricsReader.getInstance().readFile(dir.resolve("none.json").toString()));
    }

    /**
     * Descriptions go into the JSON unescaped, so they must not contain double quotes or
     * backslashes.
     */
    private static String violation(int beginLine, int endLine, String description, String rule) {
        return "{\"beginline\": " + beginLine + ", \"begincolumn\": 5, \"endline\": " + endLine
                + ", \"endcolumn\": 5, \"description\": \"" + description + "\", \"rule\": \"" + rule
                + "\", \"ruleset\": \"Design\", \"priority\": 3}";
    }
}
