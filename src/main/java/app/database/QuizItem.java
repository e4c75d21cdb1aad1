/*
 * A quiz or menu row built on BaseItem. Each of the five constructors that take arguments first
 * writes the same defaults (kind None, level 1, position -1, empty hint, note and source, score 2,
 * active true) and then overwrites some of them with its arguments. The no-argument constructor
 * leaves every field at Java's zero values. Menu rows read the shared fields under other names:
 * getImage returns position, getColor returns weight and getType returns level.
 */
package app.database;

import android.graphics.Color;
import kotlin.jvm.internal.Intrinsics;

public class QuizItem extends BaseItem {

    /**
     * Null after the no-argument constructor. After the other constructors it is
     * StudyCategory.None or the given type.
     */
    public StudyCategory kind;

    public String hint;

    public String note;
    public String source;
    public boolean hidden;
    public int weight;
    public boolean pinned;
    public int level;
    public int position;
    public boolean starred;
    public boolean flagged;
    public boolean active;
    public int score;

    /**
     * Skips every default: kind, hint, note and source stay null, level, position and score are 0,
     * and active is false.
     */
    public QuizItem(){
    }

    /**
     * type must not be null. hint and note are stored as given, so null arguments are kept.
     */
    public QuizItem(StudyCategory type,String hint,String note,int weight) {
       Intrinsics.checkNotNullParameter(type, "_type");
       this.kind = StudyCategory.None;
       this.level =1;
       this.position=-1;
       this.hint ="";
       this.note="";
       this.source="";
       Color.parseColor("#2196F3");
       this.score = 2;
       this.active = true;
       this.kind = type;
       this.hint=hint;
       this.note=note;
       this.weight=weight;
    }
    /**
     * Same as the previous constructor, but the second argument sets position instead of hint,
     * which stays empty.
     */
    public QuizItem(StudyCategory type,int position,String note,int weight) {
        Intrinsics.checkNotNullParameter(type, "_type");
        this.kind = StudyCategory.None;
        this.level =1;
        this.position=-1;
        this.hint ="";
        this.note="";
        this.source="";
        Color.parseColor("#2196F3");
        this.score = 2;
        this.active = true;

        this.kind = type;
        this.position=position;
        this.note=note;

        this.weight=weight;
    }
    /**
     * The int type goes into level, and 0 throws NullPointerException; kind stays None.
     * QuizItem(3, icon, colour, "Help") gives level 3, position icon, weight colour and note Help.
     */
    public QuizItem(int type,int position,int weight,String note) {
        if (type == 0) throw new NullPointerException("_type");
        this.kind = StudyCategory.None;
        this.level =1;
        this.position=-1;
        this.hint ="";
        this.note="";
        this.source="";
        Color.parseColor("#2196F3");
        this.score = 2;
        this.active = true;
        this.level = type;
        this.position=position;
        this.note=note;

        this.weight=weight;
    }
    /**
     * Like the previous constructor, with an added source and with the note placed before the
     * weight.
     */
    public QuizItem(int type,int position,String note,String source,int weight ) {
      if (type == 0) throw new NullPointerException("_type");
      this.kind = StudyCategory.None;
      this.level =1;
      this.position=-1;
      this.hint ="";
      this.note="";
      this.source="";
      Color.parseColor("#2196F3");
      this.score = 2;
      this.active = true;
      this.level=type;
      this.position=position;
      this.note=note;
      this.source=source;
      this.weight=weight;
    }
    /**
     * Sets enabled, so isHeader and isHint both return true for this row. The title goes into
     * BaseItem.title, which getHeader reads.
     */
    public QuizItem(String title,int weight) {
        this.kind = StudyCategory.None;
        this.level =1;
        this.position=-1;
        this.hint ="";
        this.note="";
        this.source="";
        Color.parseColor("#2196F3");
        this.score = 2;
        this.active = true;
        this.title=title;
        this.enabled=true;
        this.weight=weight;
    }

    // ANCHOR Menu rows: the constructors store a row's icon in position, its colour in weight,
    // its text in note and its kind of row in level; a header row is the one with enabled set.
    public boolean checkable;
    public boolean checked;
    public boolean hasNotification;
    public int notificationType;
    public boolean premium;
    public boolean locked;
    public boolean isFlag;
    public boolean isActive;

    public final boolean isHeader() {
        return this.enabled;
    }

    /**
     * Reads enabled as well, so it always agrees with isHeader.
     */
    public final boolean isHint() {
        return this.enabled;
    }

    public final String getHeader() {
        return this.title;
    }

    public final int getImage() {
        return this.position;
    }

    public final int getColor() {
        return this.weight;
    }

    /**
     * Writes weight, so the colour and the weight are one stored value.
     */
    public final void setColor(int color) {
        this.weight = color;
    }

    public final int getType() {
        return this.level;
    }
}
