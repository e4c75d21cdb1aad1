/*
 * Parses one text line per invoke call into a map on the StudyDatabaseHelper. Every key it reads
 * gets the fixed int value given at construction, so all lines handled by one instance map to the
 * same number. Kind 0 puts each trimmed, non-blank line into drawingLists; every other kind reads
 * tab-separated lines into listsById. Each call returns Unit.
 */
package app.database;

import java.util.Iterator;
import java.util.List;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.text.StringsKt;

public final class DictionaryLineParser extends Lambda implements Function1 {
    public final int kind;
    public final StudyDatabaseHelper dictionary;
    /**
     * Stored unchanged for every key this instance writes; the kind is the constructor's third
     * argument.
     */
    public final int value;

    public DictionaryLineParser(StudyDatabaseHelper dictionary, int value, int i) {
        super(1);
        this.kind = i;
        this.dictionary = dictionary;
        this.value = value;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.kind) {
            case 0:
                String str = (String) obj;
                Intrinsics.checkNotNullParameter(str, "it");
                if (StringsKt.trim(str).toString().length() > 0) {
                    StudyDatabaseHelper studyDatabaseHelper = this.dictionary;
                    // The first value stored for a key wins: a later line, or a later parser with
                    // another value, leaves it unchanged.
                    if (!studyDatabaseHelper.drawingLists.containsKey(StringsKt.trim(str).toString())) {
                        studyDatabaseHelper.drawingLists.put(StringsKt.trim(str).toString(), this.value);
                    }
                }
                return Unit.INSTANCE;
            default:
                String str2 = (String) obj;
                Intrinsics.checkNotNullParameter(str2, "it");
                if (str2.length() > 0 && StringsKt.contains(str2, "\t", false)) {
                    // The whole line is trimmed before splitting, so tabs at either end go along
                    // with spaces: "a\tb\t" gives parts [a, b].
                    List parts = StringsKt.split(StringsKt.trim(str2).toString(), new String[]{"\t"}, false, 0);
                    if (parts.size() > 1) {
                        String key = StringsKt.trim((String) parts.get(0)).toString();
                        StudyDatabaseHelper studyDatabaseHelper2 = this.dictionary;
                        int value = this.value;
                        if (key.length() != 0) {
                            // Unlike drawingLists, put here overwrites, so the last parser to see
                            // a key sets its value.
                            studyDatabaseHelper2.listsById.put(key, value);
                        } else {
                            // Without a key, the second column lists several keys separated by '/' or ','
                            String names = StringsKt.trim((String) parts.get(1)).toString();
                            if (StringsKt.contains(names, "/", false)) {
                                // Split pieces are not trimmed, and both splits run on the same
                                // text: "x/y,z" adds "x" and "y,z", then "x/y" and "z".
                                Iterator it = StringsKt.split(names, new String[]{"/"}, false, 0).iterator();
                                while (it.hasNext()) {
                                    studyDatabaseHelper2.listsById.put((String) it.next(), value);
                                }
                            }
                            if (StringsKt.contains(names, ",", false)) {
                                Iterator it2 = StringsKt.split(names, new String[]{","}, false, 0).iterator();
                                while (it2.hasNext()) {
                                    studyDatabaseHelper2.listsById.put((String) it2.next(), value);
                                }
                            }
                        }
                    }
                }
                return Unit.INSTANCE;
        }
    }
}
