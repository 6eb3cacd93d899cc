/*
 * Serializable bean pairing a string key with a string value.
 */
package biz.ixrefen.artquiz.dto;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@AllArgsConstructor
public class KeyValueDTO implements Serializable
{
	private static final long serialVersionUID = 1L;
	private String key;
	private String value;
	
}
