package logging;

import android.content.Context;
import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.FileInputStream;
import java.io.IOException;

/**
 * Reads the app locales that AppCompat stored before API 33 (its locales record file), so they
 * can be handed to the platform.
 */
public final class ChineseTypeMapper {
    public static final String RECORD_FILE = "androidx.appcompat.app.AppCompatDelegate.application_locales_record_file";

    private ChineseTypeMapper() {
    }

    /** The stored language tags, comma separated, or "" when none are stored. */
    public static String readLanguageTags(Context context) {
        String tags = "";
        try (FileInputStream in = context.openFileInput(RECORD_FILE)) {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(in, "UTF-8");
            int type;
            while ((type = parser.next()) != XmlPullParser.END_DOCUMENT) {
                if (type == XmlPullParser.START_TAG && "locales".equals(parser.getName())) {
                    String value = parser.getAttributeValue(null, "application_locales");
                    tags = value == null ? "" : value;
                    break;
                }
            }
        } catch (IOException | XmlPullParserException e) {
            return "";
        }
        return tags;
    }
}
