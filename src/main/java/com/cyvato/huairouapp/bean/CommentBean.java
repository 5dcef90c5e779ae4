/*
 * Empty serializable type with a fixed version id and no fields.
 */
package com.cyvato.huairouapp.bean;

import java.io.Serializable;

public class CommentBean implements Serializable {

	private static final long serialVersionUID = 1L;

}
