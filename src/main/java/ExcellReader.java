/*
 * Loads student responses from a CSV file into a map keyed by user name, keeping row order so
 * later steps and the output see students in the order they were listed.
 */
import java.io.FileReader;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import com.opencsv.CSVReader;
import com.opencsv.exceptions.CsvValidationException;

/**
 * Reads the responses CSV: a header row, then the user name and the code of each student.
 */
public class ExcellReader {
    private final String csvPath;

    public ExcellReader(String csvPath) {
        this.csvPath = csvPath;
    }

    /**
     * Students keyed by user name, in file order; a later row with the same user name replaces the
     * earlier one.
     */
    public Map<String, Student> readStudents() throws IOException, CsvValidationException {
        Map<String, Student> students = new LinkedHashMap<>();
        try (CSVReader reader = new CSVReader(new FileReader(csvPath))) {
            // Skips the header row, so the first data row is never read as a student.
            reader.readNext();
            String[] row;
            while ((row = reader.readNext()) != null) {
                Student stud = new Student();
                // Each row needs at least two columns, and a shorter row throws
                // ArrayIndexOutOfBoundsException; any extra columns are ignored.
                stud.userName = row[0];
                stud.code = row[1];
                students.put(stud.userName, stud);
            }
        }
        return students;
    }
}
