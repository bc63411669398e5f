/*
 * Parses token streams by first matching a root grammatical rule and handing the non-structure
 * pieces to an inner grammar parser. parse wraps the tokens in a two-token lookahead iterator and
 * shares it with the inner parser. It then lets the root rule consume tokens and rejects input
 * that has tokens left over. Sub-expression and prefix/suffix parsing go straight to the inner
 * parser, which reads from that same shared iterator. A nested factory builds one parser per
 * configurable parser, pairing the shared root rule with a fresh inner parser, which is a shunting
 * yard parser by default.
 */
package com.brarovel.extensions.structure;

import com.brarovel.jep.Jep;
import com.brarovel.jep.JepComponent;
import com.brarovel.jep.ParseException;
import com.brarovel.jep.configurableparser.ConfigurableParser;
import com.brarovel.jep.configurableparser.GrammarParser;
import com.brarovel.jep.configurableparser.GrammarParserFactory;
import com.brarovel.jep.configurableparser.Lookahead2Iterator;
import com.brarovel.jep.configurableparser.ShuntingYard;
import com.brarovel.jep.configurableparser.matchers.GrammarException;
import com.brarovel.jep.configurableparser.tokens.SymbolToken;
import com.brarovel.jep.configurableparser.tokens.Token;
import com.brarovel.jep.parser.Node;

import java.io.Serializable;
import java.util.Iterator;

/**
 * Wrapper parser for parser with structure handling capabilities
 *
 */
public class StructuredGrammarParser implements Serializable, GrammarParser {
  private static final long serialVersionUID = 330L;
  GrammaticalRuleI head;
  GrammarParser sy;
  SymbolToken statementSeperator;
  /**
   * Marked transient, so it is not serialized; parse rebuilds it, or setIterator sets it, before
   * any tokens are read.
   */
  protected transient Lookahead2Iterator<Token> it;

  /**
   * Constructor using a root rule and an inner parser.
   * The inner parser is the default parser (usually a shunting yard parser) to
   * be used for non-structure components
   * 
   * @param head the root statement rule
   * @param sy the inner parser
   */
  public StructuredGrammarParser(GrammaticalRuleI head, GrammarParser sy) {
    this.head = head;
    this.sy = sy;
  }
  
  @Override 
  public Node parse(Iterator<Token> iterator)  throws ParseException {
    // An empty token stream yields a null node rather than an error, and the iterator fields are
    // left unchanged.
    if(iterator.hasNext()==false)
      return null;
    it = new Lookahead2Iterator<Token>(iterator);
    // The inner parser must read from this same lookahead iterator, or rules that call back into
    // it for sub-expressions would see a different token position.
    sy.setIterator(it);
    Node n = head.match(it,this);
    
    // A null from peekNext marks the end of input; any other token means the root rule stopped
    // early, for example a stray token after a complete statement.
    if(it.peekNext()!=null)
        throw new GrammarException("Tokens still remaining after parse completed.",it.peekNext());
    
    return n;
  }
  
  
  @Override
  public void setIterator(Lookahead2Iterator<Token> it)  {
    this.it = it;
    sy.setIterator(it);
  }

  @Override
  public Node parseSubExpression() throws ParseException {
    return sy.parseSubExpression();
  }

  @Override
  public Node parsePrefixSuffix() throws ParseException  {
    return sy.parsePrefixSuffix();
  }
  
  static class StructuredGrammarParserFactory implements GrammarParserFactory {
    private static final long serialVersionUID = 340L;
    GrammaticalRuleI head;
    GrammarParserFactory innerParserFactory;

    public StructuredGrammarParserFactory(GrammaticalRuleI head) {
      this.head = head;
      // The shunting yard factory is used as the inner parser factory when none is given.
      this.innerParserFactory = new ShuntingYard.ShuntingYardGrammarParserFactory();
    }
    
    public StructuredGrammarParserFactory(GrammaticalRuleI head, GrammarParserFactory innerParserFactory) {
      this.head = head;
      this.innerParserFactory = innerParserFactory;
    }
    
    @Override
    public GrammarParser newInstance(ConfigurableParser cparser) {
      // Each call creates a fresh inner parser for the given configurable parser, while every
      // parser this factory makes shares the same head rule.
      GrammarParser sy = innerParserFactory.newInstance(cparser); 
      return new StructuredGrammarParser(head, sy);
    }

    @Override
    public void init(Jep jep) {
    }

    @Override
    public JepComponent getLightWeightInstance() {  
      return null;
    }
  }
}
