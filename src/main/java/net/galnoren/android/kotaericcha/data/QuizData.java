/*
 * Turns tab-separated quiz rows into QuizData objects, and supplies two built-in question sets
 * written as such rows. Each line is split on tabs, and the ten fields are read at positions given
 * by the DataIndex ordinals. The four choices go into a list, and the correct one is copied out by
 * its 1-based number. Both static generators build a single string in a StringBuilder, one row per
 * line, and pass it to generateQuizDataList, so built-in rows are parsed the same way as any
 * outside text.
 */
package net.galnoren.android.kotaericcha.data;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.galnoren.util.StringUtils;

/**
 * Marked deprecated, so code that uses it gets a compiler warning, but the class still parses text
 * and builds both built-in sets.
 */
@Deprecated
public class QuizData {
    /**
     * Column layout of one row: each constant's ordinal is the index of its field in the split
     * array, so code is column 0 and answerNo is column 9. Reordering or inserting a constant
     * changes which column every later field is read from, for all existing data.
     */
    public enum DataIndex {
        code,
        createBy,
        updateBy,
        tags,
        question,
        answer1,
        answer2,
        answer3,
        answer4,
        answerNo,
    }

    public final String _code;
    public final String _createBy;
    public final String _updateBy;
    public final String _tags;
    public final String _question;
    /**
     * Holds the four choices in input order: index 0 holds answer1 and index 3 holds answer4. List
     * positions therefore run one below the 1-based numbering used by _answerNo.
     */
    public final List<String> _answerList;
    /**
     * The 1-based number of the correct choice, as read from the answerNo column.
     */
    public int _answerNo;
    /**
     * Text of the correct choice, copied out of _answerList once at construction.
     */
    public final String _trueAnswer;

    /**
     * Stores the fields as given and wraps the choices in a new ArrayList. Arrays.asList alone
     * returns a fixed-size view, while the copy can be resized.
     */
    public QuizData(String code, String createBy, String updateBy, String tags, String question, String answer1, String answer2, String answer3, String answer4, int answerNo) {
        _code = code;
        _createBy = createBy;
        _updateBy = updateBy;
        _tags = tags;
        _question = question;
        _answerList = new ArrayList<>(Arrays.asList(answer1, answer2, answer3, answer4));
        _answerNo = answerNo;
        // answerNo counts from 1, so get reads index answerNo - 1: answerNo 4 reads index 3, which
        // is answer4. A value outside 1..4 makes get throw IndexOutOfBoundsException, and no
        // object is built.
        _trueAnswer = _answerList.get(answerNo - 1);
    }

    /**
     * The array needs at least ten entries, or reading index 9 throws
     * ArrayIndexOutOfBoundsException; any entries past index 9 are ignored. Integer.parseInt
     * throws NumberFormatException on text that is not a plain whole number, including one with
     * surrounding spaces.
     */
    public QuizData(String[] splitText) {
        this(splitText[DataIndex.code.ordinal()]
                , splitText[DataIndex.createBy.ordinal()]
                , splitText[DataIndex.updateBy.ordinal()]
                , splitText[DataIndex.tags.ordinal()]
                , splitText[DataIndex.question.ordinal()]
                , splitText[DataIndex.answer1.ordinal()]
                , splitText[DataIndex.answer2.ordinal()]
                , splitText[DataIndex.answer3.ordinal()]
                , splitText[DataIndex.answer4.ordinal()]
                , Integer.parseInt(splitText[DataIndex.answerNo.ordinal()]));
    }

    /**
     * The one-argument split keeps empty fields between tabs, so two tabs in a row still produce
     * an empty entry and the later columns keep their positions. Trailing empty strings are
     * dropped, though, so a row whose last columns are empty yields a short array.
     */
    public QuizData(String text) {
        this(text.split("\t"));
    }

    /**
     * Every non-empty line from StringUtils.getLines becomes one QuizData, in input order; empty
     * lines are skipped. One malformed line throws and the whole call fails with no partial list.
     * Codes are not checked for duplicates.
     */
    public static List<QuizData> generateQuizDataList(String text){
        List<QuizData> quizDataList = new ArrayList<>();
        String[] lines = StringUtils.getLines(text);
        for (String line : lines) {
            // Without this check an empty line would reach the parser: splitting "" on tabs gives
            // a one-entry array, and the String[] constructor would throw
            // ArrayIndexOutOfBoundsException at index 1.
            if (StringUtils.isNullOrEmpty(line)) continue;
            // Each row is parsed and added as soon as it is read, so list order matches line
            // order.
            quizDataList.add(new QuizData(line));
        }
        return quizDataList;
    }

    /**
     * Builds 35 rows with codes 1 to 35 in order, each with an empty updateBy and the same tags
     * value, and parses them in one call. Because rows are appended in code order, list index i
     * holds the row with code i + 1.
     */
    public static List<QuizData> generateHistoryQuizDataList(){
        StringBuilder sb = new StringBuilder();

        // The data begins with a newline; generateQuizDataList skips that empty line.
        sb.append("\n");
        // Worked row: splitting gives code "1" at index 0, an empty updateBy at index 2, the tags
        // at index 3 and "4" at index 9. answerNo 4 then selects list index 3, so _trueAnswer is
        // the fourth choice.
        sb.append("1\tauthor_a\t\t#history#\t明治のはじめにルソーの思想を訳した「民約訳解」を著し，東洋のルソーと言われた人物は誰でしょう？\t福沢諭吉\t大隈重信\t林羅山\t中江兆民\t4\n");
        // answerNo 1 here reads list index 0, so the first choice listed is the correct one.
        sb.append("2\tauthor_a\t\t#history#\t第二次世界大戦で，日本に原子爆弾が落とされたときにアメリカの大統領を務めていたのは誰でしょう？\tトルーマン\tアイゼンハワー\tウィルソン\tＦ．ルーズベルト\t1\n");
        sb.append("3\tauthor_a\t\t#history#\tイエズス会の宣教師フランシスコ=ザビエルが日本に来たとき，最初に上陸した場所はどこでしょう？\t鹿児島\t長崎\t種子島\t根室\t1\n");
        sb.append("4\tauthor_a\t\t#history#\t安土桃山時代に「唐獅子図屏風（からじしずびょうぶ）」を描いた画家の名前は何でしょう？\t雪舟\t狩野永徳\t葛飾北斎\t海北友松\t2\n");
        sb.append("5\tauthor_a\t\t#history#\t鎌倉時代に，北条義時を討つよう命令を出した上皇の名前を何と言うでしょう？\t後鳥羽上皇\t後白河上皇\t崇徳上皇\t白河上皇\t1\n");
        sb.append("6\tauthor_a\t\t#history#\t1915(大正４)年に，中国の袁世凱政府に二十一カ条の要求を突きつけたときの，日本の首相は誰でしょう？\t伊藤博文\t大隈重信\t鈴木貫太郎\t陸奥宗光\t2\n");
        sb.append("7\tauthor_a\t\t#history#\t天智天皇が定めた，日本で最初の令を何と言うでしょう？\t近江令\t飛鳥浄御原令\t養老律令\t大宝律令\t1\n");
        sb.append("8\tauthor_a\t\t#history#\t次の中から，室町時代の三管領にあてはまらないのはどれでしょう？\t斯波氏\t山名氏\t細川氏\t畠山氏\t2\n");
        sb.append("9\tauthor_a\t\t#history#\t江戸時代に「古事記伝」を著し，国学を大成した人は誰でしょう？\t滝沢馬琴\t前野良沢\t吉田兼好\t本居宣長\t4\n");
        sb.append("10\tauthor_a\t\t#history#\t次の中から「更級日記」の作者を選びなさい。\t清少納言\t菅原孝標の女\t藤原道綱の母\t紫式部\t2\n");
        sb.append("11\tauthor_a\t\t#history#\t1932年におこった「五・一五事件」で暗殺された首相は誰でしょう？\t犬養毅\t加藤高明\t東条英機\t原敬\t1\n");
        sb.append("12\tauthor_a\t\t#history#\t普通選挙になって１回目の総選挙が行われたのは西暦何年でしょう？\t1945年\t1928年\t1890年\t1925年\t2\n");
        sb.append("13\tauthor_a\t\t#history#\t大和朝廷の時代に，豪族が私有していた土地を何というでしょう？\t田荘\t屯倉\t荘園\t田堵\t1\n");
        sb.append("14\tauthor_b\t\t#history#\t山岡鉄舟が開いた流派の名称は？\t一刀正伝無刀流\t北辰一刀流\t天然理心流\t二天一流\t1\n");
        sb.append("15\tauthor_b\t\t#history#\t鬼も恐れる新選組局長とは？\t近藤勇\t土方歳三\t吉田松陰\t坂本竜馬\t1\n");
        sb.append("16\tauthor_b\t\t#history#\t徳川幕府が朝廷に政権を返還します。なんと呼ばれているでしょう？\t大政奉還\t版籍奉還\t王政復古\t下克上\t1\n");
        sb.append("17\tauthor_b\t\t#history#\t徳川第14代将軍の時代に京都守護職についた大名は？\t松平春嶽\t松平容保\t徳川慶喜\t島津斉彬\t2\n");
        sb.append("18\tauthor_b\t\t#history#\t1860年3月24日江戸城桜田門にて暗殺された人物は？\t井伊直弼\t吉良義央\t伊藤博文\t吉田東洋\t1\n");
        sb.append("19\tauthor_b\t\t#history#\t慶応義塾を開いた人物はだれでしょう？学問のススメでも有名です\t西郷隆盛\t伊藤博文\t福沢諭吉\t吉田松陰\t3\n");
        sb.append("20\tauthor_b\t\t#history#\t徳川幕府最後の将軍はだれでしょう？\t徳川家達\t徳川慶喜\t徳川家綱\t徳川家康\t2\n");
        sb.append("21\tauthor_b\t\t#history#\t坂本竜馬の背中には生まれたときあるものが生えていたといわれています。さてあるものとは？\t羽\t角\t草\t毛\t4\n");
        sb.append("22\tauthor_b\t\t#history#\t「維新の三傑」とは西郷隆盛、大久保利通とさてあと一人は誰？\t木戸孝允\t坂本竜馬\t山形有朋\t中江兆民\t1\n");
        sb.append("23\tauthor_b\t\t#history#\t坂本竜馬・中岡慎太郎が暗殺された場所は？\t池田屋\t寺田屋\t近江屋\t山田屋\t3\n");
        sb.append("24\tauthor_b\t\t#history#\t坂本竜馬の変名は？\t吉田　虎次郎\t才谷 梅太郎\t岡本　菊太郎\t中山　最太郎\t2\n");
        sb.append("25\tauthor_b\t\t#history#\t坂本竜馬が立ち上げた日本最初の株式会社の名称は？\t亀山社中\t海援隊\t三菱\t松下電器\t1\n");
        sb.append("26\tauthor_b\t\t#history#\t三菱財閥の創始者は？\t岩崎弥太郎\t松下幸之助\t後藤象二郎\t山内容堂\t1\n");
        sb.append("27\tauthor_b\t\t#history#\t廃藩置県により当初できた県はいくつあったでしょうか？\t562\t302\t200\t46\t2\n");
        sb.append("28\tauthor_b\t\t#history#\t明治時代に北海道の開拓にあたった人々をなんと言うでしょうか？\t開拓兵\t屯田兵\t開拓者\t開墾兵\t2\n");
        sb.append("29\tauthor_b\t\t#history#\t吉田松陰とともに渡航のためアメリカ船に乗り込んだ人物は誰でしょうか？\t金子重之輔\t山形有朋\t高杉晋作\t久坂玄瑞\t1\n");
        sb.append("30\tauthor_b\t\t#history#\tアメリカ東インド艦隊司令官ペリーがやってきた場所は？\t浦賀\t京都\t兵庫\t横浜\t1\n");
        sb.append("31\tauthor_b\t\t#history#\t薩長同盟が結ばれた年は\t1850年\t1866年\t1865年\t1864年\t2\n");
        sb.append("32\tauthor_b\t\t#history#\t世界遺産にも指定された富岡製糸場。どの県にあるでしょうか？\t群馬県\t茨城県\t埼玉県\t栃木県\t1\n");
        sb.append("33\tauthor_b\t\t#history#\t征韓論を唱えた薩摩の雄はだれ？\t大久保利通\t西郷隆盛\t五代友厚\t川路利良\t2\n");
        sb.append("34\tauthor_b\t\t#history#\t1867年11月9日徳川慶喜が行った歴史的事柄とは？\t大政奉還\t王政復古\t版籍奉還\t廃藩置県\t1\n");
        // The last row has no trailing newline, so its answerNo column ends where the string ends.
        sb.append("35\tauthor_b\t\t#history#\t土佐勤王党を率いた人物で坂本竜馬とも縁の深い人物は？\t武市瑞山\t中岡慎太郎\t望月亀弥太\t岡田衣蔵\t1");

        // A bad row anywhere in the block above makes this call throw, and no list is returned, so
        // every row must keep ten tab-separated columns and an answerNo from 1 to 4.
        return generateQuizDataList(sb.toString());
    }

    /**
     * Follows the same pattern as the history set, with 73 rows coded 1 to 73 in order. Here the
     * tags column varies: some rows carry a value between hash marks and others leave it empty, so
     * code that reads _tags cannot assume it holds text. updateBy is empty in every row.
     */
    public static List<QuizData> generateTennantQuizDataList(){
        StringBuilder sb = new StringBuilder();

        // The string starts with a newline, so its first line is empty and is dropped before
        // parsing.
        sb.append("\n");
        // The empty updateBy and empty tags sit next to each other, so three tabs appear in a row
        // after createBy. The one-argument split still returns ten entries, with empty strings at
        // indexes 2 and 3.
        sb.append("1\tauthor_a\t\t\tスクラバーの清掃方式は？\t湿式\t乾式\tどれもあてはまらない\tバケツ式\t1\n");
        sb.append("2\tauthor_a\t\t\tスクラバーは「雑きんがけ」や「○○○○」を機械化したものと考えることができます。◯に入る言葉は？\tモップがけ\tほうき\tちりとり\tワックスがけ\t1\n");
        sb.append("3\tauthor_a\t\t\tスクラバーで清掃できない汚れは？\t全てできる\t切削油等の油類\tこびりついた汚れ\tその他液体\t1\n");
        sb.append("4\tauthor_a\t\t\tテナント社の企業理念は、お客様がより清潔で、 より◯◯◯◯◯ことを手助けすることです。◯に入る言葉は？\t安全である\t快適である\t健康にする\t努力する\t1\n");
        sb.append("5\tauthor_a\t\t\t一人の作業者がモップ等で洗浄作業する場合の清掃能力範囲は、１時間平均どれくらい？\t90～150㎡\t1000～2700㎡\t4400～㎡\t2500～3000㎡\t1\n");
        sb.append("6\tauthor_a\t\t\t運転者がスクラバーの後について歩きながら操作する歩行するのを何型とよぶ？\tウォークビハインド型\tライダー型\tマウント型\tフォロー型\t1\n");
        // From here some rows fill the tags column, so column positions are the same as in
        // untagged rows; only the content at index 3 differs.
        sb.append("7\tauthor_a\t\t#model#\t2008年9月より発売した歩行型の最新鋭機種は、次のうちどれ？\tT2\tT3\tT5\t5700\t1\n");
        sb.append("8\tauthor_a\t\t#model#\t乗車型の中型バッテリー式は、次のうちどれ？\tT7300シリーズ\tT7\tT12\tT16\t1\n");
        sb.append("9\tauthor_a\t\t#model#\tスイーパーの機能を兼ね備えた、乗車型スクラバー/スイーパーは、次のうちどれ？\tM20\tT7300シリーズ\t5700\tT2\t1\n");
        sb.append("10\tauthor_a\t\t#brush#\tなめらかな床面の洗浄ブラシとして適している洗浄ブラシは？\tディスク（円盤状）型\tシリンダー（円筒状）型\tどちらも適している\tどちらも適さない\t1\n");
        sb.append("11\tauthor_a\t\t#brush#\t少量のゴミなどがある現場やタイル目地等の凸凹のある床面に適している洗浄ブラシは？\tディスク（円盤状）型\tシリンダー（円筒状）型\tどちらも適している\tどちらも適さない\t2\n");
        sb.append("12\tauthor_a\t\t\tスクラバー機種選定のための条件として把握すべきことは、機械使用時間、洗浄面積、床面の汚れの種類と程度、などが有りますが、把握しなくてよいことは？\t日当たりと風向き\t床面の状況\t使用場所状況（通路幅／屋内／屋外）\t使用条件（坂・ゴミの量・湿気）\t1\n");
        sb.append("13\tauthor_a\t\t\tT5は従来機種の機動性と5700の◯◯◯◯を兼ね備えています。◯に入る言葉は？\t洗浄力\t操作性\t旋回性\tバッテリー\t1\n");
        sb.append("14\tauthor_a\t\t\t90センチ幅で洗浄可能なT16は歩行型と同等の旋回性と、中型バッテリー式の乗用型スクラバー7300に近い◯◯◯◯を備えています。◯に入る言葉は？\t広域洗浄性能\t操作性\t旋回性\t機動性\t1\n");
        sb.append("15\tauthor_a\t\t\t泡洗浄テクノロジーを略してなんと書く？\tFaST\tFAST\tFuST\tFUsT\t1\n");
        sb.append("16\tauthor_a\t\t\t一体成形タンクを採用し、タンクカバーを省いたため、◯◯◯◯◯と、部品点数の削減につながりました。◯に入る言葉は？\t洗浄時間の延長\t洗浄能力の向上\t操作性の向上\t軽量化\t1\n");
        sb.append("17\tauthor_a\t\t\tライダー車で、洗浄作業終了後に汚水回収タンクから汚水の処理が簡単したのは◯◯◯◯コントロール装置？\tポジティブドレイン\tネガティブドレイン\tポジティブスクラバー\tネガティブスクラバー\t1\n");
        sb.append("18\tauthor_a\t\t\t洗浄ブラシ／パッドは床面の凸凹にもブラシ圧のコントロールも可能対応できるようになっているが、これを何機構という？\tフリーフロート\tポジティブドレイン\tプレスコントロール\tアクティブアクション\t1\n");
        sb.append("19\tauthor_a\t\t\tＴ１２、Ｔ１６、７３００には障害物にぶつかるとスクイージーが外れる機構があるが、これをなんという？\tスマートリリース\tフリーフロート\tポジティブドレイン\tアクティブアクション\t1\n");
        sb.append("20\tauthor_a\t\t\t「ｅｃ－Ｈ２Ｏシステム」とは？\t電解水洗浄システム\t泡洗浄システム\t洗浄液リサイクルシステム\tセフティシステム\t1\n");
        // answerNo 2 reads list index 1, the second choice; nearby rows reuse the same four
        // choices with a different answerNo.
        sb.append("21\tauthor_a\t\t\t「ＦａＳＴ」とは？システム\t電解水洗浄システム\t泡洗浄システム\t洗浄液リサイクルシステム\tセフティシステム\t2\n");
        sb.append("22\tauthor_a\t\t\t「ＥＳシステム」とは？\t電解水洗浄システム\t泡洗浄システム\t洗浄液リサイクルシステム\tセフティシステム\t3\n");
        sb.append("23\tauthor_a\t\t\t「電解水洗浄システム」とは？\tｅｃ－Ｈ２Ｏ\tＦａＳＴ\tＥＳ\tEC-HO2\t1\n");
        sb.append("24\tauthor_a\t\t\t「泡洗浄システム」とは？\tｅｃ－Ｈ２Ｏ\tＦａＳＴ\tＥＳ\tEC-HO2\t2\n");
        sb.append("25\tauthor_a\t\t\t「洗浄液リサイクルシステム」とは？\tｅｃ－Ｈ２Ｏ\tＦａＳＴ\tＥＳ\tEC-HO2\t3\n");
        sb.append("26\tauthor_a\t\t#model#\t用途「食堂、病院、ホテル、レジャー施設、公共交通機関、スーパー」にふさわしい機種は？\t手押し歩行型Ｔ２\t手押し・自走歩行型Ｔ３\t自走歩行型Ｔ５ (ディスクタイプ)\t自走歩行型Ｔ５ (シリンダー)\t1\n");
        sb.append("27\tauthor_a\t\t#model#\t用途「冷蔵／冷凍庫の前室、食品／流通倉庫、小規模工場、大規模工場のブロック単位」にふさわしい機種は？\t手押し歩行型Ｔ２\t手押し・自走歩行型Ｔ３\t自走歩行型Ｔ５ (ディスクタイプ)\t自走歩行型Ｔ５ (シリンダー)\t2\n");
        sb.append("28\tauthor_a\t\t#model#\t用途「冷蔵／冷凍庫の前室、食品／流通倉庫、小規模工場、大規模工場のブロック単位等のよごれのひどい現場」にふさわしい機種は？\t手押し歩行型Ｔ２\t手押し・自走歩行型Ｔ３\t自走歩行型Ｔ５ (ディスクタイプ)\t自走歩行型Ｔ５ (シリンダー)\t3\n");
        sb.append("29\tauthor_a\t\t#model#\t用途「少量のゴミのある現場、タイル等溝のある現場」にふさわしい機種は？\t手押し歩行型Ｔ２\t手押し・自走歩行型Ｔ３\t自走歩行型Ｔ５ (ディスクタイプ)\t自走歩行型Ｔ５ (シリンダー)\t4\n");
        sb.append("30\tauthor_a\t\t#model#\t用途「洗浄力を特に重視する現場、ゴミのない滑らかな床面に対応。物流倉庫、食品加工工場、精密機械工場、鉄道」にふさわしい機種は？\t自走歩行型５７００（ディスクタイプ）\t自走歩行型５７００（シリンダータイプ）\t小型乗車型Ｔ１６（ディスク仕様）\t小型乗車型Ｔ１６（シリンダー仕様）\t1\n");
        sb.append("31\tauthor_a\t\t#model#\t用途「ある程度ゴミが残っているが、そのまま洗浄作業が必要な現場。物流倉庫、冷蔵／冷凍庫の前室、タイル／煉瓦の目地、駅（プラットホーム含む）、集会場」にふさわしい機種は？\t自走歩行型５７００（ディスクタイプ）\t自走歩行型５７００（シリンダータイプ）\t小型乗車型Ｔ１６（ディスク仕様）\t小型乗車型Ｔ１６（シリンダー仕様）\t2\n");
        sb.append("32\tauthor_a\t\t#model#\t用途「大規模工場の比較的狭い通路。流通センター、工場のほこりの洗浄」にふさわしい機種は？\t自走歩行型５７００（ディスクタイプ）\t自走歩行型５７００（シリンダータイプ）\t小型乗車型Ｔ１６（ディスク仕様）\t小型乗車型Ｔ１６（シリンダー仕様）\t3\n");
        sb.append("33\tauthor_a\t\t#model#\t用途「広い場所で、ある程度のゴミが残っている現場。市場、流通センター、タイル／煉瓦目地」にふさわしい機種は？\t自走歩行型５７００（ディスクタイプ）\t自走歩行型５７００（シリンダータイプ）\t小型乗車型Ｔ１６（ディスク仕様）\t小型乗車型Ｔ１６（シリンダー仕様）\t4\n");
        sb.append("34\tauthor_a\t\t#model#\t用途「大型工場のメイン通路、鉄道施設、粉塵の多く残っている場所。ドーム／競技場の屋外」にふさわしい機種は？\tエンジン式M20/T20\t小型乗車型Ｔ１６\t中型ライダー型７３００\t小型乗車型Ｔ７\t1\n");
        sb.append("35\tauthor_a\t\t#ech2o#\tｅｃ－Ｈ２Ｏシステムを使うと水の使用量を節約できますが、従来の何％程度の水量で洗浄ができるでしょう？\t70%\t10%\t50%\t90%\t1\n");
        sb.append("36\tauthor_a\t\t#fast#\t「一般的に用いられる洗剤で軽度の汚れ向き」の洗剤は？\tFast 365\tFast 665\tFast 965\tFast 865\t1\n");
        sb.append("37\tauthor_a\t\t#fast#\t「中程度から強度の汚れのある施設及び軽度から中程度の油汚れの床面向き」の洗剤は？\tFast 365\tFast 665\tFast 965\tFast 865\t2\n");
        sb.append("38\tauthor_a\t\t#fast#\t「油汚れ除去のために新たに開発：強度の汚れのある施設及び中程度以上の油汚れの床面向き」の洗剤は？\tFast 365\tFast 665\tFast 965\tFast 865\t3\n");
        // answerNo 4 reads list index 3, the last choice, which is the highest number the
        // four-item list accepts.
        sb.append("39\tauthor_a\t\t#es#\tESシステムを利用すると洗浄時間を通常の何倍に延長することができますか？\t3.0～5.0\t1.2～1.5\t1.5～2.0\t2.0～3.0\t4\n");
        sb.append("40\tauthor_a\t\t#es#\tＥＳ用フィルターの清掃頻度は？\t毎日\t2日\t5日\t一週間\t1\n");
        sb.append("41\tauthor_a\t\t#es#\tESシステムの汚水タンクと洗浄液タンクの清掃頻度は？\t毎日\t2日\t5日\t一週間\t1\n");
        sb.append("42\tauthor_a\t\t#es#\tＥＳシステムで洗浄を行う時は、汚水タンクにも約半分の洗浄水と、洗浄液タンク側と同倍率の洗剤を入れる必要がありますか？\tはい\tいいえ\t機種による\tどちらでも良い\t1\n");
        sb.append("43\tauthor_a\t\t#es#\tＥＳシステムで洗浄を行う時は、ＥＳ用洗剤を使用する必要がありますか？\tはい\tいいえ\t機種による\tどちらでも良い\t1\n");
        sb.append("44\tauthor_a\t\t#ech2o#\tｅｃ－Ｈ２Ｏシステムは、テナント社がいつ発表しましたか？\t2008年春\t1997年春\t2014年春\t2015年春\t1\n");
        sb.append("45\tauthor_a\t\t#model#\tＭ２０から清掃機能を外し、洗浄機能に重点を置いたモデルは？\tT20\tS20\tL20\tM20-2\t1\n");
        sb.append("46\tauthor_a\t\t#brush#\t「毛先が硬いので、ハードコーティング仕上げ、煉瓦などの床の軽度から中度の汚れに」の特徴にふさわしいブラシは？\tポリプロピレン\tナイロン\tタイネックス\tポリエチレン\t1\n");
        sb.append("47\tauthor_a\t\t#brush#\t「樹脂コーティングや大理石など、傷つけたくない床の軽度の汚れに。」の特徴にふさわしいブラシは？\tポリプロピレン\tナイロン\tタイネックス\tポリエチレン\t2\n");
        sb.append("48\tauthor_a\t\t#brush#\t「ナイロンブラシに研磨剤を付着させたブラシで、泥や油などがこびりついた床の洗浄に。」の特徴にふさわしいブラシは？\tポリプロピレン\tマルチナイロン\tタイネックス\tポリエチレン\t3\n");
        sb.append("49\tauthor_a\t\t#brush#\tナイロンブラシの消耗時間は？\t100-150ｈ\t80-120ｈ\t80-100ｈ\t80-150\t1\n");
        sb.append("50\tauthor_a\t\t#brush#\tポリプロピレンブラシの消耗時間は？\t100-150ｈ\t80-120ｈ\t80-100ｈ\t80-150\t2\n");
        sb.append("51\tauthor_a\t\t#brush#\tタイネックスブラシの消耗時間は？\t100-150ｈ\t80-120ｈ\t80-100ｈ\t80-150\t3\n");
        sb.append("52\tauthor_a\t\t#brush#\tナイロンブラシの研磨力、他のブラシと比較すると？\t小\t中\t大\t変わらない\t1\n");
        sb.append("53\tauthor_a\t\t#brush#\tポリプロピレンブラシの研磨力、他のブラシと比較すると？\t小\t中\t大\t変わらない\t2\n");
        sb.append("54\tauthor_a\t\t#brush#\tタイネックスブラシの研磨力、他のブラシと比較すると？\t小\t中\t大\t変わらない\t3\n");
        sb.append("55\tauthor_a\t\t#pad#\t「通常の剥離用パッドでは取れない古いワックスや厚塗されたワックスの剥離用」のディスクパッドは次のうちのどれ？\t黒HI PRO\t黒パッド\t茶パッド\t青パッド\t1\n");
        sb.append("56\tauthor_a\t\t#pad#\t「通常の剥離作業用」のディスクパッドは次のうちのどれ？\t黒HI PRO\t黒パッド\t茶パッド\t青パッド\t2\n");
        sb.append("57\tauthor_a\t\t#pad#\t「泥・油泥・油・薬品等がべったりこびりついた床面の強度用」のディスクパッドは次のうちのどれ？\t茶パッド\t青パッド\t赤パッド\t白パッド\t1\n");
        sb.append("58\tauthor_a\t\t#pad#\t「泥・油泥・油・薬品等がべったりこびりついた床面の中・強度用」のディスクパッドは次のうちのどれ？\t茶パッド\t青パッド\t赤パッド\t白パッド\t2\n");
        sb.append("59\tauthor_a\t\t#pad#\t「ほこり・泥・油等が付着している床面用」のディスクパッドは次のうちのどれ？\t茶パッド\t青パッド\t赤パッド\t白パッド\t3\n");
        sb.append("60\tauthor_a\t\t#pad#\t「きめが細かくコーティングめんを磨く用」のディスクパッドは次のうちのどれ？\t茶パッド\t青パッド\t赤パッド\t白パッド\t4\n");
        sb.append("61\tauthor_a\t\t#pad#\t当初約20mmの厚さが何mmになった時が交換時期？\t20mm\t5mm\t3mm\t2mm\t1\n");
        // Rows from here on use a different createBy value; the parser treats that column as plain
        // text, and it has no effect on the answer lookup.
        sb.append("62\tauthor_b\t\t\tテナント社企業理念は「お客様がより○○○○であることを手助けすることである。○○に入る言葉は？\t清潔で安全\t清潔で安定\t成長し安定\t成功し安定\t1\n");
        sb.append("63\tauthor_b\t\t\tスクラバーの定義は？\t雑巾がけとモップがけを機械化\tほうきとモップなどを機械化\t雑巾とほうきを機械化\tほうきとちりとりを機械化\t1\n");
        sb.append("64\tauthor_b\t\t\tスクラバーの洗浄方式で特に得意な汚れは？\tすべて正解\t床面にこびりついた汚れ\t切削油等の油類\t各種液体の汚れ\t1\n");
        sb.append("65\tauthor_b\t\t\tテナント社の提供するスクラバーによってもたらされるお客様のメリットは？\tすべて正解\t安全な作業場\t労働者の労働意識の向上\t労働環境の改善\t1\n");
        sb.append("66\tauthor_b\t\t\tお客様に機種選定を頂くために事前調査が必要な6要素とは次の5つともう一つは何①洗浄面積、②床面の汚れの種類と程度、③床面の状況、④使用場所状況（通路幅／屋内／屋外 等）、⑤その他の使用条件（坂・ゴミの量・湿気 等）\t機械使用時間\t使用人数\t電源容量\t空調設備\t1\n");
        sb.append("67\tauthor_b\t\t#model#\t洗浄液タンクは余裕の110ﾘｯﾄﾙ を持ち洗浄幅650mmを持つ機種は？\t小型乗車型T7ディスク仕様\t自走歩行型5700シリンダー仕様\t自走歩行型5700ディスク仕様\t自走歩行型T5ディスク仕様\t1\n");
        sb.append("68\tauthor_b\t\t#model#\t歩行型で最大接地圧91kg、洗浄幅700/800/900mmの3種類がある機種は？\t小型乗車型T7ディスク仕様\t自走歩行型5700シリンダー仕様\t自走歩行型5700ディスク仕様\t自走歩行型T5ディスク仕様\t3\n");
        sb.append("69\tauthor_b\t\t#model#\tゴミ回収トレーを持ち最大接地圧41kg、洗浄幅700/800/900mmの3種類がある機種は？\t小型乗車型T7ディスク仕様\t自走歩行型5700シリンダー仕様\t自走歩行型5700ディスク仕様\t自走歩行型T5ディスク仕様\t2\n");
        sb.append("70\tauthor_b\t\t#model#\t洗浄幅600/700/800mmの3種類でハイジェニックタンクを持ち、ブロック単位での工場内清掃に向く機種は？\t小型乗車型T7ディスク仕様\t自走歩行型5700シリンダー仕様\t自走歩行型5700ディスク仕様\t自走歩行型T5ディスク仕様\t4\n");
        sb.append("71\tauthor_a\t\t\t別名「スクラブ・スクイージーワンド」と呼ばれるオプションは？\tパワーワンド\tバキュームワンド?\tカーライルワンド\tフォースワンド\t1\n");
        sb.append("72\tauthor_a\t\t\t棚の下など本体では届かない場所の洗浄を可能にするオプションは？\tパワーワンド\tバキュームワンド?\tカーライルワンド\tフォースワンド\t1\n");
        // The final row also ends without a newline, so "2" runs to the end of the string and is
        // read as answerNo. It selects list index 1, the second choice.
        sb.append("73\tauthor_a\t\t\tスクイージーホースとバキュームワンドホースを接続し、本機のスクイージーでは届かない場所の汚水を回収するものは？\tパワーワンド\tバキュームワンド?\tカーライルワンド\tフォースワンド\t2");
        // Returns a new list on each call, so callers do not share one instance between calls.
        return generateQuizDataList(sb.toString());

    }
}
