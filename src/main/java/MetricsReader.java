/*
 * Turns PMD's JSON report into MetricsFile objects, each holding the reported file name and its
 * violations as MetricsViolation values. readFile parses the whole report and maps every entry of
 * "files" through parseFileObject, which maps every violation through parseViolationObject; it
 * then prints the entries of "processingErrors". getInstance hands out one lazily created
 * instance, which keeps a single JSONParser for all reads.
 */
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.List;
import java.util.stream.Collectors;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;
import org.json.simple.parser.ParseException;

public class MetricsReader {
    private static MetricsReader instance = null;
    private final JSONParser jsonParser= new JSONParser();
    private MetricsReader () {}

    public static MetricsReader getInstance () {
        if (instance == null) {
            instance = new MetricsReader();
        }

        return instance;
    }

    /**
     * Returns null when the file is missing or unreadable or the JSON does not parse; those
     * exceptions are printed, not thrown. Other failures, such as a missing "files" or
     * "processingErrors" array, propagate to the caller.
     */
    public List<MetricsFile> readFile(String fileName) {
        List<MetricsFile> metricFiles = null;
        try (FileReader reader = new FileReader(fileName)) {
            JSONObject obj = (JSONObject) jsonParser.parse(reader);
            JSONArray fileList    = (JSONArray) obj.get("files");

            metricFiles = (List<MetricsFile>) fileList.stream()
                    .map(fileObject -> parseFileObject((JSONObject) fileObject))
                    .collect(Collectors.toList());

            JSONArray processingErrorsList    = (JSONArray) obj.get("processingErrors");
            for (Object error : processingErrorsList) {
                String file = (String) ((JSONObject)error).get("filename");

                // Only the base name is printed: "C:\src\bob.java" splits on backslashes to
                // "bob.java".
                String[] tokens = file.split("\\\\");
                String fileName_with_error = tokens[tokens.length-1];
                System.out.println("PMD Error for : " + fileName_with_error + ". Check pmd-report.json file.");
            }

        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return metricFiles;
    }

    private MetricsFile parseFileObject (JSONObject file) {
        String                fileName = (String)     file.get("filename");
        System.out.println("filename: " + fileName);
        JSONArray violationsList = (JSONArray) file.get("violations");

        List<MetricsViolation> violations = (List<MetricsViolation>) violationsList.stream()
                .map(violation -> parseViolationObject((JSONObject) violation))
                .collect(Collectors.toList());

        return new MetricsFile(fileName, violations);
    }

    private MetricsViolation parseViolationObject (JSONObject violation) {
        // json-simple yields whole numbers as Long, so toString then parseInt turns 12L into "12"
        // and then 12. Each key must be present, and a value outside the int range makes parseInt
        // throw NumberFormatException.
        String beginLine   = violation.get("beginline").toString();
        String beginColumn = violation.get("begincolumn").toString();
        String endLine     = violation.get("endline").toString();
        String endColumn   = violation.get("endcolumn").toString();
        String description = violation.get("description").toString();
        String rule        = violation.get("rule").toString();
        String ruleSet     = violation.get("ruleset").toString();
        String priority    = violation.get("priority").toString();

        return new MetricsViolation (Integer.parseInt(beginLine),
                Integer.parseInt(beginColumn),
                Integer.parseInt(endLine),
                Integer.parseInt(endColumn),
                description,
                rule,
                ruleSet,
                Integer.parseInt(priority)
        );
    }
}
