/*
 * Runs PMD with the project ruleset over a small generated source file and checks the messages of
 * the MethodsPerClass rule.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.stream.Collectors;

import net.sourceforge.pmd.PMDConfiguration;
import net.sourceforge.pmd.PmdAnalysis;
import net.sourceforge.pmd.Report;
import net.sourceforge.pmd.RuleViolation;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class MyRuleTest {
    @Test
    void countsMethodsPerClassBodyIncludingNestedClasses(@TempDir Path dir) throws Exception {
        // Outer declares a() and b() and Inner declares c(). The expected count of 3 for Outer
        // shows that methods of nested classes are counted in the enclosing class, while Inner is
        // also reported by itself with 1.
        Files.writeString(dir.resolve("Outer.java"), "public class Outer {\n"
                + "    void a() {}\n"
                + "    void b() {}\n"
                + "    static class Inner {\n"
                + "        void c() {}\n"
                + "    }\n"
                + "}\n");
        PMDConfiguration configuration = new PMDConfiguration();
        // This path is relative to the working directory, so the test must run from the project
        // root.
        configuration.addRuleSet("resources/ruleset.xml");
        configuration.setInputPaths(dir.toString());

        Report report;
        try (PmdAnalysis pmd = PmdAnalysis.create(configuration)) {
            report = pmd.performAnalysisAndCollectReport();
        }

        List<String> messages = report.getViolations().stream()
                .filter(v -> v.getRule().getName().equals("MethodsPerClass"))
                .map(RuleViolation::getDescription)
                .collect(Collectors.toList());
        // The expected list relies on the report giving Outer's violation before Inner's.
        assertEquals(List.of("Total methods in this class: 3", "Total methods in this class: 1"), messages);
    }
}
