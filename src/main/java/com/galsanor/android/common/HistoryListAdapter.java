/*
 * Shows DayCount rows as a formatted date and a count, converting each day offset to a calendar
 * date inside getView.
 */
package com.galsanor.android.common;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.galsanor.android.R;
import com.weirdtown.android.LocaleUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

public final class HistoryListAdapter extends ArrayAdapter {

	Context context;
	List items;
	
	/**
	 * The pattern is chosen once, when the class loads. With US style a date reads like "Feb 1,
	 * 1900"; otherwise it reads "1 Feb 1900".
	 */
	private static final String datePattern = (LocaleUtils.getDateStyle() == LocaleUtils.DATE_STYLE_US ? "MMM d, yyyy" : "d MMM yyyy");

	public HistoryListAdapter(Context context, List items) {
		// getView below inflates its own row, so the base class's default row creation is not
		// used.
		super(context, android.R.id.content, items);
		this.context = context;
		this.items = items;
	}
	
	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// A new row is inflated on every call, and convertView is not reused.
		View rowView = inflater.inflate(R.layout.listitem_history, null);
		
		DayCount item = (DayCount) items.get(position);
		int dayOffset = item.dayOffset;

		// Day offsets count from 1 Jan 1900
		Calendar c = new GregorianCalendar(1900, 0, 1);
		// For example, offset 0 gives 1 Jan 1900, and offset 31 gives 1 Feb 1900 because January
		// has 31 days.
		c.add(Calendar.DATE, dayOffset);
		
		// Month names follow the device's default locale.
		SimpleDateFormat sdf = new SimpleDateFormat(datePattern);
		String resultStr = sdf.format(c.getTime());

		TextView textViewDate = (TextView) rowView.findViewById(R.id.textDate);
		textViewDate.setText(resultStr);
		
		TextView textViewCount = (TextView) rowView.findViewById(R.id.textCount);
		textViewCount.setText(String.valueOf(item.count));
		
		return rowView;
	}
	

}
