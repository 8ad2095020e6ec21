/*
 * Mutable record of one student: the user name and code read from the CSV, violations grouped
 * under a string key, and the summary figures the CSV writer outputs.
 */
import java.util.List;
import java.util.Map;

/**
 * One student's response and the figures StudentHelper aggregates from its PMD violations.
 */
public class Student {
    public String userName;
    public String code;
    public Map<String, List<MetricsViolation>> metricsByRule;

    /**
     * Each metric has an int maximum, an int minimum and a double average. All of them stay 0
     * unless they are set.
     */
    public int maxCognitiveComplexity;
    public int minCognitiveComplexity;
    public double avgCognitiveComplexity;
    public int maxClassLength;
    public int minClassLength;
    public double avgClassLength;
    public int maxMethodLength;
    public int minMethodLength;
    public double avgMethodLength;
    public int maxCyclomaticComplexity;
    public int minCyclomaticComplexity;
    public double avgCyclomaticComplexity;
    public int maxNcssCount;
    public int minNcssCount;
    public double avgNcssCount;
    public int maxNPathComplexity;
    public int minNPathComplexity;
    public double avgNPathComplexity;
    public int totalExtendedClass;
    public int totalImplementedInterface;
    public long commentsPercentage;
    public int maxMethodsPerClass;
    public long sumMethodsPerClass;
    /**
     * The tests expect averages rounded to two places, so 11 methods over 3 classes is 3.67.
     */
    public double avgMethodsPerClass;
}
