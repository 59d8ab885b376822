/*
 * Popover version of the menu binding: an ArrayAdapter over MenuEntity rows inflated from
 * popover_view_menu_item, reusing recycled rows through a MenuHolder tag. Each row is styled by
 * whether its level equals MENU_ROOT_LEVEL. Root rows show an icon picked by the entry's string
 * name, and other rows hide it.
 */
package com.valrarix.whitebook.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.valrarix.whitebook.R;
import com.valrarix.whitebook.common.Constant;
import com.valrarix.whitebook.entity.MenuEntity;

import java.util.ArrayList;

public class MenuViewAdapter extends ArrayAdapter<MenuEntity> {

	private ArrayList<MenuEntity> mMenuList = new ArrayList<MenuEntity>();
	private Context mContext;

	public MenuViewAdapter(Context context, int resource,
			ArrayList<MenuEntity> objects) {
		super(context, resource, objects);
		mContext = context;
		// The same list is handed to super and kept here, and getCount reads it, so the adapter
		// and this field work on one list.
		mMenuList = objects;
	}

	public int getCount() {
		return mMenuList.size();
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView;
		MenuHolder holder = null;
		// Inflating with attachToRoot false lets the ListView add the row itself, while parent
		// still supplies the layout params.
		if (row == null) {
			LayoutInflater inflater = (LayoutInflater) mContext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			row = inflater.inflate(R.layout.popover_view_menu_item, parent,
					false);
			holder = new MenuHolder();
			holder.imgMenuItem = (ImageView) row
					.findViewById(R.id.imgMenuItem);
			holder.tvMenuItem = (TextView) row.findViewById(R.id.tvMenuItem);

			row.setTag(holder);
		} else {
			holder = (MenuHolder) row.getTag();
		}

		MenuEntity menuItem = mMenuList.get(position);
		String menuStringName = menuItem.getMenuStringName();

		// Resolves the stored resource name to an id. An unknown name yields 0, and the getString
		// call that follows then throws.
		int menuStringID = mContext.getResources().getIdentifier(
				menuStringName, Constant.IDENTIFIER_STRING, mContext.getPackageName());

		holder.tvMenuItem.setText(mContext.getString(menuStringID));
		if (menuItem.getMenuLevel() != Constant.MENU_ROOT_LEVEL) {
			holder.imgMenuItem.setVisibility(View.INVISIBLE);
			// A reused header row gets the entry's colour back and leaves its taps to the list.
			row.setClickable(false);
			holder.tvMenuItem.setTextColor(mContext.getResources().getColor(R.color.text));
		} else {
			// Because a null listener still leaves the row clickable, root rows keep taps from
			// reaching the list's item click handler.
			row.setOnClickListener(null);
			holder.imgMenuItem.setVisibility(View.VISIBLE);
			if (menuStringName
					.equals(Constant.INFRAS_INFO_TECH)) {
				holder.imgMenuItem.setImageDrawable(mContext.getResources()
						.getDrawable(R.drawable.ic_technology));
			} else if (menuStringName
					.equals(Constant.MARKET_INFO_TECH)) {
				holder.imgMenuItem.setImageDrawable(mContext.getResources()
						.getDrawable(R.drawable.ic_market));
			} else {
				// Fallback icon for every root entry that matches neither constant.
				holder.imgMenuItem.setImageDrawable(mContext.getResources()
						.getDrawable(R.drawable.ic_human));
			}

			holder.tvMenuItem.setTextColor(mContext.getResources().getColor(
					R.color.menu_text_root));
		}

		return row;
	}

	private static class MenuHolder {
		private TextView tvMenuItem;
		private ImageView imgMenuItem;
	}

}
