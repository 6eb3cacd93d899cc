/*
 * Serializable bean for one quiz question: the artwork shown, the answer choices and the answer.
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
public class QuestionDTO implements Serializable
{
	private static final long serialVersionUID = 1L;

	private ArtworkDTO artworkDTO;
	private List<String> variants;
	private String answer;
	
	/**
	 * Leaves answer null, to be set later through its setter.
	 */
	public QuestionDTO(ArtworkDTO artworkDTO, List<String> variants)
	{
		this.artworkDTO = artworkDTO;
		this.variants = variants;
	}
	
	/**
	 * Returns an empty list in place of null, creating it once and storing it in the field.
	 */
	public List<String> getVariants()
	{
		if(variants == null)
			variants = new ArrayList<>();
		return variants;
	}
	
}
