/*
 * Builds one Java source file per student from a CSV of responses, runs PMD over them with a
 * ruleset and a JSON report, then folds each file's violations back into its student and writes
 * the students to an output CSV. The studentsByUserName map is shared by all steps: readStudents
 * fills it, addMetricsToStudents updates its Students, and writeStudents reads it. Its keys must
 * equal the userName used for file names, since report entries are matched by file base name.
 * Order matters: entries are cleared and rewritten before the analysis, and the report must be
 * written before it is read.
 */
import com.opencsv.exceptions.CsvValidationException;

import java.io.File;
import java.io.IOException;
import java.io.StringWriter;
import java.io.Writer;
import java.util.List;
import java.util.Map;

import net.sourceforge.pmd.PMDConfiguration;
import net.sourceforge.pmd.PmdAnalysis;
import net.sourceforge.pmd.RulePriority;
import net.sourceforge.pmd.lang.LanguageRegistry;
import net.sourceforge.pmd.renderers.Renderer;
import net.sourceforge.pmd.renderers.XMLRenderer;

public class ExampleProgramatic {
    /**
     * Removes only regular files directly inside the directory; subfolders and their contents
     * stay. listFiles can return null on an I/O error even for an existing directory, hence the
     * check. A failed delete is printed, not thrown, so the run goes on with that file still
     * present.
     */
    public static void deleteAllFiles(String directoryPath) {
        // Create a File object representing the directory
        File directory = new File(directoryPath);

        // Check if the directory exists
        if (directory.exists() && directory.isDirectory()) {
            // Get a list of all files in the directory
            File[] files = directory.listFiles();

            // Delete each file
            if (files != null) {
                for (File file : files) {
                    if (file.isFile()) {
                        boolean deleted = file.delete();
                        if (deleted) {
                            System.out.println("Deleted: " + file.getName());
                        } else {
                            System.out.println("Failed to delete: " + file.getName());
                        }
                    }
                }
            }
        } else {
            System.out.println("Directory does not exist or is not a directory.");
        }
    }
    public static void main(String[] args) throws IOException, CsvValidationException {
        String readPath = "./resources/pmd-report.json";
        String codeDirectory = "./resources/input/entries";
        String ruleSetPath = "./resources/ruleset.xml";
        String outputDirectory   = "./resources/output";

        // Clears earlier entries so that only files written for the current CSV are analysed.
        deleteAllFiles(codeDirectory);

//      Preparing variables
        ExcellReader xlsReader = new ExcellReader("./resources/input/responses.csv");
        Map<String, Student> studentsByUserName = xlsReader.readStudents();
        StudentHelper.createJavaFilesFromStudents(studentsByUserName, codeDirectory);
        PMDConfiguration configuration = new PMDConfiguration();

//      Modifying the configuration
        configuration.setMinimumPriority(RulePriority.MEDIUM);
        configuration.addRuleSet(ruleSetPath);
        configuration.setInputPaths(codeDirectory);
        // The report then names each file "<userName>.java", which addMetricsToStudents looks up.
        configuration.setReportShortNames(true);
        configuration.setDefaultLanguageVersion(LanguageRegistry.findLanguageByTerseName("java").getVersion("11"));
        // Compiled classes on the auxiliary classpath let PMD resolve types that the analysed code
        // refers to.
        configuration.prependAuxClasspath("/home/workspace/target/classes");
        configuration.setReportFormat("json");
        configuration.setReportFile(readPath);

        Writer rendererOutput = new StringWriter();
        createRenderer(rendererOutput);

        // Analysis errors are printed and the run goes on. The old report is deleted first, so the
        // report read below is this run's or absent, never an earlier run's.
        new File(readPath).delete();
        try (PmdAnalysis pmd = PmdAnalysis.create(configuration)) {
            pmd.performAnalysis();
        } catch (Exception e) {
            e.printStackTrace();
        }

//      Reading pmd-report.json
        MetricsReader jsonReader = MetricsReader.getInstance();
        List<MetricsFile> files = jsonReader.readFile(readPath);

        addMetricsToStudents(files, studentsByUserName);

        ExcellWriter xlsWriter =  new ExcellWriter(outputDirectory + "/" + "output.csv");
        xlsWriter.writeStudents(studentsByUserName);
    }

    private static Renderer createRenderer(Writer writer) {
        XMLRenderer xml = new XMLRenderer("UTF-8");
        xml.setWriter(writer);
        return xml;
    }

    /**
     * Matches each report entry to a student by the file's base name. For "C:\in\alice.java" the
     * split on backslashes leaves "alice.java", and the text before the last dot gives "alice"; a
     * name like "a.b.java" gives "a.b". A name with no dot is used whole and reported. A name with
     * no matching student gives null from the map, and both helpers return at once on null.
     */
    private static void addMetricsToStudents(List<MetricsFile> files, Map<String, Student> students) {
        // readFile returns null when the report is missing or invalid; the students keep no figures.
        if (files == null) {
            return;
        }
        for (MetricsFile file : files) {
            String[] tokens = file.fileName.split("\\\\");
            String fileName = tokens[tokens.length-1];

            int lastDotIndex = fileName.lastIndexOf(".");
            String studentName;
            if (lastDotIndex != -1) {
                studentName= fileName.substring(0, lastDotIndex);
            } else {
                studentName = fileName;
                System.err.println("Error while getting the username for this FileName:" + fileName);
            }
            Student currentStud = students.get(studentName);
            StudentHelper.addViolationsToStudent(currentStud, file.violations);
            // Must follow addViolationsToStudent, since the aggregation reads the grouped
            // violations that it stores.
            StudentHelper.aggregateMetricsInfo(currentStud);
        }
    }
}
