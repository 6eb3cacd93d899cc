/*
 * Serializable wrapper around a list of artworks, with Lombok accessors and constructors.
 */
package biz.ixrefen.artquiz.dto;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@AllArgsConstructor
public class ArtworkListDTO implements Serializable
{
	private static final long serialVersionUID = 1L;
	private List<ArtworkDTO> artworks;
	
	/**
	 * Replaces the Lombok getter. A null list, including one passed to the all-args constructor,
	 * is swapped for an empty ArrayList on first read, so callers can add items without checking
	 * for null.
	 */
	public List<ArtworkDTO> getArtworks()
	{
		if(artworks == null)
			artworks = new ArrayList<>();
		return artworks;
	}
	
}
