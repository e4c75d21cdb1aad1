/*
 * Parses one text line per invoke call into a lookup map on the StudyDatabaseHelper it was built
 * with, and kind chooses the map. Kinds 0 and 1 read tab-separated key and value pairs into
 * entryLevels and listsById2. Kind 3 fills componentsMap. Kind 2, kind 4 and every other kind
 * store the whole line as a key with an empty value in listCache, byId and entryMap. Every call
 * returns Unit, so an instance fits wherever a Kotlin (String) -> Unit function is expected.
 */
package app.database;

import java.util.ArrayList;
import java.util.List;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.text.StringsKt;

public final class DictionaryIndexParser extends Lambda implements Function1 {
    public final int kind;
    public final StudyDatabaseHelper dictionary;

    public DictionaryIndexParser(StudyDatabaseHelper dictionary, int kind) {
        super(1);
        this.kind = kind;
        this.dictionary = dictionary;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.kind) {
            case 0:
                String levelLine = (String) obj;
                Intrinsics.checkNotNullParameter(levelLine, "it");
                // Only the key is trimmed: "a \t b\tc" stores key "a" with value " b", and columns
                // after the second are dropped. Blank lines and lines without a tab are skipped.
                if (StringsKt.trim(levelLine).toString().length() > 0 && StringsKt.contains(levelLine, "\t", false)) {
                    List parts = StringsKt.split(levelLine, new String[]{"\t"}, false, 0);
                    this.dictionary.entryLevels.put(StringsKt.trim((String) parts.get(0)).toString(), parts.get(1));
                }
                return Unit.INSTANCE;
            case 1:
                String listLine = (String) obj;
                Intrinsics.checkNotNullParameter(listLine, "it");
                if (StringsKt.trim(listLine).toString().length() > 0 && StringsKt.contains(listLine, "\t", false)) {
                    List parts2 = StringsKt.split(listLine, new String[]{"\t"}, false, 0);
                    // Same parsing as kind 0; because put is used, a key seen twice keeps the
                    // value from the later line.
                    this.dictionary.listsById2.put(StringsKt.trim((String) parts2.get(0)).toString(), parts2.get(1));
                }
                return Unit.INSTANCE;
            case 2:
                String cacheLine = (String) obj;
                Intrinsics.checkNotNullParameter(cacheLine, "it");
                if (StringsKt.trim(cacheLine).toString().length() > 0) {
                    // The key is the untrimmed line, and an existing key is left alone, so a value
                    // already stored for it is not reset to empty.
                    if (!this.dictionary.listCache.containsKey(cacheLine)) {
                        this.dictionary.listCache.put(cacheLine, "");
                    }
                }
                return Unit.INSTANCE;
            case 3:
                String componentLine = (String) obj;
                Intrinsics.checkNotNullParameter(componentLine, "it");
                // Unlike the other kinds, neither the key nor the value is trimmed and
                // blank-looking lines are not filtered; only the tab test gates the put.
                if (StringsKt.contains(componentLine, "\t", false)) {
                    ArrayList parts3 = (ArrayList) CollectionsKt.toMutableList(StringsKt.split(componentLine, new String[]{"\t"}, false, 0));
                    if (parts3.size() > 1) {
                        this.dictionary.componentsMap.put((String) parts3.get(0), (String) parts3.get(1));
                    }
                }
                return Unit.INSTANCE;
            case 4:
                String idLine = (String) obj;
                Intrinsics.checkNotNullParameter(idLine, "it");
                if (StringsKt.trim(idLine).toString().length() > 0) {
                    // There is no containsKey check here, so a repeated id replaces any stored
                    // value with an empty string.
                    this.dictionary.byId.put(idLine, "");
                }
                return Unit.INSTANCE;
            default:
                String entryLine = (String) obj;
                Intrinsics.checkNotNullParameter(entryLine, "it");
                if (StringsKt.trim(entryLine).toString().length() > 0) {
                    if (!this.dictionary.entryMap.containsKey(entryLine)) {
                        this.dictionary.entryMap.put(entryLine, "");
                    }
                }
                return Unit.INSTANCE;
        }
    }
}
