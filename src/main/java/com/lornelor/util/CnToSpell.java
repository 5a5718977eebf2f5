/*
 * Converts Chinese text to pinyin in two ways, both based on each character's GBK bytes. getLetter
 * and its wrappers turn every two-byte character into a row-and-cell number and pick an initial
 * letter from a fixed table of range starts, with a switch for codes past those ranges.
 * getFullSpell instead turns each character into a signed code through getCnAscii and finds its
 * syllable in PyMap, an insertion-ordered table of range starts that the static initializer fills
 * before any method runs, falling back to specialSpell. Single-byte characters are copied through
 * (lowercased in getLetter), and characters neither table maps are logged rather than rejected.
 */
package com.lornelor.util;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 中文汉字转化拼音.
 */
public class CnToSpell {

	/**
	 * Logs, under a fixed name, characters neither path can map; unknown input never causes an
	 * exception here.
	 */
	private static final Logger LOGGER = LoggerFactory.getLogger("com.lornelor.util.CnToSpell");
	/**
	 * Placeholder letter that charFromBytes returns when a code fits no range and no special case;
	 * getLetter keeps it in its result.
	 */
	public static final char UNKNOW_CHAR = '-';

	/**
	 * Subtracted from each GBK byte so both bytes become small row and cell numbers; see
	 * charFromBytes.
	 */
	private static final int BYTE_OFFSET = 160;
	/**
	 * Ascending start codes: LETTERS[i] covers codes from BOUNDARIES[i] up to but not including
	 * BOUNDARIES[i+1], so this array needs exactly one more entry than LETTERS.
	 */
	private static final int[] BOUNDARIES = { 1601, 1637, 1833, 2078, 2274,
			2302, 2433, 2594, 2787, 3106, 3212, 3472, 3635, 3722, 3730, 3858,
			4027, 4086, 4390, 4558, 4684, 4925, 5249, 5600 };
	/**
	 * Has no i, u or v, so codes only ever map to the letters listed; the index order must match
	 * BOUNDARIES.
	 */
	private static final char[] LETTERS = { 'a', 'b', 'c', 'd', 'e', 'f', 'g',
			'h', 'j', 'k', 'l', 'm', 'n', 'o', 'p', 'q', 'r', 's', 't', 'w',
			'x', 'y', 'z' };

	/**
	 * Maps a syllable to its range-start code. getSpellByAscii depends on insertion order, so this
	 * must stay a LinkedHashMap whose values rise in the order they were added.
	 */
	private static LinkedHashMap PyMap = null;

	static {
		// PyMap is always null when the class initializes, so this always builds a new map before
		// initEntries fills it.
		if (PyMap == null)
			PyMap = new LinkedHashMap(400);
		initEntries();
	}

	/**
	 * 获取每个汉字的首字母
	 * 
	 * @param hz
	 * @return String 每个字符对应的首字母组成的字符串
	 */
	public static String getLetter(String hz) {
		// Lowercasing first makes single-byte letters come out lowercase, matching the lowercase
		// letters produced for Chinese characters.
		String key = hz.toLowerCase();
		StringBuffer buffer = new StringBuffer();
		for (int i = 0; i < key.length(); i++) {// 对字符串中的每个中文字符
			char ch = key.charAt(i);
			char[] tmpChar = {ch};
			// The lookup tables assume the two GBK bytes of each Chinese character.
			byte[] uniCode = new String(tmpChar).getBytes(java.nio.charset.Charset.forName("GBK"));
			// A first byte from 1 to 127 marks a single-byte character, which is copied as is; any
			// other first byte is treated as the start of a two-byte code.
			if (uniCode[0] < 128 && uniCode[0] > 0) { // 英文字符
				buffer.append(tmpChar);
			} else {
				// charFromBytes overwrites uniCode in place. That array is created fresh for each
				// character, so the change goes no further.
				char letter = charFromBytes(uniCode);
				buffer.append(letter);
				if (letter == UNKNOW_CHAR) {
					// 该词没有包含在库中
					LOGGER.error("不能识别汉字："+key.charAt(i));
				}
			}
		}
		// Removes the spaces that charFromBytes returns for a few codes, and any spaces in the
		// input, so the result can be shorter than the input.
		return buffer.toString().replaceAll(" ", "");
	}
	
	/**
	 * 获取第一个字母
	 * @param hz
	 * @return
	 */
	public static String getFirstLetter(String hz){
		// Takes the first letter after spaces are removed. Input that yields an empty string, such
		// as empty or all-space text, makes charAt throw StringIndexOutOfBoundsException.
		return String.valueOf(getLetter(hz).charAt(0));
	}

	/**
	 * Shifts both bytes by BYTE_OFFSET, combines them as row*100+cell, and finds that code in
	 * BOUNDARIES, with a switch for codes past them. Example: signed bytes -80 and -95 become
	 * (byte)(-240)=16 and (byte)(-255)=1, giving 16*100+1=1601, which lies in [1601,1637) and
	 * yields 'a'. The array passed in is overwritten with the shifted values.
	 */
	private static char charFromBytes(byte[] byte_a) {
		char retChar = UNKNOW_CHAR; // 初始为UNKNOW
		int idx = 0;
		for (int i = 0; i < byte_a.length; i++) {
			// The cast wraps the negative difference by 256, so a byte whose unsigned value is v
			// from 161 to 254 becomes v-160, from 1 to 94.
			byte_a[i] = (byte) (byte_a[i] - BYTE_OFFSET);
		}
		// Cell numbers stay between 1 and 94, so each row keeps its own hundred and codes compare
		// in row-then-cell order.
		int codeIndex = byte_a[0] * 100 + byte_a[1];
		// Tries the 23 letter ranges in order. A match breaks with idx below 23; no match leaves
		// idx at exactly 23.
		for (idx = 0; idx < 23; idx++) {
			if (codeIndex >= BOUNDARIES[idx]
					&& codeIndex < BOUNDARIES[idx + 1]) {
				retChar = LETTERS[idx];
				break;
			}
		}
		// Only reached for codes below 1601 or at 5600 and above. A few of these map to a space,
		// which getLetter later removes, or to a fixed letter; the rest are logged and keep
		// UNKNOW_CHAR.
		if (idx >= 23) {
			switch (codeIndex) {
			case 102:
				retChar = ' ';
				break;
			case 189:
				retChar = ' ';
				break;
			case 308:
				retChar = ' ';
				break;
			case 309:
				retChar = ' ';
				break;
			case 5971:
				retChar = 't';
				break;
			case 6145:
				retChar = 'c';
				break;
			case 6874:
				retChar = 'h';
				break;
			case 7851:
				retChar = 'b';
				break;
			case 7959:
				retChar = 't';
				break;
			case 7571:
				retChar = 'y';
				break;
			case 7849:
				retChar = 't';
				break;
			case 8080:
				retChar = 's';
				break;
			case 7907:
				retChar = 'a';
				break;
			case 7914:
				retChar = 'l';
				break;
			case 7150:
				retChar = 's';
				break;
			case 7375:
				retChar = 'b';
				break;
			case 7570:
				retChar = 'j';
				break;
			default:
				LOGGER.error("不能识别的汉字，编码="+codeIndex);
			}
		}
		return retChar;
	}
	
	
	/**
	 * LinkedHashMap.put on an existing key replaces the code but keeps the key's first position,
	 * so a repeated syllable would leave its range start out of order.
	 */
	private static void addEntry(String py, int code) {
		PyMap.put(py, code);
	}

	/**
	 * Entries must be added in strictly ascending code order, because getSpellByAscii treats each
	 * value as the start of a range that ends at the next entry's value. Keys keep their
	 * capitalized form, which getFullSpell copies into its output.
	 */
	private static void initEntries() {

		// This first start, -20319, is also the lower bound checked in getSpellByAscii.
		addEntry("A", -20319);
		addEntry("Ai", -20317);
		addEntry("An", -20304);
		addEntry("Ang", -20295);
		addEntry("Ao", -20292);
		addEntry("Ba", -20283);
		addEntry("Bai", -20265);
		addEntry("Ban", -20257);
		addEntry("Bang", -20242);
		addEntry("Bao", -20230);
		addEntry("Bei", -20051);
		addEntry("Ben", -20036);
		addEntry("Beng", -20032);
		addEntry("Bi", -20026);
		addEntry("Bian", -20002);
		addEntry("Biao", -19990);
		addEntry("Bie", -19986);
		addEntry("Bin", -19982);
		addEntry("Bing", -19976);
		addEntry("Bo", -19805);
		addEntry("Bu", -19784);
		addEntry("Ca", -19775);
		addEntry("Cai", -19774);
		addEntry("Can", -19763);
		addEntry("Cang", -19756);
		addEntry("Cao", -19751);
		addEntry("Ce", -19746);
		addEntry("Ceng", -19741);
		addEntry("Cha", -19739);
		addEntry("Chai", -19728);
		addEntry("Chan", -19725);
		addEntry("Chang", -19715);
		addEntry("Chao", -19540);
		addEntry("Che", -19531);
		addEntry("Chen", -19525);
		addEntry("Cheng", -19515);
		addEntry("Chi", -19500);
		addEntry("Chong", -19484);
		addEntry("Chou", -19479);
		addEntry("Chu", -19467);
		addEntry("Chuai", -19289);
		addEntry("Chuan", -19288);
		addEntry("Chuang", -19281);
		addEntry("Chui", -19275);
		addEntry("Chun", -19270);
		addEntry("Chuo", -19263);
		addEntry("Ci", -19261);
		addEntry("Cong", -19249);
		addEntry("Cou", -19243);
		addEntry("Cu", -19242);
		addEntry("Cuan", -19238);
		addEntry("Cui", -19235);
		addEntry("Cun", -19227);
		addEntry("Cuo", -19224);
		addEntry("Da", -19218);
		addEntry("Dai", -19212);
		addEntry("Dan", -19038);
		addEntry("Dang", -19023);
		addEntry("Dao", -19018);
		addEntry("De", -19006);
		addEntry("Deng", -19003);
		addEntry("Di", -18996);
		addEntry("Dian", -18977);
		addEntry("Diao", -18961);
		addEntry("Die", -18952);
		addEntry("Ding", -18783);
		addEntry("Diu", -18774);
		addEntry("Dong", -18773);
		addEntry("Dou", -18763);
		addEntry("Du", -18756);
		addEntry("Duan", -18741);
		addEntry("Dui", -18735);
		addEntry("Dun", -18731);
		addEntry("Duo", -18722);
		addEntry("E", -18710);
		addEntry("En", -18697);
		addEntry("Er", -18696);
		addEntry("Fa", -18526);
		addEntry("Fan", -18518);
		addEntry("Fang", -18501);
		addEntry("Fei", -18490);
		addEntry("Fen", -18478);
		addEntry("Feng", -18463);
		addEntry("Fo", -18448);
		addEntry("Fou", -18447);
		addEntry("Fu", -18446);
		addEntry("Ga", -18239);
		addEntry("Gai", -18237);
		addEntry("Gan", -18231);
		addEntry("Gang", -18220);
		addEntry("Gao", -18211);
		addEntry("Ge", -18201);
		addEntry("Gei", -18184);
		addEntry("Gen", -18183);
		addEntry("Geng", -18181);
		addEntry("Gong", -18012);
		addEntry("Gou", -17997);
		addEntry("Gu", -17988);
		addEntry("Gua", -17970);
		addEntry("Guai", -17964);
		addEntry("Guan", -17961);
		addEntry("Guang", -17950);
		addEntry("Gui", -17947);
		addEntry("Gun", -17931);
		addEntry("Guo", -17928);
		addEntry("Ha", -17922);
		addEntry("Hai", -17759);
		addEntry("Han", -17752);
		addEntry("Hang", -17733);
		addEntry("Hao", -17730);
		addEntry("He", -17721);
		addEntry("Hei", -17703);
		addEntry("Hen", -17701);
		addEntry("Heng", -17697);
		addEntry("Hong", -17692);
		addEntry("Hou", -17683);
		addEntry("Hu", -17676);
		addEntry("Hua", -17496);
		addEntry("Huai", -17487);
		addEntry("Huan", -17482);
		addEntry("Huang", -17468);
		addEntry("Hui", -17454);
		addEntry("Hun", -17433);
		addEntry("Huo", -17427);
		addEntry("Ji", -17417);
		addEntry("Jia", -17202);
		addEntry("Jian", -17185);
		addEntry("Jiang", -16983);
		addEntry("Jiao", -16970);
		addEntry("Jie", -16942);
		addEntry("Jin", -16915);
		addEntry("Jing", -16733);
		addEntry("Jiong", -16708);
		addEntry("Jiu", -16706);
		addEntry("Ju", -16689);
		addEntry("Juan", -16664);
		addEntry("Jue", -16657);
		addEntry("Jun", -16647);
		addEntry("Ka", -16474);
		addEntry("Kai", -16470);
		addEntry("Kan", -16465);
		addEntry("Kang", -16459);
		addEntry("Kao", -16452);
		addEntry("Ke", -16448);
		addEntry("Ken", -16433);
		addEntry("Keng", -16429);
		addEntry("Kong", -16427);
		addEntry("Kou", -16423);
		addEntry("Ku", -16419);
		addEntry("Kua", -16412);
		addEntry("Kuai", -16407);
		addEntry("Kuan", -16403);
		addEntry("Kuang", -16401);
		addEntry("Kui", -16393);
		addEntry("Kun", -16220);
		addEntry("Kuo", -16216);
		addEntry("La", -16212);
		addEntry("Lai", -16205);
		addEntry("Lan", -16202);
		addEntry("Lang", -16187);
		addEntry("Lao", -16180);
		addEntry("Le", -16171);
		addEntry("Lei", -16169);
		addEntry("Leng", -16158);
		addEntry("Li", -16155);
		addEntry("Lia", -15959);
		addEntry("Lian", -15958);
		addEntry("Liang", -15944);
		addEntry("Liao", -15933);
		addEntry("Lie", -15920);
		addEntry("Lin", -15915);
		addEntry("Ling", -15903);
		addEntry("Liu", -15889);
		addEntry("Long", -15878);
		addEntry("Lou", -15707);
		addEntry("Lu", -15701);
		addEntry("Lv", -15681);
		addEntry("Luan", -15667);
		addEntry("Lue", -15661);
		addEntry("Lun", -15659);
		addEntry("Luo", -15652);
		addEntry("Ma", -15640);
		addEntry("Mai", -15631);
		addEntry("Man", -15625);
		addEntry("Mang", -15454);
		addEntry("Mao", -15448);
		addEntry("Me", -15436);
		addEntry("Mei", -15435);
		addEntry("Men", -15419);
		addEntry("Meng", -15416);
		addEntry("Mi", -15408);
		addEntry("Mian", -15394);
		addEntry("Miao", -15385);
		addEntry("Mie", -15377);
		addEntry("Min", -15375);
		addEntry("Ming", -15369);
		addEntry("Miu", -15363);
		addEntry("Mo", -15362);
		addEntry("Mou", -15183);
		addEntry("Mu", -15180);
		addEntry("Na", -15165);
		addEntry("Nai", -15158);
		addEntry("Nan", -15153);
		addEntry("Nang", -15150);
		addEntry("Nao", -15149);
		addEntry("Ne", -15144);
		addEntry("Nei", -15143);
		addEntry("Nen", -15141);
		addEntry("Neng", -15140);
		addEntry("Ni", -15139);
		addEntry("Nian", -15128);
		addEntry("Niang", -15121);
		addEntry("Niao", -15119);
		addEntry("Nie", -15117);
		addEntry("Nin", -15110);
		addEntry("Ning", -15109);
		addEntry("Niu", -14941);
		addEntry("Nong", -14937);
		addEntry("Nu", -14933);
		addEntry("Nv", -14930);
		addEntry("Nuan", -14929);
		addEntry("Nue", -14928);
		addEntry("Nuo", -14926);
		addEntry("N", -14922);
		addEntry("Ou", -14921);
		addEntry("Pa", -14914);
		addEntry("Pai", -14908);
		addEntry("Pan", -14902);
		addEntry("Pang", -14894);
		addEntry("Pao", -14889);
		addEntry("Pei", -14882);
		addEntry("Pen", -14873);
		addEntry("Peng", -14871);
		addEntry("Pi", -14857);
		addEntry("Pian", -14678);
		addEntry("Piao", -14674);
		addEntry("Pie", -14670);
		addEntry("Pin", -14668);
		addEntry("Ping", -14663);
		addEntry("Po", -14654);
		addEntry("Pu", -14645);
		addEntry("Qi", -14630);
		addEntry("Qia", -14594);
		addEntry("Qian", -14429);
		addEntry("Qiang", -14407);
		addEntry("Qiao", -14399);
		addEntry("Qie", -14384);
		addEntry("Qin", -14379);
		addEntry("Qing", -14368);
		addEntry("Qiong", -14355);
		addEntry("Qiu", -14353);
		addEntry("Qu", -14345);
		addEntry("Quan", -14170);
		addEntry("Que", -14159);
		addEntry("Qun", -14151);
		addEntry("Ran", -14149);
		addEntry("Rang", -14145);
		addEntry("Rao", -14140);
		addEntry("Re", -14137);
		addEntry("Ren", -14135);
		addEntry("Reng", -14125);
		addEntry("Ri", -14123);
		addEntry("Rong", -14122);
		addEntry("Rou", -14112);
		addEntry("Ru", -14109);
		addEntry("Ruan", -14099);
		addEntry("Rui", -14097);
		addEntry("Run", -14094);
		addEntry("Ruo", -14092);
		addEntry("Sa", -14090);
		addEntry("Sai", -14087);
		addEntry("San", -14083);
		addEntry("Sang", -13917);
		addEntry("Sao", -13914);
		addEntry("Se", -13910);
		addEntry("Sen", -13907);
		addEntry("Seng", -13906);
		addEntry("Sha", -13905);
		addEntry("Shai", -13896);
		addEntry("Shan", -13894);
		addEntry("Shang", -13878);
		addEntry("Shao", -13870);
		addEntry("She", -13859);
		addEntry("Shen", -13847);
		addEntry("Sheng", -13831);
		addEntry("Shi", -13658);
		addEntry("Shou", -13611);
		addEntry("Shu", -13601);
		addEntry("Shua", -13406);
		addEntry("Shuai", -13404);
		addEntry("Shuan", -13400);
		addEntry("Shuang", -13398);
		addEntry("Shui", -13395);
		addEntry("Shun", -13391);
		addEntry("Shuo", -13387);
		addEntry("Si", -13383);
		addEntry("Song", -13367);
		addEntry("Sou", -13359);
		addEntry("Su", -13356);
		addEntry("Suan", -13343);
		addEntry("Sui", -13340);
		addEntry("Sun", -13329);
		addEntry("Suo", -13326);
		addEntry("Ta", -13318);
		addEntry("Tai", -13147);
		addEntry("Tan", -13138);
		addEntry("Tang", -13120);
		addEntry("Tao", -13107);
		addEntry("Te", -13096);
		addEntry("Teng", -13095);
		addEntry("Ti", -13091);
		addEntry("Tian", -13076);
		addEntry("Tiao", -13068);
		addEntry("Tie", -13063);
		addEntry("Ting", -13060);
		addEntry("Tong", -12888);
		addEntry("Tou", -12875);
		addEntry("Tu", -12871);
		addEntry("Tuan", -12860);
		addEntry("Tui", -12858);
		addEntry("Tun", -12852);
		addEntry("Tuo", -12849);
		addEntry("Wa", -12838);
		addEntry("Wai", -12831);
		addEntry("Wan", -12829);
		addEntry("Wang", -12812);
		addEntry("Wei", -12802);
		addEntry("Wen", -12607);
		addEntry("Weng", -12597);
		addEntry("Wo", -12594);
		addEntry("Wu", -12585);
		addEntry("Xi", -12556);
		addEntry("Xia", -12359);
		addEntry("Xian", -12346);
		addEntry("Xiang", -12320);
		addEntry("Xiao", -12300);
		addEntry("Xie", -12120);
		addEntry("Xin", -12099);
		addEntry("Xing", -12089);
		addEntry("Xiong", -12074);
		addEntry("Xiu", -12067);
		addEntry("Xu", -12058);
		addEntry("Xuan", -12039);
		addEntry("Xue", -11867);
		addEntry("Xun", -11861);
		addEntry("Ya", -11847);
		addEntry("Yan", -11831);
		addEntry("Yang", -11798);
		addEntry("Yao", -11781);
		addEntry("Ye", -11604);
		addEntry("Yi", -11589);
		addEntry("Yin", -11536);
		addEntry("Ying", -11358);
		addEntry("Yo", -11340);
		addEntry("Yong", -11339);
		addEntry("You", -11324);
		addEntry("Yu", -11303);
		addEntry("Yuan", -11097);
		addEntry("Yue", -11077);
		addEntry("Yun", -11067);
		addEntry("Za", -11055);
		addEntry("Zai", -11052);
		addEntry("Zan", -11045);
		addEntry("Zang", -11041);
		addEntry("Zao", -11038);
		addEntry("Ze", -11024);
		addEntry("Zei", -11020);
		addEntry("Zen", -11019);
		addEntry("Zeng", -11018);
		addEntry("Zha", -11014);
		addEntry("Zhai", -10838);
		addEntry("Zhan", -10832);
		addEntry("Zhang", -10815);
		addEntry("Zhao", -10800);
		addEntry("Zhe", -10790);
		addEntry("Zhen", -10780);
		addEntry("Zheng", -10764);
		addEntry("Zhi", -10587);
		addEntry("Zhong", -10544);
		addEntry("Zhou", -10533);
		addEntry("Zhu", -10519);
		addEntry("Zhua", -10331);
		addEntry("Zhuai", -10329);
		addEntry("Zhuan", -10328);
		addEntry("Zhuang", -10322);
		addEntry("Zhui", -10315);
		addEntry("Zhun", -10309);
		addEntry("Zhuo", -10307);
		addEntry("Zi", -10296);
		addEntry("Zong", -10281);
		addEntry("Zou", -10274);
		addEntry("Zu", -10270);
		addEntry("Zuan", -10262);
		addEntry("Zui", -10260);
		addEntry("Zun", -10256);
		// Last start in the table; getSpellByAscii assigns codes from here up to -10247 to this
		// syllable.
		addEntry("Zuo", -10254);

	}

	// 获取中文汉字AscII 返回ASCII
	public static int getCnAscii(char cn) {
		byte[] bytes = null;
		try {
			// getBytes with a charset name can throw a checked exception; it is turned into 0, the
			// value getFullSpell treats as "keep the character".
			bytes = String.valueOf(cn).getBytes("GBK");
		} catch (Exception e) {
			return 0;
		}
		// A byte count of zero or more than two is rejected with 0.
		if (bytes == null || bytes.length > 2 || bytes.length <= 0) { // 错误
			return 0;
		}
		if (bytes.length == 1) { // 英文字符
			// A single byte is returned as its signed value, so ASCII characters come back as 0 to
			// 127.
			return bytes[0];
		}
		if (bytes.length == 2) { // 中文字符
			// Adding 256 turns a negative signed byte into its unsigned value.
			int hightByte = 256 + bytes[0];
			int lowByte = 256 + bytes[1];
			// Joins the two bytes into a 16-bit code and shifts it below zero. Example: bytes -80
			// and -95 give 176 and 161; 256*176+161=45217, and 45217-65536=-20319, the first start
			// in PyMap.
			return (256 * hightByte + lowByte) - 256 * 256;
		}
		return 0; // 错误
	}

	/**
	 * 根据ASCII码返回拼音,如果找不到返回null
	 * 
	 * @param Ascii
	 * @return String
	 */
	public static String getSpellByAscii(int Ascii) {

		int rangeStart;
		String spell = null;

		Object ascii = null;
		// Positive codes under 160 are single-byte characters and map to themselves.
		if (Ascii > 0 && Ascii < 160) // 单字符
		{
			return String.valueOf((char) Ascii);
		}

		// Codes outside the span covered by PyMap go straight to the special cases, which can
		// return null.
		if (Ascii < -20319 || Ascii > -10247) // 不知道的字符
			return specialSpell(Ascii);

		Set keySet = PyMap.keySet();
		Iterator it = keySet.iterator();

		// rangeStart begins at the first entry's value, so the first pass only records that entry;
		// it cannot match, because the range [-20319,-20319) is empty.
		rangeStart = -20319;
		spell = null;
		while (it.hasNext()) {
			// 使用迭代器遍列LinkedHashMap
			String key = (String) it.next();
			ascii = PyMap.get(key);
			// 取得区间极限值
			if (ascii instanceof Integer) {
				int int_ascii = ((Integer) ascii).intValue();
				// Returns the previous syllable when the code lies between that syllable's start
				// and this entry's start. Example: -20318 is recorded past A (start -20319), then
				// on Ai (-20317) falls in [-20319,-20317) and returns A.
				if (Ascii >= rangeStart && Ascii < int_ascii)
					return spell == null ? key : spell;
				else {
					// 记录上一个区间的拼音
					spell = key;
					rangeStart = int_ascii;
				}
			}
		}

		// Codes at or after the last start (-10254) belong to its syllable.
		if (spell != null && Ascii >= rangeStart)
			return spell;
		// Falls back to the special cases when no range claimed the code.
		return specialSpell(Ascii);

	}

	// 扩充特殊内容
	private static String specialSpell(int ascii) {
		// Codes handled one by one. Four of them return an empty string, so getFullSpell drops
		// those characters; any code not listed gives null.
		switch (ascii) {
		// 添加新的特殊汉字和拼音
		case -4133:
			return "Tang";
		case -3856:
			return "Sha";
		case -6190:
			return "Sao";
		case -24158:
		case -24071:
		case -23640:
		case -23639:
			return "";
		case -4399:
			return "Tai";
		case -8755:
			return "Cui";
		case -6934:
			return "Huang";
		case -5146:
			return "Jing";
		case -5653:
			return "Bin";
		case -10249:
			return "Zuo";
		case -9241:
			return "Tuo";
		case -4178:
			return "Li";
		case -4397:
			return "Ban";
		case -5145:
			return "Yan";
		case -4185:
			return "An";

		}
		return null;
	}

	/**
	 * 判断Ascii是否为单字节字符
	 * 
	 * @return true 单字节字符, false 非单字节字符
	 */
	private static boolean isAscii(int ascii) {
		// Uses the same 1 to 159 bound as getSpellByAscii for characters that pass through
		// unchanged.
		if (ascii > 0 && ascii < 160)
			return true;
		else
			return false;
	}

	/**
	 * 得到一串汉字的标准拼音
	 * 
	 * @param cn
	 * @return String
	 */
	public static String getFullSpell(String cn) {
		// Null or blank input is returned as is, so null gives null and whitespace-only text keeps
		// its spaces.
		if (null == cn || cn.trim().length() == 0)
			return cn;
		int bechanged = 0;
		char[] arr = cn.toCharArray();
		StringBuffer spellStr = new StringBuffer();
		StringBuffer spellBuf = new StringBuffer();
		int length = arr.length;
		for (int i = 0; i < length; i++) { // 遍历字符串

			// Code 0, from an encoding failure or an unexpected byte count, keeps the original
			// character.
			int ascii = getCnAscii(arr[i]);
			if (ascii == 0) {
				spellStr.append(arr[i]);
			} else {
				// Single-byte characters come back as themselves, and Chinese characters as a
				// capitalized syllable with no separator, so syllables run together in the output.
				String spellTmp = getSpellByAscii(ascii);
				if (spellTmp == null) {
					// The message is shaped as a case label for specialSpell, with the character
					// on a comment line, so it can be pasted into that switch.
					LOGGER.error("不能识别中文的拼音：case "+ ascii + ":\r\n" + "// "+arr[i]+ "\r\n"+ "return \"\";\r\n");
					spellStr.append(arr[i]);
				} else {
					spellStr.append(spellTmp);
				}
				if (!isAscii(ascii)) { // 非单字节字符
					bechanged = 1;
					spellBuf.append("");
				}
			}
		}
		if (bechanged != 0) { // 不只有Ascii 存在汉字
			spellBuf.append("");
			spellBuf.append(spellStr.toString());
		} else
			spellBuf.append(spellStr.toString());
		return spellBuf.toString();
	}

	/**
	 * 取得一段汉字的首码
	 * 
	 * @param cn
	 * @return String
	 */
	public static String getFirstSpell(String cn) {
		// Returns only the first initial letter, not a syllable, because it delegates to
		// getFirstLetter.
		return getFirstLetter(cn);
	}

	/**
	 * Logs sample conversions of Chinese mixed with letters, punctuation, spaces and digits
	 * through both paths.
	 */
	public static void main(String[] args) {
		LOGGER.info("字符测试======================================");
		LOGGER.info(getLetter("汉字"));
		LOGGER.info(getLetter("a汉字"));
		LOGGER.info(getLetter(";汉字"));
		LOGGER.info(getLetter(" 汉字"));
		LOGGER.info(getLetter("0汉字"));

		String ah = null;
		try {
			// Encodes with the platform default charset and decodes as GBK, so ah equals the
			// literal only when the default is GBK. If this throws, ah stays null and getFullSpell
			// returns null.
			ah = new String("中国".getBytes(), "GBK");
		} catch (Exception e) {
		}

		LOGGER.info("Spell=" + getFullSpell(ah));
		LOGGER.info("Spell=" + getFullSpell("中国"));

		String bh = "镗坨";

		LOGGER.info("镗=" + getFirstLetter(bh) + " 镗=" + getLetter(bh)
				+ " : " + getFullSpell(bh));

		 // Any character in this sample that neither table maps is logged, and the run continues.
		 String enumString =
		 "殡仪服务员（）※、驳筑、集拆坨盐工转换钛冶炼工转换萃取工钛冶炼硝酸铵生产碳酸氢铵丙烯腈丁二烯苯乙烯共聚物冷作钣金缫丝印染成品定等装潢酱腌菜保健刮痧师锂离子蓄电池";
		 LOGGER.info(enumString + " \r\n首字符：" + getLetter(enumString));
		 LOGGER.info("全拼："+getFullSpell(enumString));
	}

}
