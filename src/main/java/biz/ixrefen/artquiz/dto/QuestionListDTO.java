/*
 * Serializable wrapper around a list of quiz questions.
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
public class QuestionListDTO implements Serializable
{
	private static final long serialVersionUID = 1L;
	
	private List<QuestionDTO> questions;
	
	/**
	 * A null list is replaced by a new empty ArrayList on first read, so the result is never null.
	 */
	public List<QuestionDTO> getQuestions()
	{
		if(questions == null)
			questions = new ArrayList<>();
		return questions;
	}
	
}
