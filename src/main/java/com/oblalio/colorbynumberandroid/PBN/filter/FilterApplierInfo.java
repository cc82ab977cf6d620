/*
 * Describes one entry of the filter picker: a localized display name and a thumbnail drawable,
 * both picked from a preset type, together with that preset type and a menu type. The constructor
 * reads the name from resources through the given context, so that context must be able to supply
 * resources. Every instance built here is marked FILTERS_ITEM. FILTERS_MENU is never set by this
 * class.
 */
package com.oblalio.colorbynumberandroid.PBN.filter;

import android.content.Context;

import com.oblalio.colorbynumberandroid.R;

public class FilterApplierInfo
{
	public String filtername;
	public int filterImageRes;
	public int color;
	public FilterApplierMenuType menuType;
	public FilterPresetType presetType;

	/**
	 * kNumberOfPresets has no case below, so it leaves filtername null and filterImageRes 0. The
	 * color field is not assigned by this constructor.
	 */
	public FilterApplierInfo(Context context, FilterPresetType type)
	{
		presetType = type;
		menuType = FilterApplierMenuType.FILTERS_ITEM;
		switch (presetType)
		{
			case kNoPreset:
				filtername = context.getResources().getString(R.string.original_text);
				filterImageRes = R.drawable.filterthumbnonepreset;
				break;
			case kPresetBlueEvening:
				filtername = context.getResources().getString(R.string.blue_evening_text);
				filterImageRes = R.drawable.filterthumbeveningn;
				break;
			case kPresetDreamScene:
				filtername = context.getResources().getString(R.string.dream_scene_text);
				filterImageRes = R.drawable.filterthumbdreamn;
				break;
			case kPresetVintage:
				filtername = context.getResources().getString(R.string.vintage_text);
				filterImageRes = R.drawable.filterthumbvintage;
				break;
			case kPresetDuotone:
				filtername = context.getResources().getString(R.string.duotone_text);
				filterImageRes = R.drawable.filterthumbduochrome;
				break;
			case kPresetNanquin:
				filtername = context.getResources().getString(R.string.chineseink_text);
				filterImageRes = R.drawable.filterthumbnanquin;
				break;
			case kPresetCrispy:
				filtername = context.getResources().getString(R.string.filters_grain);
				filterImageRes = R.drawable.filterthumbcrispy;
				break;
			case kPresetRippled:
				filtername = context.getResources().getString(R.string.rippled_text);
				filterImageRes = R.drawable.filterthumbripple;
				break;
			case kPresetBokeh:
				filtername = context.getResources().getString(R.string.bokeh_text);
				filterImageRes = R.drawable.filter_thumb_bokeh;
				break;
			case kPresetPopArt:
				filtername = context.getResources().getString(R.string.popart_text);
				filterImageRes = R.drawable.filterthumbpopart;
				break;
			case kPresetNeon:
				filtername = context.getResources().getString(R.string.neon_text);
				filterImageRes = R.drawable.filter_thumb_neon;
				break;
			case kPresetWatercolor:
				filtername = context.getResources().getString(R.string.watercolor_text);
				filterImageRes = R.drawable.filter_thumb_watercolor;
				break;
			case kPresetBrittofy:
				filtername = context.getResources().getString(R.string.collage_text);
				filterImageRes = R.drawable.filterthumbbrittofy;
				break;
		}
	}

	/**
	 * FilterPagerFragment uses FILTERS_MENU as the list state in which presets are shown. A
	 * FILTERS_ITEM entry is a cell that can show the selection highlight.
	 */
	public enum FilterApplierMenuType
	{
		/// Menus
		FILTERS_MENU,

		/// Items
		FILTERS_ITEM,
	}

	/**
	 * kNumberOfPresets comes last, so its ordinal, 13, equals the count of real presets. A new
	 * preset must go before it to keep that true. Declaration order differs from the switch order
	 * above.
	 */
	public enum FilterPresetType
	{
		kNoPreset, kPresetBlueEvening, kPresetDreamScene, kPresetVintage, kPresetDuotone, kPresetNanquin, kPresetCrispy, kPresetRippled, kPresetPopArt, kPresetBrittofy, kPresetWatercolor,
		kPresetBokeh, kPresetNeon, kNumberOfPresets,
	}
}
