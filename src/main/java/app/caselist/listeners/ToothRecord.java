/*
 * Stores one dental issue recorded on a tooth and resolves its display texts for a given language.
 * getName, getDescription and getSolution each try three sources in turn: a preset issue from
 * DentalIssueLoader whose issueId equals code, then the stored text, then a built-in string that
 * CrowdingLabels selects by condition. The fallback to built-in strings happens only when the
 * stored text is empty, and an unrecognised condition gives "". resolveCode derives code from
 * condition, so code must be set, either that way or directly, before preset lookups can match.
 */
package app.caselist.listeners;

import com.talrorex.pandaunion.R;

import app.support.AppColors;
import app.diagnosis.CrowdingLabels;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

public final class ToothRecord implements Serializable {
    public String condition = "";
    public final LinkedHashSet tags = new LinkedHashSet();
    public final LinkedHashSet flags = new LinkedHashSet();
    public String name = "";
    public String description = "";
    public String solution = "";
    public String code = "";
    public final ArrayList options = new ArrayList();
    public final ArrayList notes = new ArrayList();
    public final ArrayList photos = new ArrayList();
    public final ArrayList attachments = new ArrayList();
    public final ArrayList history = new ArrayList();
    public final ArrayList ids = new ArrayList();
    public final ArrayList extras = new ArrayList();
    public final ArrayList reports = new ArrayList();
    /**
     * When null, getColor falls back to AppColors.separatorColor.
     */
    public Integer color;
    /**
     * When true, a non-empty stored description wins over any preset with the same code;
     * solutionOverridden does the same for the solution.
     */
    public boolean descOverridden;
    public boolean solutionOverridden;

    public final int getColor() {
        Integer num = this.color;
        return num != null ? num.intValue() : AppColors.separatorColor;
    }

    /**
     * With description "x", descOverridden false and a code matching a preset, the preset's
     * description for that language is returned. With code empty or unmatched, "x" is returned.
     */
    public final String getDescription(String language) {
        if (this.description.length() > 0) {
            if (!this.descOverridden) {
                List<PresetDentalIssue> issuesForLanguage = DentalIssueLoader.getIssuesForLanguage(language);
                if (this.code.length() > 0) {
                    for (PresetDentalIssue item : issuesForLanguage) {
                        if (Objects.equals(this.code, item.issueId)) {
                            return item.description;
                        }
                    }
                }
            }
            return this.description;
        }
        int resId;
        // Locale.ROOT keeps the lowercase mapping the same on every device locale, so "Missing"
        // and "MISSING" both select di_desc2.
        switch (this.condition.toLowerCase(Locale.ROOT)) {
            case "defect":
                resId = R.string.di_desc5;
                break;
            case "wisdom":
                resId = R.string.di_desc3;
                break;
            case "calculus":
                resId = R.string.di_desc4;
                break;
            case "missing":
                resId = R.string.di_desc2;
                break;
            case "decayed":
                resId = R.string.di_desc1;
                break;
            default:
                return "";
        }
        return CrowdingLabels.getString(resId, language);
    }

    /**
     * Unlike the other two getters, this has no override flag and no check that code is non-empty,
     * so a non-empty name is replaced by any preset whose issueId equals code, even when both are
     * "".
     */
    public final String getName(String language) {
        if (this.name.length() > 0) {
            List<PresetDentalIssue> issuesForLanguage = DentalIssueLoader.getIssuesForLanguage(language);
            for (PresetDentalIssue presetDentalIssue : issuesForLanguage) {
                if (Objects.equals(this.code, presetDentalIssue.issueId)) {
                    return presetDentalIssue.issueName;
                }
            }
            return this.name;
        }
        int resId;
        switch (this.condition.toLowerCase(Locale.ROOT)) {
            case "defect":
                resId = R.string.di_name5;
                break;
            case "wisdom":
                resId = R.string.di_name3;
                break;
            case "calculus":
                resId = R.string.di_name4;
                break;
            case "missing":
                resId = R.string.di_name2;
                break;
            case "decayed":
                resId = R.string.di_name1;
                break;
            default:
                return "";
        }
        return CrowdingLabels.getString(resId, language);
    }

    public final String getSolution(String language) {
        if (this.solution.length() > 0) {
            if (!this.solutionOverridden) {
                List<PresetDentalIssue> issuesForLanguage = DentalIssueLoader.getIssuesForLanguage(language);
                if (this.code.length() > 0) {
                    for (PresetDentalIssue presetDentalIssue : issuesForLanguage) {
                        if (Objects.equals(this.code, presetDentalIssue.issueId)) {
                            return presetDentalIssue.solution;
                        }
                    }
                }
            }
            return this.solution;
        }
        int resId;
        switch (this.condition.toLowerCase(Locale.ROOT)) {
            case "defect":
                resId = R.string.di_solution5;
                break;
            case "wisdom":
                resId = R.string.di_solution3;
                break;
            case "calculus":
                resId = R.string.di_solution4;
                break;
            case "missing":
                resId = R.string.di_solution2;
                break;
            case "decayed":
                resId = R.string.di_solution1;
                break;
            default:
                return "";
        }
        return CrowdingLabels.getString(resId, language);
    }

    /**
     * Matching ignores case, so "Decayed" gives "4-2". Any other condition, including "", clears
     * code to "", which stops later preset matches in getDescription and getSolution.
     */
    public final void resolveCode() {
        String str;
        switch (this.condition.toLowerCase(Locale.ROOT)) {
            case "defect":
                str = "1-2";
                break;
            case "wisdom":
                str = "5-1";
                break;
            case "calculus":
                str = "6-1";
                break;
            case "missing":
                str = "1-1";
                break;
            case "decayed":
                str = "4-2";
                break;
            default:
                str = "";
                break;
        }
        this.code = str;
    }
}
