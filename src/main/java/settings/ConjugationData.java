package settings;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The conjugation tables that ConjugationTable fills once: each group's forms, and the verbs
 * whose group their ending alone does not tell.
 */
public final class ConjugationData {
    /**
     * The forms of each conjugation group by group name ("ichidan", "godan_ru", ...): form name to
     * a pair of affirmative and negative endings.
     */
    public Map<String, Map> conjugationGroups = new LinkedHashMap<>();

    /** Verbs ending in る that conjugate as godan verbs. */
    public List<String> compoundVerbs = new ArrayList<>();

    /** Verbs ending in う with the special godan forms of 請う and 問う. */
    public List<String> askVerbs = new ArrayList<>();

    /** Verbs ending in くる (まくる, じゃくる, ...) that conjugate as godan verbs, not as 来る. */
    public List<String> makuruVerbs = new ArrayList<>();
}
