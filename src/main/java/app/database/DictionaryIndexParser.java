package app.database;

import java.util.ArrayList;
import java.util.List;

/**
 * Line handler for several index files, chosen by kind: 0 fills entryLevels, 1 fills listsById2, 2
 * fills listCache, 3 fills componentsMap, 4 fills byId, and any other value fills entryMap.
 */
public final class DictionaryIndexParser extends k7.k_2 implements j7.b_2 {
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
                k7.i.g(str2, "it");
                if (f8.h_2.Y(str2).toString().length() > 0 && f8.h_2.u(str2, "\t")) {
                    List parts = f8.h_2.L(str2, new String[]{"\t"});
                    // The key is processed, but the second column is stored exactly as it appears.
                    this.dictionary.entryLevels.put(f8.h_2.Y((String) parts.get(0)).toString(), parts.get(1));
                }
                return W6.n_2.a;
            case 1:
                String str3 = (String) obj;
                k7.i.g(str3, "it");
                if (f8.h_2.Y(str3).toString().length() > 0 && f8.h_2.u(str3, "\t")) {
                    List parts2 = f8.h_2.L(str3, new String[]{"\t"});
                    this.dictionary.listsById2.put(f8.h_2.Y((String) parts2.get(0)).toString(), parts2.get(1));
                }
                return W6.n_2.a;
            case 2:
                String str4 = (String) obj;
                k7.i.g(str4, "it");
                if (f8.h_2.Y(str4).toString().length() > 0) {
                    StudyDatabaseHelper studyDatabaseHelper = this.dictionary;
                    // Cases 2, 4 and 5 use the raw line as the key with an empty-string value, not
                    // its processed form. Only case 4 skips the presence check, so a repeated line
                    // just writes the same empty value again.
                    if (!studyDatabaseHelper.listCache.containsKey(str4)) {
                        studyDatabaseHelper.listCache.put(str4, "");
                    }
                }
                return W6.n_2.a;
            case 3:
                String str5 = (String) obj;
                k7.i.g(str5, "it");
                if (f8.h_2.u(str5, "\t")) {
                    ArrayList parts3 = X6.l_2.D0(f8.h_2.L(str5, new String[]{"\t"}));
                    // Lines with fewer than two columns are dropped. Here neither column is
                    // processed before it is stored.
                    if (parts3.size() > 1) {
                        this.dictionary.componentsMap.put((String) parts3.get(0), (String) parts3.get(1));
                    }
                }
                return W6.n_2.a;
            case 4:
                String str6 = (String) obj;
                k7.i.g(str6, "it");
                if (f8.h_2.Y(str6).toString().length() > 0) {
                    this.dictionary.byId.put(str6, "");
                }
                return W6.n_2.a;
            default:
                String str7 = (String) obj;
                k7.i.g(str7, "it");
                if (f8.h_2.Y(str7).toString().length() > 0) {
                    StudyDatabaseHelper studyDatabaseHelper3 = this.dictionary;
                    if (!studyDatabaseHelper3.entryMap.containsKey(str7)) {
                        studyDatabaseHelper3.entryMap.put(str7, "");
                    }
                }
                return W6.n_2.a;
        }
    }
}
