/*
 * Tests how StudentHelper folds violations into a student's summary figures and how it writes
 * student code files, including a user name that would lead outside the target folder.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class StudentHelperTest {
    @Test
    void aggregatesMethodsPerClassCommentsAndMissingRules() {
        Student stud = new Student();
        // Preset to 5 to show that aggregateMetricsInfo recomputes this field: with no violation
        // that counts extended classes it becomes 0.
        stud.totalExtendedClass = 5;
        StudentHelper.addViolationsToStudent(stud, List.of(
                violation(1, "Total methods in this class: 3", "MethodsPerClass"),
                violation(1, "Total methods in this class: 4", "MethodsPerClass"),
                violation(1, "Total methods in this class: 4", "MethodsPerClass"),
                violation(30, "Comment is too large: Too many lines", "CommentSize"),
                violation(200, "Avoid really long classes.", "ExcessiveClassLength")));

        StudentHelper.aggregateMetricsInfo(stud);

        // Methods per class come from the message numbers 3, 4 and 4: the maximum is 4, the sum is
        // 11, and 11/3 = 3.666… is expected rounded to 3.67.
        assertEquals(4, stud.maxMethodsPerClass);
        assertEquals(11, stud.sumMethodsPerClass);
        assertEquals(3.67, stud.avgMethodsPerClass);
        // The expected 15 matches 30 comment lines over the 200-line class, since 30 * 100 / 200 =
        // 15.
        assertEquals(15, stud.commentsPercentage);
        assertEquals(0, stud.totalExtendedClass);
    }

    @Test
    void createJavaFilesSkipsNamesOutsideTheFolder(@TempDir Path dir) throws Exception {
        Path entries = dir.resolve("entries");
        Map<String, Student> students = new LinkedHashMap<>();
        // "../x" would resolve to x.java one folder above entries. The test expects no such file,
        // while alice.java is still written.
        students.put("../x", student("../x"));
        students.put("alice", student("alice"));

        StudentHelper.createJavaFilesFromStudents(students, entries.toString());

        assertEquals("class alice {}", Files.readString(entries.resolve("alice.java")));
        assertFalse(Files.exists(dir.resolve("x.java")));
    }

    private static MetricsViolation violation(int lines, String description, String rule) {
        return new MetricsViolation(1, 1, lines, 1, description, rule, "Custom", 3);
    }

    private static Student student(String userName) {
        Student stud = new Student();
        stud.userName = userName;
        stud.code = "class " + userName + " {}";
        return stud;
    }
}
