/*
 * Holds a report file name with its violation list; the list is stored as given, not copied.
 */
import java.util.List;

/**
 * One "files" entry of the PMD JSON report: the analysed file name and its violations.
 */
public class MetricsFile {
    public String fileName;
    public List<MetricsViolation> violations;

    public MetricsFile(String fileName, List<MetricsViolation> violations) {
        this.fileName = fileName;
        this.violations = violations;
    }
}
