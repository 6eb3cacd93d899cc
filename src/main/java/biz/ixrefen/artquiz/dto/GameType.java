/*
 * Enumerates the quiz game modes, each paired with a lowercase key.
 */
package biz.ixrefen.artquiz.dto;

import lombok.Getter;
import lombok.ToString;

@ToString
public enum GameType
{
	GUESS_ARTIST("guess_artist"), GUESS_MUSEUM("guess_museum"), GUESS_CREATION("guess_creation"), GUESS_ARTWORK(
			"guess_artwork");

	@Getter
	private String name;

	private GameType(String name)
	{
		this.name = name;
	}

	/**
	 * Compares against the name field, not the constant name, ignoring case. Both "GUESS_ARTIST"
	 * and "guess_artist" give GUESS_ARTIST. Null or unknown text returns null rather than
	 * throwing.
	 */
	public static GameType fromString(String text)
	{
		if(text != null)
		{
			for(GameType type : GameType.values())
			{
				if(text.equalsIgnoreCase(type.name))
					return type;

			}
		}
		return null;
	}
}
