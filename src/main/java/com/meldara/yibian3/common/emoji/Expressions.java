/*
 * Two index-aligned tables of 21 emoji entries: drawable ids and the bracketed text tokens that
 * stand for them, so the id at position i pairs with the token at position i. replaceStrings
 * builds a new array from two parallel string arrays.
 */
package com.meldara.yibian3.common.emoji;

import com.meldara.yibian3.R;

public class Expressions {

	/**
	 * Order matters, because ShowFaceUtil passes this array and expressionImgNames together, and
	 * entries are matched by index.
	 */
	public static int[] expressionImgs = new int[] { R.mipmap.b_laugh,
			R.mipmap.b_shy, R.mipmap.b_whistle, R.mipmap.b_brief,
			R.mipmap.b_cry, R.mipmap.b_angry, R.mipmap.b_lechery,
			R.mipmap.b_laugucry, R.mipmap.b_shock, R.mipmap.b_dull,
			R.mipmap.h_doubt,
			R.mipmap.h_sweat, R.mipmap.h_grief,
			R.mipmap.h_tsun, R.mipmap.h_laugh, R.mipmap.h_cry,
			R.mipmap.h_smile, R.mipmap.h_devil, R.mipmap.h_smoke,
			R.mipmap.h_amazed, R.mipmap.h_grim};

	public static String[] expressionImgNames = {"[b_laugh]", "[b_shy]", "[b_whistle]", "[b_brief]",
			"[b_cry]", "[b_angry]", "[b_lechery]",
			"[b_laugucry]", "[b_shock]", "[b_dull]", "[h_doubt]","[h_sweat]",
			"[h_grief]", "[h_tsun]","[h_laugh]", "[h_cry]", "[h_smile]",
			"[h_devil]", "[h_smoke]", "[h_amazed]", "[h_grim]"};

	/**
	 * back String[], each element of the first array replaced by the element
	 * of the second array at the same index
	 * 
	 */
	public static String[] replaceStrings(String[] imgFileNames,
			String[] imgFileNames2) {
		// The result is sized by the first array, so the second must be at least as long, or
		// indexing it throws.
		String[] all = new String[imgFileNames.length];
		for (int i = 0; i < imgFileNames.length; i++) {
			// Replacing a string's whole text with the counterpart always yields imgFileNames2[i];
			// for example, "x" with "[b_laugh]" gives "[b_laugh]".
			all[i] = imgFileNames[i].replace(imgFileNames[i], imgFileNames2[i]);
		}
		return all;
	}

}
