/*
 * Builds a single shared table of Japanese verb endings and three verb word lists, then hands it
 * out through a static getter. The static initializer fills the public ConjugationData field, and
 * the JVM runs it before the field or the getter can be reached, so readers always see a filled
 * table. Each brace block creates one insertion-ordered map from twelve form names to pairs of
 * endings and stores it under a group name. The last block sets the three word lists. The class is
 * abstract and has no instance members, so it is used only statically, and every caller shares one
 * mutable object.
 */
package app.database;

import static util.CollectionHelpers.listOf;
import static util.CollectionHelpers.pairOf;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;
import settings.ConjugationData;

public abstract class ConjugationTable {

    /**
     * This is the one ConjugationData for the whole program. final fixes only the reference; the
     * object's fields and maps stay writable, so a change made through this field or through
     * getConjugations is seen by every other reader.
     */
    public final static ConjugationData conjugations;

    static {
        // The object is created first because every later step writes directly into its fields.
        // For this to compile, ConjugationData needs an accessible no-argument constructor and
        // assignable fields.
        conjugations = new ConjugationData();

        // These empty containers are not the final ones. The group map is replaced by another
        // empty LinkedHashMap just below, and the three lists are replaced by listOf results in
        // the last block, so those later assignments decide the final contents.
        conjugations.conjugationGroups = new LinkedHashMap<>();
        conjugations.compoundVerbs = new ArrayList<>();
        conjugations.askVerbs = new ArrayList<>();
        conjugations.makuruVerbs = new ArrayList<>();

        // 0 = affirmative ending
        // 1 = negative ending

        conjugations.conjugationGroups = new LinkedHashMap<>();{
        // In each pair the affirmative non-past equals the group's dictionary ending, so every
        // other ending lines up as a replacement for it. For example, dropping る from 食べる and
        // adding ました gives 食べました. Every group map uses these same twelve keys in this order, and
        // LinkedHashMap iterates in insertion order, from non-past to volutive.
        Map yoforms = new LinkedHashMap<>();
        yoforms.put("non-past", pairOf("る","ない"));
        yoforms.put("non-past-polite", pairOf("ます","ません"));
        yoforms.put("past", pairOf("た","なかった"));
        yoforms.put("past-polite", pairOf("ました","ませんでした"));
        yoforms.put("te-form", pairOf("て","なくて"));
        yoforms.put("te-form-polite", pairOf("て","なくて"));
        yoforms.put("potential",pairOf("られる","られない"));
        yoforms.put("passive", pairOf("られる","られない"));
        yoforms.put("causative", pairOf("させる","させない"));
        yoforms.put("causative-passive", pairOf("させられる","させられない"));
        yoforms.put("imperative", pairOf("ろ","るな"));
        // The volutive has no negative, so the second element is an empty string. The two special
        // groups further down use a lone "|" in this slot instead.
        yoforms.put("volutive", pairOf("よう",""));

        // The group name is the key callers look up. Insertion order also fixes the order in which
        // groups come out when the outer map is iterated, with ichidan first.
        conjugations.conjugationGroups.put("ichidan", yoforms);
    }
        {
        // Negative endings here switch the final う to わ (わない, わなかった), and the affirmative past and
        // te-forms use a doubled consonant (った, って).
        Map uforms = new LinkedHashMap<>();
        uforms.put("non-past", pairOf("う","わない"));
        uforms.put("non-past-polite", pairOf("います","いません"));
        uforms.put("past", pairOf("った","わなかった"));
        uforms.put("past-polite", pairOf("いました","いませんでした"));
        uforms.put("te-form", pairOf("って","わなくて"));
        uforms.put("te-form-polite", pairOf("って","わなくて"));
        uforms.put("potential", pairOf("える","えない"));
        uforms.put("passive", pairOf("われる","われない"));
        uforms.put("causative", pairOf("わせる","わせない"));
        uforms.put("causative-passive", pairOf("わせられる","わせられない"));
        uforms.put("imperative", pairOf("え","うな"));
        uforms.put("volutive", pairOf("おう",""));

        conjugations.conjugationGroups.put("godan_u", uforms);
    }
        {
        // The affirmative past and te-forms use いた and いて. godan_special_ku below has the same
        // non-past く but uses った and って, so the dictionary ending alone cannot tell these two
        // groups apart.
        Map kuforms = new LinkedHashMap<>();
        kuforms.put("non-past", pairOf("く","かない"));
        kuforms.put("non-past-polite", pairOf("きます","きません"));
        kuforms.put("past", pairOf("いた","かなかった"));
        kuforms.put("past-polite", pairOf("きました","きませんでした"));
        kuforms.put("te-form", pairOf("いて","かなくて"));
        kuforms.put("te-form-polite", pairOf("いて","かなくて"));
        kuforms.put("potential", pairOf("ける","けない"));
        kuforms.put("passive", pairOf("かれる","かれない"));
        kuforms.put("causative", pairOf("かせる","かせない"));
        kuforms.put("causative-passive", pairOf("かせられる","かせられない"));
        kuforms.put("imperative", pairOf("け","くな"));
        kuforms.put("volutive", pairOf("こう",""));

        conjugations.conjugationGroups.put("godan_ku", kuforms);
    }
        {
        // This is the voiced counterpart of godan_ku: past and te-forms end in いだ and いで rather
        // than いた and いて.
        Map guforms = new LinkedHashMap<>();
        guforms.put("non-past", pairOf("ぐ","がない"));
        guforms.put("non-past-polite", pairOf("ぎます","ぎません"));
        guforms.put("past", pairOf("いだ","がなかった"));
        guforms.put("past-polite", pairOf("ぎました","ぎませんでした"));
        guforms.put("te-form", pairOf("いで","がなくて"));
        guforms.put("te-form-polite", pairOf("いで","がなくて"));
        guforms.put("potential", pairOf("げる","げない"));
        guforms.put("passive", pairOf("がれる","がれない"));
        guforms.put("causative", pairOf("がせる","がせない"));
        guforms.put("causative-passive", pairOf("がせられる","がせられない"));
        guforms.put("imperative", pairOf("げ","ぐな"));
        guforms.put("volutive", pairOf("ごう",""));

        conjugations.conjugationGroups.put("godan_gu", guforms);
    }
        {
        // Every affirmative past, te-form and polite ending begins with し, while negatives,
        // passive and causative begin with さ.
        Map suforms = new LinkedHashMap<>();
        suforms.put("non-past", pairOf("す","さない"));
        suforms.put("non-past-polite", pairOf("します","しません"));
        suforms.put("past", pairOf("した","さなかった"));
        suforms.put("past-polite", pairOf("しました","しませんでした"));
        suforms.put("te-form", pairOf("して","さなくて"));
        suforms.put("te-form-polite", pairOf("して","さなくて"));
        suforms.put("potential", pairOf("せる","せない"));
        suforms.put("passive", pairOf("される","されない"));
        suforms.put("causative", pairOf("させる","させない"));
        suforms.put("causative-passive", pairOf("させられる","させられない"));
        suforms.put("imperative", pairOf("せ","すな"));
        suforms.put("volutive", pairOf("そう",""));

        conjugations.conjugationGroups.put("godan_su", suforms);
    }
        {
        // The affirmative past and te-forms (った, って) are the same strings as in godan_u and
        // godan_ru, so a conjugated form alone does not identify the group.
        Map tsuforms = new LinkedHashMap<>();
        tsuforms.put("non-past", pairOf("つ","たない"));
        tsuforms.put("non-past-polite", pairOf("ちます","ちません"));
        tsuforms.put("past", pairOf("った","たなかった"));
        tsuforms.put("past-polite", pairOf("ちました","ちませんでした"));
        tsuforms.put("te-form", pairOf("って","たなくて"));
        tsuforms.put("te-form-polite", pairOf("って","たなくて"));
        tsuforms.put("potential", pairOf("てる","てない"));
        tsuforms.put("passive", pairOf("たれる","たれない"));
        tsuforms.put("causative", pairOf("たせる","たせない"));
        tsuforms.put("causative-passive", pairOf("たせられる","たせられない"));
        tsuforms.put("imperative", pairOf("て","つな"));
        tsuforms.put("volutive", pairOf("とう",""));

        conjugations.conjugationGroups.put("godan_tsu", tsuforms);
    }
        {
        // godan_mu, godan_bu and godan_nu all use んだ and んで for past and te-forms. They differ
        // only in the kana of their other endings.
        Map muforms = new LinkedHashMap<>();
        muforms.put("non-past", pairOf("む","まない"));
        muforms.put("non-past-polite", pairOf("みます","みません"));
        muforms.put("past", pairOf("んだ","まなかった"));
        muforms.put("past-polite", pairOf("みました","みませんでした"));
        muforms.put("te-form", pairOf("んで","まなくて"));
        muforms.put("te-form-polite", pairOf("んで","まなくて"));
        muforms.put("potential", pairOf("める","めない"));
        muforms.put("passive", pairOf("まれる","まれない"));
        muforms.put("causative", pairOf("ませる","ませない"));
        muforms.put("causative-passive", pairOf("ませられる","ませられない"));
        muforms.put("imperative", pairOf("め","むな"));
        muforms.put("volutive", pairOf("もう",""));

        conjugations.conjugationGroups.put("godan_mu", muforms);
    }
        {
        Map buforms = new LinkedHashMap<>();
        buforms.put("non-past", pairOf("ぶ","ばない"));
        buforms.put("non-past-polite", pairOf("びます","びません"));
        buforms.put("past", pairOf("んだ","ばなかった"));
        buforms.put("past-polite", pairOf("びました","びませんでした"));
        buforms.put("te-form", pairOf("んで","ばなくて"));
        buforms.put("te-form-polite", pairOf("んで","ばなくて"));
        buforms.put("potential", pairOf("べる","べない"));
        buforms.put("passive", pairOf("ばれる","ばれない"));
        buforms.put("causative", pairOf("ばせる","ばせない"));
        buforms.put("causative-passive", pairOf("ばせられる","ばせられない"));
        buforms.put("imperative", pairOf("べ","ぶな"));
        buforms.put("volutive", pairOf("ぼう",""));

        conjugations.conjugationGroups.put("godan_bu", buforms);
    }
        {
        Map nuforms = new LinkedHashMap<>();
        nuforms.put("non-past", pairOf("ぬ","なない"));
        nuforms.put("non-past-polite", pairOf("にます","にません"));
        nuforms.put("past", pairOf("んだ","ななかった"));
        nuforms.put("past-polite", pairOf("にました","にませんでした"));
        nuforms.put("te-form", pairOf("んで","ななくて"));
        nuforms.put("te-form-polite", pairOf("んで","ななくて"));
        nuforms.put("potential", pairOf("ねる","ねない"));
        nuforms.put("passive", pairOf("なれる","なれない"));
        nuforms.put("causative", pairOf("なせる","なせない"));
        nuforms.put("causative-passive", pairOf("なせられる","なせられない"));
        nuforms.put("imperative", pairOf("ね","ぬな"));
        nuforms.put("volutive", pairOf("のう",""));

        conjugations.conjugationGroups.put("godan_nu", nuforms);
    }
        {
        // The non-past affirmative る is identical to ichidan's, so a word ending in る matches both
        // groups by ending, and the choice between them cannot come from this table. The passive
        // られる is also the same string as ichidan's.
        Map ruforms = new LinkedHashMap<>();
        ruforms.put("non-past", pairOf("る","らない"));
        ruforms.put("non-past-polite", pairOf("ります","りません"));
        ruforms.put("past", pairOf("った","らなかった"));
        ruforms.put("past-polite", pairOf("りました","りませんでした"));
        ruforms.put("te-form", pairOf("って","らなくて"));
        ruforms.put("te-form-polite", pairOf("って","らなくて"));
        ruforms.put("potential", pairOf("れる","れない"));
        ruforms.put("passive", pairOf("られる","られない"));
        ruforms.put("causative", pairOf("らせる","らせない"));
        ruforms.put("causative-passive", pairOf("らせられる","らせられない"));
        ruforms.put("imperative", pairOf("れ","るな"));
        ruforms.put("volutive", pairOf("ろう",""));

        conjugations.conjugationGroups.put("godan_ru", ruforms);
    }
        {
        // Each string here puts a '|' after its first character (す|る, し|ない), except the potential
        // pair below. The volutive negative is a lone '|' with nothing on either side.
        Map specialSuruforms = new LinkedHashMap<>();
        specialSuruforms.put("non-past", pairOf("す|る","し|ない"));
        specialSuruforms.put("non-past-polite", pairOf("し|ます","し|ません"));
        specialSuruforms.put("past", pairOf("し|た","し|なかった"));
        specialSuruforms.put("past-polite", pairOf("し|ました","し|ませんでした"));
        specialSuruforms.put("te-form", pairOf("し|て","し|なくて"));
        specialSuruforms.put("te-form-polite", pairOf("し|て","し|なくて"));
        // できる and できない are the only strings in this group with no '|' separator.
        specialSuruforms.put("potential", pairOf("できる","できない"));
        specialSuruforms.put("passive", pairOf("さ|れる","さ|れない"));
        specialSuruforms.put("causative", pairOf("さ|せる","さ|せない"));
        specialSuruforms.put("causative-passive", pairOf("さ|せられる","さ|せられない"));
        specialSuruforms.put("imperative", pairOf("し|ろ","す|るな"));
        specialSuruforms.put("volutive", pairOf("し|よう","|"));

        conjugations.conjugationGroups.put("special_suru", specialSuruforms);
    }
        {
        // Every string in this group contains a '|'. The character before it varies between く, き
        // and こ across forms, while the text after it is a regular ending.
        Map specialKuruforms = new LinkedHashMap<>();
        specialKuruforms.put("non-past", pairOf("く|る","こ|ない"));
        specialKuruforms.put("non-past-polite", pairOf("き|ます","き|ません"));
        specialKuruforms.put("past", pairOf("き|た","こ|なかった"));
        specialKuruforms.put("past-polite", pairOf("き|ました","き|ませんでした"));
        specialKuruforms.put("te-form", pairOf("き|て","こ|なくて"));
        specialKuruforms.put("te-form-polite", pairOf("き|て","こ|なくて"));
        specialKuruforms.put("potential", pairOf("こ|られる","こ|られない"));
        specialKuruforms.put("passive", pairOf("こ|られる","こ|られない"));
        specialKuruforms.put("causative", pairOf("こ|させる","こ|させない"));
        specialKuruforms.put("causative-passive", pairOf("こ|させられる","こ|させられない"));
        specialKuruforms.put("imperative", pairOf("こ|い","く|るな"));
        specialKuruforms.put("volutive", pairOf("こ|よう","|"));

        conjugations.conjugationGroups.put("special_kuru", specialKuruforms);
    }
        {
        // Unlike the other regular groups, most entries hold the whole word starting with あ rather
        // than only an ending. The negative non-past, past and te-forms drop the あ entirely (ない,
        // なかった, なくて), so those strings are complete forms in themselves.
        Map godanSpecialruforms = new LinkedHashMap<>();
        godanSpecialruforms.put("non-past", pairOf("ある","ない"));
        godanSpecialruforms.put("non-past-polite", pairOf("あります","ありません"));
        godanSpecialruforms.put("past", pairOf("あった","なかった"));
        godanSpecialruforms.put("past-polite", pairOf("ありました","ありませんでした"));
        godanSpecialruforms.put("te-form", pairOf("あって","なくて"));
        godanSpecialruforms.put("te-form-polite", pairOf("あって","なくて"));
        godanSpecialruforms.put("potential", pairOf("あれる","あれない"));
        godanSpecialruforms.put("passive", pairOf("あられる","あられない"));
        godanSpecialruforms.put("causative", pairOf("あらせる","あらせない"));
        godanSpecialruforms.put("causative-passive", pairOf("あらせられる","あらせられない"));
        godanSpecialruforms.put("imperative", pairOf("あれ","あるな"));
        godanSpecialruforms.put("volutive", pairOf("あろう",""));

        conjugations.conjugationGroups.put("godan_special_ru", godanSpecialruforms);
    }
        {
        // This group differs from godan_ku only in the affirmative past, te-form and
        // te-form-polite endings (った, って instead of いた, いて); all other pairs are identical.
        Map godanSpecialkuforms = new LinkedHashMap<>();
        godanSpecialkuforms.put("non-past", pairOf("く","かない"));
        godanSpecialkuforms.put("non-past-polite", pairOf("きます","きません"));
        godanSpecialkuforms.put("past", pairOf("った","かなかった"));
        godanSpecialkuforms.put("past-polite", pairOf("きました","きませんでした"));
        godanSpecialkuforms.put("te-form", pairOf("って","かなくて"));
        godanSpecialkuforms.put("te-form-polite", pairOf("って","かなくて"));
        godanSpecialkuforms.put("potential", pairOf("ける","けない"));
        godanSpecialkuforms.put("passive", pairOf("かれる","かれない"));
        godanSpecialkuforms.put("causative", pairOf("かせる","かせない"));
        godanSpecialkuforms.put("causative-passive", pairOf("かせられる","かせられない"));
        godanSpecialkuforms.put("imperative", pairOf("け","くな"));
        godanSpecialkuforms.put("volutive", pairOf("こう",""));

        conjugations.conjugationGroups.put("godan_special_ku", godanSpecialkuforms);
    }
        {
        // This group differs from godan_u only in the affirmative past, te-form and te-form-polite
        // endings, which use うた and うて instead of った and って.
        Map godanSpecialuforms = new LinkedHashMap<>();
        godanSpecialuforms.put("non-past", pairOf("う","わない"));
        godanSpecialuforms.put("non-past-polite", pairOf("います","いません"));
        godanSpecialuforms.put("past", pairOf("うた","わなかった"));
        godanSpecialuforms.put("past-polite", pairOf("いました","いませんでした"));
        godanSpecialuforms.put("te-form", pairOf("うて","わなくて"));
        godanSpecialuforms.put("te-form-polite", pairOf("うて","わなくて"));
        godanSpecialuforms.put("potential", pairOf("える","えない"));
        godanSpecialuforms.put("passive", pairOf("われる","われない"));
        godanSpecialuforms.put("causative", pairOf("わせる","わせない"));
        godanSpecialuforms.put("causative-passive", pairOf("わせられる","わせられない"));
        godanSpecialuforms.put("imperative", pairOf("え","うな"));
        godanSpecialuforms.put("volutive", pairOf("おう",""));

        conjugations.conjugationGroups.put("godan_special_u", godanSpecialuforms);
    }
        {
        // Every entry ends in る, the non-past ending that ichidan and godan_ru share. Besides
        // plain verbs, the list holds whole phrases that end in such a verb (口火を切る). 抉る and 滑る
        // each appear twice, and おちょくる and 奇想天外より来る also appear in makuruVerbs, so a word can
        // match more than one list.
        conjugations.compoundVerbs = listOf("いびる","くねる","しくじる","せびる","突んのめる","のめる",
                "やり切る","阿る","握る","引きちぎる","うかがい知る","押し切る","横切る","火照る","臥せる",
                "割り切る","滑る","噛み切る","詰る","牛耳る","競る","契る","見くびる","減る","言い切る","限る",
                "個人的に知る","口火を切る","口走る","降りしきる","困りきる","才走る","砕け散る","散る",
                "斬る","仕切る","使い切る","思い切る","思い知る","侍る","持ち切る","湿る","湿気る","煮えたぎる",
                "遮る","借り切る","弱り切る","主導権を握る","取り仕切る","手を切る","首を切る","蹴る","出切る",
                "焼き切る","焦る","照る","乗っ切る","乗り切る","寝そべる","振り切る","吹き頻る","澄み切る","畝る",
                "生い茂る","切る","先走る","千切る","掻き毟る","走る","打ち切る","駄弁る","叩き切る","耽る",
                "断ち切る","値切る","知る","茶目る","喋る","張り切る","電源を切る","電話を切る","踏み切る",
                "踏みにじる","逃げ走る","読みきる","突っ走る","捻る","罵る","買い切る","迫る","非行に走る",
                "飛び散る","付き切る","聞きかじる","褒めちぎる","茂る","野次る","裏切る","立ち交じる","冷え切る",
                "練る","弄る","剪み切る","剪る","ケチる","嘲る","抓る","ねじ切る","毟る","漲る","翔る","軋る",
                "迸る","入り混じる","陰る","区切る","締め切る","擦り切る","曲がりくねる","混じる","分かりきる",
                "齧る","捩る","見限る","腹が減る","シラを切る","見知る","突っ切る","謗る","口が滑る","苦り切る",
                "血走る","読みふける","間切る","見切る","詰め切る","売り切る","成り切る","疲れきる","出し切る",
                "甲走る","逃げ切る","息せき切る","貸し切る","愚痴る","天翔る","掻き切る","立て切る","食い切る",
                "食い齧る","味わい知る","枝を剪る","縁を切る","女の味を知る","角に切る","切符を切る","極端に走る",
                "木を伐る","句を切る","権力を握る","光線を遮る","左翼に走る","勝敗の鍵を握る","寿司を握る",
                "想を練る","大衆に阿る","飛び翔る","波を切る","話を遮る","日を限る","封を切る","武を練る",
                "見得を切る","虫唾が走る","テープを切る","磨り減る","ぶっ千切る","滾る","ちょん切る","穿る",
                "封切る","猛る","滑る","髪を切る","手刀を切る","頻る","気が散る","おちょくる","パシる",
                "掻っ穿る","啖呵を切る","くっちゃべる","ラリる","鞘走る","とちる","親のすねをかじる","ビニる",
                "ビビる","大見得を切る","風を切る","肩で風を切る","聞き知る","過ぎる","截る","伐る","躙る",
                "拒否る","手に汗を握る","相知る","十字を切る","食いちぎる","利に走る","挵る","赤子の手をひねる",
                "赤子の腕をひねる","ドジる","過ちを観て斯に仁を知る","守りきる","払いきる","肉が減る",
                "お腹が減る","拉致る","鑽る","朝日る","自腹を切る","スタートを切る","火蓋を切る","首をひねる",
                "席を蹴る","抉る","抉る","一を聞いて十を知る","パーティションを切る","手がすべる","身銭を切る",
                "恥を知る","財布の紐を握る","放る","メンチを切る","堰を切る","ちびる","乾ききる","頭を捻る",
                "ぶった切る","捥る","縊る","取り切る","寄り切る","掻っ切る","シャッターを切る","桜散る","舵を切る",
                "肌で知る","言葉をもじる","感情に走る","鳴き頻る","泣き頻る","哮る","魂消る","首切る","いちびる",
                "政権を握る","鍵を握る","情けを知る","幕を切る","天命を知る","考え事にふける","考えにふける",
                "ひた走る","噛み千切る","札片を切る","吹っ切る","ぶっ切る","舞い散る","煮切る","仁義を切る",
                "屁をひる","脂ぎる","裏目る","脛をかじる","スイッチを切る","拳を握る","入り切る","先頭を切る",
                "身をよじる","あずかり知る","思いふける","引き切る","文字る","信じきる","登りきる","言葉を切る",
                "空を切る","頭をよぎる","脳裏をよぎる","神る","ぎる","息を切る","期限を切る","取り過ぎる",
                "心が洗われる","口を切る","プロってる","イキる","肉を切らせて骨を切る","パチる","ガチる","簸る",
                "功を焦る","弱みを握る","ハンドルを握る","水を切る","策を練る","手に汗握る","錬る","邌る","盛れる",
                "ひっくり返る","陥る","帰る","冴え返る","参る","自縄自縛に陥る","煮え返る","若返る","取って参る",
                "出っ張る","寝返る","振り返る","生き返る","炒る","跳ね返る","当てこする","ふんぞり返る","堂にいる",
                "反り返る","覆る","沸き返る","返る","翻る","要る","裏返る","立ち返る","噎せ返る","孵る","端折る",
                "揺する","あきれ返る","折れ返る","引っ張る","蘇る","突っ張る","でんぐり返る","持ち帰る","静まり返る",
                "見返る","割れ返る","逃げ帰る","煮えくり返る","誤りに陥る","風に翻る","土に帰る","罪に陥る","良い引きがある",
                "デニる","ポシャる","アジる","そっくり返る","テンパる","ヤニる","チェキる","打っちゃる","納まり返る",
                "連れ帰る","コピる","胡麻をする","ナビる","カフェる","ゴチる","チキる","足を引っ張る","我に返る",
                "溢れかえる","沒る","はらわたが煮えくり返る","ガシる","原点に帰る","オケる","ポニョる","起き返る",
                "アピる","鼻をすする","欲の皮が突っ張る","ジェラシる","ステる","ハミる","しょげ返る","火病る",
                "反りくり返る","ウィキる","だきょる","窮地に陥る","タヒる","ブヒる","奇想天外より来る","ポチる",
                "撫でさする","ボミる","放っぽる","タピる"                                                         );
        // Each entry ends in う, the non-past ending that godan_u and godan_special_u share.
        conjugations.askVerbs = listOf("請う","許しを請う","教えを請う","与え給う","給う","揺蕩う","問う");
        // All entries but the last end in the kana くる, the same text as the special_kuru non-past
        // く|る without its separator. The last entry, 奇想天外より来る, ends in 来る and is also listed in
        // compoundVerbs.
        conjugations.makuruVerbs = listOf(
                "引ったくる","押しまくる","泣きじゃくる","書きまくる","吹きまくる","切りまくる",
                "締めくくる","黙りこくる","打ちまくる","捻くる","追いまくる","言いまくる",
                "ちくる","歌いまくる","弄くる","塗りたくる","のたくる","ぬたくる","おちょくる",
                "もくる","しくる","木で鼻をくくる","尻をまくる","重箱の隅をほじくる","ふんだくる",
                "重箱の隅をようじでほじくる","たくる","喋くる","打ったくる","喋りまくる","顎をしゃくる",
                "押しこくる","新しいページをめくる","鬨をつくる","奇想天外より来る");

    }

    }

    /**
     * Returns the same object on every call, built once by the static initializer. The caller gets
     * the shared instance rather than a copy, so changes made through it reach every other user.
     */
    public final static ConjugationData getConjugations(){
        return conjugations;
    }


}
