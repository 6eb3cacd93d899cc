/*
 * Holds one quiz result as a serializable data object, with the counts of correct, wrong, done and
 * remaining questions plus date, game type and language. Lombok generates the accessors, equality,
 * toString and both no-argument and all-field constructors.
 */
package biz.ixrefen.artquiz.dto;

import java.io.Serializable;
import java.util.Date;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@AllArgsConstructor
public class ResultDTO implements Serializable {
	
	private static final long serialVersionUID = 1L;

	private Integer id;
	private Integer position;
	private int correct;
	private int wrong;
	private int done;
	private int remaining;
	private Date date;
	private GameType gameType;
	private String language;
	private boolean highlighted;

	/**
	 * Leaves position null and highlighted false; both can be set afterwards through the generated
	 * setters.
	 */
	public ResultDTO(Integer id, int correct, int wrong, int done, int remaining, Date date, GameType gameType,
			String language) {
		this.id = id;
		this.correct = correct;
		this.wrong = wrong;
		this.done = done;
		this.remaining = remaining;
		this.date = date;
		this.gameType = gameType;
		this.language = language;
	}
	
}
