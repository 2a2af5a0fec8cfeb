/*
 * Loads the preset dental issues from two JSON asset files, one English and one Chinese, into
 * static lists that last as long as the process, and picks the right list for a language. loadAll
 * fills each list only while it is empty. getIssuesForLanguage returns the static list itself, not
 * a copy. Each file is an array of groups, and every valid child of a group becomes a
 * PresetDentalIssue that carries the group's primaryType. Any read or parse error is printed and
 * swallowed, and the list keeps whatever was added before the failure.
 */
package app.caselist.listeners;

import android.content.Context;

import app.support.LocaleUtils;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringWriter;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;
import kotlin.io.CloseableKt;
import kotlin.jvm.internal.Intrinsics;

public abstract class DentalIssueLoader {

    public static final ArrayList<PresetDentalIssue> englishIssues = new ArrayList<>();
    public static final ArrayList<PresetDentalIssue> chineseIssues = new ArrayList<>();

    /**
     * Exactly "zh" gives the Chinese list. A null language falls back to the device locale check.
     * Any other non-null value, including longer Chinese tags, gives English.
     */
    public static ArrayList<PresetDentalIssue> getIssuesForLanguage(String mainLang) {
        if (Intrinsics.areEqual(mainLang, "zh")) {
            return chineseIssues;
        } else {
            return mainLang == null && LocaleUtils.isSimplifiedChinese()
                    ? chineseIssues
                    : englishIssues;
        }
    }

    public static void loadAll(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");

        // The emptiness check is the only guard against loading twice, so a file that yields no
        // valid issues is read again on every call.
        if (englishIssues.isEmpty()) {
            loadFile(context, "dental_issues_en.json", englishIssues);
        }

        if (chineseIssues.isEmpty()) {
            loadFile(context, "dental_issues_zh.json", chineseIssues);
        }
    }

    /**
     * Fills target in place and clears nothing first, so calling this directly on a list that
     * already has entries appends duplicates.
     */
    public static void loadFile(Context context, String fileName, ArrayList target) {
        try {
            InputStream is = context.getAssets().open(fileName);
            Intrinsics.checkNotNullExpressionValue(is, "context.assets.open(fileName)");
            InputStreamReader isr = new InputStreamReader(is, kotlin.text.Charsets.UTF_8);
            BufferedReader reader = new BufferedReader(isr, 8192);

            String json;
            try {
                StringWriter buffer = new StringWriter();
                char[] cbuf = new char[8192];

                int n;
                // Reads the whole asset in chunks of up to 8192 chars until read returns -1.
                while ((n = reader.read(cbuf)) >= 0) {
                    buffer.write(cbuf, 0, n);
                }

                json = buffer.toString();
                Intrinsics.checkNotNullExpressionValue(json, "buffer.toString()");
            } catch (Throwable e) {
                try {
                    throw e;
                } catch (Throwable throwable) {
                    CloseableKt.closeFinally(reader, e);
                    throw throwable;
                }

            }
            // Closes the reader after a successful read, before parsing starts.
            CloseableKt.closeFinally(reader, null);


            JSONArray root = new JSONArray(json);
            int i = 0;

            for (int rootSz = root.length(); i < rootSz; ++i) {
                JSONObject group = root.getJSONObject(i);
                // A group without primaryType gets an empty string, and a group without a children
                // array adds nothing.
                String primaryType = group.optString("primaryType", "");
                JSONArray children = group.optJSONArray("children");
                if (children != null) {
                    int k = 0;

                    for (int childrenSz = children.length(); k < childrenSz; ++k) {
                        JSONObject child = children.getJSONObject(k);
                        PresetDentalIssue issue = new PresetDentalIssue();
                        Intrinsics.checkNotNullExpressionValue(primaryType, "primaryType");

                        issue.primaryType = primaryType;
                        String optString = child.optString("childId", "");
                        Intrinsics.checkNotNullExpressionValue(optString, "child.optString(\"childId\", \"\")");
                        issue.issueId = optString;
                        optString = child.optString("secondaryType", "");
                        Intrinsics.checkNotNullExpressionValue(optString, "child.optString(\"secondaryType\", \"\")");
                        issue.issueName = optString;
                        optString = child.optString("question", "");
                        Intrinsics.checkNotNullExpressionValue(optString, "child.optString(\"question\", \"\")");
                        issue.description = optString;
                        optString = child.optString("restrant", "");
                        Intrinsics.checkNotNullExpressionValue(optString, "child.optString(\"restrant\", \"\")");
                        issue.solution = optString;

                        // An issue is kept only when secondaryType, question and restrant are all
                        // non-empty; childId may be empty. For example, a child with a question
                        // but no restrant is dropped.
                        if (issue.issueName.length() > 0 && issue.description.length() > 0 && issue.solution.length() > 0) {
                            target.add(issue);
                        }
                    }
                }
            }
        } catch (Exception e) {
            // An error stops this file at the point it occurs; issues already added stay in
            // target.
            e.printStackTrace();
        }
    }
}
