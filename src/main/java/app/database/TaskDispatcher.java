/*
 * Groups several callback implementations behind one constructor that stores three untyped
 * references and an int kind, which each interface method casts to the types it expects. a(...)
 * adds purchase history records to a set and then calls billingClient.b with "subs". b() logs an
 * event, stores it by running apply with kind 4 through store.d, and then calls scheduler.a.a.
 * apply serves three SQLite jobs: kind 4 inserts one event, kind 5 rebuilds events from a cursor,
 * and any other kind builds a metrics summary. then builds task chains: kind 1 compares fetched
 * and activated results, and any other kind opens a connection.
 */
package app.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Base64;
import android.util.Log;

import com.android.billingclient.api.PurchaseHistoryRecord;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigClientException;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;

import l1.A0_2;

// One class serving several callbacks; "kind" selects the behaviour where an interface method is shared.
public final class TaskDispatcher implements h1.e_2, Continuation, r2.a, q2.f_2 {
    public final int kind;
    /**
     * The meaning depends on the method and the kind. a() reads a HashSet, a BillingManager and a
     * callback. b() reads a scheduler, a transport context and an event. apply and then cast these
     * references per branch.
     */
    public final Object first;
    public final Object second;
    public final Object third;

    public TaskDispatcher(Object first, Object second, Object third, int kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
        this.third = third;
    }

    @Override
    public final void a(h1.c_2 billingResult, ArrayList purchases) {
        HashSet hashSet = (HashSet) this.first;
        BillingManager billingManager = (BillingManager) this.second;
        k7.i.g(billingManager, "this$0");
        j7.b_2 callback = (j7.b_2) this.third;
        k7.i.g(billingResult, "billingResultInApp");
        int responseCode = billingResult.a;
        // Records are added only when the response code is 0 and the list is non-null. Otherwise
        // the set passes on unchanged, so a failed first result does not stop the second call.
        if (responseCode == 0 && purchases != null) {
            Iterator it = purchases.iterator();
            while (it.hasNext()) {
                hashSet.add((PurchaseHistoryRecord) it.next());
            }
        }
        h1.a client = billingManager.billingClient;
        if (client != null) {
            // The same set, now holding any records added above, travels with the callback inside
            // a new I1.c_2 with tag 2.
            client.b("subs", new I1.c_2(2, hashSet, callback));
        } else {
            // Without a billing client the method does not continue: if k7.i.n returns, throw null
            // raises a NullPointerException.
            k7.i.n("billingClient");
            throw null;
        }
    }

    @Override
    public final Object apply(Object obj) {
        // Read once here because both kind 4 and the default branch use it.
        m2.c_2 cacheFull = m2.c_2.CACHE_FULL;
        Object first = this.first;
        Object second = this.second;
        Object third = this.third;
        switch (this.kind) {
            case 4: {
                SQLiteDatabase database = (SQLiteDatabase) obj;
                q2.h_2 store = (q2.h_2) first;
                // Database size in bytes is page_count × page_size; for example, 2,500 pages of
                // 4,096 bytes gives 10,240,000.
                long dbSize = store.a().compileStatement("PRAGMA page_count").simpleQueryForLong() * store.a().compileStatement("PRAGMA page_size").simpleQueryForLong();
                q2.a config = store.d;
                j2.h_2 event = (j2.h_2) second;
                // At or above the config.a_2 value, nothing is written. store.g is called with 1,
                // CACHE_FULL and the event's transport name, and -1 is returned in place of a row
                // id.
                if (dbSize >= config.a_2) {
                    store.g(1L, cacheFull, event.a);
                    return -1L;
                }
                j2.i transportContext = (j2.i) third;
                // Reuses the transport_contexts row found by q2.h_2.c. Only when none is found is
                // a row inserted, with next_request_ms 0 and the extras stored as Base64 text when
                // they are present.
                Long existingContextId = q2.h_2.c(database, transportContext);
                long contextRowId;
                if (existingContextId != null) {
                    contextRowId = existingContextId.longValue();
                } else {
                    ContentValues contentValues = new ContentValues();
                    contentValues.put("backend_name", transportContext.a);
                    contentValues.put("priority", Integer.valueOf(t2.a.a(transportContext.c)));
                    contentValues.put("next_request_ms", Integer.valueOf(0));
                    byte[] extras = transportContext.b;
                    if (extras != null) {
                        contentValues.put("extras", Base64.encodeToString(extras, 0));
                    }
                    contextRowId = database.insert("transport_contexts", null, contentValues);
                }
                j2.l_2 payload = event.c;
                int length = payload.b.length;
                int maxBlobSize = config.e;
                // Payloads of up to config.e bytes stay in the events row. Larger ones leave that
                // column as an empty array and go to event_payloads.
                boolean inline = length <= maxBlobSize;
                ContentValues eventValues = new ContentValues();
                eventValues.put("context_id", Long.valueOf(contextRowId));
                eventValues.put("transport_name", event.a);
                eventValues.put("timestamp_ms", Long.valueOf(event.d));
                eventValues.put("uptime_ms", Long.valueOf(event.e));
                eventValues.put("payload_encoding", payload.a.a_2);
                eventValues.put("code", event.b);
                eventValues.put("num_attempts", (Integer) 0);
                eventValues.put("inline", Boolean.valueOf(inline));
                byte[] payloadBytes = payload.b;
                eventValues.put("payload", inline ? payloadBytes : new byte[0]);
                // This row id links the chunk and metadata rows inserted below.
                long insert = database.insert("events", null, eventValues);
                if (!inline) {
                    // Payloads larger than the inline limit are stored in numbered chunks.
                    int chunkCount = (int) Math.ceil((double) payloadBytes.length / maxBlobSize);
                    for (int i3 = 1; i3 <= chunkCount; i3++) {
                        // Example: 2,500 bytes with a 1,000-byte limit gives ceil(2.5) = 3 chunks
                        // numbered 1 to 3, covering bytes 0–999, 1000–1999 and 2000–2499. Math.min
                        // stops the last chunk at the end of the array.
                        byte[] chunk = Arrays.copyOfRange(payloadBytes, (i3 - 1) * maxBlobSize, Math.min(i3 * maxBlobSize, payloadBytes.length));
                        ContentValues chunkValues = new ContentValues();
                        chunkValues.put("event_id", Long.valueOf(insert));
                        chunkValues.put("sequence_num", Integer.valueOf(i3));
                        chunkValues.put("bytes", chunk);
                        database.insert("event_payloads", null, chunkValues);
                    }
                }
                // Each metadata entry becomes its own event_metadata row; an empty map inserts
                // none.
                for (Iterator iterator = Collections.unmodifiableMap(event.f).entrySet().iterator(); iterator.hasNext();) {
                    Map.Entry entry = (Map.Entry) iterator.next();
                    ContentValues metadataValues = new ContentValues();
                    metadataValues.put("event_id", Long.valueOf(insert));
                    metadataValues.put("name", (String) entry.getKey());
                    metadataValues.put("value", (String) entry.getValue());
                    database.insert("event_metadata", null, metadataValues);
                }
                return Long.valueOf(insert);
            }
            case 5: {
                Cursor cursor = (Cursor) obj;
                q2.h_2 store = (q2.h_2) first;
                store.getClass();
                // Cursor columns by index: 0 is the id, 1 the transport name, 2 and 3 go to
                // builder.d and builder.e, 4 is the encoding name, 5 the inline payload, 6 an
                // optional int and 7 the inline flag. Each built event is added to the list in
                // second, together with the context in third.
                while (cursor.moveToNext()) {
                    long eventId = cursor.getLong(0);
                    // A non-zero value means the payload sits in column 5; zero means it is
                    // reassembled from event_payloads.
                    boolean inline = cursor.getInt(7) != 0;
                    A0_2 builder = new A0_2();
                    builder.f = new HashMap();
                    String string = cursor.getString(1);
                    // A null transport name ends the loop with a NullPointerException; events
                    // added in earlier iterations stay in the list.
                    if (string != null) {
                        builder.a = string;
                        builder.d = cursor.getLong(2);
                        builder.e = cursor.getLong(3);
                        if (inline) {
                            // A null encoding column falls back to q2.h_2.f in both the inline and
                            // the chunked path.
                            builder.c = new j2.l_2(cursor.getString(4) == null ? q2.h_2.f : new g2.b_2(cursor.getString(4)), cursor.getBlob(5));
                        } else {
                            String encodingName = cursor.getString(4);
                            g2.b_2 encoding = encodingName == null ? q2.h_2.f : new g2.b_2(encodingName);
                            Cursor query = store.a().query("event_payloads", new String[]{"bytes"}, "event_id = ?", new String[]{String.valueOf(eventId)}, null, null, "sequence_num");
                            try {
                                // Chunks arrive ordered by sequence_num, so concatenating them
                                // restores the original byte order. The first pass sums their
                                // lengths for an exact array size and the second pass copies the
                                // bytes.
                                ArrayList chunks = new ArrayList();
                                int totalLength = 0;
                                while (query.moveToNext()) {
                                    byte[] blob = query.getBlob(0);
                                    chunks.add(blob);
                                    totalLength += blob.length;
                                }
                                byte[] payloadBytes = new byte[totalLength];
                                int offset = 0;
                                for (int i7 = 0; i7 < chunks.size(); i7++) {
                                    byte[] chunk = (byte[]) chunks.get(i7);
                                    System.arraycopy(chunk, 0, payloadBytes, offset, chunk.length);
                                    offset += chunk.length;
                                }
                                query.close();
                                builder.c = new j2.l_2(encoding, payloadBytes);
                            } catch (Throwable th) {
                                query.close();
                                throw th;
                            }
                        }
                        // builder.b stays unset when column 6 is SQL NULL.
                        if (!cursor.isNull(6)) {
                            builder.b = Integer.valueOf(cursor.getInt(6));
                        }
                        ((ArrayList) second).add(new q2.b_2(eventId, (j2.i) third, builder.d()));
                    } else {
                        throw new NullPointerException("Null transportName");
                    }
                }
                return null;
            }
            default: {
                Cursor cursor = (Cursor) obj;
                q2.h_2 store = (q2.h_2) first;
                store.getClass();
                HashMap hashMap = (HashMap) second;
                // Each row holds a log source, a reason code and a dropped count. The rows are
                // grouped per source in the map from second and then copied into metricsBuilder.b.
                while (cursor.moveToNext()) {
                    String logSource = cursor.getString(0);
                    int reasonCode = cursor.getInt(1);
                    m2.c_2 reason = m2.c_2.REASON_UNKNOWN;
                    // Codes 1–6 map to named reasons and 0 stays REASON_UNKNOWN. Any other code,
                    // such as 9, also stays REASON_UNKNOWN after i1.a.a is called with it and the
                    // message.
                    if (reasonCode != 0) {
                        if (reasonCode == 1) {
                            reason = m2.c_2.MESSAGE_TOO_OLD;
                        } else if (reasonCode == 2) {
                            reason = cacheFull;
                        } else if (reasonCode == 3) {
                            reason = m2.c_2.PAYLOAD_TOO_BIG;
                        } else if (reasonCode == 4) {
                            reason = m2.c_2.MAX_RETRIES_REACHED;
                        } else if (reasonCode == 5) {
                            reason = m2.c_2.INVALID_PAYLOD;
                        } else if (reasonCode == 6) {
                            reason = m2.c_2.SERVER_ERROR;
                        } else {
                            i1.a.a(reasonCode, "SQLiteEventStore", "%n is not valid. No matched LogEventDropped-Reason found. Treated it as REASON_UNKNOWN");
                        }
                    }
                    long droppedCount = cursor.getLong(2);
                    // The first row for a source creates its list, so later rows for that source
                    // append in cursor order.
                    if (!hashMap.containsKey(logSource)) {
                        hashMap.put(logSource, new ArrayList());
                    }
                    ((List) hashMap.get(logSource)).add(new m2.d_2(droppedCount, reason));
                }
                c1.n_2 metricsBuilder = (c1.n_2) third;
                Iterator iterator = hashMap.entrySet().iterator();
                while (iterator.hasNext()) {
                    Map.Entry entry = (Map.Entry) iterator.next();
                    ((ArrayList) metricsBuilder.b).add(new m2.e_2((String) entry.getKey(), Collections.unmodifiableList((List) entry.getValue())));
                }
                // The time window spans from last_metrics_upload_ms to store.b.a(), read inside a
                // transaction. The cursor is closed and the transaction ended even if reading
                // fails.
                long now = store.b.a();
                SQLiteDatabase database = store.a();
                database.beginTransaction();
                m2.g_2 timeWindow;
                try {
                    Cursor rawQuery = database.rawQuery("SELECT last_metrics_upload_ms FROM global_log_event_state LIMIT 1", new String[0]);
                    try {
                        rawQuery.moveToNext();
                        timeWindow = new m2.g_2(rawQuery.getLong(0), now);
                    } finally {
                        rawQuery.close();
                    }
                    database.setTransactionSuccessful();
                } finally {
                    database.endTransaction();
                }
                metricsBuilder.a_2 = timeWindow;
                long dbSize = store.a().compileStatement("PRAGMA page_count").simpleQueryForLong() * store.a().compileStatement("PRAGMA page_size").simpleQueryForLong();
                metricsBuilder.c = new m2.b_2(new m2.f_2(dbSize, q2.a.f.a_2));
                metricsBuilder.d = (String) store.e.get();
                // The list is wrapped as unmodifiable, so holders of the returned m2.a cannot
                // change it.
                return new m2.a((m2.g_2) metricsBuilder.a_2, Collections.unmodifiableList((ArrayList) metricsBuilder.b), (m2.b_2) metricsBuilder.c, (String) metricsBuilder.d);
            }
        }
    }

    @Override
    public final Object b() {
        o2.b_2 scheduler = (o2.b_2) this.first;
        q2.h_2 store = (q2.h_2) scheduler.d;
        store.getClass();
        j2.i transportContext = (j2.i) this.second;
        j2.h_2 event = (j2.h_2) this.third;
        String tag = i1.a.f("SQLiteEventStore");
        // Level 3 is Log.DEBUG, so the message is built only when debug logging is enabled for the
        // tag from i1.a.f.
        if (Log.isLoggable(tag, 3)) {
            Log.d(tag, "Storing event with priority=" + transportContext.c + ", name=" + event.a + " for destination " + transportContext.a);
        }
        ((Long) store.d(new TaskDispatcher(store, event, transportContext, 4))).getClass();
        // Runs after the insert. The constructor order (store, event, context, 4) matches apply's
        // kind 4 casts, and the Long result is otherwise unused, so a -1 from the size check is
        // not told apart here.
        scheduler.a.a(transportContext, 1, false);
        return null;
    }

    @Override
    public final Object then(Task task) {
        switch (this.kind) {
            case 1: {
                Task forResult;
                d5.b_2 remoteConfig = (d5.b_2) this.first;
                remoteConfig.getClass();
                Task fetchedTask = (Task) this.second;
                // Resolves to false without further work when the fetch failed or returned
                // nothing. Otherwise it runs e5.d_2 and then I1.c_2 on the cache's executor,
                // continuing with d5.a on remoteConfig.b.
                if (fetchedTask.isSuccessful() && fetchedTask.getResult() != null) {
                    e5.h_2 fetched = (e5.h_2) fetchedTask.getResult();
                    Task activatedTask = (Task) this.third;
                    if (activatedTask.isSuccessful()) {
                        e5.h_2 activated = (e5.h_2) activatedTask.getResult();
                        // Only a successful, non-null activated result with an equal c field
                        // short-circuits to false; a failed activated task does not.
                        if (activated != null && fetched.c.equals(activated.c)) {
                            return Tasks.forResult(Boolean.FALSE);
                        }
                    }
                    e5.f_2 activatedCache = remoteConfig.d;
                    activatedCache.getClass();
                    Executor executor = activatedCache.a;
                    Task onSuccessTask = Tasks.call(executor, new e5.d_2(0, activatedCache, fetched)).onSuccessTask(executor, new I1.c_2(5, activatedCache, fetched));
                    forResult = onSuccessTask.continueWith(remoteConfig.b, new d5.a(remoteConfig));
                } else {
                    forResult = Tasks.forResult(Boolean.FALSE);
                }
                return forResult;
            }
            default: {
                Task forResult;
                e5.q_2 handler = (e5.q_2) this.first;
                handler.getClass();
                Task tokenTask = (Task) this.second;
                // The token task is checked before the id task, so when both failed only the token
                // failure is reported, carrying its exception as the cause.
                if (!tokenTask.isSuccessful()) {
                    forResult = Tasks.forException(new FirebaseRemoteConfigClientException("Firebase Installations failed to get installation auth token for config update listener connection.", tokenTask.getException()));
                } else {
                    Task idTask = (Task) this.third;
                    if (!idTask.isSuccessful()) {
                        forResult = Tasks.forException(new FirebaseRemoteConfigClientException("Firebase Installations failed to get installation ID for config update listener connection.", idTask.getException()));
                    } else {
                        HttpURLConnection connection;
                        // An IOException from opening the connection or from handler.k becomes a
                        // failed task instead of being thrown.
                        try {
                            URL url;
                            try {
                                url = new URL(handler.c(handler.n));
                            } catch (MalformedURLException e) {
                                Log.e("FirebaseRemoteConfig", "URL is malformed");
                                url = null;
                            }
                            connection = (HttpURLConnection) url.openConnection();
                            String token = ((J4.a) tokenTask.getResult()).a;
                            handler.k(connection, (String) idTask.getResult(), token);
                        } catch (IOException ex) {
                            return Tasks.forException(new FirebaseRemoteConfigClientException("Failed to open HTTP stream connection", ex));
                        }
                        // On success the connection itself, after handler.k has received it with
                        // the id and token, is the task result.
                        forResult = Tasks.forResult(connection);
                    }
                }
                return forResult;
            }
        }
    }
}
