-- The translations database, bundled as assets/languages.sl3. StudyDatabaseHelper copies it in
-- place and attaches it to the study database as TRANSLATIONS. build/aapt.sh builds it from
-- this file. Version 10 is the number the helper stores for this file.
PRAGMA user_version = 10;

-- Meanings of each japaneseguru.sl3 DICTIONARY row, one column per language. Several meanings
-- are separated by ';'.
CREATE TABLE DICTIONARY (
    DICTIONARY_ID INTEGER PRIMARY KEY,
    ENGLISH TEXT NOT NULL DEFAULT '',
    FRENCH TEXT NOT NULL DEFAULT '',
    SPANISH TEXT NOT NULL DEFAULT '',
    GERMAN TEXT NOT NULL DEFAULT '',
    RUSSIAN TEXT NOT NULL DEFAULT '',
    PORTUGUESE TEXT NOT NULL DEFAULT '',
    TURKISH TEXT NOT NULL DEFAULT '',
    INDONESIAN TEXT NOT NULL DEFAULT '',
    THAI TEXT NOT NULL DEFAULT '',
    VIETNAMESE TEXT NOT NULL DEFAULT ''
);

-- Kanji and kana. Readings are separated by ','; a '.' marks where okurigana start and a '-'
-- marks a reading used as a prefix or suffix.
CREATE TABLE CHARACTERS (
    CHARACTER TEXT PRIMARY KEY,
    KANA INTEGER NOT NULL DEFAULT 0,
    RADICAL TEXT,
    DECOMPOSITION TEXT,
    DATA TEXT,
    NB_STROKE INTEGER,
    FREQUENCY INTEGER,
    GRADE INTEGER,
    READING_ON TEXT,
    READING_ON_ROMAJI TEXT,
    READING_KUN TEXT,
    READING_KUN_ROMAJI TEXT,
    NANORI TEXT,
    ENGLISH_KANJI TEXT,
    FRENCH_KANJI TEXT,
    SPANISH_KANJI TEXT,
    GERMAN_KANJI TEXT,
    RUSSIAN_KANJI TEXT,
    PORTUGUESE_KANJI TEXT,
    TURKISH_KANJI TEXT,
    INDONESIAN_KANJI TEXT,
    THAI_KANJI TEXT,
    VIETNAMESE_KANJI TEXT
);

CREATE TABLE CHARACTER_COMPONENTS (
    CHARACTER TEXT NOT NULL,
    COMPONENT TEXT NOT NULL,
    IS_RADICAL INTEGER NOT NULL DEFAULT 0,
    PRIMARY KEY (CHARACTER, COMPONENT)
);

-- Example sentences. WORDS lists the dictionary forms of the sentence's words, separated and
-- surrounded by spaces.
CREATE TABLE EXAMPLES (
    EXAMPLE_ID INTEGER PRIMARY KEY,
    JAPANESE TEXT NOT NULL,
    READING TEXT NOT NULL,
    ROMAJI TEXT NOT NULL,
    ENGLISH TEXT NOT NULL DEFAULT '',
    FRENCH TEXT NOT NULL DEFAULT '',
    SPANISH TEXT NOT NULL DEFAULT '',
    GERMAN TEXT NOT NULL DEFAULT '',
    RUSSIAN TEXT NOT NULL DEFAULT '',
    PORTUGUESE TEXT NOT NULL DEFAULT '',
    TURKISH TEXT NOT NULL DEFAULT '',
    INDONESIAN TEXT NOT NULL DEFAULT '',
    THAI TEXT NOT NULL DEFAULT '',
    VIETNAMESE TEXT NOT NULL DEFAULT '',
    WORDS TEXT
);

-- Grammar points, each illustrated by one example sentence.
CREATE TABLE GRAMMAR (
    GRAMMAR_ID INTEGER PRIMARY KEY,
    JAPANESE TEXT NOT NULL,
    READING TEXT NOT NULL,
    ROMAJI TEXT NOT NULL,
    JLPT_LEVEL TEXT,
    EXAMPLE_ID INTEGER NOT NULL REFERENCES EXAMPLES (EXAMPLE_ID),
    ENGLISH TEXT NOT NULL DEFAULT '',
    FRENCH TEXT NOT NULL DEFAULT '',
    SPANISH TEXT NOT NULL DEFAULT '',
    GERMAN TEXT NOT NULL DEFAULT '',
    RUSSIAN TEXT NOT NULL DEFAULT '',
    PORTUGUESE TEXT NOT NULL DEFAULT '',
    TURKISH TEXT NOT NULL DEFAULT '',
    INDONESIAN TEXT NOT NULL DEFAULT '',
    THAI TEXT NOT NULL DEFAULT '',
    VIETNAMESE TEXT NOT NULL DEFAULT ''
);

INSERT INTO DICTIONARY (DICTIONARY_ID, ENGLISH, FRENCH, SPANISH, GERMAN, RUSSIAN, PORTUGUESE, TURKISH, INDONESIAN, THAI, VIETNAMESE) VALUES
    (1, 'Japan', 'Japon', 'Japón', 'Japan', 'Япония', 'Japão', 'Japonya', 'Jepang', 'ญี่ปุ่น', 'Nhật Bản'),
    (2, 'Japan', 'Japon', 'Japón', 'Japan', 'Япония', 'Japão', 'Japonya', 'Jepang', 'ญี่ปุ่น', 'Nhật Bản'),
    (3, 'student', 'étudiant;élève', 'estudiante;alumno', 'Student;Schüler', 'студент;ученик', 'estudante;aluno', 'öğrenci', 'pelajar;mahasiswa', 'นักเรียน;นักศึกษา', 'học sinh;sinh viên'),
    (4, 'teacher;doctor', 'professeur;docteur', 'profesor;doctor', 'Lehrer;Arzt', 'учитель;врач', 'professor;doutor', 'öğretmen;doktor', 'guru;dokter', 'ครู;หมอ', 'giáo viên;bác sĩ'),
    (5, 'water', 'eau', 'agua', 'Wasser', 'вода', 'água', 'su', 'air', 'น้ำ', 'nước'),
    (6, 'mountain', 'montagne', 'montaña', 'Berg', 'гора', 'montanha', 'dağ', 'gunung', 'ภูเขา', 'núi'),
    (7, 'to eat', 'manger', 'comer', 'essen', 'есть;кушать', 'comer', 'yemek', 'makan', 'กิน', 'ăn'),
    (8, 'big;large', 'grand;gros', 'grande', 'groß', 'большой', 'grande', 'büyük', 'besar', 'ใหญ่', 'to;lớn'),
    (9, 'person;human being', 'personne;être humain', 'persona;ser humano', 'Mensch;Person', 'человек', 'pessoa;ser humano', 'insan;kişi', 'orang;manusia', 'คน;มนุษย์', 'người'),
    (10, 'book', 'livre', 'libro', 'Buch', 'книга', 'livro', 'kitap', 'buku', 'หนังสือ', 'sách'),
    (11, 'day;sun', 'jour;soleil', 'día;sol', 'Tag;Sonne', 'день;солнце', 'dia;sol', 'gün;güneş', 'hari;matahari', 'วัน;ดวงอาทิตย์', 'ngày;mặt trời'),
    (12, 'thank you', 'merci', 'gracias', 'danke', 'спасибо', 'obrigado', 'teşekkürler', 'terima kasih', 'ขอบคุณ', 'cảm ơn'),
    (13, 'welcome;reception', 'accueil;bienvenue', 'bienvenida;recibimiento', 'Willkommen;Empfang', 'радушный приём', 'boas-vindas;acolhida', 'karşılama', 'sambutan', 'การต้อนรับ', 'hoan nghênh;chào đón'),
    (14, 'welcome!', 'bienvenue !', '¡bienvenido!', 'willkommen!', 'добро пожаловать!', 'bem-vindo!', 'hoş geldiniz!', 'selamat datang!', 'ยินดีต้อนรับ', 'chào mừng!'),
    (15, 'learning;study', 'savoir;étude', 'saber;estudio', 'Gelehrsamkeit;Studium', 'учёность;учение', 'saber;estudo', 'bilgi;öğrenim', 'ilmu;pelajaran', 'ความรู้;การศึกษา', 'học vấn;học tập'),
    (16, 'raw;fresh;live', 'cru;frais;en direct', 'crudo;fresco;en vivo', 'roh;frisch;live', 'сырой;свежий;живой', 'cru;fresco;ao vivo', 'çiğ;taze;canlı', 'mentah;segar;langsung', 'ดิบ;สด', 'sống;tươi;trực tiếp'),
    (17, 'tip;point;ahead;future', 'bout;pointe;devant;avenir', 'punta;adelante;futuro', 'Spitze;vorn;Zukunft', 'кончик;впереди;будущее', 'ponta;frente;futuro', 'uç;ön;gelecek', 'ujung;depan;masa depan', 'ปลาย;ข้างหน้า;อนาคต', 'đầu mút;phía trước;tương lai'),
    (18, 'big;large;great', 'grand;gros', 'gran;grande', 'groß', 'большой;крупный', 'grande', 'büyük', 'besar', 'ใหญ่', 'lớn;to'),
    (19, 'food;meal', 'nourriture;repas', 'comida', 'Essen;Mahlzeit', 'еда;пища', 'comida;refeição', 'yemek;yiyecek', 'makanan', 'อาหาร', 'thức ăn;bữa ăn'),
    (20, 'ah;oh', 'ah;oh', 'ah;oh', 'ah;oh', 'ах;ох', 'ah;oh', 'ah;oh', 'ah;oh', 'อ้อ;อ๊ะ', 'à;ồ'),
    (21, 'even monkeys fall from trees;anyone can make a mistake', 'même les singes tombent des arbres;tout le monde peut se tromper', 'hasta los monos se caen de los árboles;cualquiera se equivoca', 'auch Affen fallen von Bäumen;jeder kann sich irren', 'и на старуху бывает проруха;и обезьяна падает с дерева', 'até os macacos caem das árvores;todos erram', 'maymunlar bile ağaçtan düşer;herkes hata yapabilir', 'sepandai-pandai tupai melompat, akhirnya jatuh juga', 'สี่เท้ายังรู้พลาด นักปราชญ์ยังรู้พลั้ง', 'khỉ cũng có lúc rơi từ trên cây;ai cũng có lúc sai'),
    (22, 'a', 'a', 'a', 'a', 'а', 'a', 'a', 'a', 'อะ', 'a'),
    (23, 'i', 'i', 'i', 'i', 'и', 'i', 'i', 'i', 'อิ', 'i'),
    (24, 'u', 'ou', 'u', 'u', 'у', 'u', 'u', 'u', 'อุ', 'u'),
    (25, 'ka', 'ka', 'ka', 'ka', 'ка', 'ka', 'ka', 'ka', 'คะ', 'ka'),
    (26, 'a', 'a', 'a', 'a', 'а', 'a', 'a', 'a', 'อะ', 'a'),
    (27, 'ka', 'ka', 'ka', 'ka', 'ка', 'ka', 'ka', 'ka', 'คะ', 'ka'),
    (28, 'bridge', 'pont', 'puente', 'Brücke', 'мост', 'ponte', 'köprü', 'jembatan', 'สะพาน', 'cầu'),
    (29, 'chopsticks', 'baguettes', 'palillos', 'Essstäbchen', 'палочки для еды', 'pauzinhos', 'yemek çubukları', 'sumpit', 'ตะเกียบ', 'đũa');
INSERT INTO DICTIONARY (DICTIONARY_ID, ENGLISH, FRENCH, SPANISH, GERMAN, RUSSIAN, PORTUGUESE, TURKISH, INDONESIAN, THAI, VIETNAMESE) VALUES
    (1801, 'small;little', 'petit', 'pequeño', 'klein', 'маленький', 'pequeno', 'küçük', 'kecil', 'เล็ก', 'nhỏ'),
    (1802, 'thanks;very', 'merci;très', 'gracias;muy', 'danke;sehr', 'спасибо;очень', 'obrigado;muito', 'teşekkürler;çok', 'terima kasih;sangat', 'ขอบคุณ;มาก', 'cảm ơn;rất');

INSERT INTO CHARACTERS (CHARACTER, KANA, RADICAL, DECOMPOSITION, DATA, NB_STROKE, FREQUENCY, GRADE, READING_ON, READING_ON_ROMAJI, READING_KUN, READING_KUN_ROMAJI, NANORI, ENGLISH_KANJI, FRENCH_KANJI, SPANISH_KANJI, GERMAN_KANJI, RUSSIAN_KANJI, PORTUGUESE_KANJI, TURKISH_KANJI, INDONESIAN_KANJI, THAI_KANJI, VIETNAMESE_KANJI) VALUES
    ('日', 0, '日', '日', '{"strokes":["M328 720 L328 40 L272 40 L272 720 Z","M310 748 L744 734 L748 40 L692 40 L696 706 L310 692 Z","M310 418 L710 418 L710 362 L310 362 Z","M310 88 L710 88 L710 32 L310 32 Z"],"medians":[[[300,720],[300,40]],[[310,720],[720,720],[720,40]],[[310,390],[710,390]],[[310,60],[710,60]]]}', 4, 1, 1, 'ニチ,ジツ', 'nichi,jitsu', 'ひ,-び,-か', 'hi,-bi,-ka', 'あき,か', 'day, sun, Japan', 'jour, soleil, Japon', 'día, sol, Japón', 'Tag, Sonne, Japan', 'день, солнце, Япония', 'dia, sol, Japão', 'gün, güneş, Japonya', 'hari, matahari, Jepang', 'วัน, ดวงอาทิตย์, ญี่ปุ่น', 'ngày, mặt trời, Nhật Bản'),
    ('本', 0, '木', '木一', '{"strokes":["M140 598 L880 598 L880 542 L140 542 Z","M540 780 L540 0 L484 0 L484 780 Z","M514 536 L352 262 L167 118 L133 162 L308 298 L466 564 Z","M553 566 L721 318 L899 161 L861 119 L679 282 L507 534 Z","M360 228 L660 228 L660 172 L360 172 Z"],"medians":[[[140,570],[880,570]],[[512,780],[512,0]],[[490,550],[330,280],[150,140]],[[530,550],[700,300],[880,140]],[[360,200],[660,200]]]}', 5, 10, 1, 'ホン', 'hon', 'もと', 'moto', '', 'book, origin, main', 'livre, origine, principal', 'libro, origen, principal', 'Buch, Ursprung, Haupt-', 'книга, основа, главный', 'livro, origem, principal', 'kitap, köken, ana', 'buku, asal, utama', 'หนังสือ, ต้นกำเนิด, หลัก', 'sách, gốc, chính'),
    ('学', 0, '子', '⺍冖子', '{"strokes":["M325 813 L365 733 L315 707 L275 787 Z","M507 829 L537 739 L483 721 L453 811 Z","M743 814 L663 704 L617 736 L697 846 Z","M208 660 L208 560 L152 560 L152 660 Z","M180 688 L864 675 L825 567 L775 593 L816 645 L180 632 Z","M320 548 L687 529 L517 378 L483 422 L633 511 L320 492 Z","M528 400 L515 -4 L407 35 L433 85 L485 44 L472 400 Z","M140 328 L880 328 L880 272 L140 272 Z"],"medians":[[[300,800],[340,720]],[[480,820],[510,730]],[[720,830],[640,720]],[[180,660],[180,560]],[[180,660],[840,660],[800,580]],[[320,520],[660,520],[500,400]],[[500,400],[500,20],[420,60]],[[140,300],[880,300]]]}', 8, 63, 1, 'ガク', 'gaku', 'まな.ぶ', 'mana.bu', '', 'study, learning, science', 'étude, apprendre, science', 'estudio, aprender, ciencia', 'Studium, lernen, Wissenschaft', 'учёба, учиться, наука', 'estudo, aprender, ciência', 'öğrenim, öğrenmek, bilim', 'belajar, ilmu', 'เรียน, การศึกษา, วิชา', 'học, học tập, khoa học'),
    ('生', 0, '生', '生', '{"strokes":["M365 757 L215 457 L165 483 L315 783 Z","M280 628 L780 628 L780 572 L280 572 Z","M200 388 L820 388 L820 332 L200 332 Z","M540 760 L540 60 L484 60 L484 760 Z","M140 88 L880 88 L880 32 L140 32 Z"],"medians":[[[340,770],[190,470]],[[280,600],[780,600]],[[200,360],[820,360]],[[512,760],[512,60]],[[140,60],[880,60]]]}', 5, 29, 1, 'セイ,ショウ', 'sei,shou', 'い.きる,う.まれる,なま,は.える', 'i.kiru,u.mareru,nama,ha.eru', '', 'life, birth, raw', 'vie, naissance, cru', 'vida, nacimiento, crudo', 'Leben, Geburt, roh', 'жизнь, рождение, сырой', 'vida, nascimento, cru', 'hayat, doğum, çiğ', 'hidup, lahir, mentah', 'ชีวิต, เกิด, ดิบ', 'sống, sinh ra, tươi'),
    ('先', 0, '儿', '⺧儿', '{"strokes":["M355 767 L245 557 L195 583 L305 793 Z","M270 678 L760 678 L760 622 L270 622 Z","M540 790 L540 430 L484 430 L484 790 Z","M140 458 L880 458 L880 402 L140 402 Z","M447 414 L394 166 L198 -1 L162 41 L346 194 L393 426 Z","M628 420 L623 76 L852 87 L832 140 L888 140 L868 33 L577 44 L572 420 Z"],"medians":[[[330,780],[220,570]],[[270,650],[760,650]],[[512,790],[512,430]],[[140,430],[880,430]],[[420,420],[370,180],[180,20]],[[600,420],[600,60],[860,60],[860,140]]]}', 6, 87, 1, 'セン', 'sen', 'さき,ま.ず', 'saki,ma.zu', '', 'ahead, previous, tip', 'avant, précédent, pointe', 'adelante, anterior, punta', 'voraus, früher, Spitze', 'впереди, прежний, кончик', 'à frente, anterior, ponta', 'ön, önceki, uç', 'depan, dahulu, ujung', 'ข้างหน้า, ก่อน, ปลาย', 'trước, đầu'),
    ('水', 0, '水', '水', '{"strokes":["M540 770 L540 37 L422 78 L458 122 L484 43 L484 770 Z","M200 548 L428 519 L204 126 L156 154 L372 521 L200 492 Z","M819 580 L639 410 L601 450 L781 620 Z","M585 513 L723 236 L899 70 L861 30 L677 204 L535 487 Z"],"medians":[[[512,770],[512,40],[440,100]],[[200,520],[400,520],[180,140]],[[800,600],[620,430]],[[560,500],[700,220],[880,50]]]}', 4, 223, 1, 'スイ', 'sui', 'みず', 'mizu', '', 'water', 'eau', 'agua', 'Wasser', 'вода', 'água', 'su', 'air', 'น้ำ', 'nước'),
    ('山', 0, '山', '山', '{"strokes":["M540 760 L540 80 L484 80 L484 760 Z","M248 520 L237 102 L810 108 L810 52 L203 58 L192 520 Z","M838 520 L838 40 L782 40 L782 520 Z"],"medians":[[[512,760],[512,80]],[[220,520],[220,80],[810,80]],[[810,520],[810,40]]]}', 3, 131, 1, 'サン,セン', 'san,sen', 'やま', 'yama', '', 'mountain', 'montagne', 'montaña', 'Berg', 'гора', 'montanha', 'dağ', 'gunung', 'ภูเขา', 'núi'),
    ('食', 0, '食', '人良', '{"strokes":["M516 797 L156 537 L124 583 L484 843 Z","M516 843 L896 583 L864 537 L484 797 Z","M486 673 L556 623 L524 577 L454 627 Z","M328 540 L313 85 L404 163 L436 117 L287 35 L272 540 Z","M300 568 L720 560 L728 300 L672 300 L680 520 L300 512 Z","M300 448 L700 448 L700 392 L300 392 Z","M300 328 L700 328 L700 272 L300 272 Z","M660 240 L520 100 L480 140 L620 280 Z","M533 225 L873 55 L847 5 L507 175 Z"],"medians":[[[500,820],[140,560]],[[500,820],[880,560]],[[470,650],[540,600]],[[300,540],[300,60],[420,140]],[[300,540],[700,540],[700,300]],[[300,420],[700,420]],[[300,300],[700,300]],[[640,260],[500,120]],[[520,200],[860,30]]]}', 9, 328, 2, 'ショク,ジキ', 'shoku,jiki', 'く.う,た.べる', 'ku.u,ta.beru', '', 'eat, food', 'manger, nourriture', 'comer, comida', 'essen, Speise', 'есть, еда', 'comer, comida', 'yemek, yiyecek', 'makan, makanan', 'กิน, อาหาร', 'ăn, thức ăn'),
    ('大', 0, '大', '大', '{"strokes":["M160 548 L860 548 L860 492 L160 492 Z","M540 769 L525 438 L202 23 L158 57 L475 462 L484 771 Z","M553 436 L701 218 L879 61 L841 19 L659 182 L507 404 Z"],"medians":[[[160,520],[860,520]],[[512,770],[500,450],[180,40]],[[530,420],[680,200],[860,40]]]}', 3, 7, 1, 'ダイ,タイ', 'dai,tai', 'おお-,おお.きい', 'oo-,oo.kii', '', 'large, big', 'grand', 'grande', 'groß', 'большой', 'grande', 'büyük', 'besar', 'ใหญ่', 'lớn, to'),
    ('人', 0, '人', '人', '{"strokes":["M540 747 L506 439 L223 34 L177 66 L454 461 L484 753 Z","M524 464 L671 218 L867 62 L833 18 L629 182 L476 436 Z"],"medians":[[[512,750],[480,450],[200,50]],[[500,450],[650,200],[850,40]]]}', 2, 5, 1, 'ジン,ニン', 'jin,nin', 'ひと,-り,-と', 'hito,-ri,-to', '', 'person', 'personne', 'persona', 'Mensch', 'человек', 'pessoa', 'insan', 'orang', 'คน', 'người'),
    ('歓', 0, '欠', '隹欠', '', 15, 1291, 8, 'カン', 'kan', 'よろこ.ぶ', 'yoroko.bu', '', 'delight, joy', 'joie, plaisir', 'alegría', 'Freude', 'радость', 'alegria', 'sevinç', 'kegembiraan', 'ความยินดี', 'vui mừng'),
    ('迎', 0, '辵', '卬⻌', '', 7, 1059, 8, 'ゲイ', 'gei', 'むか.える', 'muka.eru', '', 'welcome, meet, greet', 'accueillir, recevoir', 'recibir, dar la bienvenida', 'empfangen, begrüßen', 'встречать', 'receber, acolher', 'karşılamak', 'menyambut', 'ต้อนรับ', 'đón, nghênh đón'),
    ('あ', 1, '', '', '{"strokes":["M252 308 L702 278 L698 222 L248 252 Z","M422 129 L412 501 L452 823 L508 817 L468 499 L478 131 Z","M615 408 L501 660 L341 734 L307 645 L432 525 L649 506 L732 605 L679 741 L547 805 L573 855 L721 779 L788 595 L671 454 L408 475 L253 635 L319 786 L539 700 L665 432 Z"],"medians":[[[250,280],[700,250]],[[450,130],[440,500],[480,820]],[[640,420],[520,680],[330,760],[280,640],[420,500],[660,480],[760,600],[700,760],[560,830]]]}', 3, 0, 0, '', '', '', '', '', '', '', '', '', '', '', '', '', '', ''),
    ('い', 1, '', '', '{"strokes":["M272 248 L252 552 L308 747 L411 726 L389 674 L352 713 L308 548 L328 252 Z","M627 346 L714 471 L753 627 L807 613 L766 449 L673 314 Z"],"medians":[[[300,250],[280,550],[330,730],[400,700]],[[650,330],[740,460],[780,620]]]}', 2, 0, 0, '', '', '', '', '', '', '', '', '', '', '', '', '', '', ''),
    ('う', 1, '', '', '{"strokes":["M411 177 L591 237 L609 183 L429 123 Z","M306 447 L516 398 L653 488 L597 705 L403 858 L437 902 L643 735 L707 472 L524 342 L294 393 Z"],"medians":[[[420,150],[600,210]],[[300,420],[520,370],[680,480],[620,720],[420,880]]]}', 2, 0, 0, '', '', '', '', '', '', '', '', '', '', '', '', '', '', ''),
    ('か', 1, '', '', '{"strokes":["M164 428 L553 367 L572 519 L515 787 L484 736 L456 784 L565 813 L628 521 L567 313 L156 372 Z","M353 145 L273 553 L174 820 L226 840 L327 567 L407 155 Z","M706 394 L836 614 L884 586 L754 366 Z"],"medians":[[[160,400],[560,340],[600,520],[540,800],[470,760]],[[380,150],[300,560],[200,830]],[[730,380],[860,600]]]}', 3, 0, 0, '', '', '', '', '', '', '', '', '', '', '', '', '', '', ''),
    ('ア', 1, '', '', '{"strokes":["M200 268 L793 267 L700 361 L586 426 L614 474 L740 399 L807 213 L200 212 Z","M442 327 L404 641 L257 844 L303 876 L456 659 L498 333 Z"],"medians":[[[200,240],[800,240],[720,380],[600,450]],[[470,330],[430,650],[280,860]]]}', 2, 0, 0, '', '', '', '', '', '', '', '', '', '', '', '', '', '', ''),
    ('カ', 1, '', '', '{"strokes":["M200 358 L765 353 L732 695 L676 836 L617 768 L583 812 L704 884 L788 705 L795 307 L200 302 Z","M442 117 L404 550 L168 843 L212 877 L456 570 L498 123 Z"],"medians":[[[200,330],[780,330],[760,700],[690,860],[600,790]],[[470,120],[430,560],[190,860]]]}', 2, 0, 0, '', '', '', '', '', '', '', '', '', '', '', '', '', '', '');

INSERT INTO CHARACTER_COMPONENTS (CHARACTER, COMPONENT, IS_RADICAL) VALUES
    ('本', '木', 1), ('本', '一', 0), ('学', '子', 1), ('学', '⺍', 0), ('学', '冖', 0),
    ('先', '儿', 1), ('先', '⺧', 0), ('食', '食', 1), ('食', '人', 0), ('食', '良', 0),
    ('歓', '欠', 1), ('歓', '隹', 0), ('迎', '辵', 1), ('迎', '卬', 0), ('日', '日', 1),
    ('水', '水', 1), ('山', '山', 1), ('大', '大', 1), ('人', '人', 1), ('生', '生', 1);

INSERT INTO EXAMPLES (EXAMPLE_ID, JAPANESE, READING, ROMAJI, ENGLISH, FRENCH, SPANISH, GERMAN, RUSSIAN, PORTUGUESE, TURKISH, INDONESIAN, THAI, VIETNAMESE, WORDS) VALUES
    (1, '私は学生です。', 'わたしはがくせいです。', 'watashi wa gakusei desu.', 'I am a student.', 'Je suis étudiant.', 'Soy estudiante.', 'Ich bin Student.', 'Я студент.', 'Eu sou estudante.', 'Ben öğrenciyim.', 'Saya pelajar.', 'ฉันเป็นนักเรียน', 'Tôi là học sinh.', ' 私 は 学生 です '),
    (2, '先生は日本人です。', 'せんせいはにほんじんです。', 'sensei wa nihonjin desu.', 'The teacher is Japanese.', 'Le professeur est japonais.', 'El profesor es japonés.', 'Der Lehrer ist Japaner.', 'Учитель — японец.', 'O professor é japonês.', 'Öğretmen Japon.', 'Guru itu orang Jepang.', 'ครูเป็นคนญี่ปุ่น', 'Giáo viên là người Nhật.', ' 先生 は 日本 人 です '),
    (3, '水を飲みます。', 'みずをのみます。', 'mizu o nomimasu.', 'I drink water.', 'Je bois de l''eau.', 'Bebo agua.', 'Ich trinke Wasser.', 'Я пью воду.', 'Eu bebo água.', 'Su içiyorum.', 'Saya minum air.', 'ฉันดื่มน้ำ', 'Tôi uống nước.', ' 水 を 飲む '),
    (4, 'あの山は大きいです。', 'あのやまはおおきいです。', 'ano yama wa ookii desu.', 'That mountain is big.', 'Cette montagne est grande.', 'Esa montaña es grande.', 'Der Berg dort ist groß.', 'Та гора большая.', 'Aquela montanha é grande.', 'O dağ büyük.', 'Gunung itu besar.', 'ภูเขานั้นใหญ่', 'Ngọn núi kia to.', ' あの 山 は 大きい です '),
    (5, '日本へようこそ。', 'にほんへようこそ。', 'nihon e youkoso.', 'Welcome to Japan.', 'Bienvenue au Japon.', 'Bienvenido a Japón.', 'Willkommen in Japan.', 'Добро пожаловать в Японию.', 'Bem-vindo ao Japão.', 'Japonya''ya hoş geldiniz.', 'Selamat datang di Jepang.', 'ยินดีต้อนรับสู่ญี่ปุ่น', 'Chào mừng đến Nhật Bản.', ' 日本 へ ようこそ '),
    (6, '本を読みます。', 'ほんをよみます。', 'hon o yomimasu.', 'I read a book.', 'Je lis un livre.', 'Leo un libro.', 'Ich lese ein Buch.', 'Я читаю книгу.', 'Eu leio um livro.', 'Kitap okuyorum.', 'Saya membaca buku.', 'ฉันอ่านหนังสือ', 'Tôi đọc sách.', ' 本 を 読む ');

INSERT INTO GRAMMAR (GRAMMAR_ID, JAPANESE, READING, ROMAJI, JLPT_LEVEL, EXAMPLE_ID, ENGLISH, FRENCH, SPANISH, GERMAN, RUSSIAN, PORTUGUESE, TURKISH, INDONESIAN, THAI, VIETNAMESE) VALUES
    (1, '～は～です', '～は～です', '~ wa ~ desu', '5', 1, 'A is B', 'A est B', 'A es B', 'A ist B', 'A — это B', 'A é B', 'A, B''dir', 'A adalah B', 'A คือ B', 'A là B'),
    (2, '～を', '～を', '~ o', '5', 3, 'marks the direct object', 'marque le complément d''objet direct', 'marca el objeto directo', 'markiert das direkte Objekt', 'обозначает прямое дополнение', 'marca o objeto direto', 'nesneyi belirtir', 'menandai objek langsung', 'คำช่วยบอกกรรมตรง', 'đánh dấu tân ngữ trực tiếp'),
    (3, '～へようこそ', '～へようこそ', '~ e youkoso', '5', 5, 'welcome to ~', 'bienvenue à ~', 'bienvenido a ~', 'willkommen in ~', 'добро пожаловать в ~', 'bem-vindo a ~', '~''e hoş geldiniz', 'selamat datang di ~', 'ยินดีต้อนรับสู่ ~', 'chào mừng đến ~');

-- 休, built from 人 (its radical) and 木, and the words of the reference word lists
-- (japaneseguru.sql's DICTIONARY rows 101 to 117).
INSERT INTO DICTIONARY (DICTIONARY_ID, ENGLISH, FRENCH, SPANISH, GERMAN, RUSSIAN, PORTUGUESE, TURKISH, INDONESIAN, THAI, VIETNAMESE) VALUES
    (101, 'rest;break;holiday', 'repos;pause;congé', 'descanso;pausa;vacaciones', 'Ruhe;Pause;Urlaub', 'отдых;перерыв;выходной', 'descanso;pausa;folga', 'dinlenme;mola;tatil', 'istirahat;libur', 'การพัก;วันหยุด', 'nghỉ;nghỉ ngơi'),
    (102, 'idol;pop star', 'idole;star', 'ídolo;estrella', 'Idol;Popstar', 'идол;поп-звезда', 'ídolo;estrela', 'idol;pop yıldızı', 'idola;bintang pop', 'ไอดอล', 'thần tượng'),
    (103, 'ice cream;ice', 'glace', 'helado;hielo', 'Eis;Speiseeis', 'мороженое;лёд', 'sorvete;gelo', 'dondurma;buz', 'es krim;es', 'ไอศกรีม;น้ำแข็ง', 'kem;đá'),
    (104, 'marks the direct object', 'marque le complément d''objet direct', 'marca el objeto directo', 'markiert das direkte Objekt', 'обозначает прямое дополнение', 'marca o objeto direto', 'nesneyi belirtir', 'menandai objek langsung', 'คำช่วยบอกกรรมตรง', 'đánh dấu tân ngữ trực tiếp'),
    (105, 'marks the subject', 'marque le sujet', 'marca el sujeto', 'markiert das Subjekt', 'обозначает подлежащее', 'marca o sujeito', 'özneyi belirtir', 'menandai subjek', 'คำช่วยบอกประธาน', 'đánh dấu chủ ngữ'),
    (106, 'very;awfully', 'très;vraiment', 'muy;sumamente', 'sehr;äußerst', 'очень;весьма', 'muito;bastante', 'çok;pek', 'sangat;amat', 'มาก;อย่างยิ่ง', 'rất;lắm'),
    (107, 'a little;a few', 'un peu;quelques', 'un poco;algunos', 'ein wenig;etwas', 'немного;чуть-чуть', 'um pouco;alguns', 'biraz;az', 'sedikit', 'นิดหน่อย;เล็กน้อย', 'một chút;một ít'),
    (108, 'counter for flat things', 'compteur des objets plats', 'contador de objetos planos', 'Zählwort für flache Dinge', 'счётный суффикс плоских предметов', 'contador de objetos planos', 'düz nesneler için sayma sözcüğü', 'penggolong benda pipih', 'ลักษณนามของสิ่งแบน', 'từ đếm vật mỏng phẳng'),
    (109, 'counter for small animals', 'compteur des petits animaux', 'contador de animales pequeños', 'Zählwort für kleine Tiere', 'счётный суффикс мелких животных', 'contador de animais pequenos', 'küçük hayvanlar için sayma sözcüğü', 'penggolong hewan kecil', 'ลักษณนามของสัตว์เล็ก', 'từ đếm con vật nhỏ'),
    (110, 'however;but', 'cependant;mais', 'sin embargo;pero', 'jedoch;aber', 'однако;но', 'porém;mas', 'ancak;fakat', 'namun;tetapi', 'อย่างไรก็ตาม;แต่', 'tuy nhiên;nhưng'),
    (111, 'but;however', 'mais;pourtant', 'pero;aun así', 'aber;trotzdem', 'но;всё же', 'mas;contudo', 'ama;yine de', 'tapi;namun', 'แต่;ถึงอย่างนั้น', 'nhưng;dù vậy'),
    (112, 'and then;after that', 'et ensuite;après cela', 'y luego;después de eso', 'und dann;danach', 'а потом;после этого', 'e depois;em seguida', 've sonra;ondan sonra', 'lalu;setelah itu', 'แล้วก็;หลังจากนั้น', 'và sau đó;rồi thì'),
    (113, 'so;therefore', 'donc;c''est pourquoi', 'así que;por eso', 'also;deshalb', 'поэтому;так что', 'então;por isso', 'bu yüzden;o halde', 'jadi;karena itu', 'ดังนั้น;เพราะฉะนั้น', 'vì vậy;cho nên'),
    (114, 'I;me', 'je;moi', 'yo;me', 'ich;mich', 'я;меня', 'eu;me', 'ben;beni', 'saya;aku', 'ฉัน;ผม', 'tôi'),
    (115, 'he;him;boyfriend', 'il;lui;petit ami', 'él;novio', 'er;ihn;Freund', 'он;его;парень', 'ele;namorado', 'o;erkek arkadaş', 'dia;pacar', 'เขา;แฟน', 'anh ấy;bạn trai'),
    (116, 'polite verb ending', 'terminaison verbale polie', 'terminación verbal cortés', 'höfliche Verbendung', 'вежливое глагольное окончание', 'terminação verbal educada', 'kibar fiil eki', 'akhiran kata kerja sopan', 'คำลงท้ายกริยาสุภาพ', 'đuôi động từ lịch sự'),
    (117, 'want to', 'vouloir', 'querer', 'wollen;möchten', 'хотеть', 'querer', 'istemek', 'ingin', 'อยาก', 'muốn');
INSERT INTO CHARACTERS (CHARACTER, KANA, RADICAL, DECOMPOSITION, DATA, NB_STROKE, FREQUENCY, GRADE, READING_ON, READING_ON_ROMAJI, READING_KUN, READING_KUN_ROMAJI, NANORI, ENGLISH_KANJI, FRENCH_KANJI, SPANISH_KANJI, GERMAN_KANJI, RUSSIAN_KANJI, PORTUGUESE_KANJI, TURKISH_KANJI, INDONESIAN_KANJI, THAI_KANJI, VIETNAMESE_KANJI) VALUES
    ('休', 0, '人', '人木', '{"strokes":["M356 781 L274 546 L142 382 L98 418 L226 574 L304 799 Z","M278 600 L278 0 L222 0 L222 600 Z","M400 588 L900 588 L900 532 L400 532 Z","M678 800 L678 0 L622 0 L622 800 Z","M655 527 L543 314 L411 171 L369 209 L497 346 L605 553 Z","M695 553 L803 356 L931 219 L889 181 L757 324 L645 527 Z"],"medians":[[[330,790],[250,560],[120,400]],[[250,600],[250,0]],[[400,560],[900,560]],[[650,800],[650,0]],[[630,540],[520,330],[390,190]],[[670,540],[780,340],[910,200]]]}', 6, 642, 1, 'キュウ', 'kyuu', 'やす.む,やす.まる,やす.める', 'yasu.mu,yasu.maru,yasu.meru', '', 'rest, day off', 'repos, congé', 'descanso, día libre', 'Ruhe, freier Tag', 'отдых, выходной', 'descanso, folga', 'dinlenme, izin', 'istirahat, libur', 'พัก, วันหยุด', 'nghỉ, ngày nghỉ');
INSERT INTO CHARACTER_COMPONENTS (CHARACTER, COMPONENT, IS_RADICAL) VALUES ('休', '人', 1), ('休', '木', 0);

-- Twelve more characters with 人 as radical, and their words (japaneseguru.sql's DICTIONARY
-- rows 118 to 129).
INSERT INTO DICTIONARY (DICTIONARY_ID, ENGLISH, FRENCH, SPANISH, GERMAN, RUSSIAN, PORTUGUESE, TURKISH, INDONESIAN, THAI, VIETNAMESE) VALUES
    (118, 'Buddha', 'Bouddha', 'Buda', 'Buddha', 'Будда', 'Buda', 'Buda', 'Buddha', 'พระพุทธเจ้า', 'Phật'),
    (119, 'other;another', 'autre', 'otro', 'andere', 'другой', 'outro', 'diğer;başka', 'lain', 'อื่น', 'khác'),
    (120, 'generation;charge', 'génération;prix', 'generación;tarifa', 'Generation;Gebühr', 'поколение;плата', 'geração;taxa', 'kuşak;ücret', 'generasi;biaya', 'รุ่น;ค่า', 'thế hệ;phí'),
    (121, 'body', 'corps', 'cuerpo', 'Körper', 'тело', 'corpo', 'vücut', 'tubuh', 'ร่างกาย', 'cơ thể'),
    (122, 'work;production', 'œuvre;production', 'obra;producción', 'Werk;Produktion', 'произведение;работа', 'obra;produção', 'eser;yapıt', 'karya;ciptaan', 'ผลงาน', 'tác phẩm'),
    (123, 'rank;grade', 'rang;grade', 'rango;grado', 'Rang;Grad', 'ранг;степень', 'posição;grau', 'rütbe;derece', 'peringkat;tingkat', 'ตำแหน่ง;ระดับ', 'địa vị;cấp bậc'),
    (124, 'example', 'exemple', 'ejemplo', 'Beispiel', 'пример', 'exemplo', 'örnek', 'contoh', 'ตัวอย่าง', 'ví dụ'),
    (125, 'faith;trust', 'foi;confiance', 'fe;confianza', 'Glaube;Vertrauen', 'вера;доверие', 'fé;confiança', 'inanç;güven', 'iman;kepercayaan', 'ศรัทธา;ความเชื่อใจ', 'niềm tin;lòng tin'),
    (126, 'flight;mail', 'vol;courrier', 'vuelo;correo', 'Flug;Post', 'рейс;почта', 'voo;correio', 'uçuş;posta', 'penerbangan;pos', 'เที่ยวบิน;ไปรษณีย์', 'chuyến bay;thư'),
    (127, 'person in charge', 'responsable', 'encargado', 'Zuständiger', 'ответственный', 'encarregado', 'sorumlu', 'penanggung jawab', 'ผู้รับผิดชอบ', 'người phụ trách'),
    (128, 'statue;image', 'statue;image', 'estatua;imagen', 'Statue;Bild', 'статуя;образ', 'estátua;imagem', 'heykel;görüntü', 'patung;gambar', 'รูปปั้น;ภาพ', 'tượng;hình ảnh'),
    (129, 'hundred million', 'cent millions', 'cien millones', 'hundert Millionen', 'сто миллионов', 'cem milhões', 'yüz milyon', 'seratus juta', 'ร้อยล้าน', 'trăm triệu');
INSERT INTO CHARACTERS (CHARACTER, KANA, RADICAL, DECOMPOSITION, DATA, NB_STROKE, FREQUENCY, GRADE, READING_ON, READING_ON_ROMAJI, READING_KUN, READING_KUN_ROMAJI, NANORI, ENGLISH_KANJI, FRENCH_KANJI, SPANISH_KANJI, GERMAN_KANJI, RUSSIAN_KANJI, PORTUGUESE_KANJI, TURKISH_KANJI, INDONESIAN_KANJI, THAI_KANJI, VIETNAMESE_KANJI) VALUES
    ('仏', 0, '人', '人厶', '{"strokes":["M356 781 L274 546 L142 382 L98 418 L226 574 L304 799 Z","M278 600 L278 0 L222 0 L222 600 Z","M400 778 L900 778 L900 722 L400 722 Z","M400 78 L900 78 L900 22 L400 22 Z"],"medians":[[[330,790],[250,560],[120,400]],[[250,600],[250,0]],[[400,750],[900,750]],[[400,50],[900,50]]]}', 4, 819, 5, 'ブツ,フツ', 'butsu,futsu', 'ほとけ', 'hotoke', '', 'Buddha', 'Bouddha', 'Buda', 'Buddha', 'Будда', 'Buda', 'Buda', 'Buddha', 'พระพุทธเจ้า', 'Phật'),
    ('他', 0, '人', '人也', '{"strokes":["M356 781 L274 546 L142 382 L98 418 L226 574 L304 799 Z","M278 600 L278 0 L222 0 L222 600 Z","M400 778 L900 778 L900 722 L400 722 Z","M400 428 L900 428 L900 372 L400 372 Z","M400 78 L900 78 L900 22 L400 22 Z"],"medians":[[[330,790],[250,560],[120,400]],[[250,600],[250,0]],[[400,750],[900,750]],[[400,400],[900,400]],[[400,50],[900,50]]]}', 5, 211, 3, 'タ', 'ta', 'ほか', 'hoka', '', 'other, another', 'autre', 'otro', 'andere', 'другой', 'outro', 'diğer, başka', 'lain', 'อื่น', 'khác'),
    ('代', 0, '人', '人弋', '{"strokes":["M356 781 L274 546 L142 382 L98 418 L226 574 L304 799 Z","M278 600 L278 0 L222 0 L222 600 Z","M400 778 L900 778 L900 722 L400 722 Z","M400 428 L900 428 L900 372 L400 372 Z","M400 78 L900 78 L900 22 L400 22 Z"],"medians":[[[330,790],[250,560],[120,400]],[[250,600],[250,0]],[[400,750],[900,750]],[[400,400],[900,400]],[[400,50],[900,50]]]}', 5, 12, 3, 'ダイ,タイ', 'dai,tai', 'か.わる,よ,しろ', 'ka.waru,yo,shiro', '', 'generation, charge', 'génération, prix', 'generación, tarifa', 'Generation, Gebühr', 'поколение, плата', 'geração, taxa', 'kuşak, ücret', 'generasi, biaya', 'รุ่น, ค่า', 'thế hệ, phí'),
    ('体', 0, '人', '人本', '{"strokes":["M356 781 L274 546 L142 382 L98 418 L226 574 L304 799 Z","M278 600 L278 0 L222 0 L222 600 Z","M400 778 L900 778 L900 722 L400 722 Z","M400 603 L900 603 L900 547 L400 547 Z","M400 428 L900 428 L900 372 L400 372 Z","M400 253 L900 253 L900 197 L400 197 Z","M400 78 L900 78 L900 22 L400 22 Z"],"medians":[[[330,790],[250,560],[120,400]],[[250,600],[250,0]],[[400,750],[900,750]],[[400,575],[900,575]],[[400,400],[900,400]],[[400,225],[900,225]],[[400,50],[900,50]]]}', 7, 88, 2, 'タイ,テイ', 'tai,tei', 'からだ', 'karada', '', 'body', 'corps', 'cuerpo', 'Körper', 'тело', 'corpo', 'vücut', 'tubuh', 'ร่างกาย', 'cơ thể'),
    ('作', 0, '人', '人乍', '{"strokes":["M356 781 L274 546 L142 382 L98 418 L226 574 L304 799 Z","M278 600 L278 0 L222 0 L222 600 Z","M400 778 L900 778 L900 722 L400 722 Z","M400 603 L900 603 L900 547 L400 547 Z","M400 428 L900 428 L900 372 L400 372 Z","M400 253 L900 253 L900 197 L400 197 Z","M400 78 L900 78 L900 22 L400 22 Z"],"medians":[[[330,790],[250,560],[120,400]],[[250,600],[250,0]],[[400,750],[900,750]],[[400,575],[900,575]],[[400,400],[900,400]],[[400,225],[900,225]],[[400,50],[900,50]]]}', 7, 58, 2, 'サク,サ', 'saku,sa', 'つく.る', 'tsuku.ru', '', 'work, production', 'œuvre, production', 'obra, producción', 'Werk, Produktion', 'произведение, работа', 'obra, produção', 'eser, yapıt', 'karya, ciptaan', 'ผลงาน', 'tác phẩm'),
    ('位', 0, '人', '人立', '{"strokes":["M356 781 L274 546 L142 382 L98 418 L226 574 L304 799 Z","M278 600 L278 0 L222 0 L222 600 Z","M400 778 L900 778 L900 722 L400 722 Z","M400 603 L900 603 L900 547 L400 547 Z","M400 428 L900 428 L900 372 L400 372 Z","M400 253 L900 253 L900 197 L400 197 Z","M400 78 L900 78 L900 22 L400 22 Z"],"medians":[[[330,790],[250,560],[120,400]],[[250,600],[250,0]],[[400,750],[900,750]],[[400,575],[900,575]],[[400,400],[900,400]],[[400,225],[900,225]],[[400,50],[900,50]]]}', 7, 276, 4, 'イ', 'i', 'くらい', 'kurai', '', 'rank, grade', 'rang, grade', 'rango, grado', 'Rang, Grad', 'ранг, степень', 'posição, grau', 'rütbe, derece', 'peringkat, tingkat', 'ตำแหน่ง, ระดับ', 'địa vị, cấp bậc'),
    ('例', 0, '人', '人列', '{"strokes":["M356 781 L274 546 L142 382 L98 418 L226 574 L304 799 Z","M278 600 L278 0 L222 0 L222 600 Z","M400 778 L900 778 L900 722 L400 722 Z","M400 638 L900 638 L900 582 L400 582 Z","M400 498 L900 498 L900 442 L400 442 Z","M400 358 L900 358 L900 302 L400 302 Z","M400 218 L900 218 L900 162 L400 162 Z","M400 78 L900 78 L900 22 L400 22 Z"],"medians":[[[330,790],[250,560],[120,400]],[[250,600],[250,0]],[[400,750],[900,750]],[[400,610],[900,610]],[[400,470],[900,470]],[[400,330],[900,330]],[[400,190],[900,190]],[[400,50],[900,50]]]}', 8, 232, 4, 'レイ', 'rei', 'たと.える', 'tato.eru', '', 'example', 'exemple', 'ejemplo', 'Beispiel', 'пример', 'exemplo', 'örnek', 'contoh', 'ตัวอย่าง', 'ví dụ'),
    ('信', 0, '人', '人言', '{"strokes":["M356 781 L274 546 L142 382 L98 418 L226 574 L304 799 Z","M278 600 L278 0 L222 0 L222 600 Z","M400 778 L900 778 L900 722 L400 722 Z","M400 662 L900 662 L900 606 L400 606 Z","M400 545 L900 545 L900 489 L400 489 Z","M400 428 L900 428 L900 372 L400 372 Z","M400 312 L900 312 L900 256 L400 256 Z","M400 195 L900 195 L900 139 L400 139 Z","M400 78 L900 78 L900 22 L400 22 Z"],"medians":[[[330,790],[250,560],[120,400]],[[250,600],[250,0]],[[400,750],[900,750]],[[400,634],[900,634]],[[400,517],[900,517]],[[400,400],[900,400]],[[400,284],[900,284]],[[400,167],[900,167]],[[400,50],[900,50]]]}', 9, 170, 4, 'シン', 'shin', '', '', '', 'faith, trust', 'foi, confiance', 'fe, confianza', 'Glaube, Vertrauen', 'вера, доверие', 'fé, confiança', 'inanç, güven', 'iman, kepercayaan', 'ศรัทธา, ความเชื่อใจ', 'niềm tin, lòng tin'),
    ('便', 0, '人', '人更', '{"strokes":["M356 781 L274 546 L142 382 L98 418 L226 574 L304 799 Z","M278 600 L278 0 L222 0 L222 600 Z","M400 778 L900 778 L900 722 L400 722 Z","M400 662 L900 662 L900 606 L400 606 Z","M400 545 L900 545 L900 489 L400 489 Z","M400 428 L900 428 L900 372 L400 372 Z","M400 312 L900 312 L900 256 L400 256 Z","M400 195 L900 195 L900 139 L400 139 Z","M400 78 L900 78 L900 22 L400 22 Z"],"medians":[[[330,790],[250,560],[120,400]],[[250,600],[250,0]],[[400,750],[900,750]],[[400,634],[900,634]],[[400,517],[900,517]],[[400,400],[900,400]],[[400,284],[900,284]],[[400,167],[900,167]],[[400,50],[900,50]]]}', 9, 509, 4, 'ベン,ビン', 'ben,bin', 'たよ.り', 'tayo.ri', '', 'flight, mail', 'vol, courrier', 'vuelo, correo', 'Flug, Post', 'рейс, почта', 'voo, correio', 'uçuş, posta', 'penerbangan, pos', 'เที่ยวบิน, ไปรษณีย์', 'chuyến bay, thư'),
    ('係', 0, '人', '人系', '{"strokes":["M356 781 L274 546 L142 382 L98 418 L226 574 L304 799 Z","M278 600 L278 0 L222 0 L222 600 Z","M400 778 L900 778 L900 722 L400 722 Z","M400 662 L900 662 L900 606 L400 606 Z","M400 545 L900 545 L900 489 L400 489 Z","M400 428 L900 428 L900 372 L400 372 Z","M400 312 L900 312 L900 256 L400 256 Z","M400 195 L900 195 L900 139 L400 139 Z","M400 78 L900 78 L900 22 L400 22 Z"],"medians":[[[330,790],[250,560],[120,400]],[[250,600],[250,0]],[[400,750],[900,750]],[[400,634],[900,634]],[[400,517],[900,517]],[[400,400],[900,400]],[[400,284],[900,284]],[[400,167],[900,167]],[[400,50],[900,50]]]}', 9, 162, 3, 'ケイ', 'kei', 'かか.る,かかり', 'kaka.ru,kakari', '', 'person in charge', 'responsable', 'encargado', 'Zuständiger', 'ответственный', 'encarregado', 'sorumlu', 'penanggung jawab', 'ผู้รับผิดชอบ', 'người phụ trách'),
    ('像', 0, '人', '人象', '{"strokes":["M356 781 L274 546 L142 382 L98 418 L226 574 L304 799 Z","M278 600 L278 0 L222 0 L222 600 Z","M400 778 L900 778 L900 722 L400 722 Z","M400 715 L900 715 L900 659 L400 659 Z","M400 651 L900 651 L900 595 L400 595 Z","M400 588 L900 588 L900 532 L400 532 Z","M400 524 L900 524 L900 468 L400 468 Z","M400 460 L900 460 L900 404 L400 404 Z","M400 397 L900 397 L900 341 L400 341 Z","M400 333 L900 333 L900 277 L400 277 Z","M400 269 L900 269 L900 213 L400 213 Z","M400 206 L900 206 L900 150 L400 150 Z","M400 142 L900 142 L900 86 L400 86 Z","M400 78 L900 78 L900 22 L400 22 Z"],"medians":[[[330,790],[250,560],[120,400]],[[250,600],[250,0]],[[400,750],[900,750]],[[400,687],[900,687]],[[400,623],[900,623]],[[400,560],[900,560]],[[400,496],[900,496]],[[400,432],[900,432]],[[400,369],[900,369]],[[400,305],[900,305]],[[400,241],[900,241]],[[400,178],[900,178]],[[400,114],[900,114]],[[400,50],[900,50]]]}', 14, 410, 5, 'ゾウ', 'zou', '', '', '', 'statue, image', 'statue, image', 'estatua, imagen', 'Statue, Bild', 'статуя, образ', 'estátua, imagem', 'heykel, görüntü', 'patung, gambar', 'รูปปั้น, ภาพ', 'tượng, hình ảnh'),
    ('億', 0, '人', '人意', '{"strokes":["M356 781 L274 546 L142 382 L98 418 L226 574 L304 799 Z","M278 600 L278 0 L222 0 L222 600 Z","M400 778 L900 778 L900 722 L400 722 Z","M400 720 L900 720 L900 664 L400 664 Z","M400 662 L900 662 L900 606 L400 606 Z","M400 603 L900 603 L900 547 L400 547 Z","M400 545 L900 545 L900 489 L400 489 Z","M400 487 L900 487 L900 431 L400 431 Z","M400 428 L900 428 L900 372 L400 372 Z","M400 370 L900 370 L900 314 L400 314 Z","M400 312 L900 312 L900 256 L400 256 Z","M400 253 L900 253 L900 197 L400 197 Z","M400 195 L900 195 L900 139 L400 139 Z","M400 137 L900 137 L900 81 L400 81 Z","M400 78 L900 78 L900 22 L400 22 Z"],"medians":[[[330,790],[250,560],[120,400]],[[250,600],[250,0]],[[400,750],[900,750]],[[400,692],[900,692]],[[400,634],[900,634]],[[400,575],[900,575]],[[400,517],[900,517]],[[400,459],[900,459]],[[400,400],[900,400]],[[400,342],[900,342]],[[400,284],[900,284]],[[400,225],[900,225]],[[400,167],[900,167]],[[400,109],[900,109]],[[400,50],[900,50]]]}', 15, 384, 4, 'オク', 'oku', '', '', '', 'hundred million', 'cent millions', 'cien millones', 'hundert Millionen', 'сто миллионов', 'cem milhões', 'yüz milyon', 'seratus juta', 'ร้อยล้าน', 'trăm triệu');
INSERT INTO CHARACTER_COMPONENTS (CHARACTER, COMPONENT, IS_RADICAL) VALUES
    ('仏', '人', 1), ('仏', '厶', 0), ('他', '人', 1), ('他', '也', 0), ('代', '人', 1), ('代', '弋', 0),
    ('体', '人', 1), ('体', '本', 0), ('作', '人', 1), ('作', '乍', 0), ('位', '人', 1), ('位', '立', 0),
    ('例', '人', 1), ('例', '列', 0), ('信', '人', 1), ('信', '言', 0), ('便', '人', 1), ('便', '更', 0),
    ('係', '人', 1), ('係', '系', 0), ('像', '人', 1), ('像', '象', 0), ('億', '人', 1), ('億', '意', 0);
