/*
 * Binds a list of MenuEntity items to phone menu rows, each with an icon and a label. getView
 * inflates layout_menu_phone_item only when no row is given for reuse, and caches the two child
 * views in a MenuHolder tag. It then restyles the row by the entry's level: root entries get an
 * icon and the root text colour, and other entries get a hidden icon and the normal text colour.
 */
package com.valrarix.whitebook.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.valrarix.whitebook.R;
import com.valrarix.whitebook.common.Constant;
import com.valrarix.whitebook.entity.MenuEntity;

import java.util.ArrayList;

public class MenuPhoneListAdapter extends BaseAdapter {
	private ArrayList<MenuEntity> mMenuPhoneList;
	private Context mContext;

	public MenuPhoneListAdapter(Context context, ArrayList<MenuEntity> menuEntity) {
		mContext = context;
		mMenuPhoneList = menuEntity;
	}

	@Override
	public int getCount() {
		return mMenuPhoneList.size();
	}

	@Override
	public Object getItem(int position) {
		return mMenuPhoneList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView;
		MenuHolder holder = null;
		if (row == null) {
			LayoutInflater inflater = (LayoutInflater) mContext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			row = inflater.inflate(R.layout.layout_menu_phone_item, parent,
					false);
			holder = new MenuHolder();
			holder.imgMenuItem = (ImageView) row
					.findViewById(R.id.imgMenuItem);
			holder.tvMenuItem = (TextView) row.findViewById(R.id.tvMenuItem);

			row.setTag(holder);
		} else {
			holder = (MenuHolder) row.getTag();
		}

		MenuEntity menuItem = mMenuPhoneList.get(position);
		String menuStringName = menuItem.getMenuStringName();

		// The entry stores a string resource name, which is resolved here by type
		// IDENTIFIER_STRING in this package. A name with no resource gives 0, and getString(0)
		// then throws Resources.NotFoundException.
		int menuStringID = mContext.getResources().getIdentifier(
				menuStringName, Constant.IDENTIFIER_STRING, mContext.getPackageName());

		holder.tvMenuItem.setText(mContext.getString(menuStringID));
		if (menuItem.getMenuLevel() != Constant.MENU_ROOT_LEVEL) {
			// INVISIBLE rather than GONE keeps the icon's space, so the label stays where it sits
			// on a root row.
			holder.imgMenuItem.setVisibility(View.INVISIBLE);
			// A reused header row gets the entry's colour back and leaves its taps to the list.
			row.setClickable(false);
			holder.tvMenuItem.setTextColor(mContext.getResources().getColor(R.color.text));
		} else {
			// setOnClickListener marks the view clickable even with a null listener, so root rows
			// take their own taps instead of passing them to the list's item click.
			row.setOnClickListener(null);
			holder.imgMenuItem.setVisibility(View.VISIBLE);
			// Any root name other than the two constants falls through to ic_human.
			if (menuStringName
					.equals(Constant.INFRAS_INFO_TECH)) {
				holder.imgMenuItem.setImageDrawable(mContext.getResources()
						.getDrawable(R.drawable.ic_technology));
			} else if (menuStringName
					.equals(Constant.MARKET_INFO_TECH)) {
				holder.imgMenuItem.setImageDrawable(mContext.getResources()
						.getDrawable(R.drawable.ic_market));
			} else {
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
