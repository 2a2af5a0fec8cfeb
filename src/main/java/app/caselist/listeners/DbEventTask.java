/*
 * Bundles several small callbacks into one class: kind chooses the behavior, and owner, arg and
 * extra hold the objects that behavior captured. As an image callback it puts a loaded bitmap into
 * the visible feedback row it belongs to. As an item listener it copies a chosen preset dental
 * issue into one of two edit screens. As a store action it writes an event into SQLite (kind 4),
 * runs a statement and then a query followed by a cleanup (kind 5), reads event rows back (kind
 * 6), or builds a dropped-event summary (other kinds). Its execute logs, stores an event through a
 * kind 4 task and then asks the scheduler to handle that event's context.
 */
package app.caselist.listeners;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.os.Handler;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talrorex.pandaunion.caselist.AddDentalIssueActivity;
import com.talrorex.pandaunion.caselist.DiagnosisEdit3Activity;
import com.talrorex.pandaunion.service.FeedbackListActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.builder.EventBuilder;
import app.event.Encoding;
import app.feedback.FeedbackItem;
import app.feedback.FeedbackViewHolder;
import app.batch.BatchHolder;
import kotlin.jvm.internal.Intrinsics;
import app.logging.Logger;
import app.metrics.DropReason;
import app.metrics.EventBatch;
import app.metrics.EventRecord;
import app.metrics.LimitsSnapshot;
import app.metrics.LogEventBatch;
import app.metrics.PageLimits;
import app.metrics.PersistedState;
import app.persistence.CursorAction;
import app.persistence.EventStoreAction;
import app.persistence.PersistedEvent;
import app.persistence.SQLiteEventStore;
import app.persistence.StoreConfig;
import app.persistence.TimeWindowAction;
import app.priority.PriorityMapper;
import app.runtime.TransportRuntime;
import app.scheduling.DroppedEventRecorder;
import app.scheduling.Scheduler;
import app.state.BatchState;
import app.support.ImageCallback;
import app.sync.ClockSource;
import app.time.Clock;
import app.transport.EventPayload;
import app.transport.LogEvent;
import app.transport.TransportContext;
import app.ui.widgets.ActionMenu;
import app.ui.widgets.OnItemSelectListener;
import app.ui2.MultiResultHandler;

public final class DbEventTask implements OnItemSelectListener, ImageCallback, ClockSource, EventStoreAction {
   /**
    * Selects the branch in apply and onItemChanged: 4, 5 and 6 pick store actions, 0 picks the
    * AddDentalIssueActivity listener, and any other value takes each method's default branch.
    * onImageLoaded and execute ignore it.
    */
   public final int kind;
   /**
    * owner, arg and extra are cast to the types the chosen behavior expects, so a mismatched
    * combination throws ClassCastException on first use.
    */
   public final Object owner;
   public final Object arg;
   public final Object extra;

   public DbEventTask(Object owner, Object arg, Object extra, int kind) {
      this.kind = kind;
      this.owner = owner;
      this.arg = arg;
      this.extra = extra;
   }

   @Override
   public final void onImageLoaded(Bitmap bmp, String urlPath) {
      String imageId = (String)this.owner;
      FeedbackListActivity this$0 = (FeedbackListActivity)this.arg;
      FeedbackItem fb = (FeedbackItem)this.extra;
      int DEFAULT_INDEX = FeedbackListActivity.DEFAULT_INDEX;
      Intrinsics.checkNotNullParameter(imageId, "$imageId");
      Intrinsics.checkNotNullParameter(this$0, "this$0");
      Intrinsics.checkNotNullParameter(fb, "$fb");
      // Only the load for this item's imageId is applied; callbacks for any other URL are ignored.
      if (Intrinsics.areEqual(urlPath, imageId)) {
         RecyclerView rv = this$0.recyclerView;
         FeedbackViewHolder target = null;
         if (rv == null) {
            Intrinsics.throwUninitializedPropertyAccessException("recyclerView");
            throw null;
         }
         String id = fb.recordId;
         Intrinsics.checkNotNullParameter(id, "id");
         RecyclerView.LayoutManager lm = rv.getLayoutManager();
         // Any layout manager other than LinearLayoutManager leaves target null, so nothing is
         // updated.
         LinearLayoutManager linearLayoutManager = lm instanceof LinearLayoutManager ? (LinearLayoutManager)lm : null;
         if (linearLayoutManager != null) {
            // Only fully visible positions are searched, so a row partly scrolled off is not
            // updated. When none is fully visible, both ends are -1 and the single lookup finds no
            // holder.
            int i = linearLayoutManager.findFirstCompletelyVisibleItemPosition();
            int last = linearLayoutManager.findLastCompletelyVisibleItemPosition();
            if (i <= last) {
               // look for the visible holder that shows this feedback item
               while(true) {
                  RecyclerView.ViewHolder h = rv.findViewHolderForAdapterPosition(i);
                  if (h instanceof FeedbackViewHolder) {
                     FeedbackViewHolder holder = (FeedbackViewHolder)h;
                     FeedbackItem it = holder.item;
                     if (it == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("item");
                        throw null;
                     }

                     // The first visible holder whose item has the same recordId as fb is taken as
                     // the target.
                     if (Intrinsics.areEqual(it.recordId, id)) {
                        target = holder;
                        break;
                     }
                  }

                  if (i == last) {
                     break;
                  }

                  ++i;
               }
            }
         }

         if (target != null) {
            View cardView = target.cardView;
            // A null bitmap hides the whole card (8 is View.GONE). A loaded one makes the card
            // visible (0) and fits the image inside the icon.
            if (bmp != null) {
               cardView.setVisibility(0);
               ImageView.ScaleType scaleType = ImageView.ScaleType.FIT_CENTER;
               ImageView icon = target.icon;
               icon.setScaleType(scaleType);
               icon.setImageBitmap(bmp);
            } else {
               cardView.setVisibility(8);
            }

         }
      }
   }

   @Override
   public final Object apply(Object input) {
      switch (this.kind) {
         case 4: {
            SQLiteEventStore store = (SQLiteEventStore)this.owner;
            LogEvent event = (LogEvent)this.arg;
            TransportContext transportContext = (TransportContext)this.extra;
            SQLiteDatabase db = (SQLiteDatabase)input;
            Encoding defaultEncoding = SQLiteEventStore.r;
            // Database size is page_count times page_size; for example, 1000 pages of 4096 bytes
            // give 4,096,000 bytes. At or above maxStorageBytes, the event is not written.
            long pageCount = store.a().compileStatement("PRAGMA page_count").simpleQueryForLong();
            long byteSize = store.a().compileStatement("PRAGMA page_size").simpleQueryForLong() * pageCount;
            StoreConfig config = store.p;
            if (byteSize >= config.maxStorageBytes) {
               // Records one dropped event for this transport name as CACHE_FULL, and -1 tells the
               // caller that no row id was produced.
               store.h(new DroppedEventRecorder(1L, event.transportName, DropReason.CACHE_FULL));
               return -1L;
            }

            // Reuses the stored context row when one matches. Otherwise it inserts one with
            // next_request_ms 0 and any extras as Base64 text, and uses the new row id.
            Long existingId = SQLiteEventStore.g(db, transportContext);
            long contextId;
            if (existingId != null) {
               contextId = existingId;
            } else {
               ContentValues values = new ContentValues();
               values.put("backend_name", transportContext.a);
               values.put("priority", Integer.valueOf(PriorityMapper.toInt(transportContext.c)));
               values.put("next_request_ms", 0);
               byte[] extras = transportContext.b;
               if (extras != null) {
                  values.put("extras", Base64.encodeToString(extras, 0));
               }
               contextId = db.insert("transport_contexts", null, values);
            }

            byte[] payloadBytes = event.payload.bytes;
            int maxBlobBytes = config.maxBlobBytesPerRow;
            // Payloads up to maxBlobBytesPerRow bytes are stored in the events row itself. Larger
            // ones leave an empty payload there and go to event_payloads.
            boolean inline = payloadBytes.length <= maxBlobBytes;
            ContentValues values = new ContentValues();
            values.put("context_id", Long.valueOf(contextId));
            values.put("transport_name", event.transportName);
            values.put("timestamp_ms", Long.valueOf(event.eventMillis));
            values.put("uptime_ms", Long.valueOf(event.uptimeMillis));
            values.put("payload_encoding", event.payload.encoding.name);
            values.put("code", event.code);
            values.put("num_attempts", 0);
            values.put("inline", Boolean.valueOf(inline));
            values.put("payload", inline ? payloadBytes : new byte[0]);
            long eventId = db.insert("events", null, values);
            if (!inline) {
               // payloads too big for one row are split into numbered chunks
               int chunkCount = (int)Math.ceil((double)payloadBytes.length / maxBlobBytes);
               for (int i = 1; i <= chunkCount; i++) {
                  byte[] chunk = Arrays.copyOfRange(payloadBytes, (i - 1) * maxBlobBytes, Math.min(i * maxBlobBytes, payloadBytes.length));
                  ContentValues chunkValues = new ContentValues();
                  chunkValues.put("event_id", Long.valueOf(eventId));
                  chunkValues.put("sequence_num", Integer.valueOf(i));
                  chunkValues.put("bytes", chunk);
                  db.insert("event_payloads", null, chunkValues);
               }
            }

            // Each metadata entry becomes its own event_metadata row tied to eventId.
            for (Object item : Collections.unmodifiableMap(event.metadata).entrySet()) {
               Map.Entry entry = (Map.Entry)item;
               ContentValues metadataValues = new ContentValues();
               metadataValues.put("event_id", Long.valueOf(eventId));
               metadataValues.put("name", (String)entry.getKey());
               metadataValues.put("value", (String)entry.getValue());
               db.insert("event_metadata", null, metadataValues);
            }

            // Returns the new events row id as a Long; execute unboxes this value.
            return eventId;
         }
         case 5: {
            SQLiteEventStore store = (SQLiteEventStore)this.owner;
            String statement = (String)this.arg;
            String query = (String)this.extra;
            SQLiteDatabase db = (SQLiteDatabase)input;
            Encoding defaultEncoding = SQLiteEventStore.r;
            store.getClass();
            // The caller's statement runs first. The cursor of its query is then handed via E to a
            // CursorAction of kind 2. Only afterwards are events with 16 or more attempts deleted,
            // so the query still sees them.
            db.compileStatement(statement).execute();
            SQLiteEventStore.E(db.rawQuery(query, null), new CursorAction(store, 2));
            db.compileStatement("DELETE FROM events WHERE num_attempts >= 16").execute();
            return null;
         }
         case 6: {
            SQLiteEventStore store = (SQLiteEventStore)this.owner;
            List list = (List)this.arg;
            TransportContext transportContext = (TransportContext)this.extra;
            Cursor cursor = (Cursor)input;
            Encoding defaultEncoding = SQLiteEventStore.r;
            store.getClass();
            // Expects cursor columns in this order: 0 id, 1 transport name, 2 event time, 3
            // uptime, 4 encoding name, 5 inline payload, 6 code, 7 inline flag.
            while (cursor.moveToNext()) {
               long id = cursor.getLong(0);
               boolean inline = cursor.getInt(7) != 0;
               EventBuilder builder = new EventBuilder(4);
               builder.metadata = new HashMap<>();
               builder.setTransportName(cursor.getString(1));
               builder.eventMillis = cursor.getLong(2);
               builder.uptimeMillis = cursor.getLong(3);
               String encodingName = cursor.getString(4);
               // A null encoding column falls back to the store's default encoding r.
               Encoding encoding = encodingName == null ? SQLiteEventStore.r : new Encoding(encodingName);
               if (inline) {
                  builder.setPayload(new EventPayload(encoding, cursor.getBlob(5)));
               } else {
                  // Out-of-row payloads are read back from event_payloads ordered by sequence_num,
                  // the order kind 4 numbers them in. The cursor goes via E to
                  // MultiResultHandler(13), whose result becomes the payload bytes.
                  Cursor chunks = store.a().query("event_payloads", new String[]{"bytes"}, "event_id = ?", new String[]{String.valueOf(id)}, null, null, "sequence_num");
                  builder.setPayload(new EventPayload(encoding, (byte[])SQLiteEventStore.E(chunks, new MultiResultHandler(13))));
               }

               // code is set only when the column is not NULL; otherwise the builder keeps its own
               // value.
               if (!cursor.isNull(6)) {
                  builder.code = cursor.getInt(6);
               }

               LogEvent event = builder.build();
               // Results go into the caller's list, each paired with the same transportContext,
               // and the branch itself returns null.
               list.add(new PersistedEvent(id, transportContext, event));
            }

            return null;
         }
         default: {
            SQLiteEventStore store = (SQLiteEventStore)this.owner;
            Map map = (Map)this.arg;
            BatchState state = (BatchState)this.extra;
            Cursor cursor = (Cursor)input;
            Encoding defaultEncoding = SQLiteEventStore.r;
            store.getClass();
            // Each row holds a name, a reason code and a count. Code 0 and codes outside 1 to 6
            // become REASON_UNKNOWN, and the latter are also logged.
            while (cursor.moveToNext()) {
               String name = cursor.getString(0);
               int reasonCode = cursor.getInt(1);
               DropReason reason = DropReason.REASON_UNKNOWN;
               if (reasonCode != 0) {
                  if (reasonCode == 1) {
                     reason = DropReason.MESSAGE_TOO_OLD;
                  } else if (reasonCode == 2) {
                     reason = DropReason.CACHE_FULL;
                  } else if (reasonCode == 3) {
                     reason = DropReason.PAYLOAD_TOO_BIG;
                  } else if (reasonCode == 4) {
                     reason = DropReason.MAX_RETRIES_REACHED;
                  } else if (reasonCode == 5) {
                     reason = DropReason.INVALID_PAYLOD;
                  } else if (reasonCode == 6) {
                     reason = DropReason.SERVER_ERROR;
                  } else {
                     Logger.log("SQLiteEventStore", "%n is not valid. No matched LogEventDropped-Reason found. Treated it as REASON_UNKNOWN", reasonCode);
                  }
               }

               long count = cursor.getLong(2);
               // Rows are grouped by name, so two rows for one name with codes 2 and 6 give one
               // list holding a CACHE_FULL record and a SERVER_ERROR record.
               if (!map.containsKey(name)) {
                  map.put(name, new ArrayList<>());
               }
               ((List)map.get(name)).add(new EventRecord(count, reason));
            }

            // Each name's records become one EventBatch, built over a read-only view of its list
            // and appended to state.batches.
            for (Object item : map.entrySet()) {
               Map.Entry entry = (Map.Entry)item;
               int marker = EventBatch.MARKER;
               new ArrayList<>();
               String key = (String)entry.getKey();
               List value = (List)entry.getValue();
               EventBatch batch = new EventBatch(key, Collections.unmodifiableList(value));
               ((List)state.batches).add(batch);
            }

            long now = ((Clock)store.n).now();
            // The time window comes from a TimeWindowAction of kind 0, run through the store at
            // the current clock time.
            state.timeWindow = (PersistedState)store.h(new TimeWindowAction(0, now));
            int limitsMarker = LimitsSnapshot.MARKER;
            BatchHolder holder = new BatchHolder(26);
            long pageCount = store.a().compileStatement("PRAGMA page_count").simpleQueryForLong();
            long byteSize = store.a().compileStatement("PRAGMA page_size").simpleQueryForLong() * pageCount;
            // The storage limit in this summary comes from StoreConfig.DEFAULT, while kind 4
            // checks against the store's own config p.
            long maxBytes = StoreConfig.DEFAULT.maxStorageBytes;
            holder.value = new PageLimits(byteSize, maxBytes);
            state.limits = new LimitsSnapshot((PageLimits)holder.value);
            state.name = (String)store.q.get();
            // The summary bundles the time window, the read-only batch list, the size snapshot and
            // the name read from q.
            return new LogEventBatch((PersistedState)state.timeWindow, Collections.unmodifiableList((List)state.batches), (LimitsSnapshot)state.limits, (String)state.name);
         }
      }
   }

   @Override
   public final void onItemChanged(int index, Object item) {
      switch (this.kind) {
         // Both branches select index in the menu and post a task 100 ms later on a Handler bound
         // to the current thread's looper. Then, for an index inside presetIssues, they fill the
         // header, both text fields and the current issue from that preset.
         case 0: {
            int DEFAULT_INDEX = AddDentalIssueActivity.defaultTag;
            Intrinsics.checkNotNullParameter(this.owner, "this$0");
            AddDentalIssueActivity this$0 = (AddDentalIssueActivity)this.owner;
            List presetIssues = (List)this.arg;
            TextView textView = (TextView)this.extra;
            Intrinsics.checkNotNullParameter(presetIssues, "$presetIssues");
            Intrinsics.checkNotNullParameter(textView, "$parentView");
            ActionMenu subscription = this$0.subscription;
            if (subscription != null) {
               subscription.select(index);
            }

            (new Handler()).postDelayed(new AddDentalIssueTask(this$0, 3), 100L);
            // An index at or past the end of the list only moves the menu and posts the task;
            // nothing is filled in.
            if (index < presetIssues.size()) {
               PresetDentalIssue selectedIssue = (PresetDentalIssue)presetIssues.get(index);
               // If descET or solutionET is not yet set, the throw below happens after the header
               // text has already changed.
               textView.setText("# " + selectedIssue.issueName);
               TextView textView2 = this$0.firstInput;
               if (textView2 == null) {
                  Intrinsics.throwUninitializedPropertyAccessException("descET");
                  throw null;
               }

               textView2.setText(selectedIssue.description);
               TextView textView3 = this$0.secondInput;
               if (textView3 == null) {
                  Intrinsics.throwUninitializedPropertyAccessException("solutionET");
                  throw null;
               }

               textView3.setText(selectedIssue.solution);
               // The current issue is read again before each write, and every write is skipped
               // while it is null.
               ToothRecord issue = this$0.currentIssue;
               if (issue != null) {
                  issue.name = selectedIssue.issueName;
               }

               issue = this$0.currentIssue;
               if (issue != null) {
                  issue.description = selectedIssue.description;
               }

               issue = this$0.currentIssue;
               if (issue != null) {
                  issue.solution = selectedIssue.solution;
               }

               issue = this$0.currentIssue;
               if (issue != null) {
                  issue.code = selectedIssue.issueId;
               }

               issue = this$0.currentIssue;
               if (issue != null) {
                  // Both override flags are cleared, and the preset texts are also kept in
                  // firstText and secondText.
                  issue.descOverridden = false;
               }

               if (issue != null) {
                  issue.solutionOverridden = false;
               }

               this$0.firstText = selectedIssue.description;
               this$0.secondText = selectedIssue.solution;
            }

            return;
         }
         default: {
            int DEFAULT_INDEX = DiagnosisEdit3Activity.CAMERA_REQUEST_CODE;
            Intrinsics.checkNotNullParameter(this.owner, "this$0");
            DiagnosisEdit3Activity this$0 = (DiagnosisEdit3Activity)this.owner;
            List presetIssues = (List)this.arg;
            TextView textView = (TextView)this.extra;
            Intrinsics.checkNotNullParameter(presetIssues, "$presetIssues");
            Intrinsics.checkNotNullParameter(textView, "$parentView");
            ActionMenu subscription = this$0.disposable;
            if (subscription != null) {
               subscription.select(index);
            }

            (new Handler()).postDelayed(new DiagnosisEdit3Runnable(this$0, 5), 100L);
            if (index < presetIssues.size()) {
               PresetDentalIssue selectedIssue = (PresetDentalIssue)presetIssues.get(index);
               // The header here includes retryCount; for example, 2 and an issue named Caries
               // give "#2 Caries".
               textView.setText("#" + this$0.retryCount + " " + selectedIssue.issueName);
               // Unlike kind 0, the fields come from getter methods, and the preset texts are kept
               // in originalDescription and originalSolution.
               this$0.getDescriptionEditText().setText(selectedIssue.description);
               this$0.getSolutionEditText().setText(selectedIssue.solution);
               ToothRecord issue = this$0.currentItem;
               if (issue != null) {
                  issue.name = selectedIssue.issueName;
               }

               issue = this$0.currentItem;
               if (issue != null) {
                  issue.description = selectedIssue.description;
               }

               issue = this$0.currentItem;
               if (issue != null) {
                  issue.solution = selectedIssue.solution;
               }

               issue = this$0.currentItem;
               if (issue != null) {
                  issue.code = selectedIssue.issueId;
               }

               issue = this$0.currentItem;
               if (issue != null) {
                  issue.descOverridden = false;
               }

               if (issue != null) {
                  issue.solutionOverridden = false;
               }

               this$0.originalDescription = selectedIssue.description;
               this$0.originalSolution = selectedIssue.solution;
            }

            return;
         }
      }
   }

   @Override
   public final Object execute() {
      TransportRuntime runtime = (TransportRuntime)this.owner;
      Object[] args = new Object[3];
      TransportContext transportContext = (TransportContext)this.arg;
      LogEvent event = (LogEvent)this.extra;
      SQLiteEventStore store = (SQLiteEventStore)runtime.d;
      args[0] = transportContext.c;
      args[1] = event.transportName;
      args[2] = transportContext.a;
      String tag = Logger.tagFor("SQLiteEventStore");
      // 3 is Log.DEBUG, so the message is formatted only when that level is enabled for the tag.
      if (Log.isLoggable(tag, 3)) {
         Log.d(tag, String.format("Storing event with priority=%s, name=%s for destination %s", args));
      }
      // When the database is full the returned id is -1, and the scheduler below is still called
      // for this context.
      Long id = (Long)store.h(new DbEventTask(store, event, transportContext, 4));
      id.longValue();
      ((Scheduler)runtime.a).a(transportContext, 1, false);
      return null;
   }
}
