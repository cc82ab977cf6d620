/*
 * Shows the filter presets as a horizontal scrolling list whose cells and selection state come
 * from the parent FilterFragment3. onCreateView builds the list and casts the parent fragment, so
 * this fragment must be added as a child of FilterFragment3. The adapter reads the parent's
 * presetArray and presetSelectedIndex on every bind. A tap writes the new index back to the parent
 * and asks it to change the preset, then every cell is rebound so the highlight moves.
 */
package com.oblalio.colorbynumberandroid.PBN.filter;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.oblalio.colorbynumberandroid.R;
import com.oblalio.colorbynumberandroid.Utils.FontUtil;

public class FilterPagerFragment extends Fragment
{
	/**
	 * Key under which newInstance stores the page number in the arguments bundle.
	 */
	private static final String ARG_PAGE_NUMBER = "page_number";
	private RecyclerView rv;
	private LinearLayoutManager llm;
	private FilterAdapter rva;
	/**
	 * Chooses what the adapter lists. Only FILTERS_MENU produces items, and any other value gives
	 * an empty list.
	 */
	public FilterApplierInfo.FilterApplierMenuType currentMenuItem;
	private FilterFragment3 filterFragment3;

	public static FilterPagerFragment newInstance(int pageNumber)
	{
		FilterPagerFragment adf = new FilterPagerFragment();
		Bundle args = new Bundle();
		args.putInt(ARG_PAGE_NUMBER, pageNumber);
		adf.setArguments(args);
		return adf;
	}

	public void setFilterFragment3(FilterFragment3 fragment3)
	{
		filterFragment3 = fragment3;
	}

	@Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View layoutView = inflater.inflate(R.layout.fragment_filter_pager, container, false);
		getArguments().getInt(ARG_PAGE_NUMBER, -1);
		// Reset on each view creation, so a recreated view always starts on the preset list.
		this.currentMenuItem = FilterApplierInfo.FilterApplierMenuType.FILTERS_MENU;
		this.rv = layoutView.findViewById(R.id.rv);
		this.rva = new FilterAdapter();
		this.llm = new LinearLayoutManager(layoutView.getContext(), LinearLayoutManager.HORIZONTAL, false);
		this.rv.setAdapter(this.rva);
		this.rv.setLayoutManager(this.llm);
		// Throws ClassCastException if the parent fragment is not a FilterFragment3. It is
		// assigned after the adapter is attached, which holds up because cells are bound only at a
		// later layout pass.
		this.setFilterFragment3((FilterFragment3) getParentFragment());
		return layoutView;
	}

	public class FilterViewHolder extends RecyclerView.ViewHolder
	{
		View selectView;
		ImageView itemImageView;
		TextView itemTitle;

		FilterViewHolder(View v)
		{
			super(v);
			selectView = v.findViewById(R.id.select_view);
			itemImageView = v.findViewById(R.id.item_image);
			itemTitle = v.findViewById(R.id.item_text);
			FontUtil.setDefaultLayoutFont(v.getContext(), v);
		}

		private void setupCellWithApplierInfo(FilterApplierInfo info, boolean isSelected)
		{
			// Holders are recycled, so text, image and highlight are cleared first to drop
			// whatever the previous position left.
			this.itemTitle.setText("");
			this.itemImageView.setImageResource(0);
			this.selectView.setVisibility(View.INVISIBLE);

			switch (info.menuType)
			{
				case FILTERS_ITEM:
					this.itemImageView.setImageResource(info.filterImageRes);
					this.itemTitle.setText(info.filtername);
					if (isSelected)
					{
						this.selectView.setVisibility(View.VISIBLE);
					}
					else
					{
						this.selectView.setVisibility(View.INVISIBLE);
					}
					break;
				// Entries of any other menu type get their image and title but never show the
				// highlight.
				default:
					this.itemImageView.setImageResource(info.filterImageRes);
					this.selectView.setVisibility(View.INVISIBLE);
					this.itemTitle.setText(info.filtername);
					break;
			}
		}
	}

	private class FilterAdapter extends RecyclerView.Adapter<FilterViewHolder>
	{
		@Override public FilterViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
		{
			View layoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_filterapplier, parent, false);
			layoutView.setOnClickListener(new FilterOnClickListener());
			return new FilterViewHolder(layoutView)
			{
			};
		}

		@Override public void onBindViewHolder(FilterViewHolder holder, int position)
		{
			FilterApplierInfo info = null;
			boolean isSelected = false;
			switch (currentMenuItem)
			{
				case FILTERS_MENU:
					// The highlight is decided by comparing the position with the parent's single
					// presetSelectedIndex, so at most one cell shows it.
					info = filterFragment3.presetArray.get(position);
					if (filterFragment3.presetSelectedIndex == position)
						isSelected = true;
					break;
				default:
					// getItemCount returns 0 in this same case, so no position is ever bound with
					// this null info.
					info = null;
					break;
			}
			holder.setupCellWithApplierInfo(info, isSelected);
		}

		@Override public int getItemCount()
		{
			int count = 0;
			switch (currentMenuItem)
			{
				case FILTERS_MENU:
					count = filterFragment3.presetArray.size();
					break;
				default:
					count = 0;
					break;
			}
			return count;
		}

		class FilterOnClickListener implements View.OnClickListener
		{
			@Override public void onClick(final View v)
			{
				// Taps are ignored while the parent's exportingImage is true, which leaves the
				// preset and the highlight unchanged.
				if (filterFragment3.exportingImage)
				{
					return;
				}

				// The tapped cell's layout position is used directly as an index into presetArray,
				// matching the positions used when binding.
				int selectedIndex = rv.getChildLayoutPosition(v);
				switch (currentMenuItem)
				{
					case FILTERS_MENU:
						// The index is written before changePreset runs, and currentSelectedPreset
						// is set only after it returns.
						filterFragment3.presetSelectedIndex = selectedIndex;
						FilterApplierInfo info = filterFragment3.presetArray.get(selectedIndex);
						filterFragment3.changePreset(info.presetType, selectedIndex);
						filterFragment3.currentSelectedPreset = info.presetType;
						rv.smoothScrollToPosition(selectedIndex);
						break;
					default:
						filterFragment3.editSelectedIndex = selectedIndex;
						break;
				}

				// Rebinding every cell clears the old highlight and draws the new one, because
				// onBindViewHolder recomputes it from presetSelectedIndex.
				FilterPagerFragment.this.rva.notifyDataSetChanged();
			}
		}
	}
}
