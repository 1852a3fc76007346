/*
 * Keeps app-wide constants and mutable shared state in static fields: string keys, paging and pull
 * codes, storage folders under ROOTPATH, the current user and app models, and the quick-mode
 * lists.
 */
package com.weltera.utils;

import com.weltera.R;
import com.weltera.data.model.AppModel;
import com.weltera.data.model.UserModel;

import java.util.HashMap;
import java.util.Map;

public class Contents {
	public static final String CODE = "infoId";
	public static final String CLUBOPICADS = "clubpicads";
	public static final String DISCOVERRADIOUS = "discoverradious";
	public static final String DISCOVERLINES = "discoverlines";
	public static final String TRAVLESNOTE = "travlesnote";
	public static final String DISCOVEREQUIP = "discoverequip";
	public static final String DISCOVEREQUIPADS = "discoverequipads";
	public static final String DISCOVERDESTION = "discoverdestion";
	public static final String DISCOVER = "discover";
	public static final String USERINFO = "userinfo";
	public static final String IMG = "img";
	public static final String TYPE = "type";
	public static final String ACTIVITYS = "activitys";
	public static final String ACTIVITYSHORT = "activityshort";
	public static final String ACTIVITYPRICE = "activityprice";
	public static final String ACTIVITYDAY = "activityday";
	public static final String ACTIVITYHOT = "activityhot";
	public static final String FINDADS = "findads";
	public static final String ADIMG = "adimg";
	public static final String USERS = "users";
	public static final String ISFIRST = "isfirst";
	public static final String CLUBADS = "clubads";
	public static final String COLLECTMARKS = "collectMarks";
	public static final String FILENAME = "fileHistory";
	public static final int PAGENUM =20;
	/**
	 * PULLUP, PULLDOWN and PULLNO are the distinct codes 1, 2 and 3, so a switch can tell them
	 * apart.
	 */
	public static final int PULLUP = 1;
	public static final int PULLDOWN = 2;
	public static final int PULLNO = 3;
	
	public static final String ROOTPATH = "/IselfDriving";
	/**
	 * UPDATE, PICPATH and TEMPPATH are subfolders of ROOTPATH and end in a slash, so a file name
	 * can be appended directly.
	 */
	public static final String UPDATE = "/IselfDriving/update/";
	public static final String PICPATH = "/IselfDriving/image/";
	public static final String TEMPPATH = "/IselfDriving/temp/";
	
	public static final float a = 2.412f;
	public static final float b = 1.525f;
	public static final float c = 0.723f;
	
	public static final float x = 2.15f;
	public static final float y = 2.48f;
	public static final String UPAS = "YOUR_UPAS";
	public static final String UID = "YOUR_UID";
	/**
	 * Both start at -1 and are plain mutable statics, shared by every class that reads or writes
	 * them.
	 */
	public static int resultCode = -1, requestCode = -1;
	/**
	 * Created when the class loads, so user and app are non-null until some code assigns something
	 * else.
	 */
	public static UserModel user = new UserModel();
	public static  AppModel app = new AppModel();
	/**
	 * QUICKMODE, ITEMTITLE and ITEMCLUB each hold four entries matched by index: index 0 pairs hot
	 * with 热门地点 and ACTIVITYHOT, and index 3 pairs discount with 折扣专场 and ACTIVITYPRICE.
	 */
	public static final String[] QUICKMODE = {
		"hot","month","short","discount"	
	};
	public static final String[] ITEMTITLE = {
		"热门地点","本月出发","短途自驾","折扣专场"
	};
	public static final String[] ITEMCLUB = {
		Contents.ACTIVITYHOT,Contents.ACTIVITYDAY,Contents.ACTIVITYSHORT,Contents.ACTIVITYPRICE	
	};
	/**
	 * All of these start at 0, so any read before they are assigned returns zero.
	 */
	public static int ha=0,wa=0,hb=0,wb=0,hc=0,wc=0,h=0,w=0,ah=0;
	public static Map<String, String> collects = new HashMap<String, String>();
	public static final int[] itemid = {R.id.club_destion, R.id.club_radious, R.id.club_lines, R.id.club_equment };
}
