package com.brarovel.jep.configurableparser;

import com.brarovel.jep.Jep;
import com.brarovel.jep.JepComponent;
import com.brarovel.jep.ParseException;
import com.brarovel.jep.configurableparser.matchers.TokenMatcher;
import com.brarovel.jep.configurableparser.tokens.MultiLineToken;
import com.brarovel.jep.configurableparser.tokens.Token;

import java.io.BufferedReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Splits the input into tokens using the token matchers of a {@link ConfigurableParser}.
 * <p>
 * The input is read line by line. At each position the matchers are tried in the order they
 * were added and the first token found is taken. Each call of {@link #scan()} returns the tokens
 * of one statement: up to a terminator token (which is not included) or the end of the input.
 * Line breaks separate tokens but do not end a statement. Tokens are given their line and column,
 * both counted from 1.
 */
public class Tokenizer {

	protected List<TokenMatcher> matchers;
	protected BufferedReader br;
	/** the current line, null before the first one is read */
	protected String line = null;
	/** number of the current line */
	protected int lineNumber = 0;
	/** position in the current line of the next character to scan (from 0) */
	protected int pos = 0;
	/** a token spanning several lines that is still open */
	protected MultiLineToken multiLine = null;

	/**
	 * Constructor
	 * @param cp the parser whose token matchers are used
	 * @param br the input
	 */
	public Tokenizer(ConfigurableParser cp, BufferedReader br) {
		this.matchers = cp.getTokenMatchers();
		this.br = br;
	}

	/**
	 * Scan the input for the tokens of the next statement.
	 * @return the tokens, without the terminator, or null if the input is exhausted
	 * @throws ParseException if the input contains text that no token matcher matches
	 */
	public List<Token> scan() throws ParseException {
		List<Token> res = new ArrayList<Token>();
		while(true) {
			if(line==null || pos>=line.length()) {
				try {
					line = br.readLine();
				} catch (IOException e) {
					throw new ParseException(e);
				}
				if(line==null) {
					if(res.isEmpty()) return null;
					return res;
				}
				++lineNumber;
				pos = 0;
				continue;
			}
			if(multiLine!=null) {
				Token end = multiLine.match(line);
				if(end==null) {
					pos = line.length();
					continue;
				}
				pos = end.getLength();
				Token t = multiLine.getCompleteToken();
				t.setPosition(multiLine.getLineNumber(), multiLine.getColumnNumber());
				multiLine = null;
				res.add(t);
				continue;
			}
			String rest = line.substring(pos);
			Token t = null;
			for(TokenMatcher tm: matchers) {
				t = tm.match(rest);
				if(t!=null) break;
			}
			if(t==null) {
				com.brarovel.jep.parser.Token prev = new com.brarovel.jep.parser.Token();
				prev.next = new com.brarovel.jep.parser.Token(rest.substring(0, 1), lineNumber, pos+1);
				throw new com.brarovel.jep.parser.ParseException(prev);
			}
			t.setPosition(lineNumber, pos+1);
			if(t instanceof MultiLineToken) {
				multiLine = (MultiLineToken) t;
				pos = line.length();
				continue;
			}
			pos += t.getLength();
			if(t.isTerminal())
				return res;
			res.add(t);
		}
	}

	/**
	 * Creates a standard {@link Tokenizer}.
	 */
	public static class StandardTokenizerFactory implements TokenizerFactory {

		private static final long serialVersionUID = 300L;

		@Override
		public Tokenizer newInstance(ConfigurableParser cp, BufferedReader br) {
			return new Tokenizer(cp, br);
		}

		@Override
		public void init(Jep jep) {
		}

		@Override
		public JepComponent getLightWeightInstance() {
			return this;
		}
	}
}
