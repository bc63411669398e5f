package com.brarovel.jep;

import java.text.MessageFormat;

/**
 * Wrapper for exception io during the parsing
 * <p>
 * Useful for wrapping JCC error messages for different languages.
 */
@SuppressWarnings("serial")
public class ParseException extends JepException {

	/**
	 * Version number for serialisation.
	 */
	private static final long serialVersionUID = 300L;

	/**
	 * line numbers from <a HREF="Jep.html#parseStream(java.io.Reader)">parseStream </a> 
	 */
	int lineNumber=-1;

	/**
	 * column numbers from <a HREF="Jep.html#parseStream(java.io.Reader)">parseStream </a> 
	 */
	int columnNumber=-1;
	
	/**
	 * Line of text steam if available
	 */
	String currentLine = null;
	
	/**
	 * The JCC exception
	 */
	public com.brarovel.jep.parser.ParseException jccpe = null;
	
	/**
	 * empty constructor.
	 */
	public ParseException() {
		super();
	}

	/**
	 * constructor with message.
	 * @param message exception message
	 */
	public ParseException(String message) {
		super(message);

	}
	/**
	 * constructor with message and line details.
	 * @param message exception message
	 * @param lineNumber line number
	 * @param columnNumber column number
	 */
	public ParseException(String message,int lineNumber,int columnNumber) {
		super(message);
		this.lineNumber=lineNumber;
		this.columnNumber=columnNumber;
	}

	/**
	 * Constructor with cause.
	 * @param message exception message
	 * @param cause the cause
	 */
	public ParseException(String message, Throwable cause) {
		super(message, cause);
		if (cause instanceof com.brarovel.jep.parser.ParseException) {
			processJCCPE((com.brarovel.jep.parser.ParseException) cause);
		}
	}

	/**
	 * Constructor with cause.
	 * @param cause the cause
	 */
	public ParseException(Throwable cause) {
		super(cause);
		if (cause instanceof com.brarovel.jep.parser.ParseException) {
			processJCCPE((com.brarovel.jep.parser.ParseException) cause);
		}
	}

	void processJCCPE(com.brarovel.jep.parser.ParseException jcc) {
		jccpe = jcc;
		if (jcc.currentToken != null && jcc.currentToken.next != null) {
			lineNumber = jcc.currentToken.next.beginLine;
			columnNumber = jcc.currentToken.next.beginColumn;
		}
	}

	/**
	 * gets the line number.
	 * 
	 * @return Returns the ln.
	 */
	public int getLineNumber() {
		return lineNumber;
	}

	/**
	 * gets the column number.
	 * 
	 * @return Returns the cn.
	 */
	public int getColumnNumber() {
		return columnNumber;
	}

	/**
	 * Sets the position in ths stream of the error.
	 * 
	 * @param ln line number
	 * @param cn column number
	 */
	public void setPosition(int ln, int cn) {
		this.lineNumber = ln;
		this.columnNumber = cn;
	}

	@Override
	public String getMessage() {
		if ( jccpe != null) return jccpe.getMessage();
		
		String message;

		if( lineNumber!=-1 && columnNumber!=-1) {
			Object[] params = new Object[3];
			params[0]=lineNumber;
			params[1]=columnNumber;			
			params[2]=super.getMessage();
			message = 		
				MessageFormat.format(JepMessages.getString("ParseException.LineColumnMessage"),params);
		} else {
			message=super.getMessage();
		}
		return message;
	}
	
	
}
