package com.calderix.japaneseguru.ui.reference.fragments

import com.calderix.japaneseguru.classes.CustomFragment
import app.database.RadicalEntry
import app.database.StudyCategory

/**
 * Holds two fixed tables, radicals and waseiEigo. Both are built by property initializers, so
 * every new instance allocates both lists again. type is fixed for the life of the instance, but
 * isDetails is a var and can change after construction.
 */
class ReferenceListFragment(private val type: StudyCategory, private var isDetails: Boolean) :
    CustomFragment() {

    /**
     * This is separate from the constructor's type and holds StudyCategory.None until something
     * assigns it. It is public and mutable, so code outside this class can change it at any time.
     */
    var referenceType = StudyCategory.None
    /**
     * Both search fields start as empty strings. Being private, they can only be changed from
     * inside this class.
     */
    private var searchString = ""
    private var originalSearchString = ""

    // Each radical: characters, pinyin, '|'-separated meanings in several languages, stroke count
    private val radicals = listOf(
        RadicalEntry(
            "一",
            "yī",
            "un|one|uno|satu|bir|một|เอ|eines|egy|один|uno|um|واحد|एक",
            1
        ),
        RadicalEntry(
            "丨",
            "gǔn",
            "ligne|line|línea|garis|hat|hàng|ไลน์|Linie|vonal|линия|linea|linha|خط|रेखा",
            1
        ),
        RadicalEntry(
            "丶",
            "zhǔ",
            "point|dot|punto|point|nokta|điểm|จุด|Mitgift|hozomány|приданое|dote|dote|مهر|दहेज",
            1
        ),
        RadicalEntry(
            "丿乀乁",
            "piē",
            "oblique|slash|barra|garis miring|eğik çizgi|xiên|เฉียง|Schrägstrich|vágás|косая черта|barra|golpear|خفض|स्लैश",
            1
        ),
        RadicalEntry(
            "乙乚乛",
            "yì",
            "second|second|segundo|kedua|ikinci|thứ hai|ที่สอง|zweite|második|второй|secondo|segundo|ثانية|दूसरा",
            1
        ),
        RadicalEntry(
            "亅",
            "jué",
            "crochet|hook|gancho|kait|kanca|cái móc|ตะขอ|Haken|horog|крюк|gancio|gancho|خطاف|अंकुश",
            1
        ),
        RadicalEntry(
            "二",
            "èr",
            "deux|two|dos|deux|iki|của họ|ของพวกเขา|zwei|két|два|due|dois|اثنين|दो",
            2
        ),
        RadicalEntry(
            "亠",
            "tóu",
            "couvercle|lid|tapa|penutup|kapak|Nắp|ฝา|Deckel|fedő|крышка|coperchio|tampa|جفن العين|ढक्कन",
            2
        ),
        RadicalEntry(
            "人亻",
            "rén",
            "homme|person|persona|orang|kişi|Đàn ông|ชาย|Person|személy|человек|persona|pessoa|شخص|व्यक्ति",
            2
        ),
        RadicalEntry("儿", "ér", "fils|son|hijo|anak|oğlum|con trai|ลูกชาย|sohn|fiú|сын|figlio|filho|ابن|बेटा", 2),
        RadicalEntry(
            "入",
            "rù",
            "entrer|enter|entrar|masuk|girmek|đi vào|เดินเข้า|Eintreten|belép|войти|accedere|digitar|يدخل|प्रवेश करना",
            2
        ),
        RadicalEntry(
            "八 丷",
            "bā",
            "huit|eight|ocho|delapan|sekiz|tám|แปด|acht|nyolc|восемь|otto|oito|ثمانية|आठ",
            2
        ),
        RadicalEntry(
            "冂",
            "jiōng",
            "boîte|down box|caja|kotak|kutu|hộp|กล่อง|untere Kiste|lefelé doboz|вниз ящик|scatola in basso|caixa baixa|صندوق لأسفل|डाउन बॉक्स",
            2
        ),
        RadicalEntry("冖", "mì", "sur|cover|sobre|pada|üzerinde|trên|บน|Startseite|borító|покрытие|copertina|cobrir|غطاء|ढकना", 2),
        RadicalEntry("冫", "bīng", "glace|ice|hielo|es|buz|Nước đá|น้ำแข็ง|Eis|jégkrém|мороженое|gelato|sorvete|بوظة|आइसक्रीम", 2),
        RadicalEntry("几", "jī", "table|table|mesa|meja|masa|bàn|โต๊ะ|Tisch|asztal|стол|tavolo|mesa|طاولة|मेज़", 2),
        RadicalEntry(
            "凵",
            "qiǎn",
            "boîte ouverte|open box|caja abierta|kotak terbuka|açık kutu|mở hộp|เปิดกล่อง|offene Box|nyitott doboz|открытая коробка|scatola aperta|Caixa aberta|صندوق مفتوح|खुला डिब्बा",
            2
        ),
        RadicalEntry("刀刂", "dāo", "couteau|knife|cuchillo|pisau|bıçak|dao|มีด|Messer|kés|нож|coltello|faca|سكين|चाकू", 2),
        RadicalEntry("力", "lì", "force|power|fuerza|kekuatan|kuvvet|sức mạnh|ความแข็งแกร่ง|Energie|erő|сила|energia|poder|قوة|शक्ति", 2),
        RadicalEntry(
            "勹",
            "bāo",
            "envelopper|wrap|envolver|bungkus|sarın|bọc|ห่อ|wickeln|betakar|сворачивать|avvolgere|enrolar|طَوّق|लपेटना",
            2
        ),
        RadicalEntry("匕", "bǐ", "cuillère|ladle|cuchara|sendok|kaşık|thìa|ช้อน|Kelle|merítőkanál|ковш|mestolo|concha|مغرفة|करछुल", 2),
        RadicalEntry(
            "匚",
            "fāng",
            "boîte ouverte (sur la droite)|right open box|caja abierta (a la derecha)|kotak terbuka (di sebelah kanan)|açık kutu (sağda)|mở hộp (bên phải)|เปิดกล่อง (ด้านขวา)|rechtes offenes Kästchen|jobbra nyitott doboz|правая открытая коробка|scatola aperta a destra|caixa aberta direita|فتح المربع الصحيح|दांया खुला बक्सा",
            2
        ),
        RadicalEntry(
            "匸",
            "xǐ",
            "enceinte cachée|hiding enclosure|recinto oculto|kandang tersembunyi|gizli muhafaza|mang thai ẩn|ซ่อนเร้น ตั้งครรภ์|verstecktes Gehege|rejtőzködő burkolat|скрытое ограждение|recinto nascosto|esconderijo|إخفاء العلبة|छिपा हुआ घेरा",
            2
        ),
        RadicalEntry("十", "shí", "dix|ten|diez|sepuluh|on|mười|สิบ|zehn|tíz|10|dieci|dez|عشرة|दस", 2),
        RadicalEntry("卜", "bǔ", "divination|divination|adivinación|ramalan|kehanet|thuật bói toán|ดูดวง|Divination|jövőbelátás|гадание|divinazione|adivinhação|عرافة|अटकल", 2),
        RadicalEntry("卩", "jié", "sceau|seal|sello|segel|mühür|niêm phong|ผนึก|Siegel|fóka|печать|foca|selo|ختم|मुहर", 2),
        RadicalEntry("厂", "hàn", "falaise|cliff|acantilado|tebing|uçurum|vách đá|หน้าผา|Cliff|szikla|утес|scogliera|penhasco|جرف|टीला", 2),
        RadicalEntry("厶", "sī", "privé|private|privado|pribadi|özel|riêng|ส่วนตัว|Privatgelände|magán|частный|privato|privado|خاص|निजी", 2),
        RadicalEntry("又", "yòu", "encore|again|todavía|masih|masih|Lại|อีกครั้ง|wieder|újra|опять таки|Ancora|de novo|مرة أخرى|दोबारा", 2),
        RadicalEntry("口", "kǒu", "bouche|mouth|boca|mulut|ağız|ngột ngạt|อุดอู้|Mund|száj|рот|bocca|boca|فم|\u092e\u0941\u0901\u0939", 3),
        RadicalEntry("囗", "wéi", "enclos|enclosure|recinto|kandang|muhafaza|bao vây|กรงขัง|Gehege|burkolat|ограждение|allegato|invólucro|نسيج|दीवार", 3),
        RadicalEntry("土", "tǔ", "terre|earth|tierra|bumi|toprak|Trái đất|โลก|Erde|föld|земной шар|terra|terra|أرض|धरती", 3),
        RadicalEntry("士", "shì", "érudit|scholar|erudito|sarjana|âlim|học giả|นักวิชาการ|Gelehrte|tudós|ученый|studioso|estudioso|مختص بمجال علمي|पंडित", 3),
        RadicalEntry("夂", "suī", "aller|go|ir|pergi ke|şuraya git|đi|ไป|gehen|megy|идти|andare|ir|يذهب|जाना", 3),
        RadicalEntry("夊", "zhi", "aller lentement|go slowly|ir despacio|pergi perlahan-lahan|yavaş git|đi chậm|ไปช้าๆ|geh langsam|lassan menj|идти медленно|andare lentamente|vá devagar|اذهب ببطء|धीमे चलें", 3),
        RadicalEntry("夕", "xì", "soir|night|noche|malam hari|akşam|tối|ตอนเย็น|Nacht|éjszaka|ночь|notte|noite|ليلة|रात", 3),
        RadicalEntry("大", "dà", "grand|big|grande|besar|büyük|to lớn|ใหญ่|groß|nagy|большой|grande|grande|كبير|बड़ा", 3),
        RadicalEntry("女", "nǚ", "femme|woman|mujer|wanita|kadın|những người phụ nữ|ผู้หญิง|Frau|nő|женщина|donna|mulher|امرأة|महिला", 3),
        RadicalEntry("子", "zǐ", "enfant|child|niño|anak|çocuk|đứa trẻ|เด็ก|Kind|gyermek|ребенок|bambino|criança|طفل|बच्चा", 3),
        RadicalEntry("宀", "mián", "toit|roof|techo|atap|çatı|mái nhà|หลังคา|Dach|tető|крыша|tetto|teto|سَطح|छत", 3),
        RadicalEntry("寸", "cùn", "pouce (unité de longueur)|inch|pulgada (unidad de longitud)|inci (satuan panjang)|inç (uzunluk birimi)|inch (đơn vị chiều dài)|นิ้ว (หน่วยความยาว)|Zoll|hüvelyk|дюймы|pollici|polegadas|بوصة|इंच", 3),
        RadicalEntry("小", "xiǎo", "petit|small|pequeño|kecil|küçük|nhỏ bé|เล็กน้อย|klein|kicsi|маленький|piccolo|pequeno|صغير|छोटा", 3),
        RadicalEntry("尢 尣", "wāng", "estropier|lame|mutilar|melukai|sakatlama|què quặt|คนพิการ|Klinge|penge|лезвие|lama|lâmina|شفرة|ब्लेड", 3),
        RadicalEntry("尸", "shī", "corps|corpse|cuerpo|tubuh|vücut|thân hình|ร่างกาย|Karosserie|test|тело|corpo|corpo|جسم|शरीर", 3),
        RadicalEntry("屮", "chè", "germer|sprout|germinar|bertunas|filiz|nảy mầm|งอก|sprießen|hajtás|росток|germoglio|brotar|برعم|अंकुर", 3),
        RadicalEntry("山", "shān", "montagne|mountain|montaña|gunung|dağ|Núi|ภูเขา|Berg|hegy|гора|montagna|montanha|جبل|पर्वत", 3),
        RadicalEntry("川巛巜", "chuān", "rivière|river|río|sungai|nehir|con sông|แม่น้ำ|Fluss|folyó|река|fiume|rio|نهر|नदी", 3),
        RadicalEntry("工", "gōng", "travail|work|trabajo|bekerja|iş|công việc|งาน|Arbeit|munka|Работа|lavoro|trabalhar|عمل|काम", 3),
        RadicalEntry("己", "jǐ", "soi-même|oneself|sí mismo|diri sendiri|kendisi|bản thân|ตัวเอง|man selbst|magát|себя|se stessi|si mesmo|نفسه - ذاته|स्वयं", 3),
        RadicalEntry("巾", "jīn", "turban|towel|turbante|serban|türban|khăn xếp|ผ้าโพกหัว|Handtuch|törülköző|полотенце|asciugamano|toalha|منشفة|तौलिया", 3),
        RadicalEntry("干", "gān", "sec|dry|seco|kering|kuru|khô|แห้ง|trocken|száraz|сухой|Asciutto|seco|جاف|सूखा", 3),
        RadicalEntry("幺", "yāo", "fil court|thread|cable corto|kabel pendek|kısa kablo|dây ngắn|สายสั้น|Faden|cérna|нить|filo|fio|خيط|धागा", 3),
        RadicalEntry(
            "广",
            "yǎn",
            "falaise avec un point|shelter|acantilado con un punto|tebing dengan sebuah titik|uçlu alaise|vách đá với một điểm|หน้าผาที่มีจุด|Schutz|menedék|приют|riparo|abrigo|مَأوىً|आश्रय",
            3
        ),
        RadicalEntry("廴", "yǐn", "grande enjambée|stride|zancada larga|langkah panjang|uzun adım|sải chân dài|ก้าวยาว|Schritte|lépésekkel|успехи|passi|passos largos|خطوات واسعة|प्रगति", 3),
        RadicalEntry("廾", "gǒng", "deux mains|hands joined|dos manos|dua tangan|iki el|hai tay|สองมือ|Hände verbunden|kezek összefogtak|руки соединены|mani giunte|mãos unidas|انضمت الأيدي|हाथ जोड़े", 3),
        RadicalEntry("弋", "yì", "tirer|shoot with a bow|disparar|menembak|yay ile ateş etmek|sự lôi kéo|ดึง|mit einem Bogen schießen|íjjal lőni|стрелять из лука|sparare con l'arco|atirar com um arco|أطلق بالقوس|धनुष से गोली चलाना", 3),
        RadicalEntry("弓", "gōng", "arc|bow|arco|busur|yay|cây cung|คันธนู|Verneigung|íj|лук|arco|arco|قَوس|झुकना", 3),
        RadicalEntry("彐彑", "jì", "museau|snout|hocico|moncong|namlu|rọ mõm|ปากกระบอกปืน|Schnauze|ormány|морда|muso|focinho|خرطوم|थूथना", 3),
        RadicalEntry("彡", "shān", "hérisser|hair|erizar|kerut|fırfır|lông cứng|ขนแปรง|hassen|gyűlöl|ненавидеть|odio|odiar|يكره|घृणा", 3),
        RadicalEntry("彳", "chì", "pas|step|paso|langkah|adım|không phải|ไม่|Schritte|lépések|шаги|passi|passos|خطوات|कदम", 3),
        RadicalEntry("心忄", "xīn", "coeur|heart|corazón|hati|kalp|trái tim|หัวใจ|Herz|szív|сердце|cuore|coração|قلب|दिल", 4),
        RadicalEntry("戈", "gē", "hallebarde|spear|alabarda|tombak|mızrak|dây súng|ง้าว|Speer|lándzsa|копье|lancia|lança|رمح|भाला", 4),
        RadicalEntry("戶", "hù", "porte|door|puerta|pintu|kapı|cổng|ประตู|Tür|ajtó|дверь|porta|porta|باب|दरवाजा", 4),
        RadicalEntry("手扌", "shǒu", "main|hand|mano|tangan|el|tay|มือ|Hand|kéz|рука|mano|mão|\u064a\u064f\u0633\u0644\u0651\u0650\u0645|हाथ", 4),
        RadicalEntry("支", "zhī", "branche|branch|rama|cabang|şube|cắm|เสียบปลั๊ก|Zweig|ág|ответвляться|ramo|filial|فرع|शाखा", 4),
        RadicalEntry("攴攵", "bū", "toquer|rap|tocar|mengetuk|vurmak|gõ|ที่จะเคาะ|Rap|rap|рэп|rap|rap|موسيقى الراب|खटखटाना", 4),
        RadicalEntry("文", "wén", "écriture|script|escritura|menulis|yazı|viết|การเขียน|Skript|forgatókönyv|сценарий|copione|roteiro|النصي|लिखी हुई कहानी", 4),
        RadicalEntry("斗", "dǒu", "louche|dipper|cucharón|sendok|kepçe|khả nghi|สงสัย|tauchen|BEMÁRT|окунать|immersione|mergulhar|تراجع|डुबोना", 4),
        RadicalEntry("斤", "jīn", "épée|axe|espada|pedang|kılıç|thanh kiếm|ดาบ|Achse|tengely|ось|asse|eixo|محور|एक्सिस", 4),
        RadicalEntry("方", "fāng", "carré|square|cuadrado|persegi|kare|Quảng trường|สี่เหลี่ยม|Quadrat|négyzet|площадь|piazza|quadrado|مربع|वर्ग", 4),
        RadicalEntry("无", "wú", "sans|not|sin|tanpa|değil|không có|ปราศจาก|nicht|nem|нет|non|não|لا|नहीं", 4),
        RadicalEntry("日", "rì", "Soleil|sun|sol|matahari|güneş|Mặt trời|ดวงอาทิตย์|Sonne|nap|солнце|sole|sol|شمس|सूरज", 4),
        RadicalEntry("曰", "yuē", "dire|say|decir|katakanlah|söyle|Nói|พูด|sagen|mond|сказать|Dire|dizer|يقول|कहना", 4),
        RadicalEntry("月", "yuè", "Lune|moon|luna|bulan|ay|Mặt trăng|ดวงจันทร์|Mond|hold|луна|luna|lua|قمر|चंद्रमा", 4),
        RadicalEntry("木", "mù", "arbre|tree|árbol|pohon|ağaç|cây|ต้นไม้|Baum|fa|дерево|albero|árvore|شجرة|पेड़", 4),
        RadicalEntry("欠", "qiàn", "manquer de|lack|falta|kurangnya|eksiklik|thiếu|ขาด|Mangel|hiánya|недостаток|mancanza|falta|نقص|कमी", 4),
        RadicalEntry("止", "zhǐ", "arrêter|stop|parar|berhenti|dur|Dừng lại|หยุด|Pause|állj meg|остановка|fermare|parar|قف|रुकना", 4),
        RadicalEntry("歹", "dǎi", "mort|death|muerte|kematian|ölüm|chết|ตาย|Tod|halál|смерть|morte|morte|موت|मौत", 4),
        RadicalEntry("殳", "shū", "arme|weapon|arma|senjata|si\u0307lah|vũ trang|ติดอาวุธ|Waffen|fegyverek|оружие|armi|armas|أسلحة|हथियार, शस्त्र", 4),
        RadicalEntry("毋", "mú", "mère|mother|madre|ibu|anne|mẹ|แม่|Mutter|anya|мать|madre|mãe|الأم|माँ", 4),
        RadicalEntry("比", "bǐ", "comparer|compare|comparar|bandingkan|karşılaştırın|so sánh|เปรียบเทียบ|verglichen|ahhoz képest|по сравнению|rispetto|comparado|مقارنة|तुलना", 4),
        RadicalEntry("毛", "máo", "fourrure|fur|piel, cuero|bulu|kürk|lông thú|ขน|wie|mint|в качестве|COME|como|مثل|जैसा", 4),
        RadicalEntry("氏", "shì", "clan|clan|clan|klan|klan|gia tộc|ตระกูล|Clan|klán|клан|clan|clã|عشيرة - قبيلة|कबीले", 4),
        RadicalEntry("气", "qì", "vapeur|steam|vapor|uap|buhar|hơi nước|ไอน้ำ|Dampf|gőz|готовить на пару|vapore|vapor|بخار|भाप", 4),
        RadicalEntry("水氵", "shuǐ", "eau|water|agua|air|su|nước|น้ำ|Wasser|víz|вода|acqua|água|ماء|पानी", 4),
        RadicalEntry("火灬", "huǒ", "feu|fire|fuego|api|yangın|Cháy|ไฟ|Feuer|Tűz|Огонь|fuoco|fogo|نار|आग", 4),
        RadicalEntry("爪爫", "zhǎo", "griffe|claw|zarpa|cakar|pençe|móng vuốt|กรงเล็บ|Klaue|karom|коготь|artiglio|garra|مخلب|पंजा", 4),
        RadicalEntry("父", "fù", "père|father|padre|ayah|baba|bố|พ่อ|Vater|apa|отец|padre|pai|أب|पिता", 4),
        RadicalEntry(
            "爻",
            "yáo",
            "double|lines on a trigram|doble|ganda|çift|kép|สองเท่า|Linien auf einem Trigramm|vonalak egy trigramon|линии на триграмме|linee su un trigramma|linhas em um trigrama|خطوط على شكل مثلث|एक ट्रिग्राम पर पंक्तियाँ",
            4
        ),
        RadicalEntry("爿丬", "qiáng", "moitié de tronc d'arbre|half of a tree trunk|mitad de un tronco de árbol|setengah batang pohon|yarım ağaç gövdesi|nửa thân cây|ครึ่งลำต้น|Hälfte eines Baumstammes|egy fatörzs fele|половина ствола дерева|mezzo tronco d'albero|metade de um tronco de árvore|نصف جذع شجرة|पेड़ के तने का आधा हिस्सा", 4),
        RadicalEntry(
            "片",
            "piàn",
            "tranche|slice|tramo|tahap|dilim|lát cắt|ชิ้น|Scheibe|szelet|ломтик|fetta|fatiar|شريحة|टुकड़ा",
            4
        ),
        RadicalEntry("牙", "yá", "dent|tooth|diente|gigi|diş|răng|ฟัน|Zahn|fog|зуб|dente|dente|سن|\u0926\u093e\u0901\u0924", 4),
        RadicalEntry("牛牜", "niú", "vache|cow|vaca|sapi|inek|con bò|วัว|Kuh|tehén|корова|mucca|vaca|بقرة|गाय", 4),
        RadicalEntry(
            "犬犭",
            "quǎn",
            "chien|dog|perro|anjing|köpek|chú chó |หมา |Hund|kutya|собака|cane|cachorro|كلب|कुत्ता",
            4
        ),
        RadicalEntry("玄", "xuán", "profond|profound|profundo|dalam|derin|sâu|ลึก|tief|mély|глубокий|profondo|profundo|عميق|गहरा", 5),
        RadicalEntry("玉王", "yù", "jade|jade|jade|giok|yeşim taşı|ngọc bích|หยก|Jade|jáde|нефрит|giada|jade|يشم|जेड", 5),
        RadicalEntry("瓜", "guā", "melon|melon|melón|melon|kavun|dưa gang|แตงโม|Melone|dinnye|дыня|melone|Melão|شمام|तरबूज", 5),
        RadicalEntry("瓦", "wǎ", "tuile|tile|azulejo|ubin|kiremit|ngói|กระเบื้อง|Fliese|csempe|кафельная плитка|piastrella|telha|البلاط|टाइल", 5),
        RadicalEntry("甘", "gān", "doux|sweet|dulce|manis|tatlı|mềm|อ่อน|süß|édes|сладкий|dolce|doce|حلو|मिठाई", 5),
        RadicalEntry("生", "shēng", "vie|life|vida|kehidupan|hayat|đời sống|ชีวิต|Leben|élet|жизнь|vita|vida|حياة|\u091c\u093c\u093f\u0902\u0926\u0917\u0940", 5),
        RadicalEntry("用", "yòng", "utiliser|use|utilizar|gunakan|kullanım|tận dụng|ใช้ประโยชน์|getragen|kopott|изношенный|logoro|desgastado|البالية|पहना हुआ", 5),
        RadicalEntry("田", "tián", "champs|field|campo|bidang|alanlar|lĩnh vực|ทุ่งนา|aufstellen|terület|поле|campo|campo|مجال|मैदान", 5),
        RadicalEntry("疋", "pǐ", "fermeture d'un habit|cloth|cierre de un traje|menutup jas|bir davayı kapatmak|đóng một bộ đồ|การปิดคดี|Stoff|szövet|ткань|stoffa|pano|قماش|कपड़ा", 5),
        RadicalEntry("疒", "chuáng", "maladie|ill|enfermedad|penyakit|hastalık|bệnh tật|โรคภัยไข้เจ็บ|er|ő|он|Lui|ele|هو|वह", 5),
        RadicalEntry("癶", "bò", "tente à pointe|foot steps|tienda de campaña con pinchos|tenda berduri|çivili çadır|lều nhọn|เต็นท์แหลม|Schritte|láb lépései|шаги|passi del piede|passos do pé|خطوات القدم|कदम", 5),
        RadicalEntry("白", "bái", "blanc|white|blanco|putih|beyaz|Trắng|สีขาว|Weiß|fehér|белый|bianco|branco|أبيض|सफ़ेद", 5),
        RadicalEntry("皮", "pí", "peau|skin|piel|kulit|cilt|làn da|ผิว|Haut|bőr|кожа|pelle|pele|جلد|त्वचा", 5),
        RadicalEntry("皿", "mǐn", "récipient|dish|contenedor|wadah|konteyner|thùng đựng hàng|คอนเทนเนอร์|Gericht|tál|блюдо|piatto|prato|طبق|व्यंजन", 5),
        RadicalEntry("目", "mù", "œil|eye|ojo|mata|göz|con mắt|ดวงตา|Auge|szem|глаз|occhio|olho|عين|आँख", 5),
        RadicalEntry(
            "矛",
            "máo",
            "lance|spear|lanza|tombak|mızrak|thương|หอก|Speer|lándzsa|копье|lancia|lança|رمح|भाला",
            5
        ),
        RadicalEntry("矢", "shǐ", "arc|arrow|arco|busur|yay|cây cung|คันธนู|Pfeil|nyíl|стрелка|freccia|seta|سهم|तीर", 5),
        RadicalEntry("石", "shí", "pierre|stone|piedra|batu|taş|Pierre|ปิแอร์|Stein|kő|камень|calcolo|pedra|حجر|पत्थर", 5),
        RadicalEntry("示礻", "shì", "esprit|spirit|espíritu|semangat|ruh|tinh thần|วิญญาณ|Geist|szellem|дух|spirito|espírito|روح|आत्मा", 5),
        RadicalEntry("禸", "róu", "piste|track|pista|lacak|parça|theo dõi|ติดตาม|Spur|vágány|отслеживать|traccia|acompanhar|مسار|रास्ता", 5),
        RadicalEntry("禾", "hé", "grain|grain|grano|biji-bijian|tane|ngũ cốc|ธัญพืช|Getreide|gabona|зерно|grano|grão|قمح|अनाज", 5),
        RadicalEntry("穴", "xuè", "cavité|cave|cavidad|rongga|boşluk|lỗ|โพรง|Keller|pince|подвал|cantina|porão|قبو|तहखाना", 5),
        RadicalEntry("立", "lì", "debout|stand|de pie|berdiri|ayağa kalk|ngay thẳng|ตรง|Stand|állvány|стоять|in piedi|ficar|يقف|खड़ा होना", 5),
        RadicalEntry("竹⺮", "zhú", "bambou|bamboo|bambú|bambu|bambu|cây tre |ไม้ไผ่|Bambus|bambusz|бамбук|bambù|bambu|الخيزران|बांस", 6),
        RadicalEntry("米", "mǐ", "riz|rice|arroz|beras|pirinç|cơm|ข้าว|Reis|rizs|рис|riso|arroz|أرز|चावल", 6),
        RadicalEntry("糸纟", "mì", "soie|silk|seda|sutra|i\u0307pek|lụa|ผ้าไหม|Seide|selyem|шелк|seta|seda|الحرير|रेशम", 6),
        RadicalEntry("缶", "fǒu", "jarre|jar|jarra|jar|kavanoz|cái lọ|ไห|Krug|befőttes üveg|банка|vaso|jarra|إناء|जार", 6),
        RadicalEntry("网 罒", "wǎng", "filet|net|red|catatan|ağ|mạng lưới|สุทธิ|Netz|háló|сеть|netto|líquido|شبكة|जाल", 6),
        RadicalEntry("羊", "yáng", "mouton|sheep|oveja|domba|koyun|con cừu|แกะ|Schaf|juh|овец|pecora|ovelha|غنم|भेड़", 6),
        RadicalEntry("羽", "yǔ", "plume|feather|pluma|bulu|tüy|lông vũ|ขนนก|Feder|madártoll|пух Перо|piuma|pena|ريشة|पंख", 6),
        RadicalEntry("老", "lǎo", "vieux|old|viejo|tua|eski|cũ|เก่า|alt|régi|старый|vecchio|velho|قديم|पुराना", 6),
        RadicalEntry("而", "ér", "et|and|y|dan|ve|và|และ|und|és|а также|E|e|و|और", 6),
        RadicalEntry("耒", "lěi", "labourer|plow|arar|bajak|saban|cày|ไถ|Pflug|eke|плуг|aratro|arado|محراث|हल", 6),
        RadicalEntry("耳", "ěr", "oreille|ear|oreja|telinga|kulak|tai|หู|Ohr|fül|ухо|orecchio|orelha|أذن|कान", 6),
        RadicalEntry("聿", "yù", "pinceau|brush|pincel|sikat|fırça|chải|แปรง|Bürste|kefe|щетка|spazzola|escovar|فرشاة|ब्रश", 6),
        RadicalEntry("肉", "ròu", "viande|meat|carne|daging|et|thịt|เนื้อ|Fleisch|hús|мясо|carne|carne|لحمة|मांस", 6),
        RadicalEntry("臣", "chén", "ministre|minister|ministro|menteri|bakan|bộ trưởng, mục sư|รัฐมนตรี|Minister|miniszter|министр|ministro|ministro|وزير|मंत्री", 6),
        RadicalEntry("自", "zì", "soi-même|oneself|sí mismo|diri sendiri|kendisi|bản thân|ตัวเอง|man selbst|magát|себя|se stessi|si mesmo|نفسه - ذاته|स्वयं", 6),
        RadicalEntry("至", "zhì", "atteindre|arrive|llegar|mencapai|ulaşmak|với tới|เข้าถึง|angekommen|megérkezett|прибыли|arrivato|chegado|وصل|\u092a\u0939\u0941\u0901\u091a\u093e", 6),
        RadicalEntry("臼", "jiù", "mortier|mortar|mortero|mortar|harç|cối|ปูน|Granatwerfer|habarcs|миномет|mortaio|argamassa|مونة الاسمنت|गारा", 6),
        RadicalEntry("舌", "shé", "langue|tongue|lengua|bahasa|dil|ngôn ngữ|ภาษา|Zunge|nyelv|язык|lingua|língua|لسان|जीभ", 6),
        RadicalEntry("舛", "chuǎn", "s'opposer|contrary|oponerse|menentang|karşı çıkmak|phản đối|ต่อต้าน|Gegenteil|ellentétes|вопреки|contrario|contrário|العكس|इसके विपरीत", 6),
        RadicalEntry("舟", "zhōu", "bâteau|boat|barco|perahu|tekne|con thuyền|เรือ|Boot|hajó|лодка|barca|barco|قارب|नाव", 6),
        RadicalEntry("艮", "gèn", "arrêt|mountain|para|berhenti|dur|dừng lại|หยุด|Berg|hegy|гора|montagna|montanha|جبل|पर्वत", 6),
        RadicalEntry("色", "sè", "couleur|color|color|warna|renk|màu sắc|สี|Farbe|szín|цвет|colore|cor|لون|रंग", 6),
        RadicalEntry("艸艹", "cǎo", "herbe|grass|hierba|rumput|çimen|cỏ|หญ้า|Gras|fű|трава|erba|grama|عشب|घास", 6),
        RadicalEntry("虍", "hū", "tigre|tiger|tigre|harimau|kaplan|con hổ|เสือ|Tiger|tigris|тигр|tigre|tigre|نمر|चीता", 6),
        RadicalEntry("虫", "chóng", "bestiole|insect|insecto|serangga|böcek|sinh vật|critter|Insekt|rovar|насекомое|insetto|inseto|حشرة|कीड़ा", 6),
        RadicalEntry("血", "xuě", "sang|blood|sangre|darah|kan|máu|เลือด|Blut|vér|кровь|sangue|sangue|دم|खून", 6),
        RadicalEntry("行", "xíng", "marcher, enclôt|walk|caminar|berjalan, mengunci|yürü, kilitle|đi bộ, bao vây|เดิน ล้อม|Spaziergang|séta|ходить|camminare|andar|يمشي|टहलना", 6),
        RadicalEntry("衣衤", "yī", "habit|clothes|vestidos|pakaian|elbise|mặc quần áo|ชุด|Kleidung|ruhák|одежда|vestiti|roupas|ملابس|कपड़े", 6),
        RadicalEntry("襾覀", "yà", "ouest|west|ouest|barat|batı|hướng tây|ตะวันตก|Western|nyugati|вестерн|occidentale|ocidental|الغربي|वेस्टर्न", 6),
        RadicalEntry("見 (见)", "jiàn", "voir|see|ver|lihat|görmek|hiểu|ดู|sehen|lát|видеть|Vedere|ver|يرى|देखना", 7),
        RadicalEntry("角", "jué", "corne|horn|cuerno|tanduk|boynuz|sừng|แตร|Horn|kürt|рог|corno|buzina|بوق|सींग", 7),
        RadicalEntry("言讠", "yán", "discours|speech|discurso|pidato|konuşma|lời nói|คำพูด|Rede|beszéd|речь|discorso|discurso|خطاب|भाषण", 7),
        RadicalEntry("谷", "gǔ", "vallée|valley|valle|lembah|vadi\u0307|thung lũng|หุบเขา|Senke|völgy|долина|valle|vale|الوادي|घाटी", 7),
        RadicalEntry("豆", "dòu", "pois|bean|guisante|kacang polong|bezelye|đậu Hà Lan|เมล็ดถั่ว|Bohne|bab|фасоль|fagiolo|feijão|فاصوليا|सेम", 7),
        RadicalEntry("豕", "shǐ", "cochon|pig|cerdo|babi|domuz|lợn|หมู|Schwein|malac|свинья|maiale|porco|خنزير|सुअर", 7),
        RadicalEntry("豸", "zhì", "blaireau|badger|tejón|musang|porsuk|con lửng|แบดเจอร์|Dachs|borz|барсук|tasso|texugo|الغرير|बिज्जू", 7),
        RadicalEntry("貝 (贝)", "bèi", "coquillage|shell|concha|cangkang|kabuk|động vật có vỏ|หอย|Hülse|héj|оболочка|conchiglia|concha|\u0635\u062f\u064e\u0641\u064e\u0629|शंख", 7),
        RadicalEntry("赤", "chì", "rouge|red|rojo|merah|kırmızı|màu đỏ|สีแดง|rot|piros|красный|rosso|vermelho|أحمر|लाल", 7),
        RadicalEntry("走", "zǒu", "marcher|walk|caminar|berjalan kaki|yürümek|đi bộ|เดิน|Spaziergang|séta|ходить|camminare|andar|يمشي|टहलना", 7),
        RadicalEntry("足", "zú", "pied|foot|pie|kaki|ayak|Bàn Chân|เท้า|Fußball|futball|футбол|calcio|futebol|كرة القدم|फ़ुटबॉल", 7),
        RadicalEntry("身", "shēn", "corps|body|cuerpo|tubuh|vücut|thân hình|ร่างกาย|Karosserie|test|тело|corpo|corpo|جسم|शरीर", 7),
        RadicalEntry("車 (车)", "chē", "carriole|cart|carro|gerobak|araba|xe đẩy|รถเข็น|Karte|kártya|открытка|carta|cartão|بطاقة|कार्ड", 7),
        RadicalEntry("辛", "xīn", "amer|bitter|amargo|pahit|acı|vị đắng|ขม|bitter|keserű|горький|amaro|amargo|مر|कड़वा", 7),
        RadicalEntry("辰", "chén", "matin|morning|mañana|pagi hari|sabah|buổi sáng|เช้า|Morgen|reggel|утро|Mattina|manhã|صباح|सुबह", 7),
        RadicalEntry("辵辶", "chuò", "marche|walk|caminar|berjalan kaki|yürümek|đi dạo|ที่เดิน|Spaziergang|séta|ходить|camminare|andar|يمشي|टहलना", 7),
        RadicalEntry("邑阝", "yì", "ville|city|ciudad|kota|şehir|thị trấn|เมือง|Stadt|város|город|città|cidade|مدينة|शहर", 7),
        RadicalEntry("酉", "yǒu", "vin|wine|vino|anggur|şarap|rượu|ไวน์|Wein|bor|вино|vino|vinho|خمر|शराब", 7),
        RadicalEntry("釆", "biàn", "distinguer|distinguish|distinguir|membedakan|ayırt etmek|phân biệt|แยกแยะ|unterscheiden|megkülönböztetni|выделить|distinguere|distinguir|يميز|अंतर करना", 7),
        RadicalEntry("里", "lǐ", "village|village|pueblo|desa|köy|thị trấn|เมือง|Stadt, Dorf|város|городок|villaggio|Vila|قرية|गाँव", 7),
        RadicalEntry("金", "jīn", "or|metal|oro|emas|altın|vàng|ทอง|Metall|fém|металл|metallo|metal|معدن|धातु", 8),
        RadicalEntry("長 (长)", "cháng", "long|long|largo|panjang|uzun|Dài|ยาว|lang|hosszú|длинная|lungo|longo|طويل|लंबा", 8),
        RadicalEntry("門 (门)", "mén", "porte|gate|puerta|pintu|kapı|cổng|ประตู|verwöhnt|elkényeztetett|испорченный|viziato|estragado|مدلل|खराब", 8),
        RadicalEntry("阜阝", "fù", "butte|mound|montículo|gundukan|tümsek|gò đất|เนิน|Hügel|halom|насыпь|tumulo|monte|تل|टीला", 8),
        RadicalEntry("隶", "dài", "esclave|slave|esclavo|budak|köle|nô lệ|ทาส|Slawisch|szláv|славянский|slavo|eslavo|السلافية|स्लाव", 8),
        RadicalEntry(
            "隹",
            "zhuī",
            "oiseau à queue courte|short-tailed bird|pájaro de cola corta|burung berekor pendek|kısa kuyruklu kuş|chim đuôi ngắn|นกหางสั้น|kurzschwänziger Vogel|rövid farkú madár|короткохвостая птица|uccello dalla coda corta|pássaro de cauda curta|طائر قصير الذيل|छोटी पूंछ वाला पक्षी",
            8
        ),
        RadicalEntry("雨", "yǔ", "pluie|rain|lluvia|hujan|yağmur|cơn mưa|ฝน|Regen|eső|дождь|piovere|chuva|مطر|बारिश", 8),
        RadicalEntry("青", "qīng", "bleu, vert|blue|azul, verde|biru, hijau|mavi, yeşil|Xanh lam|ฟ้าเขียว|blau|kék|синий|blu|azul|أزرق|नीला", 8),
        RadicalEntry("非", "fēi", "faute|wrong|error|kesalahan|hata|sai lầm, điều sai, ngộ nhận|ความผิดพลาด|falsch|rossz|неправильный|sbagliato|errado|خطأ|गलत", 8),
        RadicalEntry("面", "miàn", "face|face|rostro|wajah|yüz|đối mặt|ใบหน้า|Gesicht|arc|лицо|viso|face|وجه|चेहरा", 9),
        RadicalEntry("革", "gé", "cuir|leather|cuero|kulit|deri|da|หนัง|Leder|Bőr|кожа|pelle|couro|جلد|चमड़ा", 9),
        RadicalEntry("韋 (韦)", "wéi", "cuir tanné|soft leather|cuero curtido|kulit kecokelatan|tabaklanmış deri|da rám nắng|หนังฟอก|weiches Leder|puha bőr|мягкая кожа|pelle soffice|couro macio|جلد ناعم|नरम चमड़ा", 9),
        RadicalEntry("韭", "jiǔ", "poireau|leek|puerro|daun bawang|pırasa|tỏi tây|กระเทียมหอม|Lauch|póréhagyma|лук-порей|Porro|alho-poró|كراث|हरा प्याज", 9),
        RadicalEntry("音", "yīn", "son|sound|sonido|suara|ses|của anh|ของเขา|Klang|hang|звук|suono|som|صوت|आवाज़", 9),
        RadicalEntry("頁 (页)", "yè", "feuille|page|hoja|lembar|levha|tờ giấy|แผ่น|Seite|oldalon|страница|pagina|página|صفحة|पृष्ठ", 9),
        RadicalEntry("風 (风)", "fēng", "vent|wind|viento|angin|rüzgar|gió|ลม|Wind|szél|ветер|vento|vento|رياح|हवा", 9),
        RadicalEntry("飛 (飞)", "fēi", "voler|fly|volar|terbang|uçmak|ăn cắp|ขโมย|fliegen|légy|летать|volare|voar|يطير|उड़ना", 9),
        RadicalEntry("食飠饣", "shí", "manger|eat|comer|makan|yemek|ăn|กิน|Essen|eszik|есть|mangiare|comer|يأكل|खाओ", 9),
        RadicalEntry("首", "shǒu", "tête|head|cabeza|kepala|kafa|cái đầu|ศีรษะ|Kopf|fej|голова|Testa|cabeça|رأس|सिर", 9),
        RadicalEntry("香", "xiāng", "parfum|fragrant|perfume|keharuman|koku|hương thơm|กลิ่น|duftend|illatos|ароматный|fragrante|perfumado|طيب الرائحة|सुगंधित", 9),
        RadicalEntry("馬 (马)", "mǎ", "cheval|horse|caballo|kuda|at|ngựa|ม้า|Pferd|ló|лошадь|cavallo|cavalo|حصان|घोड़ा", 10),
        RadicalEntry("骨", "gǔ", "os|bone|hueso|tulang|kemik|xương|กระดูก|Knochen|csont|кость|osso|osso|عظم|हड्डी", 10),
        RadicalEntry("高", "gāo", "haut|high|alto|atas|üst|cao|สูง|hoch|magas|высокая|alto|alto|عالي|उच्च", 10),
        RadicalEntry("髟", "biāo", "cheveux|long hair|cabellos|rambut|saç|tóc|ผม|lange Haare|hosszú haj|длинные волосы|capelli lunghi|cabelo longo|شعر طويل|लंबे बाल", 10),
        RadicalEntry("鬥", "dòu", "combat|fight|combate|pertempuran|savaş|Đánh nhau|ต่อสู้|Kampf|harc|Борьба|combattimento|lutar|يعارك|झगड़ा करना", 10),
        RadicalEntry("鬯", "chàng", "vin de sacrifice|sacrificial wine|vino de sacrificio|dalam pengorbanan|kurbanlık şarap|rượu hiến tế|ไวน์บูชายัญ|Opferwein|áldozati bor|жертвенное вино|vino sacrificale|vinho sacrificial|نبيذ قرباني|बलि की शराब", 10),
        RadicalEntry("鬲", "lì", "chaudron|cauldron|caldero|kuali|kazan|cái vạc|หม้อน้ำ|Kessel|üst|котел|calderone|caldeirão|مرجل|हंडा", 10),
        RadicalEntry("鬼", "guǐ", "fantôme|ghost|fantasma|hantu|hayalet|ma|ผี|Geist|szellem|призрак|fantasma|fantasma|شبح|भूत", 10),
        RadicalEntry("魚 (鱼)", "yú", "poisson|fish|pescado|ikan|balık|cá|ปลา|Fische|hal|рыбы|pescare|peixe|سمكة|मछली", 11),
        RadicalEntry("鳥 (鸟)", "niǎo", "oiseau|bird|pájaro|burung|kuş|chim|นก|Vogel|madár|птица|uccello|pássaro|طائر|चिड़िया", 11),
        RadicalEntry("鹵", "lǔ", "sel|salty|sal|garam|tuz|Muối|เกลือ|salzig|sós|соленый|salato|salgado|مالح|नमकीन", 11),
        RadicalEntry("鹿", "lù", "daim|deer|gamuza|rusa|süet|da lộn|หนังนิ่ม|Hirsch|szarvas|олень|cervo|cervo|عزيزي|हिरन", 11),
        RadicalEntry("麥 (麦)", "mài", "blé|wheat|trigo|gandum|buğday|lúa mì|ข้าวสาลี|Weizen|búza|пшеница|grano|trigo|قمح|गेहूँ", 11),
        RadicalEntry("麻", "má", "chanvre|hemp|cáñamo|rami|kenevir|cây gai dầu|กัญชา|Hanf|kender|конопля|canapa|cânhamo|عيدان|भांग", 11),
        RadicalEntry("黃", "huáng", "jaune|yellow|amarillo|kuning|sarı|màu vàng|สีเหลือง|gelb|sárga|желтый|giallo|amarelo|أصفر|पीला", 12),
        RadicalEntry("黍", "shǔ", "millet|millet|mijo|jawawut|darı|cây kê|ข้าวฟ่าง|Hirse|köles|просо|miglio|painço|الدخن|बाजरा", 12),
        RadicalEntry("黑", "hēi", "noir|black|negro|hitam|siyah|màu đen|สีดำ|Schwarz|fekete|черный|nero|preto|أسود|काला", 12),
        RadicalEntry("黹", "zhǐ", "broderie|embroidery|bordado|sulaman|nakış|nghề thêu|เย็บปักถักร้อย|Stickerei|hímzés|вышивка|ricamo|bordado|تطريز|कढ़ाई", 12),
        RadicalEntry("黽 (黾)", "mǐn", "grenouille|frog|rana|katak|kurbağa|con ếch|กบ|Frosch|béka|лягушка|rana|sapo|ضفدع|मेंढक", 13),
        RadicalEntry("鼎", "dǐng", "tripode|tripod|trípode|tripod|tripod|giá ba chân|ขาตั้งกล้อง|Stativ|háromlábú|штатив|treppiedi|tripé|حامل ثلاثي القوائم|तिपाई", 13),
        RadicalEntry("鼓", "gǔ", "tambour|drum|tambor|drum|tambur|cái trống|กลอง|Trommel|dob|барабан|tamburo|tambor|طبل|ड्रम", 13),
        RadicalEntry("鼠", "shǔ", "souris|rat|ratón|tikus|fare|con chuột|หนู|Ratte|patkány|крыса|ratto|rato|فأر|चूहा", 13),
        RadicalEntry("鼻", "bí", "nez|nose|nariz|hidung|burun|mũi|จมูก|Nase|orr|нос|naso|nariz|أنف|नाक", 14),
        RadicalEntry("齊 (齐)", "qí", "régulier|even|regular|reguler|düzenli|thường xuyên|ปกติ|eben|még|даже|Anche|até|حتى|यहां तक की", 14),
        RadicalEntry("齒 (齿)", "chǐ", "dent|tooth|diente|gigi|diş|răng|ฟัน|Zahn|fog|зуб|dente|dente|سن|\u0926\u093e\u0901\u0924", 14),
        RadicalEntry("龍 (龙)", "lóng", "dragon|dragon|dragón|naga|ejderha|rồng|มังกร|Drachen|sárkány|Дракон|Drago|Dragão|تنين|अजगर", 14),
        RadicalEntry("龜 (龟)", "guī", "tortue|turtle|tortuga|kura-kura|kaplumbağa|con rùa|เต่า|Schildkröte|teknősbéka|черепаха|tartaruga|tartaruga|سلحفاة|कछुआ", 14),
        RadicalEntry("龠", "yuè", "flûte|flute|flauta|seruling|flüt|ống sáo|ขลุ่ย|Flöte|fuvola|флейта|flauto|flauta|الفلوت|बांसुरी", 14)
    )

    // Each entry: Japanese term, romanization, source word, source language
    private val waseiEigo = listOf(
        listOf("アベック", "abekku", "avec (meaning 'with')", "French"),
        listOf(
            "アフターサービス",
            "afutāsābisu",
            "after service",
            "English"
        ),
        listOf("アイドル", "aidoru", "idol", "English"),
        listOf("アイス", "aisu", "ice cream", "English"),
        listOf("アイスクリーム", "aisu kurīmu", "ice cream", "English"),
        listOf(
            "アイゼン",
            "aizen",
            "(Steig)eisen (meaning 'climbing iron' or 'crampon'; the literal meaning is 'increasing iron')",
            "German"
        ),
        listOf("アメフト", "amefuto", "Ame(rican) foot(ball)", "English"),
        listOf(
            "アメリカンドッグ",
            "amerikandoggu",
            "American dog",
            "English"
        ),
        listOf("アニメ", "anime", "anima(tion)", "English"),
        listOf("アンケート", "ankēto", "enquête", "French"),
        listOf("アンニュイ", "annyui", "ennui", "French"),
        listOf("アパート", "apāto", "apart(ment)", "English"),
        listOf("アポ", "apo", "appo(intment)", "English"),
        listOf("\uff5eアップ", "~appu", "up(grade)", "English"),
        listOf("アロエ", "aroe", "Aloë", "Dutch"),
        listOf(
            "アルバイト or バイト",
            "arubaito or baito",
            "Arbeit (meaning 'work')",
            "German"
        ),
        listOf("アールブイ", "ārubui", "RV", "English"),
        listOf(
            "アルコール",
            "arukōru",
            "alcohol, álcool",
            "Dutch or Portuguese"
        ),
        listOf(
            "アウトコース",
            "autokōsu",
            "out course",
            "English"
        ),
        listOf("バーゲン", "bāgen", "bargain", "English"),
        listOf("バイク", "baiku", "bike", "English"),
        listOf("バカンス", "bakansu", "vacances", "French"),
        listOf("ブックカバー", "bukkukabā", "book cover", "English"),
        listOf("バックミラー", "bakkumirā", "back mirror", "English"),
        listOf(
            "バックナンバー",
            "bakkunanbā",
            "back number",
            "English"
        ),
        listOf("バックネット", "bakkunetto", "back net", "English"),
        listOf(
            "バリアフリー",
            "bariafurī",
            "barrier free",
            "English"
        ),
        listOf("バリカン", "barikan", "Bariquand & Marre", "French"),
        listOf(
            "バスジャック",
            "basujakku",
            "bus (hi)jack",
            "English?"
        ),
        listOf("バター", "batā", "butter", "English"),
        listOf("バッティング", "battingu", "batting or butting", "English"),
        listOf("ベビーカー", "bebīkā", "baby car", "English"),
        listOf(
            "ベッドタウン",
            "beddotaun",
            "bed town",
            "English"
        ),
        listOf(
            "ビー玉",
            "bīdama",
            "vi(dro) (glass) + 玉 (dama, ball)",
            "Portuguese + Japanese"
        ),
        listOf("ビロード", "birōdo", "veludo", "Portuguese"),
        listOf("ビル", "biru", "buil(ding)", "English"),
        listOf("ビール", "bīru", "bier", "Dutch"),
        listOf("ボンベ", "bonbe", "Bombe", "German"),
        listOf(
            "ボールペン",
            "bōrupen",
            "ball(point) pen",
            "English"
        ),
        listOf("ボタン", "botan", "botão", "Portuguese"),
        listOf("ブランコ", "buranko", "balanço", "Portuguese"),
        listOf(
            "ブラセラ or ブルセラ",
            "burasera or burusera",
            "bloo(mer) sailor",
            "English"
        ),
        listOf("ブレザー", "burezā", "blazer", "English"),
        listOf("ブルマ", "buruma", "bloomers", "English"),
        listOf("チャージ", "chāji", "charge", "English"),
        listOf(
            "チェリーボーイ",
            "cherībōi",
            "cherry boy",
            "English"
        ),
        listOf(
            "チアガール",
            "chiagāru",
            "cheer girl",
            "English"
        ),
        listOf("チケット", "chiketto", "ticket", "English"),
        listOf(
            "\uff5eチック or \uff5eティック or \uff5e的",
            "~chikku or \u301ctikku or \uff5eteki",
            "the \"-tic\" suffix, as in (roman)tic, (drama)tic",
            "English"
        ),
        listOf("チンキ", "chinki", "tinktuur", "Dutch"),
        listOf(
            "チューハイ or 酎ハイ",
            "chūhai",
            "焼酎 (Shōchū) + highball",
            "Japanese + English"
        ),
        listOf(
            "ダブル (noun) or ダブる (intransitive verb). Sometimes \"W\"",
            "daburu",
            "double",
            "English"
        ),
        listOf(
            "ダンプカー",
            "danpukā",
            "dump car",
            "English"
        ),
        listOf("ダストボックス", "dasutobokkusu", "dust box", "English"),
        listOf(
            "ダウンロードオンリーメンバー",
            "daunrōdoonrīmenbā",
            "download only member",
            "English"
        ),
        listOf(
            "デッドボール",
            "deddobōru",
            "dead ball",
            "English"
        ),
        listOf(
            "デコレーションケーキ",
            "dekorēshonkēki",
            "decoration cake",
            "English"
        ),
        listOf(
            "電子レンジ or レンジ",
            "denshirenji or renji",
            "電子 (denshi) (meaning 'electronic') + range",
            "Japanese + English"
        ),
        listOf("デパート", "depāto", "depart(ment store)", "English"),
        listOf(
            "デリバリーヘルス",
            "deribarīherusu",
            "delivery health",
            "English"
        ),
        listOf("デスク", "desuku", "desk", "English"),
        listOf("デマ", "dema", "Demagogie", "German"),
        listOf("ドイツ", "doitsu", "Duits(land), Deutsch(land)", "Dutch, German"),
        listOf(
            "ドクター ストップ",
            "dokutāsutoppu",
            "doctor stop",
            "English"
        ),
        listOf("ドンマイ", "donmai", "don('t) mi(nd)", "English"),
        listOf(
            "ドライバー",
            "doraibā",
            "driver",
            "English"
        ),
        listOf(
            "ドライブイン",
            "doraibuin",
            "driver's inn",
            "English"
        ),
        listOf("ドラマ", "dorama", "drama", "English"),
        listOf("ドリフト", "dorifuto", "drift", "English"),
        listOf("エアコン", "eakon", "air con(ditioning)", "English"),
        listOf("AV", "ēbui or ēvui", "wasei-eigo AV", "English"),
        listOf("エキス", "ekisu", "ex(tract)", "Dutch"),
        listOf(
            "エネルギッシュ",
            "enerugisshu",
            "energisch",
            "German"
        ),
        listOf(
            "エンスト",
            "ensuto",
            "en(gine) sto(p)",
            "English"
        ),
        listOf("エレベーター", "erebētā", "elevator", "English"),
        listOf("エロ", "ero", "ero(s)", "English"),
        listOf(
            "エログ",
            "erogu",
            "ero(tic) + (b)log",
            "English"
        ),
        listOf(
            "エログロ",
            "eroguro",
            "ero(tic) gro(tesque)",
            "English"
        ),
        listOf("エール", "ēru", "yell", "English"),
        listOf(
            "LLC",
            "eruerushī",
            "acronym for \"long life coolant\"",
            "English"
        ),
        listOf(
            "エスカレーター",
            "esukarētā",
            "escalator",
            "English"
        ),
        listOf("エステ", "esute", "esthé(tique)", "French"),
        listOf("エッチ", "etchi", "H (likely from the first letter of hentai)", "English"),
        listOf("ファイト", "faito", "fight", "English"),
        listOf("ファミコン", "famikon, Famicom", "fami(ly) com(puter)", "English"),
        listOf(
            "ファンファーレ",
            "fanfāre",
            "fanfare",
            "German"
        ),
        listOf(
            "ファンタジック",
            "fantajikku",
            "fantasy + -ic",
            "English"
        ),
        listOf(
            "ファッションヘルス",
            "fasshonherusu",
            "fashion health",
            "English"
        ),
        listOf("フェッチ", "fetchi", "fetch", "English"),
        listOf("\uff5eフェチ", "fechi", "feti(sh)", "English"),
        listOf("フォアボール", "foabōru", "four ball", "English"),
        listOf("フライ", "furai", "fly", "English"),
        listOf("フライ", "furai", "fry", "English"),
        listOf("フライドポテト", "furaidopoteto", "fried potato", "English"),
        listOf(
            "フライング(スタート)",
            "furaingu(sutāto)",
            "flying (start)",
            "English"
        ),
        listOf(
            "フリーダイアル or フリーダイヤル",
            "furīdaiaru or furīdaiyaru",
            "free dial",
            "English"
        ),
        listOf(
            "フリーサイズ",
            "furīsaizu",
            "free size",
            "English"
        ),
        listOf(
            "フリーター",
            "furītā",
            "free + contraction of Arbeiter (or free + time)",
            "English + German"
        ),
        listOf("フロント", "furonto", "front (desk)", "English"),
        listOf(
            "フロントガラス",
            "furontogarasu",
            "front glass",
            "English"
        ),
        listOf("ガードマン", "gādoman", "guard man", "English"),
        listOf("ガラス", "garasu", "glas or glass", "Dutch or English"),
        listOf("ガス or 瓦斯", "gasu", "gas", "Dutch"),
        listOf(
            "ガソリンスタンド",
            "gasorinsutando",
            "gasoline stand",
            "English"
        ),
        listOf(
            "ガッツポーズ",
            "gattsu pōzu",
            "guts pose",
            "English"
        ),
        listOf("ガーゼ", "gāze", "Gaze", "German"),
        listOf(
            "ゲームセンター or ゲーセン",
            "gēmusentā or gēsen",
            "game centre",
            "English"
        ),
        listOf(
            "ゲレンデ",
            "gerende",
            "Gelände (meaning 'site; ground; premises')",
            "German"
        ),
        listOf(
            "ギブ(アップ)",
            "gibu(appu)",
            "give (up)",
            "English"
        ),
        listOf("ギプス or ギブス", "gipusu or gibusu", "Gips", "German"),
        listOf("ゴム", "gomu", "gom", "Dutch"),
        listOf(
            "ゴールデンアワー or ゴールデンタイム",
            "gōrudenawā or gōrudentaimu",
            "golden hour or golden time",
            "English"
        ),
        listOf(
            "ゴールデンウィーク or ゴールデンウイーク",
            "gōrudenwīku or gōrudenuīku",
            "golden week",
            "English"
        ),
        listOf("グラス", "gurasu", "glass", "English"),
        listOf("グロ", "guro", "gro(tesque)", "English"),
        listOf("ギャラリー", "gyararī", "gallery", "English"),
        listOf("ハイカラ", "haikara", "\"high collar\"", "English"),
        listOf("ハイキングコース", "haikingukōsu", "\"hiking course\"", "English"),
        listOf("ハイネック", "hainekku", "high neck", "English"),
        listOf("ハッカー", "hakkā", "hacker", "English"),
        listOf(
            "ハモる",
            "hamoru",
            "harmo(ny) + -ru (Japanese verb ending)",
            "English + Japanese"
        ),
        listOf(
            "ハンバーグ",
            "hanbāgu",
            "hamburg(er steak)",
            "English"
        ),
        listOf("ハンドル", "handoru", "handle", "English"),
        listOf(
            "ハンドルキーパー",
            "handorukīpā",
            "handle keeper",
            "English"
        ),
        listOf(
            "ハンドルネーム",
            "handorunēmu",
            "handle name",
            "English"
        ),
        listOf(
            "ハンカチ",
            "hankachi",
            "han(d)kerchie(f)",
            "English"
        ),
        listOf(
            "ハンスト",
            "hansuto",
            "hun(ger) st(rike)",
            "English"
        ),
        listOf(
            "ハウス",
            "hausu",
            "(vinyl) + house",
            "English"
        ),
        listOf(
            "ヘアピンカーブ",
            "heapinkābu",
            "hairpin curve",
            "English"
        ),
        listOf(
            "ヘルスメーター",
            "herusumētā",
            "health meter",
            "English"
        ),
        listOf(
            "ヒステリー",
            "hisuterī",
            "Hysterie",
            "German"
        ),
        listOf(
            "ホルモン",
            "horumon",
            "Hormon",
            "German"
        ),
        listOf(
            "ホース",
            "hōsu",
            "hoos",
            "Dutch"
        ),
        listOf(
            "ホッチキス",
            "hotchikisu",
            "Hotchkiss",
            "English"
        ),
        listOf(
            "ホットケーキ",
            "hottokēki",
            "hotcake",
            "English"
        ),
        listOf(
            "ホーム",
            "hōmu",
            "(plat)form",
            "English"
        ),
        listOf(
            "ホワイトデー",
            "howaitodē",
            "White + Day",
            "English"
        ),
        listOf(
            "イエス",
            "iesu",
            "Jesus",
            "Portuguese"
        ),
        listOf(
            "イギリス",
            "igirisu",
            "inglês",
            "Portuguese"
        ),
        listOf(
            "イクラ",
            "ikura",
            "икра (ikra) (meaning 'caviar')",
            "Russian"
        ),
        listOf(
            "イメージ",
            "imēji",
            "image",
            "English"
        ),
        listOf(
            "インフレ",
            "infure",
            "infla(tion)",
            "English"
        ),
        listOf(
            "イン・キー",
            "inkī",
            "in + key",
            "English"
        ),
        listOf(
            "イラスト",
            "irasuto",
            "illust(ration)",
            "English"
        ),
        listOf(
            "イヤー・オブ・ザ・コーチ",
            "iyā obu za kōchi",
            "year of the coach (a title given to coaches by Asahi Shimbun and the Japan High School Baseball Federation)",
            "English"
        ),
        listOf(
            "ジャンパー",
            "janpā",
            "jumper",
            "English"
        ),
        listOf(
            "ジェンダーフリー",
            "jendāfurī",
            "gender free",
            "English"
        ),
        listOf(
            "ジェットコースター",
            "jettokōsutā",
            "jet coaster",
            "English"
        ),
        listOf(
            "ジンギスカン",
            "jingisukan",
            "Genghis Khan",
            "Mongolian"
        ),
        listOf(
            "ジーパン",
            "jīpan",
            "jea(ns) + pan(ts)",
            "English"
        ),
        listOf(
            "ジュース",
            "jūsu",
            "juice",
            "English"
        ),
        listOf(
            "カメラマン",
            "kameraman",
            "cameraman",
            "English"
        ),
        listOf(
            "カモン or カモーン",
            "kamon or kamōn",
            "come on",
            "English"
        ),
        listOf(
            "カン or 缶",
            "kan",
            "kan",
            "Dutch"
        ),
        listOf(
            "カンニング",
            "kanningu",
            "cunning",
            "English"
        ),
        listOf(
            "カッパ or 合羽",
            "kappa",
            "capa (de chuva)",
            "Portuguese"
        ),
        listOf(
            "カラン",
            "karan",
            "kraan",
            "Dutch"
        ),
        listOf(
            "カラオケ",
            "karaoke listen",
            "空 (kara, empty) + orche(stra)",
            "Japanese + English"
        ),
        listOf(
            "カリウム or カリ or 加里",
            "kariumu or kari",
            "kalium",
            "Dutch"
        ),
        listOf(
            "カルキ",
            "karuki",
            "kalk",
            "Dutch"
        ),
        listOf(
            "カルピス",
            "karupisu",
            "cal(cium) + सर पिस (sar)pis (Sanskrit for \"good taste\")",
            "English + Sanskrit"
        ),
        listOf(
            "カルタ",
            "karuta",
            "carta",
            "Portuguese"
        ),
        listOf(
            "カルテ",
            "karute",
            "Karte",
            "German"
        ),
        listOf(
            "カシューナッツ",
            "Kashū nattsu",
            "cashew nut",
            "English"
        ),
        listOf(
            "カステラ",
            "kasutera or Castella",
            "(pão de) Castela (bread from Castile)",
            "Portuguese"
        ),
        listOf(
            "キーホルダー",
            "kīhorudā",
            "key holder",
            "English"
        ),
        listOf(
            "キリスト or 基督",
            "kirisuto",
            "Cristo",
            "Portuguese"
        ),
        listOf(
            "キッチンペーパー",
            "kitchinpēpā",
            "kitchen paper",
            "English"
        ),
        listOf(
            "コーヒー or 珈琲",
            "kōhī",
            "koffie",
            "Dutch"
        ),
        listOf(
            "コインランドリー",
            "koin randorī",
            "coin laundry",
            "English"
        ),
        listOf(
            "コック",
            "kokku",
            "kok",
            "Dutch"
        ),
        listOf(
            "コミカライズ",
            "komikaraizu",
            "comic + -alize",
            "English"
        ),
        listOf(
            "コンビニ",
            "konbini",
            "conveni(ence store)",
            "English"
        ),
        listOf(
            "コンクール",
            "konkūru",
            "concours",
            "French"
        ),
        listOf(
            "コンセント",
            "konsento",
            "concent(ric plug)",
            "English"
        ),
        listOf(
            "コップ",
            "koppu",
            "copo",
            "Portuguese"
        ),
        listOf(
            "コラーゲン",
            "korāgen",
            "Kollagen",
            "German"
        ),
        listOf(
            "コスプレ",
            "kosupure",
            "cos(tume) play",
            "English"
        ),
        listOf("クラブ or 倶楽部", "kurabu", "club", "English"),
        listOf(
            "クラクション",
            "kurakushon",
            "Klaxon",
            "English"
        ),
        listOf(
            "クランケ",
            "kuranke",
            "Kranker",
            "German"
        ),
        listOf(
            "クリスタル",
            "kurisutaru",
            "crystal",
            "English"
        ),
        listOf(
            "クール",
            "kūru",
            "cours",
            "French"
        ),
        listOf(
            "キャベツ",
            "kyabetsu",
            "cabbage",
            "English"
        ),
        listOf(
            "キャンペーン",
            "kyanpēn",
            "campaign",
            "English"
        ),
        listOf(
            "キャンピングカー",
            "kyanpingukā",
            "Camping-car",
            "French-made English"
        ),
        listOf(
            "キャッチボール",
            "kyatchibōru",
            "catch ball",
            "English"
        ),
        listOf(
            "キャッチホン",
            "kyatchihon",
            "catch phone",
            "English"
        ),
        listOf(
            "キャッチコピー",
            "kyatchikopī",
            "catch copy",
            "English"
        ),
        listOf(
            "マグカップ",
            "magukappu",
            "mug cup",
            "English"
        ),
        listOf(
            "マイナスドライバー",
            "mainasudoraibā",
            "minus driver",
            "English"
        ),
        listOf(
            "マイ",
            "mai~",
            "my",
            "English"
        ),
        listOf(
            "マジックインキ",
            "majikkuinki",
            "Magic Ink (a registered trademark of Uchida Yoko Co., Ltd.)",
            "English"
        ),
        listOf(
            "マジックテープ",
            "majikkutēpu",
            "magic tape",
            "English"
        ),
        listOf(
            "ママ",
            "mama",
            "mamma",
            "Italian"
        ),
        listOf(
            "マンダラ",
            "mandara",
            "मण्डल (Mandala)",
            "Sanskrit"
        ),
        listOf(
            "マニア",
            "mania",
            "mania",
            "English"
        ),
        listOf(
            "マンション",
            "manshon",
            "mansion",
            "English"
        ),
        listOf(
            "満タン",
            "mantan",
            "満 (man, full) + tan(k)",
            "Japanese + English"
        ),
        listOf(
            "マロン",
            "maron",
            "marron",
            "French"
        ),
        listOf(
            "マスコミ",
            "masukomi",
            "mass communication",
            "English"
        ),
        listOf(
            "マザコン",
            "mazakon",
            "mother com(plex)[1]",
            "English"
        ),
        listOf(
            "マゾ",
            "mazo (sometimes shortened to \"M\")",
            "masochiste",
            "French"
        ),
        listOf(
            "メール",
            "mēru",
            "mail",
            "English"
        ),
        listOf(
            "メールマガジン",
            "mērumagajin",
            "mail magazine",
            "English"
        ),
        listOf(
            "ミイラ or 木乃伊",
            "miira",
            "mirra (myrrh: an oil used in preservation)",
            "Portuguese"
        ),
        listOf(
            "ミルク",
            "miruku",
            "milk",
            "English"
        ),
        listOf(
            "ミシン",
            "mishin",
            "(sewing) machine",
            "English"
        ),
        listOf(
            "モバイル",
            "mobairu",
            "mobile",
            "English"
        ),
        listOf(
            "モボ",
            "mobo",
            "mo(dern) bo(y)",
            "English"
        ),
        listOf(
            "モガ",
            "moga",
            "mo(dern) gi(rl)",
            "English"
        ),
        listOf(
            "モーニングコール",
            "mōningukōru",
            "morning call",
            "English"
        ),
        listOf(
            "モーニングコート or モーニング",
            "mōningukōto or mōningu",
            "morning coat",
            "English"
        ),
        listOf(
            "モーニングサービス or モーニング",
            "mōningusābisu",
            "morning service",
            "English"
        ),
        listOf(
            "モラトリアム人間",
            "moratoriamuningen",
            "moratorium + 人間 (ningen, person, human being)",
            "English"
        ),
        listOf(
            "モーテル",
            "mōteru",
            "motel",
            "English"
        ),
        listOf(
            "ムーディ",
            "mūdi",
            "moody",
            "English"
        ),
        listOf(
            "ムーンサルト",
            "mūnsaruto",
            "moon + Salto",
            "English and German"
        ),
        listOf(
            "ナイター",
            "naitā",
            "night + -er",
            "English"
        ),
        listOf(
            "ナンバーディスプレイ",
            "nanbādisupurei",
            "number display",
            "English"
        ),
        listOf(
            "ナンバープレート",
            "nanbāpurēto",
            "number plate",
            "English"
        ),
        listOf(
            "ナトリウム",
            "natoriumu",
            "Natrium",
            "Latin via German"
        ),
        listOf(
            "ニート or NEET",
            "nīto",
            "Not in Employment, Education or Training",
            "English"
        ),
        listOf(
            "ノイローゼ",
            "noirōze",
            "Neurose",
            "German"
        ),
        listOf(
            "ノークレームノーリターン",
            "nōkurēmunōritān",
            "no claim, no return",
            "English"
        ),
        listOf(
            "ノルマ",
            "noruma",
            "норма (norma) (meaning 'standard; norm')",
            "Russian"
        ),
        listOf(
            "ノート",
            "nōto",
            "note",
            "English"
        ),
        listOf(
            "ニューハーフ",
            "nyūhāfu",
            "new-half",
            "English"
        ),
        listOf(
            "オーバー",
            "ōbā",
            "over",
            "English"
        ),
        listOf(
            "オードブル",
            "ōdoburu",
            "hors-d'œuvre (literally 'out of work')",
            "French (though probably from English, which uses the same term)"
        ),
        listOf(
            "OB or OG",
            "ōbī, ōgī",
            "old boy, old girl",
            "English"
        ),
        listOf(
            "OL",
            "ōeru",
            "O.L. (office lady)",
            "English"
        ),
        listOf(
            "オフ",
            "ofu",
            "off",
            "English"
        ),
        listOf(
            "オナニー",
            "onanī",
            "Onanie",
            "German"
        ),
        listOf(
            "オンリーワン",
            "onrīwan",
            "\"only one\"",
            "English"
        ),
        listOf(
            "オペ",
            "ope",
            "operation",
            "German"
        ),
        listOf(
            "オープンカー",
            "ōpunkā",
            "open car",
            "English"
        ),
        listOf(
            "オーライ",
            "ōrai",
            "all righ(t)",
            "English"
        ),
        listOf(
            "オランダ",
            "oranda",
            "Holanda",
            "Portuguese"
        ),
        listOf(
            "オルゴール",
            "orugōru",
            "orgel",
            "Dutch"
        ),
        listOf(
            "オートバイ",
            "ōtobai",
            "auto bi(cycle)",
            "English"
        ),
        listOf(
            "パイン",
            "pain",
            "pine(apple)",
            "English"
        ),
        listOf(
            "パーマ",
            "pāma",
            "perma[nent wave]",
            "English"
        ),
        listOf(
            "パン or 麺麭 or 麪包",
            "pan",
            "pão",
            "Portuguese"
        ),
        listOf(
            "パネラー",
            "panerā",
            "panel + -er",
            "English"
        ),
        listOf(
            "パンク",
            "panku",
            "punc(ture)",
            "English"
        ),
        listOf(
            "パンスト",
            "pansuto",
            "pan(ty) + sto(cking)",
            "English"
        ),
        listOf(
            "パソコン; パーソナルコンピューター",
            "pasokon; pasonaru konpyuta",
            "perso(nal) com(puter)",
            "English"
        ),
        listOf(
            "パンツ",
            "pantsu",
            "pants",
            "British English"
        ),
        listOf(
            "パパ",
            "papa",
            "papà",
            "Italian"
        ),
        listOf(
            "ペアルック",
            "pearukku",
            "pair look",
            "English"
        ),
        listOf(
            "ペンション",
            "penshon",
            "pension",
            "French"
        ),
        listOf(
            "ページ",
            "pēji",
            "page",
            "English"
        ),
        listOf(
            "ペーパーカンパニー",
            "pēpākanpanī",
            "paper company",
            "English"
        ),
        listOf(
            "ペーパードライバー",
            "pēpādoraibā",
            "paper driver",
            "English"
        ),
        listOf(
            "ペーパーテスト",
            "pēpātesuto",
            "paper test",
            "English"
        ),
        listOf(
            "パトカー",
            "patokā",
            "patrol car",
            "English"
        ),
        listOf(
            "ピエロ",
            "piero",
            "pierrot",
            "French"
        ),
        listOf(
            "ピーマン",
            "pīman",
            "piment",
            "French"
        ),
        listOf(
            "ピッケル",
            "pikkeru",
            "(Eis)pickel (meaning 'ice axe')",
            "German"
        ),
        listOf(
            "ピンチ",
            "pinchi",
            "(in a) pinch",
            "English"
        ),
        listOf(
            "ピンセット",
            "pinsetto",
            "pincet",
            "Dutch"
        ),
        listOf(
            "ポエマー",
            "poemā",
            "poem + -er",
            "English"
        ),
        listOf(
            "ポケベル",
            "pokeberu",
            "pocke(t) bell",
            "English"
        ),
        listOf(
            "ポケモン",
            "pokemon",
            "pocke(t) mon(ster)",
            "English"
        ),
        listOf(
            "ポンプ",
            "ponpu",
            "pomp",
            "Dutch"
        ),
        listOf(
            "ポスト",
            "posuto",
            "post",
            "English"
        ),
        listOf(
            "プラスアルファ",
            "purasuarufa",
            "plus alpha (in Greek: Άλφα) (a misreading of \"+ X\")",
            "English and Greek"
        ),
        listOf(
            "プラスドライバー",
            "purasudoraibā",
            "plus driver",
            "English"
        ),
        listOf(
            "プレイガイド",
            "pureigaido",
            "play + guide",
            "English"
        ),
        listOf(
            "プリクラ",
            "purikura",
            "pri(nt) clu(b)",
            "English"
        ),
        listOf(
            "プロ",
            "puro",
            "professional",
            "English"
        ),
        listOf(
            "プロフィール",
            "purofīru",
            "profil",
            "French"
        ),
        listOf(
            "プロフェッショナル",
            "professhonaru",
            "professional",
            "English"
        ),
        listOf(
            "プロレス",
            "puroresu",
            "pro(fessional) wrest(ling)",
            "English"
        ),
        listOf(
            "プッシュホン",
            "pusshuhon",
            "push phone",
            "English"
        ),
        listOf(
            "ラブホテル",
            "rabuhoteru",
            "love hotel",
            "English"
        ),
        listOf(
            "ライバル",
            "raibaru",
            "rival",
            "English"
        ),
        listOf(
            "ライブアクション",
            "raibuakushon",
            "live action",
            "English"
        ),
        listOf(
            "ライブハウス",
            "raibuhausu",
            "live house",
            "English"
        ),
        listOf(
            "ライフライン",
            "raifurain",
            "lifeline",
            "English"
        ),
        listOf(
            "ラッコ",
            "rakko",
            "rakko",
            "Ainu"
        ),
        listOf(
            "ラムネ",
            "ramune",
            "lemona(de)",
            "English"
        ),
        listOf(
            "ランドセル",
            "randoseru",
            "ransel",
            "Dutch"
        ),
        listOf(
            "ランニングホームラン",
            "ranninguhōmuran",
            "running home run",
            "English"
        ),
        listOf(
            "ランニングシャツ",
            "ranningushatsu",
            "running shirt",
            "English"
        ),
        listOf(
            "レントゲン",
            "rentogen",
            "Röntgen",
            "German"
        ),
        listOf(
            "レストラン",
            "resutoran",
            "restaurant",
            "French"
        ),
        listOf(
            "リベンジ",
            "ribenji",
            "revenge",
            "English"
        ),
        listOf(
            "リードオンリーメンバー",
            "rīdoonrīmenbā",
            "read-only member",
            "English"
        ),
        listOf(
            "リフォーム",
            "rifōmu",
            "reform",
            "English"
        ),
        listOf(
            "リモコン",
            "rimokon",
            "remo(te) con(trol)",
            "English"
        ),
        listOf(
            "リンクフリー",
            "rinkufurī",
            "link free",
            "English"
        ),
        listOf(
            "リニューアル",
            "rinyūaru",
            "renewal",
            "English"
        ),
        listOf(
            "リサイクルショップ",
            "risaikurushoppu",
            "recycle shop",
            "English"
        ),
        listOf(
            "リストラ",
            "risutora",
            "restru(cturing)",
            "English"
        ),
        listOf(
            "ロードショー",
            "rōdoshō",
            "roadshow (theatrical release)",
            "English"
        ),
        listOf(
            "ロケーションハンティング or ロケハン",
            "rokēshonhantingu, rokehan",
            "location hunting",
            "English"
        ),
        listOf(
            "ロマン or 浪漫",
            "roman",
            "roman",
            "French"
        ),
        listOf(
            "ロマンスグレー",
            "romansugurē",
            "romance grey",
            "English"
        ),
        listOf(
            "ロマンスカー",
            "romansukā",
            "romance car (first used as a trademark by the Odakyu Electric Railway)",
            "English"
        ),
        listOf(
            "ロンパリ",
            "ronpari",
            "Lon(don) + Paris",
            "English, French"
        ),
        listOf(
            "ロープウェー",
            "rōpuwē",
            "rope way",
            "English"
        ),
        listOf(
            "ロリコン",
            "rorikon",
            "Loli(ta) com(plex)",
            "English"
        ),
        listOf(
            "ロスタイム",
            "rosutaimu",
            "loss time",
            "English"
        ),
        listOf(
            "ルー",
            "rū",
            "roux",
            "French"
        ),
        listOf(
            "リュックサック",
            "ryukkusakku",
            "Rucksack",
            "German"
        ),
        listOf(
            "サービス",
            "sābisu",
            "service",
            "English"
        ),
        listOf(
            "サボる",
            "saboru",
            "sabo(tage) + -ru (Japanese verb ending)",
            "French and Japanese"
        ),
        listOf(
            "サド",
            "sado (sometimes shortened to \"S\")",
            "sadiste",
            "French"
        ),
        listOf(
            "サイドブレーキ",
            "saidoburēki",
            "side brake",
            "English"
        ),
        listOf(
            "サイダー",
            "saidā",
            "cider",
            "English"
        ),
        listOf(
            "サイン",
            "sain",
            "sign",
            "English"
        ),
        listOf(
            "サインペン",
            "sainpen",
            "sign pen",
            "English"
        ),
        listOf(
            "サンドイッチ or サンド",
            "sandoittchi, sando",
            "sand(wich)",
            "English"
        ),
        listOf(
            "サンドバッグ",
            "sandobaggu",
            "sandbag",
            "English"
        ),
        listOf(
            "サラダ",
            "sarada",
            "salada or salad",
            "Portuguese or English"
        ),
        listOf(
            "サラリーマン",
            "sararīman",
            "salary + man",
            "English"
        ),
        listOf(
            "セックス",
            "sekkusu",
            "sex",
            "English"
        ),
        listOf(
            "セフレ",
            "sefure",
            "se(x) + frie(nd)",
            "English"
        ),
        listOf(
            "セクハラ",
            "sekuhara",
            "sex(ual) hara(ssment)",
            "English"
        ),
        listOf(
            "セメダイン",
            "semedain, Cemedine",
            "ceme(nt) dyne",
            "English"
        ),
        listOf(
            "センス",
            "sensu",
            "sense",
            "English"
        ),
        listOf(
            "セレブ",
            "serebu",
            "celeb(rity)",
            "English"
        ),
        listOf(
            "シャボン玉",
            "shabondama",
            "sabão + 玉 (dama, ball)",
            "Portuguese + Japanese"
        ),
        listOf(
            "シャープペンシル or シャーペン",
            "shāpupenshiru, shāpen",
            "sha(rp) + pen(cil) (referring to Sharp Corporation, a manufacturer of mechanical pencils)",
            "English"
        ),
        listOf(
            "シーエム",
            "shīemu",
            "C.M. (Commercial Message)",
            "English"
        ),
        listOf(
            "シール",
            "shīru",
            "seal",
            "English"
        ),
        listOf(
            "シルバーシート",
            "shirubāshīto",
            "silver seat (referring to the silver hair of elderly passengers)",
            "English"
        ),
        listOf(
            "シュークリーム",
            "shūkurīmu",
            "chou (à la) crème",
            "French, English"
        ),
        listOf(
            "ソフト",
            "sofuto",
            "soft(ware)",
            "English"
        ),
        listOf(
            "ソフトクリーム",
            "sofutokurīmu or softcream",
            "soft (ice) cream",
            "English"
        ),
        listOf(
            "ソーラーシステム",
            "sōrāshisutemu",
            "solar system",
            "English"
        ),
        listOf(
            "すべた or スベタ",
            "subeta",
            "espada",
            "Portuguese"
        ),
        listOf(
            "スイートルーム",
            "suītorūmu",
            "suite room",
            "English"
        ),
        listOf(
            "スカイ",
            "sukai",
            "sky",
            "English"
        ),
        listOf(
            "スケボー",
            "sukebō",
            "ska(te)bo(ard)",
            "English"
        ),
        listOf(
            "スケルトン",
            "sukeruton",
            "skeleton",
            "English"
        ),
        listOf(
            "スキー",
            "sukī",
            "ski",
            "English"
        ),
        listOf(
            "スキンシップ",
            "sukinshippu",
            "skin + -ship",
            "English"
        ),
        listOf(
            "スコップ",
            "sukoppu",
            "schop",
            "Dutch"
        ),
        listOf(
            "スマート",
            "sumāto",
            "smart",
            "English"
        ),
        listOf(
            "スムーズ",
            "sumūzu",
            "smooth (transaction)",
            "English"
        ),
        listOf(
            "スーパー",
            "sūpā",
            "super(market)",
            "English (international)"
        ),
        listOf(
            "スパッツ or スパッツタイツ",
            "supattsu, supattsutaitsu",
            "spats, spats tights",
            "English"
        ),
        listOf(
            "スペル",
            "superu",
            "spell",
            "English"
        ),
        listOf(
            "スピン",
            "supin",
            "spin",
            "English"
        ),
        listOf(
            "スポイト",
            "supoito",
            "spuit",
            "Dutch"
        ),
        listOf(
            "スリーサイズ",
            "surīsaizu",
            "three size",
            "English"
        ),
        listOf(
            "ストライキ or スト",
            "suto",
            "st(rike)",
            "English"
        ),
        listOf(
            "ストーブ",
            "sutōbu",
            "stove",
            "English"
        ),
        listOf(
            "スーツアクター",
            "sūtsuakutā",
            "suit actor",
            "English"
        ),
        listOf(
            "タバコ or たばこ or 煙草",
            "tabako",
            "tabaco",
            "Portuguese"
        ),
        listOf(
            "セイウチ",
            "seiuchi",
            "сивуч (sivuch, meaning Eumetopias jubatus)",
            "Russian"
        ),
        listOf(
            "タイムオーバー",
            "taimuōbā",
            "time over",
            "English"
        ),
        listOf(
            "タイムリー",
            "taimurī",
            "timely (hit)",
            "English"
        ),
        listOf(
            "タオルケット",
            "taoruketto",
            "towelket (towel + (blan)ket)",
            "English"
        ),
        listOf(
            "タレント",
            "tarento",
            "talent",
            "English"
        ),
        listOf(
            "テーマ",
            "tēma",
            "Thema",
            "German"
        ),
        listOf(
            "テンキー",
            "tenkī",
            "ten key",
            "English"
        ),
        listOf(
            "てんぷら",
            "tenpura",
            "tempero",
            "Portuguese"
        ),
        listOf(
            "テンション",
            "tenshon",
            "tension",
            "English"
        ),
        listOf(
            "テレビ",
            "terebi, TV",
            "televi(sion)",
            "English"
        ),
        listOf(
            "テレビゲーム",
            "terebigēmu",
            "televi(sion) game",
            "English"
        ),
        listOf(
            "テレカ",
            "tereka",
            "tele(phone) ca(rd)",
            "English"
        ),
        listOf(
            "トイレ",
            "toire",
            "toilet",
            "English"
        ),
        listOf(
            "トナカイ",
            "tonakai",
            "tunakkay",
            "Ainu"
        ),
        listOf(
            "トラブル (noun) or トラブる (verb)",
            "toraburu",
            "trouble",
            "English"
        ),
        listOf(
            "トランプ",
            "toranpu",
            "trumps",
            "English"
        ),
        listOf(
            "トレーナー",
            "torēnā",
            "trainer",
            "English"
        ),
        listOf(
            "トレーニングパンツ",
            "torēnīngupantsu",
            "training pants",
            "English"
        ),
        listOf(
            "ウインカー(ウィンカー)",
            "uinkā(winkā)",
            "winker",
            "English"
        ),
        listOf(
            "ウーパールーパー",
            "ūpārūpā or WuperRuper",
            "(s)uper",
            "English"
        ),
        listOf(
            "ヴァイキング",
            "vaikingu",
            "viking",
            "English"
        ),
        listOf(
            "ヴァージンロード",
            "vājinrōdo",
            "virgin road",
            "English"
        ),
        listOf(
            "ワイシャツ or Yシャツ",
            "waishatsu",
            "Y shirt (modification of \"white shirt\")",
            "English"
        ),
        listOf(
            "ワンパターン",
            "wanpatān",
            "one pattern",
            "English"
        ),
        listOf(
            "ワンピース",
            "wanpīsu",
            "one piece",
            "English"
        ),
        listOf(
            "ワープロ",
            "wāpuro",
            "wor(d) pro(cessor)",
            "English"
        ),
        listOf(
            "ウォシュレット",
            "woshuretto",
            "washlet (wash+(toi)let)",
            "English"
        ),
        listOf(
            "ヨット",
            "yotto",
            "yacht",
            "English"
        ),
        listOf(
            "ヤンエグ",
            "yan'egu",
            "youn(g) ex(ecutive)",
            "English"
        ),
        listOf(
            "ヨード",
            "yōdo",
            "Jod",
            "German"
        ),
        listOf(
            "ヨードチンキ",
            "yōdochinki",
            "Jodtinktur",
            "German"
        ),
        listOf(
            "ユニットバス",
            "yunittobasu",
            "unit bath",
            "English"
        ),
        listOf(
            "Uターンラッシュ",
            "yūtānrasshu",
            "u-turn rush",
            "English"
        ),
        listOf(
            "ザイル",
            "zairu",
            "Seil (meaning 'rope')",
            "German"
        ),
        listOf(
            "ゼミナール or ゼミ",
            "zemināru or zemi",
            "Seminar",
            "German"
        ),
        listOf(
            "ゼロ",
            "zero",
            "zéro",
            "French"
        ),
        listOf(
            "ズボン",
            "zubon",
            "jupon (meaning petticoat)",
            "French"
        ),
        listOf(
            "クラブ or 倶楽部",
            "kurabu",
            "club",
            "English"
        ),
        listOf(
            "ニュアンス",
            "nyuansu",
            "nuance",
            "French"
        ),
        listOf(
            "シュール",
            "syūru",
            "Surréalisme",
            "French"
        ),
        listOf(
            "カオス",
            "kaosu",
            "Χάος (khaos)",
            "Ancient Greek"
        ),
        listOf(
            "アンニュイ",
            "annyui",
            "ennui",
            "French"
        ),
        listOf(
            "カタログ or 型録",
            "katarogu",
            "catalog",
            "English"
        ),
        listOf(
            "プロパガンダ",
            "puropaganda",
            "propaganda",
            "English"
        ),
        listOf(
            "ルンペン",
            "runpen",
            "Lumpen",
            "German"
        ),
        listOf(
            "ホームレス",
            "hōmuresu",
            "homeless",
            "English"
        ),
        listOf(
            "ブルジョワジー",
            "burujowazī",
            "bourgeoisie",
            "French"
        ),
        listOf(
            "ブルジョワ",
            "burujowa",
            "bourgeois",
            "French"
        ),
        listOf(
            "プロレタリア",
            "puroretaria",
            "proletarier",
            "German"
        ),
        listOf(
            "インテリ",
            "interi",
            "интеллигенция (intelli(gentsia))",
            "Russian"
        ),
        listOf(
            "ハイソ",
            "haiso",
            "high so(ciety)",
            "English"
        ),
        listOf(
            "ゲバルト",
            "gebaruto",
            "Gewalt",
            "German"
        ),
        listOf(
            "マスゲーム",
            "masugēmu",
            "Mass(enturnen) + Game",
            "German and English"
        ),
        listOf(
            "マンセー",
            "mansē",
            "\ub9cc\uc138 (萬歲, manse)",
            "North Korean"
        ),
        listOf(
            "ロートル",
            "rōtoru",
            "老頭兒 (lǎotóur)",
            "Mandarin"
        ),
        listOf(
            "ニーハオ",
            "nīhao",
            "你好 (nǐhǎo)",
            "Mandarin"
        ),
        listOf(
            "謝謝",
            "syesye",
            "謝謝 (xièxie)",
            "Mandarin"
        ),
        listOf(
            "再見",
            "tsaichen",
            "再見 (tsai4chien4)",
            "Pekinese"
        ),
        listOf(
            "ポコペン",
            "pokopen",
            "pu4kou4pen3(erh2)≪不彀本兒≫",
            "Pekinese"
        ),
        listOf(
            "回々教",
            "fuifuikyō",
            "hui2hui2(chiao1)≪回回教≫ + 教(kyō)",
            "Pekinese + Japanese"
        ),
        listOf(
            "チョンガー",
            "chongā",
            "chong-gag≪総角/총각≫",
            "Korean"
        ),
        listOf(
            "苦力",
            "kūrī",
            "kǔlì≪苦力≫",
            "Mandarin"
        ),
        listOf(
            "ユダヤ",
            "yudaya",
            "Judaea",
            "Latin"
        ),
        listOf(
            "ウイルス",
            "uirusu",
            "Vīrus",
            "Latin"
        ),
        listOf(
            "麻雀",
            "mājan",
            "májiàng≪麻將≫",
            "Mandarin"
        ),
        listOf(
            "レッテル",
            "retteru",
            "letter",
            "Dutch"
        ),
        listOf(
            "ラベル",
            "raberu",
            "label",
            "English"
        ),
        listOf(
            "レーベル",
            "rēberu",
            "label",
            "English"
        ),
        listOf(
            "阿片 or アヘン",
            "ahen",
            "opium, 阿片≪ā piàn≫",
            "English, via Chinese"
        ),
        listOf(
            "ラッパ or 喇叭",
            "rappa",
            "रव (rava), 喇叭≪lǎ bā≫",
            "Sanskrit, via Chinese"
        ),
        listOf(
            "トランペット",
            "toranpetto",
            "trumpet",
            "English"
        ),
        listOf(
            "カボチャ",
            "kabotya",
            "Camboja",
            "Portuguese"
        ),
        listOf(
            "マント",
            "manto",
            "manto",
            "Portuguese"
        ),
        listOf(
            "ケープ",
            "kēpu",
            "cape",
            "English"
        ),
        listOf(
            "レインコート",
            "rein kōto",
            "rain coat",
            "English"
        ),
        listOf(
            "エネルギー",
            "enerugī",
            "energie",
            "German"
        ),
        listOf(
            "エナジー",
            "enagī",
            "energy",
            "English"
        ),
        listOf(
            "メスシリンダー",
            "Mesushirindā",
            "Messzylinder",
            "German"
        ),
        listOf(
            "パワー",
            "pawā",
            "power",
            "English"
        ),
        listOf(
            "パラメーター",
            "paramētā",
            "parameter",
            "German"
        ),
        listOf(
            "ミクロ",
            "mikuro",
            "mikro",
            "German"
        ),
        listOf(
            "マイクロ",
            "maikuro",
            "micro",
            "English"
        ),
        listOf(
            "アンチ",
            "anchi",
            "anti-",
            "German"
        ),
        listOf(
            "アジト",
            "ajito",
            "агитпункт (agitpunkt) (agit(punkt))",
            "Russian"
        ),
        listOf(
            "カルト",
            "karuto",
            "cult",
            "English"
        ),
        listOf(
            "オカルト",
            "okaruto",
            "occult",
            "English"
        ),
        listOf(
            "サイコ",
            "saiko",
            "psycho",
            "English"
        ),
        listOf(
            "バッドトリップ",
            "baddotorippu",
            "bad trip",
            "English"
        ),
        listOf(
            "ユーフォー",
            "yūfō",
            "UFO",
            "English"
        ),
        listOf(
            "キャリア",
            "kyaria",
            "carrier",
            "English"
        ),
        listOf(
            "スリップ",
            "surippu",
            "slip",
            "English"
        ),
        listOf(
            "クラッシュ",
            "kurasshu",
            "crash",
            "English"
        ),
        listOf(
            "ファイヤ",
            "faiya",
            "fire",
            "English"
        ),
        listOf(
            "フレイム",
            "fureimu",
            "flame",
            "English"
        ),
        listOf(
            "サンダー",
            "sandā",
            "thunder",
            "English"
        ),
        listOf(
            "キャンプ",
            "kyanpu",
            "camp",
            "English"
        ),
        listOf(
            "キャンプファイヤー",
            "kyanpufaiyā",
            "campfire",
            "English"
        ),
        listOf(
            "ジュニア",
            "junia",
            "junior",
            "English"
        ),
        listOf(
            "シニア",
            "sinia",
            "senior",
            "English"
        ),
        listOf(
            "アマチュア",
            "amachua",
            "amateur",
            "English"
        ),
        listOf(
            "スペシャリスト",
            "spesharisuto",
            "specialist",
            "English"
        ),
        listOf(
            "ジェネラリスト",
            "jenerarisuto",
            "generalist",
            "English"
        )
    )
}
