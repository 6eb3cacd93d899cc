/*
 * Serializable bean holding image URLs at several sizes plus pixel width and height.
 */
package biz.ixrefen.artquiz.dto;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@AllArgsConstructor
public class ImageDTO implements Serializable
{
	private static final long serialVersionUID = 1L;

	private String xlarge;
	private String large;
	private String normal;
	private String small;
	private String url;
	private String descurl;
	/**
	 * Primitive ints, so an image built with the no-args constructor reports 0 for both.
	 */
	private int width;
	private int height;
	
}
