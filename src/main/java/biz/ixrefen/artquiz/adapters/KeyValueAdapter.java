/*
 * Adapts key-value pairs to a spinner; each pair's value is shown in both the closed view and the
 * dropdown, while callers read the selected key through getTypedItem.
 */
package biz.ixrefen.artquiz.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import biz.ixrefen.artquiz.dto.KeyValueDTO;

import java.util.List;

/**
 * Spinner rows show the value; the key is what the selection stands for.
 */
public class KeyValueAdapter extends ArrayAdapter<KeyValueDTO>
{
	public KeyValueAdapter(Context context, List<KeyValueDTO> keyValues)
	{
		// No text field id is given, so ArrayAdapter treats the whole platform spinner layout as a
		// TextView, which is why getView casts the row itself.
		super(context, android.R.layout.simple_spinner_item, keyValues);
		setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
	}

	public KeyValueDTO getTypedItem(int position)
	{
		return getItem(position);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		TextView textView = (TextView) super.getView(position, convertView, parent);
		// Replaces the toString text that ArrayAdapter put there.
		textView.setText(getItem(position).getValue());
		return textView;
	}

	@Override
	public View getDropDownView(int position, View convertView, ViewGroup parent)
	{
		TextView textView = (TextView) super.getDropDownView(position, convertView, parent);
		textView.setText(getItem(position).getValue());
		return textView;
	}
}
