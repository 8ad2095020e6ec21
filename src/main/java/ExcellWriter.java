/*
 * Writes a fixed header and then one CSV row per student, in the map's iteration order, with the
 * user name followed by the aggregated metric fields as text. The header array and the row array
 * built in the loop must list their columns in the same order, because readers find a column by
 * its header name.
 */
import java.io.FileWriter;
import java.io.IOException;
import java.util.Map;

import com.opencsv.CSVWriter;

/**
 * Writes the output CSV: a header row, then each student's user name and metric figures.
 */
public class ExcellWriter {
    /**
     * Any column added, removed or moved here must change the same position in the row array in
     * writeStudents; ProgramsTest finds values by these names.
     */
    private static final String[] HEADER = {"userName",
            "maxCognitiveComplexity", "minCognitiveComplexity", "avgCognitiveComplexity",
            "maxClassLength", "minClassLength", "avgClassLength",
            "maxMethodLength", "minMethodLength", "avgMethodLength",
            "maxCyclomaticComplexity", "minCyclomaticComplexity", "avgCyclomaticComplexity",
            "maxNcssCount", "minNcssCount", "avgNcssCount",
            "maxNPathComplexity", "minNPathComplexity", "avgNPathComplexity",
            "totalExtendedClass", "totalImplementedInterface", "commentsPercentage",
            "maxMethodsPerClass", "sumMethodsPerClass", "avgMethodsPerClass"};

    private final String csvPath;

    public ExcellWriter(String csvPath) {
        this.csvPath = csvPath;
    }

    public void writeStudents(Map<String, Student> students) throws IOException {
        // FileWriter replaces any existing file and uses the platform default charset.
        // Try-with-resources flushes and closes the writer even when a write fails.
        try (CSVWriter writer = new CSVWriter(new FileWriter(csvPath))) {
            writer.writeNext(HEADER);
            for (Student s : students.values()) {
                // Concatenating with "" turns each int, long or double into its Java string form,
                // so an average is written as "3.67" and an unset figure as "0".
                writer.writeNext(new String[]{s.userName,
                        "" + s.maxCognitiveComplexity, "" + s.minCognitiveComplexity, "" + s.avgCognitiveComplexity,
                        "" + s.maxClassLength, "" + s.minClassLength, "" + s.avgClassLength,
                        "" + s.maxMethodLength, "" + s.minMethodLength, "" + s.avgMethodLength,
                        "" + s.maxCyclomaticComplexity, "" + s.minCyclomaticComplexity, "" + s.avgCyclomaticComplexity,
                        "" + s.maxNcssCount, "" + s.minNcssCount, "" + s.avgNcssCount,
                        "" + s.maxNPathComplexity, "" + s.minNPathComplexity, "" + s.avgNPathComplexity,
                        "" + s.totalExtendedClass, "" + s.totalImplementedInterface, "" + s.commentsPercentage,
                        "" + s.maxMethodsPerClass, "" + s.sumMethodsPerClass, "" + s.avgMethodsPerClass});
            }
        }
    }
}
