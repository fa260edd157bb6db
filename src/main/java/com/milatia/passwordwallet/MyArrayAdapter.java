/*
 * Shows stored Password entries in a list, one row per entry with its portal name and username. It
 * keeps its own reference to the list it is given, and the count, item and position lookups all
 * read that list.
 */
package com.milatia.passwordwallet;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

// Custom Array Adapter class for displaying password list in the listview

public class MyArrayAdapter extends ArrayAdapter<Password> {

	private Context mContext;
	private int resId;
	/**
	 * Same list passed to the superclass; getCount, getItem and getPosition read this field
	 * directly.
	 */
	private List<Password> objects;

	public MyArrayAdapter(Context context, int resource,
			List<Password> objects) {
		super(context, resource, objects);

		mContext = context;
		resId = resource;
		this.objects = objects;
	}

	@Override
	public int getCount() {
		return objects.size();
	}

	@Override
	public Password getItem(int position) {
		return objects.get(position);
	}

	@Override
	public int getPosition(Password item) {
		return objects.indexOf(item);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View rowView;
		// Inflates a new row only when no recycled view is offered.
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) mContext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			rowView = inflater.inflate(resId, null);
		} else {
			rowView = convertView;
		}
		TextView tvPortal = (TextView) rowView.findViewById(R.id.rowTextView);
		TextView tvUsername = (TextView) rowView
				.findViewById(R.id.tvUserName);
		String portalName=getItem(position).getPortal();
		// Upper-cases only the first character, so "mail" becomes "Mail"; the portal must be
		// non-empty, since charAt(0) throws on an empty string.
		portalName=Character.toUpperCase(portalName.charAt(0)) + portalName.substring(1);
		tvPortal.setText(portalName);
		tvUsername.setText(getItem(position).getUserName());
		// Dims the username to 80% opacity.
		tvUsername.setAlpha(.8f);
		

		return rowView;
	}
}
