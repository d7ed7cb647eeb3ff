/*
 * Converts Chinese characters in a string to toneless pinyin by way of their GBK code. toPinyin
 * takes each char in turn. getGbCode encodes it as GBK and folds the bytes into one int, and
 * getPinyinByCode finds the syllable whose range holds that int in pinyinMap. The map is filled
 * once in the static initialiser by initPinyinTable, holding each syllable with the first code of
 * its range, and is only read afterwards. Characters without a usable code are copied unchanged.
 */
package ctrip.android.tour.search.util;

import java.io.UnsupportedEncodingException;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Set;

/**
 * 该类将汉字转换为拼音。
 */
public class PinyinUtil {

    /**
     * Raw LinkedHashMap from syllable to the Integer start code of its range. Insertion order
     * matters: getPinyinByCode walks the keys in that order and needs the start codes to ascend.
     */
    private static LinkedHashMap pinyinMap = null;

    static {
        // The field is always null at this point of class initialisation, so the map is always
        // created; 500 is only an initial capacity, and the table adds 396 entries.
        if (pinyinMap == null) {
            pinyinMap = new LinkedHashMap(500);
        }
        // Must run after the map exists, since putCode writes into it.
        initPinyinTable();
    }

    /*
     * 将拼音及其对应的GBK编码起始值放入map中
     */
    private static void putCode(String pinyin, int code) {
        // Boxes the start code. A later putCode with the same syllable would replace the value but
        // keep the key's original place in the iteration order.
        pinyinMap.put(pinyin, new Integer(code));
    }

    /**
     * Entries are listed in ascending start-code order, not strictly alphabetically. The lookup
     * depends on that order, so a new entry must be inserted at the place its code sorts to.
     */
    static private void initPinyinTable() {
        // The smallest start code; getPinyinByCode rejects any code below it. This entry covers
        // -20319 and -20318, since the next entry starts at -20317.
        putCode("a", -20319);
        putCode("ai", -20317);
        putCode("an", -20304);
        putCode("ang", -20295);
        putCode("ao", -20292);
        putCode("ba", -20283);
        putCode("bai", -20265);
        putCode("ban", -20257);
        putCode("bang", -20242);
        putCode("bao", -20230);
        putCode("bei", -20051);
        putCode("ben", -20036);
        putCode("beng", -20032);
        putCode("bi", -20026);
        putCode("bian", -20002);
        putCode("biao", -19990);
        putCode("bie", -19986);
        putCode("bin", -19982);
        putCode("bing", -19976);
        putCode("bo", -19805);
        putCode("bu", -19784);
        putCode("ca", -19775);
        putCode("cai", -19774);
        putCode("can", -19763);
        putCode("cang", -19756);
        putCode("cao", -19751);
        putCode("ce", -19746);
        putCode("ceng", -19741);
        putCode("cha", -19739);
        putCode("chai", -19728);
        putCode("chan", -19725);
        putCode("chang", -19715);
        putCode("chao", -19540);
        putCode("che", -19531);
        putCode("chen", -19525);
        putCode("cheng", -19515);
        putCode("chi", -19500);
        putCode("chong", -19484);
        putCode("chou", -19479);
        putCode("chu", -19467);
        putCode("chuai", -19289);
        putCode("chuan", -19288);
        putCode("chuang", -19281);
        putCode("chui", -19275);
        putCode("chun", -19270);
        putCode("chuo", -19263);
        putCode("ci", -19261);
        putCode("cong", -19249);
        putCode("cou", -19243);
        putCode("cu", -19242);
        putCode("cuan", -19238);
        putCode("cui", -19235);
        putCode("cun", -19227);
        putCode("cuo", -19224);
        putCode("da", -19218);
        putCode("dai", -19212);
        putCode("dan", -19038);
        putCode("dang", -19023);
        putCode("dao", -19018);
        putCode("de", -19006);
        putCode("deng", -19003);
        putCode("di", -18996);
        putCode("dian", -18977);
        putCode("diao", -18961);
        putCode("die", -18952);
        putCode("ding", -18783);
        putCode("diu", -18774);
        putCode("dong", -18773);
        putCode("dou", -18763);
        putCode("du", -18756);
        putCode("duan", -18741);
        putCode("dui", -18735);
        putCode("dun", -18731);
        putCode("duo", -18722);
        putCode("e", -18710);
        putCode("en", -18697);
        putCode("er", -18696);
        putCode("fa", -18526);
        putCode("fan", -18518);
        putCode("fang", -18501);
        putCode("fei", -18490);
        putCode("fen", -18478);
        putCode("feng", -18463);
        putCode("fo", -18448);
        putCode("fou", -18447);
        putCode("fu", -18446);
        putCode("ga", -18239);
        putCode("gai", -18237);
        putCode("gan", -18231);
        putCode("gang", -18220);
        putCode("gao", -18211);
        putCode("ge", -18201);
        putCode("gei", -18184);
        putCode("gen", -18183);
        putCode("geng", -18181);
        putCode("gong", -18012);
        putCode("gou", -17997);
        putCode("gu", -17988);
        putCode("gua", -17970);
        putCode("guai", -17964);
        putCode("guan", -17961);
        putCode("guang", -17950);
        putCode("gui", -17947);
        putCode("gun", -17931);
        putCode("guo", -17928);
        putCode("ha", -17922);
        putCode("hai", -17759);
        putCode("han", -17752);
        putCode("hang", -17733);
        putCode("hao", -17730);
        putCode("he", -17721);
        putCode("hei", -17703);
        putCode("hen", -17701);
        putCode("heng", -17697);
        putCode("hong", -17692);
        putCode("hou", -17683);
        putCode("hu", -17676);
        putCode("hua", -17496);
        putCode("huai", -17487);
        putCode("huan", -17482);
        putCode("huang", -17468);
        putCode("hui", -17454);
        putCode("hun", -17433);
        putCode("huo", -17427);
        putCode("ji", -17417);
        putCode("jia", -17202);
        putCode("jian", -17185);
        putCode("jiang", -16983);
        putCode("jiao", -16970);
        putCode("jie", -16942);
        putCode("jin", -16915);
        putCode("jing", -16733);
        putCode("jiong", -16708);
        putCode("jiu", -16706);
        putCode("ju", -16689);
        putCode("juan", -16664);
        putCode("jue", -16657);
        putCode("jun", -16647);
        putCode("ka", -16474);
        putCode("kai", -16470);
        putCode("kan", -16465);
        putCode("kang", -16459);
        putCode("kao", -16452);
        putCode("ke", -16448);
        putCode("ken", -16433);
        putCode("keng", -16429);
        putCode("kong", -16427);
        putCode("kou", -16423);
        putCode("ku", -16419);
        putCode("kua", -16412);
        putCode("kuai", -16407);
        putCode("kuan", -16403);
        putCode("kuang", -16401);
        putCode("kui", -16393);
        putCode("kun", -16220);
        putCode("kuo", -16216);
        putCode("la", -16212);
        putCode("lai", -16205);
        putCode("lan", -16202);
        putCode("lang", -16187);
        putCode("lao", -16180);
        putCode("le", -16171);
        putCode("lei", -16169);
        putCode("leng", -16158);
        putCode("li", -16155);
        putCode("lia", -15959);
        putCode("lian", -15958);
        putCode("liang", -15944);
        putCode("liao", -15933);
        putCode("lie", -15920);
        putCode("lin", -15915);
        putCode("ling", -15903);
        putCode("liu", -15889);
        putCode("long", -15878);
        putCode("lou", -15707);
        putCode("lu", -15701);
        // lv sits between lu and luan because its start code, -15681, lies between theirs; moving
        // it to its alphabetical place after luo would break the ascending order.
        putCode("lv", -15681);
        putCode("luan", -15667);
        putCode("lue", -15661);
        putCode("lun", -15659);
        putCode("luo", -15652);
        putCode("ma", -15640);
        putCode("mai", -15631);
        putCode("man", -15625);
        putCode("mang", -15454);
        putCode("mao", -15448);
        putCode("me", -15436);
        putCode("mei", -15435);
        putCode("men", -15419);
        putCode("meng", -15416);
        putCode("mi", -15408);
        putCode("mian", -15394);
        putCode("miao", -15385);
        putCode("mie", -15377);
        putCode("min", -15375);
        putCode("ming", -15369);
        putCode("miu", -15363);
        putCode("mo", -15362);
        putCode("mou", -15183);
        putCode("mu", -15180);
        putCode("na", -15165);
        putCode("nai", -15158);
        putCode("nan", -15153);
        putCode("nang", -15150);
        putCode("nao", -15149);
        putCode("ne", -15144);
        putCode("nei", -15143);
        putCode("nen", -15141);
        putCode("neng", -15140);
        putCode("ni", -15139);
        putCode("nian", -15128);
        putCode("niang", -15121);
        putCode("niao", -15119);
        putCode("nie", -15117);
        putCode("nin", -15110);
        putCode("ning", -15109);
        putCode("niu", -14941);
        putCode("nong", -14937);
        putCode("nu", -14933);
        // nv likewise follows numeric order: -14930 lies between nu at -14933 and nuan at -14929,
        // so nv covers only -14930.
        putCode("nv", -14930);
        putCode("nuan", -14929);
        putCode("nue", -14928);
        putCode("nuo", -14926);
        putCode("o", -14922);
        putCode("ou", -14921);
        putCode("pa", -14914);
        putCode("pai", -14908);
        putCode("pan", -14902);
        putCode("pang", -14894);
        putCode("pao", -14889);
        putCode("pei", -14882);
        putCode("pen", -14873);
        putCode("peng", -14871);
        putCode("pi", -14857);
        putCode("pian", -14678);
        putCode("piao", -14674);
        putCode("pie", -14670);
        putCode("pin", -14668);
        putCode("ping", -14663);
        putCode("po", -14654);
        putCode("pu", -14645);
        putCode("qi", -14630);
        putCode("qia", -14594);
        putCode("qian", -14429);
        putCode("qiang", -14407);
        putCode("qiao", -14399);
        putCode("qie", -14384);
        putCode("qin", -14379);
        putCode("qing", -14368);
        putCode("qiong", -14355);
        putCode("qiu", -14353);
        putCode("qu", -14345);
        putCode("quan", -14170);
        putCode("que", -14159);
        putCode("qun", -14151);
        putCode("ran", -14149);
        putCode("rang", -14145);
        putCode("rao", -14140);
        putCode("re", -14137);
        putCode("ren", -14135);
        putCode("reng", -14125);
        putCode("ri", -14123);
        putCode("rong", -14122);
        putCode("rou", -14112);
        putCode("ru", -14109);
        putCode("ruan", -14099);
        putCode("rui", -14097);
        putCode("run", -14094);
        putCode("ruo", -14092);
        putCode("sa", -14090);
        putCode("sai", -14087);
        putCode("san", -14083);
        putCode("sang", -13917);
        putCode("sao", -13914);
        putCode("se", -13910);
        putCode("sen", -13907);
        putCode("seng", -13906);
        putCode("sha", -13905);
        putCode("shai", -13896);
        putCode("shan", -13894);
        putCode("shang", -13878);
        putCode("shao", -13870);
        putCode("she", -13859);
        putCode("shen", -13847);
        putCode("sheng", -13831);
        putCode("shi", -13658);
        putCode("shou", -13611);
        putCode("shu", -13601);
        putCode("shua", -13406);
        putCode("shuai", -13404);
        putCode("shuan", -13400);
        putCode("shuang", -13398);
        putCode("shui", -13395);
        putCode("shun", -13391);
        putCode("shuo", -13387);
        putCode("si", -13383);
        putCode("song", -13367);
        putCode("sou", -13359);
        putCode("su", -13356);
        putCode("suan", -13343);
        putCode("sui", -13340);
        putCode("sun", -13329);
        putCode("suo", -13326);
        putCode("ta", -13318);
        putCode("tai", -13147);
        putCode("tan", -13138);
        putCode("tang", -13120);
        putCode("tao", -13107);
        putCode("te", -13096);
        putCode("teng", -13095);
        putCode("ti", -13091);
        putCode("tian", -13076);
        putCode("tiao", -13068);
        putCode("tie", -13063);
        putCode("ting", -13060);
        putCode("tong", -12888);
        putCode("tou", -12875);
        putCode("tu", -12871);
        putCode("tuan", -12860);
        putCode("tui", -12858);
        putCode("tun", -12852);
        putCode("tuo", -12849);
        putCode("wa", -12838);
        putCode("wai", -12831);
        putCode("wan", -12829);
        putCode("wang", -12812);
        putCode("wei", -12802);
        putCode("wen", -12607);
        putCode("weng", -12597);
        putCode("wo", -12594);
        putCode("wu", -12585);
        putCode("xi", -12556);
        putCode("xia", -12359);
        putCode("xian", -12346);
        putCode("xiang", -12320);
        putCode("xiao", -12300);
        putCode("xie", -12120);
        putCode("xin", -12099);
        putCode("xing", -12089);
        putCode("xiong", -12074);
        putCode("xiu", -12067);
        putCode("xu", -12058);
        putCode("xuan", -12039);
        putCode("xue", -11867);
        putCode("xun", -11861);
        putCode("ya", -11847);
        putCode("yan", -11831);
        putCode("yang", -11798);
        putCode("yao", -11781);
        putCode("ye", -11604);
        putCode("yi", -11589);
        putCode("yin", -11536);
        putCode("ying", -11358);
        putCode("yo", -11340);
        putCode("yong", -11339);
        putCode("you", -11324);
        putCode("yu", -11303);
        putCode("yuan", -11097);
        putCode("yue", -11077);
        putCode("yun", -11067);
        putCode("za", -11055);
        putCode("zai", -11052);
        putCode("zan", -11045);
        putCode("zang", -11041);
        putCode("zao", -11038);
        putCode("ze", -11024);
        putCode("zei", -11020);
        putCode("zen", -11019);
        putCode("zeng", -11018);
        putCode("zha", -11014);
        putCode("zhai", -10838);
        putCode("zhan", -10832);
        putCode("zhang", -10815);
        putCode("zhao", -10800);
        putCode("zhe", -10790);
        putCode("zhen", -10780);
        putCode("zheng", -10764);
        putCode("zhi", -10587);
        putCode("zhong", -10544);
        putCode("zhou", -10533);
        putCode("zhu", -10519);
        putCode("zhua", -10331);
        putCode("zhuai", -10329);
        putCode("zhuan", -10328);
        putCode("zhuang", -10322);
        putCode("zhui", -10315);
        putCode("zhun", -10309);
        putCode("zhuo", -10307);
        putCode("zi", -10296);
        putCode("zong", -10281);
        putCode("zou", -10274);
        putCode("zu", -10270);
        putCode("zuan", -10262);
        putCode("zui", -10260);
        putCode("zun", -10256);
        // The largest start code. getPinyinByCode accepts codes up to -10247, and every code from
        // -10254 to -10247 ends the scan without finding a larger start, so it falls back to this
        // entry.
        putCode("zuo", -10254);
    }

    /*
     * 获取一个汉字的GBK编码
     */
    public static int getGbCode(char ch) {
        // Returns 0 when the char does not turn into one or two GBK bytes; toPinyin treats 0 as
        // "copy the char unchanged".
        byte[] uniCode = null;
        try {
            // GBK is a standard charset name, so the catch is not expected to run; if it did,
            // uniCode would stay null and 0 would be returned.
            uniCode = String.valueOf(ch).getBytes("GBK");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        if (uniCode == null || uniCode.length > 2 || uniCode.length <= 0) {
            return 0;
        } else {
            if (uniCode.length == 1) {
                // A single byte is returned as is; for ASCII this is its positive code, which
                // getPinyinByCode maps back to the same char.
                return uniCode[0];
            }
            // Treats both bytes as unsigned and subtracts 65536, which gives a negative int when
            // the first byte is 0x80 or above. Example: bytes -80 and -95 give (176 * 256) + 161 -
            // 65536 = -20319, the start code of the first entry.
            return ((uniCode[0] + 256) * 256) + (uniCode[1] + 256) - 65536;
        }
    }

    /*
     * 获取拼音
     */
    public static String getPinyinByCode(int code) {
        // Maps a folded code to text. Codes 1 to 159 become that char, and codes from -20319 to
        // -10247 become the syllable of the range holding them. Anything else, 0 included, gives
        // null.
        String val = null;
        // 获取ASCII码
        if (code > 0 && code < 160) {
            // A single-byte code arrives here as its ASCII value and is returned as that one
            // character.
            return String.valueOf((char) code);
        } else if (code < -20319 || code > -10247) { // 不知道的字符
            // Outside the table's range; null tells toPinyin to keep the original char.
            val = null;
        } else {
            // Linear scan over the keys in insertion order, so a lookup can read all 396 entries.
            Set iter = pinyinMap.keySet();
            Iterator<String> itor = iter.iterator();
            String cur = null;
            String before = null;
            int ccode;
            while (itor.hasNext()) {
                cur = itor.next();
                Object value = pinyinMap.get(cur);
                if (value instanceof Integer) {
                    ccode = ((Integer) value).intValue();
                    // Keeps the last syllable whose start code is at or below the target. Example:
                    // for -20300 the scan passes a (-20319), ai (-20317) and an (-20304), then
                    // meets ang (-20295), which is larger, and returns an.
                    if (code >= ccode) {
                        before = cur;
                        continue;
                    } else if (code < ccode) {
                        // before is null only if the first start code already exceeds the target,
                        // which the range check above rules out, so cur here is just a fallback.
                        return before == null ? cur : before;
                    }
                }
            }
            // Reached only when no start code exceeds the target, that is, for codes from -10254
            // up to -10247, which all return zuo.
            val = before;
        }
        return val;
    }

    /**
     * 将字符串中的汉字转换为拼音，其他字符保持不变
     */
    public static String toPinyin(String str) {
        // Null and whitespace-only input is returned as the very same object, untrimmed.
        if (str == null || "".equals(str.trim())) {
            return str;
        }
        // Works per UTF-16 char, so a character outside the Basic Multilingual Plane reaches
        // getGbCode as two separate surrogate chars.
        char[] chs = str.toCharArray();
        // Syllables are appended with no separator, so two characters yield one run such as
        // "anan".
        StringBuffer sbuffer = new StringBuffer();
        for (char ch : chs) {
            int chcode = getGbCode(ch);
            // 0 means getGbCode found no usable code, so the char is kept as is.
            if (chcode == 0) {
                sbuffer.append(ch);
            } else {
                String pinyin = getPinyinByCode(chcode);
                // Null covers codes outside both the ASCII and the table ranges; the char is kept.
                if (pinyin == null) {
                    sbuffer.append(ch);
                } else {
                    sbuffer.append(pinyin);
                }
            }
        }
        return sbuffer.toString();
    }
}
