/*
 * Turns text into a Node tree in three stages: a tokenizer built by the TokenizerFactory scans a
 * reader into token lists, the registered TokenFilters are chained over each list, and a
 * GrammarParser from the GrammarParserFactory builds the tree from the filtered tokens. The add
 * methods fill three lists (token matchers, filters, grammar matchers) before init hands the Jep
 * instance to each element. restart must run before scan() or continueParse, since both read from
 * the tokenizer it stores. One operator matcher and one symbol matcher are shared by every method
 * that adds or looks up operators and symbols.
 */
package com.brarovel.jep.configurableparser;

import com.brarovel.jep.Jep;
import com.brarovel.jep.JepComponent;
import com.brarovel.jep.JepMessages;
import com.brarovel.jep.ParseException;
import com.brarovel.jep.Parser;
import com.brarovel.jep.configurableparser.matchers.ArrayAccessGrammarMatcher;
import com.brarovel.jep.configurableparser.matchers.CommentTokenMatcher;
import com.brarovel.jep.configurableparser.matchers.FunctionGrammarMatcher;
import com.brarovel.jep.configurableparser.matchers.GrammarMatcher;
import com.brarovel.jep.configurableparser.matchers.IdentifierTokenMatcher;
import com.brarovel.jep.configurableparser.matchers.ListGrammarMatcher;
import com.brarovel.jep.configurableparser.matchers.ListOrBracketGrammarMatcher;
import com.brarovel.jep.configurableparser.matchers.NumberTokenMatcher;
import com.brarovel.jep.configurableparser.matchers.OperatorTokenMatcher;
import com.brarovel.jep.configurableparser.matchers.RoundBracketGrammarMatcher;
import com.brarovel.jep.configurableparser.matchers.StringTokenMatcher2;
import com.brarovel.jep.configurableparser.matchers.SymbolTokenMatcher;
import com.brarovel.jep.configurableparser.matchers.TerminatorTokenMatcher;
import com.brarovel.jep.configurableparser.matchers.TokenMatcher;
import com.brarovel.jep.configurableparser.matchers.WhiteSpaceTokenMatcher;
import com.brarovel.jep.configurableparser.tokens.SymbolToken;
import com.brarovel.jep.configurableparser.tokens.Token;
import com.brarovel.jep.parser.Node;

import java.io.BufferedReader;
import java.io.Reader;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ConfigurableParser implements Parser {
	
	private static final long serialVersionUID = 300L;
	
	/*
	 * Member variables
	 */
	protected List<TokenMatcher> m;
	/**
	 * Token matchers (m), filters and grammar matchers (g) are kept in the order they were added;
	 * init and filter walk them in that order.
	 */
	protected List<TokenFilter> filters;
	protected List<GrammarMatcher> g;
	/**
	 * Transient, so after deserialization tk stays null until restart and jep stays null until
	 * init.
	 */
	protected transient Tokenizer tk = null;
	protected transient Jep jep=null;
	/**
	 * Single shared instances: the operator and symbol methods below return or extend these rather
	 * than creating new matchers.
	 */
	protected OperatorTokenMatcher otm = null;
	protected SymbolTokenMatcher stm = null;

	protected GrammarParserFactory gpf;
	protected TokenizerFactory tf;
	
	/**
	 * Constructor
	 */
	public ConfigurableParser() {
		m = new ArrayList<TokenMatcher>();
		filters = new ArrayList<TokenFilter>();
		g = new ArrayList<GrammarMatcher>();
		stm = new SymbolTokenMatcher();
		otm = new OperatorTokenMatcher();
		// Defaults, which init may replace with factories supplied among the Jep instance's
		// additional components.
		gpf = new ShuntingYard.ShuntingYardGrammarParserFactory();
		tf = new Tokenizer.StandardTokenizerFactory();
	}
	
	public void init(Jep jep)
	{
		this.jep = jep;
		for(TokenMatcher el:m)
			el.init(jep);
		for(TokenFilter el:filters)
			el.init(jep);
		for(GrammarMatcher el:g)
			el.init(jep);
		// When several additional components implement the same factory interface, the last one in
		// the collection wins, since each match overwrites the field.
		for(JepComponent jc: jep.getAdditionalComponents())
		{
			if(jc instanceof GrammarParserFactory)
				setGrammarParserFactory((GrammarParserFactory) jc);
			if(jc instanceof TokenizerFactory)
				setTokenizerFactory((TokenizerFactory) jc);
		}
	}

	@Override	
	public Node parse(Reader rdr) throws ParseException {
		// Goes through restart, so a new tokenizer replaces any earlier one and a continueParse
		// session on another reader is left behind.
		List<Token> lt = scan(rdr);
		// A null token list from scan and a null tree from the grammar parser both raise the same
		// empty-input message.
		if(lt==null) throw new ParseException(
				JepMessages.getString("configurableparser.ConfigurableParser.EmptyInput")); 
		Iterator<Token> it = filter(lt);
		Node result = parse(it);
		if(result==null) throw new ParseException(
				JepMessages.getString("configurableparser.ConfigurableParser.EmptyInput")); 
		return result;
	}
	
	@Override
	public void restart(Reader rdr) {
		BufferedReader bufferedReader;
		
		// Reuses the reader when it is already buffered rather than wrapping it a second time.
		if (rdr instanceof BufferedReader) {
			bufferedReader = (BufferedReader) rdr;
		} else {
			bufferedReader = new BufferedReader(rdr);
		}
		
		// The new tokenizer is kept in tk, where scan() and continueParse read from it.
		this.tk = tf.newInstance(this, bufferedReader);
	}

	@Override
	public Node continueParse() throws ParseException {
		Node result;
		// Loops until a statement yields a tree, skipping empty token lists, lists the filters
		// reduce to nothing, and null parse results; a null list from scan ends the loop and
		// returns null.
		for(;;) {
			List<Token> lt = scan();
			if(lt==null) return null;
			if(lt.size()==0) continue;
			Iterator<Token> it = filter(lt);
			if(!it.hasNext()) continue;
			result = parse(it);
			if(result!=null)
				return result;
		}
	}
	
	/**
	 * Scan the reader and generate the portion of a token list
	 * @throws ParseException
	 */
	public List<Token> scan(Reader rdr) throws ParseException {
		restart(rdr);
		return tk.scan();
	}
	
	/**
	 * Scan the reader and generate the portion of a token list 
	 */
	public List<Token> scan() throws ParseException {
		return tk.scan();
	}
	
	/**
	 * Filter a list of tokens
	 */
	public Iterator<Token> filter(List<Token> tl) throws ParseException {
		Iterator<Token> it = tl.iterator();
		// Each filter wraps the iterator returned by the previous one, so the first filter added
		// sees the raw tokens and the last one added produces what the grammar parser reads.
		for(TokenFilter tf: filters) {
			it = tf.filter(it);
		}
		return it;
	}
	
	/**
	 * Apply the grammar from an iterator of tokens
	 */
	public Node parse(Iterator<Token> it) throws ParseException {
		// The factory is asked for a GrammarParser on every call, and this parser is passed to it.
		return gpf.newInstance(this).parse(it);
	}	
	
	public JepComponent getLightWeightInstance() {
	  return null;
  }
	
	/**
	 * Add a tokeniser to the tokeniser list.
	 * TokenMatcher implements most commonly used elements
	 * @param tm	a token matcher
	 * @return 		the same token matcher
	 */
	public TokenMatcher addTokenMatcher(TokenMatcher tm) {
		m.add(tm);
		return tm;
	}
	
	/**
	 * 
	 * @return	a list of all the token matchers
	 */
	public List<TokenMatcher> getTokenMatchers() {
	  // Returns the live list, so changes made by callers alter the matchers used by later scans.
	  return m;
  }
	
	public GrammarMatcher addGrammarMatcher(GrammarMatcher gm) {
		g.add(gm);
		return gm;
	}
	
	public List<GrammarMatcher> getGrammarMatchers() {
		return g;
	}

	/**
   * Build and add a CommentTokenMatcher for '#' single line comments.
   */
	public TokenMatcher addHashComments() {
		TokenMatcher tm = CommentTokenMatcher.hashCommentMatcher();
		m.add(tm);
		return tm;
	}
	
	/**
   * Build and add CommentTokenMatchers for '/*' and '&#47;' comments.
   */
	public void addSlashComments() {
		m.add(CommentTokenMatcher.slashStarCommentMatcher());
		m.add(CommentTokenMatcher.multiLineSlashStarCommentMatcher());
		m.add(CommentTokenMatcher.slashSlashCommentMatcher());
	}
	
	/**
   * Add a StringTokenMatcher2 for double quotes strings.
   */
	public TokenMatcher addDoubleQuoteStrings() {
		TokenMatcher tm = StringTokenMatcher2.doubleQuoteStringMatcher();
		m.add(tm);
		return tm;
	}
	
	/**
   * Add a StringTokenMatcher2 for single quotes strings.
   */
	public TokenMatcher addSingleQuoteStrings() {
		TokenMatcher tm = StringTokenMatcher2.singleQuoteStringMatcher();
		m.add(tm);
		return tm;
	}
	
	/**
   * Add a {@link WhiteSpaceTokenMatcher}.
   */
	public TokenMatcher addWhiteSpace() {
		TokenMatcher tm = WhiteSpaceTokenMatcher.defaultWhiteSpaceTokenMatcher();
		m.add(tm);
		return tm;
	}
	
	public TokenFilter addWhiteSpaceCommentFilter() {
		TokenFilter tw = new WhiteSpaceCommentFilter();
		filters.add(tw);
		return tw;
	}
	
	/**
   * Add a NumberTokenMatcher which recognises exponential format numbers.
   */
	public TokenMatcher addExponentNumbers() {
		TokenMatcher tm = NumberTokenMatcher.exponentNumberTokenMatcher();
		m.add(tm);
		return tm;
	}
	
	/**
   * Add a simple NumberTokenMatcher.
   */
	public TokenMatcher addSimpleNumbers() {
		TokenMatcher tm = NumberTokenMatcher.defaultNumberTokenMatcher();
		m.add(tm);
		return tm;
	}
	
	public TokenMatcher addOperatorTokenMatcher() {
		// Appends the shared operator matcher on each call without checking whether it is already
		// listed, unlike getOperatorTokenMatcher.
		m.add(otm);
		return otm;
	}

	public TokenMatcher getOperatorTokenMatcher() {
		// Registers the shared matcher the first time it is requested, so repeated calls leave a
		// single entry.
		if(!m.contains(otm))
			m.add(otm);
		return otm;
  }	
	
	/**
   * Add symbols to the symbol matcher.
   * Also adds the symbol matcher to the list of token matchers.
   */
	public TokenMatcher addSymbols(String ...symb) {
		// The shared symbol matcher is appended to m on each call, and each string becomes a
		// SymbolToken added to that one matcher.
		m.add(stm);
		for(String s: symb){
			SymbolToken st = new SymbolToken(s);
			stm.add(st);
		}
		return stm;
	}
	
	
	public SymbolTokenMatcher getSymbolTokenMatcher() {
	  return stm;
  }
	
	public SymbolToken getSymbolToken(String symb) {
		return stm.getSymbolToken(symb);
	}
	
	
	/**
	 * Each name is looked up in the shared symbol matcher and marked with setRhsImpMul(true), so
	 * it must already have been added through addSymbols.
	 */
	public void setImplicitMultiplicationSymbols(String ... symb)  {
		for(String s: symb) {
			SymbolToken et = getSymbolToken(s);
			et.setRhsImpMul(true);
		}
	}

	/**
   * Add a basic IdentifierTokenMatcher.
   */
	public TokenMatcher addIdentifiers() {
		TokenMatcher tm = IdentifierTokenMatcher.basicIdentifierMatcher();
		m.add(tm);
		return tm;
	}
	
	/**
   * Add a TerminatorTokenMatcher using ';' as terminator.
   */
	public TokenMatcher addSemiColonTerminator() {
		TokenMatcher tm = TerminatorTokenMatcher.semiColonTerminatorMatcher();
		m.add(tm);
		return tm;
	}
	
	
	public GrammarMatcher addBracketMatcher(final String openBracket, final String closeBracket) {
		// Brackets are looked up in the shared symbol matcher, so they must be registered through
		// addSymbols first; the grammar matcher then holds the same SymbolToken objects that stm
		// holds.
		SymbolToken open = getSymbolToken(openBracket);
		SymbolToken close = getSymbolToken(closeBracket);
		GrammarMatcher gm = new RoundBracketGrammarMatcher(open, close);
		g.add(gm);
		return gm;
	}
	
	/**
	 * As with addBracketMatcher, all three symbols come from the shared symbol matcher and must
	 * already be registered; the same holds for the list and array-access methods below.
	 */
	public GrammarMatcher addFunctionMatcher(final String symbolEl, final String openBracket, final String closeBracket) {
		SymbolToken symbol = getSymbolToken(symbolEl);
		SymbolToken open = getSymbolToken(openBracket);
		SymbolToken close = getSymbolToken(closeBracket);
		GrammarMatcher gm = new FunctionGrammarMatcher(symbol, open, close);
		g.add(gm);
		return gm;
	}
	
	public GrammarMatcher addListMatcher(final String openBracket, final String sep, final String closeBracket) {
		SymbolToken open = getSymbolToken(openBracket);
		SymbolToken sepTkn = getSymbolToken(sep);
		SymbolToken close = getSymbolToken(closeBracket);
		GrammarMatcher gm = new ListGrammarMatcher(open, sepTkn, close);
		g.add(gm);
		return gm;
	}
	
	public GrammarMatcher addArrayAccessMatcher(final String openBracket, final String closeBracket) {
		SymbolToken open = getSymbolToken(openBracket);
		SymbolToken close = getSymbolToken(closeBracket);
		GrammarMatcher gm = new ArrayAccessGrammarMatcher(open, close);
		g.add(gm);
		return gm;
	}
	
	public GrammarMatcher addListOrBracketMatcher(final String openBracket, final String sep, final String closeBracket) {
		SymbolToken open = getSymbolToken(openBracket);
		SymbolToken sepTkn = getSymbolToken(sep);
		SymbolToken close = getSymbolToken(closeBracket);
		GrammarMatcher gm = new ListOrBracketGrammarMatcher(open, sepTkn, close);
		g.add(gm);
		return gm;
	}
		
	public Jep getJep() {
		return jep;
	}
	
	public TokenizerFactory getTokenizerFactory() {
    return tf;
  }
	
	/**
	 * Also set by init when an additional Jep component implements TokenizerFactory; takes effect
	 * at the next restart.
	 */
	public void setTokenizerFactory(TokenizerFactory tf) {
    this.tf = tf;
  }
	
	/**
	 * Appended after any filters already present, so it wraps their output in filter.
	 */
	public TokenFilter addTokenFilter(TokenFilter tf) {
		filters.add(tf);
		return tf;	
	}
	
	public List<TokenFilter> getTokenFilters() {
		return filters;	
	}
	
	public GrammarParserFactory getGrammarParserFactory() {
    return gpf;
  }
	
	/**
	 * Also set by init when an additional Jep component implements GrammarParserFactory.
	 */
	public void setGrammarParserFactory(GrammarParserFactory gpf) {
    this.gpf = gpf;
  }
	
	
	
}
