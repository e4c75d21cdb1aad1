/*
 * Six study modes pairing Chinese, audio and transcription; StudyState starts in
 * ChineseTranslation.
 */
package app.database;

public enum TranslationMode {
	ChineseTranslation,
	AudioTranslation,
	TranscriptionTranslation,
	AudioChinese,
	TranscriptionChinese,
	ChineseTranscription
}
