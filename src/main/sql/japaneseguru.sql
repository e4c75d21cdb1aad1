-- The study database, bundled as assets/japaneseguru.sl3 and copied in place by
-- StudyDatabaseHelper.copyDatabase. build/aapt.sh builds it from this file.
-- user_version matches the helper's version 47, so SQLiteOpenHelper neither creates nor
-- upgrades it.
PRAGMA user_version = 47;

CREATE TABLE android_metadata (locale TEXT DEFAULT 'en_US');
INSERT INTO android_metadata VALUES ('en_US');

-- Dictionary entries. Kana characters are stored with a '$' suffix and IS_KANA = 1; words written
-- in kana only have an empty JAPANESE. Rows that share ENTRY_ID are readings of one entry.
CREATE TABLE DICTIONARY (
    DICTIONARY_ID INTEGER PRIMARY KEY,
    JAPANESE TEXT NOT NULL DEFAULT '',
    KANA TEXT NOT NULL DEFAULT '',
    ROMAJI TEXT NOT NULL DEFAULT '',
    ENTRY_ID TEXT NOT NULL,
    ENTRY_ORDER INTEGER NOT NULL DEFAULT 0,
    KANA_PRIORITY INTEGER NOT NULL DEFAULT 0,
    JAPANESE_PRIORITY INTEGER NOT NULL DEFAULT 0,
    JLPT_VOCABULARY INTEGER,
    IS_KANJI_OLD INTEGER NOT NULL DEFAULT 0,
    IS_KANA_PREFERRED INTEGER NOT NULL DEFAULT 0,
    IS_KANA_OLD INTEGER NOT NULL DEFAULT 0,
    IS_OKURIGANA_IRREGULAR INTEGER NOT NULL DEFAULT 0,
    IS_KANA INTEGER NOT NULL DEFAULT 0,
    PART_OF_SPEECH TEXT,
    INFORMATION TEXT,
    FIELD TEXT,
    PLUS TEXT,
    REFERENCE TEXT,
    ALSO TEXT,
    JAPANESE_INFORMATION TEXT,
    KANA_INFORMATION TEXT,
    SIMPLIFIED TEXT,
    TRADITIONAL TEXT,
    PINYIN2 TEXT,
    IS_PARTICLE INTEGER NOT NULL DEFAULT 0,
    IS_ADJECTIVE INTEGER NOT NULL DEFAULT 0,
    IS_ADVERB INTEGER NOT NULL DEFAULT 0,
    IS_COUNTER INTEGER NOT NULL DEFAULT 0,
    IS_CONJUNCTION INTEGER NOT NULL DEFAULT 0,
    IS_INTERJECTION INTEGER NOT NULL DEFAULT 0,
    IS_LINKING_WORD INTEGER NOT NULL DEFAULT 0,
    IS_PRONOUN INTEGER NOT NULL DEFAULT 0,
    IS_VERB INTEGER NOT NULL DEFAULT 0,
    IS_AUXILIARY INTEGER NOT NULL DEFAULT 0
);
CREATE INDEX DICTIONARY_JAPANESE ON DICTIONARY (JAPANESE);
CREATE INDEX DICTIONARY_KANA ON DICTIONARY (KANA);
CREATE INDEX DICTIONARY_ENTRY ON DICTIONARY (ENTRY_ID);

-- One row per studied item (word, kanji or kana), with its progress in the three study modes.
-- Dates are epoch milliseconds.
CREATE TABLE DRAWING_STUDY (
    STUDY_ID TEXT PRIMARY KEY,
    IS_KANA INTEGER DEFAULT 0,
    ADDED INTEGER DEFAULT 0,
    ADDED_DATE INTEGER DEFAULT 0,
    LAST_DRAWN INTEGER DEFAULT 0,
    DRAWING_LEVEL INTEGER DEFAULT 0,
    LAST_DRAWN_RIGHT INTEGER DEFAULT 0,
    LAST_DRAWN_WRONG INTEGER DEFAULT 0,
    DRAWN_RIGHT INTEGER DEFAULT 0,
    DRAWN_WRONG INTEGER DEFAULT 0,
    LAST_READING INTEGER DEFAULT 0,
    READING_LEVEL INTEGER DEFAULT 0,
    LAST_READING_RIGHT INTEGER DEFAULT 0,
    LAST_READING_WRONG INTEGER DEFAULT 0,
    READING_RIGHT INTEGER DEFAULT 0,
    READING_WRONG INTEGER DEFAULT 0,
    LAST_TRANSLATED INTEGER DEFAULT 0,
    TRANSLATED_LEVEL INTEGER DEFAULT 0,
    LAST_TRANSLATED_RIGHT INTEGER DEFAULT 0,
    LAST_TRANSLATED_WRONG INTEGER DEFAULT 0,
    TRANSLATED_RIGHT INTEGER DEFAULT 0,
    TRANSLATED_WRONG INTEGER DEFAULT 0,
    FAVORITE INTEGER DEFAULT 0,
    FAVORITE_DATE INTEGER DEFAULT 0,
    HISTORY INTEGER DEFAULT 0,
    HISTORY_DATE INTEGER DEFAULT 0,
    INCLUDED INTEGER DEFAULT 1,
    IS_CURRENT_DRAWING INTEGER DEFAULT 0,
    IS_CURRENT_TRANSLATED INTEGER DEFAULT 0,
    IS_CURRENT_READING INTEGER DEFAULT 0,
    IS_TMP INTEGER DEFAULT 0,
    CUSTOM_TEXT TEXT DEFAULT ''
);

-- The characters that a studied word is written with.
CREATE TABLE DRAWING_STUDY_CHARACTER (
    STUDY_ID TEXT NOT NULL,
    CHARACTER TEXT NOT NULL,
    PRIMARY KEY (STUDY_ID, CHARACTER)
);

CREATE TABLE DRAWING_LIST (
    LIST_ID INTEGER PRIMARY KEY,
    NAME TEXT,
    NAME_FRENCH TEXT,
    NAME_SPANISH TEXT,
    NAME_GERMAN TEXT,
    NAME_RUSSIAN TEXT,
    DESCRIPTION TEXT,
    DESCRIPTION_FRENCH TEXT,
    DESCRIPTION_SPANISH TEXT,
    DESCRIPTION_GERMAN TEXT,
    DESCRIPTION_RUSSIAN TEXT,
    GROUP_NAME TEXT,
    GROUP_NAME_FRENCH TEXT,
    GROUP_NAME_SPANISH TEXT,
    GROUP_NAME_GERMAN TEXT,
    GROUP_NAME_RUSSIAN TEXT,
    DATE_CREATION INTEGER DEFAULT 0,
    DATE_UPDATE INTEGER DEFAULT 0,
    STUDY INTEGER DEFAULT 0,
    UUID TEXT,
    IS_KANJI INTEGER DEFAULT 0
);

-- Section names carry an optional "order#" prefix, e.g. "1#People".
CREATE TABLE DRAWING_LIST_STUDY (
    LIST_ID INTEGER NOT NULL,
    STUDY_ID TEXT NOT NULL,
    SECTION TEXT,
    SECTION_FRENCH TEXT,
    SECTION_SPANISH TEXT,
    SECTION_GERMAN TEXT,
    SECTION_RUSSIAN TEXT,
    PRIMARY KEY (LIST_ID, STUDY_ID)
);

-- Daily, monthly and yearly totals. HISTORY_TIME is the time studied, in seconds.
CREATE TABLE DRAWING_HISTORY_DAY (
    HISTORY_YEAR INTEGER NOT NULL,
    HISTORY_DAY INTEGER NOT NULL,
    HISTORY_TIME INTEGER DEFAULT 0,
    READING_RIGHT INTEGER DEFAULT 0,
    READING_WRONG INTEGER DEFAULT 0,
    DRAWN_RIGHT INTEGER DEFAULT 0,
    DRAWN_WRONG INTEGER DEFAULT 0,
    TRANSLATED_RIGHT INTEGER DEFAULT 0,
    TRANSLATED_WRONG INTEGER DEFAULT 0,
    MASTERED_DRAWING INTEGER DEFAULT 0,
    MASTERED_TRANSLATED INTEGER DEFAULT 0,
    MASTERED_READING INTEGER DEFAULT 0,
    PRIMARY KEY (HISTORY_YEAR, HISTORY_DAY)
);

CREATE TABLE DRAWING_HISTORY_MONTH (
    HISTORY_YEAR INTEGER NOT NULL,
    HISTORY_MONTH INTEGER NOT NULL,
    HISTORY_TIME INTEGER DEFAULT 0,
    READING_RIGHT INTEGER DEFAULT 0,
    READING_WRONG INTEGER DEFAULT 0,
    DRAWN_RIGHT INTEGER DEFAULT 0,
    DRAWN_WRONG INTEGER DEFAULT 0,
    TRANSLATED_RIGHT INTEGER DEFAULT 0,
    TRANSLATED_WRONG INTEGER DEFAULT 0,
    MASTERED_DRAWING INTEGER DEFAULT 0,
    MASTERED_TRANSLATED INTEGER DEFAULT 0,
    MASTERED_READING INTEGER DEFAULT 0,
    PRIMARY KEY (HISTORY_YEAR, HISTORY_MONTH)
);

CREATE TABLE DRAWING_HISTORY_YEAR (
    HISTORY_YEAR INTEGER PRIMARY KEY,
    HISTORY_TIME INTEGER DEFAULT 0,
    READING_RIGHT INTEGER DEFAULT 0,
    READING_WRONG INTEGER DEFAULT 0,
    DRAWN_RIGHT INTEGER DEFAULT 0,
    DRAWN_WRONG INTEGER DEFAULT 0,
    TRANSLATED_RIGHT INTEGER DEFAULT 0,
    TRANSLATED_WRONG INTEGER DEFAULT 0,
    MASTERED_DRAWING INTEGER DEFAULT 0,
    MASTERED_TRANSLATED INTEGER DEFAULT 0,
    MASTERED_READING INTEGER DEFAULT 0
);

-- Kangxi radicals (CODE is the radical number, STROKE its stroke count) and the characters
-- filed under each one (STROKE counts the strokes beyond the radical).
CREATE TABLE UNIHAN_RADICAL (
    CHARACTER TEXT PRIMARY KEY,
    CODE TEXT NOT NULL,
    STROKE INTEGER NOT NULL
);

CREATE TABLE UNIHAN_CHARACTER (
    CHARACTER TEXT PRIMARY KEY,
    CODE TEXT NOT NULL,
    STROKE INTEGER,
    IN_DATABASE INTEGER NOT NULL DEFAULT 0,
    IS_RADICAL INTEGER NOT NULL DEFAULT 0
);

INSERT INTO DICTIONARY (DICTIONARY_ID, JAPANESE, KANA, ROMAJI, ENTRY_ID, ENTRY_ORDER, KANA_PRIORITY, JAPANESE_PRIORITY, JLPT_VOCABULARY, IS_KANA, PART_OF_SPEECH, INFORMATION) VALUES
    (1, '日本', 'にほん', 'nihon', '1000001', 1, 1, 1, 5, 0, 'n', ''),
    (2, '日本', 'にっぽん', 'nippon', '1000001', 2, 1, 1, 5, 0, 'n', ''),
    (3, '学生', 'がくせい', 'gakusei', '1000002', 3, 1, 1, 5, 0, 'n', ''),
    (4, '先生', 'せんせい', 'sensei', '1000003', 4, 1, 1, 5, 0, 'n', 'hon'),
    (5, '水', 'みず', 'mizu', '1000004', 5, 1, 1, 5, 0, 'n', ''),
    (6, '山', 'やま', 'yama', '1000005', 6, 1, 1, 5, 0, 'n', ''),
    (7, '食べる', 'たべる', 'taberu', '1000006', 7, 1, 1, 5, 0, 'v1,vt', ''),
    (8, '大きい', 'おおきい', 'ookii', '1000007', 8, 1, 1, 5, 0, 'adj-i', ''),
    (9, '人', 'ひと', 'hito', '1000008', 9, 1, 1, 5, 0, 'n', ''),
    (10, '本', 'ほん', 'hon', '1000009', 10, 1, 1, 5, 0, 'n', ''),
    (11, '日', 'ひ', 'hi', '1000010', 11, 1, 1, 5, 0, 'n', ''),
    (12, '', 'ありがとう', 'arigatou', '1000011', 12, 1, 0, 5, 0, 'int', 'uk'),
    (13, '歓迎', 'かんげい', 'kangei', '1000012', 13, 1, 1, 3, 0, 'n,vs', ''),
    (14, '', 'ようこそ', 'youkoso', '1000013', 14, 1, 0, 0, 0, 'int', 'uk'),
    (15, '学', 'がく', 'gaku', '1000014', 15, 0, 0, 0, 0, 'n', ''),
    (16, '生', 'なま', 'nama', '1000015', 16, 1, 1, 0, 0, 'adj-no,n', ''),
    (17, '先', 'さき', 'saki', '1000016', 17, 1, 1, 0, 0, 'n', ''),
    (18, '大', 'だい', 'dai', '1000017', 18, 1, 1, 0, 0, 'pref', ''),
    (19, '食', 'しょく', 'shoku', '1000018', 19, 1, 1, 0, 0, 'n', ''),
    (20, '', 'あ', 'a', '1000019', 20, 1, 0, 0, 0, 'int', ''),
    (21, '猿も木から落ちる', 'さるもきからおちる', 'saru mo ki kara ochiru', '1000020', 21, 0, 0, 0, 0, 'exp', 'proverb'),
    (22, '', 'あ$', 'a', '2000001', 22, 0, 0, 0, 1, '', ''),
    (23, '', 'い$', 'i', '2000002', 23, 0, 0, 0, 1, '', ''),
    (24, '', 'う$', 'u', '2000003', 24, 0, 0, 0, 1, '', ''),
    (25, '', 'か$', 'ka', '2000004', 25, 0, 0, 0, 1, '', ''),
    (26, '', 'ア$', 'a', '2000005', 26, 0, 0, 0, 1, '', ''),
    (27, '', 'カ$', 'ka', '2000006', 27, 0, 0, 0, 1, '', ''),
    (28, '橋', 'はし', 'hashi', '1000021', 28, 1, 1, 5, 0, 'n', ''),
    (29, '箸', 'はし', 'hashi', '1000022', 29, 1, 1, 5, 0, 'n', ''),
    (30, '', 'ああ', 'aa', '1000023', 30, 1, 0, 5, 0, 'int', 'uk');
-- Antonyms and synonyms: REFERENCE holds the study ids of a word's antonyms and ALSO those of its
-- synonyms, tab-separated; the antonyms/synonyms mode of the results screen looks them up in
-- SIMPLIFIED, which holds each word's study id.
INSERT INTO DICTIONARY (DICTIONARY_ID, JAPANESE, KANA, ROMAJI, ENTRY_ID, ENTRY_ORDER, KANA_PRIORITY, JAPANESE_PRIORITY, JLPT_VOCABULARY, IS_KANA, PART_OF_SPEECH, INFORMATION, REFERENCE, ALSO) VALUES
    (1801, '小さい', 'ちいさい', 'chiisai', '1001801', 1801, 1, 1, 5, 0, 'adj-i', '', '大きい', ''),
    (1802, '', 'どうも', 'doumo', '1001802', 1802, 1, 0, 5, 0, 'adv,int', 'uk', '', 'ありがとう');
UPDATE DICTIONARY SET REFERENCE = '小さい' WHERE JAPANESE = '大きい';
UPDATE DICTIONARY SET ALSO = 'どうも' WHERE KANA = 'ありがとう';
INSERT INTO DRAWING_STUDY (STUDY_ID, IS_KANA) VALUES ('小さい', 0), ('どうも', 1);
UPDATE DICTIONARY SET SIMPLIFIED = CASE JAPANESE WHEN '' THEN KANA ELSE JAPANESE END;
-- The word classes the reference lists read, from the part of speech.
UPDATE DICTIONARY SET IS_VERB = 1 WHERE PART_OF_SPEECH GLOB 'v[0-9]*' OR PART_OF_SPEECH GLOB '*,v[0-9]*' OR PART_OF_SPEECH GLOB 'vk*';
UPDATE DICTIONARY SET IS_ADJECTIVE = 1 WHERE PART_OF_SPEECH GLOB 'adj*' OR PART_OF_SPEECH GLOB '*,adj*';
UPDATE DICTIONARY SET IS_ADVERB = 1 WHERE PART_OF_SPEECH GLOB 'adv*' OR PART_OF_SPEECH GLOB '*,adv*';
UPDATE DICTIONARY SET IS_PARTICLE = 1 WHERE PART_OF_SPEECH GLOB 'prt*' OR PART_OF_SPEECH GLOB '*,prt*';
UPDATE DICTIONARY SET IS_COUNTER = 1 WHERE PART_OF_SPEECH GLOB 'ctr*' OR PART_OF_SPEECH GLOB '*,ctr*';
UPDATE DICTIONARY SET IS_CONJUNCTION = 1 WHERE PART_OF_SPEECH GLOB 'conj*' OR PART_OF_SPEECH GLOB '*,conj*';
UPDATE DICTIONARY SET IS_INTERJECTION = 1 WHERE PART_OF_SPEECH GLOB 'int*' OR PART_OF_SPEECH GLOB '*,int*';
UPDATE DICTIONARY SET IS_PRONOUN = 1 WHERE PART_OF_SPEECH GLOB 'pn*' OR PART_OF_SPEECH GLOB '*,pn*';
UPDATE DICTIONARY SET IS_AUXILIARY = 1 WHERE PART_OF_SPEECH GLOB 'aux*' OR PART_OF_SPEECH GLOB '*,aux*';

INSERT INTO DRAWING_STUDY (STUDY_ID, IS_KANA) VALUES
    ('日本', 0), ('学生', 0), ('先生', 0), ('水', 0), ('山', 0), ('食べる', 0), ('大きい', 0),
    ('人', 0), ('本', 0), ('日', 0), ('歓迎', 0), ('学', 0), ('生', 0), ('先', 0), ('大', 0),
    ('食', 0), ('猿も木から落ちる', 0), ('ありがとう', 1), ('ようこそ', 1), ('あ', 1),
    ('あ$', 1), ('い$', 1), ('う$', 1), ('か$', 1), ('ア$', 1), ('カ$', 1), ('橋', 0), ('箸', 0);

INSERT INTO DRAWING_STUDY_CHARACTER (STUDY_ID, CHARACTER) VALUES
    ('日本', '日'), ('日本', '本'), ('学生', '学'), ('学生', '生'), ('先生', '先'), ('先生', '生'),
    ('食べる', '食'), ('大きい', '大'), ('水', '水'), ('山', '山'), ('人', '人'), ('本', '本'),
    ('日', '日');

-- The three built-in lists: the free basics list and the two kana lists.
INSERT INTO DRAWING_LIST (LIST_ID, NAME, NAME_FRENCH, NAME_SPANISH, NAME_GERMAN, NAME_RUSSIAN, DESCRIPTION, DESCRIPTION_FRENCH, DESCRIPTION_SPANISH, DESCRIPTION_GERMAN, DESCRIPTION_RUSSIAN, GROUP_NAME, GROUP_NAME_FRENCH, GROUP_NAME_SPANISH, GROUP_NAME_GERMAN, GROUP_NAME_RUSSIAN, DATE_CREATION, DATE_UPDATE, STUDY, UUID, IS_KANJI) VALUES
    (-10000, 'Basics', 'Les bases', 'Lo básico', 'Grundlagen', 'Основы',
     'First words and kanji', 'Premiers mots et kanji', 'Primeras palabras y kanji', 'Erste Wörter und Kanji', 'Первые слова и кандзи',
     'Beginner', 'Débutant', 'Principiante', 'Anfänger', 'Начальный',
     1704067200000, 1704067200000, 1, '6527ed60-4105-44da-9e69-6d63b774f4aa', 1),
    (-30, 'Hiragana', 'Hiragana', 'Hiragana', 'Hiragana', 'Хирагана',
     'The hiragana syllabary', 'Le syllabaire hiragana', 'El silabario hiragana', 'Die Hiragana-Silbenschrift', 'Слоговая азбука хирагана',
     'Kana', 'Kana', 'Kana', 'Kana', 'Кана',
     1704067200000, 1704067200000, 0, '7770e634-bbf5-4ce4-a722-e8bb63414a4a', 0),
    (-31, 'Katakana', 'Katakana', 'Katakana', 'Katakana', 'Катакана',
     'The katakana syllabary', 'Le syllabaire katakana', 'El silabario katakana', 'Die Katakana-Silbenschrift', 'Слоговая азбука катакана',
     'Kana', 'Kana', 'Kana', 'Kana', 'Кана',
     1704067200000, 1704067200000, 0, '2d14d83f-2a1d-4349-8c36-093cc0d9ded2', 0);

INSERT INTO DRAWING_LIST_STUDY (LIST_ID, STUDY_ID, SECTION, SECTION_FRENCH, SECTION_SPANISH, SECTION_GERMAN, SECTION_RUSSIAN) VALUES
    (-10000, '日本', '1#People', '1#Personnes', '1#Personas', '1#Menschen', '1#Люди'),
    (-10000, '学生', '1#People', '1#Personnes', '1#Personas', '1#Menschen', '1#Люди'),
    (-10000, '先生', '1#People', '1#Personnes', '1#Personas', '1#Menschen', '1#Люди'),
    (-10000, '人', '1#People', '1#Personnes', '1#Personas', '1#Menschen', '1#Люди'),
    (-10000, '水', '2#Nature', '2#Nature', '2#Naturaleza', '2#Natur', '2#Природа'),
    (-10000, '山', '2#Nature', '2#Nature', '2#Naturaleza', '2#Natur', '2#Природа'),
    (-10000, '日', '2#Nature', '2#Nature', '2#Naturaleza', '2#Natur', '2#Природа'),
    (-10000, '食べる', '3#Verbs and adjectives', '3#Verbes et adjectifs', '3#Verbos y adjetivos', '3#Verben und Adjektive', '3#Глаголы и прилагательные'),
    (-10000, '大きい', '3#Verbs and adjectives', '3#Verbes et adjectifs', '3#Verbos y adjetivos', '3#Verben und Adjektive', '3#Глаголы и прилагательные'),
    (-10000, '本', '4#Things', '4#Objets', '4#Objetos', '4#Dinge', '4#Предметы'),
    (-10000, 'ありがとう', '5#Expressions', '5#Expressions', '5#Expresiones', '5#Ausdrücke', '5#Выражения'),
    (-10000, 'ようこそ', '5#Expressions', '5#Expressions', '5#Expresiones', '5#Ausdrücke', '5#Выражения'),
    (-30, 'あ$', '', '', '', '', ''),
    (-30, 'い$', '', '', '', '', ''),
    (-30, 'う$', '', '', '', '', ''),
    (-30, 'か$', '', '', '', '', ''),
    (-31, 'ア$', '', '', '', '', ''),
    (-31, 'カ$', '', '', '', '', '');

INSERT INTO UNIHAN_RADICAL (CHARACTER, CODE, STROKE) VALUES
    ('人', '9', 2), ('儿', '10', 2), ('大', '37', 3), ('子', '39', 3), ('山', '46', 3),
    ('日', '72', 4), ('木', '75', 4), ('欠', '76', 4), ('水', '85', 4), ('生', '100', 5),
    ('辵', '162', 7), ('食', '184', 9);

INSERT INTO UNIHAN_CHARACTER (CHARACTER, CODE, STROKE, IN_DATABASE, IS_RADICAL) VALUES
    ('人', '9', 0, 1, 1), ('先', '10', 4, 1, 0), ('大', '37', 0, 1, 1), ('学', '39', 5, 1, 0),
    ('山', '46', 0, 1, 1), ('日', '72', 0, 1, 1), ('本', '75', 1, 1, 0), ('水', '85', 0, 1, 1),
    ('生', '100', 0, 1, 1), ('食', '184', 0, 1, 1);

-- 休, built from 人 (its radical) and 木; and two words for each reference word list, with the
-- marks the lists' queries read (the wasei-eigo list finds its words in assets/all_words.txt).
INSERT INTO DICTIONARY (DICTIONARY_ID, JAPANESE, KANA, ROMAJI, ENTRY_ID, ENTRY_ORDER, KANA_PRIORITY, JAPANESE_PRIORITY, JLPT_VOCABULARY, IS_KANA, PART_OF_SPEECH, INFORMATION, IS_PARTICLE, IS_ADVERB, IS_COUNTER, IS_CONJUNCTION, IS_LINKING_WORD, IS_PRONOUN, IS_AUXILIARY) VALUES
    (101, '休', 'きゅう', 'kyuu', '1000101', 101, 0, 0, 0, 0, 'n', '', 0, 0, 0, 0, 0, 0, 0),
    (102, '', 'アイドル', 'aidoru', '1000102', 102, 1, 0, 3, 0, 'n', '', 0, 0, 0, 0, 0, 0, 0),
    (103, '', 'アイス', 'aisu', '1000103', 103, 1, 0, 4, 0, 'n', '', 0, 0, 0, 0, 0, 0, 0),
    (104, '', 'を', 'o', '1000104', 104, 1, 0, 5, 0, 'prt', 'uk', 1, 0, 0, 0, 0, 0, 0),
    (105, '', 'が', 'ga', '1000105', 105, 1, 0, 5, 0, 'prt', 'uk', 1, 0, 0, 0, 0, 0, 0),
    (106, '', 'とても', 'totemo', '1000106', 106, 1, 0, 5, 0, 'adv', 'uk', 0, 1, 0, 0, 0, 0, 0),
    (107, '少し', 'すこし', 'sukoshi', '1000107', 107, 1, 1, 5, 0, 'adv,n', '', 0, 1, 0, 0, 0, 0, 0),
    (108, '枚', 'まい', 'mai', '1000108', 108, 1, 1, 5, 0, 'ctr', '', 0, 0, 1, 0, 0, 0, 0),
    (109, '匹', 'ひき', 'hiki', '1000109', 109, 1, 1, 5, 0, 'ctr', '', 0, 0, 1, 0, 0, 0, 0),
    (110, '', 'しかし', 'shikashi', '1000110', 110, 1, 0, 4, 0, 'conj', 'uk', 0, 0, 0, 1, 0, 0, 0),
    (111, '', 'でも', 'demo', '1000111', 111, 1, 0, 5, 0, 'conj', 'uk', 0, 0, 0, 1, 0, 0, 0),
    (112, '', 'それから', 'sorekara', '1000112', 112, 1, 0, 5, 0, 'conj', 'uk', 0, 0, 0, 1, 1, 0, 0),
    (113, '', 'だから', 'dakara', '1000113', 113, 1, 0, 4, 0, 'conj', 'uk', 0, 0, 0, 1, 1, 0, 0),
    (114, '私', 'わたし', 'watashi', '1000114', 114, 1, 1, 5, 0, 'pn', '', 0, 0, 0, 0, 0, 1, 0),
    (115, '彼', 'かれ', 'kare', '1000115', 115, 1, 1, 4, 0, 'pn', '', 0, 0, 0, 0, 0, 1, 0),
    (116, '', 'ます', 'masu', '1000116', 116, 1, 0, 5, 0, 'aux-v', 'uk', 0, 0, 0, 0, 0, 0, 1),
    (117, '', 'たい', 'tai', '1000117', 117, 1, 0, 5, 0, 'aux-adj', 'uk', 0, 0, 0, 0, 0, 0, 1);
INSERT INTO DRAWING_STUDY (STUDY_ID, IS_KANA) VALUES
    ('休', 0), ('アイドル', 1), ('アイス', 1), ('を', 1), ('が', 1), ('とても', 1), ('少し', 0),
    ('枚', 0), ('匹', 0), ('しかし', 1), ('でも', 1), ('それから', 1), ('だから', 1), ('私', 0),
    ('彼', 0), ('ます', 1), ('たい', 1);
INSERT INTO UNIHAN_CHARACTER (CHARACTER, CODE, STROKE, IN_DATABASE, IS_RADICAL) VALUES ('休', '9', 4, 1, 0);

-- Twelve more characters with 人 as radical, so that 人's details show more of them than the
-- tiles they list at first.
INSERT INTO DICTIONARY (DICTIONARY_ID, JAPANESE, KANA, ROMAJI, ENTRY_ID, ENTRY_ORDER, KANA_PRIORITY, JAPANESE_PRIORITY, JLPT_VOCABULARY, IS_KANA, PART_OF_SPEECH, INFORMATION, IS_PARTICLE, IS_ADVERB, IS_COUNTER, IS_CONJUNCTION, IS_LINKING_WORD, IS_PRONOUN, IS_AUXILIARY) VALUES
    (118, '仏', 'ほとけ', 'hotoke', '1000118', 118, 0, 0, 0, 0, 'n', '', 0, 0, 0, 0, 0, 0, 0),
    (119, '他', 'ほか', 'hoka', '1000119', 119, 0, 0, 0, 0, 'n', '', 0, 0, 0, 0, 0, 0, 0),
    (120, '代', 'だい', 'dai', '1000120', 120, 0, 0, 0, 0, 'n', '', 0, 0, 0, 0, 0, 0, 0),
    (121, '体', 'からだ', 'karada', '1000121', 121, 0, 0, 0, 0, 'n', '', 0, 0, 0, 0, 0, 0, 0),
    (122, '作', 'さく', 'saku', '1000122', 122, 0, 0, 0, 0, 'n', '', 0, 0, 0, 0, 0, 0, 0),
    (123, '位', 'くらい', 'kurai', '1000123', 123, 0, 0, 0, 0, 'n', '', 0, 0, 0, 0, 0, 0, 0),
    (124, '例', 'れい', 'rei', '1000124', 124, 0, 0, 0, 0, 'n', '', 0, 0, 0, 0, 0, 0, 0),
    (125, '信', 'しん', 'shin', '1000125', 125, 0, 0, 0, 0, 'n', '', 0, 0, 0, 0, 0, 0, 0),
    (126, '便', 'びん', 'bin', '1000126', 126, 0, 0, 0, 0, 'n', '', 0, 0, 0, 0, 0, 0, 0),
    (127, '係', 'かかり', 'kakari', '1000127', 127, 0, 0, 0, 0, 'n', '', 0, 0, 0, 0, 0, 0, 0),
    (128, '像', 'ぞう', 'zou', '1000128', 128, 0, 0, 0, 0, 'n', '', 0, 0, 0, 0, 0, 0, 0),
    (129, '億', 'おく', 'oku', '1000129', 129, 0, 0, 0, 0, 'n', '', 0, 0, 0, 0, 0, 0, 0);
INSERT INTO DRAWING_STUDY (STUDY_ID, IS_KANA) VALUES
    ('仏', 0), ('他', 0), ('代', 0), ('体', 0), ('作', 0), ('位', 0),
    ('例', 0), ('信', 0), ('便', 0), ('係', 0), ('像', 0), ('億', 0);
INSERT INTO UNIHAN_CHARACTER (CHARACTER, CODE, STROKE, IN_DATABASE, IS_RADICAL) VALUES
    ('仏', '9', 2, 1, 0), ('他', '9', 3, 1, 0), ('代', '9', 3, 1, 0), ('体', '9', 5, 1, 0),
    ('作', '9', 5, 1, 0), ('位', '9', 5, 1, 0), ('例', '9', 6, 1, 0), ('信', '9', 7, 1, 0),
    ('便', '9', 7, 1, 0), ('係', '9', 7, 1, 0), ('像', '9', 12, 1, 0), ('億', '9', 13, 1, 0);

-- The kana of the bundled words that had no stroke data, each a study item of its own as あ, い,
-- う and か are (the '$' row the writing step asks), and ああ, a fourth word written with あ.
INSERT INTO DICTIONARY (DICTIONARY_ID, JAPANESE, KANA, ROMAJI, ENTRY_ID, ENTRY_ORDER, KANA_PRIORITY, JAPANESE_PRIORITY, JLPT_VOCABULARY, IS_KANA, PART_OF_SPEECH, INFORMATION) VALUES
    (130, '', 'り$', 'ri', '2000007', 130, 0, 0, 0, 1, '', ''),
    (131, '', 'が$', 'ga', '2000008', 131, 0, 0, 0, 1, '', ''),
    (132, '', 'と$', 'to', '2000009', 132, 0, 0, 0, 1, '', ''),
    (133, '', 'し$', 'shi', '2000010', 133, 0, 0, 0, 1, '', ''),
    (134, '', 'そ$', 'so', '2000011', 134, 0, 0, 0, 1, '', ''),
    (135, '', 'れ$', 're', '2000012', 135, 0, 0, 0, 1, '', ''),
    (136, '', 'ら$', 'ra', '2000013', 136, 0, 0, 0, 1, '', ''),
    (137, '', 'た$', 'ta', '2000014', 137, 0, 0, 0, 1, '', ''),
    (138, '', 'だ$', 'da', '2000015', 138, 0, 0, 0, 1, '', ''),
    (139, '', 'で$', 'de', '2000016', 139, 0, 0, 0, 1, '', ''),
    (140, '', 'も$', 'mo', '2000017', 140, 0, 0, 0, 1, '', ''),
    (141, '', 'て$', 'te', '2000018', 141, 0, 0, 0, 1, '', ''),
    (142, '', 'ど$', 'do', '2000019', 142, 0, 0, 0, 1, '', ''),
    (143, '', 'ま$', 'ma', '2000020', 143, 0, 0, 0, 1, '', ''),
    (144, '', 'す$', 'su', '2000021', 144, 0, 0, 0, 1, '', ''),
    (145, '', 'よ$', 'yo', '2000022', 145, 0, 0, 0, 1, '', ''),
    (146, '', 'こ$', 'ko', '2000023', 146, 0, 0, 0, 1, '', ''),
    (147, '', 'を$', 'o', '2000024', 147, 0, 0, 0, 1, '', ''),
    (148, '', 'イ$', 'i', '2000025', 148, 0, 0, 0, 1, '', ''),
    (149, '', 'ス$', 'su', '2000026', 149, 0, 0, 0, 1, '', ''),
    (150, '', 'ド$', 'do', '2000027', 150, 0, 0, 0, 1, '', ''),
    (151, '', 'ル$', 'ru', '2000028', 151, 0, 0, 0, 1, '', ''),
    (152, '', 'き$', 'ki', '2000029', 152, 0, 0, 0, 1, '', ''),
    (153, '', 'さ$', 'sa', '2000030', 153, 0, 0, 0, 1, '', ''),
    (154, '', 'ち$', 'chi', '2000031', 154, 0, 0, 0, 1, '', ''),
    (155, '', 'る$', 'ru', '2000032', 155, 0, 0, 0, 1, '', ''),
    (156, '', 'べ$', 'be', '2000033', 156, 0, 0, 0, 1, '', '');
INSERT INTO DRAWING_STUDY (STUDY_ID, IS_KANA) VALUES
    ('ああ', 1), ('り$', 1), ('が$', 1), ('と$', 1), ('し$', 1), ('そ$', 1), ('れ$', 1), ('ら$', 1), ('た$', 1), ('だ$', 1),
    ('で$', 1), ('も$', 1), ('て$', 1), ('ど$', 1), ('ま$', 1), ('す$', 1), ('よ$', 1), ('こ$', 1), ('を$', 1), ('イ$', 1),
    ('ス$', 1), ('ド$', 1), ('ル$', 1), ('き$', 1), ('さ$', 1), ('ち$', 1), ('る$', 1), ('べ$', 1);
