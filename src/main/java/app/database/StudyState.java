/*
 * Mutable state of one study screen: translation mode, current and previous words for the
 * translate and test steps, an answered flag for each, a progress state, answer text, a step index
 * and a finished flag.
 */
package app.database;

public final class StudyState extends BaseItem {
	public TranslationMode translateMode;
	public WordEntry currentTranslateWord;
	public WordEntry currentTestWord;
	public WordEntry previousTranslateWord;
	public WordEntry previousTestWord;
	public boolean translateAnswered;
	public boolean testAnswered;
	public ProgressState progressState;
	public String answerText;
	public int stepIndex;
	public boolean finished;

	/**
	 * Starts in ChineseTranslation with a separate new WordEntry in each word field, so none of
	 * the four is null after construction.
	 */
	public StudyState() {
        TranslationMode translationMode = TranslationMode.ChineseTranslation;
        this.translateMode = translationMode;
        WordEntry wordEntry = new WordEntry();
        this.currentTranslateWord = wordEntry;

        WordEntry wordEntry2 = new WordEntry();
        this.currentTestWord = wordEntry2;

        WordEntry wordEntry3 = new WordEntry();
        this.previousTranslateWord = wordEntry3;

        WordEntry wordEntry4 = new WordEntry();
        this.previousTestWord = wordEntry4;

        this.translateAnswered = false;
        this.testAnswered = false;
        this.progressState = new ProgressState();
        this.answerText = "";
        this.stepIndex = 0;
        this.finished = false;
    }
}
