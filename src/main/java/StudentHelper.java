/*
 * Turns a student's PMD violations into summary figures, and writes each student's code into its
 * own source file. addViolationsToStudent groups the violations by rule name into metricsByRule.
 * aggregateMetricsInfo then reads that map rule by rule to set maxima, minima, two-place averages,
 * sums, counts and a comment percentage on the Student, so it must be called after the grouping.
 * createJavaFilesFromStudents is independent and writes one <userName>.java per student through
 * FileCreator.
 */
import java.io.IOException;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.IntSummaryStatistics;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.codehaus.groovy.runtime.DefaultGroovyMethods;

public class StudentHelper {
    /**
     * Replaces the student's metricsByRule with the violations grouped by rule name: rules
     * NcssCount, NcssCount and CognitiveComplexity give two keys, with lists of 2 and 1. A rule
     * with no violations gets no key, which is why every aggregator checks for null. Null input
     * leaves the student unchanged.
     */
    public static void addViolationsToStudent(Student stud, List<MetricsViolation> violations) {
        if (stud==null || violations==null) {
            return;
        }

        stud.metricsByRule = violations.stream().collect(Collectors.groupingBy(w -> w.rule));
    }

    /**
     * Writes each student's code to <userName>.java under path. The target is normalized and must
     * stay inside the base directory. With base /w/entries, a userName of "../other" resolves to
     * /w/other.java and is skipped with a message rather than written.
     */
    public static void createJavaFilesFromStudents(Map<String, Student> students, String path) throws IOException {
        Path baseDir = Paths.get(path).toAbsolutePath().normalize();
        for (Map.Entry<String, Student> entry : students.entrySet()) {
            Student stud = entry.getValue();

            Path target = baseDir.resolve(stud.userName + ".java").normalize();
            if (!target.startsWith(baseDir) || target.equals(baseDir)) {
                System.err.println("Invalid username for file creation: " + stud.userName);
                continue;
            }

            String filePath = path + "/" + stud.userName + ".java";

            FileCreator.createFileAndWriteContent(filePath, stud.code);
        }
    }

    /**
     * Null means no student matched the report entry. The aggregators run independently, each
     * reading its own rule's list from metricsByRule.
     */
    public static void aggregateMetricsInfo (Student stud) {
        if (stud==null ) {
            return;
        }
        aggregateCognitiveComplexity(stud);
        aggregateClassLength(stud);
        aggregateMethodLength(stud);
        aggregateCyclomaticComplexity(stud);
        aggregateNcssCount(stud);
        aggregateNPathComplexity(stud);
        aggregateExtendedClass(stud);
        aggregateImplementedInterface(stud);
        aggregateCommentsPercentage(stud);
        aggregateMethodsPerClass(stud);
    }

    /**
     * Records the largest and the total of the MethodsPerClass values and their mean to two
     * places: values 4, 6 and 9 give max 9, sum 19 and average 6.33. With no values the fields
     * keep what they held.
     */
    private static void aggregateMethodsPerClass(Student stud) {
        List<MetricsViolation> methodsPerClass = stud.metricsByRule.get("MethodsPerClass");
        if (methodsPerClass==null || methodsPerClass.size()==0) {
            return ;
        }

        IntSummaryStatistics statistics = methodsPerClass.stream().mapToInt(x -> x.metricValue).summaryStatistics();

        stud.maxMethodsPerClass = statistics.getMax();
        stud.sumMethodsPerClass = statistics.getSum();
        stud.avgMethodsPerClass = DefaultGroovyMethods.round(statistics.getAverage(), 2);
    }

    /**
     * Sums the CommentSize values and the ExcessiveClassLength values and gives their ratio as a
     * rounded percentage: 30 over 200 gives 15. Both rules must have violations, otherwise the
     * field is left as it was.
     */
    private static void aggregateCommentsPercentage(Student stud) {
        List<MetricsViolation> commentSize = stud.metricsByRule.get("CommentSize");
        List<MetricsViolation> classLength = stud.metricsByRule.get("ExcessiveClassLength");
        if (commentSize==null || classLength==null) {
            return;
        }

        double commentLines = 0.0;
        double totalLength = 0.0;
        for (MetricsViolation item : classLength) {
            totalLength += item.metricValue;
        }

        for (MetricsViolation item : commentSize) {
            commentLines += item.metricValue;
        }

        double procent= (commentLines / totalLength) * 100;

        stud.commentsPercentage = Math.round(procent);
    }

    /**
     * Counts the violations under the rule rather than summing their values; when the rule is
     * absent the field is set to 0 rather than left as it was.
     */
    private static void aggregateExtendedClass(Student stud) {
        List<MetricsViolation> extendedClass = stud.metricsByRule.get("ExtendedClass");
        if (extendedClass==null) {
            stud.totalExtendedClass = 0;
            return;
        }

        stud.totalExtendedClass = extendedClass.size();
    }

    /**
     * Same counting as aggregateExtendedClass, for ImplementedInterface.
     */
    private static void aggregateImplementedInterface(Student stud) {
        List<MetricsViolation> implementedInterface = stud.metricsByRule.get("ImplementedInterface");
        if (implementedInterface==null) {
            stud.totalImplementedInterface = 0;
            return;
        }

        stud.totalImplementedInterface = implementedInterface.size();
    }

    /**
     * Takes the maximum, the minimum and the two-place mean of the CognitiveComplexity values:
     * values 3, 5 and 10 give 10, 3 and 6.0. The length, NCSS, cyclomatic and NPath methods below
     * follow the same pattern for their own rule, and leave their fields untouched when the rule
     * has no violations.
     */
    private static void aggregateCognitiveComplexity(Student stud) {
        List<MetricsViolation> cognitiveComplexity = stud.metricsByRule.get("CognitiveComplexity");
        if (cognitiveComplexity==null || cognitiveComplexity.size()==0) {
            return ;
        }

        IntSummaryStatistics statistics = cognitiveComplexity.stream().mapToInt(x -> x.metricValue).summaryStatistics();

        stud.maxCognitiveComplexity = statistics.getMax();
        stud.minCognitiveComplexity = statistics.getMin();
        stud.avgCognitiveComplexity = DefaultGroovyMethods.round(statistics.getAverage(), 2);
    }

    private static void aggregateClassLength(Student stud) {
        List<MetricsViolation> items = stud.metricsByRule.get("ExcessiveClassLength");
        if (items==null || items.size()==0) {
            return ;
        }

        IntSummaryStatistics statistics = items.stream().mapToInt(x -> x.metricValue).summaryStatistics();

        stud.maxClassLength = statistics.getMax();
        stud.minClassLength = statistics.getMin();
        stud.avgClassLength = DefaultGroovyMethods.round(statistics.getAverage(), 2);
    }

    private static void aggregateMethodLength(Student stud) {
        List<MetricsViolation> items = stud.metricsByRule.get("ExcessiveMethodLength");
        if (items==null || items.size()==0) {
            return ;
        }

        IntSummaryStatistics statistics = items.stream().mapToInt(x -> x.metricValue).summaryStatistics();

        stud.maxMethodLength = statistics.getMax();
        stud.minMethodLength = statistics.getMin();
        stud.avgMethodLength = DefaultGroovyMethods.round(statistics.getAverage(), 2);
    }

    private static void aggregateNcssCount(Student stud) {
        List<MetricsViolation> items = stud.metricsByRule.get("NcssCount");
        if (items==null || items.size()==0) {
            return ;
        }

        IntSummaryStatistics statistics = items.stream().mapToInt(x -> x.metricValue).summaryStatistics();

        stud.maxNcssCount = statistics.getMax();
        stud.minNcssCount = statistics.getMin();
        stud.avgNcssCount = DefaultGroovyMethods.round(statistics.getAverage(), 2);
    }

    private static void aggregateCyclomaticComplexity(Student stud) {
        List<MetricsViolation> items = stud.metricsByRule.get("CyclomaticComplexity");
        if (items==null || items.size()==0) {
            return ;
        }

        IntSummaryStatistics statistics = items.stream().mapToInt(x -> x.metricValue).summaryStatistics();

        stud.maxCyclomaticComplexity = statistics.getMax();
        stud.minCyclomaticComplexity = statistics.getMin();
        stud.avgCyclomaticComplexity = DefaultGroovyMethods.round(statistics.getAverage(), 2);
    }

    private static void aggregateNPathComplexity(Student stud) {
        List<MetricsViolation> items = stud.metricsByRule.get("NPathComplexity");
        if (items==null || items.size()==0) {
            return ;
        }

        IntSummaryStatistics statistics = items.stream().mapToInt(x -> x.metricValue).summaryStatistics();

        stud.maxNPathComplexity = statistics.getMax();
        stud.minNPathComplexity = statistics.getMin();
        stud.avgNPathComplexity = DefaultGroovyMethods.round(statistics.getAverage(), 2);
    }
}
