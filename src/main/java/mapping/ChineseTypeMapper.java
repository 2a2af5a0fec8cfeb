package mapping;

import java.util.ArrayList;
import java.util.Objects;

import app.caselist.listeners.DentalIssueLoader;
import app.caselist.listeners.PresetDentalIssue;

/**
 * Turns the name of a dental issue into the English name the share server files it under. A name
 * from the Chinese preset list becomes the name of the English preset with the same issueId; an
 * English or unknown name is returned as it is.
 */
public final class ChineseTypeMapper {

    private ChineseTypeMapper() {
    }

    public static String mapType(String name) {
        if (name == null) {
            return "";
        }
        String issueId = null;
        for (PresetDentalIssue issue : (ArrayList<PresetDentalIssue>) DentalIssueLoader.chineseIssues) {
            if (Objects.equals(issue.issueName, name)) {
                issueId = issue.issueId;
                break;
            }
        }
        if (issueId == null) {
            return name;
        }
        for (PresetDentalIssue issue : (ArrayList<PresetDentalIssue>) DentalIssueLoader.englishIssues) {
            if (Objects.equals(issue.issueId, issueId)) {
                return issue.issueName;
            }
        }
        return name;
    }

    public static String map(String name) {
        return mapType(name);
    }
}
