package app.database;

import java.util.ArrayList;
import java.util.List;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.text.StringsKt;

/**
 * Line handler for several index files, chosen by kind: 0 fills entryLevels, 1 fills listsById2, 2
 * fills listCache, 3 fills componentsMap, 4 fills byId, and any other value fills entryMap.
 */
public final class DictionaryIndexParser extends Lambda implements Function1 {
    public final int kind;
    public final StudyDatabaseHelper dictionary;

    public DictionaryIndexParser(StudyDatabaseHelper dictionary, int i) {
        super(1);
        this.kind = i;
        this.dictionary = dictionary;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.kind) {
            case 0:
                String str2 = (String) obj;
                Intrinsics.checkNotNullParameter(str2, "it");
                if (StringsKt.trim(str2).toString().length() > 0 && StringsKt.contains(str2, "\t", false)) {
                    List parts = StringsKt.split(str2, new String[]{"\t"}, false, 0);
                    // The key is processed, but the second column is stored exactly as it appears.
                    this.dictionary.entryLevels.put(StringsKt.trim((String) parts.get(0)).toString(), parts.get(1));
                }
                return Unit.INSTANCE;
            case 1:
                String str3 = (String) obj;
                Intrinsics.checkNotNullParameter(str3, "it");
                if (StringsKt.trim(str3).toString().length() > 0 && StringsKt.contains(str3, "\t", false)) {
                    List parts2 = StringsKt.split(str3, new String[]{"\t"}, false, 0);
                    this.dictionary.listsById2.put(StringsKt.trim((String) parts2.get(0)).toString(), parts2.get(1));
                }
                return Unit.INSTANCE;
            case 2:
                String str4 = (String) obj;
                Intrinsics.checkNotNullParameter(str4, "it");
                if (StringsKt.trim(str4).toString().length() > 0) {
                    StudyDatabaseHelper studyDatabaseHelper = this.dictionary;
                    // Cases 2, 4 and 5 use the raw line as the key with an empty-string value, not
                    // its processed form. Only case 4 skips the presence check, so a repeated line
                    // just writes the same empty value again.
                    if (!studyDatabaseHelper.listCache.containsKey(str4)) {
                        studyDatabaseHelper.listCache.put(str4, "");
                    }
                }
                return Unit.INSTANCE;
            case 3:
                String str5 = (String) obj;
                Intrinsics.checkNotNullParameter(str5, "it");
                if (StringsKt.contains(str5, "\t", false)) {
                    ArrayList parts3 = (ArrayList) CollectionsKt.toMutableList(StringsKt.split(str5, new String[]{"\t"}, false, 0));
                    // Lines with fewer than two columns are dropped. Here neither column is
                    // processed before it is stored.
                    if (parts3.size() > 1) {
                        this.dictionary.componentsMap.put((String) parts3.get(0), (String) parts3.get(1));
                    }
                }
                return Unit.INSTANCE;
            case 4:
                String str6 = (String) obj;
                Intrinsics.checkNotNullParameter(str6, "it");
                if (StringsKt.trim(str6).toString().length() > 0) {
                    this.dictionary.byId.put(str6, "");
                }
                return Unit.INSTANCE;
            default:
                String str7 = (String) obj;
                Intrinsics.checkNotNullParameter(str7, "it");
                if (StringsKt.trim(str7).toString().length() > 0) {
                    StudyDatabaseHelper studyDatabaseHelper3 = this.dictionary;
                    if (!studyDatabaseHelper3.entryMap.containsKey(str7)) {
                        studyDatabaseHelper3.entryMap.put(str7, "");
                    }
                }
                return Unit.INSTANCE;
        }
    }
}
