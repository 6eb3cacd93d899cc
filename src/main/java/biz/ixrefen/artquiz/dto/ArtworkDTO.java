/*
 * Serializable bean describing one artwork: its image, attributes given as name and link pairs,
 * and height and width as text. Lombok generates the accessors, equals, hashCode, toString and the
 * empty and all-field constructors.
 */
package biz.ixrefen.artquiz.dto;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@AllArgsConstructor
public class ArtworkDTO implements Serializable
{
	private static final long serialVersionUID = 1L;

	private ImageDTO image;
	private LinkDTO title;
	private LinkDTO original;
	private LinkDTO artist;
	private LinkDTO creation;
	private LinkDTO material;
	private LinkDTO technique;
	/**
	 * Kept as strings, unlike the int pixel sizes in ImageDTO.
	 */
	private String height;
	private String width;
	private LinkDTO location;
	private LinkDTO museum;
	
	
}
