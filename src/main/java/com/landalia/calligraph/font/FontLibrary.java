/*
 * Keeps one shared instance holding calligraphy font names, a list of loaded fonts, a cache of
 * random common characters and the text being worked on. Building the instance fills the cache
 * with 100 characters drawn from commonChars and sets up two name arrays that match by index.
 * getPngUrl turns the current text into an image address built from its UTF-8 percent-encoding.
 */
package com.landalia.calligraph.font;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public final class FontLibrary {

	private final int cacheSize = 100;

	/**
	 * Created eagerly when the class loads, so getInstance never returns null.
	 */
	private static FontLibrary instance = new FontLibrary();
	
	public String imageUrlTemplate = "http://maobizi.fantizi5.com/imgmini.php?zitiid={id}&zitiin={utf8chinese}";
	public String text = "";
	public int selectedIndex = 0;
	
	final String commonChars = "的一是在不了有和人这中大为上个国我以要他时" +
			"来用们生到作地于出就分对成会可主发年动同工也能下过子说产种面" + 
			"而方后多定行学法所民得经十三之进着等部度家电力里如水化高自" + 
			"二理起小物现实加量都两体制机当使点从业本去把性好应开它合还" + 
			"因由其些然前外天政四日那社义事平形相全表间样与关各重新线内" + 
			"数正心反你明看原又么利比或但质气第向道命此变条只没结解问意" + 
			"建月公无系军很情者最立代想已通并提直题党程展五果料象员革位" + 
			"入常文总次品式活设及管特件长求老头基资边流路级少图山统接知" + 
			"较将组见计别她手角期根论运农指几九区强放决西被干做必战先回" + 
			"则任取据处队南给色光门即保治北造百规热领七海口东导器压志世" + 
			"金增争济阶油思术极交受联什认六共权收证改清己美再采转更单风" + 
			"切打白教速花带安场身车例真务具万每目至达走积示议声报斗完类" + 
			"八离华名确才科张信马节话米整空元况今集温传土许步群广石记需" + 
			"段研界拉林律叫且究观越织装影算低持音众书布复容儿须际商非验" + 
			"连断深难近矿千周委素技备半办青省列习响约支般史感劳便团往酸" + 
			"历市克何除消构府称太准精值号率族维划选标写存候毛亲快效斯院" + 
			"查江型眼王按格养易置派层片始却专状育厂京识适属圆包火住调满" + 
			"县局照参红细引听该铁价严";
	
	public List randomChars = new ArrayList();
	
	public static FontLibrary getInstance(){
		return instance;
	}
	
	/**
	 * Instance field initializers run before this body, so commonChars and randomChars are ready
	 * when fillRandomChars runs.
	 */
	private FontLibrary(){
		fillRandomChars();
		loadedFonts = new ArrayList();
		
		fontFileNames = new String[]{
				"yanzhenqingkaishu",
				"liugongquankaishu",
				"ouyangxun",
				"zhaomengfukaishu",
				"maozedong",
				"kaishu",
				"xingshu",
				"zhuanshu2",
				"lishu",
				"jinwen"
		};
		
		// Entries line up by index with fontFileNames, and both arrays hold ten names.
		fontDisplayNames = new String[]{
				"颜真卿字体",
				"柳公权字体",
				"欧阳询字体",
				"赵孟頫字体",
				"毛泽东字体",
				"楷书",
				"行书",
				"篆书",
				"隶书",
				"金文"
		};
	}
	
	public String[] fontFileNames;
	public String[] fontDisplayNames;
	public List loadedFonts;
	
	private void fillRandomChars(){
		Random random = new Random();
		int limit = commonChars.length();
		// Each draw is independent, so the 100 entries may repeat characters.
		for(int index = 0; index < cacheSize; index++){
			
			// Any character of commonChars, the last one included, can be picked.
			int randomInt = random.nextInt(limit);
			
			Character character = commonChars.charAt(randomInt);
			
			randomChars.add(character.toString());
		}
	}
	
	public final String getPngUrl(){
		String result = "";
		// Empty text yields an empty string, and so does a failed encoding, since encode is the
		// first assignment.
		if(text.length() > 0){
			try {
				result = URLEncoder.encode(text, "utf-8");
				// For the text "中" the encoding is "%E4%B8%AD", which becomes "E4B8AD" once the
				// percent signs are removed.
				result = result.replace("%", "");
				result = "http://www.fantizi5.com/zi/ziyuantu/"
						+result+".png";
			} catch (Exception e) {
			}
		}
		
		return result;
	}
}
