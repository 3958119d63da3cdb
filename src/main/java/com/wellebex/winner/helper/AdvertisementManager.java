/*
 * Lazily parses the "advertisement" preference into one shared list of advertisements and hands it
 * out through getAllAdvertisements, which creates the single instance on its first call. An empty
 * stored string leaves the list null, so callers then receive null rather than an empty list.
 */
package com.wellebex.winner.helper;

import android.text.TextUtils;

import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.model.Advertisement;

import java.util.ArrayList;
import java.util.List;

public class AdvertisementManager {

	private static AdvertisementManager instance;
	private List<Advertisement> advertisements;

	private AdvertisementManager() {
		String value = WinnerApplication.getInstance().getPreferenceStore().getString("advertisement");
		if (!TextUtils.isEmpty(value)) {
			String[] items = value.split(",");
			advertisements = new ArrayList<Advertisement>(items.length - 1);
			for (int i = 0; i < items.length; i++) {

				// Entries are split on commas and fields on pipes. An entry with fewer than three
				// fields is skipped and fields past the third are ignored, so "a|b|c|d" gives
				// Advertisement(a, b, c).
				String[] data = items[i].split("\\|");
				if (data.length >= 3) {
					advertisements.add(new Advertisement(data[0], data[1], data[2]));
				}
			}
		}
	}

	public static void init() {
		if (instance == null)
			instance = new AdvertisementManager();
	}

	public static List<Advertisement> getAllAdvertisements() {
		init();
		return instance.getAdvertisements();
	}

	public List<Advertisement> getAdvertisements() {
		if (advertisements == null)
			init();
		return advertisements;
	}
}
