/*
 * Packs many unrelated callbacks into one class, with the int kind fixed at construction picking
 * what apply and parse do. apply works on SQLite objects for an event store: it joins blob rows
 * into one byte array, lists transport contexts that have events by handing a second instance of
 * kind 9 to SQLiteEventStore.E, reads a single long or flag, or turns a timeout into a
 * StoreException. parse reads JSON into a file entry, rollout assignment, library, thread or
 * binary image model. The remaining methods ignore kind: they pad a view by its system-bar insets,
 * pass on a registrar's components, log a failed update result and forward SignalR messages to
 * EventBus.
 */
package app.ui2;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Base64;
import android.util.JsonReader;
import android.util.Log;
import android.view.View;

import app.callback.ModelBuilder;
import app.clinic.model.TextValue;
import app.event.JsonParser;
import app.components.ModelJsonParser;
import app.event.StringCallback;
import app.support.AppUtils;
import app.versioning.VersionHandler;

import storage.StoreException;

import androidx.core.graphics.Insets;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import app.priority.PriorityMapper;

import com.google.firebase.components.ComponentRegistrar;
import com.microsoft.signalr.Action1;

import report.CharsetHolder;
import report.DeepLinkState;
import report.FileEntry;

import app.state.BatchState;
import encoder.BitmapEncoder;

import app.view.InsetsCompat;
import app.view.InsetsListener;

import org.greenrobot.eventbus.EventBus;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.transport.TransportContext;

import app.event.Event;

import app.tasks.TaskFailureListener;

import app.persistence.EventStoreAction;
import app.persistence.SQLiteEventStore;

public final class MultiResultHandler implements ActivityResultCallback, Action1, InsetsListener, StringCallback, EventStoreAction, BitmapEncoder, VersionHandler, TaskFailureListener, JsonParser {

    /**
     * Picks the branch in apply (5 to 12, else the blob join) and in parse (21 to 28, else the
     * binary image reader). A kind meant for one method still lands in the other's default branch
     * if that method is called.
     */
    public final int kind;

    public MultiResultHandler(int kind)
    {
        this.kind = kind;
    }

    public final void onEvent(Event event)
    {
    }

    @Override
    public final InsetsCompat onApplyWindowInsets(View v, InsetsCompat insets)
    {
        // 7: system bars
        Insets systemBars = insets.insets.getInsets(7);

        // Replaces any padding the view had on all four sides with the system-bar sizes, so
        // content sits clear of the status and navigation bars; the insets object is returned as
        // given.
        v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom);

        return insets;
    }

    @Override
    public final List collectComponents(ComponentRegistrar registrar)
    {
        // Hands back the registrar's own list without filtering or copying it here.
        return registrar.getComponents();
    }

    @Override
    public final Object apply(Object obj)
    {
        // Each branch casts obj to the type it expects, a Cursor, SQLiteDatabase or Throwable, so
        // passing the wrong object for the kind fails with ClassCastException.
        switch (kind)
        {
            default:
            {
                // Reads column 0 of every row as a blob in a first pass, summing lengths, then
                // copies each chunk into one exactly sized array in row order. Example: rows of 3
                // and 5 bytes give an 8-byte result with the second chunk starting at offset 3; a
                // cursor with no rows gives an empty array.
                Cursor busy = (Cursor) obj;
                ArrayList events = new ArrayList();

                int totalBytes = 0;

                while (busy.moveToNext())
                {
                    byte[] chunk = busy.getBlob(0);
                    events.add(chunk);
                    totalBytes += chunk.length;
                }

                byte[] result = new byte[totalBytes];
                int offset = 0;

                for (int k = 0; k < events.size(); k++)
                {
                    byte[] chunk = (byte[]) events.get(k);
                    System.arraycopy(chunk, 0, result, offset, chunk.length);
                    offset += chunk.length;
                }

                return result;
            }
            case 5:
            {
                SQLiteDatabase wrapper = (SQLiteDatabase) obj;

                // The join keeps only contexts referenced by at least one event, and distinct
                // stops a context from appearing once per event. Column order here is what case 9
                // reads by index: 1 backend_name, 2 priority, 3 extras; _id at 0 is not read
                // there.
                Cursor cursor = wrapper.rawQuery("SELECT distinct t._id, t.backend_name, t.priority, t.extras FROM transport_contexts AS t, events AS e WHERE e.context_id = t._id", new String[0]);

                // A fresh instance of kind 9 turns each row of this cursor into a transport
                // context; its list is what this branch returns.
                MultiResultHandler multiResultHandler = new MultiResultHandler(9);

                List list = (List) SQLiteEventStore.E(cursor, multiResultHandler);

                return list;
            }
            case 6:
            {
                // Kinds 6 and 8 never return: they rethrow the timeout as a StoreException with
                // the original throwable kept as the cause, differing only in the message.
                Throwable throwable = (Throwable) obj;

                throw new StoreException("Timed out while trying to open db.", throwable);
            }
            case 7:
            {
                Cursor cursor = (Cursor) obj;

                // Returns column 0 of the first row, or 0 when the cursor has no rows, so callers
                // cannot tell an empty result from a stored 0; case 10 returns null instead for
                // that.
                return cursor.moveToNext() ? cursor.getLong(0) : 0L;
            }
            case 8:
            {
                Throwable throwable = (Throwable) obj;
                throw new StoreException("Timed out while trying to acquire the lock.", throwable);
            }
            case 9:
            {
                Cursor cursor = (Cursor) obj;

                ArrayList list = new ArrayList();

                while (cursor.moveToNext())
                {
                    // A new builder per row, so values from one row never carry into the next.
                    ModelBuilder builder = new ModelBuilder(9);

                    builder.setBackendName(cursor.getString(1));

                    // The stored priority is an int and is mapped back to its priority value
                    // through PriorityMapper.
                    builder.setPriority(PriorityMapper.fromValue(cursor.getInt(2)));

                    String value = cursor.getString(3);

                    // extras is kept as Base64 text (flag 0, Base64.DEFAULT); a NULL column leaves
                    // details null rather than an empty array.
                    builder.details = value == null ? null : Base64.decode(value, 0);

                    list.add(builder.buildContext());
                }

                return list;
            }
            case 10:
            {
                Cursor cursor = (Cursor) obj;

                return cursor.moveToNext() ? Long.valueOf(cursor.getLong(0)) : null;
            }
            case 11:
            {
                Cursor cursor = (Cursor) obj;

                // True when the query matched any row; it checks the count without moving the
                // cursor.
                return (cursor.getCount() <= 0) ? false : true;
            }
            case 12:
            {
                Cursor cursor = (Cursor) obj;

                // True when a first row exists; unlike case 11 this advances the cursor onto that
                // row.
                return cursor.moveToNext();
            }
        }
    }

    @Override
    public final void onActivityResult(Object result)
    {
        ActivityResult activityResult = (ActivityResult) result;
        // -1 is Activity.RESULT_OK; any other code, such as a cancelled update flow, is only
        // logged with its number and nothing else happens.
        if (activityResult.getResultCode() != -1)
        {
            StringBuilder b = new StringBuilder("Update flow failed! Result code: ")
                    .append(activityResult.getResultCode());

            Log.d("####", b.toString());
        }
    }

    @Override
    public final void onFailure(Exception e)
    {
    }

    @Override
    public final void invoke(Object str)
    {
        // Every incoming message is logged, but only one that AppUtils.isBlank does not report as
        // blank is posted to the default EventBus, wrapped as a TextValue under the key
        // "New_Case_Reply".
        String m = (String) str;

        Log.d("####", "SignalRTool-Received message: " + m);

        if (!AppUtils.isBlank(m))
        {
            EventBus.getDefault().post(new TextValue("New_Case_Reply", m));
        }

    }

    @Override
    public final Object parse(JsonReader reader) throws IOException
    {
        // The branches that read objects here call beginObject and endObject around their loop and
        // skip unknown field values, so the reader is left just past that object whatever extra
        // fields it held.
        switch (this.kind)
        {
            case 21:
            {
                return ModelJsonParser.parseImage(reader);
            }
            case 22:
            {
                // A file entry needs both fields; contents are decoded with flag 2,
                // Base64.NO_WRAP, which expects the text without line breaks.
                String filename = null;
                byte[] contents = null;
                reader.beginObject();
                while (reader.hasNext())
                {
                    String name = reader.nextName();
                    // Field order in the JSON does not matter: each name is matched as it arrives,
                    // and anything other than "filename" or "contents" is skipped.
                    if (!name.equals("filename"))
                    {
                        if (!name.equals("contents"))
                        {
                            reader.skipValue();
                            continue;
                        }
                        contents = Base64.decode(reader.nextString(), 2);
                        if (contents == null)
                        {
                            throw new NullPointerException("Null contents");
                        }
                        continue;
                    }
                    filename = reader.nextString();
                    if (filename == null)
                    {
                        throw new NullPointerException("Null filename");
                    }
                }
                reader.endObject();

                // Gathers every missing name before failing, so one message lists all gaps; with
                // both absent it reads "Missing required properties: filename contents".
                String missing = "";
                if (filename == null)
                {
                    missing = " filename";
                }
                if (contents == null)
                {
                    missing = missing.concat(" contents");
                }
                if (!missing.isEmpty())
                {
                    throw new IllegalStateException("Missing required properties:".concat(missing));
                }
                return new FileEntry(filename, contents);
            }
            case 23:
            {
                // Reads a rollout assignment: parameterKey and parameterValue strings, a
                // templateVersion long and a nested rolloutVariant object, storing them in
                // BatchState's generic key, value, version and detail slots before buildRollout.
                BatchState state = new BatchState(23);
                reader.beginObject();
                while (reader.hasNext())
                {
                    String name = reader.nextName();
                    switch (name)
                    {
                        case "parameterKey":
                        {
                            String value = reader.nextString();
                            if (value == null)
                            {
                                throw new NullPointerException("Null parameterKey");
                            }
                            state.key = value;
                            continue;
                        }
                        case "templateVersion":
                            state.version = reader.nextLong();
                            continue;
                        case "rolloutVariant":
                        {
                            // The nested object is read to its end before its fields are checked,
                            // so the reader stays in step even when validation then throws.
                            reader.beginObject();
                            String rolloutId = null;
                            String variantId = null;
                            while (reader.hasNext())
                            {
                                String variantField = reader.nextName();
                                if (!variantField.equals("variantId"))
                                {
                                    if (!variantField.equals("rolloutId"))
                                    {
                                        reader.skipValue();
                                        continue;
                                    }
                                    rolloutId = reader.nextString();
                                    if (rolloutId == null)
                                    {
                                        throw new NullPointerException("Null rolloutId");
                                    }
                                    continue;
                                }
                                variantId = reader.nextString();
                                if (variantId == null)
                                {
                                    throw new NullPointerException("Null variantId");
                                }
                            }
                            reader.endObject();

                            // Missing ids accumulate as in case 22; with only variantId present
                            // the message ends in " rolloutId", with neither in " rolloutId
                            // variantId".
                            String missing;
                            if (rolloutId == null)
                            {
                                missing = " rolloutId";
                            }
                            else
                            {
                                missing = "";
                            }
                            if (variantId == null)
                            {
                                missing = missing.concat(" variantId");
                            }
                            if (!missing.isEmpty())
                            {
                                throw new IllegalStateException("Missing required properties:".concat(missing));
                            }
                            state.detail = new DeepLinkState(rolloutId, variantId);
                            continue;
                        }
                        case "parameterValue":
                        {
                            String value = reader.nextString();
                            if (value == null)
                            {
                                throw new NullPointerException("Null parameterValue");
                            }
                            state.value = value;
                            continue;
                        }
                        default:
                            reader.skipValue();
                            continue;
                    }
                }
                reader.endObject();
                return state.buildRollout();
            }
            case 24:
            {
                // Kinds 24 and 25 both delegate to the same item parser and yield the same result
                // for the same input.
                return ModelJsonParser.parseItem(reader);
            }
            case 25:
            {
                return ModelJsonParser.parseItem(reader);
            }
            case 26:
            {
                return ModelJsonParser.parseItems(reader);
            }
            case 27:
            {
                // Maps libraryName to details, arch to label and buildId to payload on the generic
                // builder before buildLibrary; fields missing from the JSON are left for that
                // method to handle.
                ModelBuilder builder = new ModelBuilder(26);
                reader.beginObject();
                while (reader.hasNext())
                {
                    String name = reader.nextName();
                    switch (name)
                    {
                        case "libraryName":
                        {
                            String value = reader.nextString();
                            if (value == null)
                            {
                                throw new NullPointerException("Null libraryName");
                            }
                            builder.details = value;
                            continue;
                        }
                        case "arch":
                        {
                            String value = reader.nextString();
                            if (value == null)
                            {
                                throw new NullPointerException("Null arch");
                            }
                            builder.label = value;
                            continue;
                        }
                        case "buildId":
                        {
                            String value = reader.nextString();
                            if (value == null)
                            {
                                throw new NullPointerException("Null buildId");
                            }
                            builder.payload = value;
                            continue;
                        }
                        default:
                            reader.skipValue();
                            continue;
                    }
                }
                reader.endObject();
                return builder.buildLibrary();
            }
            case 28:
            {
                ModelBuilder builder = new ModelBuilder(28);
                reader.beginObject();
                while (reader.hasNext())
                {
                    String name = reader.nextName();
                    switch (name)
                    {
                        case "frames":
                        {
                            // Each array element is read through parseFrame in order, and the
                            // result is wrapped as an unmodifiable list before being stored in
                            // payload.
                            ArrayList list = new ArrayList();
                            reader.beginArray();
                            while (reader.hasNext())
                            {
                                list.add(ModelJsonParser.parseFrame(reader));
                            }
                            reader.endArray();
                            List frames = Collections.unmodifiableList(list);
                            if (frames == null)
                            {
                                throw new NullPointerException("Null frames");
                            }
                            builder.payload = frames;
                            continue;
                        }
                        case "name":
                        {
                            String value = reader.nextString();
                            if (value == null)
                            {
                                throw new NullPointerException("Null name");
                            }
                            builder.label = value;
                            continue;
                        }
                        case "importance":
                            // importance is read as an int into details; name goes to label and
                            // frames to payload.
                            builder.details = reader.nextInt();
                            continue;
                        default:
                            reader.skipValue();
                            continue;
                    }
                }
                reader.endObject();
                return builder.buildThread();
            }
            default:
            {
                // Reads a binary image: name into value, size into key, baseAddress into detail,
                // and uuid, which arrives as NO_WRAP Base64 and is decoded to bytes then to a
                // String with CharsetHolder.charset, into version.
                BatchState state = new BatchState(21);
                reader.beginObject();
                while (reader.hasNext())
                {
                    String name = reader.nextName();
                    switch (name)
                    {
                        case "name":
                        {
                            String value = reader.nextString();
                            if (value == null)
                            {
                                throw new NullPointerException("Null name");
                            }
                            state.value = value;
                            continue;
                        }
                        case "size":
                            state.key = reader.nextLong();
                            continue;
                        case "uuid":
                        {
                            byte[] bytes = Base64.decode(reader.nextString(), 2);
                            state.version = new String(bytes, CharsetHolder.charset);
                            continue;
                        }
                        case "baseAddress":
                            state.detail = reader.nextLong();
                            continue;
                        default:
                            reader.skipValue();
                            continue;
                    }
                }
                reader.endObject();
                return state.buildBinaryImage();
            }
        }
    }
}
