/*
 * Keeps background choices in static fields: the local and remote entry arrays, a bonus array, and
 * shared mutable state (a position, selected and cached URI lists, a delay) that is visible to
 * every caller in the process. getDrawableResId maps each of the ten local entry strings to its
 * nature drawable resource and returns 0 for anything else. The state is never reset by this
 * class, so values written by one screen stay visible to later readers.
 */
package com.km.fbcover.bitmaps;

import com.km.collagemania.R;

import java.util.ArrayList;

public class BackgroundCatalog {

	/**
	 * Order matters: it matches the comparison chain in getDrawableResId, entry by entry.
	 */
	public static final String localUris[] = {
			"drawable://2130837870",
			"drawable://2130837871",
			"drawable://2130837872",
			"drawable://2130837873",
			"drawable://2130837874",
			"drawable://2130837875",
			"drawable://2130837876",
			"drawable://2130837877",
			"drawable://2130837878",
			"drawable://2130837879",
	};
	/**
	 * Starts at 0 and is never range-checked here; callers must keep it within whichever array
	 * they index.
	 */
	public static int position = 0;
	/**
	 * Starts empty and is changed only by outside code.
	 */
	public static ArrayList<String> selectedUris = new ArrayList<String>();
	/**
	 * The local strings come first, at indexes 0 to 9, followed by twenty-nine http addresses
	 * numbered 11 to 39, for thirty-nine entries in all.
	 */
	public static final String remoteUris[] = {

			"drawable://2130837870",
					"drawable://2130837871",
					"drawable://2130837872",
					"drawable://2130837873",
					"drawable://2130837874",
					"drawable://2130837875",
					"drawable://2130837876",
					"drawable://2130837877",
					"drawable://2130837878",
					"drawable://2130837879",

					"http://backgrounds.photoframes.example/natureframes/nature11.jpg",
					"http://backgrounds.photoframes.example/natureframes/nature12.jpg",
					"http://backgrounds.photoframes.example/natureframes/nature13.jpg",
					"http://backgrounds.photoframes.example/natureframes/nature14.jpg",
					"http://backgrounds.photoframes.example/natureframes/nature15.jpg",
					"http://backgrounds.photoframes.example/natureframes/nature16.jpg",
					"http://backgrounds.photoframes.example/natureframes/nature17.jpg",
					"http://backgrounds.photoframes.example/natureframes/nature18.jpg",
					"http://backgrounds.photoframes.example/natureframes/nature19.jpg",
					"http://backgrounds.photoframes.example/natureframes/nature20.jpg",
					"http://backgrounds.photoframes.example/natureframes/nature21.jpg",
					"http://backgrounds.photoframes.example/natureframes/nature22.jpg",
					"http://backgrounds.photoframes.example/natureframes/nature23.jpg",
					"http://backgrounds.photoframes.example/natureframes/nature24.jpg",
					"http://backgrounds.photoframes.example/natureframes/nature25.jpg",
					"http://backgrounds.photoframes.example/natureframes/nature26.jpg",
					"http://backgrounds.photoframes.example/natureframes/nature27.jpg",
					"http://backgrounds.photoframes.example/natureframes/nature28.jpg",
					"http://backgrounds.photoframes.example/natureframes/nature29.jpg",
					"http://backgrounds.photoframes.example/natureframes/nature30.jpg",
					"http://backgrounds.photoframes.example/natureframes/nature31.jpg",
					"http://backgrounds.photoframes.example/natureframes/nature32.jpg",
					"http://backgrounds.photoframes.example/natureframes/nature33.jpg",
					"http://backgrounds.photoframes.example/natureframes/nature34.jpg",
					"http://backgrounds.photoframes.example/natureframes/nature35.jpg",
					"http://backgrounds.photoframes.example/natureframes/nature36.jpg",
					"http://backgrounds.photoframes.example/natureframes/nature37.jpg",
					"http://backgrounds.photoframes.example/natureframes/nature38.jpg",
					"http://backgrounds.photoframes.example/natureframes/nature39.jpg",
	};

	/**
	 * Walks the ten local strings with a case-insensitive comparison and returns the resource for
	 * the first match, for example the third local entry gives nature03. Remote addresses, bonus
	 * entries and unknown strings fall through to 0, and a null argument throws
	 * NullPointerException.
	 */
	public static int getDrawableResId(String localUri)
	{
		if(localUri.equalsIgnoreCase("drawable://2130837870"))
			return R.drawable.nature01;
		else if(localUri.equalsIgnoreCase("drawable://2130837871"))
			return R.drawable.nature02;
		else if(localUri.equalsIgnoreCase("drawable://2130837872"))
			return R.drawable.nature03;
		else if(localUri.equalsIgnoreCase("drawable://2130837873"))
			return R.drawable.nature04;
		else if(localUri.equalsIgnoreCase("drawable://2130837874"))
			return R.drawable.nature05;
		else if(localUri.equalsIgnoreCase("drawable://2130837875"))
			return R.drawable.nature06;
		else if(localUri.equalsIgnoreCase("drawable://2130837876"))
			return R.drawable.nature07;
		else if(localUri.equalsIgnoreCase("drawable://2130837877"))
			return R.drawable.nature08;
		else if(localUri.equalsIgnoreCase("drawable://2130837878"))
			return R.drawable.nature09;
		else if(localUri.equalsIgnoreCase("drawable://2130837879"))
			return R.drawable.nature10;
		else
			return 0;

	}
	/**
	 * Shared list that starts empty; no code here fills it.
	 */
	public static ArrayList<String> cachedUris = new ArrayList<String>();
	/**
	 * Five extra entries, outside the getDrawableResId mapping. The field is not final, so callers
	 * may swap in another array.
	 */
	public static String bonusUris[] = {
			"drawable://2130837880",
			"drawable://2130837881",
			"drawable://2130837882",
			"drawable://2130837883",
			"drawable://2130837884",
	};
	/**
	 * Starts at 1000 and may be changed by any caller; this class does not use it.
	 */
	public static int delayMillis = 1000;
}
