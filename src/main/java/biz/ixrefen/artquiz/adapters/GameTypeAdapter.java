/*
 * Adapts a list of game types for list views and spinners alike, filling the two text lines of the
 * platform's two-line item layout with a game type's name and its complexity.
 */
package biz.ixrefen.artquiz.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import biz.ixrefen.artquiz.dto.GameTypeDTO;

import java.util.List;

/**
 * Rows show a game type's name and, below it, its complexity, in lists and in spinners alike.
 */
public class GameTypeAdapter extends ArrayAdapter<GameTypeDTO>
{
	public GameTypeAdapter(Context context, List<GameTypeDTO> gameTypes)
	{
		// ArrayAdapter puts each item's toString into text1; setTexts then overwrites it with the
		// name, so that string never shows.
		super(context, android.R.layout.simple_list_item_2, android.R.id.text1, gameTypes);
	}

	public GameTypeDTO getTypedItem(int position)
	{
		return getItem(position);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		// Both the closed view and the dropdown rows pass through setTexts, so a spinner shows the
		// same two lines in each.
		return setTexts(super.getView(position, convertView, parent), getItem(position));
	}

	@Override
	public View getDropDownView(int position, View convertView, ViewGroup parent)
	{
		return setTexts(super.getDropDownView(position, convertView, parent), getItem(position));
	}

	private static View setTexts(View view, GameTypeDTO gameTypeDTO)
	{
		((TextView) view.findViewById(android.R.id.text1)).setText(gameTypeDTO.getName());
		((TextView) view.findViewById(android.R.id.text2)).setText(gameTypeDTO.getComplexity());
		return view;
	}
}
