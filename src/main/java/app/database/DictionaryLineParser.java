package app.database;

import java.util.Iterator;
import java.util.List;

/**
 * One function type serves two line formats, picked by kind: 0 fills drawingLists, and any other
 * value fills listsById. Every key a line yields is mapped to the single value given at
 * construction.
 */
public final class DictionaryLineParser extends k7.k_2 implements j7.b_2 {
    public final int kind;
    public final StudyDatabaseHelper dictionary;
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
                k7.i.g(str, "it");
                // Lines that are empty after processing add nothing.
                if (f8.h_2.Y(str).toString().length() > 0) {
                    StudyDatabaseHelper studyDatabaseHelper = this.dictionary;
                    if (!studyDatabaseHelper.drawingLists.containsKey(str)) {
                        studyDatabaseHelper.drawingLists.put(f8.h_2.Y(str).toString(), this.value);
                    }
                }
                return W6.n_2.a;
            default:
                String str2 = (String) obj;
                k7.i.g(str2, "it");
                // In this format, lines without a tab are ignored.
                if (str2.length() > 0 && f8.h_2.u(str2, "\t")) {
                    List parts = f8.h_2.L(f8.h_2.Y(str2).toString(), new String[]{"\t"});
                    // A line needs at least two columns; anything with fewer is dropped.
                    if (parts.size() > 1) {
                        String key = f8.h_2.Y((String) parts.get(0)).toString();
                        StudyDatabaseHelper studyDatabaseHelper2 = this.dictionary;
                        int value = this.value;
                        if (key.length() != 0) {
                            studyDatabaseHelper2.listsById.put(key, value);
                        } else {
                            // Without a key, the second column lists several keys separated by '/' or ','
                            String names = f8.h_2.Y((String) parts.get(1)).toString();
                            // A list holding both separators is cut once by each, so pieces from
                            // one cut may still contain the other. A list with neither separator
                            // adds no key.
                            if (f8.h_2.u(names, "/")) {
                                Iterator it = f8.h_2.L(names, new String[]{"/"}).iterator();
                                while (it.hasNext()) {
                                    studyDatabaseHelper2.listsById.put((String) it.next(), value);
                                }
                            }
                            if (f8.h_2.u(names, ",")) {
                                Iterator it2 = f8.h_2.L(names, new String[]{","}).iterator();
                                while (it2.hasNext()) {
                                    studyDatabaseHelper2.listsById.put((String) it2.next(), value);
                                }
                            }
                        }
                    }
                }
                return W6.n_2.a;
        }
    }
}
