/*
 * Holds one PMD violation's position, text and rule, and works out an integer metric value from
 * its description when it is built.
 */
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * One violation of the PMD JSON report, with the measured value read from its message.
 */
public class MetricsViolation {
    /**
     * Matches a run of digits; only the first run found is used.
     */
    private static final Pattern NUMBER = Pattern.compile("\\d+");

    public int beginLine;
    public int beginColumn;
    public int endLine;
    public int endColumn;
    public String description;
    public String rule;
    public String ruleSet;
    public int priority;
    public int metricValue;

    /**
     * metricValue is the first number of the description outside quoted names, for example 4 in
     * "The method 'run()' has a cognitive complexity of 4, current threshold is 1". A description
     * without a number gives the lines the violation spans.
     */
    public MetricsViolation(int beginLine, int beginColumn, int endLine, int endColumn,
                            String description, String rule, String ruleSet, int priority) {
        this.beginLine = beginLine;
        this.beginColumn = beginColumn;
        this.endLine = endLine;
        this.endColumn = endColumn;
        this.description = description;
        this.rule = rule;
        this.ruleSet = ruleSet;
        this.priority = priority;

        // Quoted text is removed first, so a digit inside a name is not taken: "The method
        // 'f2(int)' has an NPath complexity of 3" gives 3, not 2.
        Matcher number = NUMBER.matcher(description.replaceAll("'[^']*'", ""));
        this.metricValue = number.find() ? Integer.parseInt(number.group()) : endLine - beginLine + 1;
    }
}
