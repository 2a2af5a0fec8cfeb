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

/**
 * Caches preset dental issues per language in static lists shared by all callers.
 */
public abstract class DentalIssueLoader {

    public static final ArrayList<PresetDentalIssue> englishIssues = new ArrayList<>();
    public static final ArrayList<PresetDentalIssue> chineseIssues = new ArrayList<>();

    /**
     * "zh" picks Chinese. A null language falls back to Chinese only under a simplified-Chinese
     * locale. Anything else gets English.
     */
    public static ArrayList<PresetDentalIssue> getIssuesForLanguage(String mainLang) {
        if (f7.e_2.c(mainLang, "zh")) {
            return chineseIssues;
        } else {
            return mainLang == null && LocaleUtils.isSimplifiedChinese()
                    ? chineseIssues
                    : englishIssues;
        }
    }

    public static void loadAll(Context context) {
        f7.e_2.i("context", context);

        // Only empty lists are loaded, so repeated calls add no duplicates. A file that yields
        // nothing is read again on every call.
        if (englishIssues.isEmpty()) {
            loadFile(context, "dental_issues_en.json", englishIssues);
        }

        if (chineseIssues.isEmpty()) {
            loadFile(context, "dental_issues_zh.json", chineseIssues);
        }
    }

    /**
     * Any failure, such as a missing asset or malformed JSON, is printed and swallowed. Items
     * added before the failure remain, and loadAll then treats the list as loaded.
     */
    public static void loadFile(Context context, String fileName, ArrayList target) {
        try {
            InputStream is = context.getAssets().open(fileName);
            f7.e_2.h("context.assets.open(fileName)", is);
            InputStreamReader isr = new InputStreamReader(is, kotlin.text.Charsets.UTF_8);
            BufferedReader reader = new BufferedReader(isr, 8192);

            String json;
            try {
                StringWriter buffer = new StringWriter();
                char[] cbuf = new char[8192];

                int n;
                while ((n = reader.read(cbuf)) >= 0) {
                    buffer.write(cbuf, 0, n);
                }

                json = buffer.toString();
                f7.e_2.h("buffer.toString()", json);
            } catch (Throwable e) {
                try {
                    throw e;
                } catch (Throwable throwable) {
                    f7.e_2.k(reader, e);
                    throw throwable;
                }

            }
            f7.e_2.k(reader, (Throwable) null);


            JSONArray root = new JSONArray(json);
            int i = 0;

            for (int rootSz = root.length(); i < rootSz; ++i) {
                JSONObject group = root.getJSONObject(i);
                String primaryType = group.optString("primaryType", "");
                JSONArray children = group.optJSONArray("children");
                // A group without a children array adds nothing.
                if (children != null) {
                    int k = 0;

                    for (int childrenSz = children.length(); k < childrenSz; ++k) {
                        JSONObject child = children.getJSONObject(k);
                        PresetDentalIssue issue = new PresetDentalIssue();
                        f7.e_2.h("primaryType", primaryType);

                        issue.primaryType = primaryType;
                        String optString = child.optString("childId", "");
                        f7.e_2.h("child.optString(\"childId\", \"\")", optString);
                        issue.issueId = optString;
                        optString = child.optString("secondaryType", "");
                        f7.e_2.h("child.optString(\"secondaryType\", \"\")", optString);
                        issue.issueName = optString;
                        optString = child.optString("question", "");
                        f7.e_2.h("child.optString(\"question\", \"\")", optString);
                        issue.description = optString;
                        optString = child.optString("restrant", "");
                        f7.e_2.h("child.optString(\"restrant\", \"\")", optString);
                        issue.solution = optString;

                        // Entries with an empty name, question or restrant are dropped. An empty
                        // childId is kept.
                        if (issue.issueName.length() > 0 && issue.description.length() > 0 && issue.solution.length() > 0) {
                            target.add(issue);
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
