/*
 * Runs PMD over the entries directory through its command-line entry point, which writes a JSON
 * report, then parses that report with MetricsReader.
 */
import net.sourceforge.pmd.PMD;

public class Example {
    public static void main(String[] args) {
        String readPath = "./resources/pmd-report.json";
        String codeDirectory = "./resources/input/entries";
        String ruleSetPath = "./resources/ruleset.xml";
        String outputDirectory   = "./resources";
        // These are the PMD command-line flags. The report path resolves to
        // "./resources/pmd-report.json", which equals readPath. --fail-on-violation false keeps
        // violations from counting as a failed run.
        String [] pmdArgs = new String[]{"-d", codeDirectory,
                "-R", ruleSetPath,
                "-f","json",
                "-r", outputDirectory + "/" + "pmd-report.json",
                "--no-cache",
                "--fail-on-violation", "false"
        };

        System.out.println("Hello before");

        MetricsReader jsonReader = MetricsReader.getInstance();
        try {
            PMD.runPmd(pmdArgs);
        } catch (Exception e) {
            System.out.println("Something went wrong");
        } finally {
            System.out.println("Finally working");
        }

        jsonReader.readFile(readPath);
    }
}
